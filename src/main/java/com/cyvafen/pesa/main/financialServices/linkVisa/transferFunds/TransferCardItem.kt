/*
 * A list row that shows one card's number. When the row is tapped, it saves that number in
 * preferences and then opens the funds-transfer screen. The constructor inflates the row layout
 * into this view so that render() can find the child views by id.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.transferFunds

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.responses.CardEnquiryDetails
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

class TransferCardItem(context: Context, attr: AttributeSet? = null) :
        LinearLayout(context, attr), RenderingView<CardEnquiryDetails> {
    init {
        LayoutInflater.from(context).inflate(R.layout.visa_card_select_item, this)

    }

    override fun render(viewState: CardEnquiryDetails) {
        findViewById<TextView>(R.id.card_name).apply {
            text = viewState.CardNumber
        }
        // Each render call replaces the click listener, so a recycled row always acts on the card
        // it shows now.
        findViewById<LinearLayout>(R.id.cardLayout).setOnClickListener {
            context.fromServices {
                preferences.saveCardNumber(viewState.CardNumber)
            }
            context?.inMainActivity {
                navigator.goTo(getString(R.string.api_name_visa_card_transfer_funds), null)
            }
        }
    }
}
