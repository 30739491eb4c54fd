/*
 * A drawer popup for the 'me' panel. After creation it fills in the contact and version text and
 * makes the media-server entry open RemoteServerActivity.
 */
package me.welvebex.online.app.tv.fragment

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.lxj.xpopup.core.DrawerPopupView
import me.welvebex.online.mediacrazy.R
import me.welvebex.online.mediaservermodel.ui.activity.RemoteServerActivity

class MeFragment constructor(context: Context) : DrawerPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    fun initViews() {
        findViewById<LinearLayout>(R.id.ll_add_media_server).setOnClickListener(::onAddMediaServerClick)
        findViewById<TextView>(R.id.tv_join_us).text = "QQ:123456789"
        // Puts V before the version name, so 1.2.0 shows as V1.2.0.
        findViewById<TextView>(R.id.tv_about).text = "V" + AppUtils.getAppVersionName()
    }

    companion object {
        /**
         * Needs no instance state, so it lives in the companion and is passed as a function
         * reference.
         */
        private fun onAddMediaServerClick(view: View) {
            ActivityUtils.startActivity(RemoteServerActivity::class.java)
        }
    }

    /**
     * The layout that holds the views initViews finds by id.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.tv_fragment_me
    }
}
