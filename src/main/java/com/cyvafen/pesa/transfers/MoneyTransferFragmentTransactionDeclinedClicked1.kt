/*
 * Returns preferences.retrieveIsMerchant for the given Services, read again on each invocation.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentTransactionDeclinedClicked1 = { s: Services ->
                                s.preferences.retrieveIsMerchant()
                                }
