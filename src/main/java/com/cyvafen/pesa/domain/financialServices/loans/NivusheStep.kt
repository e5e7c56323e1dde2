/*
 * Enumerates the screens of the Nivushe flow and maps each one to the step reached by going back;
 * steps with no back target throw.
 */
package com.cyvafen.pesa.domain.financialServices.loans

/**
 * Steps of the Nivushe flow.
 */
enum class NivusheStep {
    BACK_OUT_OF_SCREEN,
    LIST_SERVICE,
    SELECT_SERVICE,
    INPUT_PAYMENT,
    CONFIRM_PAYMENT,

    TERMS_CONDITIONS,
    TERMS_CONDITIONS_WEB_VIEW,

    ABOUT_NIVUSHE,
    EMPTY;

    /**
     * Returns the step to go back to from this one.
     */
    fun previous(): NivusheStep {
        // For example, going back from CONFIRM_PAYMENT yields INPUT_PAYMENT, then SELECT_SERVICE,
        // then LIST_SERVICE; BACK_OUT_OF_SCREEN, TERMS_CONDITIONS and EMPTY throw.
        return when (this) {
            LIST_SERVICE -> BACK_OUT_OF_SCREEN
            SELECT_SERVICE -> LIST_SERVICE
            INPUT_PAYMENT -> SELECT_SERVICE
            CONFIRM_PAYMENT -> INPUT_PAYMENT
            TERMS_CONDITIONS_WEB_VIEW -> CONFIRM_PAYMENT
            ABOUT_NIVUSHE -> SELECT_SERVICE
            else -> throw IllegalStateException(
                "There is no backing off further than " +
                    "$this - implementation error!"
            )
        }
    }
}
