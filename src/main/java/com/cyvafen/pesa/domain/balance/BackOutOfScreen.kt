package com.cyvafen.pesa.domain.balance

/**
 * Merged into the view state, this switches the step to BACK_OUT_OF_SCREEN.
 */
class BackOutOfScreen : PartialState()
