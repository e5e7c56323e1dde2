/*
 * Steps of the bank-transfer flow, with a mapping for going back.
 */
package com.cyvafen.pesa.domain.autosetlements.bank

import com.cyvafen.pesa.domain.logWarning
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

enum class BankTransferStep {
    BACK_OUT_OF_SCREEN,
    INPUT,
    BANK_SELECTION,
    CONFIRMATION,
    SUCCEEDED;

    private val tag: Tag by lazy { Tag(Layer.INTERACTOR, this) }

    /**
     * INPUT backs out of the screen, CONFIRMATION and BANK_SELECTION return to INPUT, and
     * SUCCEEDED stays put. Asking from BACK_OUT_OF_SCREEN logs a warning and returns
     * BACK_OUT_OF_SCREEN.
     */
    val previous: BankTransferStep
        get() = when (this) {
            INPUT -> BACK_OUT_OF_SCREEN
            CONFIRMATION, BANK_SELECTION -> INPUT
            SUCCEEDED -> SUCCEEDED
            BACK_OUT_OF_SCREEN -> {
                logWarning(tag.method("previous")) { "Requested previous for the value $this - redundant call indicating possible messy implementation." }
                BACK_OUT_OF_SCREEN
            }
        }
}
