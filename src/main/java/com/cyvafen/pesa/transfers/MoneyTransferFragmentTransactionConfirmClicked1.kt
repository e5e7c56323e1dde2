/*
 * Takes no arguments and always returns the fixed text "Clicked Confirm Button".
 */
package com.cyvafen.pesa.transfers

internal val MoneyTransferFragmentTransactionConfirmClicked1 = {
                    "Clicked Confirm Button"
                }
