package videoscale

/**
 * Stand-in for GSYVideoPlayer's GSYVideoType (not served): the scale type every player view lays
 * its video out by — 0 the video's own ratio, 1 16:9, 2 4:3, 4 filling the view (cropped),
 * -4 stretched to the view.
 */
object VideoScaleHelper {
    const val DEFAULT = 0
    const val RATIO_16_9 = 1
    const val RATIO_4_3 = 2
    const val FULL = 4
    const val STRETCH = -4

    /**
     * Only the scale type is kept; GSYVideoType's render type is absent.
     */
    private var scaleType = DEFAULT

    fun setScaleType(type: Int) {
        scaleType = type
    }

    fun getScaleType(): Int = scaleType
}
