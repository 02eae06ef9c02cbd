/*
 * Bottom dialog that shows an update download as it runs, then offers install, retry or leave.
 * setData must be called first: it stores the version bean, sets dismiss behaviour from the force
 * flag and resets the view to 0%. As a DownloadCallback, onProgress moves the bar and onResult
 * swaps it for the result buttons, installing once on success. The bean's state is shared with the
 * update flow and is rewritten when the dialog stops or the user defers.
 */
package com.mivarex.store.project.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.mivarex.store.main.R
import com.drametro.views.window.AbsCustomDialog

import app.context.MainHandler
import app.download.DownloadCallback
import app.timer.ApplicationHolder
import app.timer.ResourceStrings
import app.toast.Toaster
import app.update.UpdateManager
import app.update.UpdateState

/**
 * 升级进度
 */
class UpdateProcessDialog(context: Context) : AbsCustomDialog(context), DownloadCallback {
    /**
     * Limits automatic installing to once per showing; cleared in onStart and set by the first
     * successful onResult.
     */
    private var hasAutoInstall = false
    /**
     * Null until setData; every use goes through ?. so nothing happens before then.
     */
    private var versionData: AppVersionBean? = null
    private val pbProgress: ProgressBar = findViewById(R.id.pbProgress)
    private val tvProgress: TextView = findViewById(R.id.tvProgress)
    private val tvBack: TextView = findViewById(R.id.tvBack)
    private val ivClose: View = findViewById(R.id.ivClose)
    private val tvTitle: TextView = findViewById(R.id.tvTitle)
    private val btnCancel: TextView = findViewById(R.id.btnCancel)
    private val btnRetry: TextView = findViewById(R.id.btnRetry)
    private val btnBrowser: View = findViewById(R.id.btnBrowser)

    override fun initView() {
        setContentView(R.layout.dialog_update_process)
    }

    override fun initWindow(window: Window) {
        val lp = window.attributes
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        window.setWindowAnimations(R.style.bottom_dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ivClose.setOnClickListener {
            dismiss()
        }
        tvBack.setOnClickListener {
            dismiss()
        }
    }

    override fun onProgress(total: Long, current: Long, target: Any?) {
        // Computed in float then truncated, so 512 of 2048 bytes gives 25 and 2047 of 2048 gives
        // 99.
        val progress = (current * 100f / total).toInt()
        pbProgress.progress = progress
        tvProgress.text = "$progress%"
    }

    override fun onStart() {
        super.onStart()
        hasAutoInstall = false
    }

    override fun onStop() {
        super.onStop()
        // Stopping during a download marks the bean installed; any other state drops it back to
        // idle.
        if (versionData?.state == UpdateState.downloading) {
            versionData?.state = UpdateState.installed
        } else {
            versionData?.state = UpdateState.idle
        }
    }

    fun setData(versionInfo: AppVersionBean) {
        versionData = versionInfo
        // A forced update removes the back and close controls and blocks outside or back-key
        // dismissal, leaving only the cancel button, which exits the app.
        if (versionInfo.forceUpdate()) {
            tvBack.visibility = View.GONE
            ivClose.visibility = View.GONE
            btnCancel.text = context.getString(R.string.exit_app)
            btnCancel.setOnClickListener {
                dismiss()
                ApplicationHolder.isUpdating = false
                ApplicationHolder.exitApp(false)
            }
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        } else {
            tvBack.visibility = View.VISIBLE
            ivClose.visibility = View.VISIBLE
            btnCancel.text = context.getString(R.string.maybe_next_time)
            btnCancel.setOnClickListener {
                versionInfo.state = UpdateState.idle
                dismiss()
            }
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        // Reset to the in-progress view so a reused dialog does not keep the previous result
        // buttons.
        pbProgress.visibility = View.VISIBLE
        tvProgress.visibility = View.VISIBLE
        pbProgress.progress = 0
        tvProgress.text = "0%"
        tvTitle.text = context.getString(R.string.update_dialog_title)
        btnBrowser.visibility = View.GONE
        btnBrowser.setOnClickListener {
            ResourceStrings.openUrl(context, versionInfo.FileUrl)
        }
        // Cancel and retry stay hidden until onResult shows them.
        btnCancel.visibility = View.GONE
        btnRetry.visibility = View.GONE
    }

    override fun onResult(success: Boolean, data: Uri?) {
        pbProgress.visibility = View.GONE
        tvProgress.visibility = View.GONE
        tvBack.visibility = View.GONE
        btnBrowser.visibility = View.VISIBLE
        btnCancel.visibility = View.VISIBLE
        btnRetry.visibility = View.VISIBLE
        // Success needs a non-null Uri; a true flag with null data takes the failure branch.
        if (success && data != null) {
            tvTitle.text = context.getString(R.string.update_dialog_success)
            btnRetry.text = context.getString(R.string.update_dialog_install)
            btnRetry.setOnClickListener {
                install(data)
            }
            // Installs automatically only while visible and only the first time per showing; after
            // that the install button must be used.
            if (isShowing && !hasAutoInstall) {
                hasAutoInstall = true
                install(data)
            }
        } else {
            tvTitle.text = context.getString(R.string.update_dialog_fail)
            btnRetry.text = context.getString(R.string.update_dialog_retry)
            // Retry hands this dialog and the stored bean back to UpdateManager.
            btnRetry.setOnClickListener {
                versionData?.let { UpdateManager.showUpdateDialog(this, it) }
            }
        }
    }

    private fun install(data: Uri) {
        // From Android 8 the app needs permission to install unknown apps; without it the user is
        // told and, 500 ms later, sent to this package's settings page for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.packageManager.canRequestPackageInstalls()) {
            Toaster.showResource(R.string.update_dialog_miss_permission)
            MainHandler.getInstance().postDelayed({
                val packageURI = Uri.parse("package:${context.packageName}")
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                context.startActivity(intent)
            }, 500)
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK is required when the context starting the activity is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // From Android 7 the installer receives read permission so it can open a content Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive")
            context.startActivity(intent)
        }
    }
}
