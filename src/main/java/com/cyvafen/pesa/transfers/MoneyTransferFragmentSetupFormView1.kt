/*
 * Yields the retrievecallFromHBB value from the given Services' preferences.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentSetupFormView1 = { s: Services ->
                            s.preferences.retrievecallFromHBB()
                        }
