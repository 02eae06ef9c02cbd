/*
 * Login callback that returns the user to page 0 when login is cancelled; other results do
 * nothing.
 */
package app.gateway

import app.account.LoginCallback
import app.analytics.JumpHelper
import app.account.LoginResult

class LoginStatusListener : LoginCallback {
    override fun onResult(result: Int) {
        if (result == LoginResult.CANCEL) {
            JumpHelper.jumpToPage(0)
        }
    }
}
