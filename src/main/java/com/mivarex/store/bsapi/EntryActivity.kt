/*
 * Passes its incoming intent to AccountManager with itself as the handler. Requests are only
 * logged. A response is logged, forwarded to AccountManager.onAuthResponse, and then the activity
 * finishes with no transition animation.
 */
package com.mivarex.store.bsapi

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.account.AccountManager
import app.dispatch.AppLogger
import bsa.api.MessageHandler
import bsa.base.BaseCmd
import bsa.base.BaseResp

class EntryActivity : AppCompatActivity(), MessageHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccountManager.handleIntent(intent, this)
    }

    override fun onRequest(baseReqCmd: BaseCmd) {
        AppLogger.info("IBSAPICmdHandler-->onReq" + baseReqCmd.getType())
    }

    override fun onResponse(baseRespCmd: BaseResp) {
        AppLogger.info("IBSAPICmdHandler-->onResp: errCode=" + baseRespCmd.errCode + "; type=" + baseRespCmd.getType() + "; errStr=" + baseRespCmd.errStr)

        AccountManager.onAuthResponse(baseRespCmd)

        finish()
        overridePendingTransition(0, 0)
    }

}
