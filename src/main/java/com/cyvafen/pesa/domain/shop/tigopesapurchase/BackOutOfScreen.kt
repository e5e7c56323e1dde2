package com.cyvafen.pesa.domain.shop.tigopesapurchase

/**
 * Merged into the view state, this switches the step to BACK_OUT_OF_SCREEN.
 */
class BackOutOfScreen : PartialState()
