/*
 * Builds one shop offer card by inflating the offer item layout into this vertical LinearLayout
 * and filling it from one of two models. Construction sets up the card once, and either render
 * overload then fills it. Both overloads show the header as HTML through Html.fromHtml, with
 * URLImageParser resolving any embedded images against the header TextView. The BundleOfferData
 * overload runs its tag, kinara, video and "Video" header branches in sequence, so a later branch
 * overrides the visibility, text size or image an earlier one set. Sub-header views are appended
 * to lnr_offer_sub_header rather than replaced, so rendering the same view twice stacks them.
 */
package com.cyvafen.pesa.shop.buybundleNew

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.Html.FROM_HTML_MODE_LEGACY
import android.text.Spannable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.responses.LendMeBundleDetails
import com.cyvafen.pesa.shop.URLParcer.URLImageParser

/**
 * isMore defaults to false but must not be null, because init dereferences it with !!.
 */
class BuybundleOffersRowItemViewMore @JvmOverloads constructor(context: Context, isMore: Boolean? = false, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.shop_offer_child_item, this, true)
        orientation = VERTICAL
        if(isMore!!){
            val params = findViewById<ConstraintLayout>(R.id.rlt_offers_data).layoutParams
            // Converts 100 dp to pixels and rounds to the nearest whole pixel; at density 2.0 this
            // is 200.5, which truncates to 200.
            params.width = (100 * context.resources.displayMetrics.density + 0.5f).toInt();
            findViewById<ConstraintLayout>(R.id.rlt_offers_data).layoutParams = params
        }
    }

    fun render(mModel: BundleOfferData) {

        // isBluebackground must be non-null. The background chosen here is replaced when
        // kinaraOffer is set.
        if (mModel.isBluebackground!!) findViewById<ConstraintLayout>(R.id.rlt_offers_data).setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_blue_background)) else findViewById<ConstraintLayout>(R.id.rlt_offers_data).setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_white_background))

        findViewById<RelativeLayout>(R.id.rlt_offers_data_video).visibility = View.GONE


        findViewById<TextView>(R.id.txt_offer_header).text = mModel.productNameHTML

        // Holds the HTML source parsed into the header at the end of this method. Each branch
        // below may overwrite it, and the last branch to run wins.
        var productName:String = "";
        findViewById<ImageView>(R.id.image_bonus).visibility = View.INVISIBLE
        Log.e("OfferTag-Render",""+mModel.kinaraOffer)
        if(mModel.offerTag != null){
            findViewById<ImageView>(R.id.image_bonus).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_offer_header).ellipsize = TextUtils.TruncateAt.END
            findViewById<TextView>(R.id.txt_offer_header).isSingleLine = true
            findViewById<ImageView>(R.id.image_bonus).loadImage(mModel.offerTag, null, false)
            // Keeps only the text before the first "+", so "1GB + 100 SMS" becomes "1GB ". The
            // header is limited to one ellipsized line.
            productName = mModel.productNameHTML!!.split("+")[0]
        }else{
            productName = mModel.productNameHTML!!
            findViewById<ImageView>(R.id.image_bonus).visibility = View.INVISIBLE
        }
        // Kinara offers get a dark background, white header and validity text, a narrower header
        // and the kinara image in image_bonus_3.
        if (mModel.kinaraOffer != null) {
            val density = context.resources.displayMetrics.density
            findViewById<TextView>(R.id.txt_offer_header).textSize = 13f
            findViewById<ConstraintLayout>(R.id.rlt_offers_data).setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_dark_blue_kinara_background))
            findViewById<TextView>(R.id.txt_offer_header).setTextColor(Color.WHITE);
            findViewById<TextView>(R.id.txt_offer_validity).setTextColor(Color.WHITE);
            findViewById<TextView>(R.id.txt_offer_price).setTextColor(resources.getColor(R.color.kinara_dark_blue))
            findViewById<LinearLayout>(R.id.lnr_bottom).setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_blue_kinara_background))
            findViewById<ImageView>(R.id.image_bonus_3).visibility = View.VISIBLE;
            if(mModel.offerTag != null){
                findViewById<TextView>(R.id.txt_offer_header).ellipsize = TextUtils.TruncateAt.END
                findViewById<TextView>(R.id.txt_offer_header).isSingleLine = true
                productName = mModel.productNameHTML!!.split("+")[0]
            }else {
                // With two words or fewer, productName keeps its earlier value. For "Daily 1GB
                // Bundle" it becomes "Daily 1GB\nBundle". Empty pieces from repeated spaces are
                // skipped and do not advance i.
                var i = 0;
                val coll = mModel.productNameHTML!!.split(" ")
                val len = coll.size
                // Joins the words with spaces, starting a new line at the third word
                if (len > 2) {
                    for (arg in coll) {
                        arg.trim()
                        if (arg.length > 0) {
                            if (i == 0) {
                                productName = arg
                            } else {
                                if (i == 2) productName += "\n" + arg else productName += " " + arg
                            }
                            i++
                        }
                    }
                }

            }

            val params = findViewById<TextView>(R.id.txt_offer_header).layoutParams
            // Narrows the header to 67 dp so the image in image_bonus_3 fits beside it.
            params.width = (67 * context.resources.displayMetrics.density + 0.5f).toInt();
            findViewById<TextView>(R.id.txt_offer_header).layoutParams = params


            findViewById<ImageView>(R.id.image_bonus_3).loadImage(mModel.kinaraOffer, null, false)
        }

        // Repeats the kinara header handling without the colour changes. When both offers are set,
        // the video image is loaded last and takes image_bonus_3.
        if (mModel.videoOffer != null) {

            val density = context.resources.displayMetrics.density
            findViewById<ImageView>(R.id.image_bonus_3).visibility = View.VISIBLE;

            if(mModel.offerTag != null){
                findViewById<TextView>(R.id.txt_offer_header).ellipsize = TextUtils.TruncateAt.END
                findViewById<TextView>(R.id.txt_offer_header).isSingleLine = true
                productName = mModel.productNameHTML!!.split("+")[0]
            }else {
                var i = 0;
                val coll = mModel.productNameHTML!!.split(" ")
                val len = coll.size
                // Joins the words with spaces, starting a new line at the third word
                if (len > 2) {
                    for (arg in coll) {
                        arg.trim()
                        if (arg.length > 0) {
                            if (i == 0) {
                                productName = arg
                            } else {
                                if (i == 2) productName += "\n" + arg else productName += " " + arg
                            }
                            i++
                        }
                    }
                }

            }

            val params = findViewById<TextView>(R.id.txt_offer_header).layoutParams
            params.width = (67 * context.resources.displayMetrics.density + 0.5f).toInt();
            findViewById<TextView>(R.id.txt_offer_header).layoutParams = params


            findViewById<ImageView>(R.id.image_bonus_3).loadImage(mModel.videoOffer, null, false)
        }

        // With neither offer image set, the slot stays INVISIBLE and so still occupies layout
        // space.
        if (mModel.kinaraOffer == null && mModel.videoOffer == null) {
            findViewById<ImageView>(R.id.image_bonus_3).visibility = View.INVISIBLE
        }

        // Matches "Video" ignoring case. It resets the header size to 14sp, hides the video
        // container and shows image_bonus_3 only when videoOffer is set.
        if (mModel.headerName.equals("Video", true)) {
            findViewById<TextView>(R.id.txt_offer_header).textSize = 14f


            findViewById<ConstraintLayout>(R.id.rlt_offers_data).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlt_offers_data_video).visibility = View.GONE
            findViewById<ImageView>(R.id.image_bonus_3).visibility = View.GONE;

            if (mModel.videoOffer == null)
                findViewById<ImageView>(R.id.image_bonus_3).visibility = View.GONE
            else {
                findViewById<ImageView>(R.id.image_bonus_3).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_bonus_3).loadImage(mModel.videoOffer, null, false)
            }
        }

        // Passed as the ImageGetter, so <img> tags in the header HTML are loaded into this
        // TextView.
        val productObj = URLImageParser(findViewById<TextView>(R.id.txt_offer_header))


        // API 24 and later require a flags argument. FROM_HTML_MODE_LEGACY keeps the same parsing
        // as the older overload.
        val htmlSpann = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(productName, FROM_HTML_MODE_LEGACY, productObj, null) as Spannable

        } else {
            Html.fromHtml(productName, productObj, null) as Spannable
        }


        findViewById<TextView>(R.id.txt_offer_header).text = htmlSpann

        // mainBalance must be non-null and contain at least one space, because both index 0 and
        // index 1 are read for the video header below.
        val detailText = mModel.mainBalance!!.split(" ")

        // Matches "VIP" anywhere in mainBalance, ignoring case. This method only ever makes the
        // VIP row visible.
        if(mModel.mainBalance!!.contains("VIP",true)){
            findViewById<LinearLayout>(R.id.lyt_vip_video).visibility = View.VISIBLE

        }



        findViewById<TextView>(R.id.txt_offer_header_video).text = (detailText.get(0) + " " + detailText.get(1))

        findViewById<TextView>(R.id.txt_offer_price).text = mModel.title
        findViewById<TextView>(R.id.txt_offer_validity).text = mModel.validity


        // The video variants of the price and validity fields mirror the regular ones.
        findViewById<TextView>(R.id.txt_offer_price_vide).text = mModel.title
        findViewById<TextView>(R.id.txt_offer_validity_video).text = mModel.validity


        val offerData = mModel.offerData
        if (offerData != null) {
            for (item in offerData) {

                // Drops only entries exactly equal to "SMS", case-sensitive. Every other entry
                // becomes a blue 14sp TextView appended to the sub-header.
                if (item != "SMS") {
                    val txtSubheader = TextView(context)
                    txtSubheader.text = item
                    txtSubheader.setTextColor(resources.getColor(R.color.blue))
                    txtSubheader.textSize = 14f
                    findViewById<LinearLayout>(R.id.lnr_offer_sub_header).addView(txtSubheader)
                }
            }
        }
    }

    /**
     * Fills the same card for a LendMe bundle with a fixed blue background. It leaves the offer
     * images hidden and sets no video header or video price.
     */
    fun render(mModel: LendMeBundleDetails) {

        findViewById<ConstraintLayout>(R.id.rlt_offers_data).setBackgroundDrawable(resources.getDrawable(R.drawable.shop_offer_blue_background))
        findViewById<RelativeLayout>(R.id.rlt_offers_data_video).visibility = View.GONE
        // joinToString(limit = 3) takes up to three names separated by ", " and appends "..." when
        // there are more. The commas then become <br/>, so ["A","B","C","D"] gives "A<br/> B<br/>
        // C<br/> ...". A comma inside a name also becomes a line break.
        var stringArrayList = if(mModel.name != null) mModel.name!!.joinToString(limit = 3).replace(",","<br/>") else ""
        // This raw text is replaced by the parsed HTML a few lines later.
        findViewById<TextView>(R.id.txt_offer_header).text = stringArrayList
        findViewById<ImageView>(R.id.image_bonus).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.image_bonus).visibility = View.INVISIBLE


        val productObj = URLImageParser(findViewById<TextView>(R.id.txt_offer_header))


        val htmlSpann = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(stringArrayList, FROM_HTML_MODE_LEGACY, productObj, null) as Spannable

        } else {
            Html.fromHtml(stringArrayList, productObj, null) as Spannable
        }
        findViewById<TextView>(R.id.txt_offer_header).text = htmlSpann
        // Only the regular validity and the video validity are set here. The video price keeps
        // whatever text it already had.
        findViewById<TextView>(R.id.txt_offer_price).text = mModel.price
        findViewById<TextView>(R.id.txt_offer_validity).text = mModel.validity
        findViewById<TextView>(R.id.txt_offer_validity_video).text = mModel.validity


    }
}
