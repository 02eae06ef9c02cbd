/*
 * Global network result handler: it shows error toasts, treats only null data as empty, never asks
 * for a retry, and prompts a re-login for unauthorized results.
 */
package app.gateway

import app.account.AccountManager
import app.callback.Result
import network.util.FlagUtils
import app.toast.Toaster
import callback.ResultHandler
import com.mivarex.store.R
import app.network.config.AppConfig

object NetworkErrorHandler : ResultHandler {
    override fun toResult(throwable: Throwable?): Result<*>? = null

    override fun onError(code: Int, message: String?) {
        // The range is inclusive, so 700 and 800 both get the generic network-state message;
        // otherwise a null or empty message shows nothing.
        if (code in 700 .. 800) {
            Toaster.showResource(R.string.bsstore_network_state_error)
        } else if (!message.isNullOrEmpty()) {
            Toaster.showText(message)
        }
    }

    override fun isEmptyData(data: Any?): Boolean = data == null

    override fun needsRetry(mode: Int, result: Result<*>?): Boolean {
        // Unauthorized: ask a logged-in user to log in again
        if (result?.code == AppConfig.statusUnauthorized) {
            val isLogin = AccountManager.syncIfLoggedIn()
            // Bit 128 in mode suppresses the login prompt.
            if (!FlagUtils.hasFlag(mode, 128) && isLogin) {
                AccountManager.loginWithCallback(LoginStatusListener())
            }
        }
        return false
    }
}
