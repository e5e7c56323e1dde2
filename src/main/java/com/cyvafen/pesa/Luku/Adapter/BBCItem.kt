/*
 * Turns one HTML string into a single row, a blue tick icon beside styled text, inside the
 * inflated bbc_item layout. render parses the HTML into a new TextView with a URLImageParser as
 * image getter, picks the icon size from the screen height, and wraps icon and text in a
 * vertically centred LinearLayout. That row then replaces whatever lnr_prod_desc_hbb held, so
 * nothing carries over between calls.
 */
package com.cyvafen.pesa.Luku.Adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.shop.URLParcer.URLImageParser

class BBCItem constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs), RenderingView<String> {

    init {
        // Inflating with this as root attaches the layout's children to this view, which is what
        // lets render find lnr_prod_desc_hbb.
        LayoutInflater.from(context).inflate(R.layout.bbc_item, this)
    }

    /**
     * Each call replaces the row in lnr_prod_desc_hbb, so a recycled holder shows only its new item.
     */
    override fun render(viewState: String) {
        val tv = TextView(context)
        // The image getter is tied to tv, the same TextView that receives the span below;
        // Html.fromHtml calls it for each img tag.
        val imageParser = URLImageParser(tv)
        val htmlSpan: Spannable
        // The overload taking a mode flag exists only from API 24 (N); older devices use the
        // getter-only overload, and FROM_HTML_MODE_LEGACY keeps both paths parsing alike.
        htmlSpan = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(viewState, Html.FROM_HTML_MODE_LEGACY, imageParser, null) as Spannable
        } else {
            Html.fromHtml(viewState, imageParser, null) as Spannable
        }

        tv.text = htmlSpan

        tv.setTextColor(resources.getColor(R.color.dark_blue))
        tv.textSize = 16f
        val rowParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        val textParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        // LayoutParams sizes are raw pixels. At screenHeightDp 600 the icon stays 50x50 with
        // margins 20,9,5,14; at 500 or 400 it becomes 15x15 with margins 20,11,5,10.
        var iconParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(50,50)
        val dm = resources.configuration
        // shorter screens get a smaller icon
        if (dm.screenHeightDp >= 580){
            iconParams.setMargins(20, 9, 5, 14)
        }else if (dm.screenHeightDp>= 480){
            iconParams = LinearLayout.LayoutParams(15,15)
            iconParams.setMargins(20, 11, 5, 10)
        }else {
            iconParams = LinearLayout.LayoutParams(15,15)
            iconParams.setMargins(20, 11, 5, 10)
        }

        // A new LinearLayout defaults to horizontal, so the icon sits left of the text.
        val lyt_cat = LinearLayout(context)
        lyt_cat.gravity = Gravity.CENTER_VERTICAL
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.tick_blue)
        lyt_cat.addView(imageView, iconParams)
        lyt_cat.addView(tv, textParams)

        findViewById<LinearLayout>(R.id.lnr_prod_desc_hbb).removeAllViews()
        findViewById<LinearLayout>(R.id.lnr_prod_desc_hbb).addView(lyt_cat, rowParams)
    }
}
