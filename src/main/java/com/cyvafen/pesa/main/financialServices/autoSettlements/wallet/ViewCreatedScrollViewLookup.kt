package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import android.widget.ScrollView
import android.widget.ViewAnimator
import android.widget.ViewFlipper
import com.cyvafen.pesa.R
import com.cyvafen.pesa.logError

/**
 * Both views are looked up under the ViewAnimator passed to invoke, so that animator must contain
 * the flipper.
 */
class ViewCreatedScrollViewLookup(
    private val childIndex: Map<Int, ScrollView>,
    private val fragment: AutoSettlementLinkWalletConfirmationFragment
) : (ViewAnimator) -> ScrollView? {

    // Falls back to the default scroll view when the displayed child has no mapping
    override fun invoke(it: ViewAnimator) = childIndex[it.findViewById<ViewFlipper>(R.id.flipper).displayedChild] ?: it.findViewById<ScrollView>(R.id.money_transfer_scroll).also { scroll ->
        logError(com.cyvafen.pesa.domain.logging.Tag(com.cyvafen.pesa.domain.logging.Layer.VIEW, fragment).method("getChildIndexForStep"), ViewCreatedNoScrollViewMessage)
    }
}
