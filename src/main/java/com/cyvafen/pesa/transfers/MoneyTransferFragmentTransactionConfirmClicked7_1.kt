/*
 * Reads retrieveIMEI from the given Services' preferences and returns it unchanged.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentTransactionConfirmClicked7_1 = { st:Services ->
                                    st.preferences.retrieveIMEI()
                                }
