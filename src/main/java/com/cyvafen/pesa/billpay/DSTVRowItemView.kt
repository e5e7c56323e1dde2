/*
 * Inflates one pack tile and fills it from a single DSTVProduct. The description goes through
 * setHtmlText, the price is shown as given, and the validity line is hidden.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.DSTVProduct
import com.cyvafen.pesa.setHtmlText

class DSTVRowItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LinearLayout(context, attrs) {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.dstv_packs_child_layout, this, true)
        orientation = VERTICAL
    }

    /**
     * Each call looks up the child views again, so calling render again on the same tile replaces
     * the shown product.
     */
    fun render(mModel: DSTVProduct) {

        findViewById<TextView>(R.id.txt_offer_header).text =setHtmlText( mModel.productDesc)
        findViewById<TextView>(R.id.txt_offer_validity).visibility = View.GONE
        findViewById<TextView>(R.id.txt_offer_price).text = mModel.productPrice
    }
}
