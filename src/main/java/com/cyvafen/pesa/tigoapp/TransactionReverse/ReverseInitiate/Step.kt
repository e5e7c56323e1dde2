/*
 * The steps a reversal view state moves between as partial updates are applied.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate

enum class Step {
    BACK_OUT_OF_SCREEN,
    DISPLAY_PIN_SUBMISSION,
    DISPLAY_RESULT,
}
