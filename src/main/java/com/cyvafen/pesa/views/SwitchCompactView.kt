/*
 * A LinearLayout that inflates a switch layout into itself and labels the switch from the view's
 * XML attributes.
 */
package com.cyvafen.pesa.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.cyvafen.pesa.R

class SwitchCompactView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    init {
        inflate(context, R.layout.custom_switch_view, this)
        val switchBtn: SwitchCompat = findViewById(tz.tigo.mfsapp.R.id.switch_status)
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.SwitchCompactView)
        // Styleable indices: 3 is the label when checked, 2 when unchecked
        when {
            // The label follows the checked state only at construction; later toggles do not
            // change the text.
            switchBtn.isChecked -> switchBtn.text = attributes.getString(3)
            else -> switchBtn.text = attributes.getString(2)
        }
        // Returns the TypedArray for reuse, so it must come after the last attribute read.
        attributes.recycle()
    }
}
