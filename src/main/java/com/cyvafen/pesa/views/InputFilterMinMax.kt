package com.cyvafen.pesa.views

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets through only an edit whose resulting text is a whole number from [min] to [max]
 * (the automatic settlement's percentage input: 1 to 100); an empty result is let through.
 */
class InputFilterMinMax(private val min: Int, private val max: Int) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result.isEmpty()) return null
        val value = result.toIntOrNull() ?: return ""
        return if (value in min..max) null else ""
    }
}
