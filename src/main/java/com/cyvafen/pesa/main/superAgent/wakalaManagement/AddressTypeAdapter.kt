/*
 * Feeds a list of strings to a spinner through the spinner_country layout, and restyles every
 * drop-down row as black 20sp text on white at a fixed height.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cyvafen.pesa.R

internal class AddressTypeAdapter(
    context: Context,
    itemsList: List<String>
) : ArrayAdapter<String>(context, R.layout.spinner_country, itemsList) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)

        view.visibility = View.VISIBLE
        val params = view.layoutParams
        // The height is in raw pixels, so rows stay 100 px tall on every screen density; assigning
        // layoutParams back below is what applies it.
        params.height = 100

        view.layoutParams = params
        view.setBackgroundColor(Color.WHITE)

        val textView = view as TextView
        textView.setTextColor(Color.BLACK)
        textView.textSize = 20f
        view.post { textView.isSingleLine = false }
        return view
    }
}
