/*
 * Renders one e-statement entry as a row with an icon, a title, a short description and a fee. The
 * icon URL is the cached self-care icon base URL followed by the entry's icon path, and each text
 * field shows "-----" when its value is null or empty.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.eStatementData
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.loadImage

class eStatementitemView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RenderingView<eStatementData> {

    init {
        LayoutInflater.from(context).inflate(R.layout.tigoapp_estatement_item, this)
    }
    override fun render(viewState: eStatementData) {
        val imgIcon= findViewById<ImageView>(R.id.img_icon_statement)
        // The base URL is read from cached parameters through fromServices on each render, and the
        // icon path is appended directly with no separator added.
        setImage(imgIcon,
            context!!.fromServices { getCachedParameters.baseUrls.selfcareIcons
            } + viewState.icon
        );

        val txtName= findViewById<TextView>(R.id.txt_estatement_name);
        txtName.text= if (!viewState.title.isNullOrEmpty()) viewState.title else  "-----";

        val txtDesc= findViewById<TextView>(R.id.txt_shortdesc);
        txtDesc.text= if (!viewState.shortDesc.isNullOrEmpty()) viewState.shortDesc else  "-----";

        val txtFee= findViewById<TextView>(R.id.txt_estatement_fee);
        txtFee.text= if (!viewState.fee.isNullOrEmpty()) viewState.fee else  "-----";
    }
   private fun setImage(imageView:ImageView, url: String){
        imageView.loadImage(url, null, false)
    }
}
