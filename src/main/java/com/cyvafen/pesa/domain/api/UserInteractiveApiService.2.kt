package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AuthenticateSubscriberRequest
import com.cyvafen.pesa.domain.api.requests.BankTransferFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponRequestParameters
import com.cyvafen.pesa.domain.api.requests.GetWakalaDetailsParameters
import com.cyvafen.pesa.domain.api.requests.LendMeEligibilityRequest
import com.cyvafen.pesa.domain.api.requests.LendMeHistoryRequest
import com.cyvafen.pesa.domain.api.requests.LendMePackProvisionRequest
import com.cyvafen.pesa.domain.api.requests.LogPaymentParameters
import com.cyvafen.pesa.domain.api.requests.LukuTokenRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantCreateUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantLookupRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantMiniStatementRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantModifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantVerifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MfsLastTransactionStatusRequest
import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.QrCodePaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RefundIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.SavingSubscribeParameter
import com.cyvafen.pesa.domain.api.requests.SavingSubscriptionStatusParameter
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.SubscriberWhiteListRequestParameters
import com.cyvafen.pesa.domain.api.requests.TigoStaffGetUserName
import com.cyvafen.pesa.domain.api.requests.TopUpFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.TopUpRequestParameters
import com.cyvafen.pesa.domain.api.requests.WhiteListTigoStaffHRRequest
import com.cyvafen.pesa.domain.api.responses.BankTransferFeeResponse
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.api.responses.CreateCouponFeeResponse
import com.cyvafen.pesa.domain.api.responses.LastTransactionsResponse
import com.cyvafen.pesa.domain.api.responses.MerchantLookupResponse
import com.cyvafen.pesa.domain.api.responses.QrCodePaymentResponse
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.api.responses.ResponseLendMeEligibility
import com.cyvafen.pesa.domain.api.responses.ResponseLendMeHistory
import com.cyvafen.pesa.domain.api.responses.ResponseLendMePackProvision
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantCreateUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLukuToken
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantMiniStatement
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantModifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantVerifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMfsLastTransactionStatus
import com.cyvafen.pesa.domain.api.responses.ResponseSaveKibubu
import com.cyvafen.pesa.domain.api.responses.ResponseSavingSubscribe
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriberWhitelist
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriptionStatus
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffGetUserName
import com.cyvafen.pesa.domain.api.responses.ResponseWakalaInfo
import com.cyvafen.pesa.domain.api.responses.ResponseWhiteListTigoStaffAndHR
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable

// TigoApi wrapper that routes calls through the fresh-token check, or straight to the wrapped service.
class UserInteractiveApiService(
    private val apiService: TigoApi,
    private val userPreferences: UserPreferences
) : TigoApi {

    override fun getTopUpFee(
            parameters: TopUpFeeRequestParameters
    ): Observable<TransactionFeeResponse> {

        // The method reference runs on whatever TigoApi ensuringFreshTokenIn supplies, with the
        // parameters it passes on.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getTopUpFee
        )
    }

    override fun topUp(parameters: TopUpRequestParameters): Observable<TransactionResponse> {

        // The params object is changed in place, and preferences are read each time the operation
        // runs rather than when topUp is called.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.TRANSACTION,
                apiOperation = { params ->
                    //add bustisha params only if not merchant and has bustisha code
                    if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().isNotEmpty()) {
                        // A non-merchant with a stored overdraft code gets that code attached, and
                        // the pin the caller set is replaced by the stored new code before
                        // sending.
                        params.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                        params.pin = userPreferences.retrieveBustishaNewCode()
                    } else {
                        // Otherwise any overdraft code already on the params is cleared, so it is
                        // never sent for merchants or users without a code. The pin stays as the
                        // caller gave it.
                        params.overDraftCode = null
                    }
                    this.topUp(params)
                }
        )
    }

    override fun bankTransfer(parameters: BankTransferRequestParameters): Observable<TransactionResponse> {

        // Same overdraft rule as topUp: only a non-merchant with a non-empty stored code gets the
        // code and the replacement pin.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.TRANSACTION,
                apiOperation = { params ->
                    if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().isNotEmpty()) {
                        params.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                        params.pin = userPreferences.retrieveBustishaNewCode()
                    } else {
                        // This clears any earlier code on the params and leaves the pin untouched.
                        params.overDraftCode = null
                    }
                    this.bankTransfer(params)
                }
        )
    }

    override fun getBankTransferFee(
            parameters: BankTransferFeeRequestParameters
    ): Observable<BankTransferFeeResponse> {

        // This is a fee lookup, so it is sent as NON_TRANSACTION. The transfer itself below uses
        // TRANSACTION.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getBankTransferFee
        )
    }

    override fun getBanks(token: SessionToken): Observable<BanksLookupResponse> {

        // Here the session token itself is the request, so it is what ensuringFreshTokenIn works
        // on.
        return ensuringFreshTokenIn(
                token,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getBanks
        )
    }

    override fun getLastTransactions(parameters: LogPaymentParameters): Observable<LastTransactionsResponse> {

        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getLastTransactions
        )
    }

    override fun getCouponFee(parameters: CreateCouponFeeRequestParameters): Observable<CreateCouponFeeResponse> {

        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getCouponFee
        )
    }

    override fun createCoupon(parameters: CreateCouponRequestParameters): Observable<TransactionResponse> {

        // Same overdraft rule as topUp, applied to the coupon params before they are sent.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.TRANSACTION,
                apiOperation = { params ->
                    if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().isNotEmpty()) {
                        params.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                        params.pin = userPreferences.retrieveBustishaNewCode()
                    } else {
                        params.overDraftCode = null
                    }
                    this.createCoupon(params)
                }
        )
    }

    override fun payWithQrCode(parameters: QrCodePaymentRequestParameters): Observable<QrCodePaymentResponse> {

        // Same overdraft rule as topUp. QR payments are the only non-transfer payment here that
        // carries it.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.TRANSACTION,
                apiOperation = { params ->
                    if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().isNotEmpty()) {
                        params.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                        params.pin = userPreferences.retrieveBustishaNewCode()
                    } else {
                        params.overDraftCode = null
                    }
                    this.payWithQrCode(params)
                }
        )
    }


    override fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        // IPO order and refund are TRANSACTION calls but get no overdraft code handling, so the
        // params go out exactly as built.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.TRANSACTION,
                apiOperation = TigoApi::PlaceOrderIPO
        )
    }

    override fun OrderRefundIPO(parameters: RefundIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.TRANSACTION,
                apiOperation = TigoApi::OrderRefundIPO
        )
    }


    override fun getMerchantInfo(parameters: MerchantLookupRequestParameters): Observable<MerchantLookupResponse> {
        // This is a merchant lookup with no overdraft handling, sent as NON_TRANSACTION.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getMerchantInfo
        )
    }

    override fun getMerchantCreateUserEntity(parameters: MerchantCreateUserEntitiesRequestParameters): Observable<ResponseMerchantCreateUserEntityDetails> {
        // This skips the fresh-token check, and the parameters go to the wrapped service
        // unchanged.
        return apiService.getMerchantCreateUserEntity(parameters)
    }

    override fun getMerchantVerifyUserEntity(parameters: MerchantVerifyUserEntitiesRequestParameters): Observable<ResponseMerchantVerifyUserEntityDetails> {
        // This skips the fresh-token check and calls the wrapped service directly.
        return apiService.getMerchantVerifyUserEntity(parameters)
    }

    override fun getMerchantModifyUserEntity(parameters: MerchantModifyUserEntitiesRequestParameters): Observable<ResponseMerchantModifyUserEntityDetails> {
        // This skips the fresh-token check and calls the wrapped service directly.
        return apiService.getMerchantModifyUserEntity(parameters)
    }

    override fun getWakalaInfoList(parameters: GetWakalaDetailsParameters): Observable<ResponseWakalaInfo> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getWakalaInfoList
        )
    }

    override fun MFSLastTransactionStatus(parameters: MfsLastTransactionStatusRequest): Observable<ResponseMfsLastTransactionStatus> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::MFSLastTransactionStatus
        )
    }

    override fun agentScreenLabels(parameters: AgentScreenLabelsValidateRequestParameters): Observable<ResponseStatusAgentLabel> {
        // This skips the fresh-token check, so the session token on these params is used as given.
        return apiService.agentScreenLabels(parameters)
    }

    override fun getLukuTokenByID(parameters: LukuTokenRequestParameters): Observable<ResponseMerchantLukuToken> {
        // The fresh-token check still wraps this call, unlike the merchant entity calls, which go
        // straight to apiService.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = { params ->
                    // goes to the wrapped service, not the receiver
                    apiService.getLukuTokenByID(params)
                }
        )
    }

    override fun merchantMiniStatement(parameters: MerchantMiniStatementRequestParameters): Observable<ResponseMerchantMiniStatement> {
        // The mini statement is read-only, so it is sent as NON_TRANSACTION through the
        // fresh-token check.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::merchantMiniStatement
        )
    }

    override fun subscriberWhiteListed(parameters: SubscriberWhiteListRequestParameters): Observable<ResponseSubscriberWhitelist> {
        // This skips the fresh-token check and calls the wrapped service directly.
        return apiService.subscriberWhiteListed(parameters)
    }

    override fun authenticateSubscriber(parameters: AuthenticateSubscriberRequest): Observable<ResponseAuthenticateSubscriber> {

        // This still passes through the fresh-token check, even though the call itself goes to
        // apiService.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = {
                    // goes to the wrapped service with the original parameters
                    apiService.authenticateSubscriber(parameters)
                }
        )
    }

    override fun subscriptionStatusCheck(parameters: SavingSubscriptionStatusParameter): Observable<ResponseSubscriptionStatus> {
        // The savings calls skip the fresh-token check and go straight to apiService.
        return apiService.subscriptionStatusCheck(parameters)
    }

    override fun savingSubscribe(parameters: SavingSubscribeParameter): Observable<ResponseSavingSubscribe> {
        return apiService.savingSubscribe(parameters)
    }

    override fun saveKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu> {
        // The same SavingSubscribeParameter type serves subscribe, save and withdraw. Only the
        // called endpoint differs.
        return apiService.saveKibubu(parameters)
    }

    override fun withdrawKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu> {
        return apiService.withdrawKibubu(parameters)
    }

    override fun lendMeEligibility(parameters: LendMeEligibilityRequest): Observable<ResponseLendMeEligibility> {
        // Eligibility skips the fresh-token check, while pack provision and history below go
        // through it.
        return apiService.lendMeEligibility(parameters)
    }

    override fun lendMePackProvision(parameters: LendMePackProvisionRequest): Observable<ResponseLendMePackProvision> {
        // The lambda ignores the argument it receives and sends the captured parameters on its
        // receiver instead.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = {
                    this.lendMePackProvision(parameters)
                }
        )
    }

    override fun lendMeHistory(parameters: LendMeHistoryRequest): Observable<ResponseLendMeHistory> {
        // As with lendMePackProvision, the captured parameters are sent, not the lambda's own
        // argument.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = {
                    this.lendMeHistory(parameters)
                }
        )
    }

    override fun whiteListTigoStaffHR(parameters: WhiteListTigoStaffHRRequest): Observable<ResponseWhiteListTigoStaffAndHR> {
        // This is checked for a fresh token and passed on unchanged by method reference.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::whiteListTigoStaffHR
        )
    }

    override fun tigoStaffGetUserName(parameters: TigoStaffGetUserName): Observable<ResponseTigoStaffGetUserName> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::tigoStaffGetUserName
        )
    }
}
