package com.belravel.ycticketpurchase_sdk_android.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing for a horizontal list: [spacing] px between items and [edgeSpacing] px before the first
 * and after the last.
 */
class RecyclerViewEdgeDecorator(private val spacing: Int, private val edgeSpacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val itemCount = state.itemCount
        outRect.left = if (position == 0) edgeSpacing else spacing / 2
        outRect.right = if (position == itemCount - 1) edgeSpacing else spacing / 2
    }
}
