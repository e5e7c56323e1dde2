/*
 * Calls retrievecallFromHBB on the supplied Services' preferences and returns its result.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentRenderForm4_6 = { s: Services ->
                            s.preferences.retrievecallFromHBB()
                            }
