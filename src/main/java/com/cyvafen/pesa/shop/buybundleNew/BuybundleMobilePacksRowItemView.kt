/*
 * Inflates a child layout into this vertical LinearLayout; render then fills the header, validity
 * and price texts from one bundle offer, with the price slot taking offertitle.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.setHtmlText
import kotlinx.android.synthetic.main.buy_bundle_mobile_packs_child_layout.view.*

class BuybundleMobilePacksRowItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        val mInflater: LayoutInflater = LayoutInflater.from(context)
        mInflater.inflate(R.layout.buy_bundle_mobile_packs_child_layout, this, true)
        orientation = LinearLayout.VERTICAL
    }

    fun render(mModel: BundleOfferData) {
        // Throws when detailDesc is null or empty, since only its first entry is shown, passed
        // through setHtmlText.
        txt_offer_header.text = setHtmlText(mModel.detailDesc!![0])
        txt_offer_validity.text = mModel.validity
        txt_offer_price.text = mModel.offertitle
    }
}
