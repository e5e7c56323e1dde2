package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.AddModifyEmailParameters
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.ApproveInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.BannerResponse
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse
import com.cyvafen.pesa.domain.api.requests.ChangeEmailParameters
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.ChapChapResponse
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.IPOBalanceRequestParameter
import com.cyvafen.pesa.domain.api.requests.IPOTermsConditionsParameter
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.requests.LastTransParameters
import com.cyvafen.pesa.domain.api.requests.LastTransResponse
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.MerchantVerifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.OfferPurchaseRequestParameters
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.PUKDetailsResponse
import com.cyvafen.pesa.domain.api.requests.PUKRequestParameter
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.ReferEarnDashboardParameters
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestCSDPinParameter
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
import com.cyvafen.pesa.domain.api.requests.SctratchCardRequestParameters
import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoPesaParameters
import com.cyvafen.pesa.domain.api.requests.StatementPurchaseParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopBalanceResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.api.requests.TigoStaffAddDependent
import com.cyvafen.pesa.domain.api.requests.TigoStaffDeleteDependent
import com.cyvafen.pesa.domain.api.requests.TigoStaffDependentList
import com.cyvafen.pesa.domain.api.requests.TigoappIPODashboardResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse
import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseParamenetes
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.api.requests.TransferMainBalanceRequestParameter
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.requests.WakalaEntityRequestParameters
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.IPOBalanceResponse
import com.cyvafen.pesa.domain.api.responses.IPOTermsConditionsResponse
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.api.responses.ReferEarnDashboardDetails
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import com.cyvafen.pesa.domain.api.responses.RequestCSDPinResponse
import com.cyvafen.pesa.domain.api.responses.ResponseEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantVerifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffAddDependent
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffDependentList
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.api.responses.TransferMainBalanceResponse
import com.cyvafen.pesa.domain.api.responses.VerifyReferalCodeDetails

import io.reactivex.Observable

/**
 * Wraps another TigoApi and implements the same interface, so callers can use it in place of the
 * inner instance. Each method either forwards straight to apiService or runs through
 * ensuringFreshTokenIn with a RequestType. Whichever path a method takes is the only difference
 * between it and the inner call, so moving a method from one path to the other changes its
 * behaviour even though its signature stays the same.
 */
class UserInteractiveApiService(private val apiService: TigoApi) : TigoApi {

    /**
     * The lambda uses the api and params it is handed instead of capturing apiService and
     * parameters. The call then goes to whatever instance and arguments ensuringFreshTokenIn
     * passes in. Keep that shape when adding methods to this path.
     */
    override fun tigoStaffAddDependent(parameters: TigoStaffAddDependent): Observable<ResponseTigoStaffAddDependent> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.tigoStaffAddDependent(params) }

    override fun tigoStaffDeleteDependent(parameters: TigoStaffDeleteDependent): Observable<ResponseTigoStaffAddDependent> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.tigoStaffDeleteDependent(params) }

    override fun tigoStaffDependentList(parameters: TigoStaffDependentList): Observable<ResponseTigoStaffDependentList> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.tigoStaffDependentList(params) }

    override fun getTigoShop(parameters: TigoShopParameters): Observable<TigoShopResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getTigoShop(params) }

    /**
     * The name differs from the inner method: this forwards to getMerchantVerifyUserEntity. A
     * search for verifyEntityMerchant on the inner API will not find the call this makes.
     */
    override fun verifyEntityMerchant(parameters: MerchantVerifyUserEntitiesRequestParameters): Observable<ResponseMerchantVerifyUserEntityDetails> =
            apiService.getMerchantVerifyUserEntity(parameters)

    /**
     * Like the other direct calls below, this returns the inner Observable as it is, with no
     * ensuringFreshTokenIn step.
     */
    override fun getTigoShopBalance(parameters: TigoShopParameters): Observable<TigoShopBalanceResponse> =
            apiService.getTigoShopBalance(parameters)

    override fun getHBBDetail(parameters: HBBBalanceParameters): Observable<TigoShopHBBResponse> =
            apiService.getHBBDetail(parameters)

    override fun getmenulist(parameters: TigoShopParameters): Observable<TigoShopResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getmenulist(params) }

    override fun getChapChap(parameters: TigoShopParameters): Observable<ChapChapResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getChapChap(params) }

    override fun getBuyBundleSaiziYakoDetails(parameters: TigoShopParameters): Observable<BuybundleSaizeYakoResponse> =
            apiService.getBuyBundleSaiziYakoDetails(parameters)

    /**
     * TRANSACTION is passed only for calls that start a payment, purchase, reversal, approval,
     * top-up or balance transfer. A new call of that kind should use it too.
     */
    override fun planPayWithTigoPesa(parameters: ShopPaywithTigoPesaParameters): Observable<TigoShopTransactionResponse> =
            ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, params -> api.planPayWithTigoPesa(params) }

    override fun getBuyBundleDetails(parameters: BuybundleParameters): Observable<AllofferResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getBuyBundleDetails(params) }

    override fun getHBBBuyBundleDetails(parameters: BuybundleParameters): Observable<AllHBBofferResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getHBBBuyBundleDetails(params) }

    override fun OfferPurchasewithContact(parameters: OfferPurchaseRequestParameters): Observable<TransactionResponse> =
            ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, params -> api.OfferPurchasewithContact(params) }

    override fun getUserInformation(parameters: UserInfoParameters): Observable<PersonalinfoResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getUserInformation(params) }

    override fun getIPOKYC(parameters: UserInfoParameters): Observable<PersonalinfoResponse> =
            apiService.getIPOKYC(parameters)

    override fun getSelfcareMenu(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getSelfcareMenu(params) }

    override fun getIPOMenu(parameters: UserInfoParameters): Observable<TigoappIPOResponse> =
            apiService.getIPOMenu(parameters)

    override fun geteStatement(parameters: UserInfoParameters): Observable<TigoappeStatementResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.geteStatement(params) }

    override fun geteStatementPurchase(parameters: StatementPurchaseParameters): Observable<TigoappeStatementpurchaseResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.geteStatementPurchase(params) }

    override fun getLastTrans(parameters: LastTransParameters): Observable<LastTransResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getLastTrans(params) }

    override fun changeEmail(parameters: ChangeEmailParameters): Observable<ResponseStatus> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.changeEmail(params) }

    override fun getTransReverse(parameters: UserInfoParameters): Observable<TransactionReverseResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getTransReverse(params) }

    /**
     * The lookup calls in the reversal and approval flows use NON_TRANSACTION. Only
     * getReverseInitiate and getApproveInitiate, which start the action, use TRANSACTION.
     */
    override fun getTransReverseByID(parameters: TransactionReverseParamenetes): Observable<TransactionReverseData> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getTransReverseByID(params) }

    /**
     * Uses TRANSACTION, unlike the list and by-ID reversal lookups around it.
     */
    override fun getReverseInitiate(parameters: ReverseInitiateParamenetes): Observable<ReverseInitiateResponse> =
            ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, params -> api.getReverseInitiate(params) }

    override fun getPersonalInfoData(parameters: UserInfoParameters): Observable<PersonalinfoResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getPersonalInfoData(params) }

    override fun getAppInfo(parameters: UserInfoParameters): Observable<TigoappInformationResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getAppInfo(params) }

    override fun getTransApprove(parameters: UserInfoParameters): Observable<TransactionReverseResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getTransApprove(params) }

    override fun getTransApproveByID(parameters: TransactionReverseParamenetes): Observable<TransactionReverseData> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getTransApproveByID(params) }

    /**
     * The approval counterpart of getReverseInitiate. It has the same response type and also uses
     * TRANSACTION.
     */
    override fun getApproveInitiate(parameters: ApproveInitiateParamenetes): Observable<ReverseInitiateResponse> =
            ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, params -> api.getApproveInitiate(params) }

    /**
     * A top-up, so it uses TRANSACTION like the other calls that move value.
     */
    override fun ScratchCardTopUp(parameters: SctratchCardRequestParameters): Observable<ScratchcardResponse> =
            ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, params -> api.ScratchCardTopUp(params) }

    override fun getBanners(parameters: UserInfoParameters): Observable<BannerResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getBanners(params) }

    override fun getGovermentBillPaymentFee(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getGovermentBillPaymentFee(params) }

    override fun getOffersDetails(parameters: OffersRequestParameters): Observable<OffersResponse> =
            apiService.getOffersDetails(parameters)

    override fun getReferalCodeDetails(parameters: ReferalCodeRequestParameters): Observable<ReferalCodeDetails> =
            apiService.getReferalCodeDetails(parameters)

    override fun getVerifyReferalCodeDetails(parameters: VerifyReferalCodeRequestParameters): Observable<VerifyReferalCodeDetails> =
            apiService.getVerifyReferalCodeDetails(parameters)

    override fun getInterNetSettingDetails(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails> =
            apiService.getInterNetSettingDetails(parameters)

    /**
     * Uses TRANSACTION. The other balance lookups in this class either use NON_TRANSACTION or go
     * straight to apiService.
     */
    override fun transferMainBalance(parameters: TransferMainBalanceRequestParameter): Observable<TransferMainBalanceResponse> =
            ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, params -> api.transferMainBalance(params) }

    override fun addModifyEmail(parameters: AddModifyEmailParameters): Observable<AddModifyEmailResponse> =
            apiService.addModifyEmail(parameters)

    /**
     * A direct call, as are getIPOKYC, getIPOMenu and the other IPO calls in this class. None of
     * them pass through ensuringFreshTokenIn.
     */
    override fun TotalInfoIPO(parameters: UserInfoParameters): Observable<TigoappIPODashboardResponse> =
            apiService.TotalInfoIPO(parameters)

    override fun getReferEarnDashboardDetails(parameters: ReferEarnDashboardParameters): Observable<ReferEarnDashboardDetails> =
            apiService.getReferEarnDashboardDetails(parameters)

    override fun getPUKDetails(parameters: PUKRequestParameter): Observable<PUKDetailsResponse> =
            apiService.getPUKDetails(parameters)

    /**
     * Calls the same inner method as getSelfcareMenu but goes straight to apiService, without
     * ensuringFreshTokenIn. The two methods return the same type yet reach the inner call by
     * different paths.
     */
    override fun getSelfcareMenusDetails(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> =
            apiService.getSelfcareMenu(parameters)

    /**
     * A direct call. changeEmail, by contrast, goes through ensuringFreshTokenIn with
     * NON_TRANSACTION.
     */
    override fun changeLanguageDetails(parameters: ChangeLanguageParameters): Observable<ResponseStatus> =
            apiService.changeLanguageDetails(parameters)

    override fun IPOTermsConditionsDetails(parameters: IPOTermsConditionsParameter): Observable<IPOTermsConditionsResponse> =
            apiService.IPOTermsConditionsDetails(parameters)

    override fun IPOBalanceDetails(parameters: IPOBalanceRequestParameter): Observable<IPOBalanceResponse> =
            apiService.IPOBalanceDetails(parameters)

    override fun RequestCSDPinDetails(parameters: RequestCSDPinParameter): Observable<RequestCSDPinResponse> =
            apiService.RequestCSDPinDetails(parameters)

    // ( section: entity link ) ----------------------------------------------------

    override fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN> =
            apiService.getMSISDNList(parameters)

    /**
     * Like the other entity link calls, this forwards to apiService with no ensuringFreshTokenIn
     * step.
     */
    override fun getEntityDetails(parameters: WakalaEntityRequestParameters): Observable<ResponseEntityDetails> =
            apiService.getEntityDetails(parameters)

    override fun linkQrWithEAN(parameters: LinkQREANParameters): Observable<LinkQREANResponse> =
            apiService.linkQrWithEAN(parameters)

}
