package unnamed

import com.blankj.utilcode.util.ScreenUtils

object ScreenUtil {
    @JvmStatic
    fun getScreenHeight(): Int = ScreenUtils.getScreenHeight()
}
