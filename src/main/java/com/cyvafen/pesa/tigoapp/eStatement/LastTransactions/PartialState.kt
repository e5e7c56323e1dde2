package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

/**
 * A change to this screen's view state; sealed, so the view state's plus matches every case.
 */
sealed class PartialState

/** (selfcare) The PIN was taken: the prompt closes and the transactions are fetched. */
class AskForPinConsumed : PartialState()
