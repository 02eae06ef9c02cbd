/*
 * Sets the spacing around each home-feed module in a RecyclerView, reading the HomeAdapter's data
 * list at the child's adapter position. The first position is pushed below the status bar and
 * header unless it is a BannerTopModule. Later positions get top and side insets chosen by holder
 * type, by the module bean's showVerticalMargin/showHorizontalMargin flags and, for most types, by
 * the bean type of the item just before. No branch sets a bottom inset, and views that are neither
 * HomeAdapter items nor listed types keep what super wrote.
 */
package com.mivarex.store.project.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.timer.ViewUtils
import app.lib.view.NonDecoratedView
import app.analytics.JumpHelper
import app.home.module.BannerTopModule
import app.home.module.CouponModule
import app.home.module.ImagesOneLineFourModule
import app.home.module.ImagesOneLineOneModule
import app.home.module.ImagesOneLineThreeModule
import app.home.module.ImagesOneLineTwoModule
import app.home.module.MenusTextModule
import app.home.module.ProductOneLineFourModule
import app.home.module.ProductOneLineOneModule
import app.home.module.ProductOneLineTwoModule
import app.home.module.ProductOneLineTwoSmallModule
import app.home.module.SeckillModule
import app.home.module.TitleModule
import com.mivarex.store.data.response.HomeModuleBaseBean
import com.mivarex.store.data.response.HomeProductBean
import com.mivarex.store.data.response.HomeTitleBean

class HomeSpaceItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Returning before super means this decoration writes nothing for such views.
        if (view is NonDecoratedView) return
        super.getItemOffsets(outRect, view, parent, state)
        // RecyclerView returns NO_POSITION (-1) for a view with no adapter position, so neither
        // branch below runs and the rect keeps what super set.
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter
        if (position == 0) {
            if (adapter is HomeAdapter) {
                // A top banner stays flush with the top edge, so it gets no header inset.
                if (adapter.getDataList()[0].itemType == BannerTopModule.holderType) {
                    return
                }
                val bean = adapter.getDataList()[0].formatModelData
                var padding = 0
                if (bean is HomeModuleBaseBean) {
                    if (bean.showHorizontalMargin()) {
                        // Side padding applies only when the bean is a HomeModuleBaseBean that
                        // asks for it; otherwise left and right stay 0.
                        padding = JumpHelper.dpToPx(12).toInt()
                    }
                }
                // Leave room for the status bar plus the 68dp header above the first module
                outRect.set(
                    padding,
                    ViewUtils.getStatusBarHeight(parent.context) + JumpHelper.dpToPx(68).toInt(),
                    padding,
                    0
                )
            }
        } else if (position > 0) {
            if (adapter is HomeAdapter) {
                val itemType = adapter.getDataList()[position].itemType
                // Titles are inset unevenly: 20dp left and top, 12dp right.
                if (itemType == TitleModule.holderType) {
                    outRect.set(
                        JumpHelper.dpToPx(20).toInt(), (JumpHelper.dpToPx(20)).toInt(),
                        (JumpHelper.dpToPx(12)).toInt(), 0
                    )
                } else if (itemType == CouponModule.holderType
                    || itemType == ImagesOneLineOneModule.holderType
                    || itemType == ImagesOneLineTwoModule.holderType
                    || itemType == ImagesOneLineThreeModule.holderType
                    || itemType == ImagesOneLineFourModule.holderType
                ) {
                    val current = adapter.getDataList()[position].formatModelData
                    // Reading position - 1 is in range here because this branch only runs for
                    // position > 0.
                    val prev = adapter.getDataList()[position - 1].formatModelData
                    if (current is HomeModuleBaseBean) {
                        // Top gap is 10dp after a HomeTitleBean and 12dp after anything else, and
                        // 0 in both cases when showVerticalMargin() is false.
                        val vertical = if (prev is HomeTitleBean) {
                            // 标题后 间距10
                            if (current.showVerticalMargin()) {
                                JumpHelper.dpToPx(10).toInt()
                            } else {
                                0
                            }
                        } else {
                            if (current.showVerticalMargin()) {
                                JumpHelper.dpToPx(12).toInt()
                            } else {
                                0
                            }
                        }
                        val horizontal = if (current.showHorizontalMargin()) {
                            JumpHelper.dpToPx(12).toInt()
                        } else {
                            0
                        }

                        // Both sides use the same horizontal value, e.g. 12dp and 12dp, or 0 and
                        // 0.
                        outRect.set(horizontal, vertical, horizontal, 0)
                    }
                } else if (itemType == ProductOneLineTwoModule.holderType
                    || itemType == ProductOneLineTwoSmallModule.holderType
                    || itemType == ProductOneLineOneModule.holderType
                    || itemType == ProductOneLineFourModule.holderType
                ) {
                    val current = adapter.getDataList()[position].formatModelData
                    val prev = adapter.getDataList()[position - 1].formatModelData
                    // A current bean that is not a HomeModuleBaseBean leaves the rect as super set
                    // it.
                    if (current is HomeModuleBaseBean) {
                        // The HomeProductBean branch yields the same 12dp as the final else, so
                        // only a preceding title (10dp) changes the gap.
                        val vertical = if (prev is HomeTitleBean) {
                            if (current.showVerticalMargin()) {
                                JumpHelper.dpToPx(10).toInt()
                            } else {
                                0
                            }
                        } else if (prev is HomeProductBean) {
                            if (current.showVerticalMargin()) {
                                JumpHelper.dpToPx(12).toInt()
                            } else {
                                0
                            }
                        } else {
                            if (current.showVerticalMargin()) {
                                JumpHelper.dpToPx(12).toInt()
                            } else {
                                0
                            }
                        }
                        val horizontal = if (current.showHorizontalMargin()) {
                            JumpHelper.dpToPx(12).toInt()
                        } else {
                            0
                        }

                        outRect.set(horizontal, vertical, horizontal, 0)
                    }

                } else if (itemType == SeckillModule.holderType) {
                    val current = adapter.getDataList()[position].formatModelData
                    val prev = adapter.getDataList()[position - 1].formatModelData
                    if (current is HomeModuleBaseBean) {
                        // Seckill modules get 10dp after a title and 8dp otherwise, again 0 when
                        // showVerticalMargin() is false.
                        val vertical = if (prev is HomeTitleBean) {
                            if (current.showVerticalMargin()) {
                                JumpHelper.dpToPx(10).toInt()
                            } else {
                                0
                            }
                        } else {
                            if (current.showVerticalMargin()) {
                                JumpHelper.dpToPx(8).toInt()
                            } else {
                                0
                            }
                        }

                        val horizontal = if (current.showHorizontalMargin()) {
                            JumpHelper.dpToPx(12).toInt()
                        } else {
                            0
                        }

                        outRect.set(horizontal, vertical, horizontal, 0)
                    }

                } else if (itemType == MenusTextModule.holderType) {
                    // Menus ignore the previous item; the top gap depends only on their own flag.
                    val current = adapter.getDataList()[position].formatModelData
                    if (current is HomeModuleBaseBean) {
                        val vertical = if (current.showVerticalMargin()) {
                            JumpHelper.dpToPx(8).toInt()
                        } else {
                            0
                        }
                        val horizontal = if (current.showHorizontalMargin()) {
                            JumpHelper.dpToPx(12).toInt()
                        } else {
                            0
                        }

                        outRect.set(horizontal, vertical, horizontal, 0)
                    }

                }
            }
        }
    }
}
