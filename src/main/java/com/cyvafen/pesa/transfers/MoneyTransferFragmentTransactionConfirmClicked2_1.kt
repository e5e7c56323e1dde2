/*
 * Calls retrieveIMEI on the supplied Services' preferences and returns its result.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentTransactionConfirmClicked2_1 = { st: Services ->
                                    st.preferences.retrieveIMEI()
                                }
