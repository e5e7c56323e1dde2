package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.MotorInsurancePaymentQuote
import java.util.WeakHashMap

/*
 * The Services member the motor insurance purchase, its pieces and the receipt call: the payment
 * option picked on the purchase screen (its price, fee, dates and reference), kept while the app
 * runs for the confirmation, the payment and the receipt to read.
 */

private val paymentQuotes = WeakHashMap<Services, MotorInsurancePaymentQuote?>()

var Services.cachedMotorInsurancePaymentQuote: MotorInsurancePaymentQuote?
    get() = paymentQuotes[this]
    set(value) { paymentQuotes[this] = value }

val Services.getCachedMotorInsurancePaymentQuote: MotorInsurancePaymentQuote? get() = cachedMotorInsurancePaymentQuote
