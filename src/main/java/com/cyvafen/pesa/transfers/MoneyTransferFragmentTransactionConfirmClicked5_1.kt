/*
 * Returns what retrieveIMEI yields on the preferences of the supplied Services.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentTransactionConfirmClicked5_1 = { st:Services ->
                                    st.preferences.retrieveIMEI()
                                }
