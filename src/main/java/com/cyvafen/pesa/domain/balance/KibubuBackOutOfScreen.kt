/*
 * Partial state with no data that the view state maps to BACK_OUT_OF_SCREEN.
 */
package com.cyvafen.pesa.domain.balance

class KibubuBackOutOfScreen : KibubuPartialState()
