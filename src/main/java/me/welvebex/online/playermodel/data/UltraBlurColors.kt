/*
 * Holds four corner colours as strings in a serializable value.
 */
package me.welvebex.online.playermodel.data

import java.io.Serializable

data class UltraBlurColors(
    val bottomLeft: String,
    val bottomRight: String,
    val topLeft: String,
    val topRight: String
) : Serializable
