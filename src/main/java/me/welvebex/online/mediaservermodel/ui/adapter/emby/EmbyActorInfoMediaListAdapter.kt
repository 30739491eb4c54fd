/*
 * Binds the actor popup's tab list to rows. Each row shows the tab's items as one text block, one
 * item name per line. Example: items "A" and "B" give "A\nB". A missing list gives empty text, and
 * an item without a name gives an empty line.
 */
package me.welvebex.online.mediaservermodel.ui.adapter.emby

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import me.welvebex.online.mediaservermodel.R
import me.welvebex.online.mediaservermodel.data.emby.HomeEmbyItemTabData

/** The actor popup's tabs: each row shows the tab's name and the names of its items. */
class EmbyActorInfoMediaListAdapter :
    BaseQuickAdapter<HomeEmbyItemTabData, BaseViewHolder>(R.layout.item_actor_media_tab) {

    override fun convert(holder: BaseViewHolder, item: HomeEmbyItemTabData) {
        holder.setText(R.id.tv_media_tab_name, item.name)
        holder.setText(R.id.tv_media_tab_items, item.emvMovieItemListData?.items.orEmpty().joinToString("\n") { it.name.orEmpty() })
    }
}
