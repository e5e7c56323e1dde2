/*
 * Shows one Kinara entry as a row, using the same item layout as the banner rows. It loads the
 * entry's image and fills the title and description from the English or Swahili fields. Unlike the
 * banner row, the texts are set as given, without HTML conversion. The language test runs on every
 * render call against the stored preference.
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
import com.cyvafen.pesa.domain.api.responses.KinaraMainDetails
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.loadImage

class KinaraItemView constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RenderingView<KinaraMainDetails>{

    init {
        LayoutInflater.from(context).inflate(R.layout.kinara_offers_dialog_items, this)
    }
    override fun render(viewState: KinaraMainDetails) {
        val image = findViewById<ImageView>(R.id.kinara_offer_details_image)
        setImage(image, viewState.image)

        // Only an exact "en_TZ" value selects English; every other value selects Swahili.
        val languageTemplate = context!!.fromServices {
            preferences.retrieveLanguage().toString() == "en_TZ"
        }
        if(languageTemplate){
            // A null or empty title shows "----" and a missing description clears the line, so
            // recycled rows drop the previous entry's text.
            findViewById<TextView>(R.id.kinara_offer_details_text).text = if(viewState.titleEN!=null && viewState.titleEN!="")viewState.titleEN else "----"
            findViewById<TextView>(R.id.kinara_offer_details_tc).text = if(viewState.descriptoinEN!=null && viewState.descriptoinEN!="")viewState.descriptoinEN else ""
        }else{
            findViewById<TextView>(R.id.kinara_offer_details_text).text = if(viewState.titleSW!=null && viewState.titleSW!="")viewState.titleSW else "----"
            findViewById<TextView>(R.id.kinara_offer_details_tc).text = if(viewState.descriptoinSW!=null && viewState.descriptoinSW!="")viewState.descriptoinSW else ""
        }
    }

    private fun setImage(imageView: ImageView, url: String?) {
        loadImage(imageView, url, null, false);
    }
}
