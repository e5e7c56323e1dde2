/*
 * Takes Services and returns whatever preferences.retrievecallFromHBB reports, read again at each
 * invocation.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentRenderForm4_10_1 = { s: Services ->
                                                    s.preferences.retrievecallFromHBB()
                                                }
