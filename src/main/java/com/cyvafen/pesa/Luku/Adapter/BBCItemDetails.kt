/*
 * Renders an HTML string straight into the hbb_amount TextView of the inflated bbc_item_details
 * layout, with a URLImageParser bound to that same TextView as image getter. Each call overwrites
 * the previous text, so no state is kept between calls.
 */
package com.cyvafen.pesa.Luku.Adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.shop.URLParcer.URLImageParser

class BBCItemDetails constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), RenderingView<String> {

    init {
        LayoutInflater.from(context).inflate(R.layout.bbc_item_details, this)
    }

    override fun render(viewState: String) {

        val imageParser = URLImageParser(findViewById<TextView>(R.id.hbb_amount))
        val htmlSpan: Spannable
        // Same API 24 split as the row renderers, with both branches parsing in legacy mode.
        htmlSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(viewState, Html.FROM_HTML_MODE_LEGACY, imageParser, null) as Spannable
        } else {
            Html.fromHtml(viewState, imageParser, null) as Spannable
        }

        findViewById<TextView>(R.id.hbb_amount).text = htmlSpan
    }
}
