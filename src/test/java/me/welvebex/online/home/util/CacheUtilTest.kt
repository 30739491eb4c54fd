/*
 * Checks CacheUtil in one pass. It first reads the defaults on a fresh store, then reads back each
 * value through its getter after setting it.
 */
package me.welvebex.online.home.util

import me.welvebex.online.home.bean.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CacheUtilTest {

    @Test
    fun storesUserFlagsAndServerType() {
        assertNull(CacheUtil.getUser())
        assertEquals("MEDIA_SERVER", CacheUtil.getServerType())
        assertEquals(-1, CacheUtil.getSameVersionCode())
        assertFalse(CacheUtil.isAgreePrivacy())

        CacheUtil.setUser(UserInfo("u1"))
        assertEquals(UserInfo("u1"), CacheUtil.getUser())
        // Login state follows the stored user: setting one logs in, and null clears both the user
        // and the login.
        assertTrue(CacheUtil.isLogin())
        CacheUtil.setUser(null)
        assertNull(CacheUtil.getUser())
        assertFalse(CacheUtil.isLogin())

        // The server type is stored as the enum constant's name and read back as that string.
        CacheUtil.setServerType(CacheUtil.MainServerType.STORAGE_SERVER.name)
        CacheUtil.setSameVersionCode(3)
        CacheUtil.setAgreePrivacy(true)
        assertEquals("STORAGE_SERVER", CacheUtil.getServerType())
        assertEquals(3, CacheUtil.getSameVersionCode())
        assertTrue(CacheUtil.isAgreePrivacy())
    }
}
