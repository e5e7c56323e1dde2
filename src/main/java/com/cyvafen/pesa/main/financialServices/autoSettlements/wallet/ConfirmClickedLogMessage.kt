/*
 * Supplies the fixed text "Clicked Confirm Button" each time it is invoked.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

val ConfirmClickedLogMessage: () -> String = {
    "Clicked Confirm Button"
}
