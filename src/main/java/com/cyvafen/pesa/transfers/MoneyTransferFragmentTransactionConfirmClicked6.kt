/*
 * A parameterless lambda whose result is always the string "Clicked Confirm Button".
 */
package com.cyvafen.pesa.transfers

internal val MoneyTransferFragmentTransactionConfirmClicked6 = {
                    "Clicked Confirm Button"
                }
