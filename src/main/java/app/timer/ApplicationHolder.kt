/*
 * Keeps the Application and a list of live activities in creation order; the lifecycle callbacks
 * registered in init fill that list. Lookups read the list from its end, so the most recently
 * created activity counts as current. getApplication, canResolve and intentFor rely on init having
 * run.
 */
package app.timer

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process

/**
 * 进程、应用与 Activity 栈的持有者：Application 启动时 init，之后记录每个活着的 Activity。
 */
object ApplicationHolder : Application.ActivityLifecycleCallbacks {

    private var application: Application? = null
    private val activities = ArrayList<Activity>()

    /** 正在下载更新安装包 */
    @JvmStatic
    var isUpdating = false

    @JvmStatic
    fun init(context: Context) {
        // Unregistering from the previous application and clearing the list stop a repeated init
        // from registering twice or keeping stale activities.
        application?.unregisterActivityLifecycleCallbacks(this)
        activities.clear()
        application = context.applicationContext as Application
        application?.registerActivityLifecycleCallbacks(this)
    }

    @JvmStatic
    fun get(): Context? = application

    /**
     * Throws if init has not run, where get() returns null instead.
     */
    @JvmStatic
    fun getApplication(): Context = application!!

    /**
     * Returns the newest activity not yet destroyed; this follows creation order, not which
     * activity is in front.
     */
    @JvmStatic
    fun getCurrentActivity(): Activity? = activities.lastOrNull()

    @JvmStatic
    fun getTopActivity(): Activity? = getCurrentActivity()

    @JvmStatic
    fun getActivityCount(): Int = activities.size

    @JvmStatic
    fun activityName(cls: Class<*>): String = cls.name

    /** 按 Activity 类名，或容器里页面的名字（intent 的 "stack_item_name"）查找 */
    @JvmStatic
    fun findActivity(name: String): Activity? =
        activities.lastOrNull { it.javaClass.name == name || it.intent?.getStringExtra("stack_item_name") == name }

    /** 关闭所有 Activity，killProcess 为 true 时再结束进程 */
    @JvmStatic
    fun exit(killProcess: Boolean) {
        // A copy is iterated so that removals in onActivityDestroyed cannot disturb the loop.
        activities.toList().forEach { it.finish() }
        if (killProcess) Process.killProcess(Process.myPid())
    }

    @JvmStatic
    fun exitApp(killProcess: Boolean) = exit(killProcess)

    /** 1 为主进程，2 为其他进程 */
    @JvmStatic
    fun getProcessType(): Int {
        // Reports the main process when init has not run; otherwise it compares the current
        // process name with the package name.
        val app = application ?: return 1
        return if (Application.getProcessName() == app.packageName) 1 else 2
    }

    @JvmStatic
    fun intentFor(cls: Class<*>): Intent = Intent(application, cls)

    @JvmStatic
    fun canResolve(intent: Intent): Boolean = intent.resolveActivity(application!!.packageManager) != null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
