/*
 * Gives every grid item of the packs list a span size of 4.
 */
package com.cyvafen.pesa.billpay

import androidx.recyclerview.widget.GridLayoutManager

class DSTVFragmentPacksSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    /**
     * A non-negative position leaves a remainder from 0 to 6, so it maps to 4; position 9, for
     * example, gives 2 and then 4. A negative position gives a negative remainder and reaches the
     * exception.
     */
    override fun getSpanSize(position: Int) = when (position % 7) {
        0, 1, 2, 3, 4, 5, 6 -> 4
        else -> throw IllegalStateException("internal error")
    }

}
