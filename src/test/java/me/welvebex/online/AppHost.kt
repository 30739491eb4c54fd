/*
 * Walks the TV launcher screen by screen under Robolectric. After each step it prints the text of
 * every visible TextView, found by a depth-first walk of the window's view tree. Robolectric does
 * not launch the next activity itself, so its class is read from the recorded intent and built by
 * hand.
 */
package me.welvebex.online

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.welvebex.online.app.tv.TvMainActivity
import me.welvebex.online.mediacrazy.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app under Robolectric, its host here (not a test: run it with `mvn -q test -Dtest=AppHost`):
 * launches the launcher, opens the drawer as a user would, follows the add-media-server row and
 * prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {

    @Test
    fun start() {
        val launcher = Robolectric.buildActivity(TvMainActivity::class.java).setup().get()
        println("== launcher: " + texts(launcher.window.decorView))
        launcher.findViewById<View>(R.id.tv_open_me).performClick()
        // The drawer opens through work posted to the main looper, so the looper is idled before
        // its texts are read.
        ShadowLooper.idleMainLooper()
        println("== drawer open: " + texts(launcher.window.decorView))
        launcher.findViewById<View>(R.id.ll_add_media_server).performClick()
        val next = shadowOf(launcher).nextStartedActivity
        // The class is loaded by name from the recorded intent and built with that same intent, so
        // the new activity sees its extras.
        val remote = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
        println("== " + next.component!!.shortClassName + ": " + texts(remote.window.decorView))
    }

    /**
     * Hidden views, whether invisible or gone, are skipped with their whole subtree. Any TextView
     * subclass, such as a Button, counts as text, and children are visited in index order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
