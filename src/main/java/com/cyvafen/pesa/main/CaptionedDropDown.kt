/*
 * Shows a caption and a text view that displays the choice from a hidden spinner; setupSpinner
 * connects the spinner to that text. The caption and value come from XML attributes at build time.
 * Before anything is picked, the text shows a hint; once an item is picked, the text becomes that
 * item in black. A picked position is matched by index to a list passed in, and the caller's
 * callback runs with that list item.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout
import com.cyvafen.pesa.R
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.views.setupSpinner
import kotlinx.android.synthetic.main.captioned_dropdown.view.*

class CaptionedDropDown @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.captioned_dropdown, this)

        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CaptionedDropDown, defStyleAttr, 0
        )

        try {
            setCaption(a.getString(R.styleable.CaptionedDropDown_caption).orEmpty())
            setValue(a.getString(R.styleable.CaptionedDropDown_value).orEmpty())
            // This runs last, so a non-empty hint replaces the value set just before; an empty hint
            // leaves the value text in place.
            val hint = a.getString(R.styleable.CaptionedDropDown_hint).orEmpty()
            if (hint.isNotEmpty()) setHint(hint)

        } finally {
            a.recycle()
        }
    }

    // An empty caption hides the caption view.
    private fun setCaption(text: CharSequence) {
        spinnerCaption.onlyShowIf(text.isNotEmpty())
        spinnerCaption.text = text
    }


    // Unlike setHint, this keeps the current text colour.
    fun setValue(text: CharSequence) {
        spinnerValue.text = text
    }


    fun setHint(text: CharSequence) {
        spinnerValue.text = text
        // The "select" match is case-sensitive, and the "choose" match ignores case; either one
        // gives the blue colour, and any other text is black.
        if (text.contains(context.getString(R.string.select)) ||
            text.contains(context.getString(R.string.choose), true)
        ) {
            spinnerValue.setTextColor(Color.parseColor("#59a3e7"))
        } else {
            spinnerValue.setTextColor(Color.parseColor("#000000"))
        }
    }


    // list and displayArray are matched by index: displayArray[i] is the label shown for list[i].
    fun <T> setupSpinner(
        caption: String, hint: String = "",
        list: List<T>, displayArray: Array<String>,
        selectedPosition: Int? = null, onItemSelected: (String, T) -> Unit
    ) {

        setCaption(caption)

        // An empty hint leaves the current text unchanged.
        if (hint.isNotEmpty()) setHint(hint)

        spinner.setupSpinner(spinnerValue, displayArray, selectedPosition, {
            spinnerValue.hint = hint
            spinnerValue.error = null
        }, { parent, position ->
            spinnerValue.text = parent.getItemAtPosition(position).toString()
            spinnerValue.setTextColor(Color.parseColor("#000000"))
            spinnerValue.error = null
            // Position -1 means no item, so the callback is skipped. If list is shorter than
            // displayArray, for example 3 labels and 2 items with position 2 picked, the error is
            // logged and the callback is skipped.
            if (position != -1) {
                try {
                    onItemSelected(parent.getItemAtPosition(position).toString(), list[position])
                } catch (e: IndexOutOfBoundsException) {
                    Log.e("ERROR", e.toString())
                }
            }
        })
    }

}
