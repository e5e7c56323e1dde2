/*
 * Shows a caption above a value as two text views inflated from a layout, filled from XML
 * attributes when the view is built. Afterwards the setters replace the text, and an empty caption
 * or value hides its view.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import com.cyvafen.pesa.R
import com.cyvafen.pesa.onlyShowIf
import kotlinx.android.synthetic.main.captioned_confirm_view.view.*

class CaptionedConfirmView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.captioned_confirm_view, this)

        // The TypedArray must be recycled after use, which the finally block below does.
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CaptionedConfirmView, defStyleAttr, 0
        )

        // The finally block recycles the array even when a setter or colour lookup throws.
        try {
            setCaption(a.getString(R.styleable.CaptionedConfirmView_caption).orEmpty())
            setValue(a.getString(R.styleable.CaptionedConfirmView_value).orEmpty())
            // If the attribute is absent, the caption is black and the value is blue.
            confirmCaption.setTextColor(
                a.getInt(R.styleable.CaptionedConfirmView_captionColor, resources.getColor(R.color.black))
            )
            confirmValue.setTextColor(
                a.getInt(R.styleable.CaptionedConfirmView_valueColor, resources.getColor(R.color.blue))
            )
        } finally {
            a.recycle()
        }
    }

    fun setCaption(text: CharSequence) {
        confirmCaption.onlyShowIf(text.isNotEmpty())
        confirmCaption.text = text
    }

    fun setValue(text: CharSequence) {
        confirmCaption.onlyShowIf(text.isNotEmpty())
        confirmValue.onlyShowIf(text.isNotEmpty())
        confirmValue.text = text
    }

    // Takes a colour resource id, not a colour value, and resolves it through resources.
    fun setValueColor(@ColorRes colorId: Int) {
        confirmValue.setTextColor(resources.getColor(colorId))
    }

}
