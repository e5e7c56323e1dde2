/*
 * Screens the purchase flow can show, selected by the view state.
 */
package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

enum class Step {
    BACK_OUT_OF_SCREEN,
    DISPLAY_PIN_SUBMISSION,
    DISPLAY_RESULT,
}
