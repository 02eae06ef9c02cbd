/*
 * Builds the page in code as one centered text view showing the app name and version, and names
 * the page in its title bar.
 */
package app.about

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.timer.ResourceStrings
import app.ui.base.BaseLoadingActivity
import com.mivarex.store.R

/**
 * 关于我们：应用名称与版本
 */
class AboutPage : BaseLoadingActivity() {

    override fun getLayoutView(context: Context): View = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 16f
        text = context.getString(R.string.app_name) + "\nv" + ResourceStrings.versionName(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // titleBar and its title view are nullable, so the title is set only when the base
        // activity provides them.
        titleBar?.title?.text = context.getString(R.string.about_us)
    }
}
