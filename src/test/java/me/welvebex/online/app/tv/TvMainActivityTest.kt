/*
 * Checks the TV launcher's drawer and its hand-off to the remote-server screen. It opens the
 * drawer and reads two fixed labels, then taps the add-media-server row. It builds the recorded
 * activity from the intent that tap left and compares its row labels in order.
 */
package me.welvebex.online.app.tv

import android.widget.LinearLayout
import android.widget.TextView
import me.welvebex.online.mediacrazy.R
import me.welvebex.online.mediaservermodel.ui.activity.RemoteServerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TvMainActivityTest {

    @Test
    fun drawerOpensRemoteServerScreenWithARowPerServerType() {
        val activity = Robolectric.buildActivity(TvMainActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_open_me).performClick()
        // Runs what the click posted to the main looper before the drawer's views are read.
        ShadowLooper.idleMainLooper()

        assertEquals("QQ:123456789", activity.findViewById<TextView>(R.id.tv_join_us).text.toString())
        assertEquals("V1.0.0", activity.findViewById<TextView>(R.id.tv_about).text.toString())

        activity.findViewById<LinearLayout>(R.id.ll_add_media_server).performClick()
        // Robolectric only records the started intent; the activity is launched by hand further
        // down with that same intent.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RemoteServerActivity::class.java.name, intent.component!!.className)

        val remote = Robolectric.buildActivity(RemoteServerActivity::class.java, intent).setup().get()
        val rows = remote.findViewById<LinearLayout>(R.id.ll_server_list)
        // Every child of the list must be a TextView, in exactly this order; any other child fails
        // the cast.
        assertEquals(
            listOf("EMBY", "JEELYFIN", "PLEX", "FNOS", "STORAGE"),
            (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
        )
    }
}
