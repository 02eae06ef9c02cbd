/*
 * Drives the cascading province, city and district wheels of SelectAreaDialog with synthetic
 * finger drags. Each drag ends by advancing the main looper a second, so a wheel has stopped
 * before its selected item is read. The assertions show that moving a parent wheel resets the
 * wheels below it to their first item. They also show that confirm hands all three selected items
 * to the listener.
 */
package com.mivarex.store.project.address.edit

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.address.model.AreaItem
import com.drametro.wheelpicker.view.WheelView
import com.drametro.wheelpicker.view.WheelsLayout
import com.mivarex.store.user.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** 手指把滚轮拖过 dy 像素后松开，等它停稳 */
fun WheelView.drag(dy: Float) {
    val t = SystemClock.uptimeMillis()
    dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 300f, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10f, 300f + dy, 0))
    dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10f, 300f + dy, 0))
    // Advances a second of looper time so the wheel's scroll and settle finish before the caller
    // reads currentItem.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** 对话框里的省、市、区三个滚轮 */
fun SelectAreaDialog.wheels() = findViewById<WheelsLayout>(R.id.wheels).let { w -> (0..2).map { w.getChildAt(it) as WheelView } }

@RunWith(RobolectricTestRunner::class)
class SelectAreaDialogTest {

    private fun WheelView.text() = (adapter.getItem(currentItem) as AreaItem).pickerViewText

    @Test
    fun aProvinceChangeResetsTheCityAndDistrictWheels() {
        val dialog = SelectAreaDialog(Robolectric.buildActivity(Activity::class.java).setup().get())
        var picked: List<String>? = null
        dialog.selectListener = app.wheel.picker.TripleValueCallback { p, c, r ->
            picked = listOf(p, c, r).map { "${it.pickerViewText} ${it.dataCode}" }
        }
        dialog.prepare()
        dialog.show()
        val (province, city, district) = dialog.wheels()
        assertEquals(listOf("北京市", "市辖区", "东城区"), listOf(province.text(), city.text(), district.text()))

        province.drag(-5000f) // 向上拖到底：最后一个省
        // With the last province chosen, dragging its city wheel to the end leaves the district
        // wheel on that city's first district.
        city.drag(-5000f)
        assertEquals(listOf("广东省", "珠海市", "香洲区"), listOf(province.text(), city.text(), district.text()))
        district.drag(-5000f)
        assertEquals("金湾区", district.text())

        province.drag(5000f) // 拖回第一个省：市、区回到各自第一项
        assertEquals(listOf("北京市", "市辖区", "东城区"), listOf(province.text(), city.text(), district.text()))
        assertEquals(5, district.adapter.itemCount)
        // The first province has a single city, so this drag leaves it in place and the picked
        // values below are all first items.
        city.drag(-5000f)
        dialog.findViewById<android.view.View>(R.id.tvConfirm).performClick()
        assertEquals(listOf("北京市 110000", "市辖区 110100", "东城区 110101"), picked)
    }
}
