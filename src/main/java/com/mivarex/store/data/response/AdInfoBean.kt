/*
 * Holds one ad record that Gson fills from a response, using the JSON key named in each
 * @SerializedName. @Keep stops code shrinking from removing or renaming the class, which
 * reflection-based parsing relies on.
 */
package com.mivarex.store.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 广告响应
 */
@Keep
class AdInfoBean(
        @SerializedName("Id") var id: Long,
        //标题
        @SerializedName("Title") var title: String,
        //第三方打开类型
        @SerializedName("JumpType") var jumpType: String,
        //打开数据
        @SerializedName("JumpData") var jumpData: String,
        //图片地址
        @SerializedName("ImgUrl") var imgUrl:String,
        //内容
        @SerializedName("Content") var content: String,
        //按钮显示文字
        @SerializedName("ButtonContent") var buttonContent: String ,
            //状态
        @SerializedName("Status") var status: Int,
        //开始时间
        @SerializedName("StartTime") var startTime: String?,
        //结束时间
        @SerializedName("EndTime") var endTime: String?,
        @SerializedName("IsShowLabel") var isShowLabel:Int?,
        //广告类型
        @SerializedName("AdType") var adType:Int,
        //商城端广告投放策略
        @SerializedName("AppShowTactics") var appShowTactics:Int
){
    @Volatile
    var prepared: Boolean = false

    /**
     * Returns true, meaning hide the label, unless isShowLabel is exactly 1. For example, null, 0
     * and 2 all hide it.
     */
    fun hideAdLabel():Boolean{
        if(isShowLabel == null||isShowLabel!=1){
            return true;
        }
        return false;
    }
}
