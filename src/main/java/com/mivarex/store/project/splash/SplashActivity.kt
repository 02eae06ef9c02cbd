/*
 * Launch screen that waits for the agreement welcome dialog, or starts directly when none is
 * shown, then runs a short countdown before showing a cached opening ad or moving on. On the first
 * resume, startSplashFlow fires background loads in process type 1, then starts a Countdown whose
 * finish calls showAdOrNavigate. An ad gets its own countdown; its finish, the skip button and the
 * link tap all leave the screen. adCountDownTimer is shared, so each new timer cancels the
 * previous one first.
 */
package com.mivarex.store.project.splash

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.callback.PathResolver
import app.router.IntentRouter
import app.timer.Countdown
import app.timer.ViewUtils
import app.context.ModuleHub
import app.timer.ApplicationHolder
import app.request.retrofit.RetrofitRequest
import app.prefs.SharedPrefs
import app.store.api.shop.HomeApi
import app.network.config.ApiServiceFactory
import app.network.config.LogLevel
import app.analytics.JumpHelper
import app.analytics.SensorsTracker
import app.gateway.EnvConfigProvider
import app.ad.AdPreloader
import app.ad.OpeningType
import app.agreement.AgreementUtil
import app.home.module.HomeDetailLoader
import app.shop.core.module.sdk.SdkInitializer
import app.update.UpdateManager
import com.mivarex.store.R
import com.mivarex.store.common.data.ApiResultBean
import com.mivarex.store.common.views.BSImageView
import com.mivarex.store.config.RealCustomerService
import com.mivarex.store.data.response.AdInfoBean
import com.mivarex.store.data.response.AppSettingBean
import com.mivarex.store.project.guide.GuideLayout
import com.mivarex.store.project.main.MainActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.bugly.crashreport.CrashReport
import com.drametro.tool.stack.StackItem

@StackItem(name = "启动页")
class SplashActivity : AppCompatActivity() {
  /**
   * Guards onResume so the dialog or flow starts once, not on every return to the foreground.
   */
  private var isFirstResume = true
  private var adCountDownTimer: Countdown? = null
  private val adRepository: AdPreloader = AdPreloader(OpeningType)

  /**
   * Inflates the ad layout over the current content, then looks its views up from the decor view
   * that now contains it.
   */
  private fun showAd(adInfoBean: AdInfoBean) {
    val parent = window.decorView as ViewGroup
    layoutInflater.inflate(R.layout.layout_splash_ad, parent, false).also {
      addContentView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    adCountDownTimer?.cancel2()
    // Replaces the pre-ad timer; each tick writes the remaining value into the skip text, and
    // finish moves on.
    adCountDownTimer = Countdown(4)
    val tvCountDown = parent.findViewById<TextView>(R.id.tvCountDown)
    val tvAdLink = parent.findViewById<TextView>(R.id.tvLink)
    val tvAdTag = parent.findViewById<TextView>(R.id.tvAdTag)
    val ivAdImage = parent.findViewById<BSImageView>(R.id.ivAdImage)
    if (adInfoBean.hideAdLabel()) {
      tvAdTag.visibility = View.GONE
    }
    tvAdLink.text = adInfoBean.buttonContent
    ivAdImage.setImageUrl(adInfoBean.imgUrl)
    tvCountDown.setOnClickListener { onSkipClick(it) }
    val skipSeconds = getString(R.string.skip_second)
    adCountDownTimer?.setListener(object : Countdown.TickListener {
      override fun onTick2(millisUntilFinished: Long) {
        tvCountDown.text = String.format(skipSeconds, millisUntilFinished.toString())
      }

      override fun onFinish2() {
        navigateNext()
      }
    })
    tvAdLink.setOnClickListener { onAdLinkClick(adInfoBean, it) }
    // Initial text shown before the first tick arrives.
    tvCountDown.text = String.format(skipSeconds, "3")
    adCountDownTimer?.start()
    // Marks the ad as shown in the preloader once its timer has started.
    adRepository.markShown()
  }

  private fun navigateNext() {
    // A stored guide version below 1 opens the guide, otherwise MainActivity. Either way the
    // splash finishes so back does not return here.
    val savedGuideVersion = SharedPrefs.getInt("HAS_SHOW_GUIDE_VERSION")
    if (savedGuideVersion < 1) {
      IntentRouter.forContext(this).push(GuideLayout::class.java)
    } else {
      startActivity(Intent(this@SplashActivity, MainActivity::class.java))
    }
    finish()
  }

  private fun startSplashFlow() {
    // Only process type 1 fetches the agreement, preloads ads, resets home loaders, loads app
    // settings and checks the version. The timer below starts in every process.
    if (ApplicationHolder.getProcessType() == 1) {
      AgreementUtil.fetchNewestAgreement()
      adRepository.loadWithFlags(2)
      HomeDetailLoader.resetLoaders()
      RetrofitRequest<Any, ApiResultBean<AppSettingBean>> { ApiServiceFactory.getService(HomeApi::class.java).getAppSettings() }
        .setListener { success, errCode, resultBean, errMsg ->
          if (success) {
            // A successful settings response stores its Data.Path, which may be null, under
            // CONFIG_HOST_HTML.
            val path = resultBean?.Data?.Path
            EnvConfigProvider.setConfig(ModuleHub.getAppContext(), "CONFIG_HOST_HTML", path)
          }
        }
        .loadWithFlags(3)
      UpdateManager.reset()
      UpdateManager.checkVersion(null)
    }
    // Cancels any running timer before replacing it, so two finish callbacks cannot both navigate.
    adCountDownTimer?.cancel2()
    adCountDownTimer = Countdown(3)
    adCountDownTimer?.setListener(Countdown.FinishListener { showAdOrNavigate(this@SplashActivity) })
    adCountDownTimer?.start()
  }

  @SensorsDataInstrumented
  private fun onSkipClick(view: View) {
    // Stops the ad timer first so its finish cannot navigate a second time.
    adCountDownTimer?.cancel2()
    navigateNext()
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

  @SensorsDataInstrumented
  private fun onContinueClick(view: View) {
    // Runs from the welcome dialog's continue button. It initialises SDKs and analytics with the
    // agreement state and tags crash reports with the store host when a PathResolver is
    // registered. It then starts the same flow onResume would.
    Log.i(TAG, "policy agreed")
    val hasAgreed = AgreementUtil.hasAgreed()
    SdkInitializer.initSdks(applicationContext, hasAgreed)
    SensorsTracker.initSensors(applicationContext, hasAgreed)
    RealCustomerService.init(applicationContext, null, null)
    val pathResolver = ModuleHub.getService(PathResolver::class.java)
    if (pathResolver != null) {
      val host = pathResolver.resolvePath("CONFIG_HOST_STORE")
      CrashReport.putUserData(applicationContext, "host", host)
    }
    SdkInitializer.initAfterAgree(applicationContext)
    startSplashFlow()
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

  @SensorsDataInstrumented
  private fun onAdLinkClick(adInfoBean: AdInfoBean, view: View) {
    // Opens MainActivity, then hands the ad's jump type and data to JumpHelper; the guide check in
    // navigateNext is not run on this path.
    adCountDownTimer?.cancel2()
    startActivity(Intent(this, MainActivity::class.java))
    JumpHelper.jump(adInfoBean.jumpType, adInfoBean.jumpData)
    finish()
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

  /**
   * Forces a font scale of 1.0 on every resources lookup, so this screen ignores the system font
   * size. The configuration is updated only when the scale differs.
   */
  override fun getResources(): Resources {
    val resources = super.getResources()!!
    val config = resources.configuration
    if (config.fontScale != 1.0f) {
      config.fontScale = 1.0f
      resources.updateConfiguration(config, resources.displayMetrics)
    }
    return resources
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ViewUtils.setWindowMode(window, false)
    val categories: Set<String>? = intent.categories
    // True when a TV leanback launcher brings the existing task to front with ACTION_MAIN; this
    // new instance then finishes at once.
    val isTvExit = (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0 && (categories != null
        && categories.contains(Intent.CATEGORY_LEANBACK_LAUNCHER) && Intent.ACTION_MAIN == intent.action))
    if (isTvExit) {
      finish()
    }
  }

  override fun onResume() {
    super.onResume()
    if (isFirstResume) {
      isFirstResume = false
      // A false return means no dialog is shown, so the flow starts now; otherwise it starts from
      // onContinueClick.
      if (!AgreementUtil.showWelcomeDialog(this, View.OnClickListener { onContinueClick(it) })) {
        startSplashFlow()
      }
    }
  }

  override fun onBackPressed() {
    // Back navigation is ignored on the splash screen
  }

  companion object {
    const val TAG = "SplashActivity"

    /**
     * A non-empty string stored under LogLevel.levelMinusTwo skips the ad and navigates at once.
     * Otherwise the preloader's current ad is shown if there is one, and navigation follows when
     * there is none.
     */
    private fun showAdOrNavigate(activity: SplashActivity) {
      val pendingLink = SharedPrefs.getString(LogLevel.levelMinusTwo)
      if (pendingLink != null && pendingLink.length > 0) {
        activity.navigateNext()
      } else {
        val adInfoBean = activity.adRepository.getCurrentAd()
        if (adInfoBean != null) {
          activity.showAd(adInfoBean)
        } else {
          activity.navigateNext()
        }
      }
    }
  }
}
