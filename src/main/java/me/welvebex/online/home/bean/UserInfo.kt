package me.welvebex.online.home.bean

/** The signed-in user, as login returns it and CacheUtil stores it (JSON). */
data class UserInfo(val id: String = "")
