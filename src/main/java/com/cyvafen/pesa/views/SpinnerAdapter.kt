/*
 * Array adapter for a Spinner whose backing array ends with a placeholder entry that the count
 * hides, so the list shows every entry but the last while the last index can still be selected in
 * code. Closed views are inflated from the given layout, while drop-down rows are plain TextViews
 * styled in code.
 */
package com.cyvafen.pesa.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView

class SpinnerAdapter(
    context: Context,
    private val layoutResource: Int,
    private val list: Array<String>
) : ArrayAdapter<String?>(
    context, layoutResource, list
) {

    // The last entry is the default placeholder and is not listed
    override fun getCount(): Int {
        return list.size - 1
    }

    /**
     * Reuses convertView when given; the layout resource must have a TextView as its root or the
     * cast throws.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Recycled rows are reused as they are, so any view passed in must be a TextView.
        val tv = (convertView ?: TextView(context)) as TextView
        tv.text = "    " + list[position]
        tv.setBackgroundColor(Color.WHITE)
        // From API 23 (M) up, rows get colour, padding, a 20sp text size and a fixed height of
        // 100; older versions only get the font and black text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The font is loaded from assets again for every row that is bound.
            tv.typeface = context.assets.let {
                Typeface.createFromAsset(
                    it, "fonts/cronos.ttf"
                )
            }
            tv.setTextColor(Color.parseColor("#003366"))
            tv.setPadding(0, 4, 0, 4)
            tv.textSize = 20f
            tv.gravity = Gravity.CENTER_VERTICAL
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            lp.height = 100
            lp.gravity = Gravity.CENTER_VERTICAL
            tv.layoutParams = lp
        } else {
            tv.typeface = context.assets.let {
                Typeface.createFromAsset(
                    it, "fonts/cronos.ttf"
                )
            }
            tv.setTextColor(Color.BLACK)
        }
        // Posted so the multi-line setting runs on the view's next message-queue pass, after the
        // current binding finishes.
        tv.post { tv.isSingleLine = false }
        return tv
    }

    private fun createViewFromResource(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view: TextView
        if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(layoutResource, parent, false) as TextView
        } else {
            view = convertView as TextView
        }
        view.text = list[position]
        return view
    }


}
