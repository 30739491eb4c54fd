/*
 * Keeps the signed-in user and a few app flags in the MMKV store with ID "app", opening it on
 * every call. The user is stored as Gson JSON, and setUser also sets the login flag so both change
 * together.
 */
package me.welvebex.online.home.util

import android.text.TextUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import me.welvebex.online.home.bean.UserInfo

object CacheUtil {

    fun getUser(): UserInfo? {
        val userStr = MMKV.mmkvWithID("app").decodeString("user");
        // A null or empty string counts as no user, which covers the empty string that
        // setUser(null) writes.
        if (TextUtils.isEmpty(userStr)){
            return null
        }
        return Gson().fromJson(userStr,UserInfo::class.java)
    }

    fun setUser(userInfo :UserInfo?){
        if (userInfo==null){
            // Writes an empty string rather than removing the key, and getUser reads that back as
            // null.
            MMKV.mmkvWithID("app").encode("user", "");
            setLogin(false)
        }else{
            MMKV.mmkvWithID("app").encode("user", Gson().toJson(userInfo));
            setLogin(true)
        }
    }

    fun setLogin(login: Boolean){
        MMKV.mmkvWithID("app").encode("login", login);
    }

    fun isLogin():Boolean{
        return MMKV.mmkvWithID("app").decodeBool("login", false);
    }


    fun setTop(top: Boolean): Boolean {
        return MMKV.mmkvWithID("app").encode("top", top)
    }

    fun setSameVersionCode(isSameVersionCode: Int): Boolean {
        return MMKV.mmkvWithID("app").encode("isSameVersionCode", isSameVersionCode)
    }

    fun setAgreePrivacy(isAgreePrivacy: Boolean):Boolean{
        return MMKV.mmkvWithID("app").encode("isAgreePrivacy",isAgreePrivacy)
    }

    fun isAgreePrivacy():Boolean{
        return MMKV.mmkvWithID("app").decodeBool("isAgreePrivacy",false)
    }

    fun getSameVersionCode():Int{
        // Returns -1 when the value was never set.
        return MMKV.mmkvWithID("app").decodeInt("isSameVersionCode",-1)
    }

    enum class MainServerType {
        STORAGE_SERVER,
        MEDIA_SERVER
    }

    fun getServerType(): String? {
        // Falls back to the name of MEDIA_SERVER when nothing is stored, and setServerType stores
        // any string, not only enum names.
        return MMKV.mmkvWithID("app").decodeString("server_type", MainServerType.MEDIA_SERVER.name)
    }

    fun setServerType(type: String): Boolean {
        return MMKV.mmkvWithID("app").encode("server_type", type)
    }
}
