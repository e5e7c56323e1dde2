package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AddModifyEmailParameters
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.FavouritesDeleteParameters
import com.cyvafen.pesa.domain.api.requests.FavouritesParameters
import com.cyvafen.pesa.domain.api.requests.FavouritesUpdateParameters
import com.cyvafen.pesa.domain.api.requests.IPOBalanceRequestParameter
import com.cyvafen.pesa.domain.api.requests.IPOTermsConditionsParameter
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityAllDetailsParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityParameters
import com.cyvafen.pesa.domain.api.requests.PUKDetailsResponse
import com.cyvafen.pesa.domain.api.requests.PUKRequestParameter
import com.cyvafen.pesa.domain.api.requests.ReferEarnDashboardParameters
import com.cyvafen.pesa.domain.api.requests.RequestCSDPinParameter
import com.cyvafen.pesa.domain.api.requests.RequestType.NON_TRANSACTION
import com.cyvafen.pesa.domain.api.requests.TigoappIPODashboardResponse
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.TransferMainBalanceRequestParameter
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.domain.api.responses.IPOBalanceResponse
import com.cyvafen.pesa.domain.api.responses.IPOTermsConditionsResponse
import com.cyvafen.pesa.domain.api.responses.ReferEarnDashboardDetails
import com.cyvafen.pesa.domain.api.responses.RequestCSDPinResponse
import com.cyvafen.pesa.domain.api.responses.ResponseFavourites
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityAllDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.TransferMainBalanceResponse
import io.reactivex.Observable

/**
 * Every method in this class follows one pattern. It runs the call inside
 * assuming(NON_TRANSACTION), forwards the parameters unchanged to the inner api, and returns that
 * Observable after tagging it with loggingAs. No method here maps results, retries or handles
 * errors, so any of that comes from the inner api, assuming or loggingAs. Log labels do not always
 * match the method or endpoint name, so search logs by the string passed to loggingAs rather than
 * by the Kotlin method name.
 */
class ApiService : TigoApi {

    /**
     * Only a label is passed to loggingAs here, unlike the later methods that pass
     * requestParameters. If the logging helper records request bodies, this call's parameters are
     * left out of it. Adding requestParameters would change what gets logged for a balance
     * transfer.
     */
    override fun transferMainBalance(parameters: TransferMainBalanceRequestParameter): Observable<TransferMainBalanceResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .transferMainBalance(parameters)
            .loggingAs("transferMainBalance")
    }

    /**
     * Like transferMainBalance, this passes only the label to loggingAs, so the email parameters
     * are not handed to the logging helper. The later methods pass parameters either as
     * requestParameters or as the third positional argument after a group label.
     */
    override fun addModifyEmail(parameters: AddModifyEmailParameters): Observable<AddModifyEmailResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .addModifyEmail(parameters)
            .loggingAs("addModifyEmail")
    }

    // IPO dashboard summary
    override fun TotalInfoIPO(parameters: UserInfoParameters): Observable<TigoappIPODashboardResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .TotalInfoIPO(parameters)
            .loggingAs("TotalInfoIPO")
    }

    // Refer and earn dashboard
    override fun getReferEarnDashboardDetails(parameters: ReferEarnDashboardParameters): Observable<ReferEarnDashboardDetails> = assuming(NON_TRANSACTION) { api ->
        api
            .getReferEarnDashboardDetails(parameters)
            .loggingAs("getReferEarnDashboardDetails")
    }

    /**
     * The log label is passed without request parameters, the same as the three methods above it.
     * The call is still wrapped with NON_TRANSACTION, like every other call in this class.
     */
    override fun getPUKDetails(parameters: PUKRequestParameter): Observable<PUKDetailsResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .getPUKDetails(parameters)
            .loggingAs("getPUKDetails")
    }

    // Self-care menu details
    override fun getSelfcareMenusDetails(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .getSelfcareMenu(parameters)
            .loggingAs("getSelfcareMenusDetails")
    }

    // Change language details ( changeLanguage API)
    override fun changeLanguageDetails(parameters: ChangeLanguageParameters): Observable<ResponseStatus> = assuming(NON_TRANSACTION) { api ->
        api
            .changeLanguage(parameters)
            .loggingAs("changeLanguage",requestParameters = parameters)
    }

    // IPO terms and conditions ( IPOTermsConditions API)
    override fun IPOTermsConditionsDetails(parameters: IPOTermsConditionsParameter): Observable<IPOTermsConditionsResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .IPOTermsConditions(parameters)
            .loggingAs("IPOTermsConditions",requestParameters = parameters)
    }

    // IPO balance details ( IPOBalance API)
    override fun IPOBalanceDetails(parameters: IPOBalanceRequestParameter): Observable<IPOBalanceResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .IPOBalance(parameters)
            .loggingAs("IPOBalance",requestParameters = parameters)
    }

    // CSD PIN request ( RequestCSDPin API)
    override fun RequestCSDPinDetails(parameters: RequestCSDPinParameter): Observable<RequestCSDPinResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .RequestCSDPin(parameters)
            .loggingAs("RequestCSDPinDetails",requestParameters = parameters)
    }

    // MSISDN list ( getListOfMSISDN API)
    override fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN> = assuming(NON_TRANSACTION) { api ->
        api
            .getListOfMSISDN(parameters)
            .loggingAs("agent", "StaffActivityList", parameters)
    }

    // Merchant entity details ( getMerchantEntityDetails API)
    override fun getMerchantEntityData(parameters: MerchantEntityParameters): Observable<ResponseMerchantEntityDetails> = assuming(NON_TRANSACTION) { api ->
        api
            .getMerchantEntityDetails(parameters)
            .loggingAs("agent", "GetMerchantEntityDetails", parameters)
    }

    // All merchant entity details ( getMerchantAllEntityDetails API)
    override fun getMerchantEntityAllData(parameters: MerchantEntityAllDetailsParameters): Observable<ResponseMerchantEntityAllDetails> = assuming(NON_TRANSACTION) { api ->
        api
            .getMerchantAllEntityDetails(parameters)
            .loggingAs("agent", "GetMerchantAllEntityDetails", parameters)
    }

    // Add favourites ( addFavourites API)
    override fun addFavouriteData(parameters: FavouritesParameters): Observable<ResponseFavourites> = assuming(NON_TRANSACTION) { api ->
        api
            .addFavourites(parameters)
            .loggingAs("favorites", "addFavourites", parameters)
    }

    // Update favourites ( updateFavourites API)
    override fun updateFavouritedata(parameters: FavouritesUpdateParameters): Observable<ResponseFavourites> = assuming(NON_TRANSACTION) { api ->
        api
            .updateFavourites(parameters)
            .loggingAs("favorites", "updateFavourites", parameters)
    }

    // Delete favourites ( deleteFavourites API)
    override fun deleteFavourite(parameters: FavouritesDeleteParameters): Observable<ResponseFavourites> = assuming(NON_TRANSACTION) { api ->
        api
            .deleteFavourites(parameters)
            .loggingAs("favorites", "updateFavourites", parameters)
    }

}
