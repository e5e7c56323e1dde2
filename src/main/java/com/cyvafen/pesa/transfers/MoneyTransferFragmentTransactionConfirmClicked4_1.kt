/*
 * Takes Services and hands back preferences.retrieveIMEI, and this lambda does no caching of its
 * own.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentTransactionConfirmClicked4_1 = { st:Services ->
                                    st.preferences.retrieveIMEI()
                                   }
