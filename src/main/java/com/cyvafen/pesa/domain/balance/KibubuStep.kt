/*
 * Steps of the balance flow: leaving the screen, PIN entry and showing the result.
 */
package com.cyvafen.pesa.domain.balance

enum class KibubuStep {
    BACK_OUT_OF_SCREEN, DISPLAY_PIN_SUBMISSION, DISPLAY_RESULT
}
