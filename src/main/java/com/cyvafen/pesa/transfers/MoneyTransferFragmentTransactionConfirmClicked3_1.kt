/*
 * Returns the value of retrieveIMEI from the preferences of the given Services.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentTransactionConfirmClicked3_1 = { st:Services ->
                                    st.preferences.retrieveIMEI()
                                }
