package app.account

/**
 * 登录结果值。
 *
 * 由 [LoginCallback.onResult] 透出，用于告诉业务方登录后续状态。
 */
object LoginResult {
    /** 登录失败，例如服务端校验失败或异常。 */
    const val FAILURE: Int = -1

    /** 用户主动取消了登录。 */
    const val CANCEL: Int = 0

    /** 登录成功并获取到账户信息。 */
    const val SUCCESS: Int = 1
}
