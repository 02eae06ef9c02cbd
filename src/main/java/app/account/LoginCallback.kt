package app.account

/**
 * 登录结果回调。
 *
 * 由 [AccountManager.loginWithCallback] 触发，通知调用方当次登录流程的最终结果。
 */
interface LoginCallback {
    /**
     * 登录结果回调。
     *
     * @param result 取值定义见 [LoginResult]：
     *               - [LoginResult.SUCCESS]：登录成功；
     *               - [LoginResult.FAILURE]：登录失败；
     *               - [LoginResult.CANCEL]：用户取消。
     */
    fun onResult(result: Int)
}
