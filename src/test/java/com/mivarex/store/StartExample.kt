package com.mivarex.store

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.toast.Toaster
import com.mivarex.store.backend.StoreBackend
import com.mivarex.store.common.views.BottomTipDialog
import com.mivarex.store.project.splash.SplashActivity
import lib.frame.base.BaseDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedLooper
import java.io.File
import java.time.Duration

/**
 * The README's start command (not a test: surefire's default names leave it out). Robolectric plays
 * Android: the backend stand-in on the port settings.properties names, the launcher intent, the main
 * looper and its clock run as a user waits, every activity the app starts is started, a finished one
 * destroyed. Each screen is printed (activity, pages shown, dialog, ad countdown) and drawn to
 * target/start-N.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi", instrumentedPackages = ["app.main.layout"]) // its Back timing on the looper's clock
class StartExample {
    /**
     * The cast holds only in paused looper mode: nothing posted to the main thread runs until poll
     * or idleFor advances it.
     */
    private val looper = shadowOf(Looper.getMainLooper()) as ShadowPausedLooper
    /**
     * Activities started and not yet destroyed, in start order; the last one is the screen on top.
     */
    private val running = mutableListOf<ActivityController<out Activity>>()
    private val top get() = running.last().get()
    /**
     * The last screen line printed; report only prints and draws when this changes, and an empty
     * value means nothing is on screen.
     */
    private var shown = ""
    /**
     * Numbers the pictures target/start-1.png, target/start-2.png and so on, in the order the
     * screens change.
     */
    private var shots = 0

    @Test
    fun start() {
        // Must be the port the app's settings point at, or every request the screens make fails.
        val backend = StoreBackend().start(8090)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name)
        println("-- first start")
        launch(launcher)
        run(1)
        (dialog() as BottomTipDialog).btnConfirm.performClick()
        run(9) // the splash's 3 s, the opening ad's 4 s skip countdown
        val pager = top.findViewById<ViewPager2>(R.id.rvPage)
        // Picture 0 is shown first, so this moves through the second and third pictures; tvOpen is
        // on the last one.
        for (page in 1..2) {
            pager.currentItem = page
            run(1)
        }
        top.findViewById<View>(R.id.tvOpen).performClick()
        run(3)
        dialog()?.onBackPressed() // the home popup ad, when its rule shows it
        run(1)
        val tabs = top.findViewById<RecyclerView>(com.mivarex.store.main.R.id.rvBottom)
        // Children of the bottom bar in layout order; it ends on tab 0, so Back is pressed from
        // the first tab.
        for (tab in listOf(1, 2, 3, 0)) tabs.getChildAt(tab).performClick().also { run(2) }
        println("-- Back, and again 1 s later")
        // The first Back only shows the tip printed below; the second comes 1 s of looper time
        // later, on the clock the instrumented package reads.
        top.onBackPressed()
        println("   tip: ${(Toaster.getCurrent().view as TextView).text}")
        run(1)
        top.onBackPressed()
        run(1)
        println("-- second start")
        launch(launcher)
        run(5)
        backend.stop()
    }

    private fun launch(intent: Intent) {
        // The class comes from the intent's component, so only explicit intents can be launched;
        // setup() takes the activity through create, start, resume and visible.
        running += Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
    }

    /** Lets [seconds] pass on the main looper's clock (and about as long in real time for the network). */
    private fun run(seconds: Int) {
        // Ten steps of 100 ms make one second.
        repeat(seconds * 10) {
            // Waits up to 10 ms of real time for messages that network threads post, so replies
            // arrive in about the time the clock moves.
            looper.poll(10)
            looper.idleFor(Duration.ofMillis(100))
            // Reading nextStartedActivity consumes it, so each start is launched once; intents
            // without a component cannot be built into an activity and are skipped.
            running.mapNotNull { shadowOf(it.get()).nextStartedActivity?.takeIf { i -> i.component != null } }.forEach { launch(it) }
            // filter copies the list first, so removing during forEach is safe; a finishing
            // activity is destroyed here, which makes the one under it the top again.
            running.filter { it.get().isFinishing }.forEach { running.remove(it.pause().stop().destroy()) }
            report()
        }
    }

    private fun report() {
        // Prints the exit line once: clearing shown keeps later empty polls quiet until a new
        // launch.
        if (running.isEmpty()) return if (shown.isEmpty()) Unit else println("no activity: the app has exited").also { shown = "" }
        val dialog = dialog()
        val pages = BaseDialog.livePages.filter { it.view.isShown }.joinToString { it.javaClass.simpleName }
        val title = (dialog as? BottomTipDialog)?.tvTitle?.text ?: dialog?.javaClass?.simpleName
        // The countdown view marks the opening ad screen; tvLink is read from the same layout.
        val ad = top.findViewById<TextView>(R.id.tvCountDown)?.let { "opening ad '${top.findViewById<TextView>(R.id.tvLink).text}' [${it.text}]" }
        val guide = top.findViewById<ViewPager2>(R.id.rvPage)?.let { "picture ${it.currentItem + 1}/${it.adapter?.itemCount}" }
        val screen = listOfNotNull(top.javaClass.simpleName, pages.ifEmpty { null }, guide, title?.let { "dialog: $it" }, ad).joinToString(" | ")
        // An unchanged screen is neither printed nor drawn again.
        if (screen == shown) return
        shown = screen
        val file = File("target/start-${++shots}.png")
        shot(file)
        println("$screen -> $file")
    }

    /**
     * Only a showing dialog whose context, unwrapped through ContextWrapper base contexts, is the
     * top activity; a dialog left by a finished activity is ignored.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && generateSequence(it.context) { c -> (c as? ContextWrapper)?.baseContext }.contains(top) }

    /** The activity's window and a dialog's over it (dimmed, at its gravity). */
    private fun shot(file: File) {
        val root = top.window.decorView
        // createBitmap throws on a zero size, so the decor view must already be laid out, which
        // setup() makes it.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog()?.window?.let { window ->
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            val view = window.decorView
            // Only the vertical part of the gravity decides where the dialog goes. At
            // w360dp-h760dp-xhdpi the root is 1520 px tall, so a 600 px dialog is drawn at 920 px
            // when at the bottom, otherwise at 460 px.
            val bottom = window.attributes.gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM
            canvas.translate(0f, if (bottom) (root.height - view.height).toFloat() else (root.height - view.height) / 2f)
            view.draw(canvas)
        }
        // PNG is lossless, so the quality argument is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
