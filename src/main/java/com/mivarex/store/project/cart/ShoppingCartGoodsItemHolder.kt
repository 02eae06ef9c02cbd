/*
 * Binds one shopping-cart goods entry into a row: selection icon, picture, title, spec, tags, gift
 * list, price, activity countdown, stock state and quantity counter. Clicks and count changes go
 * to a CartItemActions received through onReceiveExtra, which also answers the selection and
 * edit-mode queries made while binding. onBindData stores the bean and position that every click
 * handler reads later, and resets each view's visibility on every bind. A Countdown rewrites the
 * time text on each tick while the SKU's activity has time left; onStart cancels it and onEnd
 * rebuilds it from the remaining time. The gift list keeps its expanded state when the same SKU is
 * rebound and collapses when a different SKU arrives.
 */
package com.mivarex.store.project.cart

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.callback.Lifecycle
import app.callback.ViewBinder
import app.callback.ViewBindingTarget
import app.timer.ClickHandler
import app.timer.Countdown
import app.timer.RateLimiter
import app.toast.Toaster
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.data.response.GoodsSkuActivityBean
import com.mivarex.store.data.response.GoodsSkuGiftBean
import com.mivarex.store.data.response.ShoppingCartGoodsItemBean
import com.mivarex.store.goods.R
import com.mivarex.store.project.gift.GoodsGiftImageTextItemHolder
import com.mivarex.store.util.GoodsRouteUtil
import com.mivarex.store.util.makeHumpPrice
import com.mivarex.store.view.BsCounterView
import com.google.android.flexbox.FlexboxLayoutManager
import com.drametro.rvexpand.ItemHolder
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.RefuseItemClick
import com.drametro.rvexpand.SafeLinearLayoutManager
import com.drametro.views.IconTextView
import store.cart.callback.CartItemActions

@RefuseItemClick
class ShoppingCartGoodsItemHolder(parent: ViewGroup) :
    ItemHolder(parent, R.layout.bsstore_cart_item_goods), Lifecycle {
    private val selectIcon = findView(R.id.ivSelect) as ImageView
    private val pictureImage = findView(R.id.ivPicture) as BSImageView
    private val titleText = findView(R.id.tvTitle) as TextView
    private val configLayout = findView(R.id.layoutConfig)
    private val configText = findView(R.id.tvConfig) as IconTextView
    private val tagsRecycler = findView(R.id.rvTags) as RecyclerView
    private val activityLayout = findView(R.id.layoutActivity)
    private val activityText = findView(R.id.tvActivity) as TextView
    private val timeText = findView(R.id.tvTime) as TextView
    private val moneyText = findView(R.id.tvMoney) as TextView
    private val counter = findView(R.id.counter) as BsCounterView
    private val giftLayout = findView(R.id.layoutGift)
    private val giftArrow = findView(R.id.ivGiftArrow)
    private val giftRecycler = findView(R.id.rvGift) as RecyclerView
    private val maskView = findView(R.id.viewMask)
    private val stateText = findView(R.id.tvState) as TextView

    /**
     * Stays null until onReceiveExtra supplies a CartItemActions, and every use goes through a
     * safe call, so callbacks before then do nothing.
     */
    private var actionListener: CartItemActions? = null

    /**保存条目的操作回调*/
    override fun onReceiveExtra(target: Any?, pos: Int) {
        // An extra of any other type leaves the current listener in place.
        if (target is CartItemActions) {
            actionListener = target
        }
        super.onReceiveExtra(target, pos)
    }

    private var item: ShoppingCartGoodsItemBean? = null
    /**
     * Reused across binds and cleared at the start of each tag rebuild.
     */
    private val tags = ArrayList<String?>()
    private val tagAdapter = RecyclerViewAdapter<String?>()
    private val giftAdapter = RecyclerViewAdapter<GoodsSkuGiftBean?>()
    /**
     * Loaded once per holder and reused as the spec text's trailing arrow.
     */
    private val arrowDrawable: Drawable? =
        AppCompatResources.getDrawable(itemView.context, R.mipmap.bsstore_arrow_down_gray)

    init {
        // In edit mode the long press is not consumed (returns false). Otherwise it is forwarded
        // as onItemClick and consumed.
        itemView.setOnLongClickListener { v ->
            if (actionListener?.isEditMode() == true) return@setOnLongClickListener false
            if (item != null)
                actionListener?.onItemClick(v, item!!)
            return@setOnLongClickListener true
        }
        itemView.setOnClickListener(object : ClickHandler() {
            public override fun onSingleClick(v: View?) {
                // Off-sale items do not open the detail page. The spuId is passed as 0, so the
                // detail page is located by skuId alone.
                if (item?.skuInfo?.isOffSale == true) return
                jumpToGoodsDetail(v?.context, 0, item?.skuInfo?.skuId)
            }
        })
        configLayout.setOnClickListener(object : ClickHandler() {
            public override fun onSingleClick(v: View?) {
                // Spec selection is offered only for multi-spec items that are on sale. This
                // matches the arrow shown in onBindData.
                if (item != null && item?.skuInfo?.isSingle != true && item?.skuInfo?.isOffSale != true)
                    actionListener?.onSpecClick(item!!)
            }
        })
        tagAdapter.setViewHolderFactory(TagAdapter())
        tagsRecycler.adapter = tagAdapter
        tagsRecycler.layoutManager = FlexboxLayoutManager(itemView.context)
        // Toggles the gift list. The arrow is rotated 180 while the list is expanded and 0 while
        // it is collapsed, and onBindData reads the same pair.
        giftLayout.setOnClickListener(object : ClickHandler() {
            public override fun onSingleClick(v: View?) {
                if (giftRecycler.visibility == View.VISIBLE) {
                    giftRecycler.visibility = View.GONE
                    giftArrow.rotation = 0f
                } else {
                    giftRecycler.visibility = View.VISIBLE
                    giftArrow.rotation = 180f
                }
            }
        })
        selectIcon.setOnClickListener(object : ClickHandler() {
            public override fun onSingleClick(v: View) {
                // Off-sale items cannot be selected. The position passed on is the one stored at
                // the last bind, and it is -1 before any bind.
                if (item == null || item?.skuInfo != null && item!!.skuInfo!!.isOffSale)return
                actionListener?.toggleSelected(item!!,position)
            }
        })
        counter.setScope(1, 100, (item?.skuInfo?.realStock ?: 0) <= 0)
        // The listener is told about the new count first. The count is then written back into the
        // bean so the next bind restores it through setCount.
        counter.setCountChangedListener { count ->
            val bean: ShoppingCartGoodsItemBean? = item
            if (bean == null) {
                return@setCountChangedListener
            }
            actionListener?.onCountChanged(bean, count)
            bean.skuInfo?.count =
                (count)
        }
        counter.setTextSize(10f)
        counter.setOutLimitListener(object : BsCounterView.OutLimitListener {
            override fun onReachMin(minCount: Int, tip: String?) {
            }

            override fun onReachMax(maxCount: Int, tip: String?) {
            }

            override fun onUnderMin(minCount: Int, tip: String?) {
            }

            // When no tip is supplied, the fallback message is formatted with 100, the same upper
            // bound passed to setScope.
            override fun onOverMax(maxCount: Int, tip: String?) {
                Toaster.showText(
                    tip
                        ?: itemView.context.getString(
                            R.string.bsstore_goods_sku_max_add_tip_format,
                            100
                        )
                )
            }
        })
        giftRecycler.setLayoutManager(SafeLinearLayoutManager(itemView.context))
        // A gift click opens that gift's own spu/sku detail page. Positions whose data is null are
        // ignored.
        giftAdapter.setViewHolderFactory(GiftAdapter()).setItemClickListener { pos: Int, view: View? ->
            val giftBean = giftAdapter.getDataAt(pos)
            if (giftBean == null) {
                return@setItemClickListener
            }
            jumpToGoodsDetail(view?.context, giftBean?.spuId, giftBean?.skuId)
        }
        giftRecycler.setAdapter(giftAdapter)

        configText.setImageHeight(6)
    }

    /**
     * Each tag layout's root is used directly as the TextView, and each entry is shown through
     * toString.
     */
    class TagAdapter : ViewBinder {
        override fun create(parent: View?, type: Int): ViewBindingTarget<View> {
            return ItemHolder(parent as ViewGroup, R.layout.bsstore_cart_item_goods_tag)
        }

        override fun bind(
            holder: ViewBindingTarget<View>?,
            viewType: Int,
            position: Int,
            data: Any?
        ) {
            val text = holder?.getRoot() as? TextView
            text?.text =
                data?.toString()
        }
    }

    /**
     * Creates a GoodsGiftImageTextItemHolder for each gift row.
     */
    class GiftAdapter : ViewBinder {
        override fun create(
            parent: View?,
            type: Int
        ): ViewBindingTarget<View> {
            return GoodsGiftImageTextItemHolder(parent as ViewGroup)
        }

        override fun bind(
            holder: ViewBindingTarget<View>?,
            viewType: Int,
            position: Int,
            data: Any?
        ) {
        }
    }

    /**格式化价格显示*/
    private fun formatPrice(priceText: String?): CharSequence? {
        // The currency symbol comes from resources. The three numbers are passed to makeHumpPrice
        // unchanged.
        return makeHumpPrice(
            itemView.context.getString(R.string.bsstore_symbol_currency),
            priceText,
            12,
            16,
            12
        )
    }

    /**
     * Only one timer is live per holder. It is cancelled and nulled before any replacement, while
     * the tick listener is built once and reused.
     */
    private var countDownTimer: Countdown? = null
    private var timerListener: Countdown.DetailedTickListener? = null
    private val throttle = RateLimiter(50)
    private var position = -1
    private fun updateActivityCountdown(activity: GoodsSkuActivityBean?) {
        // Calls rejected by the limiter return at once and leave the timer and activity layout as
        // they were.
        if (!throttle.canRun()) return
        // Integer division drops the remainder, so 90500 becomes 90. A missing activity gives 0,
        // which hides the layout.
        var seconds = (item?.skuInfo?.activity?.beforeEnd() ?: 0L) / 1000
        countDownTimer?.cancel2()
        countDownTimer = null
        // A timer starts only when time remains and the activity is not of the full-minus type.
        // Otherwise the activity row is hidden.
        if (seconds > 0 && (activity == null || activity.activityType != GoodsSkuActivityBean.fullMinusType)) {
            countDownTimer = Countdown(seconds)
            if (timerListener == null) {
                timerListener = object : Countdown.DetailedTickListener {
                    val builder = StringBuilder()
                    // The builder is cleared and reused on every tick. For example, day 1, 5h 3m
                    // 42s produces the prefix, the day text, then "05:03:42". The day part is left
                    // out when day is 0.
                    override fun onTickDetailed(day: Int, hour: Int, min: Int, sec: Int) {
                        builder.delete(0, builder.length)
                        builder
                            .append(itemView.context.getString(R.string.bsstore_goods_activity_left_before_end))
                        if (day > 0) {
                            builder.append(
                                itemView.context.getString(
                                    R.string.bsstore_goods_day_format,
                                    day
                                )
                            )
                        }
                        if (hour < 10) builder.append("0")
                        builder.append(hour).append(":")
                        if (min < 10) builder.append("0")
                        builder.append(min).append(":")
                        if (sec < 10) builder.append("0")
                        builder.append(sec)
                        timeText.text = builder.toString()
                    }

                    override fun onFinish2() {
                        builder.append(itemView.context.getString(R.string.bsstore_goods_activity_is_finish))
                        countDownTimer = null
                    }
                }
            }
            countDownTimer?.setListener(timerListener)
            countDownTimer?.start()
            activityText.text = activity?.getActivityName()
            activityLayout.visibility = View.VISIBLE
        } else activityLayout.visibility = View.GONE
    }

    /**
     * Hides the activity row and stops any running timer. It is used when the item has no
     * remaining activity time.
     */
    private fun clearActivity() {
        activityLayout.visibility = View.GONE
        countDownTimer?.cancel2()
        countDownTimer = null
    }

    /**
     * Does nothing without a context. Null ids become 0.
     */
    private fun jumpToGoodsDetail(context: Context?, spuId: Long?, skuId: Long?) {
        if (context != null) GoodsRouteUtil.jumpToGoodsDetail(context,
            spuId?:0
            , skuId?:0,
            "购物车")
    }

    /**
     * Stops the countdown. onEnd starts a fresh one from the remaining time.
     */
    override fun onStart() {
        countDownTimer?.cancel2()
        countDownTimer = null
    }

    override fun onEnd() {
        // The countdown is rebuilt only when an activity was showing, so items without an activity
        // stay hidden.
        if (activityLayout.visibility == View.VISIBLE)
            updateActivityCountdown(item?.skuInfo?.activity)
    }

    override fun onBindData(value: Any?, pos: Int) {

        if (value is ShoppingCartGoodsItemBean) {
            // True when the bound SKU differs from the previous one, including the first bind. It
            // decides whether the gift list collapses.
            val newItem = item?.skuInfo?.skuId != value.skuInfo?.skuId
            position = pos
            item = value
            val isInvalidItem = item?.skuInfo?.isOffSale == true
            // The checked icon needs both the listener's selection and an on-sale item, so
            // off-sale items always show unchecked.
            if (actionListener?.isSelected(value) == true && !isInvalidItem) {
                selectIcon.setImageResource(R.mipmap.bsstore_checked_circle_green)
            } else {
                selectIcon.setImageResource(R.mipmap.bsstore_uncheck_circle_gray)
            }
            pictureImage.setImageUrl(item?.skuInfo?.listImgUrl)
            titleText.text = item?.skuInfo?.name
            configText.text = item?.skuInfo?.spec
            // The arrow is dropped for single-spec or off-sale items, the same cases in which the
            // spec click is ignored.
            if (item?.skuInfo?.isSingle == true || isInvalidItem) configText.setImage(null, 2)
            else configText.setImage(arrowDrawable, 2)
            if (!item?.skuInfo?.gift.isNullOrEmpty()) {
                giftLayout.visibility = View.VISIBLE
                // A different SKU starts collapsed. The same SKU keeps the list's current
                // visibility and only realigns the arrow with it.
                if (newItem) {
                    giftRecycler.visibility = View.GONE
                    giftArrow.rotation = 0f
                } else {
                    if (giftRecycler.visibility == View.GONE)
                        giftArrow.rotation = 0f
                    else
                        giftArrow.rotation = 180f
                }
                giftAdapter.setDataList(item?.skuInfo?.gift)
                giftAdapter.notifyDataSetChanged()
            } else {
                giftLayout.visibility = View.GONE
                giftRecycler.visibility = View.GONE
            }

            // The interest-free tag, if any, comes first, followed by tagTypes. For example,
            // hbFqNum "3" with tagTypes ["A"] gives two tags.
            tags.clear()
            item?.skuInfo?.hbFqNum?.let {
                if (it.isNotEmpty())
                    tags.add(itemView.context.getString(R.string.bsstore_goods_free_interest_format, it))
            }
            item?.skuInfo?.tagTypes?.let { tags.addAll(it) }
            if (tags.isNotEmpty()) {
                tagsRecycler.visibility = View.VISIBLE
                tagAdapter.setDataList(tags)
                tagAdapter.notifyDataSetChanged()
            } else {
                tagsRecycler.visibility = View.GONE
            }


            // A missing stock value counts as 0 and is treated as out of stock below.
            val iRealStock : Int = item?.skuInfo?.realStock ?: 0
            // While the activity still has time, the activity price is shown, with
            // activityPriceYuan as the fallback when activityPrice is null. Otherwise the shop
            // price is shown and the countdown is cleared.
            if ((item?.skuInfo?.activity?.beforeEnd() ?: 0L) > 0) {
                moneyText.text = formatPrice(
                    item?.skuInfo?.activity?.activityPrice ?: item?.skuInfo?.activityPriceYuan
                )
                updateActivityCountdown(item?.skuInfo?.activity)
            } else {
                moneyText.text = formatPrice(item?.skuInfo?.yuanShopPrice)
                clearActivity()
            }

            // The counter is hidden in edit mode and for off-sale items.
            if (actionListener?.isEditMode() == true || isInvalidItem ) counter.visibility = View.GONE
            else
                counter.visibility = View.VISIBLE
            // Off-sale items get the mask and stop-sales text. Returning here skips the stock
            // branch, setCount and the super.onBindData call.
            if(isInvalidItem){
                maskView.visibility = View.VISIBLE
                stateText.visibility = View.VISIBLE
                moneyText.setTextColor(itemView.context.getColor(R.color.black))
                stateText.text = itemView.context.getString(R.string.bsstore_goods_stop_sales)
                return
            }else{
                // With stock, the counter is enabled over 1..100. Without stock, it is disabled
                // and shown under the mask with the no-stock text.
                if(iRealStock>0){
                    maskView.visibility = View.GONE
                    stateText.visibility = View.GONE
                    moneyText.setTextColor(itemView.context.getColor(R.color.color_f51f45))
                    counter.setEnabled(true)
                    counter.setScope(1,100,false)
                }else{
                    maskView.visibility = View.VISIBLE
                    stateText.visibility = View.VISIBLE
                    moneyText.setTextColor(itemView.context.getColor(R.color.black))
                    stateText.text = itemView.context.getString(R.string.bsstore_goods_no_stock)
                    counter.setEnabled(false)
                    counter.setScope(1,100,true)
                }
                // The count saved by the count listener is restored here, defaulting to 1.
                counter.setCount(item?.skuInfo?.count ?: 1)
            }

        }
        super.onBindData(value, pos)
    }


}
