/*
 * Renders a bill-pay company row: the company name followed by its id in grey parentheses, and a
 * remove-favorite icon shown only for favorites that passes the row's company to deregisterClicked
 * when tapped. Rows are matched by company id.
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

class FavCompaniesAdapter(context: Context, private val deregisterClicked: (FavoritableCompany) -> Unit) : BaseAdapter<FavoritableCompany, String?>(context, R.layout.billpay_company_item) {
    override fun recognizeItemIdentityBy(item: FavoritableCompany): String? {
        return item.id
    }

    override fun render(view: View, item: FavoritableCompany) {
        (view.findViewById(R.id.company_name) as? TextView)?.let {
            val name = item.name + " <a><font color='#757575'>( ${item.id} ) </font> </a>"
            // The Html.fromHtml overload that takes a mode flag exists only from API 24 (N); older
            // devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                it.text = Html.fromHtml(name, Html.FROM_HTML_MODE_COMPACT)
            } else {
                it.text = Html.fromHtml(name)
            }
        }

        val favrite_icon = view.findViewById(R.id.remove_favorite) as ImageView
        onlyShowIf(favrite_icon, item.isFavorite)
        // The listener is set again on every render, so a reused view reports the company it was
        // last bound to.
        favrite_icon.setOnClickListener { deregisterClicked.invoke(item) }


    }
}
