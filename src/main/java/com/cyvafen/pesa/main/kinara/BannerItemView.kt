/*
 * Shows one promotional banner entry as a row. It inflates an item layout into itself, loads the
 * popup image, and fills a title and a terms text from either the English or the Swahili fields.
 * The language is chosen on every render call from the stored language preference, so a change in
 * preference applies the next time the row is bound.
 */
package com.cyvafen.pesa.main.kinara

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.PromotionalBannerDetailData
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.loadImage
import com.cyvafen.pesa.setHtmlText

class BannerItemView constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RenderingView<PromotionalBannerDetailData>  {

    init {
        // Inflating with this view as root makes the children findable by id in render.
        LayoutInflater.from(context).inflate(R.layout.kinara_offers_dialog_items, this)
    }

    override fun render(viewState: PromotionalBannerDetailData) {
        val image = findViewById<ImageView>(R.id.kinara_offer_details_image)
        setImage(image, viewState.popUpImage)

        // Only an exact "en_TZ" value selects English; any other value, including another English
        // locale, takes the Swahili branch.
        val languageTemplate = context!!.fromServices {
            preferences.retrieveLanguage().toString() == "en_TZ"
        }
        if(languageTemplate){
            // Null and empty text both fall back: the title shows "----" and the terms line is
            // cleared, so a recycled row never keeps the previous entry's text.
            findViewById<TextView>(R.id.kinara_offer_details_text).text = if(viewState.popUpTextEN!=null && viewState.popUpTextEN!="")setHtmlText(viewState.popUpTextEN) else "----"
            findViewById<TextView>(R.id.kinara_offer_details_tc).text = if(viewState.popupDescriptionEN!=null && viewState.popupDescriptionEN!="")setHtmlText(viewState.popupDescriptionEN) else ""
        }else{
            findViewById<TextView>(R.id.kinara_offer_details_text).text = if(viewState.popUpTextSW!=null && viewState.popUpTextSW!="")setHtmlText(viewState.popUpTextSW) else "----"
            findViewById<TextView>(R.id.kinara_offer_details_tc).text = if(viewState.popupDescriptionSW!=null && viewState.popupDescriptionSW!="")setHtmlText(viewState.popupDescriptionSW) else ""
        }


    }

   private fun setImage(imageView: ImageView, url: String?) {
        loadImage(imageView, url, null, false);
    }
}
