/*
 * Steps of the bank-transfer screen, where getPrevious gives the step that back navigation leads
 * to.
 */
package com.cyvafen.pesa.domain.bankSettlements

import com.cyvafen.pesa.domain.logWarning
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

enum class BankTransferStep {
    BACK_OUT_OF_SCREEN, INPUT, BANK_SELECTION, CONFIRMATION, SUCCEEDED;

    /**
     * Created on first use, which happens only when a warning is logged.
     */
    private val tag by lazy { Tag(Layer.INTERACTOR, this) }

    fun getPrevious() = when (this) {
        CONFIRMATION -> INPUT
        BANK_SELECTION -> INPUT
        INPUT -> BACK_OUT_OF_SCREEN
        BACK_OUT_OF_SCREEN -> {
            logWarning (tag.method("previous")) {
                "Requested previous for the value $BACK_OUT_OF_SCREEN - redundant call indicating possible messy implementation."
            }
            BACK_OUT_OF_SCREEN
        }
        // Going back from SUCCEEDED stays on SUCCEEDED, without the warning that
        // BACK_OUT_OF_SCREEN logs.
        SUCCEEDED -> this
    }
}
