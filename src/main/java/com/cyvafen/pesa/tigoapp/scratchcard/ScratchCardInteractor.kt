/*
 * Declares the scratch-card purchase as an Rx Observable of ScratchcardResponse, with cardNo
 * defaulting to null.
 */
package com.cyvafen.pesa.tigoapp.scratchcard

import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse

import io.reactivex.Observable

interface ScratchCardInteractor {
    fun purchaseByScratchCard(cardNo: String? = null, contactNumber: String?):  Observable<ScratchcardResponse>
}
