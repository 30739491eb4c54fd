/*
 * Serializable data for one library item, holding its titles, ratings, artwork paths and
 * timestamps, with each playable version listed in Media.
 */
package me.welvebex.online.playermodel.data

import java.io.Serializable

/**
 * Country, Director, Genre, Guid, Producer, Rating, Role and Writer are typed List<Any>, so any
 * code that reads their elements must cast each element itself.
 */
data class Metadata(
        val Country: List<Any>,
        val Director: List<Any>,
        val Genre: List<Any>,
        val Guid: List<Any>,
        val Media: List<Media>,
        val Producer: List<Any>,
        val Rating: List<Any>,
        val Role: List<Any>,
        val UltraBlurColors: UltraBlurColors,
        val Writer: List<Any>,
        val addedAt: Int,
        val art: String,
        val index: Int,
        val audienceRating: Double,
        val audienceRatingImage: String,
        val contentRating: String,
        val duration: Int,
        val guid: String,
        val hasPremiumExtras: String,
        val hasPremiumPrimaryExtra: String,
        val key: String,
        val librarySectionID: Int,
        val librarySectionKey: String,
        val librarySectionTitle: String,
        val originalTitle: String,
        val originallyAvailableAt: String,
        val rating: Double,
        val ratingImage: String,
        val ratingKey: String,
        val slug: String,
        val studio: String,
        val summary: String,
        val tagline: String,
        val thumb: String,
        val title: String,
        val type: String,
        val updatedAt: Int,
        val year: Int
) : Serializable
