/*
 * Draws one recipient row from the contact_picker_list_item layout: render fills the name and
 * number text and loads the photo into the image view, with a placeholder drawable. The layout is
 * inflated into this view at construction, so render can find its children at any time after that.
 */
package com.cyvafen.pesa.transfers.contacts.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.loadImage

class ContactPickerItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs),
    RenderingView<Recipient> {

    init {
        LayoutInflater.from(context).inflate(R.layout.contact_picker_list_item, this)
    }

    override fun render(viewState: Recipient) {
        findViewById<TextView>(R.id.name).text = viewState.fullName
        findViewById<TextView>(R.id.number).text = viewState.number
        findViewById<ImageView>(R.id.image).loadImage(viewState.photo, R.drawable.user_placeholder)
    }
}
