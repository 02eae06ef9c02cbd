/*
 * Shows one payment method as a list row and keeps that row in step with the entity. onBindData
 * does all the work for a row that holds a PaymentMethodItemEntity. It sets the check mark from
 * the enable and select flags, then the icon and the name. It also sets the tappable hint icon
 * and, for installment methods, the description line. A hint tap goes to the companion's
 * showTipDialog. Because a holder is reused for other rows, every branch sets both the visible and
 * the hidden state of each view.
 */
package com.mivarex.store.project.pay.method

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.shop.core.feature.pay.entity.PaymentMethodItemEntity
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.main.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.drametro.rvexpand.ItemHolder
import com.drametro.views.IconTextView

/**
 * Binds one PaymentMethodItemEntity row: check mark, icon, name with an optional hint icon and, for
 * installment methods, a description line.
 */
class PaymentMethodHolder(parent: ViewGroup) : ItemHolder(parent, R.layout.item_payment_method) {
    /**
     * The views are looked up once when the holder is built and kept for every later bind.
     */
    private val nameView: IconTextView = findView(R.id.tvName) as IconTextView
    private val iconView: ImageView = findView(R.id.ivIcon) as ImageView
    private val checkView: ImageView = findView(R.id.ivCheck) as ImageView
    private val descView: TextView = findView(R.id.tvDesc) as TextView

    init {
        nameView.setImageHeight(14)
    }

    companion object {
        @SensorsDataInstrumented
        private fun showTipDialog(holder: PaymentMethodHolder, item: PaymentMethodItemEntity, v: View) {
            // A new dialog is built on each tap, with the item's hint title and message and one
            // confirm button.
            val tipDialog = BottomTipDialog(holder.itemView.context)
            tipDialog.tvTitle.text = item.hintTitle
            tipDialog.tvContent.text = item.hintMessage
            tipDialog.btnCancel.visibility = View.GONE
            tipDialog.btnConfirm.setTextColor(Color.WHITE)
            tipDialog.btnConfirm.text = holder.itemView.context.getString(R.string.i_got_it)
            // The confirm button only dismisses the dialog it belongs to.
            tipDialog.btnConfirm.setOnClickListener { dismissTipDialog(tipDialog, it) }
            tipDialog.show()
            // The click is reported to the tracking helper after the dialog is shown.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        private fun dismissTipDialog(tipDialog: BottomTipDialog, v: View) {
            tipDialog.dismiss()
        }
    }

    override fun onBindData(data: Any?, pos: Int) {
        if (data is PaymentMethodItemEntity) {
            if (data.enable) {
                if (data.select) {
                    checkView.setImageResource(R.mipmap.bsstore_checked_circle_green)
                } else {
                    checkView.setImageResource(R.mipmap.bsstore_uncheck_circle_gray)
                }
                checkView.visibility = View.VISIBLE
            } else {
                // A disabled method is forced to unselected in the entity itself, so its select
                // flag stays false while it is disabled.
                data.select = false
                checkView.visibility = View.GONE
            }
            iconView.setImageResource(data.icon)
            nameView.text = data.name
            // The hint icon is shown only when both a title and a message are available
            if (data.hintTitle.isNullOrEmpty() || data.hintMessage.isNullOrEmpty()) {
                // The hint icon and the click listener are cleared here because a reused holder
                // would otherwise keep the previous row's hint and its dialog.
                nameView.setImage(null, 3)
                nameView.setOnClickListener(null)
            } else {
                nameView.setImage(R.mipmap.ic_hint_black_circle, 3)
                // The lambda captures this bind's entity, so the dialog shows the hint of the row
                // as it was last bound.
                nameView.setOnClickListener { showTipDialog(this, data, it) }
            }
            if (data.isInstallment) {
                descView.visibility = View.VISIBLE
                descView.text = data.desc
                // The description colour depends on hasServiceCharge: one colour when it is true,
                // another when it is false.
                if (data.hasServiceCharge) {
                    descView.setTextColor(itemView.context.getColor(R.color.color_222))
                } else {
                    descView.setTextColor(itemView.context.getColor(R.color.color_f51f45))
                }
            } else {
                // Hidden for methods that are not installments, so a reused row does not show a
                // stale description.
                descView.visibility = View.GONE
            }
        }
        // Runs for every data value, including ones that are not a PaymentMethodItemEntity.
        super.onBindData(data, pos)
    }
}
