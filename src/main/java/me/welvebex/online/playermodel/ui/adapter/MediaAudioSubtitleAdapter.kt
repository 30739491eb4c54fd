/*
 * Shows a list of track items in one row layout, binding each row's formatted name and, on TV
 * devices, a focusable foreground. Its delegate maps every position to the single itemType
 * registered in init. After the built-in binding, convert calls a hook that setOnBindAction can
 * replace, so callers add per-row behaviour without subclassing.
 */
package me.welvebex.online.playermodel.ui.adapter

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import formatter.TrackNameFormatter
import me.welvebex.online.home.CommonApp
import me.welvebex.online.home.ext.setAdapterAnimation
import me.welvebex.online.playermodel.R
import settings.SettingUtil
import track.TrackItem
import device.DeviceUtil

class MediaAudioSubtitleAdapter(list: MutableList<TrackItem>) :
    BaseDelegateMultiAdapter<TrackItem, BaseViewHolder>(list) {

    /**
     * Defaults to a no-op so convert can call it whether or not a caller has set an action.
     */
    private var onBindAction: (TrackItem, BaseViewHolder, Int) -> Unit = ::noOpBind

    init {
        setAdapterAnimation(SettingUtil.getListMode())
        setMultiTypeDelegate(ItemTypeProvider())
        // Registers the row layout for the only type the delegate returns.
        getMultiTypeDelegate()?.let { provider ->
            provider.addItemType(itemType, R.layout.item_audio_subtitle_layout)
        }
    }

    private fun noOpBind(item: TrackItem, holder: BaseViewHolder, position: Int) {}

    companion object {
        /**
         * Shared by all instances; readable anywhere but settable only inside this class.
         */
        var itemType = 1
            private set
    }

    override fun convert(helper: BaseViewHolder, item: TrackItem) {
        // The name is formatted only when it is not null.
        helper.setText(R.id.tv_name, item.name?.let { TrackNameFormatter.format(it) })
        // On TV, focusability is reset and a focus drawable is set as the row's foreground.
        if (DeviceUtil.isTv(CommonApp.instance)) {
            helper.itemView.run {
                isFocusable = false
                isFocusable = true
                foreground = context.getDrawable(R.drawable.focusable_item_background)
            }
        }
        // The caller's hook runs last, with the holder's adapter position.
        onBindAction(item, helper, helper.adapterPosition)
    }

    fun setOnBindAction(action: (TrackItem, BaseViewHolder, Int) -> Unit) {
        onBindAction = action
    }

    private class ItemTypeProvider : BaseMultiTypeDelegate<TrackItem>() {
        /**
         * Returns the same type for every position, so all rows use the one registered layout.
         */
        override fun getItemType(data: List<TrackItem>, position: Int): Int = MediaAudioSubtitleAdapter.itemType
    }
}
