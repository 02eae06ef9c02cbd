/*
 * Resolves a key from a private preferences file first, then from the bundled properties passed
 * through ConfigHelper. A key missing from the properties resolves to null unless it has been set.
 */
package app.gateway

import android.content.Context
import app.callback.PathResolver
import app.confighost.ConfigHelper
import app.context.ModuleHub
import java.util.Properties

/**
 * 环境配置：CONFIG_* 的默认值来自 assets/settings.properties，配置工具选了环境时换成该环境的值（ConfigHelper），setConfig 写入的值优先。
 */
object EnvConfigProvider : PathResolver {

    private const val SETTINGS_FILE = "settings.properties"
    private const val PREFS_NAME = "env_config"

    /**
     * Loaded once, on first use, from assets. If the file is missing, that first use throws.
     */
    private val defaults: Properties by lazy {
        Properties().apply { ModuleHub.getContext().assets.open(SETTINGS_FILE).use { load(it) } }
    }

    /** value 为 null 时删除覆盖值，恢复默认 */
    fun setConfig(context: Context, key: String, value: String?) {
        // commit writes synchronously, so the next resolvePath already sees the value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit()
    }

    override fun resolvePath(key: String): String? {
        return ModuleHub.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null)
            ?: defaults.getProperty(key)?.let { ConfigHelper.getConfigValue(ModuleHub.getContext(), key, it) }
    }
}
