/*
 * Tests the folder picker's adapter and the folder sort. rows binds one CheckBox per folder, with
 * Movies preselected. A tap, or a D-pad key on TV, should toggle the box and post an add or delete
 * event on AppEventBus, which assertPosted reads after idling the looper. The sort test runs
 * StorageUtil.sortFolders in three modes over plain strings.
 */
package me.welvebex.online.diskstorage

import android.app.UiModeManager
import android.content.res.Configuration
import android.view.KeyEvent
import android.widget.CheckBox
import android.widget.FrameLayout
import me.welvebex.online.diskstorage.data.FolderPathData
import me.welvebex.online.diskstorage.data.StorageData
import me.welvebex.online.diskstorage.ui.adapter.StorageFolderAdapter
import me.welvebex.online.diskstorage.util.StorageUtil
import me.welvebex.online.diskstorage.util.StorageUtil.SortMode
import me.welvebex.online.home.AppEventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StorageFolderTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The share row has an empty name and path, and its label comes out as the share name media.
     */
    private val folders = listOf("Movies", "Shows").map { FolderPathData("media", it, "\\$it", true) } + FolderPathData("media", "", "", true) // a share row

    /** The bound rows of Movies (selected), Shows and the share. */
    private fun rows(): List<CheckBox> {
        // The selection holds its own Movies object, equal in fields to folders[0], so the checked
        // state does not come from identity.
        val adapter = StorageFolderAdapter(StorageData(mutableListOf(FolderPathData("media", "Movies", "\\Movies", true))))
        adapter.setList(folders)
        // Each row gets its own holder, created with a throwaway parent and bound at its position;
        // view type 0 is used for all rows.
        return folders.indices.map { adapter.onCreateViewHolder(FrameLayout(context), 0).apply { adapter.onBindViewHolder(this, it) }.itemView as CheckBox }
    }

    private fun assertPosted(key: String, folder: Int) {
        ShadowLooper.idleMainLooper()
        // Reads the bus's latest event; value!! fails if nothing was posted.
        val event = AppEventBus.getInstance().getEvent().value!!
        // Both the key and the payload are checked, and the payload must be the tapped folder.
        assertEquals(key to folders[folder], event.key to event.data)
    }

    @Test
    fun rowIsCheckedWhenSelectedAndTappingPostsAddOrDelete() {
        val (movies, shows, share) = rows()
        assertEquals(listOf("Movies", "Shows", "media"), listOf(movies.text, shows.text, share.text).map { it.toString() })
        assertEquals(listOf(true, false), listOf(movies.isChecked, shows.isChecked))
        shows.performClick()
        assertPosted("storage_model_folder_add", 1)
        movies.performClick()
        assertPosted("storage_model_folder_delete", 0)
        assertEquals(listOf(false, true), listOf(movies.isChecked, shows.isChecked)) // the tap's own toggle stands
    }

    @Test
    fun onTvDpadRightChecksAndLeftUnchecks() {
        // Sets the UI mode to television before the rows are built.
        shadowOf(context.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val shows = rows()[1]
        // Right, then left, on Shows: the first key checks the box and posts add, and the second
        // unchecks it and posts delete, both for folder index 1.
        for ((key, checked, posted) in listOf(Triple(KeyEvent.KEYCODE_DPAD_RIGHT, true, "add"), Triple(KeyEvent.KEYCODE_DPAD_LEFT, false, "delete"))) {
            shows.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, key))
            assertEquals(checked, shows.isChecked)
            assertPosted("storage_model_folder_$posted", 1)
        }
    }

    @Test
    fun sortFoldersByFolderFirstNameAndExtension() {
        val names = listOf("b.mp4", "README", "a.MKV", "Z", "c.avi")
        // Only Z counts as a folder and every name is its own sort key; each call sorts a fresh
        // copy in place.
        fun sorted(mode: SortMode) = names.toMutableList().also { StorageUtil.sortFolders(it, { n -> n == "Z" }, { n -> n }, mode) }
        // FOLDER_FIRST puts Z ahead, then the rest by name ignoring case, so README lands after
        // c.avi.
        assertEquals(listOf("Z", "a.MKV", "b.mp4", "c.avi", "README"), sorted(SortMode.FOLDER_FIRST))
        // NAME ignores folders and case alike, so Z sorts last.
        assertEquals(listOf("a.MKV", "b.mp4", "c.avi", "README", "Z"), sorted(SortMode.NAME))
        // EXTENSION puts names without an extension first (README, Z), then sorts by extension
        // ignoring case: avi, MKV, mp4.
        assertEquals(listOf("README", "Z", "c.avi", "a.MKV", "b.mp4"), sorted(SortMode.EXTENSION))
    }
}
