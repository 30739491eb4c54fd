/*
 * Helpers that set up a RecyclerView and a BaseQuickAdapter's item animation.
 */
package me.welvebex.online.home.ext

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/** Sets the adapter's item animation: 0 none, n the n-th of BaseQuickAdapter.AnimationType. */
fun BaseQuickAdapter<*, *>.setAdapterAnimation(mode: Int) {
    // Mode 1 picks the first AnimationType; 0, negatives and values past the last type disable
    // animation.
    val type = BaseQuickAdapter.AnimationType.values().getOrNull(mode - 1)
    animationEnable = type != null
    if (type != null) setAnimationWithDefault(type)
}

fun RecyclerView.setupList(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    // Returns the view so calls can be chained.
    return this
}
