/*
 * Route service that builds page containers from the class given in the arguments and resolves
 * class names reflectively.
 */
package app.router

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.callback.Invoker

/**
 * 页面路由服务：按参数 "target_container_class" 创建容器 Fragment，把 "target_class_name" 的类名解析成类。
 */
object PageRouteFactory : RouteFactory, Invoker {

    override fun createContainer(arguments: Bundle?): ActivityHost? {
        // The container is made through the no-argument constructor; a missing key or an instance
        // that is not an ActivityHost yields null.
        val host = (arguments?.getSerializable("target_container_class") as? Class<*>)?.newInstance() as? ActivityHost
        (host as? Fragment)?.arguments = arguments
        (host as? android.app.Fragment)?.arguments = arguments
        return host
    }

    /** 不替换页面类 */
    override fun replaceTargetClass(targetClass: Class<out RouteTarget>?): Class<out RouteTarget>? = null

    /**
     * A null or unknown name throws inside runCatching, so the result is null.
     */
    override fun resolveClass(name: String?): Class<*>? = runCatching { Class.forName(name!!) }.getOrNull()

    override fun invoke(name: String?, vararg args: Any?): Any? = null
}
