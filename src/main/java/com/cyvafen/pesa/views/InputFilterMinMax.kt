package com.cyvafen.pesa.views

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a numeric field's value within [min, max]: an edit that would leave text outside the range
 * (or not a whole number) is refused. The automatic-settlement screens limit a percentage to 1..100.
 */
class InputFilterMinMax(private val min: Int, private val max: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length)
        if (result.isEmpty()) return null
        val value = result.toIntOrNull() ?: return ""
        return if (value in min..max) null else ""
    }
}
