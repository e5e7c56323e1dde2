/*
 * Supplies the same fixed "Clicked Confirm Button" text each time it is invoked.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

val ConfirmClickedLogMessage6: () -> String = {
    "Clicked Confirm Button"
}
