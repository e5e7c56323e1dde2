/*
 * Returns preferences.retrieveIMEI from the Services passed in, read again on every invocation.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentTransactionConfirmClicked10_1 = { st: Services ->
                                        st.preferences.retrieveIMEI()
                                    }
