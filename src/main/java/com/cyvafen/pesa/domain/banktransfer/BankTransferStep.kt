/*
 * Lists the steps of the bank transfer screen and maps each step to the one a back press leads to.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.cyvafen.pesa.domain.logWarning
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

enum class BankTransferStep {

    BACK_OUT_OF_SCREEN,
    INPUT,
    BANK_SELECTION,
    CONFIRMATION,
    SUCCEEDED;

    private val tag by lazy { Tag(Layer.INTERACTOR, this) }

    /**
     * CONFIRMATION and BANK_SELECTION both lead back to INPUT, and SUCCEEDED cannot go back.
     */
    val previous: BankTransferStep
        get() = when (this) {
            INPUT -> BACK_OUT_OF_SCREEN
            CONFIRMATION, BANK_SELECTION -> INPUT
            SUCCEEDED -> this
            // Asking again after leaving the screen only logs a warning and still returns a step,
            // so callers do not fail.
            BACK_OUT_OF_SCREEN -> {
                logWarning(tag.method("previous")) {
                    "Requested previous for the value $BACK_OUT_OF_SCREEN - redundant call indicating possible messy implementation."
                }
                BACK_OUT_OF_SCREEN
            }
        }
}
