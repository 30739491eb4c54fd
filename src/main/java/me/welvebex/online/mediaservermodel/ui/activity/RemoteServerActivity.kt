package me.welvebex.online.mediaservermodel.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import me.welvebex.online.diskstorage.ui.fragment.BottomStorageAddFragment
import me.welvebex.online.mediaservermodel.R
import me.welvebex.online.mediaservermodel.util.MediaServerEnum

/**
 * The screen to add a remote server: one row for each MediaServerEnum value.
 */
class RemoteServerActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote_server)
        val list = findViewById<LinearLayout>(R.id.ll_server_list)
        for (type in MediaServerEnum.values()) {
            val row = LayoutInflater.from(this).inflate(R.layout.item_remote_server, list, false) as TextView
            row.text = type.name
            row.setOnClickListener { onServerClick(type) }
            list.addView(row)
        }
    }

    private fun onServerClick(type: MediaServerEnum) {
        when (type) {
            MediaServerEnum.STORAGE -> BottomStorageAddFragment().show(supportFragmentManager, "storage_add")
            else -> {}
        }
    }
}
