/*
 * Adapts a string list for a spinner on the spinner_country layout; the base class reuses or
 * inflates each drop-down row, which is then recoloured and resized here.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cyvafen.pesa.R

internal class ContactTypeAdapter(
    context: Context,
    itemsList: List<String>
) : ArrayAdapter<String>(context, R.layout.spinner_country, itemsList) {

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view = super.getDropDownView(position, convertView, parent)

        view.visibility = View.VISIBLE

        val params = view.layoutParams
        params.height = 100

        view.layoutParams = params
        view.setBackgroundColor(Color.WHITE)

        // An ArrayAdapter created without a text-view id treats the row root as a TextView, so
        // this cast holds only while spinner_country's root is one.
        val textView = view as TextView
        textView.setTextColor(Color.BLACK)
        // The Kotlin textSize setter takes scaled pixels, so 20f means 20sp and follows the user's
        // font scale.
        textView.textSize = 20f

        view.post { textView.isSingleLine = false }

        return view
    }
}
