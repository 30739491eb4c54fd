package unnamed

import com.blankj.utilcode.util.SizeUtils

object DensityUtil {
    @JvmStatic
    fun dp2px(dp: Float): Int = SizeUtils.dp2px(dp)
}
