package me.welvebex.online.diskstorage.data

/**
 * Where and as whom to log in to a storage server. Equal values are equal authorities: SmbClient
 * keys its sessions by them.
 */
data class AuthorityData(
    val host: String,
    val port: Int,
    val username: String,
    val password: String,
    val domain: String,
)
