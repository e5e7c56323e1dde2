/*
 * Inflates a one-row layout into itself when built. Each render call logs the given string, makes
 * the content text view visible and puts the string on it through setCustomText.
 */
package com.cyvafen.pesa.main.merchant.eStatement

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.setCustomText

class MerchantMiniStatementItemView constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs),
    RenderingView<String> {

    init {
        // Inflating with this as the root attaches the layout to this LinearLayout, so render can
        // find txt_content with findViewById.
        LayoutInflater.from(context).inflate(R.layout.merchant_last_five_trans_item, this)
    }

    override fun render(viewState: String) {
        Log.e("test", "Test : " + viewState)
        findViewById<TextView>(R.id.txt_content).apply {
            visibility = View.VISIBLE
            setCustomText(text = viewState)
        }
    }
}
