/*
 * Shows hot search words one at a time and slides each new word up into place. One posted runnable
 * drives the rotation. scrollToNext cancels any pending post, advances index, shows the word, and
 * reposts itself after delayMillis when the list holds more than one word. Attaching to a window
 * starts the cycle and detaching cancels it. setWords replaces the list and restarts from the
 * first word. A click opens SearchLayout with the current word and reports the click with the page
 * name given to setFrom.
 */
package com.mivarex.store.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import app.timer.ClickHandler
import app.router.IntentRouter
import app.analytics.SensorsTracker
import com.mivarex.store.data.response.SearchHotWordBean
import com.mivarex.store.project.search.SearchLayout
import org.json.JSONObject

class BsSearWordSwitcher @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextSwitcher(context, attrs) {
    /**
     * Entries may be null. A null entry passes null text to setText and a null extra to the search
     * screen.
     */
    private val searchList = mutableListOf<SearchHotWordBean?>()
    /**
     * A value of -1 means no word has been shown yet. scrollToNext pre-increments it, so the first
     * call lands on 0.
     */
    private var index = -1

    private val scrollRunnable = Runnable {
        scrollToNext()
    }
    /**
     * Pause between words in milliseconds. The 800 ms slide animations run inside this pause.
     */
    private var delayMillis: Long = 5000L
    /**
     * Page name sent with click reports. It stays "unknown" until setFrom receives a non-empty
     * value.
     */
    private var from="unknown"

    init {
        //设置数据更新的绑定
        setFactory {
            val view = TextView(context)
            view.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            view.setTextColor(Color.BLACK)
            view.textSize = 14f
            view.gravity = Gravity.CENTER_VERTICAL
            view.setSingleLine()
            view.ellipsize = TextUtils.TruncateAt.END
            view
        }

        //设置进出动画
        val inAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f
        )
        inAnim.duration = 800

        val outAnim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            -1.0f
        )
        outAnim.duration = 800
        inAnimation = inAnim
        outAnimation = outAnim
        setOnClickListener(object :ClickHandler(){
            override fun onSingleClick(view: View?) {
                val intent = Intent()
                // Before any word is shown, index is -1, so getOrNull yields null and the search
                // screen receives a null extra.
                intent.putExtra("PARAMS_SELECT",searchList.getOrNull(index))
                IntentRouter.forContext(view?.context)
                    .navigate(SearchLayout::class.java, intent)
                reportSearchBarClick(from)
            }
        });
    }

    private fun reportSearchBarClick(from: String,) {
        var jsonData= JSONObject();
        jsonData.put("current_page_name",from)
        SensorsTracker.track2("SearchButtonClick",jsonData)
    }

    fun size(): Int {
        return searchList.size
    }

    private fun scrollToNext() {
        // Pending posts are cancelled first, so repeated calls from setWords or re-attach do not
        // stack extra timers.
        stopAutoScroll()
        if (searchList.size==0){
            return
        }
        // With 3 words, index goes -1, 0, 1, 2 and then wraps back to 0.
        index = (++index) % searchList.size
        val searchBean = searchList.getOrNull(index)
        setText(searchBean?.word)
        // A single word stays fixed, and no timer is left pending.
        if (searchList.size>1) {
            postDelayed(scrollRunnable, delayMillis)
        }
    }

    fun startAutoScroll() {
        scrollToNext()
    }

    fun stopAutoScroll() {
        removeCallbacks(scrollRunnable)
    }

    /**
     * index survives detach, so re-attaching advances to the word after the one last shown.
     */
    override fun onAttachedToWindow() {
        startAutoScroll()
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    fun setWords(words: List<SearchHotWordBean?>?) {
        stopAutoScroll()
        searchList.clear()
        if (words != null) {
            searchList.addAll(words)
        }
        // Empty or null input cancels the timer but leaves the old text on screen, because
        // scrollToNext is not called.
        if (searchList.size>0) {
            index=-1
            scrollToNext()
        }
    }

    fun setFrom(from:String){
        // Empty strings are ignored so the previous page name is kept.
        if (from.isNotEmpty()){
            this.from = from
        }
    }

}
