/*
 * Exposes the chat service as one app-wide object whose work is done by a QiyuChatService created
 * on first use. The app key for that service is looked up through ModuleHub's PathResolver under
 * CONFIG_KEY.
 */
package com.mivarex.store.config

import android.content.Context
import android.os.Bundle
import app.callback.CompletionCallback
import app.callback.PathResolver
import app.callback.ResultCallback
import app.chat.AbstractChatService
import app.chat.QiyuChatService
import app.context.ModuleHub

/**
 * Every call is passed unchanged to one shared QiyuChatService, so this object adds no behaviour of its
 * own.
 */
object RealCustomerService : AbstractChatService() {

    /**
     * Name under which PathResolver is asked for the app key handed to QiyuChatService.
     */
    const val CONFIG_KEY: String = "CONFIG_APP_KEY"

    /**
     * Built on the first call to any method, not when the object loads; if ModuleHub has no
     * PathResolver, the safe call passes null as the key.
     */
    private val delegate: AbstractChatService by lazy {
        QiyuChatService(ModuleHub.getService(PathResolver::class.java)?.resolvePath(CONFIG_KEY))
    }

    override fun isServiceActivityAvailable(config: Bundle?): Boolean {
        return delegate.isServiceActivityAvailable(config)
    }

    override fun openChat(context: Context?, config: Bundle?): Boolean {
        return delegate.openChat(context, config)
    }

    override fun dispatch(name: String, args: Bundle?, callback: CompletionCallback?): Boolean {
        return delegate.dispatch(name, args, callback)
    }

    override fun getProperty(key: String?): Any? {
        return delegate.getProperty(key)
    }

    override fun setProperty(key: String?, value: Any?): Boolean {
        return delegate.setProperty(key, value)
    }

    override fun isInit(): Boolean {
        return delegate.isInit()
    }

    override fun isRunning(): Boolean {
        return delegate.isRunning()
    }

    override fun canClose(): Boolean {
        return delegate.canClose()
    }

    override fun init(context: Context?, config: Bundle?, callback: ResultCallback<*>?): Boolean {
        return delegate.init(context, config, callback)
    }
}
