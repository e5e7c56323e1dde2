/*
 * Calls retrieveIMEI on the preferences of the given Services and returns the result.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentTransactionConfirmClicked9_1 = { st:Services ->
                                    st.preferences.retrieveIMEI()
                                }
