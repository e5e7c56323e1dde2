/*
 * The steps of a government payment flow, plus an EMPTY value.
 */
package com.cyvafen.pesa.domain.billpay

enum class GovernmentPaymentStep {
    INPUT,
    MULTIPLE_BILLS,
    SELECT_PAYMENT_OPTIONS,
    CONFIRMATION,
    EMPTY
}
