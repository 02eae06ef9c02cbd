/*
 * Shows a flash-sale module on the home page: a countdown header, a "more" link and a three-column
 * grid of up to three items. onBindData stores the module's HomeSeckillBean, refills the adapter
 * and calls startCountDown. startCountDown compares the clock with the start and end times to pick
 * the phase, and restarts itself whenever a countdown finishes, so the header moves from "to
 * start" to "to end" to finished. Through Lifecycle, onStart drops the running timer and onEnd
 * rebuilds it from the current clock if data was bound. Item taps pass the ids to itemConfig and
 * send a click event tagged with the belongModule saved at bind time.
 */
package com.mivarex.store.project.home.holders

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.ViewBinder
import app.callback.Lifecycle
import app.callback.ViewBindingTarget
import app.timer.ClickHandler
import app.timer.Countdown
import app.analytics.SensorsTracker
import app.home.module.SeckillModule
import app.store.core.feature.navigation.NavigationHelper
import com.mivarex.store.data.response.HomeModulesBean
import com.mivarex.store.data.response.HomeSeckillBean
import com.mivarex.store.data.response.HomeSeckillItemBean
import com.mivarex.store.main.R
import com.drametro.rvexpand.RecyclerViewAdapter
import com.drametro.rvexpand.SafeGridLayoutManager
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class HomeSeckillHolder(parent: ViewGroup) :
    HomeItemBaseHolder(parent, R.layout.home_seckill_layout), Lifecycle {
    private val tag = "HomeSeckillHolder"
    private val moreView = findView(R.id.tvMore) as TextView
    private val hourView = findView(R.id.count_down_time_hour) as TextView
    private val minuteView = findView(R.id.count_down_time_minute) as TextView
    private val secondView = findView(R.id.count_down_time_second) as TextView
    private val titleView = findView(R.id.count_down_time_tit) as TextView
    private val recyclerView = findView(R.id.seckill_recycler) as RecyclerView

    private var seckillBean: HomeSeckillBean? = null
    private var countDownTimer: Countdown? = null
    private val adapter = RecyclerViewAdapter<HomeSeckillItemBean>().setViewHolderFactory(ItemFactory())

    /**
     * Module id as text, set at the end of each bind; it stays empty until then and is sent as
     * belong_module in click events.
     */
    private var belongModule = ""

    init {
        moreView.setOnClickListener(object : ClickHandler() {
            override fun onSingleClick(v: View) {
                // With nothing bound, the screen is opened with activity id -1.
                NavigationHelper.openSeckillActivity(v.context, seckillBean?.activityId ?: -1L)
            }
        })
        adapter.setItemClickListener { position, _ ->
            onItemClick(position)
        }
        recyclerView.adapter = adapter
        // Three columns match the three-item cap in onBindData, so the shown items fit in a single
        // row.
        recyclerView.layoutManager = SafeGridLayoutManager(parent.context, 3)
    }

    private fun onItemClick(position: Int) {
        adapter.getDataAt(position)?.let { bean ->
            itemConfig?.onUpdate(SeckillModule.holderType, bean.spuId, bean.skuId, "首页")
            // The rank is 1-based: tapping the first cell (position 0) reports module_inner_rank
            // 1.
            trackItemClick(bean, position + 1)
        }
    }

    private fun trackItemClick( bean: HomeSeckillItemBean,place: Int) {
        val properties = JSONObject()
        try {
            properties.putOpt("belong_module", belongModule)
            properties.putOpt("module_inner_rank", place)
            properties.putOpt("commodity_spu_id", bean.spuId.toString())
            properties.putOpt("commodity_name", bean.goodsName ?: "")
            // A null price is sent as 0.0. If any put throws, the error is logged and the event is
            // still sent with the fields set before the failure.
            properties.putOpt("commodity_current_price", bean.activityPriceYuan?.toDouble() ?: 0.0)
        } catch (e: Exception) {
            Log.e(tag, "error occured in onSensorEvent: ${e.message}")
        }
        SensorsTracker.track2("HomeCommodityClick",properties)
    }

    private fun startCountDown() {
        // Any earlier timer is cancelled first so that two timers never write to the same views
        // when a rebind or onEnd calls this again.
        countDownTimer?.cancel2()
        countDownTimer = null
        // With no bean, the whole row is hidden and no timer runs.
        if (seckillBean == null) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE

        // The bean's times are compared with and subtracted from this millisecond clock, so they
        // must be in milliseconds for the result to be right.
        var time = Calendar.getInstance().timeInMillis
        // Past the end means finished with 0 left, between start and end counts down to the end,
        // and before the start counts down to the start. Example: start 10:00, end 12:00, now
        // 11:30 gives the "distance end" title and 1,800,000 ms.
        val remainingTime = if (seckillBean!!.endTimeUnix < time) {
            titleView.text = itemView.context.getString(R.string.this_activity_is_finish)
            0L
        } else if (seckillBean!!.startTimeUnix < time) {
            titleView.text = itemView.context.getString(R.string.distance_end)
            seckillBean!!.endTimeUnix - time
        } else {
            titleView.text = itemView.context.getString(R.string.distance_start)
            seckillBean!!.startTimeUnix - time
        }
        // Zero or less shows 00:00:00 and creates no timer, so a finished activity stays still.
        if (remainingTime > 0) {
            countDownTimer = Countdown(remainingTime, 1000, TimeUnit.MILLISECONDS)
            countDownTimer!!.setListener(object : Countdown.DetailedTickListener {
                override fun onTickDetailed(
                    day: Int,
                    hour: Int,
                    minute: Int,
                    second: Int
                ) {
                    // Days are folded into the hour display
                    val hour2 = day * 24 + hour
                    // Example: day 1, hour 3 shows "27"; a single digit such as 5 shows "05";
                    // values of 100 or more show three digits.
                    hourView.text = if (hour2 in 0..9) "0$hour2" else "$hour2"
                    minuteView.text = if (minute in 0..9) "0$minute" else "$minute"
                    secondView.text = if (second in 0..9) "0$second" else "$second"
                }


                override fun onFinish2() {
                    // Recomputes from the clock. An ended start countdown switches to the end
                    // countdown, and an ended end countdown lands in the finished phase.
                    startCountDown()
                }
            })
            countDownTimer?.start()
        } else {
            hourView.text = "00"
            minuteView.text = "00"
            secondView.text = "00"
        }
    }

    override fun onStart() {
        // The timer is dropped, not paused; onEnd later counts from the current time, so time
        // spent stopped is not lost.
        countDownTimer?.cancel2()
        countDownTimer = null
    }

    override fun onEnd() {
        if (seckillBean != null) {
            startCountDown()
        }
    }

    override fun onBindData(item: Any?, position: Int) {
        if (item is HomeModulesBean) {
            (item.formatModelData as? HomeSeckillBean)?.let {
                seckillBean = it
                // Clearing first makes a rebind replace the items instead of adding to them.
                adapter.dataList.clear()
                // Show at most three items
                for (bean in item.formatModelItems as ArrayList<HomeSeckillItemBean>) {
                    adapter.addData(bean)
                    if (adapter.size == 3) {
                        break
                    }
                }
                adapter.notifyDataSetChanged()
                startCountDown()
                // Set after the countdown starts; only click tracking reads it.
                belongModule = item.modelId.toString()
            }
        }
        // The base class gets every item, including ones that are not a seckill module.
        super.onBindData(item, position)
    }

    /**
     * bind leaves the views unchanged. Each cell is a HomeSeckillItemHolder, and its own
     * onBindData fills in the image, name and prices.
     */
    class ItemFactory : ViewBinder {
        override fun create(parent: View?, viewType: Int): ViewBindingTarget<View> {
            return HomeSeckillItemHolder(parent as ViewGroup)
        }

        override fun bind(
            holder: ViewBindingTarget<View>?,
            viewType: Int,
            position: Int,
            data: Any?
        ) {
        }

    }
}
