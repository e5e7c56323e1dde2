/*
 * Fills an inflated offer card from one OffersResponseItems. The title, description and button
 * text each show "----" when their value is null or empty, and the image URL is handed to
 * loadImage. Child views are looked up on every render call, so the same view can be rendered
 * again with new data.
 */
package com.cyvafen.pesa.main.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.OffersResponseItems
import com.cyvafen.pesa.loadImage

class MainOffersItemView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), RenderingView<OffersResponseItems> {

    init {
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // render find them by id.
        LayoutInflater.from(context).inflate(R.layout.money_fragment_offer_layout, this)
    }

    override fun render(viewState: OffersResponseItems) {
        val titleText = findViewById<TextView>(R.id.offer_title)
        // For example, a null or "" title shows "----", while " " is shown as is.
        titleText.text = if (viewState.offerTitle != null && viewState.offerTitle != "") viewState.offerTitle else "----"

        val descriptionText = findViewById<TextView>(R.id.offer_description)
        descriptionText.text = if (viewState.offerDesc != null && viewState.offerDesc != "") viewState.offerDesc else "----"

        val offerButton = findViewById<Button>(R.id.offer_button)
        offerButton.text = if (viewState.offerButtonText != null && viewState.offerButtonText != "") viewState.offerButtonText else "----"

        val offerImageView = findViewById<ImageView>(R.id.offer_image_view)
        setImage(offerImageView, viewState.offerImageURL)
    }

    private fun setImage(imageView: ImageView, url: String?) {
        // The URL may be null and is passed through unchanged.
        imageView.loadImage(url, null, false)
    }
}
