/*
 * Base for home-page holders; it keeps any SearchEventListener received as an extra in itemConfig.
 * Subclasses use it for click callbacks and text colour.
 */
package com.mivarex.store.project.home.holders

import android.view.View
import android.view.ViewGroup
import app.home.callback.SearchEventListener
import app.callback.ViewBindingTarget
import com.drametro.rvexpand.ItemHolder

open class HomeItemBaseHolder : ItemHolder {

    constructor(parent: ViewGroup, layoutId: Int) : super(parent, layoutId)

    constructor(itemView: View) : super(itemView)

    constructor(holder: ViewBindingTarget<View>) : super(holder)

    var itemConfig: SearchEventListener? = null
    /**
     * Extras of other types leave itemConfig unchanged, so an earlier listener stays.
     */
    override fun onReceiveExtra(any: Any?, position: Int) {
        if (any is SearchEventListener) {
            itemConfig = any
        }
        super.onReceiveExtra(any, position)
    }


}
