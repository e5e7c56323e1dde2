/*
 * Parses the field's text to a Double, giving 0.0 for blank or unparsable text such as "abc".
 */
package com.cyvafen.pesa.transfers

import android.widget.AutoCompleteTextView

internal val HbbAmountFieldValue = { it: AutoCompleteTextView ->
                                                        it.text.toString().toDoubleOrNull() ?: 0.0
                                                    }
