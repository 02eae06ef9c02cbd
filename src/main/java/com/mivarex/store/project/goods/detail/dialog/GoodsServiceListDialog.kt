/*
 * Lists services in a bottom sheet. The constructor looks up the list view, initView sets the
 * layout, initWindow pins the window to the bottom, and onCreate wires the close buttons and the
 * adapter. setData can feed rows in before or after creation.
 */
package com.mivarex.store.project.goods.detail.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.recyclerview.widget.RecyclerView

import com.mivarex.store.data.response.GoodsServiceBean
import com.mivarex.store.goods.R
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeLinearLayoutManager
import com.drametro.views.window.AbsCustomDialog

import app.timer.ClickHandler

/**
 * 底部服务列表弹窗
 */
class GoodsServiceListDialog(context: Context) : AbsCustomDialog(context) {

    private val rvServices: RecyclerView
    private val serviceAdapter = RecyclerViewAdapter<GoodsServiceBean>()
        .setViewHolderFactory(ServiceAdapter())

    /**
     * This lookup relies on the layout from initView already being set on the dialog.
     */
    init {
        rvServices = findViewById(R.id.rvServices)
    }

    override fun initView() {
        setContentView(R.layout.bsstore_goods_detail_dialog_service)
    }

    /**
     * The window is full width, as tall as its content and anchored to the bottom. Assigning the
     * attributes back is what applies the edited params, and the style supplies the enter and exit
     * animation.
     */
    override fun initWindow(window: Window) {
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        window.setWindowAnimations(R.style.bottom_dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val clickHandler = object : ClickHandler() {
            override fun onSingleClick(v: View?) {
                dismiss()
            }
        }

        findViewById<View>(R.id.ivClose).setOnClickListener(clickHandler)
        findViewById<View>(R.id.tvClose).setOnClickListener(clickHandler)

        rvServices.layoutManager = SafeLinearLayoutManager(context)
        rvServices.adapter = serviceAdapter
    }

    /**
     * A null list goes straight to the adapter. The refresh is sent only once the dialog is
     * created, since the adapter is attached in onCreate.
     */
    fun setData(dataList: List<GoodsServiceBean>?) {
        serviceAdapter.setDataList(dataList)
        if (isCreated) {
            serviceAdapter.notifyDataSetChanged()
        }
    }
}
