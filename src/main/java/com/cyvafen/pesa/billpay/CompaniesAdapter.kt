/*
 * Adapter that renders favouritable companies as rows, each showing the name followed by the id in
 * grey parentheses. A remove icon appears only for favourites and passes its company to
 * deregisterClicked. Items are told apart by id.
 */
package com.cyvafen.pesa.billpay

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cyvafen.pesa.BaseAdapter
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.billpay.FavoritableCompany
import com.cyvafen.pesa.onlyShowIf

class CompaniesAdapter(context: Context, private val deregisterClicked: (FavoritableCompany) -> Unit) : BaseAdapter<FavoritableCompany, String?>(context, R.layout.billpay_company_item) {
    /**
     * The identity key is id, so each company counts as its own
     * item.
     */
    override fun recognizeItemIdentityBy(item: FavoritableCompany) = item.id
    override fun render(view: View, item: FavoritableCompany) {
        (view.findViewById<View>(R.id.company_name) as? TextView)?.let {
                    val pedingStart = " <a><font color='#757575'>( "
                    val closingFont = " ) </font> </a>"
                    // For name Water and id 123 this builds "Water <a><font color='#757575'>( 123
                    // ) </font> </a>", so the id renders grey.
                    val spanned =  "${item.name}${pedingStart}${item.id}$closingFont"
                    // API 24 and above take the compact mode flag; older versions only have the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) it.text = Html.fromHtml(spanned, Html.FROM_HTML_MODE_COMPACT)
                    else @Suppress("DEPRECATION") it.text = Html.fromHtml(spanned)
                }
        // Visibility is set on every bind, so recycled rows never keep the icon from a previous
        // favourite.
        view.findViewById<ImageView>(R.id.remove_favorite).apply {
            onlyShowIf(item.isFavorite)
            setOnClickListener { deregisterClicked(item) }
        }
    }

}
