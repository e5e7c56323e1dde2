/*
 * Displays one information list item from an appInfoMenu. render loads the icon from the cached
 * selfcare icon base URL joined with the item's icon path, then sets the title and short
 * description. Either text shows a dashed placeholder when it is null or empty. The constructor
 * inflates the item layout into this view first, because render finds its child views by id.
 */
package com.cyvafen.pesa.tigoapp.information

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.appInfoMenu
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.loadImage

class informationitemView : LinearLayout, RenderingView<appInfoMenu> {
    override fun render(viewState: appInfoMenu) {
        setImage(findViewById(R.id.img_icon_statement),context.fromServices { getCachedParameters.baseUrls.selfcareIcons } + viewState.icon)
        // Null and empty titles both show "-----", while a title of only spaces is shown
        // unchanged; the description on the next line follows the same rule.
        findViewById<TextView>(R.id.txt_estatement_name).text = if (viewState.title == null || viewState.title == "") {"-----"}else{viewState.title}
        findViewById<TextView>(R.id.txt_shortdesc).text = if (viewState.shortDesc == null || viewState.shortDesc == ""){"-----"}else{viewState.shortDesc}

    }
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs){


        LayoutInflater.from(context).inflate(R.layout.tigoapp_information_item, this)

    }
    private fun setImage(imageView: ImageView, photoUrl: String) {
        loadImage(imageView,photoUrl, null, false)

    }





}
