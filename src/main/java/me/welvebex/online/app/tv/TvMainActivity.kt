/*
 * Shows the TV main layout and, on each click of the open button, builds a new MeFragment with
 * this activity and shows it.
 */
package me.welvebex.online.app.tv

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import me.welvebex.online.app.tv.fragment.MeFragment
import me.welvebex.online.mediacrazy.R

/**
 * The TV launcher: its one button opens the MeFragment drawer.
 */
class TvMainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_activity_main)
        findViewById<TextView>(R.id.tv_open_me).setOnClickListener {
            MeFragment(this).show()
        }
    }
}
