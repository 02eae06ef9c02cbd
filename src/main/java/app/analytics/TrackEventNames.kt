/*
 * Holds the property keys and event names used in analytics, turns jump types into readable
 * labels, and reports the activity page view. trackActivityPageView picks a localized page name
 * from the activity kind, puts the id and that name into a JSONObject, and sends it as
 * EVENT_ACTIVITY_PAGE_VIEW through SensorsTracker.track2. forwardTypeLabel matches the jump type
 * strings, such as "page" and "deeplink" that JumpHelper.jump dispatches, to string resources.
 */
package app.analytics

import com.mivarex.store.common.R
import app.timer.ResourceStrings
import org.json.JSONObject

// Key Value
const val KEY_COMMODITY_SPU_ID = "commodity_spu_id" // 商品 SPU ID
const val KEY_COMMODITY_NAME = "commodity_name" // 商品名称
const val KEY_COMMODITY_CURRENT_PRICE = "commodity_current_price" // 商品现价
const val KEY_ACTIVITY_ID =
    "activity_id" // 活动主题ID
const val KEY_CURRENT_PAGE_NAME = "current_page_name" // 当前页面
const val KEY_COMMODITY_SKU_CODE_LIST = "commodity_sku_code_list" // 商品 SKU ID 集合
const val KEY_COMMODITY_COUNT = "commodity_count" // 商品种类数量
const val KEY_COMMODITY_TOTAL_AMOUNT = "commodity_total_amount" // 商品总数量
const val KEY_SEARCH_KEYWORD_TYPE =
    "search_keyword_type" // 搜索词来源
const val KEY_SEARCH_KEYWORD_CONTENT = "search_keyword_content" // 搜索词内容
const val KEY_IS_SEARCH_MATCH = "is_search_match" // 是否搜索到商品
const val KEY_SEARCH_RESULT_NUM = "search_result_num" // 返回商品数量
const val KEY_RESULT_RANK = "result_rank" // 结果页排位，即该商品在搜索结果第几位
const val KEY_ANTECEDENT_PAGE = "antecedent_page"  // 前置页面
const val KEY_COMMODITY_SKU_CODE = "commodity_sku_code"   // 商品SKUcode

/**
 * **************************首页**********************************************
 */
// 触发时机：进入首页
const val EVENT_HOME_PAGE_VIEW = "HomePageView"

// 触发时机：点击banner图
const val EVENT_HOME_SLIDESHOW_CLICK = "HomeSlideshowClick"

// 触发时机：点击首页导航按钮
const val EVENT_HOME_NAVIGATION_ICON_CLICK = "HomeNavigationIconClick"

// 触发时机: 点击任意商品
const val EVENT_HOME_COMMODITY_CLICK = "HomeCommodityClick"


/**
 * **************************活动页面**********************************************
 */
// 触发时机：进入某活动页
const val EVENT_ACTIVITY_PAGE_VIEW = "ActivityPageView"


/**
 * **************************分类页面**********************************************
 */
// 触发时机：进入分类页
const val EVENT_CATEGORY_PAGE_VIEW = "CategoryPageView"

// 触发时机：点击侧栏品牌
const val EVENT_CATEGORY_SIDEBAR_CLICK = "CategorySidebarClick"

// 触发时机: 点击任意商品
const val EVENT_CATEGORY_COMMODITY_CLICK = "CategoryCommodityClick"


/**
 * **************************我的页面**********************************************
 */
// 触发时机：进入我的页面
const val EVENT_MINE_PAGE_VIEW = "MinePageView"

// 触发时机：点击我的中心tab
const val EVENT_MINE_CENTER_CLICK = "MineCenterClick"

// 触发时机：点击去结算
const val EVENT_SETTLE_CLICK = "SettleClick"

/**
 * **************************搜索按钮**********************************************
 */
// 触发时机：点击搜索按钮
const val EVENT_SEARCH_BUTTON_CLICK = "SearchButtonClick"


/**
 * **************************搜索词事件**********************************************
 */
// 触发时机：点击搜索按钮进入检索页
const val EVENT_SEARCH_START = "SearchStart"

// 触发时机：检索页退出
const val EVENT_SEARCH_END = "SearchEnd"

// 触发时机：点击商品
const val EVENT_SEARCH_RESULT_CLICK = "SearchResultClick"


/**
 * **************************商品详情页**********************************************
 */
// 触发时机：进入商品详情
const val EVENT_COMMODITY_DETAIL_PAGE_VIEW = "CommodityDetailPageView"

// 触发时机：点击立即购买/加入购物车
const val EVENT_COMMODITY_DETAIL_PAGE_CLICK = "CommodityDetailPageClick"

/**
 * ****************************规格选择事件**********************************************
 */
const val EVENT_COMMODITY_SPECIFICATIONS_CHOOSE =
    "CommoditySpecificationsChoose" // 点击确定按钮

/**
 * ****************************加购页**********************************************
 */
const val EVENT_ADD_CART_PAGE_VIEW = "AddCartPageView" // 进入加购页

// 提交订单
const val EVENT_BUY_NOW = "BuyNow"

// 加入购物车
const val EVENT_ADD_CART = "AddCart"


/**
 * ****************************其他**********************************************
 */
// 模块内排位
const val KEY_MODULE_INNER_RANK =
    "module_inner_rank"

// banner配置 - 点击内容
const val KEY_CLICK_CONTENT =
    "click_content"

// 转发类型
const val KEY_FORWARD_TYPE =
    "forward_type"

// 转发路径
const val KEY_FORWARD_URL =
    "forward_url"

/**
 * Matching is exact and case-sensitive: forwardTypeLabel("url") returns the
 * bsstore_forward_type_url string, but "URL" or "openbysystem" gets no label.
 */
fun forwardTypeLabel(fromType: String?): String {
    when (fromType) {
        "page" -> {
            // 页面
            return ResourceStrings.getString(R.string.bsstore_forward_type_page)
        }

        "special" -> {
            // 专题
            return ResourceStrings.getString(R.string.bsstore_forward_type_special)
        }

        "url" -> {
            // url
            return ResourceStrings.getString(R.string.bsstore_forward_type_url)
        }

        "product" -> {
            // 商品
            return ResourceStrings.getString(R.string.bsstore_forward_type_product)
        }

        "group" -> {
            // 拼团
            return ResourceStrings.getString(R.string.bsstore_forward_type_group)
        }

        "openBySystem" -> {
            // 系统浏览器
            return ResourceStrings.getString(R.string.bsstore_forward_type_openBySystem)
        }

        "deeplink" -> {
            // 第三方应用
            return ResourceStrings.getString(R.string.bsstore_forward_type_deeplink)
        }
    }
    // Null and any type not listed, such as "seckill", give an empty string rather than null, so
    // the result can go straight into event properties.
    return ""
}

// 所属模块
const val KEY_BELONG_MODULE =
    "belong_module"


object TrackEventNames {

// 触发时机：进入某活动页、秒杀页
fun trackActivityPageView(id: String, name: String) {
    // It starts empty, so a name other than "seckill" or "special" still sends current_page_name,
    // only as an empty string.
    var pageName = ""
    if (name == "seckill") {
        pageName = ResourceStrings.getString(R.string.bsstore_activity_secondkill) // 秒杀
    } else if (name == "special") {
        pageName = ResourceStrings.getString(R.string.bsstore_activity) // 活动页面
    }
    // Only these two properties are sent; this event carries no commodity or source-page keys.
    val properties = JSONObject()
    // The empty catch swallows any failure, so the event is still tracked with whatever properties
    // were added before it.
    try {
        // The key is written as a literal that equals KEY_ACTIVITY_ID; renaming that constant
        // would not change what is sent here.
        properties.putOpt(
            "activity_id",
            id
        ) // 活动主题 ID
        // The literal equals KEY_CURRENT_PAGE_NAME, and the same caution about renaming the
        // constant applies.
        properties.putOpt(
            "current_page_name",
            pageName
        ) // 活动页面或秒杀
    } catch (e: Exception) {
    }
    // The event is sent through the SDK's shared instance whatever name was passed, so an unknown
    // kind is still reported under its id.
    SensorsTracker.track2(
        EVENT_ACTIVITY_PAGE_VIEW,
        properties
    )
}
}
