/*
 * The screen steps that the view state moves between as partials arrive.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate

enum class Step {
    BACK_OUT_OF_SCREEN,
    DISPLAY_PIN_SUBMISSION,
    DISPLAY_RESULT
}
