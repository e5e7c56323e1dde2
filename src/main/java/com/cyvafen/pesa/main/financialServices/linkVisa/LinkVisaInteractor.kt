/*
 * Implements LinkVisaCardInteractor by forwarding each card operation (link, validate, enquiry,
 * unlink, fund transfer and payer authentication) to a UserInteractiveApiService built from the
 * given TigoApi and UserPreferences. Each method takes the matching request object, passes it
 * unchanged to the service method of the same name and returns the resulting RxJava Observable, so
 * callers subscribe to it to run the request and receive the response. Beyond the wrapped service
 * and the preferences, the class holds no state of its own.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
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
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.visaCard.LinkVisaCardInteractor

import io.reactivex.Observable

class LinkVisaInteractor(
    api: TigoApi,
    private val preferences: UserPreferences
) : LinkVisaCardInteractor {
    /**
     * The constructor parameter api is the raw TigoApi; this property shadows it, so every method
     * below calls the UserInteractiveApiService wrapper built with the preferences, never the
     * TigoApi directly.
     */
    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)
    override fun tigoLinkVisaCard(
        parameters: TigoLinkVisaLinkCard
    ): Observable<ResponseTigoLinkVisaCard> {

        // doOnNext runs its block for each emitted response without altering the stream, so
        // subscribers receive exactly what the service emits; the other methods follow the same
        // pattern.
        return api.tigoLinkVisaCard(parameters).doOnNext { response ->

        }

    }

    override fun tigoLinkVisaCardValidate(
        parameters: TigoLinkVisaLinkCardValidate
    ): Observable<ResponseTigoLinkVisaCardValidate> {

        return api.tigoLinkVisaCardValidate(parameters).doOnNext { response ->

        }

    }

    override fun tigoLinkVisaCardEnquiry(
        parameters: TigoLinkVisaLinkCardEnqiry
    ): Observable<ResponseTigoLinkVisaLinkCardEnqiry> {

        return api.tigoLinkVisaCardEnquiry(parameters).doOnNext { response ->

        }

    }

    override fun tigoLinkVisaCardUnlink(
        parameters: TigoLinkVisaLinkCardUnlink
    ): Observable<ResponseTigoLinkVisaLinkCardUnlink> {

        return api.tigoLinkVisaCardUnlink(parameters).doOnNext { response ->

        }

    }

    override fun tigoLinkVisaCardFundTransfer(
        parameters: TigoLinkVisaLinkCardFundTransfer
    ): Observable<ResponseTigoLinkVisaLinkCardFundTransfer> {

        return api.tigoLinkVisaCardFundTransfer(parameters).doOnNext { response ->

        }

    }

    override fun tigoLinkVisaCardSetPayerAuth(
        parameters: TigoLinkVisaSetPayerAuth
    ): Observable<ResponseTigoLinkVisaSetPayerAuth> {

        return api.tigoLinkVisaCardSetPayerAuth(parameters).doOnNext { response ->

        }

    }


}
