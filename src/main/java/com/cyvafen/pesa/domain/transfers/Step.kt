package com.cyvafen.pesa.domain.transfers

/**
 * Steps that can be performed on a money transfer screen
 */
enum class Step {
    /**
     * getPreviousStep maps all of these except SELECT_RECIPIENT and BACK_OUT_OF_SCREEN.
     */
    BACK_OUT_OF_SCREEN, CONTACT_PICKER, FILL_FORM, CONFIRM_TRANSACTION, RESULT_DIALOG,
    SELECT_RECIPIENT
}
