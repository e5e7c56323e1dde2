/*
 * Takes Services and returns preferences.retrievecallFromHBB, read afresh on every call of this
 * lambda.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentRenderForm4_9_1 = { s: Services ->
                                                    s.preferences.retrievecallFromHBB()
                                                }
