package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ActivePromotionRequestParameters
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsEnableSchedule
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManage
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManageTerms
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsSchedule
import com.cyvafen.pesa.domain.api.requests.AutoSweepBanksRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestDSTVParameters
import com.cyvafen.pesa.domain.api.requests.BoomCalculateDiscountParameters
import com.cyvafen.pesa.domain.api.requests.BoomCheckEligibilityParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleTigoBoomResponse
import com.cyvafen.pesa.domain.api.requests.CancelResetPinRequest
import com.cyvafen.pesa.domain.api.requests.DSTVRequestParameters
import com.cyvafen.pesa.domain.api.requests.DeviceTokenParameters
import com.cyvafen.pesa.domain.api.requests.LoanPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetMotorVehicleDetails
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetQuote
import com.cyvafen.pesa.domain.api.requests.MyRegistrationRequest
import com.cyvafen.pesa.domain.api.requests.RedeemPromotionRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.ResetPinRequest
import com.cyvafen.pesa.domain.api.requests.ResponseSpecialPack
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.SubscribeLoanOverDraftRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardChangeEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardCreateRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardEnableDisableEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardListEmailIdsRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardListRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardSaveEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardValidityRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardViewRequestParameters
import com.cyvafen.pesa.domain.api.requests.VodacomQRLookUpRequestParameters
import com.cyvafen.pesa.domain.api.requests.VodacomQRPaymentRequestParameters
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.ResponseActivePromotion
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlements
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsManage
import com.cyvafen.pesa.domain.api.responses.ResponseBoomCalculateDiscount
import com.cyvafen.pesa.domain.api.responses.ResponseBoomCheckEligibility
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDueAmount
import com.cyvafen.pesa.domain.api.responses.ResponseFCMDeviceToken
import com.cyvafen.pesa.domain.api.responses.ResponseListAutoSettlements
import com.cyvafen.pesa.domain.api.responses.ResponseLoanAccountInfo
import com.cyvafen.pesa.domain.api.responses.ResponseLoanLimit
import com.cyvafen.pesa.domain.api.responses.ResponseLoanOutStandingAmount
import com.cyvafen.pesa.domain.api.responses.ResponseLoanTransactionList
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetMotorVehicleDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetQuote
import com.cyvafen.pesa.domain.api.responses.ResponseMyRegistrationDetails
import com.cyvafen.pesa.domain.api.responses.ResponseResetPin
import com.cyvafen.pesa.domain.api.responses.ResponseResetPinCheckStatus
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardCreate
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardEnableDisableEmail
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardLimit
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardList
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardListEmailIds
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardSaveEmail
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardTransactions
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardValidity
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardView
import com.cyvafen.pesa.domain.api.responses.ResponseVodacomQRLookup
import com.cyvafen.pesa.domain.api.responses.SendMoneyResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable
import retrofit2.http.Body

// Wraps the TigoApi service. Most calls are forwarded directly; some first refresh the
// session token through ensuringFreshTokenIn.
class UserInteractiveApiService(private val apiService: TigoApi, private val userPreferences: UserPreferences) :
    TigoApi {

    /**
     * Forwarded unchanged. The parameters go straight to apiService with no token refresh.
     */
    override fun tigoDSTVDueAmount(parameters: DSTVRequestParameters): Observable<ResponseDSTVDueAmount> {
        return apiService.tigoDSTVDueAmount(parameters)
    }

    /**
     * Forwarded to getBillPaymentFee, not to an apiService method named feeBillDSTV. Renaming
     * either side must keep this mapping.
     */
    override fun feeBillDSTV(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> {
        return apiService.getBillPaymentFee(parameters)
    }

    override fun payBillDSTV(parameters: BillPaymentRequestDSTVParameters): Observable<TransactionResponse> {
        return apiService.payBillDSTV(parameters)
    }

    override fun saveFCMDeviceToken(parameters: DeviceTokenParameters): Observable<ResponseFCMDeviceToken> {
        return apiService.saveFCMDeviceToken(parameters)
    }

    override fun promotionsRedeem(parameters: RedeemPromotionRequestParameters): Observable<ResponseFCMDeviceToken> {
        return apiService.promotionsRedeem(parameters)
    }

    override fun activePromotion(parameters: ActivePromotionRequestParameters): Observable<ResponseActivePromotion> {
        return apiService.activePromotion(parameters)
    }

    /**
     * Goes through ensuringFreshTokenIn as a NON_TRANSACTION request, unlike the DSTV and
     * promotion calls above, which are forwarded as is.
     */
    override fun getBanksLKSAutosweep(parameters: AutoSweepBanksRequestParameters): Observable<BanksLookupResponse> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.getBanksLKSAutosweep(requestParams) }
    }

    override fun checkBoomEligibility(parameters: BoomCheckEligibilityParameters): Observable<ResponseBoomCheckEligibility> {
        // The lambda parameter named apiService shadows the apiService field. The call goes to
        // whichever service ensuringFreshTokenIn hands in, not directly to the field.
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { apiService, requestParams -> apiService.checkBoomEligibility(requestParams) }
    }

    /**
     * Same shadowing as checkBoomEligibility. The lambda's apiService is the instance supplied by
     * ensuringFreshTokenIn.
     */
    override fun getBoomCalculateDiscount(parameters: BoomCalculateDiscountParameters): Observable<ResponseBoomCalculateDiscount> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { apiService, requestParams -> apiService.getBoomCalculateDiscount(requestParams) }
    }

    /**
     * The SessionToken itself is the request body handed to ensuringFreshTokenIn. No other
     * parameters are sent.
     */
    override fun getBoomBuyBundle(token: SessionToken): Observable<BuybundleTigoBoomResponse> {
        return ensuringFreshTokenIn(
            token, RequestType.NON_TRANSACTION
        ) { apiService, requestParams -> apiService.getBoomBuyBundle(requestParams) }
    }

    /**
     * Both QR calls pass RequestType.TRANSACTION. Every other refreshed call in this class passes
     * NON_TRANSACTION. Switching the type changes what ensuringFreshTokenIn is told about the
     * request.
     */
    override fun vodacomQRLookUp(parameters: VodacomQRLookUpRequestParameters): Observable<ResponseVodacomQRLookup> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.TRANSACTION,
            { service, requestParams -> service.vodacomQRLookUp(requestParams) }
        )
    }

    /**
     * The only call here that rewrites its request before sending. The rewrite happens inside the
     * lambda, so preferences are read each time the lambda runs, not when vodacomQRPayment is
     * called.
     */
    override fun vodacomQRPayment(parameters: VodacomQRPaymentRequestParameters): Observable<SendMoneyResponse> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.TRANSACTION,
            { apiService, requestParams ->
                if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().isNotEmpty()) {
                    // Overdraft details are attached only for a non-merchant user with a non-empty
                    // stored Bustisha overdraft code. A merchant never sends one, even if a code
                    // is stored.
                    requestParams.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                    // This overwrites whatever PINCode the caller set with the stored Bustisha
                    // code. On this path the caller's PIN is never sent.
                    requestParams.PINCode = userPreferences.retrieveBustishaNewCode()
                } else {
                    // Cleared explicitly, so an overDraftCode set by the caller is never forwarded
                    // for merchants or when no code is stored.
                    requestParams.overDraftCode = null
                }
                // Sends the mutated requestParams object. Any change above is visible to whoever
                // still holds a reference to the same parameters instance.
                apiService.vodacomQRPayment(requestParams)
            }
        )
    }

    /**
     * All virtual card calls from here on are wrapped in ensuringFreshTokenIn as NON_TRANSACTION
     * requests.
     */
    override fun virtualCardValidityDays(parameters: VirtualCardValidityRequestParameters): Observable<ResponseVirtualCardValidity> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardValidityDays(requestParams) }
    }

    override fun virtualCardListCards(parameters: VirtualCardListRequestParameters): Observable<ResponseVirtualCardList> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardListCards(requestParams) }
    }

    override fun virtualCardCreateCard(parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardCreateCard(requestParams) }
    }

    override fun virtualCardViewCard(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardViewCard(requestParams) }
    }

    /**
     * Takes VirtualCardViewRequestParameters, the same type used for viewing and deleting a card.
     * Changing that class affects all three calls.
     */
    override fun virtualCardEnableDisableCard(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardEnableDisableCard(requestParams) }
    }

    /**
     * Renewal reuses VirtualCardCreateRequestParameters, so a field added for creation is also
     * sent on renewal.
     */
    override fun virtualCardRenewCard(parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardRenewCard(requestParams) }
    }

    /**
     * Takes only a SessionToken, which ensuringFreshTokenIn receives as the request parameters.
     */
    override fun virtualCardLimit(parameters: SessionToken): Observable<ResponseVirtualCardLimit> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardLimit(requestParams) }
    }

    override fun virtualCardTransactions(parameters: VirtualCardListRequestParameters): Observable<ResponseVirtualCardTransactions> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardTransactions(requestParams) }
    }

    /**
     * Uses the same parameter and response types as virtualCardViewCard.
     */
    override fun virtualCardDelete(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardDelete(requestParams) }
    }

    override fun virtualCardListEmailIds(parameters: VirtualCardListEmailIdsRequestParameters): Observable<ResponseVirtualCardListEmailIds> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardListEmailIds(requestParams) }
    }

    override fun virtualCardSaveEmail(parameters: VirtualCardSaveEmailRequestParameters): Observable<ResponseVirtualCardSaveEmail> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardSaveEmail(requestParams) }
    }

    override fun virtualCardEnableDisableEmail(parameters: VirtualCardEnableDisableEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardEnableDisableEmail(requestParams) }
    }

    /**
     * Shares VirtualCardEnableDisableEmailRequestParameters with virtualCardEnableDisableEmail.
     */
    override fun virtualCardDeleteEmail(parameters: VirtualCardEnableDisableEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardDeleteEmail(requestParams) }
    }

    override fun virtualCardChangeEmail(parameters: VirtualCardChangeEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardChangeEmail(requestParams) }
    }

    /**
     * From here to the end of the class, every call is a direct forward. The caller's SessionToken
     * or parameters are sent as given, with no refresh step.
     */
    override fun getLoanAccountInfo(token: SessionToken): Observable<ResponseLoanAccountInfo> {
        return apiService.getLoanAccountInfo(token)
    }

    /**
     * Subscribe, unsubscribe, outstanding amount and limit all take
     * SubscribeLoanOverDraftRequestParameters. A change to that class reaches all four calls.
     */
    override fun subscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanAccountInfo> {
        return apiService.subscribeLoanOverDraft(parameters)
    }

    override fun unSubscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanAccountInfo> {
        return apiService.unSubscribeLoanOverDraft(parameters)
    }

    override fun outStandingLoan(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanOutStandingAmount> {
        return apiService.outStandingLoan(parameters)
    }

    override fun loanLimit(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanLimit> {
        return apiService.loanLimit(parameters)
    }

    override fun loanTransactionList(token: SessionToken): Observable<ResponseLoanTransactionList> {
        return apiService.loanTransactionList(token)
    }

    override fun loanPayment(parameters: LoanPaymentRequestParameters): Observable<ResponseLoanAccountInfo> {
        return apiService.loanPayment(parameters)
    }

    /**
     * Auto-settlement calls are forwarded unchanged. The add and change scheduler calls share
     * AutoSettlementsSchedule.
     */
    override fun autoSettlementManageTerms(parameters: AutoSettlementsManageTerms): Observable<ResponseAutoSettlements> {
        return apiService.autoSettlementManageTerms(parameters)
    }

    override fun autoSettlementAddScheduler(parameters: AutoSettlementsSchedule): Observable<ResponseAutoSettlements> {
        return apiService.autoSettlementAddScheduler(parameters)
    }

    override fun autoSettlementChangeScheduler(parameters: AutoSettlementsSchedule): Observable<ResponseAutoSettlements> {
        return apiService.autoSettlementChangeScheduler(parameters)
    }

    override fun autoSettlementEnableDisableScheduler(parameters: AutoSettlementsEnableSchedule): Observable<ResponseAutoSettlements> {
        return apiService.autoSettlementEnableDisableScheduler(parameters)
    }

    /**
     * Listing, creating and managing settlements all take AutoSettlementsManage. Only the list
     * call returns ResponseListAutoSettlements.
     */
    override fun autoSettlementListSettlement(parameters: AutoSettlementsManage): Observable<ResponseListAutoSettlements> {
        return apiService.autoSettlementListSettlement(parameters)
    }

    override fun autoSettlementNewSettlement(parameters: AutoSettlementsManage): Observable<ResponseAutoSettlementsManage> {
        return apiService.autoSettlementNewSettlement(parameters)
    }

    override fun autoSettlementManageSettlement(parameters: AutoSettlementsManage): Observable<ResponseAutoSettlementsManage> {
        return apiService.autoSettlementManageSettlement(parameters)
    }

    override fun buyBundleSpecialPacks(token: SessionToken): Observable<ResponseSpecialPack> {
        return apiService.buyBundleSpecialPacks(token)
    }

    override fun myRegistrationDetails(request: MyRegistrationRequest): Observable<ResponseMyRegistrationDetails> {
        return apiService.myRegistrationDetails(request)
    }

    /**
     * The three reset PIN calls bypass ensuringFreshTokenIn. resetPin and cancelResetPin return
     * the same ResponseResetPin type.
     */
    override fun resetPinCheckStatus(@Body token: SessionToken): Observable<ResponseResetPinCheckStatus> {
        return apiService.resetPinCheckStatus(token)
    }

    override fun resetPin(@Body request: ResetPinRequest): Observable<ResponseResetPin> {
        return apiService.resetPin(request)
    }

    override fun cancelResetPin(@Body request: CancelResetPinRequest): Observable<ResponseResetPin> {
        return apiService.cancelResetPin(request)
    }

    /**
     * Motor insurance calls are forwarded unchanged, with no token refresh.
     */
    override fun motorInsuranceGetQuote(request: MotorInsuranceGetQuote): Observable<ResponseMotorInsuranceGetQuote> {
        return apiService.motorInsuranceGetQuote(request)
    }

    override fun motorInsuranceGetMotorVehicleDetails(request: MotorInsuranceGetMotorVehicleDetails): Observable<ResponseMotorInsuranceGetMotorVehicleDetails> {
        return apiService.motorInsuranceGetMotorVehicleDetails(request)
    }

}
