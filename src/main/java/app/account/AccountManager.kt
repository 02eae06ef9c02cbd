package app.account

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import app.timer.ApplicationHolder
import app.callback.PathResolver
import app.context.ModuleHub
import app.network.config.ApiServiceFactory
import app.network.config.LogLevel
import app.event.EventBean
import app.event.EventBus
import app.request.retrofit.RetrofitRequest
import app.store.api.user.UserApi
import app.timer.RateLimiter
import app.timer.ResourceStrings
import app.toast.Toaster
import app.prefs.SharedPrefs
import bsa.api.ApiFactory
import bsa.api.BsaApi
import bsa.api.MessageHandler
import bsa.auth.AuthCmd
import bsa.base.AuthConfig
import bsa.base.BaseResp
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.data.BsStoreUserBean
import com.mivarex.store.user.R
import network.params.RequestParams
import okhttp3.RequestBody
import retrofit2.Call
import java.lang.ref.WeakReference

/**
 * 黑鲨账户管理器。 负责登录态维护、登录入口调用与 SDK 接入。
 *
 */
object AccountManager {
    const val TAG: String = "UserManager"

    /** 账户 ID 配置键，用于从 [PathResolver] 中查询黑鲨账户 ID。 */
    const val ACCOUNT_ID_KEY: String = "CONFIG_ACCOUNT_ID"

    /** 账户回调 Host 配置键，用于拼接 [BsaApi.sendRequest] 中的 redirectUri。 */
    const val CALLBACK_HOST_KEY: String = "CONFIG_ACCOUNT_CALLBACK_HOST"

    /** 固定回调路径后缀，统一包含在 [CALLBACK_HOST_KEY] 提供的根地址上。 */
    private const val AUTH_CALLBACK_PATH: String = "api/v1/account/authCallback"

    private const val EMPTY: String = ""

    /** 登录结果回调，使用 [WeakReference] 避免泄漏调用方 Activity。 */
    private var loginCallback: WeakReference<LoginCallback?>? = null

    /** 登录频控，防止快速连点重复触发登录。 */
    private val rateLimiter: RateLimiter = RateLimiter(500L)

    /** BsStore 内部账户 SDK 客户端。 */
    private var sdkClient: BsaApi? = null

    /**
     * 账户信息请求，初始化 SDK 时若已登录则发起。
     */
    private val accountRequest: RetrofitRequest<Any, ApiResultBean<Any>> = RetrofitRequest<Any, ApiResultBean<Any>> { param ->
        requestAccountInfo(
            param
        )
    }

    /** 登录请求：用授权码换取用户信息，结果交由 [onLoginResult] 处理。 */
    private val loginRequest =
        RetrofitRequest<RequestBody, ApiResultBean<BsStoreUserBean>> { body ->
            createLoginCall(
                body
            )
        }.setListener { success, code, data, message ->
            onLoginResult(
                success, code, data,
                message
            )
        }

    /**
     * 初始化账户 SDK。
     *
     * 若用户尚未同意隐私政策，则不初始化 SDK；已登录时发起一次账户信息请求。
     *
     * @param context 调用方上下文。
     * @param policyAgreed 用户是否已同意黑鲨隐私政策。
     */
    fun initAccountSdk(context: Context, policyAgreed: Boolean) {
        if (!policyAgreed) {
            Log.w(TAG, "initAccountSDK with policy not agreed")
            return
        }
        ApplicationHolder.init(context)
        getApi()
        if (isLoggedIn()) {
            accountRequest.loadWithFlags(131)
        }
    }

    /**
     * 创建 [BsaApi] 实例。
     *
     * 根据配置中的账户 ID 构建配置，注册当前宿主应用并保存为当前客户端。
     *
     * @return 新建的 [BsaApi]。
     */
    fun getApi(): BsaApi {
        val sId = ModuleHub.getService(PathResolver::class.java)?.resolvePath(ACCOUNT_ID_KEY)
            ?: EMPTY
        val config = AuthConfig.Builder()
            .setAppId(sId)
            .setContext(ModuleHub.getContext())
            .setForceWeb(false)
            .setEnableLog(true)
            .build()
        val api = ApiFactory.create(config)
        api.registerApp(sId)
        sdkClient = api
        return api
    }

    /**
     * 处理 SDK 返回的 Intent。
     *
     * 将 Intent 交由 SDK 解析，结果回调给 [listener]。
     *
     * @param intent 待处理的 Intent。
     * @param listener 登录 / 鉴权结果回调。
     * @return 是否消费了该 Intent。
     */
    fun handleIntent(intent: Intent, listener: MessageHandler): Boolean = (sdkClient ?: getApi()).handleIntent(intent, listener)

    /**
     * 判断当前是否处于登录态。
     *
     * 通过本地缓存中是否存在非空 Token 判断。
     *
     * @return `true` 表示已登录，否则未登录。
     */
    fun isLoggedIn(): Boolean {
        var cacheValue: CharSequence? = SharedPrefs.getString(LogLevel.levelTwo)
        if (cacheValue != null && cacheValue.isNotEmpty()) {
            return true
        }
        return false
    }

    /**
     * 打开用户个人中心。
     *
     * 已登录时通过显式 Intent 唤起黑鲨账户应用的个人信息页；
     * 未登录则触发登录流程。
     *
     * @param context 调用方上下文，传 `null` 时回退到 [ApplicationHolder.get]。
     */
    fun openUserCenter(context: Context?) {
        val ctx = context ?: ApplicationHolder.get() ?: return
        if (isLoggedIn()) {
            try {
                val intent = Intent()
                intent.component =
                    ComponentName(
                        "com.mivarex.bsaccount",
                        "com.mivarex.bsaccount.ui.UserInformationActivity"
                    )
                if (ctx !is Activity) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                ctx.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            login()
        }
    }

    /**
     * 启动黑鲨账户登录流程。
     *
     * 内部转发到 [loginWithCallback]，未传入回调，适合仅需触发登录、无需返回结果的入口。
     *
     * @return 已登录或成功发起登录时返回 `true`，命中频控或发起失败时返回 `false`。
     */
    fun login(): Boolean = loginWithCallback(null)

    /**
     * 启动黑鲨账户登录流程，并通过 [callback] 透出登录结果。
     *
     * 调用前会通过本地缓存判断是否已登录。
     *
     * @param callback 登录结果回调，可为 `null`。
     * @return 是否已登录或成功触发登录流程。
     */
    fun loginWithCallback(callback: LoginCallback? = null): Boolean {
        if (isLoggedIn()) {
            loginCallback = null
            callback?.onResult(LoginResult.SUCCESS)
            return true
        }
        if (!rateLimiter.tryAcquire()) {
            return false
        }
        loginCallback = WeakReference<LoginCallback?>(callback)
        val success = tryStartAuth()
        if (!success) {
            notifyResult(LoginResult.FAILURE)
        }
        return success
    }

    /**
     * 若已登录，则调度 [syncUserData] 清空本地登录态。
     *
     * @return 是否已登录。
     */
    fun syncIfLoggedIn(): Boolean = if (isLoggedIn()) {
        ModuleHub.runOnMainThread({ syncUserData() })
        true
    } else {
        false
    }

    /**
     * 处理账户 SDK 的鉴权响应。
     *
     * 成功时用授权码发起登录请求，取消或失败时通知登录结果。
     *
     * @param resp SDK 鉴权响应。
     */
    fun onAuthResponse(resp: BaseResp) {
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // 鉴权成功：用授权码 (Code) 换取登录信息。
                val code = (resp as AuthCmd.AuthResp).token
                loginRequest.setData(RequestParams.builder().add("Code", code).build())
                loginRequest.start()
            }

            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                // 用户主动取消授权。
                notifyResult(LoginResult.CANCEL)
            }

            else -> {
                // 其他错误码一律按失败处理。
                notifyResult(LoginResult.FAILURE)
            }
        }
    }

    /** 以 skipConfirm=false 拉起账户 SDK 的鉴权。 */
    fun tryStartAuth(): Boolean = startAuthFlow(false)

    /**
     * 拉起 SDK 鉴权页。
     *
     * @param skipConfirm SDK 是否跳过用户确认页。
     * @return SDK 是否成功发送鉴权请求。
     */
    private fun startAuthFlow(skipConfirm: Boolean): Boolean {
        val api = sdkClient ?: getApi()
        val baseHost = ModuleHub.getService(PathResolver::class.java)
            ?.resolvePath(CALLBACK_HOST_KEY) ?: EMPTY
        val server = "${baseHost}$AUTH_CALLBACK_PATH"
        val auth = AuthCmd.AuthReq()
        auth.scope = "App"
        auth.redirectUri = server
        auth.state = "MivaRexStore"
        auth.skipConfirm = skipConfirm
        auth.allowTempLogin = false
        return api.sendRequest(auth)
    }

    /**
     * 使用 SDK 返回的授权码调用服务端 `login` 接口换取登录信息。
     *
     * @param arg 已经组装好的 RequestBody（含授权码字段）。
     * @return Retrofit 调用句柄。
     */
    private fun createLoginCall(arg: RequestBody): Call<ApiResultBean<BsStoreUserBean>> =
        ApiServiceFactory.getService<UserApi>(UserApi::class.java)
            .appLogin(arg)

    /**
     * 创建账户校验请求。
     *
     * @param arg 上层 Request 透传参数（当前未使用）。
     * @return Retrofit 调用句柄。
     */
    private fun requestAccountInfo(arg: Any?): Call<ApiResultBean<Any>> =
        ApiServiceFactory.getService<UserApi>(UserApi::class.java).checkAccount()

    /**
     * 处理登录结果。
     *
     * 成功：将返回的 [BsStoreUserBean] 与 Token 写入本地缓存并发送 [EventBean]，随后通知成功；
     * 失败：通知失败。
     *
     * @param success 登录结果是否成功。
     * @param code 服务端返回的业务码。
     * @param data `Retrofit` 原始返回体。
     * @param message 服务端返回的提示信息。
     */
    private fun onLoginResult(
        success: Boolean,
        code: Int,
        data: ApiResultBean<BsStoreUserBean>,
        message: String?,
    ) {
        if (success && data.Data != null) {
            // 将登录数据写入本地缓存，并触发同步事件通知各 UI 刷新。
            SharedPrefs.putValue(LogLevel.levelOne, data.Data)
            SharedPrefs.putValue(LogLevel.levelTwo, data.Data.Token)
            EventBus.getDefault().post(EventBean(1))
            notifyResult(LoginResult.SUCCESS)
        } else {
            notifyResult(LoginResult.FAILURE)
        }
    }

    /**
     * 把最终结果回调给上层调用方（若已注册），失败与取消时先 Toast 提示。
     *
     * @param result 取值定义见 [LoginResult]。
     */
    private fun notifyResult(result: Int) {
        if (result >= LoginResult.SUCCESS) {
            loginCallback?.get()?.onResult(LoginResult.SUCCESS)
        } else if (result <= LoginResult.FAILURE) {
            Toaster.showText(ResourceStrings.getString(R.string.bsstore_login_fail))
            loginCallback?.get()?.onResult(LoginResult.FAILURE)
        } else {
            Toaster.showText(ResourceStrings.getString(R.string.bsstore_login_cancel))
            loginCallback?.get()?.onResult(LoginResult.CANCEL)
        }
    }

    /**
     * 清空本地登录态，并发送 [EventBean] 通知全局 UI 同步退出状态。
     *
     */
    private fun syncUserData() {
        SharedPrefs.putValue(LogLevel.levelTwo, null)
        SharedPrefs.putValue(LogLevel.levelOne, null)
        EventBus.getDefault().post(EventBean(1))
    }
}
