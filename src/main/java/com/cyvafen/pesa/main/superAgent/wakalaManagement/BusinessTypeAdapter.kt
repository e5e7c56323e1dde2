/*
 * Backs a spinner with a string list on the spinner_country layout, overriding only the drop-down
 * rows to give them a white background, black 20sp text and a 100 px height.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cyvafen.pesa.R

internal class BusinessTypeAdapter(
    context: Context,
    itemsList: List<String>
) : ArrayAdapter<String>(context, R.layout.spinner_country, itemsList) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)

        view.visibility = View.VISIBLE

        val params = view.layoutParams
        params.height = 100

        view.layoutParams = params
        view.setBackgroundColor(Color.WHITE)

        val textView = view as TextView
        textView.setTextColor(Color.BLACK)
        textView.textSize = 20f

        // This is posted rather than set now, so turning off single-line mode runs after this
        // method returns, letting long labels wrap within the row.
        view.post { textView.isSingleLine = false }

        return view
    }
}
