/*
 * Reads the field's text as a Double, falling back to 0.0 when it is blank or unparsable.
 */
package com.cyvafen.pesa.transfers

import android.widget.AutoCompleteTextView

internal val AmountFieldValue = { it: AutoCompleteTextView ->
                                                        it.text.toString().toDoubleOrNull() ?: 0.0
                                                    }
