package unnamed

import android.content.Context
import android.widget.ImageView
import image.ImageLoader

object ImageLoadHelper {
    /** Loads the image off the main thread and shows it with rounded corners, the placeholder until then. */
    @JvmStatic
    fun loadRoundImage(context: Context, url: String?, imageView: ImageView, placeholder: Int, radius: Int) =
        ImageLoader.loadRound(context, url, imageView, placeholder, radius)
}
