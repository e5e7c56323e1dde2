/*
 * Accepts an OfferData value, but the invoke body is empty, so a call changes nothing.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.domain.api.responses.OfferData

object ScrollOffersSetup {
    operator fun invoke(offerData: OfferData) {
    }
}
