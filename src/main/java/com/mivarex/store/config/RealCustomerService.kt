package com.mivarex.store.config

import android.content.Context
import android.os.Bundle
import app.callback.Callback
import app.chat.AbstractChatService
import app.chat.ChatPlugin

/**
 * Every call is passed unchanged to one shared ChatPlugin, so this object adds no behaviour of its
 * own.
 */
object RealCustomerService : AbstractChatService() {

    const val CONFIG_KEY: String = "CONFIG_APP_KEY"

    /**
     * The plugin is created on first use of any override, not when this object loads.
     */
    private val delegate: AbstractChatService by lazy {
        ChatPlugin()
    }

    override fun onRestore(config: Bundle?): Boolean {
        return delegate.onRestore(config)
    }

    override fun openChat(context: Context?, config: Bundle?): Boolean {
        return delegate.openChat(context, config)
    }

    override fun handleEvent(name: String, args: Bundle?, callback: Callback?): Boolean {
        return delegate.handleEvent(name, args, callback)
    }

    override fun query(key: String?): Any {
        return delegate.query(key)
    }

    override fun setValue(key: String?, value: Any?): Boolean {
        return delegate.setValue(key, value)
    }

    override fun isEnabled(): Boolean {
        return delegate.isEnabled()
    }

    override fun isRunning(): Boolean {
        return delegate.isRunning()
    }

    override fun isVisible(): Boolean {
        return delegate.isVisible()
    }

    override fun shouldIntercept(context: Context?, config: Bundle?, callback: Callback?): Boolean {
        return delegate.shouldIntercept(context, config, callback)
    }
}
