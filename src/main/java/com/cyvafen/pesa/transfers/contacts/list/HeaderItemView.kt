/*
 * Section header row that inflates the contact picker header layout into itself and shows a
 * Header's initial in its caption TextView; getText reads that caption back as a string.
 */
package com.cyvafen.pesa.transfers.contacts.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.transfers.contacts.Header

class HeaderItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), RenderingView<Header> {

    init {
        LayoutInflater.from(context).inflate(R.layout.contact_picker_header, this)
    }

    override fun render(viewState: Header) {
        // The caption is found again on each call instead of being kept in a field.
        findViewById<TextView>(R.id.caption).text = viewState.initial.toString()
    }

    fun getText() = findViewById<TextView>(R.id.caption).text.toString()
}
