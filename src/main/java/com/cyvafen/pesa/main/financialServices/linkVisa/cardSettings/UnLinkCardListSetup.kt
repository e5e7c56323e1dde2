/*
 * Callback run for each card enquiry item in the unlink list; it leaves every item unchanged.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.domain.api.responses.CardEnquiryDetails

internal object UnLinkCardListSetup : (CardEnquiryDetails) -> Unit {
    override fun invoke(tile: CardEnquiryDetails) {
        // No extra setup per item
    }
}
