/*
 * Screen stages that PaybyTigoPesaViewState.plus moves the purchase between.
 */
package com.cyvafen.pesa.domain.shop.tigopesapurchase

enum class Step {
    BACK_OUT_OF_SCREEN,
    DISPLAY_PIN_SUBMISSION,
    DISPLAY_RESULT
}
