package track

/**
 * One audio or subtitle track: [trackIndex] is its place among the player's tracks of its type,
 * [serverIndex] the media server's index of the stream.
 */
data class TrackItem(val name: String?, val description: String?, val serverIndex: Int, val trackIndex: Int)
