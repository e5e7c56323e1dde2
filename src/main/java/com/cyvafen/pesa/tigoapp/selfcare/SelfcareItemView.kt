/*
 * Shows one self-care menu entry as an icon, a title and a short description, inflated from
 * tigoapp_selfcare_item into this LinearLayout; both adapters create it and call render on each
 * bind.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.requests.selfcareMenu
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.loadImage

import kotlinx.android.synthetic.main.tigoapp_selfcare_item.view.*

class SelfcareItemView(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), RenderingView<selfcareMenu> {

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.tigoapp_selfcare_item, this)



    }

    @SuppressLint("SetTextI18n")
    override fun render(viewState: selfcareMenu) {

        // The icon URL is the selfcareIcons base URL from the cached service parameters, followed
        // by the entry's icon path.
        setImage(img_icon_selfcare, context!!.fromServices { cachedParameters?.baseUrls?.selfcareIcons } + viewState.icon)
        // A null or empty title or short description is shown as "-----".
        txt_selfcare_menu_name.text = if(viewState.title != null && viewState.title != "")  viewState.title else "-----"
        txt_shortdesc.text = if(viewState.shortDesc != null && viewState.shortDesc != "")  viewState.shortDesc else "-----"
    }

    private fun setImage(imageView: ImageView, url: String) {
        imageView.loadImage(url, null, false)
    }
}
