/*
 * Checks a remote endpoint for a newer app version, downloads the package into app storage,
 * verifies its MD5 and drives the tip and progress dialogs that show each step. checkVersion signs
 * and sends the request, and onVersionResponse stores the answer in versionData. A later
 * showProcessDialog, showUpdateDialog or resumeUpdate call reads that stored state. Download
 * events pass from HttpRequester through CheckCallback into UpdateCallback, which sets the state
 * and then posts progress and results to the main thread. All state lives in this singleton, so
 * versionData must be set by a successful check before resumeUpdate does anything.
 */
package app.update

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Build
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.data.BsStoreUserBean
import com.mivarex.store.project.update.AppVersionBean
import com.mivarex.store.project.update.UpdateProcessDialog
import com.mivarex.store.project.update.UpdateTipDialog
import com.google.gson.reflect.TypeToken
import app.crypto.CryptoUtils
import app.network.config.LogLevel
import app.callback.PathResolver
import app.callback.ResultCallback
import app.callback.Result
import app.callback.ProgressListener
import app.file.FileExtensionUtils
import app.file.FileUris
import app.file.FileUtils
import app.timer.ModuleInitializer
import app.timer.ResourceStrings
import app.dispatch.AppLogger
import app.context.ModuleHub
import gson.GsonDataParser
import network.params.RequestParams
import net.jalvovia.HttpRequester
import app.timer.RateLimiter
import app.download.DownloadCallback
import java.io.File
import java.lang.ref.WeakReference
import org.json.JSONObject

object UpdateManager {

    /**
     * Latest update answer; its state, onlyWifi and fileUri carry over when a new check replaces
     * it.
     */
    private var versionData: AppVersionBean? = null

    /**
     * Weak references let the dialogs be collected, and the dismiss listeners clear them so the
     * next call builds a fresh dialog.
     */
    private var tipDialogRef: WeakReference<UpdateTipDialog>? = null

    private var processDialogRef: WeakReference<UpdateProcessDialog>? = null

    /**
     * Receives the download result only when no progress dialog is showing.
     */
    var resultLister: ResultCallback<Uri>? = null

    private val downloadCallback = UpdateCallback()

    private val checkLimiter = RateLimiter(2000)
    private val checkCallback = CheckCallback()

    private val showLimiter = RateLimiter(500)

    /**
     * Set after the first non-empty response, so checkVersionIfDue stops checking until reset
     * clears it.
     */
    private var isChecked = false

    init {
        ModuleInitializer.initialize(ModuleHub.getAppContext())
    }

    /**
     * Turns raw download outcomes into state changes, re-hashing the file so a transfer counts as
     * success only when the checksum also matches.
     */
    private class UpdateCallback : DownloadCallback {
        override fun onResult(success: Boolean, uri: Uri?) {
            // A null uri cannot be verified, so it always ends as failed.
            val validated = if (uri != null) checkFileMd5(uri, versionData?.FileValidation) else false
            if (success && validated) {
                versionData?.state = UpdateState.downloaded
            } else {
                versionData?.state = UpdateState.failed
            }
            val success = success && validated
            ModuleHub.runOnMainThread {
                dispatchResult(success, uri)
            }
        }

        override fun onProgress(total: Long, current: Long, exArg: Any?) {
            versionData?.state = UpdateState.downloading
            ModuleHub.runOnMainThread {
                dispatchProgress(total, current, exArg)
            }
        }

        private fun dispatchProgress(total: Long, current: Long, exArg: Any?) {
            processDialogRef?.get()?.onProgress(total, current, exArg)
        }

        /**
         * A visible progress dialog takes the result; otherwise it falls back to resultLister.
         */
        private fun dispatchResult(success: Boolean, uri: Uri?) {
            val dialog = processDialogRef?.get()
            if (dialog != null && dialog.isShowing()) {
                dialog.onResult(success, uri)
            } else {
                resultLister?.onResult(success, uri)
            }
        }
    }

    /**
     * An empty expected hash means no check and returns true; a read or hash exception leaves
     * curMd5 null, so the comparison fails.
     */
    private fun checkFileMd5(uri: Uri, fileMd5: String?): Boolean {
        if (fileMd5.isNullOrEmpty()) {
            return true
        }
        val context = ModuleHub.getAppContext()
        var curMd5: String? = null
        try {
            val input = context.getContentResolver().openInputStream(uri)
            val data: ByteArray = FileUtils.readAllBytes(input)!!
            curMd5 = FileExtensionUtils.hash(data, "MD5", 16, false)
        } catch (e: Exception) {
        }
        AppLogger.debug("checkFileMd5-->$fileMd5 == $curMd5")
        return fileMd5 == curMd5
    }

    /**
     * Reuses the live dialog when one exists and refreshes its data before returning it.
     */
    private fun getTipDialog(context: Context, data: AppVersionBean): UpdateTipDialog {
        var dialog = tipDialogRef?.get()
        if (dialog == null) {
            dialog = UpdateTipDialog(context)
            dialog.setOnDismissListener {
                onTipDismissed(it)
            }
        }
        dialog.setData(data)
        tipDialogRef = WeakReference(dialog)
        return dialog
    }

    private fun onTipDismissed(dialog: DialogInterface?) {
        tipDialogRef = null
    }

    private fun getProcessDialog(context: Context, data: AppVersionBean): UpdateProcessDialog {
        var dialog = processDialogRef?.get()
        if (dialog == null) {
            dialog = UpdateProcessDialog(context)
            dialog.setOnDismissListener {
                onProcessDismissed(it)
            }
        }
        dialog.setData(data)
        processDialogRef = WeakReference(dialog)
        return dialog
    }

    private fun onProcessDismissed(dialog: DialogInterface?) {
        processDialogRef = null
    }

    /**
     * Adapts HttpRequester's download callbacks to UpdateCallback, using the uri stored on
     * versionData rather than one from the request.
     */
    private class CheckCallback : ResultCallback<Result<String>>, ProgressListener {

        override fun onResult(success: Boolean, resultObj: Result<String>?) {
            downloadCallback.onResult(success && resultObj != null && resultObj.isSuccess, versionData?.fileUri)
        }

        override fun onProgress(total: Long, current: Long, exArg: Any?) {
            downloadCallback.onProgress(total, current, exArg)
        }
    }

    /**
     * Posts channel, target and the current version name, plus an encrypted DeviceId when the
     * stored user has a phone; the answer arrives in onVersionResponse.
     */
    fun checkVersion(callback: ResultCallback<AppVersionBean>? = null) {
        val context = ModuleHub.getAppContext()
        val body = JSONObject()
            .putOpt("Channel", "00")
            .putOpt("Target", "00")
            .putOpt("Version", ResourceStrings.name(context))
        val user = GsonDataParser.getInstance().parseObject<BsStoreUserBean>(LogLevel.getUserInfo(), BsStoreUserBean::class.java)
        if (user != null) {
            if (!user.Phone.isNullOrEmpty()) {
                body.putOpt("DeviceId", CryptoUtils.encrypt(user.Phone, "YOUR_APP_ID"))
            }
        }
        val reqBody = body.toString()
        val timestamp = System.currentTimeMillis().toString()
        val model = Build.MODEL
        // Signature covers app id, app key, request body and timestamp
        val signStr = "AppID" + "YOUR_APP_ID" +
            "AppKey" + "YOUR_APP_KEY" +
            "Body" + reqBody +
            "Timestamp" + timestamp
        // The Sign header lets the server rebuild the same string from the AppID, the body and the
        // Timestamp header it receives.
        val sign = FileExtensionUtils.hashString(signStr, "SHA-1", 16, false)
        val headers: MutableMap<String, String> = HashMap()
        headers.put("AppID", "YOUR_APP_ID")
        headers.put("Timestamp", timestamp)
        headers.put("Model", model)
        headers.put("Sign", sign)
        // An unresolved UDID is sent as an empty header rather than left out.
        headers.put("UDID", ModuleHub.getService(PathResolver::class.java)?.resolvePath("CONFIG_PUSH_UDID") ?: "")
        HttpRequester.request(
            (ModuleHub.getService(PathResolver::class.java)?.resolvePath("CONFIG_HOST_UPDATE") ?: "https://app-cfg-api.example/") + "upgrade/check/YOUR_APP_ID",
            RequestParams.create(body).build(),
            headers,
            2,
            { success, resultObj ->
                onVersionResponse(callback, success, resultObj)
            },
            null,
            true
        )
    }

    /**
     * Runs a check only if none has succeeded yet and the limiter allows it.
     */
    fun checkVersionIfDue() {
        if (!isChecked && checkLimiter.allow()) {
            checkVersion(null)
        }
    }

    /**
     * A failed call or an empty body reports failure without setting isChecked, so a later
     * checkVersionIfDue can try again.
     */
    private fun onVersionResponse(callback: ResultCallback<AppVersionBean>?, success: Boolean, response: Result<String>?) {
        val data = response?.data
        if (!success || data.isNullOrEmpty()) {
            callback?.onResult(false, null)
            return
        }
        isChecked = true
        val type = object : TypeToken<ApiResultBean<AppVersionBean>>() {}.type
        val result = GsonDataParser.getInstance().gson.fromJson<ApiResultBean<AppVersionBean>>(data, type)
        // Code 0 means an update exists; the first such answer starts at state none with onlyWifi
        // true.
        if (result.code == 0) {
            result.data.state = if (versionData != null) versionData!!.state else UpdateState.none
            result.data.onlyWifi = if (versionData != null) versionData!!.onlyWifi else true
            result.data.fileUri = versionData?.fileUri
            versionData = result.data
            callback?.onResult(true, result.data)
        } else if (result.code < 300) {
            versionData = null
            callback?.onResult(true, null)
        } else {
            callback?.onResult(false, null)
        }
    }

    /**
     * Lets the next checkVersionIfDue check again.
     */
    fun reset() {
        versionData = null
        isChecked = false
    }

    /**
     * Adopts the caller's dialog as the progress dialog; if data.checkNetwork fails, that dialog
     * closes and the tip dialog shows the network prompt.
     */
    fun showUpdateDialog(dialog: UpdateProcessDialog, data: AppVersionBean) {
        processDialogRef = WeakReference(dialog)
        val context = dialog.getContext()
        if (!data.checkNetwork(context)) {
            if (dialog.isShowing()) {
                dialog.dismiss()
            }
            val tipDialog = getTipDialog(dialog.getContext(), data)
            tipDialog.showNetworkTip(data)
            if (!tipDialog.isShowing()) {
                tipDialog.show()
            }
            return
        }
        dialog.setData(data)
        if (!dialog.isShowing()) {
            dialog.show()
        }
        // A download already under way is only shown again, not restarted.
        if (data.state == UpdateState.downloading) {
            return
        }
        startDownload(dialog.getContext(), data)
    }

    fun showProcessDialog(context: Context, data: AppVersionBean) {
        val dialog: UpdateProcessDialog = getProcessDialog(context, data)
        if (!dialog.isShowing()) {
            dialog.show()
        }
        if (data.state == UpdateState.downloading) {
            return
        }
        startDownload(context, data)
    }

    /**
     * Skips the download when the file for DstVersion already exists and matches FileValidation;
     * with an empty FileValidation it always downloads.
     */
    private fun startDownload(context: Context, data: AppVersionBean) {
        val file = File(context.getFilesDir(), "BsStore_v${data.DstVersion}.apk")
        val fileUri = FileUris.fromFile(context, file)
        data.fileUri = fileUri
        val validated = !data.FileValidation.isNullOrEmpty() && checkFileMd5(fileUri, data.FileValidation)
        if (validated) {
            // This marks the stored versionData, not the data argument, as downloaded.
            versionData?.state = UpdateState.downloaded
            ModuleHub.runOnMainThread {
                notifyDownloadSuccess(fileUri)
            }
            return
        }
        // Marked before the request so a repeat call returns early instead of starting a second
        // download.
        data.state = UpdateState.downloading
        HttpRequester.download(data.FileUrl ?: "", fileUri, null, 0, checkCallback, checkCallback, null)
    }

    private fun notifyDownloadSuccess(uri: Uri) {
        processDialogRef?.get()?.onResult(true, uri)
    }

    /**
     * Reopens whichever dialog fits the stored state; showLimiter drops calls that come too close
     * together.
     */
    fun resumeUpdate(context: Context, allowInstall: Boolean) {
        if (versionData == null) {
            return
        }
        if (!showLimiter.allow()) {
            return
        }
        // Skip states that need no prompt in this mode
        if (allowInstall) {
            // With allowInstall, idle and installed need no prompt, and needNetwork waits until
            // checkNetwork passes.
            if (versionData!!.state == UpdateState.idle) {
                return
            }
            if (versionData!!.state == UpdateState.installed) {
                return
            }
            if (versionData!!.state == UpdateState.needNetwork) {
                if (!versionData!!.checkNetwork(context)) {
                    return
                }
            }
        }
        // Installed is only reached here when allowInstall is false.
        if (versionData!!.state == UpdateState.downloading || versionData!!.state == UpdateState.installed) {
            val dialog = getProcessDialog(context, versionData!!)
            if (!dialog.isShowing()) {
                dialog.show()
            }
        } else if (versionData!!.state == UpdateState.downloaded) {
            val dialog = getProcessDialog(context, versionData!!)
            if (!dialog.isShowing()) {
                dialog.show()
            }
            // Replays success through UpdateCallback, which hashes the file again; a file that no
            // longer matches turns the state into failed.
            downloadCallback.onResult(true, versionData!!.fileUri)
        } else if (versionData!!.state == UpdateState.failed) {
            val dialog = getProcessDialog(context, versionData!!)
            if (!dialog.isShowing()) {
                dialog.show()
            }
            downloadCallback.onResult(false, versionData!!.fileUri)
        } else {
            // Remaining states such as none, needNetwork and idle (the last only without
            // allowInstall) open the tip dialog.
            val dialog = getTipDialog(context, versionData!!)
            if (!dialog.isShowing()) {
                dialog.show()
            }
        }
    }

    /**
     * A DstVersion of 2.1.0 gives "v2.1.0"; with no data or no DstVersion it returns null.
     */
    fun getVersionName(): String? {
        if (versionData == null) {
            return null
        }
        val dstVersion = versionData!!.DstVersion ?: return null
        return "v$dstVersion"
    }
}
