/*
 * Returns preferences.retrievecallFromHBB for the given Services, and this lambda keeps no cached
 * copy.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentRenderReceiverNumber1 = { s: Services ->
                            s.preferences.retrievecallFromHBB()
                        }
