/*
 * Provides data-binding adapters that set RecyclerView, SwipeRefreshLayout, NestedScrollView,
 * Lottie and plain view properties from layout expressions. The generated binding code calls each
 * static function whenever its bound expression changes, so the same or a null value can arrive
 * again. The show, hide and playAnim adapters share one notion of falseness: null, false, a number
 * not above zero, and an empty string. Several setters catch exceptions, so a failing bound value
 * leaves the view as it was instead of crashing.
 */
package app.analytics

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.BindingAdapter
import androidx.databinding.BindingMethod
import androidx.databinding.BindingMethods
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.Callback2
import com.airbnb.lottie.LottieAnimationView
import com.drametro.rvexpand.SafeGridLayoutManager
import com.drametro.rvexpand.SafeLinearLayoutManager
import java.lang.reflect.Field

/**
 * Lets layout expressions bind android:textColor by calling TextView.setTextColor with the bound
 * value, so no custom adapter is needed for it.
 */
@BindingMethods(
    BindingMethod(
        type = TextView::class,
        attribute = "android:textColor",
        method = "setTextColor"
    ),
)
object BindingAdapters {

    /**
     * The bound value is taken as dp and becomes the spinner's start offset in pixels. The same
     * pixel amount is also added to the current end offset. Example: value 20 at density 3 gives
     * offset 60, so the start becomes 60 and an end of 100 becomes 160. Because the end grows from
     * its current value, binding again shifts it further.
     */
    @JvmStatic
    @BindingAdapter("progressOffset")
    fun setProgressOffset(view: SwipeRefreshLayout, value: Int) {
        val density = view.resources.displayMetrics.density
        val offset = (value * density).toInt()
        val end = view.progressViewEndOffset + offset
        view.setProgressViewOffset(false, offset, end)
    }

    @JvmStatic
    @BindingAdapter("adapter")
    fun setRecyclerAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>?) {
        recyclerView.adapter = adapter
    }


    /**
     * Listeners only accumulate here. A null value is ignored, and no listener that was added
     * earlier is removed.
     */
    @JvmStatic
    @BindingAdapter("onScroll")
    fun addOnScroll(recyclerView: RecyclerView, onScrollListener: RecyclerView.OnScrollListener?) {
        if (onScrollListener != null) recyclerView.addOnScrollListener(onScrollListener)
    }

    /**
     * A LayoutManager can be attached to only one RecyclerView at a time. This adapter finds the
     * current owner through the manager's private mRecyclerView field. If that owner is a
     * different RecyclerView, it clears that view's manager first, so one manager instance can
     * move between views. A null manager skips the lookup and just detaches the current one.
     */
    @JvmStatic
    @BindingAdapter("layoutManager")
    fun setLayoutManager(
        recyclerView: RecyclerView,
        layoutManager: RecyclerView.LayoutManager?
    ) {
        if (layoutManager != null) {
            var raw: RecyclerView? = null
            var mRawView: Field? = null
            try {
                mRawView =
                    RecyclerView.LayoutManager::class.java.getDeclaredField("mRecyclerView")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (mRawView != null) {
                try {
                    mRawView.isAccessible = true
                    val obj = mRawView[layoutManager]
                    if (obj is RecyclerView) {
                        raw = obj
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    if (mRawView != null) {
                        mRawView.isAccessible = false
                    }
                }
            }
            if (raw != null && raw !== recyclerView) {
                raw.layoutManager = null
            }
        }
        try {
            recyclerView.layoutManager = layoutManager
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    @BindingAdapter("gridLayoutManager")
    fun setGridLayoutManager(view: RecyclerView, spanCount: Int) {
        view.layoutManager = SafeGridLayoutManager(view.context, spanCount)
    }

    @JvmStatic
    @BindingAdapter("linearLayoutManager")
    fun setLinearLayoutManager(view: RecyclerView, vertical: Boolean) {
        if (vertical) {
            view.layoutManager = SafeLinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        } else {
            view.layoutManager =
                SafeLinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        }
    }

    @JvmStatic
    @BindingAdapter("android:backgroundColor")
    fun setBackgroundColor(view: View, value: Int) {
        try {
            view.setBackgroundColor(value)
        } catch (ex: Exception) {

        }
    }

    @JvmStatic
    @BindingAdapter(value = ["listener"])
    fun setOnRefresh(
        view: androidx.swiperefreshlayout.widget.SwipeRefreshLayout,
        listener: androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener?
    ) {
        view.setOnRefreshListener(listener)
    }

    @JvmStatic
    @BindingAdapter("loading")
    fun setLoading(view: androidx.swiperefreshlayout.widget.SwipeRefreshLayout, value: Boolean) {
        view.isRefreshing = value
    }


    /**
     * True removes item animations. False puts back a DefaultItemAnimator only when none is set,
     * so an animator set elsewhere is kept.
     */
    @JvmStatic
    @BindingAdapter("closeItemAnim")
    fun setCloseItemAnim(view: RecyclerView, value: Boolean) {
        if (value) {
            view.itemAnimator = null
        } else if (view.itemAnimator == null) {
            view.itemAnimator = DefaultItemAnimator()
        }
    }

    /**
     * Clamps the value to the valid 0..1 range: 1.5 becomes 1 and -0.2 becomes 0.
     */
    @JvmStatic
    @BindingAdapter("android:alpha")
    fun setAlpha(view: View, value: Float) {
        if (value > 1f) {
            view.alpha = 1f
        } else if (value < 0) {
            view.alpha = 0f
        } else view.alpha = value
    }

    @JvmStatic
    @BindingAdapter("android:rotation")
    fun setRotation(view: View, value: Number) {
        view.rotation = value.toFloat()
    }

    /**
     * A value of any type other than Boolean, Number or String leaves the visibility unchanged.
     * Example: 0.5 shows the view and -1 hides it.
     */
    @JvmStatic
    @BindingAdapter("show")
    fun setShow(view: View, value: Any?) {
        if (value == null) {
            view.visibility = View.GONE
            return
        }
        if (value is Boolean) {
            if (value)
                view.visibility = View.VISIBLE
            else
                view.visibility = View.GONE
        } else if (value is Number) {
            if (value.toDouble() > 0) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        } else if (value is String) {
            if (value.isNotEmpty()) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Works as the exact inverse of show for the same inputs. Null, false, non-positive numbers
     * and empty strings make the view visible. Any other type leaves it unchanged.
     */
    @JvmStatic
    @BindingAdapter("hide")
    fun setHide(view: View, value: Any?) {
        //hide 为 true 时隐藏，反之展现
        if (value == null) {
            view.visibility = View.VISIBLE
            return
        }
        if (value is Boolean) {
            view.visibility = if (value) View.GONE else View.VISIBLE
        } else if (value is Number) {
            if (value.toDouble() > 0) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
        } else if (value is String) {
            if (TextUtils.isEmpty(value)) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }
    }

    @JvmStatic
    @BindingAdapter("select")
    fun setSelectedState(view: View, value: Boolean) {
        view.isSelected = value
    }

    @JvmStatic
    @BindingAdapter("actionListener")
    fun setActionListener(view: TextView, listener: TextView.OnEditorActionListener?) {
        view.setOnEditorActionListener(listener)
    }

    @JvmStatic
    @BindingAdapter("select")
    fun setSelected(view: View, value: Boolean) {
        view.isSelected = value
    }

    /**
     * True sets a listener that does nothing, so the view becomes clickable and consumes taps.
     * False removes the listener.
     */
    @JvmStatic
    @BindingAdapter("interceptClick")
    fun setInterceptClick(view: View, value: Boolean) {
        if (value) view.setOnClickListener(interceptClickListener)
        else view.setOnClickListener(null)
    }

    /**
     * Uses the same false values as show, but any other non-null type counts as true. The
     * animation is cancelled and rewound to frame 0 every time. A false value therefore leaves it
     * stopped on its first frame, and a true value restarts it from the beginning on each rebind.
     */
    @JvmStatic
    @BindingAdapter("playAnim")
    fun setPlayAnim(view: LottieAnimationView, get: Any?) {
        val value =
            (get == null || (get is Boolean && !get) || (get is Number && !(get.toDouble() > 0)) || (get is String && get.isEmpty()))
                    .not()
        try {
            view.cancelAnimation()
            view.frame = 0
            if (value) view.playAnimation()
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    @BindingAdapter("adapter")
    fun setListAdapter(view: AbsListView, adapter: BaseAdapter?) {
        view.adapter = adapter
    }

    @JvmStatic
    @BindingAdapter("init")
    fun setInit(view: View, callback: Callback2<View>?) {
        callback?.onCallback(view)
    }

    @JvmStatic
    @BindingAdapter("android:src")
    fun setImageResource(view: ImageView, id: Int) {
        try {
            view.setImageResource(id)
        } catch (ex: Exception) {

        }
    }

    /**
     * Adds the decoration on every bind without removing earlier ones. A null decoration is
     * ignored.
     */
    @JvmStatic
    @BindingAdapter("addItemDecoration")
    fun addItemDecoration(
        recyclerView: RecyclerView,
        itemDecoration: RecyclerView.ItemDecoration?
    ) {
        itemDecoration?.apply {
            recyclerView.addItemDecoration(this)
        }
    }

    /**
     * False resets to the default normal typeface only when the current one is bold. A non-bold
     * custom font is kept, but a bold one is replaced by the default family.
     */
    @JvmStatic
    @BindingAdapter("bold")
    fun setBold(view: TextView, value: Boolean) {
        if (value) {
            view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else if (view.typeface.isBold) {
            view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    private val interceptClickListener =
        (View.OnClickListener {
            //拦截点击，不做处理
        })

    /**
     * Shares its attribute name with the RecyclerView variant; the binding compiler picks this one
     * for NestedScrollView by parameter type. Unlike that variant, it replaces the listener, and
     * null clears it.
     */
    @JvmStatic
    @BindingAdapter("onScroll")
    fun setOnScrollChange(
        view: NestedScrollView,
        listener: NestedScrollView.OnScrollChangeListener?
    ) {
        view.setOnScrollChangeListener(listener)
    }

    /**
     * Replaces all paint flags instead of adding to them. Flags the TextView already had, such as
     * antialiasing, are lost unless the bound value includes them.
     */
    @JvmStatic
    @BindingAdapter("paintFlags")
    fun setPaintFlags(view: TextView, flag: Int) {
        view.paintFlags = flag
    }
}
