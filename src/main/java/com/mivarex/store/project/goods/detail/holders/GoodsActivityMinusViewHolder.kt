/*
 * Binds the price, instalment and time-limit block of a goods detail item for the selected SKU's
 * full-minus or seckill activity, and hides the whole item when there is no activity or it has
 * already ended. onBindData stores the goods info and calls bindActivity, which fills the views
 * and then either shows a formatted closing date or starts a Countdown that redraws the day, hour,
 * minute and second fields. countDown and activityItem are the shared state: onStart cancels and
 * drops the running countdown, and onEnd rebinds from the stored activityItem so that a fresh
 * countdown starts from the current remaining time.
 */
package com.mivarex.store.project.goods.detail.holders

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.callback.Lifecycle
import app.goods.spec.CommentQuery
import app.goods.spec.SkuItem
import app.goods.detail.tab.GoodsTabItem
import app.timer.Countdown
import app.timer.RateLimiter
import app.timer.ResourceStrings
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.GoodsSkuActivityBean
import com.mivarex.store.goods.R
import com.drametro.rvexpand.ItemHolder
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import android.text.format.DateUtils

/**
 * 商品详情 - 商品满减，商品秒杀
 */
class GoodsActivityMinusViewHolder(parent: ViewGroup) :
    ItemHolder(parent, R.layout.bsstore_goods_detail_item_activity_minus), Lifecycle {

    private val presentPriceText =
        findView(R.id.tvPresentPrice) as TextView // 活动价格
    private val originalPriceText =
        findView(R.id.tvOriginalPrice) as TextView // 原价
    private val interestText = findView(R.id.tvInterest) as TextView // 分期
    private val closeLabel = findView(R.id.tvCloseLabel)
    private val closeDateText =
        findView(R.id.tvCloseDate) as TextView // 有效期
    private val endLabel = findView(R.id.tvEndLabel)
    private val endTimeLayout =
        findView(R.id.layoutEndTime) // 秒杀商品结束时间
    private val dayText = findView(R.id.tvDay) as TextView // 天
    private val hourText = findView(R.id.tvHour) as TextView
    private val minuteText = findView(R.id.tvMinute) as TextView
    private val secondText = findView(R.id.tvSecond) as TextView
    private val dot1 = findView(R.id.vDot1) // 小数点占位
    private val dot2 = findView(R.id.vDot2)
    //背景图
    private val backgroundImage = findView(R.id.ivBg) as BSImageView

    /**
     * Checked at the start of bindActivity; when allow() returns false the rebind is skipped and
     * the views keep their previous content.
     */
    private val debouncer = RateLimiter(50)
    /**
     * Holds the only running countdown; each rebind cancels it before deciding whether to create a
     * new one, so old tick listeners stop writing into the reused views.
     */
    private var countDown: Countdown? = null
    /**
     * Last goods info passed to onBindData, kept so that onEnd can rebind without new data.
     */
    private var activityItem: CommentQuery? = null

    init {
        originalPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //设置删除线
    }

    private fun bindActivity(item: CommentQuery) {
        if (!debouncer.allow()) {
            return
        }
        val skuItem: SkuItem? = item.selectedItem // 选中sku
        val activity: GoodsSkuActivityBean? = skuItem?.activity // 选中sku的activity
        if (null == activity) {
            itemView.visibility = View.GONE
            return
        }
        // Remaining time of the activity in milliseconds; zero or negative means the activity is
        // over, and a positive value is also the countdown's starting length.
        val activityEnd = activity.beforeEnd()
        if (activityEnd <= 0) {
            //已过期的活动不显示
            itemView.visibility = View.GONE
            return
        }
        //设置背景图
        val defBgDrawableId: Int
        // Any activity type other than full-minus or seckill gets resource id 0 as its default
        // background.
        when (activity.activityType) {
            GoodsSkuActivityBean.fullMinusType -> defBgDrawableId =
                R.mipmap.bsstore_minus_title_bg  // 满减背景
            GoodsSkuActivityBean.seckillType -> defBgDrawableId =
                R.mipmap.bsstore_seckill_title_bg  // 秒杀背景
            else -> defBgDrawableId = 0
        }
        //如果没有背景图地址，显示默认的。否则显示设置的。
        if (activity.tagUrl.isNullOrEmpty()) {
            backgroundImage.setImageResource(defBgDrawableId)
        } else {
            backgroundImage.setPlaceHolder(defBgDrawableId)
            backgroundImage.setImageUrl(activity.tagUrl)
        }
        itemView.visibility = View.VISIBLE


        presentPriceText.text = activity.activityPrice
        // The original price is the currency symbol followed by the selected SKU's shopPrice,
        // drawn struck through by the flag set in init.
        originalPriceText.text = StringBuilder().append(ResourceStrings.getString(R.string.bsstore_symbol_currency))
            .append(item.selectedItem?.shopPrice).toString()
        if (!item.freeInstallments.isNullOrEmpty()) {
            interestText.text = itemView.context.getString(
                R.string.bsstore_goods_free_interest_format,
                item.freeInstallments
            )
            interestText.visibility = View.VISIBLE
        } else {
            interestText.visibility = View.GONE
        }

        // Cancelled on both branches, including the closing-date one, so a countdown from a
        // previous seckill SKU does not keep ticking after a switch to a SKU that shows a date.
        countDown?.cancel2()
        // Only a full-minus activity with more than one day left (activityEnd above 86,400,000 ms)
        // shows a fixed closing date; seckill activities and full-minus ones in their last day get
        // the live countdown instead.
        if (activity.activityType == GoodsSkuActivityBean.fullMinusType
            && activityEnd > DateUtils.DAY_IN_MILLIS) {
            // Stays null, leaving the text empty, when endDateCache is null.
            closeDateText.text = activity.endDateCache?.let {
                SimpleDateFormat(
                    itemView.context.getString(R.string.bsstore_goods_activity_closing_date_format)
                ).format(it)
            }
            closeLabel.visibility = View.VISIBLE
            closeDateText.visibility = View.VISIBLE
            endLabel.visibility = View.GONE
            endTimeLayout.visibility = View.GONE
        } else {
            closeLabel.visibility = View.GONE
            closeDateText.visibility = View.GONE
            endLabel.visibility = View.VISIBLE
            endTimeLayout.visibility = View.VISIBLE
            // Ticks every 500 ms over the remaining time; because of the alternation below, the
            // digits change only on every second tick.
            countDown = Countdown(
                activityEnd,
                500,
                TimeUnit.MILLISECONDS
            ).apply {
                setListener(object : Countdown.DetailedTickListener {
                    override fun onTickDetailed(
                        day: Int,
                        hour: Int,
                        minute: Int,
                        second: Int
                    ) {
                        // Ticks alternate: when the dots are hidden they are shown and the digits
                        // refreshed, otherwise the dots are hidden, so the separators blink every
                        // 500 ms.
                        if (dot1.visibility != View.VISIBLE) {
                            dot1.visibility = View.VISIBLE
                            dot2.visibility = View.VISIBLE
                            // The day field is shown only while at least one full day remains;
                            // with day 0 it is hidden and the countdown reads hours, minutes and
                            // seconds.
                            if (day > 0) {
                                dayText.text = itemView.context.getString(
                                    R.string.bsstore_goods_day_format,
                                    day
                                )
                                dayText.visibility = View.VISIBLE
                            } else {
                                dayText.visibility = View.GONE
                            }
                            // Pads single digits, so hour 5 shows as 05 and hour 12 as 12.
                            hourText.text =
                                if (hour < 10) "0$hour" else hour.toString()
                            minuteText.text =
                                if (minute < 10) "0$minute" else minute.toString()
                            secondText.text =
                                if (second < 10) "0$second" else second.toString()
                        } else {
                            dot1.visibility = View.INVISIBLE
                            dot2.visibility = View.INVISIBLE
                        }
                    }

                    override fun onFinish2() {}
                })
                start()
            }
        }
    }

    /**
     * Stops and discards the countdown; onEnd later builds a new one from the stored item.
     */
    override fun onStart() {
        countDown?.cancel2()
        countDown = null
    }

    override fun onEnd() {
        activityItem?.let { bindActivity(it) }
    }

    /**
     * Only GoodsTabItem data is bound here; any data is still passed on to the superclass.
     */
    override fun onBindData(data: Any?, position: Int) {
        if (data is GoodsTabItem) {
            // 商品详情页sku信息
            activityItem = data.goodsInfo
            bindActivity(data.goodsInfo)
        }
        super.onBindData(data, position)
    }
}
