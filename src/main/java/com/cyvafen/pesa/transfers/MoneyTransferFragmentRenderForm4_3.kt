/*
 * Returns the preferences' retrievecallFromHBB result for the supplied Services.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentRenderForm4_3 = { s: Services ->
                            s.preferences.retrievecallFromHBB()
                        }
