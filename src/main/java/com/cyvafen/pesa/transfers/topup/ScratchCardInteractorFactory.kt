/*
 * Builds a new ScratchCardInteractorClass on every call from the api and preferences in Services.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.scratchcard.ScratchCardInteractorClass

object ScratchCardInteractorFactory : (Services) -> ScratchCardInteractorClass by {
    ScratchCardInteractorClass(it.api, it.preferences)
}
