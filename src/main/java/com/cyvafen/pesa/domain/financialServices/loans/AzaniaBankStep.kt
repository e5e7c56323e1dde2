package com.cyvafen.pesa.domain.financialServices.loans

/**
 * Steps of the Azania Bank flow.
 */
enum class AzaniaBankStep {
    BACK_OUT_OF_SCREEN,
    SELECT_SERVICE,
    SETTLE_BALANCE,
    PENDING_TRANSACTIONS,
    TERMS_CONDITIONS,
    INPUT_PAYMENT,
    CONFIRM_PAYMENT,
    CONFIRM_PAYMENT_SUCCESS,
    LOAN_CONFIRM_PAYMENT,
    EMPTY;

    /**
     * Returns the step to go back to from this one.
     */
    fun previous(): AzaniaBankStep {
        // Only these three steps can go back; every other step throws, so callers must not go back
        // from them.
        return when (this) {
            SELECT_SERVICE -> BACK_OUT_OF_SCREEN
            INPUT_PAYMENT -> SELECT_SERVICE
            CONFIRM_PAYMENT -> INPUT_PAYMENT
            else -> throw IllegalStateException("There is no backing off further than " +
                "$this - implementation error!")
        }
    }
}
