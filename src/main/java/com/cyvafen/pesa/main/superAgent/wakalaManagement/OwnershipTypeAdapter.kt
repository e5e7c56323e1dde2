/*
 * Supplies string items to a spinner through the spinner_country layout, restyling every drop-down
 * row as visible, with a white background, black 20sp text, a 100 px height and multi-line text.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cyvafen.pesa.R

internal class OwnershipTypeAdapter(
    context: Context,
    itemsList: List<String>
) : ArrayAdapter<String>(context, R.layout.spinner_country, itemsList) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        // This is set on every call because convertView may be a recycled row, so whatever
        // visibility it carried gets overwritten.
        view.visibility = View.VISIBLE
        val params = view.layoutParams
        params.height = 100

        view.layoutParams = params
        view.setBackgroundColor(Color.WHITE)

        val textView = view as TextView
        textView.setTextColor(Color.BLACK)
        textView.textSize = 20f

        view.post {
            textView.isSingleLine = false
        }

        return view
    }
}
