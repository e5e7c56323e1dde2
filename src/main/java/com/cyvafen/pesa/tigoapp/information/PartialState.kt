package com.cyvafen.pesa.tigoapp.information

/**
 * A change to this screen's view state; sealed, so the view state's plus matches every case.
 */
sealed class PartialState
