/*
 * Declares the card-linking operations as RxJava calls. Each call takes one request object and
 * returns an Observable of its own response type. Callers subscribe to that stream and get either
 * the response or an error through it.
 */
package com.cyvafen.pesa.domain.transfers.visaCard

import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCard
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardFundTransfer
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardUnlink
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardValidate
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaSetPayerAuth
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaCard
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaCardValidate
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardFundTransfer
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardUnlink
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaSetPayerAuth

import io.reactivex.Observable

/**
 * Each method pairs one request type with one response type, so an implementation has to return
 * exactly the declared Observable type for each call.
 */
interface LinkVisaCardInteractor{
    fun tigoLinkVisaCard(parameters: TigoLinkVisaLinkCard) : Observable<ResponseTigoLinkVisaCard>
    fun tigoLinkVisaCardValidate(parameters: TigoLinkVisaLinkCardValidate) : Observable<ResponseTigoLinkVisaCardValidate>
    /**
     * The Enqiry spelling is part of the declared request and response type names, and
     * implementations must use those names as they are.
     */
    fun tigoLinkVisaCardEnquiry(parameters: TigoLinkVisaLinkCardEnqiry) : Observable<ResponseTigoLinkVisaLinkCardEnqiry>
    fun tigoLinkVisaCardUnlink(parameters: TigoLinkVisaLinkCardUnlink) : Observable<ResponseTigoLinkVisaLinkCardUnlink>
    fun tigoLinkVisaCardFundTransfer(parameters: TigoLinkVisaLinkCardFundTransfer) : Observable<ResponseTigoLinkVisaLinkCardFundTransfer>
    /**
     * Payer authentication has its own request and response, kept apart from the link, validate
     * and transfer calls.
     */
    fun tigoLinkVisaCardSetPayerAuth(parameters: TigoLinkVisaSetPayerAuth) : Observable<ResponseTigoLinkVisaSetPayerAuth>
}
