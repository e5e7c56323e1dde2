package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.FavouritesMigration
import com.cyvafen.pesa.domain.api.requests.IMTCalculateFeeParameters
import com.cyvafen.pesa.domain.api.requests.MerchantChangeMFSPinParameters
import com.cyvafen.pesa.domain.api.requests.MerchantInfoParameters
import com.cyvafen.pesa.domain.api.requests.MerchantIsPinResetParameters
import com.cyvafen.pesa.domain.api.requests.MerchantPayLookUpParameters
import com.cyvafen.pesa.domain.api.requests.MerchantResetMFSPinParameters
import com.cyvafen.pesa.domain.api.requests.MerchantUserListEntityRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantVerifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.UnbarMfsAccountParameters
import com.cyvafen.pesa.domain.api.requests.UnbarParameters
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.api.responses.ResponseFavourites
import com.cyvafen.pesa.domain.api.responses.ResponseImtCalculateFee
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantIsPinStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLookUp
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantResetMFSPIN
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantVerifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.api.responses.ResponseUnbar
import io.reactivex.Observable

// Each call goes through the shared request wrapper and adds logging.
class ApiService : TigoApi {
    /**
     * Every method in this class uses RequestType.NON_TRANSACTION, including the PIN reset, PIN
     * change and registration calls. The first loggingAs argument acts as a group and the second
     * as the operation name.
     */
    override fun getFavouriteList(token: SessionToken): Observable<ResponseFavourites> = assuming(RequestType.NON_TRANSACTION){
        it.favouriteList(token).loggingAs("favorites","favouritesList",token)
    }

    override fun favouriteMigration(favouriteMigration: FavouritesMigration): Observable<ResponseFavourites>  = assuming(RequestType.NON_TRANSACTION){
        it.favouriteMigrationApi(favouriteMigration).loggingAs("favorites","oldFavouritesMigration",favouriteMigration)
    }

    /**
     * All four unbar methods log under the same labels, "unbar" and "unbar". The log name alone
     * does not show whether a line came from a status check or an unbar request, or from the token
     * or launch variant.
     */
    override fun checkMfsUnbarStatus(token: UnbarMfsAccountParameters): Observable<ResponseUnbar> = assuming(RequestType.NON_TRANSACTION){
        it.checkMfsUnbarStatusApi(token).loggingAs("unbar","unbar",token)
    }
    override fun unbarMfsAccount(token: UnbarMfsAccountParameters): Observable<ResponseUnbar> = assuming(RequestType.NON_TRANSACTION){
        it.unbarMfsAccountApi(token).loggingAs("unbar","unbar",token)
    }
    /**
     * The launch variants call the same service methods as the token variants. They pass
     * UnbarParameters instead of UnbarMfsAccountParameters, so each call resolves to the overload
     * taking that type.
     */
    override fun checkMfsStatusLaunch(unbarParameters: UnbarParameters): Observable<ResponseUnbar> = assuming(RequestType.NON_TRANSACTION){
        it.checkMfsUnbarStatusApi(unbarParameters).loggingAs("unbar","unbar",unbarParameters)
    }
    override fun unbarMfsAccountLaunch(unbarParameters: UnbarParameters): Observable<ResponseUnbar> = assuming(RequestType.NON_TRANSACTION){
        it.unbarMfsAccountApi(unbarParameters).loggingAs("unbar","unbar",unbarParameters)
    }
    override fun imtCalculateFee(parameters: IMTCalculateFeeParameters): Observable<ResponseImtCalculateFee> = assuming(RequestType.NON_TRANSACTION){
        it.imtCalculateFeeApi(parameters).loggingAs("imtCalculateFee","imtCalculateFee",parameters)
    }

    override fun merchantIsPinStatus(parameters: MerchantIsPinResetParameters): Observable<ResponseMerchantIsPinStatus> = assuming(RequestType.NON_TRANSACTION){
        it.merchantIsPinResetApi(parameters).loggingAs("merchant","merchantIsPinResetApi",parameters)
    }

    override fun getMerchantInfo(parameters: MerchantInfoParameters): Observable<ResponseMerchantInfo> = assuming(RequestType.NON_TRANSACTION){
        it.getMerchantInfoApi(parameters).loggingAs("merchant","getMerchantInfo",parameters)
    }

    override fun resetMerchantMFSPin(parameters: MerchantResetMFSPinParameters): Observable<ResponseMerchantResetMFSPIN>  = assuming(RequestType.NON_TRANSACTION){
        it.resetMerchantMfsPinApi(parameters).loggingAs("merchant","resetMerchantMFSPin",parameters)
    }

    override fun changeMerchantMFSPin(parameters: MerchantChangeMFSPinParameters): Observable<ResponseStatus>  = assuming(RequestType.NON_TRANSACTION){
        it.changeMerchantMfsPinApi(parameters).loggingAs("merchant","resetMerchantMFSPin",parameters)
    }
    override fun registerMerchant(parameters: RegistrationRequestParameters): Observable<ResponseStatusRegister> = assuming(RequestType.NON_TRANSACTION){
        it.registerMerchant(parameters).loggingAs("merchant","registerMerchant",parameters)
    }
    /**
     * This lookup and verifyEntityMerchant log under the "payMerchant" group, while the other
     * merchant calls log under "merchant".
     */
    override fun payMerchantLookUp(parameters: MerchantPayLookUpParameters): Observable<ResponseMerchantLookUp> = assuming(RequestType.NON_TRANSACTION)
    { it.merchantpayLookUp(parameters).loggingAs("payMerchant","payMerchantLookUp",parameters) }
    /**
     * Only the session token string is taken from UserInfoParameters and wrapped in a new
     * SessionToken. loggingAs gets just a label here, with no request object, unlike the other
     * calls.
     */
    override fun getBankDetails(parameters: UserInfoParameters): Observable<BanksLookupResponse> = assuming(RequestType.NON_TRANSACTION)
    { it.getBanks(SessionToken(parameters.sessionToken)).loggingAs("getBanks") }

    override fun getMerchantUserEntityList(parameters: MerchantUserListEntityRequestParameters): Observable<ResponseMerchantUserListEntityDetails> = assuming(RequestType.NON_TRANSACTION)
     { it.getMerchantUserEntityList(parameters).loggingAs("merchant","UserList",parameters) }

    override fun verifyEntityMerchant(parameters: MerchantVerifyUserEntitiesRequestParameters): Observable<ResponseMerchantVerifyUserEntityDetails> = assuming(RequestType.NON_TRANSACTION)
     {it.getMerchantVerifyUserEntity(parameters).loggingAs("payMerchant","VerifyMerchant",parameters) }
}
