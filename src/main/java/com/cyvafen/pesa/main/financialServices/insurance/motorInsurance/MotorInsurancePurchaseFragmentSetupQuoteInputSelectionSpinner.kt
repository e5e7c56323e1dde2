/*
 * True only when the stored language preference, turned into text, equals en_TZ exactly.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services

val MotorInsurancePurchaseFragmentSetupQuoteInputSelectionSpinner: Services.() -> Boolean =
    {
        "${preferences.retrieveLanguage()}" == "en_TZ"
    }
