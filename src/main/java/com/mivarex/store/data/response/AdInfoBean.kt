package com.mivarex.store.data.response

import androidx.annotation.Keep

/**
 * 广告响应
 */
@Keep
class AdInfoBean(
        var Id: Long,
        //标题
        var Title: String,
        //第三方打开类型
        var JumpType: String,
        //打开数据
        var JumpData: String,
        //图片地址
        var ImgUrl:String,
        //内容
        var Content: String,
        //按钮显示文字
        var ButtonContent: String ,
            //状态
        var Status: Int,
        //开始时间
        var StartTime: String?,
        //结束时间
        var EndTime: String?,
        var IsShowLabel:Int?,
        //广告类型
        var AdType:Int,
        //商城端广告投放策略
        var AppShowTactics:Int
){
    /**
     * Written from one thread and read from another without locking, so the flag must be volatile
     * to be seen promptly.
     */
    @Volatile
    var prepared: Boolean = false

    fun hideAdLabel():Boolean{
        // A null label flag or any value other than 1 hides the label; only an explicit 1 shows
        // it.
        if(IsShowLabel == null||IsShowLabel!=1){
            return true;
        }
        return false;
    }
}
