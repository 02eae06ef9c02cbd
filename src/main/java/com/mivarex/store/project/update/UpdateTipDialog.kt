/*
 * Shows an app update prompt in a bottom dialog and lets the user update, postpone or exit.
 * setData must run first: it fills the title and release notes from AppVersionBean and wires both
 * buttons. When the confirm button's network check fails, showNetworkTip rewrites the same dialog
 * in place as a data-usage warning. That warning's buttons either hand off to
 * NetworkFallbackClickListener or start the download anyway.
 */
package com.mivarex.store.project.update

import android.content.Context
import android.view.View
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.main.R
import app.timer.ApplicationHolder
import app.timer.ClickHandler
import app.update.UpdateManager
import app.update.UpdateState

class UpdateTipDialog(context: Context):BottomTipDialog(context){

    fun setData(versionInfo: AppVersionBean){
        val force = versionInfo.forceUpdate()
        tvTitle.text = String.format(context.getString(R.string.find_new_version_format),versionInfo.DstVersion)
        tvTitle.visibility = View.VISIBLE
        tvContent.text = versionInfo.Description
        // A forced update cannot be closed with back or by touching outside, so the exit button is
        // the only way out.
        setCancelable(!force)
        setCanceledOnTouchOutside(!force)
        if(force){
            btnCancel.text = context.getString(R.string.exit_app)
            btnCancel.setOnClickListener(object : ClickHandler(){
                override fun onSingleClick(view: View?) {
                    dismiss()
                    ApplicationHolder.exitApp(false)
                }
            })
            // Clears any cancel listener left by an earlier non-forced setData call on this same
            // dialog.
            setOnCancelListener(null)
        }else{
            btnCancel.text = context.getString(R.string.maybe_next_time)
            btnCancel.setOnClickListener(LaterClickListener(versionInfo,this))
            // Cancelling by back or an outside touch resets the state, just as the later button
            // does.
            setOnCancelListener {
                versionInfo.state = UpdateState.idle
            }
        }
        btnConfirm.text = context.getString(R.string.update_now)
        btnConfirm.setOnClickListener {
            if(versionInfo.checkNetwork(context)){
                UpdateManager.showProcessDialog(context, versionInfo)
                dismiss()
            }else{
                showNetworkTip(versionInfo)
            }
        }
    }

    fun showNetworkTip(versionInfo: AppVersionBean){
        tvTitle.visibility = View.GONE
        // FileSize is divided by 1024 twice, so 5242880 shows as 5.00.
        val size = String.format("%.2f",versionInfo.FileSize/1024.0/1024.0)
        tvContent.text = String.format(context.getString(R.string.flow_consumption_tip),size)
        btnCancel.text = context.getString(R.string.wait_wifi)
        btnCancel.setOnClickListener(NetworkFallbackClickListener(versionInfo,this))
        btnConfirm.text = context.getString(R.string.continue_with_the_update)
        btnConfirm.setOnClickListener {
            // Here onlyWifi is set false, the opposite of the wait-for-Wi-Fi path, before the
            // progress dialog opens.
            versionInfo.onlyWifi = false
            UpdateManager.showProcessDialog(context, versionInfo)
            dismiss()
        }
    }
}
