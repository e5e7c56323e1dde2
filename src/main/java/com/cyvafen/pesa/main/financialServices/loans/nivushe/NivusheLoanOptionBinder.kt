/*
 * Binds one product to an offer tile view: the header comes from the name parsed as HTML, the term
 * and partner name go below it, and the bonus images are hidden.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.responses.NivusheProduct
import com.cyvafen.pesa.shop.URLParcer.URLImageParser

internal object NivusheLoanOptionBinder : (View, NivusheProduct) -> Unit {
    override fun invoke(setup: View, product: NivusheProduct) {
        val productTitle = product.productName

        val rltOfferData = setup.findViewById<RelativeLayout>(R.id.rlt_offers_data)
        rltOfferData.background =
            setup.resources.getDrawable(
                R.drawable.shop_offer_white_background
            )
        setup.findViewById<TextView>(R.id.txt_offer_header).text = productTitle
        // INVISIBLE keeps the bonus images' space in the layout, unlike GONE.
        setup.findViewById<ImageView>(R.id.image_bonus).visibility = View.INVISIBLE
        setup.findViewById<ImageView>(R.id.image_bonus_3).visibility = View.INVISIBLE
        // Passed to fromHtml as the image getter, so image tags in the product name are resolved
        // through it.
        val uriParser = URLImageParser(setup.findViewById<TextView>(R.id.txt_offer_header))
        val html: Spannable

        // From API 24 the overload with flags is used in legacy mode; older versions use the
        // overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(productTitle, Html.FROM_HTML_MODE_LEGACY, uriParser, null) as Spannable
        } else {
            html = Html.fromHtml(productTitle, uriParser, null) as Spannable
        }

        // Replaces the plain name set above with the parsed HTML.
        setup.findViewById<TextView>(R.id.txt_offer_header).setText(html)

        setup.findViewById<TextView>(R.id.txt_offer_price).text =
            product.term ?: ""
        setup.findViewById<TextView>(R.id.txt_offer_validity).text = product.partnerName
    }
}
