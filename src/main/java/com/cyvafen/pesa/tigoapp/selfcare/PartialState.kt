package com.cyvafen.pesa.tigoapp.selfcare

/**
 * A change to the self-care screen's view state; sealed, so the view state's plus matches every
 * case.
 */
sealed class PartialState
