/*
 * Renders one bundle offer as a card: it picks a blue or white background, builds a title string,
 * optionally shows an offer tag image and a Kinara-styled variant, then parses the title as HTML
 * and lists the offer's network entries. The title string passes through several branches that may
 * replace it before a single Html.fromHtml call sets the header, with URLImageParser handling
 * embedded images. render appends network TextViews to lnr_offer_sub_header, so calling it again
 * on the same view adds them a second time.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.shop.URLParcer.URLImageParser
import kotlinx.android.synthetic.main.shop_offer_child_item.view.*

class BuybundleOffersRowItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        val mInflater: LayoutInflater = LayoutInflater.from(context)
        mInflater.inflate(com.cyvafen.pesa.R.layout.shop_offer_child_item, this, true)
        orientation = LinearLayout.VERTICAL
    }

    fun render(mModel: BundleOfferData) {
        // Throws if isBluebackground is null; the Kinara branch below can replace this background.
        if (mModel.isBluebackground!!) {
            rlt_offers_data.setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_blue_background))
        } else {
            rlt_offers_data.setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_white_background))
        }

        // This plain text is shown first and is later replaced by the parsed HTML span.
        var str = mModel.myOfferTitleHTML ?: mModel.productNameHTML ?: ""
        txt_offer_header.setText(str)

        // To Get the image
        image_bonus.visibility = View.INVISIBLE
        Log.e("OfferTag-Render", "" + mModel.offerTag)

        if (mModel.offerTag != null) {
            image_bonus.visibility = View.VISIBLE
            txt_offer_header.ellipsize = TextUtils.TruncateAt.END
            txt_offer_header.setSingleLine(true)
            image_bonus.loadImage(mModel.offerTag, null, false)
            // With a tag, the title keeps only the part before the first '+', e.g. 'Data
            // 1GB+Bonus' becomes 'Data 1GB'; myOfferTitleHTML must then be non-null.
            str = mModel.myOfferTitleHTML!!.split("+")[0]
        } else {
            str = mModel.myOfferTitleHTML ?: mModel.productNameHTML ?: ""
            image_bonus.visibility = View.INVISIBLE
        }
        //For Kinara Schemecode
        if(mModel.kinaraOffer != null){
            val scaledDensity = context.resources.displayMetrics.scaledDensity
            txt_offer_header.textSize = 13F
            rlt_offers_data.setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_dark_blue_kinara_background))
            txt_offer_header.setTextColor(Color.WHITE)
            txt_offer_validity.setTextColor(Color.WHITE)
            txt_offer_price.setTextColor(resources.getColor(R.color.kinara_dark_blue))
            lnr_bottom.setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_blue_kinara_background))
            image_bonus_3.visibility = View.VISIBLE
            if (mModel.offerTag != null) {
                txt_offer_header.ellipsize = TextUtils.TruncateAt.END
                txt_offer_header.setSingleLine(true)
                str = mModel.myOfferTitleHTML!!.split("+")[0]
            } else {
                // Titles of three or more words are rebuilt with a newline before the third word,
                // e.g. 'Daily 1GB Bundle Offer' becomes 'Daily 1GB\nBundle Offer'; shorter titles
                // keep str from the earlier branch.
                val arr = (mModel.myOfferTitleHTML ?: mModel.productNameHTML ?: "").split(" ")
                if (arr.size > 2) {
                    // Break the title onto a second line before its third word
                    arr.onEachIndexed { index, str_kinara ->
                        str_kinara.trim()
                        when (index) {
                            0 -> str = str_kinara
                            2 -> str = str + "\n" + str_kinara
                            else -> str += " " + str_kinara
                        }
                    }
                }
            }
            val layoutParams = txt_offer_header.layoutParams
            // Fixes the header width at 67dp in pixels, e.g. 201 px at density 3.0.
            layoutParams.width = (67 * context.resources.displayMetrics.density + 0.5f).toInt()
            txt_offer_header.layoutParams = layoutParams
            image_bonus_3.loadImage(mModel.kinaraOffer, null, false)
        }else {
            image_bonus_3.visibility = View.INVISIBLE
        }

        val imageGetter = URLImageParser(txt_offer_header)
        var htmlSpan: Spannable? = null
        // API 24 and above use the overload that takes a mode flag; older releases fall back to
        // the overload without flags.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlSpan = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY, imageGetter, null) as Spannable
        }
        else {
            htmlSpan = Html.fromHtml(str, imageGetter, null) as Spannable
        }
        txt_offer_header.text = htmlSpan

        txt_offer_price.text = mModel.title
        txt_offer_validity.text = mModel.validity
        // Each offerData entry except the exact string SMS becomes a blue 14sp TextView appended
        // under the header; a null list adds nothing.
        mModel.offerData?.forEachIndexed { key, net ->
            if (!net.equals("SMS")) {
                val product = TextView(context)
                product.text = net
                product.setTextColor(resources.getColor(com.cyvafen.pesa.R.color.blue))
                product.textSize = 14F
                lnr_offer_sub_header.addView(product)
            }
        }



    }
}
