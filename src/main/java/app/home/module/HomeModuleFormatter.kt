/*
 * Turns one home module from the detail response into a form ready to render. The raw modelData
 * and modelDataItems are parsed with the DataParser service into typed beans and stored back on
 * the same HomeModulesBean. itemType is set to the holderType of the matching HomeModuleType
 * object. modelType picks the module group, and for banners, menus, images and products the parsed
 * type field then picks the layout within that group. Title, seckill and coupon groups get a fixed
 * itemType.
 */
package app.home.module

import app.dataparser.DataParser
import app.context.ModuleHub
import com.mivarex.store.data.response.HomeBannerBean
import com.mivarex.store.data.response.HomeCouponBean
import com.mivarex.store.data.response.HomeCouponItemBean
import com.mivarex.store.data.response.HomeImageBean
import com.mivarex.store.data.response.HomeImageItemBean
import com.mivarex.store.data.response.HomeMenuItemBean
import com.mivarex.store.data.response.HomeMenusBean
import com.mivarex.store.data.response.HomeModulesBean
import com.mivarex.store.data.response.HomeProductBean
import com.mivarex.store.data.response.HomeProductItemBean
import com.mivarex.store.data.response.HomeSeckillBean
import com.mivarex.store.data.response.HomeSeckillItemBean
import com.mivarex.store.data.response.HomeTitleBean
import com.mivarex.store.data.response.HomeTitleConfigBean

/**
 * 1.解析json
 * 2.判断模块和数据类型，赋予itemType
 */
fun formatModule(bean: HomeModulesBean) {
    // Without a registered DataParser the bean is left untouched, so formatModelData,
    // formatModelItems and itemType keep whatever values they had.
    val dataParser = ModuleHub.getService(DataParser::class.java) ?: return
    // modelType is compared with each group's moduleName; an unknown group falls to the empty else
    // branch and stays unformatted.
    when (bean.modelType) {
        BannerHorizontalModule.moduleName -> {
            val dataBean = dataParser.parseObject<HomeBannerBean>(
                bean.modelData, HomeBannerBean::class.java
            )
            val itemBean = dataParser.parseList<HomeImageItemBean>(
                bean.modelDataItems, HomeImageItemBean::class.java
            )
            bean.formatModelData = dataBean
            bean.formatModelItems = itemBean
            // itemType falls back to 0 when the banner type matches neither layout, which includes
            // the top type and a null dataBean; for example a banner with type card gets 3, and
            // horizontal gets 2.
            var type = 0;
            if (dataBean?.type == BannerHorizontalModule.itemName) {
                type = BannerHorizontalModule.holderType
            } else if (dataBean?.type == BannerCardModule.itemName) {
                type = BannerCardModule.holderType
            }
            bean.itemType = type
        }
        MenusImageTextModule.moduleName -> {
            val dataBean = dataParser.parseObject<HomeMenusBean>(
                bean.modelData, HomeMenusBean::class.java
            )
            val itemBean = dataParser.parseList<HomeMenuItemBean>(
                bean.modelDataItems, HomeMenuItemBean::class.java
            )
            bean.formatModelData = dataBean
            bean.formatModelItems = itemBean
            // For example, menus data with type text gives 12, image-text gives 11, and anything
            // else gives 0.
            var type = 0
            if (dataBean?.type == MenusImageTextModule.itemName) {
                type = MenusImageTextModule.holderType
            } else if (dataBean?.type == MenusTextModule.itemName) {
                type = MenusTextModule.holderType
            }
            bean.itemType = type
        }
        // Only this one name is matched, but all four image objects share the images moduleName,
        // so every images module lands here and its type picks 21 to 24, or 0 when none matches.
        ImagesOneLineOneModule.moduleName,
        -> {
            val dataBean = dataParser.parseObject<HomeImageBean>(
                bean.modelData, HomeImageBean::class.java
            )
            val itemBean = dataParser.parseList<HomeImageItemBean>(
                bean.modelDataItems, HomeImageItemBean::class.java
            )
            bean.formatModelData = dataBean
            bean.formatModelItems = itemBean
            var type = 0
            if (dataBean?.type == ImagesOneLineOneModule.itemName) {
                type = ImagesOneLineOneModule.holderType
            } else if (dataBean?.type == ImagesOneLineTwoModule.itemName) {
                type = ImagesOneLineTwoModule.holderType
            } else if (dataBean?.type == ImagesOneLineThreeModule.itemName) {
                type = ImagesOneLineThreeModule.holderType
            } else if (dataBean?.type == ImagesOneLineFourModule.itemName) {
                type = ImagesOneLineFourModule.holderType
            }
            bean.itemType = type
        }
        TitleModule.moduleName,
        -> {
            // Title modules parse only modelData; formatModelItems is not set and itemType is
            // always 31.
            bean.formatModelData = dataParser.parseObject(
                bean.modelData, HomeTitleBean::class.java
            )
            bean.itemType = TitleModule.holderType
        }
        ProductOneLineOneModule.moduleName,
        -> {
            val dataBean = dataParser.parseObject<HomeProductBean>(
                bean.modelData, HomeProductBean::class.java
            )
            // titleConf is parsed again as its own object into parseTitleConf, so the product bean
            // carries both the unparsed and the parsed form.
            dataBean?.parseTitleConf = dataParser.parseObject(
                dataBean?.titleConf, HomeTitleConfigBean::class.java
            )
            val itemBean = dataParser.parseList<HomeProductItemBean>(
                bean.modelDataItems, HomeProductItemBean::class.java
            )
            // Declared once and assigned in exactly one branch below; one-line-two-small is a
            // separate type string from one-line-two, giving 43 rather than 42.
            val type: Int
            bean.formatModelData = dataBean
            bean.formatModelItems = itemBean
            if (dataBean?.type == ProductOneLineOneModule.itemName) {
                type = ProductOneLineOneModule.holderType
            } else if (dataBean?.type == ProductOneLineTwoModule.itemName) {
                type = ProductOneLineTwoModule.holderType
            } else if (dataBean?.type == ProductOneLineTwoSmallModule.itemName) {
                type = ProductOneLineTwoSmallModule.holderType
            } else if (dataBean?.type == ProductOneLineFourModule.itemName) {
                type = ProductOneLineFourModule.holderType
            } else {
                type = 0
            }
            bean.itemType = type
        }
        SeckillModule.moduleName,
        -> {
            val dataBean = dataParser.parseObject<HomeSeckillBean>(
                bean.modelData, HomeSeckillBean::class.java
            )
            val itemBean = dataParser.parseList<HomeSeckillItemBean>(
                bean.modelDataItems, HomeSeckillItemBean::class.java
            )
            bean.formatModelData = dataBean
            bean.formatModelItems = itemBean
            // Seckill and coupon modules do not look at the type field; any data maps to 51 or 61.
            bean.itemType = SeckillModule.holderType
        }
        CouponModule.moduleName,
        -> {
            val dataBean = dataParser.parseObject<HomeCouponBean>(
                bean.modelData, HomeCouponBean::class.java
            )
            val itemBean = dataParser.parseList<HomeCouponItemBean>(
                bean.modelDataItems, HomeCouponItemBean::class.java
            )
            bean.formatModelData = dataBean
            bean.formatModelItems = itemBean
            bean.itemType = CouponModule.holderType
        }
        else -> {}

    }
}
