package app.gateway

import app.account.LoginCallback
import app.analytics.JumpHelper

class LoginStatusListener : LoginCallback {
    override fun onResult(result: Int) {
        if (result == 0) {
            JumpHelper.jumpToPage(0)
        }
    }
}
