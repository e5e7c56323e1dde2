package com.cyvafen.pesa.helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps a typed date in the form the date picker beside the field writes: digits only, with the
 * slashes put in as the digits come, "dd/MM/yyyy", or "MM/yyyy" for an expiry date.
 */
class DateInputMask(private val input: EditText, private val isExpiry: Boolean = false) : TextWatcher {

    private var masking = false

    fun listen() = input.addTextChangedListener(this)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (masking) return
        val digits = s.filter { it.isDigit() }.take(if (isExpiry) 6 else 8)
        val slashes = if (isExpiry) setOf(2) else setOf(2, 4)
        val masked = buildString { digits.forEachIndexed { i, c -> if (i in slashes) append('/'); append(c) } }
        if (masked != s.toString()) {
            masking = true
            s.replace(0, s.length, masked)
            masking = false
        }
    }
}
