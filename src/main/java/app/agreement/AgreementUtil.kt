/*
 * Decides when to show the first-run consent dialog and the agreement-update dialog, and records
 * what the user accepted. fetchNewestAgreement stores the server's latest versions asynchronously.
 * showWelcomeDialog appears only while nothing has been accepted, and agreeing records
 * DEFAULT_AGREEMENT. showUpdateDialog appears when either version field differs between the
 * accepted and the newest agreement, and agreeing records the newest. Quitting either dialog exits
 * the app. Both dialogs turn the user-agreement and privacy labels into links built from the host
 * that PathResolver resolves.
 */
package app.agreement

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import app.callback.PathResolver
import app.callback.Result
import app.timer.ResourceStrings
import app.timer.ApplicationHolder
import app.request.retrofit.RetrofitCallback
import app.context.ModuleHub
import app.prefs.SharedPrefs
import app.store.api.user.UserApi
import app.network.config.ApiServiceFactory
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.project.agreement.AgreementBean
import com.mivarex.store.user.R

/**
 * Tracks which agreement versions the user accepted (DISPLAYED_VERSION) against the newest
 * reported by the server (NEWEST_VERSION). Both are kept in SharedPrefs so they survive restarts.
 */
object AgreementUtil {
    const val TAG = "AgreementUtil"
    private const val AGRREMENT_PATH: String = "agreement?showTitleBar=false"
    private const val PRICACY_PATH: String = "privacy?showTitleBar=false"
    private val DISPLAYED_VERSION_KEY: String = "DISPLAYED_VERSION"
    private val NEWEST_VERSION_KEY: String = "NEWEST_VERSION"
    /**
     * Recorded as accepted on the welcome path, so the update dialog appears as soon as a fetched
     * newest version differs from it.
     */
    private val DEFAULT_AGREEMENT: AgreementBean = AgreementBean("v1", "v1")

    /**
     * Cached once when the object loads; each agree handler writes both the cache and SharedPrefs
     * so the two stay in step.
     */
    private var displayedAgreement: AgreementBean? = SharedPrefs.getObject(
        DISPLAYED_VERSION_KEY,
        AgreementBean::class.java
    )
    private var newestAgreement: AgreementBean? = SharedPrefs.getObject(NEWEST_VERSION_KEY, AgreementBean::class.java)

    /**
     * Reads SharedPrefs directly rather than the cache; true once any accepted version has been
     * stored.
     */
    fun hasAgreed(): Boolean {
        val agreement = SharedPrefs.getObject(
            DISPLAYED_VERSION_KEY,
            AgreementBean::class.java
        )
        return agreement != null
    }

    /**
     * Asynchronous, and only onSuccess stores anything, so a failed fetch keeps the previous
     * newest version and showUpdateDialog sees new data only after the callback has run.
     */
    fun fetchNewestAgreement() {
        ApiServiceFactory.getService(UserApi::class.java).getComplianceInfo().enqueue(AgreementFetchCallback())
    }

    fun showWelcomeDialog(activity: Activity, onClickConfirm: View.OnClickListener): Boolean {
        Log.i(TAG, "showAgreementUpdateDialog")
        val displayedVersion = displayedAgreement
        // A true return means onClickConfirm runs only once the user agrees.
        if (displayedVersion != null) {
            return false
        }
        val dialog = BottomTipDialog(activity)
        // Neither back nor an outside tap closes the dialog; the user must quit or agree.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val content = SpannableString(activity.getString(R.string.bsstore_agreemnet_private_detail))
        val linkColor = activity.getColor(R.color.color_5bfdb9)
        linkifyText(content, activity.getString(R.string.bsstore_agreement_user), getUserAgreementUrl(), linkColor)
        linkifyText(content, activity.getString(R.string.bsstore_agreement_private), getPrivacyUrl(), linkColor)
        dialog.tvTitle.text = activity.getString(R.string.bsstore_agreemnet_welcome)
        dialog.tvContent.text = content
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the pressed-state background.
        dialog.tvContent.highlightColor = activity.getColor(android.R.color.transparent)
        dialog.tvContent.movementMethod = LinkMovementMethod.getInstance()
        dialog.btnCancel.text = activity.getString(R.string.bsstore_agreement_quit)
        dialog.btnCancel.setOnClickListener {
            onWelcomeCancelClick(dialog, it)
        }
        dialog.btnConfirm.text = activity.getString(R.string.bsstore_agreement_agree_and_goon)
        dialog.btnConfirm.setOnClickListener { onWelcomeAgreeClick(dialog, onClickConfirm, it)}
        dialog.show()
        return true
    }

    fun showUpdateDialog(activity: Activity, onClickConfirm: View.OnClickListener): Boolean {
        Log.i(TAG, "showAgreementUpdateDialog")
        val newestVersion = newestAgreement
        val displayedVersion = displayedAgreement
        // No update dialog is shown before the first successful fetch or before the welcome
        // acceptance.
        if (newestVersion == null || displayedVersion == null) {
            return false
        }
        // Example: accepted (v1, v1) and newest (v1, v2) differ in UserProtocolVersion, so the
        // dialog is shown.
        if (displayedVersion.PrivacyProtocolVersion == newestVersion.PrivacyProtocolVersion
            && displayedVersion.UserProtocolVersion == newestVersion.UserProtocolVersion
        ) {
            return false
        }
        val dialog = BottomTipDialog(activity)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val content = SpannableString(activity.getString(R.string.bsstore_agreemnet_update))
        val linkColor = activity.getColor(R.color.color_5bfdb9)
        linkifyText(content, activity.getString(R.string.bsstore_agreement_user), getUserAgreementUrl(), linkColor)
        linkifyText(content, activity.getString(R.string.bsstore_agreement_private), getPrivacyUrl(), linkColor)
        dialog.tvTitle.text = activity.getString(R.string.bsstore_agreement_update_title)
        dialog.tvContent.text = content
        dialog.tvContent.highlightColor = activity.getColor(android.R.color.transparent)
        dialog.tvContent.movementMethod = LinkMovementMethod.getInstance()
        dialog.btnCancel.text = activity.getString(R.string.bsstore_agreement_quit)
        dialog.btnCancel.setOnClickListener {
            onUpdateCancelClick(dialog, it)
        }
        dialog.btnConfirm.text = activity.getString(R.string.bsstore_agreement_agree_and_goon)
        // newestVersion is captured when the dialog is shown, so a fetch that completes while it
        // is open does not change what gets recorded.
        dialog.btnConfirm.setOnClickListener { onUpdateAgreeClick(dialog, newestVersion, onClickConfirm, it) }
        dialog.show()
        return true
    }

    fun getUserAgreementUrl(): String {
        // Without a PathResolver service the prefix is empty and only the relative path remains.
        return (ModuleHub.getService(PathResolver::class.java)?.resolvePath("CONFIG_HOST_HTML") ?: "") + AGRREMENT_PATH
    }

    fun getPrivacyUrl(): String {
        return (ModuleHub.getService(PathResolver::class.java)?.resolvePath("CONFIG_HOST_HTML") ?: "") + PRICACY_PATH
    }

    /** 为文本中出现的 linkUrl 设置可点击的链接样式。 */
    private fun linkifyText(text: SpannableString, linkUrl: String, routeUrl: String, linkColor: Int) {
        // linkUrl holds the visible label and routeUrl the target. The search is case-sensitive
        // and restarts one character after a hit.
        var end = text.indexOf(linkUrl, 0, false)
        while (end > 0) {
            text.setSpan(LinkSpan(routeUrl, linkColor), end, end + linkUrl.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            end = text.indexOf(linkUrl, end + 1, false)
        }
    }

    private class AgreementFetchCallback : RetrofitCallback<ApiResultBean<AgreementBean>>(3) {
        override fun onSuccess(result: ApiResultBean<AgreementBean>?) {
            val agreement = result?.Data ?: return
            newestAgreement = agreement
            SharedPrefs.putValue(NEWEST_VERSION_KEY, agreement)
        }

        override fun onResult(success: Boolean, response: Result<ApiResultBean<AgreementBean>>) {
        }
    }

    private class LinkSpan(val url: String, val color: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            ResourceStrings.openUrl(widget.context, url)
        }

        /**
         * Does not call super, so the default underline and link color are not applied; only the
         * given color is.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
        }
    }

    private fun onUpdateCancelClick(dialog: BottomTipDialog, v: View?) {
        dialog.dismiss()
        ApplicationHolder.exit(false)
    }

    private fun onUpdateAgreeClick(dialog: BottomTipDialog, newestVersion: AgreementBean?, onClickConfirm: View.OnClickListener, v: View?) {
        dialog.dismiss()
        // The accepted version is persisted before onClickConfirm runs, so the listener already
        // sees the agreed state.
        displayedAgreement = newestVersion
        SharedPrefs.putValue(DISPLAYED_VERSION_KEY, newestVersion)
        onClickConfirm.onClick(v)
    }
    private fun onWelcomeCancelClick(dialog: BottomTipDialog, v: View?) {
        dialog.dismiss()
        ApplicationHolder.exit(false)
    }

    private fun onWelcomeAgreeClick(dialog: BottomTipDialog, onClickConfirm: View.OnClickListener, v: View?) {
        dialog.dismiss()
        // The welcome path records the default versions rather than the fetched newest ones.
        displayedAgreement = DEFAULT_AGREEMENT
        SharedPrefs.putValue(DISPLAYED_VERSION_KEY, displayedAgreement)
        onClickConfirm.onClick(v)
    }
}
