package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.domain.api.responses.MotorInsurancePaymentQuote

// Leaves the quote as it is
val MotorInsurancePurchaseFragmentSetupPaymentTypeSetup: MotorInsurancePaymentQuote.() -> Unit = {

}
