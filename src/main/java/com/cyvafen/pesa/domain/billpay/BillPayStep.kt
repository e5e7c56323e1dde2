/*
 * Ordered bill-pay screen steps, with a backward move from each step to the one before.
 */
package com.cyvafen.pesa.domain.billpay

enum class BillPayStep {
    BACK_OUT_OF_SCREEN,
    SELECT_COMPANY,
    INPUT_PAYMENT,
    CONFIRM_PAYMENT;

    /**
     * BACK_OUT_OF_SCREEN has no earlier step, so calling previous on it throws.
     */
    fun previous() = when (this) {
        CONFIRM_PAYMENT -> INPUT_PAYMENT
        INPUT_PAYMENT -> SELECT_COMPANY
        SELECT_COMPANY -> BACK_OUT_OF_SCREEN
        else -> throw IllegalStateException("There is no backing off further than $this - implementation error!")
    }
}
