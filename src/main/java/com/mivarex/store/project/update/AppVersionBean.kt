/*
 * Holds one update offer: the server fields in the constructor plus client-side download state,
 * with helpers that tell whether the download may start on the current network and whether the
 * update is mandatory.
 */
package com.mivarex.store.project.update

import android.content.Context
import android.net.Uri

import androidx.annotation.Keep

import app.common.util.NetworkUtil
import app.update.UpdateState

/**
 * 应用版本信息
 */
@Keep
data class AppVersionBean(var Description: String? = null,
                          var AppName: String? = null,
                          var Channel: String? = null,
                          var Target: String? = null,
                          var SrcVersion: String? = null, //  从哪个版本升级
                          var DstVersion: String? = null, //  升级到哪个版本
                          var FileUrl: String? = null,
                          var FileSize: Long = 0L,
                          var FileValidation: String? = null,
                          var IsExistFile: Boolean? = null, // 是否已经存在文件
                          var IsForceUpdate: Boolean? = null //  是否强制升级
) {
    var fileUri: Uri? = null
    var onlyWifi: Boolean = true //  仅限Wifi下载
    var state = UpdateState.none //下载状态


    /**
     * True when onlyWifi is off; otherwise true only when networkType reports type 1.
     */
    fun checkNetwork(context: Context) = !onlyWifi || NetworkUtil.networkType(context, true) == 1

    /**
     * A null IsForceUpdate counts as not forced.
     */
    fun forceUpdate() = IsForceUpdate == true
}
