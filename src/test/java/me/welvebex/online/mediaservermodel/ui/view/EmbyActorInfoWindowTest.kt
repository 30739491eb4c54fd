package me.welvebex.online.mediaservermodel.ui.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import me.welvebex.online.mediaservermodel.R
import me.welvebex.online.mediaservermodel.data.emby.HomeEmbyItemTabData
import me.welvebex.online.mediaservermodel.data.emby.People
import me.welvebex.online.mediaservermodel.login
import me.welvebex.online.mediaservermodel.startStandIn
import me.welvebex.online.mediaservermodel.ui.activity.RemoteServerActivity
import me.welvebex.online.runFor
import me.welvebex.online.runUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ActorInfoCallback

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // room for the whole list in the popup's 70 % of the screen
class EmbyActorInfoWindowTest {

    @Test
    fun showsThePersonAndATabPerKindOfTheirMediaFromTheDefaultServer() {
        val server = startStandIn()
        try {
            val activity = Robolectric.buildActivity(RemoteServerActivity::class.java).setup().get()
            login(activity, server)
            // Collects the names of tapped tabs in order.
            val clicked = mutableListOf<String>()
            val popup = EmbyActorInfoWindow(activity, People("p100"), object : ActorInfoCallback {
                override fun onMediaClick(data: HomeEmbyItemTabData) { clicked += data.name }
            })
            popup.show()
            val list = popup.findViewById<RecyclerView>(R.id.rv_media_layout)
            val image = { popup.findViewById<ImageView>(R.id.iv_actor_img)?.drawable }
            // Waits until the list has three rows and the photo is drawn as a rounded drawable.
            runUntil { list.childCount == 3 && image() is RoundedBitmapDrawable }
            runFor(1000) // the other kinds' (empty) replies come in too
            // Still three rows after the late replies, so kinds without media add no tab.
            assertEquals(3, list.childCount)
            // The corner radius equals 12 dp converted to pixels for the configured density.
            assertEquals(SizeUtils.dp2px(12f).toFloat(), (image() as RoundedBitmapDrawable).cornerRadius)
            // Reads one text per row by id; a row lacking that view yields the string null.
            val texts = { id: Int -> (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id)?.text.toString() } }
            assertEquals("Lin Qiao", texts(R.id.tv_actor_name)[0])
            val born = list.getChildAt(0).findViewById<ViewGroup>(R.id.ll_actor_birthday)
            // The birthday row is built from several TextViews, joined here without separators.
            assertEquals("Born: 1985/06/16 00:30:00", (0 until born.childCount).joinToString("") { (born.getChildAt(it) as TextView).text })
            assertEquals("Lin Qiao is an actress known for harbour dramas.", texts(R.id.tv_gender)[0])
            // Row 0 is the person, so tabs start at index 1, and each tab lists its items one per
            // line.
            assertEquals(
                mapOf("Movie" to "Harbor Lights\nNight Train", "Series" to "River Town"),
                texts(R.id.tv_media_tab_name).drop(1).zip(texts(R.id.tv_media_tab_items).drop(1)).toMap()
            )
            list.getChildAt(1).performClick()
            assertFalse(popup.isShow())
            // The callback receives the tapped tab's data, whose name matches that tab's title.
            assertEquals(texts(R.id.tv_media_tab_name).subList(1, 2), clicked)

            // Reuses the first popup's callback, so only the person differs.
            val noDate = EmbyActorInfoWindow(activity, People("p200"), popup.callback)
            noDate.show()
            // Waiting for the name shows the data has arrived before visibility is checked.
            runUntil { noDate.findViewById<TextView>(R.id.tv_actor_name)?.text == "Bo Chen" }
            assertEquals(View.GONE, noDate.findViewById<View>(R.id.ll_actor_birthday).visibility)
        } finally {
            server.stop()
        }
    }
}
