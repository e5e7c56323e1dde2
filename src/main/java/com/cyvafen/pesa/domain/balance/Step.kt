/*
 * Holds the same three entries as KibubuStep: leaving the screen, PIN entry and the result.
 */
package com.cyvafen.pesa.domain.balance

enum class Step {
    BACK_OUT_OF_SCREEN, DISPLAY_PIN_SUBMISSION, DISPLAY_RESULT
}
