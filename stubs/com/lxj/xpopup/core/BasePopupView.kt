package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Stand-in for XPopup's popup views (XPopup is not served): show() inflates getImplLayoutId() into
 * this view, lays it over the activity's content and calls onCreate() once, the first time.
 */
abstract class BasePopupView(context: Context) : FrameLayout(context) {
    private var created = false

    abstract fun getImplLayoutId(): Int

    /** Where the popup's content sits over the activity. */
    protected open val contentGravity: Int = Gravity.CENTER

    protected open fun onCreate() {}

    open fun show(): BasePopupView {
        if (isShow()) return this
        if (!created) {
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            (getChildAt(0).layoutParams as LayoutParams).gravity = contentGravity
        }
        val content = findActivity(context).findViewById<ViewGroup>(android.R.id.content)
        content.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (!created) {
            created = true
            onCreate()
        }
        return this
    }

    open fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    fun isShow(): Boolean = parent != null

    private fun findActivity(context: Context): Activity =
        context as? Activity ?: findActivity((context as ContextWrapper).baseContext)
}

abstract class DrawerPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity = Gravity.START
}

abstract class AttachPopupView(context: Context) : BasePopupView(context)

abstract class BottomPopupView(context: Context) : BasePopupView(context) {
    override val contentGravity = Gravity.BOTTOM

    /** The content's greatest height in pixels; 0 leaves it unbounded. */
    open fun getMaxHeight(): Int = 0

    override fun measureChildWithMargins(child: android.view.View, widthSpec: Int, widthUsed: Int, heightSpec: Int, heightUsed: Int) {
        val maxHeight = getMaxHeight()
        val height = if (maxHeight > 0) {
            MeasureSpec.makeMeasureSpec(minOf(MeasureSpec.getSize(heightSpec), maxHeight), MeasureSpec.AT_MOST)
        } else heightSpec
        super.measureChildWithMargins(child, widthSpec, widthUsed, height, heightUsed)
    }
}
