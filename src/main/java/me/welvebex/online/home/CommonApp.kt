/*
 * Stores the Application for static access and initialises Utils and MMKV at startup.
 */
package me.welvebex.online.home

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV

class CommonApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Must run before any getContext call; reading instance earlier throws
        // UninitializedPropertyAccessException.
        instance = this
        Utils.init(this)
        MMKV.initialize(this)
    }

    companion object {
        @JvmStatic
        lateinit var instance: CommonApp
            private set

        @JvmStatic
        fun getContext(): Context = instance

        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext
    }
}
