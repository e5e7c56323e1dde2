/*
 * Returns the result of retrievecallFromHBB on the given Services' preferences.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val HbbFormCheck = { s: Services ->
                            s.preferences.retrievecallFromHBB()
                        }
