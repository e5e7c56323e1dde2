/*
 * Looks up the ScrollView for the flipper's displayed child index in childIndex. When the map has
 * no entry for that index, it returns the money_transfer_scroll view instead and logs an error.
 */
package com.cyvafen.pesa.transfers

import android.widget.ScrollView
import android.widget.ViewAnimator
import android.widget.ViewFlipper
import com.cyvafen.pesa.R
import com.cyvafen.pesa.logError

/**
 * Picks the ScrollView of the displayed child, falling back to the main scroll view
 */
internal class ScrollDownOnKeyboardClosed(
    private val childIndex: Map<Int, ScrollView>, private val fragment: MoneyTransferFragment
    ) : (ViewAnimator) -> ScrollView? {
    /**
     * For example, displayedChild 2 with no key 2 in childIndex takes the fallback.
     */
    override fun invoke(viewAnimator: ViewAnimator) = childIndex.get(
            viewAnimator.findViewById<ViewFlipper>(R.id.flipper).displayedChild
    ) ?: viewAnimator.findViewById<ScrollView>(R.id.money_transfer_scroll).also {
        // Runs only on the fallback path, and also still returns the fallback view.
        logError(com.cyvafen.pesa.domain.logging.Tag(com.cyvafen.pesa.domain.logging.Layer.VIEW, fragment).method("getChildIndexForStep"), NoScrollViewMessage)
    }
}
