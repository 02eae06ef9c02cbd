/*
 * Receives the WeChat SDK's callback after a payment and turns the result into an EventBus event.
 * onCreate and onNewIntent both pass the delivered intent to the IWXAPI, which then calls onResp;
 * onReq does nothing. onResp posts one EventBean code for pay responses and finishes the activity
 * whatever the response type.
 */
package com.mivarex.store.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.event.EventBean
import app.event.EventBus
import app.prefs.SharedPrefs
import app.dispatch.AppLogger
import app.network.config.LogLevel
import app.pay.PaymentHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity :Activity(), IWXAPIEventHandler {

    /**
     * The API is created in onCreate, and onNewIntent relies on it already existing.
     */
    private var api: IWXAPI? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app id string comes from SharedPrefs.getString and must match the one the pay
        // request was registered with.
        api=WXAPIFactory.createWXAPI(this, SharedPrefs.getString(LogLevel.levelThree))
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        PushAutoTrackHelper.onNewIntent(this, intent)
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest delivery before that delivery is
        // handed to the SDK.
        setIntent(intent)
        api?.handleIntent(intent,this)
    }

    override fun onResp(resp: BaseResp?) {
        AppLogger.info("wechat pay resp-->errCode=${resp?.errCode};errStr=${resp?.errStr};transaction=${resp?.transaction};openId=${resp?.openId}")
        // Only pay-command responses post an event. Other types, or a null resp, fall through to
        // finish.
        if (resp?.type==ConstantsAPI.COMMAND_PAY_BY_WX){
            when {
                // noneCode maps to 1001, errorCode maps to 1002, and any other code maps to 1003.
                resp.errCode == PaymentHelper.noneCode -> {
                    EventBus.getDefault().post(EventBean(1001))
                }
                resp.errCode == PaymentHelper.errorCode -> {
                    EventBus.getDefault().post(EventBean(1002))
                }
                else -> {
                    EventBus.getDefault().post(EventBean(1003))
                }
            }
        }
        // Runs after every response, so the activity closes once the callback is handled.
        finish()
    }

    override fun onReq(req: BaseReq?) {

    }
}
