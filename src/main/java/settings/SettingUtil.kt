/*
 * Reads settings kept in the MMKV store "settings"; the list mode is 0 when unset.
 */
package settings

import com.tencent.mmkv.MMKV

object SettingUtil {
    /** The list animation chosen in settings: 0 none, n the n-th of BaseQuickAdapter.AnimationType. */
    fun getListMode(): Int = MMKV.mmkvWithID("settings").decodeInt("list_mode", 0)
}
