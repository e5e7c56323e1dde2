/*
 * Returns preferences.retrieveIMEI for whichever Services instance is passed in.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal val MoneyTransferFragmentTransactionConfirmClicked8_1 = { st:Services ->
                                    st.preferences.retrieveIMEI()
                                }
