package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.BankSettlementListRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.requests.DSTVRequestParameters
import com.cyvafen.pesa.domain.api.requests.DataUsageTCRA
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.FavouritesDeleteParameters
import com.cyvafen.pesa.domain.api.requests.FavouritesMigration
import com.cyvafen.pesa.domain.api.requests.FavouritesParameters
import com.cyvafen.pesa.domain.api.requests.FavouritesUpdateParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.MasterPassFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantChangeMFSPinParameters
import com.cyvafen.pesa.domain.api.requests.MerchantContactModifyParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityAllDetailsParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityParameters
import com.cyvafen.pesa.domain.api.requests.MerchantInfoParameters
import com.cyvafen.pesa.domain.api.requests.MerchantIsPinResetParameters
import com.cyvafen.pesa.domain.api.requests.MerchantPayLookUpParameters
import com.cyvafen.pesa.domain.api.requests.MerchantResetMFSPinParameters
import com.cyvafen.pesa.domain.api.requests.MerchantUserListEntityRequestParameters
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.NewBuyBundleParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.ShareDataBundleListRequestParameters
import com.cyvafen.pesa.domain.api.requests.ShareDataBundleProvisionRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoConfigureHE
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCard
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardFundTransfer
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardUnlink
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardValidate
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaSetPayerAuth
import com.cyvafen.pesa.domain.api.requests.UnbarMfsAccountParameters
import com.cyvafen.pesa.domain.api.requests.UnbarParameters
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.BankSettlementListResponse
import com.cyvafen.pesa.domain.api.responses.BankSettlementResponse
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDetails
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVProductList
import com.cyvafen.pesa.domain.api.responses.ResponseDataUsageTCRA
import com.cyvafen.pesa.domain.api.responses.ResponseFavourites
import com.cyvafen.pesa.domain.api.responses.ResponseGETEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityAllDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantIsPinStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLookUp
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantResetMFSPIN
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseShareDataBundleList
import com.cyvafen.pesa.domain.api.responses.ResponseShareDataProvision
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.api.responses.ResponseTigoConfigureHE
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaCard
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaCardValidate
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardFundTransfer
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardUnlink
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaSetPayerAuth
import com.cyvafen.pesa.domain.api.responses.ResponseUnbar
import com.cyvafen.pesa.domain.api.responses.SendMoneyResponse
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

/**
 * Wraps apiService and implements the same TigoApi, so callers can use either one. Most methods
 * forward unchanged. A few go through ensuringFreshTokenIn or
 * consideringUserReactionsAndSignallingStates, each tagged with a RequestType. userPreferences is
 * read only in sendMoneyWithCashOut.
 */
class UserInteractiveApiService(private val apiService: TigoApi, private val userPreferences: UserPreferences) : TigoApi {

    override fun updateQrWithEAN(parameters: UpdateQREANParameters): Observable<UpdateQREANResponse> {
        return apiService.updateQrWithEAN(parameters)
    }

    override fun createEntityDetails(parameters: EntityDetailsParameters): Observable<ResponseCreateEntityDetails> {
        return apiService.createEntityDetails(parameters)
    }

    override fun checkEntityDetails(parameters: GetEntityDetailsParameters): Observable<ResponseGETEntityDetails> {
        return apiService.checkEntityDetails(parameters)
    }

    override fun nidaVerifyDetails(parameters: NIDAValidateRequestParameters): Observable<ResponseStatusNIDA> {
        return apiService.nidaVerifyDetails(parameters)
    }

    override fun addFavouriteData(parameters: FavouritesParameters): Observable<ResponseFavourites> {
        return apiService.addFavouriteData(parameters)
    }

    override fun updateFavouritedata(parameters: FavouritesUpdateParameters): Observable<ResponseFavourites> {
        return apiService.updateFavouritedata(parameters)
    }

    override fun deleteFavourite(parameters: FavouritesDeleteParameters): Observable<ResponseFavourites> {
        return apiService.deleteFavourite(parameters)
    }

    /**
     * The token is passed straight through with no refresh step.
     */
    override fun getFavouriteList(token: SessionToken): Observable<ResponseFavourites> {
        return apiService.getFavouriteList(token)
    }

    override fun favouriteMigration(favouritesMigration: FavouritesMigration): Observable<ResponseFavourites> {
        return apiService.favouriteMigration(favouritesMigration)
    }

    /**
     * The parameter is named token but is a full UnbarMfsAccountParameters and is forwarded as is.
     */
    override fun checkMfsUnbarStatus(token: UnbarMfsAccountParameters): Observable<ResponseUnbar> {
        return apiService.checkMfsUnbarStatus(token)
    }

    override fun unbarMfsAccount(token: UnbarMfsAccountParameters): Observable<ResponseUnbar> {
        return apiService.unbarMfsAccount(token)
    }

    /**
     * The Launch variants take UnbarParameters, while checkMfsUnbarStatus and unbarMfsAccount take
     * UnbarMfsAccountParameters. Each pair forwards to its own apiService method.
     */
    override fun checkMfsStatusLaunch(unbarParameters: UnbarParameters): Observable<ResponseUnbar> {
        return apiService.checkMfsStatusLaunch(unbarParameters)
    }

    override fun unbarMfsAccountLaunch(unbarParameters: UnbarParameters): Observable<ResponseUnbar> {
        return apiService.unbarMfsAccountLaunch(unbarParameters)
    }

    override fun merchantIsPinStatus(parameters: MerchantIsPinResetParameters): Observable<ResponseMerchantIsPinStatus> {
        return apiService.merchantIsPinStatus(parameters)
    }

    override fun getMerchantInfo(parameters: MerchantInfoParameters): Observable<ResponseMerchantInfo> {
        return apiService.getMerchantInfo(parameters)
    }

    override fun getMerchantStatus(parameters: MerchantInfoParameters): Observable<ResponseMerchantStatus> {
        return apiService.getMerchantStatus(parameters)
    }

    override fun changeMerchantMFSPin(parameters: MerchantChangeMFSPinParameters): Observable<ResponseStatus> {
        // The block ignores both of its arguments and sends the original parameters through the
        // api it is given.
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, _ ->
            api.changeMerchantMFSPin(parameters)
        }
    }

    /**
     * The reset goes straight to apiService, while changeMerchantMFSPin goes through
     * ensuringFreshTokenIn.
     */
    override fun resetMerchantMFSPin(parameters: MerchantResetMFSPinParameters): Observable<ResponseMerchantResetMFSPIN> {
        return apiService.resetMerchantMFSPin(parameters)
    }

    override fun payMerchantLookUp(parameters: MerchantPayLookUpParameters): Observable<ResponseMerchantLookUp> {
        // The lookup is NON_TRANSACTION and sends the request the helper hands to the block, not
        // the original parameters.
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, request ->
            api.payMerchantLookUp(request)
        }
    }

    override fun registerMerchant(parameters: RegistrationRequestParameters): Observable<ResponseStatusRegister> {
        // Unlike ensuringFreshTokenIn, this helper gets an Observable already built here from the
        // original parameters, with no block to rework the request.
        return consideringUserReactionsAndSignallingStates(
                apiService.registerMerchant(parameters),
                RequestType.NON_TRANSACTION)
    }

    override fun getMerchantEntityData(parameters: MerchantEntityParameters): Observable<ResponseMerchantEntityDetails> {
        return apiService.getMerchantEntityData(parameters)
    }

    override fun getMerchantEntityAllData(parameters: MerchantEntityAllDetailsParameters): Observable<ResponseMerchantEntityAllDetails> {
        return apiService.getMerchantEntityAllData(parameters)
    }

    override fun getMerchantUserEntityList(parameters: MerchantUserListEntityRequestParameters): Observable<ResponseMerchantUserListEntityDetails> {
        return apiService.getMerchantUserEntityList(parameters)
    }

    override fun getBankDetails(parameters: UserInfoParameters): Observable<BanksLookupResponse> {
        // Only the session token is taken from parameters and wrapped in a SessionToken. The other
        // fields of UserInfoParameters are not sent, and the backend method is getBanks.
        return apiService.getBanks(SessionToken(parameters.sessionToken))
    }


    override fun tigoLinkVisaCard(parameters: TigoLinkVisaLinkCard): Observable<ResponseTigoLinkVisaCard> {
        return apiService.tigoLinkVisaCard(parameters)
    }


    override fun tigoLinkVisaCardValidate(parameters: TigoLinkVisaLinkCardValidate): Observable<ResponseTigoLinkVisaCardValidate> {
        return apiService.tigoLinkVisaCardValidate(parameters)
    }

    override fun tigoLinkVisaCardEnquiry(parameters: TigoLinkVisaLinkCardEnqiry): Observable<ResponseTigoLinkVisaLinkCardEnqiry> {
        return apiService.tigoLinkVisaCardEnquiry(parameters)
    }

    override fun tigoLinkVisaCardUnlink(parameters: TigoLinkVisaLinkCardUnlink): Observable<ResponseTigoLinkVisaLinkCardUnlink> {
        return apiService.tigoLinkVisaCardUnlink(parameters)
    }

    override fun tigoLinkVisaCardFundTransfer(parameters: TigoLinkVisaLinkCardFundTransfer): Observable<ResponseTigoLinkVisaLinkCardFundTransfer> {
        // Tagged NON_TRANSACTION. The block calls apiService directly and ignores the api
        // argument, sending the request the helper passes in.
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { _, request ->
            apiService.tigoLinkVisaCardFundTransfer(request)
        }
    }

    override fun tigoLinkVisaCardSetPayerAuth(parameters: TigoLinkVisaSetPayerAuth): Observable<ResponseTigoLinkVisaSetPayerAuth> {
        // Same shape as tigoLinkVisaCardFundTransfer: NON_TRANSACTION, with apiService called
        // directly on the request from the helper.
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { _, request ->
            apiService.tigoLinkVisaCardSetPayerAuth(request)
        }
    }


    override fun tigoCheckHEStatus(parameters: TigoConfigureHE): Observable<ResponseTigoConfigureHE> {
        return apiService.tigoCheckHEStatus(parameters)
    }

    override fun getMasterPassFee(parameters: MasterPassFeeRequestParameters): Observable<TransactionFeeResponse> {
        // Fee lookups are NON_TRANSACTION and send whatever request the helper passes to the
        // block.
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, request ->
            api.getMasterPassFee(request)
        }
    }

    override fun getSendMoneyWithCashOutFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> {
        // NON_TRANSACTION, even though the matching send at sendMoneyWithCashOut is TRANSACTION.
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, request ->
            api.getSendMoneyWithCashOutFee(request)
        }
    }

    override fun sendMoneyWithCashOut(parameters: SendMoneyRequestParameters): Observable<SendMoneyResponse> {
        // Tagged TRANSACTION, unlike the fee lookup at getSendMoneyWithCashOutFee. The block gets
        // the request that will go out and edits it in place before the call, so the changes below
        // are what the server receives.
        return ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, request ->
            // Non-merchants with a stored Bustisha overdraft code send it together with the Bustisha PIN
            if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().length > 0) {
                // For a non-merchant with a stored code, both the overdraft code and the PIN come
                // from preferences, and the PIN the caller set is overwritten. An empty stored
                // code counts as none.
                request.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                request.pin = userPreferences.retrieveBustishaNewCode()
            } else {
                // Cleared rather than left alone, so a merchant or a user with no stored code
                // never sends an overdraft code, even one the caller put on the request. The PIN
                // stays as the caller gave it.
                request.overDraftCode = null
            }


            // Sent through the api handed to the block, after the overdraft fields are settled.
            api.sendMoneyWithCashOut(request)
        }
    }

    override fun getDataUsageTCRA(parameters: DataUsageTCRA): Observable<ResponseDataUsageTCRA> {
        return apiService.getDataUsageTCRA(parameters)
    }

    override fun buyBundleHBBMobilePacksNew(parameters: NewBuyBundleParameters): Observable<AllHBBofferResponse> {
        return apiService.buyBundleHBBMobilePacksNew(parameters)
    }

    override fun scheduleBankSettlement(requestParameters: BankSettlementRequestParameters): Observable<BankSettlementResponse> {
        // Scheduling a settlement is tagged TRANSACTION, the same as sendMoneyWithCashOut. Listing
        // settlements at listBankSettlement goes straight to apiService.
        return ensuringFreshTokenIn(requestParameters, RequestType.TRANSACTION) { api, request ->
            api.scheduleBankSettlement(request)
        }
    }

    /**
     * Read-only listing, forwarded without a RequestType.
     */
    override fun listBankSettlement(requestParameters: BankSettlementListRequestParameters): Observable<BankSettlementListResponse> {
        return apiService.listBankSettlement(requestParameters)
    }

    override fun merchantNotificationContactUpdate(parameters: MerchantContactModifyParameters): Observable<ResponseMerchantEntityDetails> {
        return apiService.merchantNotificationContactUpdate(parameters)
    }

    override fun shareDataBundleList(parameters: ShareDataBundleListRequestParameters): Observable<ResponseShareDataBundleList> {
        return apiService.shareDataBundleList(parameters)
    }

    override fun shareDataBundleProvision(parameters: ShareDataBundleProvisionRequestParameters): Observable<ResponseShareDataProvision> {
        return apiService.shareDataBundleProvision(parameters)
    }

    override fun getTigoEntities(parameters: EntitiesRequestParameters): Observable<EntitiesResponse> {
        return apiService.getTigoEntities(parameters)
    }

    override fun tigoDSTVDetails(parameters: DSTVRequestParameters): Observable<ResponseDSTVDetails> {
        return apiService.tigoDSTVDetails(parameters)
    }

    override fun tigoDSTVProductList(parameters: DSTVRequestParameters): Observable<ResponseDSTVProductList> {
        return apiService.tigoDSTVProductList(parameters)
    }

}
