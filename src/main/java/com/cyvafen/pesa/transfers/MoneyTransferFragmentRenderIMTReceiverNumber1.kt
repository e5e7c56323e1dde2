/*
 * Reads retrievecallFromHBB from the preferences of the Services passed in, on each invocation.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentRenderIMTReceiverNumber1 = { s: Services ->
                            s.preferences.retrievecallFromHBB()
                        }
