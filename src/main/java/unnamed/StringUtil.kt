package unnamed

import com.blankj.utilcode.util.StringUtils

object StringUtil {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = StringUtils.isEmpty(text)
}
