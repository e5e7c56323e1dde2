package com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase

/**
 * A change to this screen's view state; sealed, so the view state's plus matches every case.
 */
sealed class PartialState

/** (selfcare) The user cancelled the request's error: the screen is left. */
class BackOutOfScreen : PartialState()
