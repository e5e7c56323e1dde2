package com.cyvafen.pesa.common

import android.view.View
import android.widget.TextView

/**
 * Shows [value] in this view and its row [layout] when the value is there; a missing or blank
 * value hides the row and leaves [placeholder] as the text (the registration-details screen).
 */
fun TextView.showLayoutIf(layout: View, value: String?, placeholder: String) {
    text = value?.takeIf { it.isNotBlank() } ?: placeholder
    layout.visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
}
