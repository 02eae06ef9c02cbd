/*
 * Handles the wait-for-Wi-Fi button of the data-usage warning by checking the network again. If
 * the check now passes, the download starts. Otherwise a forced update exits the app, and an
 * optional one is closed with onlyWifi set and state needNetwork.
 */
package com.mivarex.store.project.update

import android.view.View
import app.timer.ApplicationHolder
import app.timer.ClickHandler
import app.update.UpdateManager
import app.update.UpdateState

class NetworkFallbackClickListener(private val bean: AppVersionBean, private val dialog: UpdateTipDialog): ClickHandler(){

    override fun onSingleClick(view: View?) {
        val context = dialog.context
        if(bean.checkNetwork(context)){
            UpdateManager.showProcessDialog(context, bean)
            dialog.dismiss()
        }else{
            if(bean.forceUpdate()){
                dialog.dismiss()
                ApplicationHolder.exitApp(false)
            }else{
                bean.onlyWifi = true
                bean.state = UpdateState.needNetwork
                dialog.dismiss()
            }
        }
    }
}
