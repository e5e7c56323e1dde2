/*
 * Returns the IMEI string read through the preferences of the given Services.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val ConfirmClickedImei2: (Services) -> String = {
    it.preferences.retrieveIMEI()
}
