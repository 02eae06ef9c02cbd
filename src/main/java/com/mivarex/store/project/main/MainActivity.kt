/*
 * Hosts the MainLayout route target in a container activity. Before the base onCreate runs, it
 * stores that class name in the launching intent under stack_item_name. Each newly delivered
 * intent loses its PARAMS_INDEX extra after the base handling.
 */
package com.mivarex.store.project.main

import android.content.Intent
import android.os.Bundle
import app.router.RouteTarget
import app.main.layout.MainLayout
import com.drametro.support.base.CompatContainerActivity
import com.drametro.tool.stack.StackItem

@StackItem(name = "主页")
class MainActivity : CompatContainerActivity() {
    override fun getTargetClass(): Class<out RouteTarget> = MainLayout::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.putExtra("stack_item_name", getTargetClass().name)
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.removeExtra("PARAMS_INDEX")
    }
}
