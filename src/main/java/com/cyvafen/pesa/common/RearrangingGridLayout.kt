package com.cyvafen.pesa.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import androidx.gridlayout.widget.GridLayout

/**
 * A grid of tiles whose children may be moved around (hidden tiles go to the end); saveViews
 * remembers the children in their layout order first.
 */
class RearrangingGridLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GridLayout(context, attrs) {

    private val savedViews = mutableListOf<View>()

    fun saveViews() {
        savedViews.clear()
        savedViews.addAll(children)
    }

    // The tile saved at [index] (layout order) is shown or hidden wherever it stands now.
    fun showViewAtIndex(index: Int) { savedViews.getOrNull(index)?.visibility = View.VISIBLE }

    fun hideViewAtIndex(index: Int) { savedViews.getOrNull(index)?.visibility = View.GONE }
}
