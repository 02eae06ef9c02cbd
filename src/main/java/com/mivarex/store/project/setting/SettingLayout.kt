/*
 * Settings screen that shows the current or pending version, lets the user check for an update,
 * open the about page and log out through a confirmation dialog. Taps on the rows arrive in
 * onClick; an update check shows the loading view and reports back through versionResultListener,
 * which sets the update dot and version text and then hides the loading view. While the screen is
 * visible it registers uriResultListener as UpdateManager.resultLister. On hide it clears that
 * listener only if it is still its own.
 */
package com.mivarex.store.project.setting

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.callback.ResultCallback
import app.router.IntentRouter
import app.toast.Toaster
import app.ui.base.BaseLoadingActivity
import app.about.AboutPage
import app.account.AccountManager
import app.update.UpdateManager
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.main.R
import com.mivarex.store.project.update.AppVersionBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 设置
 */
class SettingLayout : BaseLoadingActivity() {
  private val updateDotView: View = find(R.id.dotUpdate)
  private val versionText: TextView = find(R.id.tvVersion)
  private val logoutText: TextView = bind(R.id.tvLogout)
  /**
   * Built on first use, so the dialog exists only once the user asks to log out. Confirm dismisses
   * it, calls AccountManager.syncIfLoggedIn, hides the logout text and pops this screen; cancel
   * only dismisses it.
   */
  private val logoutDialog by lazy {
    BottomTipDialog(context).apply {
      tvTitle.visibility = View.GONE
      tvContent.text = this@SettingLayout.context.getString(R.string.are_you_sure_to_logout)
      tvContent.gravity = Gravity.CENTER
      btnCancel.setOnClickListener {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
      btnConfirm.setOnClickListener {
        dismiss()
        AccountManager.syncIfLoggedIn()
        logoutText.visibility = View.GONE
        IntentRouter.forContext(this@SettingLayout.context).pop()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
      btnConfirm.text = this@SettingLayout.context.getString(R.string.confirm)
      btnCancel.text = this@SettingLayout.context.getString(R.string.cancel)
      setManager(customWindowManager)
    }
  }
  private val versionResultListener = ResultCallback<AppVersionBean> { success, result ->
    onVersionResult(success, result)
  }
  /**
   * Kept as a field so the same instance can be compared with UpdateManager.resultLister in
   * onVisibleChanged.
   */
  private val uriResultListener = ResultCallback<Uri> { success, result ->
    onUriResult(success, result)
  }

  /**
   * Both the outcome and the Uri are ignored; any result resumes the update with the second
   * argument true.
   */
  private fun onUriResult(success: Boolean, result: Uri?) {
    UpdateManager.resumeUpdate(currentActivity, true)
  }

  /**
   * Success with a bean shows the dot and "v" plus DstVersion, e.g. "v2.1.0", and resumes the
   * update with false. Success with null clears the dot and text and toasts that this is the
   * latest version. Failure only toasts. The loading view shown in onClick is hidden in every
   * case.
   */
  private fun onVersionResult(success: Boolean, result: AppVersionBean?) {
    if (success) {
      if (result != null) {
        updateDotView.visibility = View.VISIBLE
        versionText.text = "v" + result.DstVersion
        UpdateManager.resumeUpdate(currentActivity, false)
      } else {
        updateDotView.visibility = View.GONE
        versionText.text = null
        Toaster.showResource(R.string.update_is_latest_version)
      }
    } else {
      Toaster.showResource(R.string.update_version_fail)
    }
    loadingView.hideLoading()
  }

  public override fun getLayoutId(): Int {
    return R.layout.layout_setting
  }

  @SensorsDataInstrumented
  public override fun onClick(view: View?) {
    when (view?.id) {
      R.id.layoutUpdate ->
        // 点击更新
        if (updateDotView.visibility == View.VISIBLE) {
          UpdateManager.resumeUpdate(currentActivity, false)
        } else {
          loadingView.showLoading()
          UpdateManager.checkVersion(versionResultListener)
        }
      R.id.layoutFeedback -> {
      }
      R.id.layoutAbout -> IntentRouter.forContext(context).push(AboutPage::class.java)
      R.id.tvLogout ->// 退出登录
        logoutDialog.show()
      else -> {
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    titleBar?.title?.text = context.getString(R.string.setting)
    // These ids are the rows onClick handles; tvLogout is bound in its field.
    bind<View>(R.id.layoutUpdate)
    bind<View>(R.id.layoutFeedback)
    bind<View>(R.id.layoutAbout)
    // A non-null version name is shown with the dot before any check has run.
    val versionLabel = UpdateManager.getVersionName()
    if (versionLabel != null) {
      updateDotView.visibility = View.VISIBLE
      versionText.text = versionLabel
    }
    UpdateManager.resultLister = uriResultListener
  }

  override fun onVisibleChanged(visible: Boolean) {
    super.onVisibleChanged(visible)
    // The logout text follows the current login state each time the screen becomes visible.
    if (visible) {
      if (AccountManager.isLoggedIn()) {
        logoutText.visibility = View.VISIBLE
      } else {
        logoutText.visibility = View.GONE
      }
      UpdateManager.resultLister = uriResultListener
    } else {
      // Only this screen's own listener is cleared, so a listener set elsewhere is left in place.
      if (UpdateManager.resultLister == uriResultListener) {
        UpdateManager.resultLister = null
      }
    }
  }
}
