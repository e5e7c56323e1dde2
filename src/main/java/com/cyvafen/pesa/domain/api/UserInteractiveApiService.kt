package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.ActivityLogParameters
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.CashOutFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CashOutRequestParameters
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.ChangePinParameters
import com.cyvafen.pesa.domain.api.requests.CheckBalanceKibubuRequestParameters
import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterAllDevicesParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterDeviceParameters
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.GetLukuTokenParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.requests.IMTCalculateFeeParameters
import com.cyvafen.pesa.domain.api.requests.LogPaymentParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.RequestType.NON_TRANSACTION
import com.cyvafen.pesa.domain.api.requests.RequestType.TRANSACTION
import com.cyvafen.pesa.domain.api.requests.ResendCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendSMSQuoteParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.SetKYCInfoParameters
import com.cyvafen.pesa.domain.api.requests.TigoAppLukuResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusHBBInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusLukuToken
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Wraps apiService as a TigoApi. Registration, verify and authentication calls go through
 * consideringUserReactionsAndSignallingStates. Calls that carry a session token go through
 * ensuringFreshTokenIn, marked TRANSACTION or NON_TRANSACTION. The remaining calls are passed
 * straight to apiService.
 */
class UserInteractiveApiService(
    private val apiService: TigoApi,
    private val userPreferences: UserPreferences
) : TigoApi {

    private val tag: Tag = Tag(Layer.NETWORK, this)
    /**
     * A PublishSubject does not replay, so reactions emitted before a consumer subscribes are lost
     * to that consumer.
     */
    private val apiErrorReactions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
    /**
     * Created with no seed value, so subscribers see nothing until the first state arrives. After
     * that, each new subscriber gets the latest state at once.
     */
    private val apiStates: BehaviorSubject<ApiState> = BehaviorSubject.create()

    /**
     * hide() keeps callers from casting back to the subject and pushing states of their own.
     */
    val getApiStates: Observable<ApiState>
        get() = apiStates.hide()

    /**
     * The subject becomes an observer of the given source. If that source completes or errors, the
     * subject terminates with it and ignores every source passed in by later calls.
     */
    fun subscribeToApiErrorReactions(reactions: Observable<ApiErrorReaction>) {
        reactions.subscribe(apiErrorReactions)
    }

    override fun getParameters() = consideringUserReactionsAndSignallingStates(
        apiService.getParameters(),
        RequestType.NON_TRANSACTION
    )

    override fun sendGuid(
        headersEnrichmentUrl: String,
        parameters: HeadersEnrichmentGuidRequestParameters, testMsisdn: String?
    ) = consideringUserReactionsAndSignallingStates(
        apiService.sendGuid(headersEnrichmentUrl, parameters, testMsisdn),
        RequestType.NON_TRANSACTION
    )

    override fun register(parameters: RegistrationRequestParameters) = consideringUserReactionsAndSignallingStates(
        apiService.register(parameters),
        RequestType.NON_TRANSACTION
    )

    /**
     * This and the other direct returns below, apart from verify, skip both
     * consideringUserReactionsAndSignallingStates and ensuringFreshTokenIn.
     */
    override fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        return apiService.saveDeviceInfo(parameters)
    }

    override fun setIPOKYC(parameters: SetKYCInfoParameters): Observable<ResponseStatus> {
        return apiService.setIPOKYC(parameters)
    }

    override fun OrderListIPO(parameters: UserInfoParameters): Observable<TigoappIPOOrderResponse> {
        return apiService.OrderListIPO(parameters)
    }

    override fun AllocateAndUnAllocateList(parameters: UserInfoParameters): Observable<TigoappIPOAllocatedDeAllocatedOrderResponse> {
        return apiService.AllocateAndUnAllocateList(parameters)
    }

    override fun LUKUTransactionList(parameters: UserInfoParameters): Observable<TigoAppLukuResponse> {
        return apiService.LUKUTransactionList(parameters)
    }


    override fun VerifyCSD(parameters: VerifyCSDParameters): Observable<ResponseStatus> {
        return apiService.VerifyCSD(parameters)
    }

    override fun LUKUToken(parameters: GetLukuTokenParameters): Observable<ResponseStatusLukuToken> {
        return apiService.LUKUToken(parameters)
    }

    override fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters): Observable<ResponseStatusCSDOTP> {
        return apiService.VerifyCSDOTP(parameters)
    }
    override fun ResendCSDOTP(parameters: ResendCSDOTPParameters): Observable<ResponseStatusCSDOTP> {
        return apiService.ResendCSDOTP(parameters)
    }
    override fun SendSMSQuote(parameters: SendSMSQuoteParameters): Observable<ResponseStatusCSDOTP> {
        return apiService.SendSMSQuote(parameters)
    }

    override fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo> {
        return apiService.getHbbNumber(parameters)
    }
    override fun ResendOTP(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        return apiService.ResendOTP(parameters)
    }

    override fun verify(parameters: RegistrationVerifyRequestParameters): Observable<ResponseStatus> {
        return consideringUserReactionsAndSignallingStates(
                apiService.verify(parameters),
                RequestType.NON_TRANSACTION)
    }

    /**
     * Unlike verify above, this OTP step is returned unwrapped.
     */
    override fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters): Observable<ResponseStatus> {
        return apiService.verifyOTP(parameters)
    }
    override fun authenticate(parameters: AuthenticateRequestParameters) = consideringUserReactionsAndSignallingStates(
        apiService.authenticate(parameters),
        RequestType.NON_TRANSACTION
    )

    /**
     * Sent as TRANSACTION. theParameters is changed in place before the call, so whatever
     * overdraft or PIN values it arrived with may be overwritten.
     */
    override fun payBill(parameters: BillPaymentRequestParameters): Observable<TransactionResponse> =
        ensuringFreshTokenIn(parameters, TRANSACTION) { theParameters ->

            // Non-merchant users with a stored overdraft code pay with their overdraft credentials
            if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().length > 0) {
                theParameters.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                // The PIN sent is replaced by the stored new code, so the PIN the caller set is
                // not used on this path.
                theParameters.pin = userPreferences.retrieveBustishaNewCode()
            } else {
                // Cleared explicitly so a value already on the parameters is never sent. The PIN
                // is left as the caller gave it.
                theParameters.overDraftCode = null
            }

            this.payBill(theParameters)
        }

    override fun getBillPaymentFee(parameters: BillPaymentFeeRequestParameters) =
        ensuringFreshTokenIn(parameters, NON_TRANSACTION) { this.getBillPaymentFee(it) }

    override fun getLogBillPayments(parameters: LogPaymentParameters) =
        ensuringFreshTokenIn(parameters, NON_TRANSACTION) { this.getLogBillPayments(it) }

    override fun getCategories(token: SessionToken) =
        ensuringFreshTokenIn(token, NON_TRANSACTION) { this.getCategories(it) }

    override fun getCompanies(token: SessionToken) =
        ensuringFreshTokenIn(token, NON_TRANSACTION) { this.getCompanies(it) }

    /**
     * Balance checks are sent as TRANSACTION, unlike the fee, list and account calls.
     */
    override fun checkBalance(parameters: CheckBalanceRequestParameters) =
        ensuringFreshTokenIn(parameters, TRANSACTION) { this.checkBalance(it) }

    override fun checkBalanceKibubu(parameters: CheckBalanceKibubuRequestParameters) =
            ensuringFreshTokenIn(parameters, TRANSACTION) { this.checkBalanceKibubu(it) }

    override fun getDeviceList(parameters: DeviceListRequestParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { this.getDeviceList(it) }

    override fun getEntities(parameters: EntitiesRequestParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { this.getEntities(it) }

    override fun getAccountInformation(msisdn: String, token: SessionToken) =
            ensuringFreshTokenIn(token, NON_TRANSACTION) { this.getAccountInformation(msisdn, it) }

    override fun deregisterDevice(parameters: DeregisterDeviceParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { this.deregisterDevice(it) }

    override fun changePin(parameters: ChangePinParameters) =
        ensuringFreshTokenIn(parameters, NON_TRANSACTION) { this.changePin(it) }

    override fun changeLanguage(parameters: ChangeLanguageParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { this.changeLanguage(it) }

    override fun deregisterAllDevices(parameters: DeregisterAllDevicesParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { this.deregisterAllDevices(it) }

    override fun getCashOutFee(parameters: CashOutFeeRequestParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { this.getCashOutFee(it) }

    /**
     * Same overdraft rule as payBill. Non-merchants with a non-empty stored code get that code and
     * the stored new code as PIN; everyone else has overDraftCode cleared and keeps their own PIN.
     */
    override fun cashOut(parameters: CashOutRequestParameters) =
        ensuringFreshTokenIn(parameters, TRANSACTION) { theParameters ->

            // Non-merchant users with a stored overdraft code pay with their overdraft credentials
            if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().length > 0) {
                // The stored overdraft code and new code travel together, so one is never sent
                // without the other.
                theParameters.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                theParameters.pin = userPreferences.retrieveBustishaNewCode()
            } else {
                theParameters.overDraftCode = null
            }

            this.cashOut(theParameters)
        }

    override fun getSendMoneyFee(parameters: SendMoneyFeeRequestParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { this.getSendMoneyFee(it) }

    override fun imtCalculateFee(parameters: IMTCalculateFeeParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { this.imtCalculateFee(it) }

    /**
     * Same overdraft rule as payBill and cashOut. The three blocks must stay in step, or a user
     * would pay with different credentials depending on the operation.
     */
    override fun sendMoney(parameters: SendMoneyRequestParameters) =
        ensuringFreshTokenIn(parameters, TRANSACTION) { theParameters ->

            // Non-merchant users with a stored overdraft code pay with their overdraft credentials
            if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().length > 0) {
                // The stored overdraft code and new code travel together, so one is never sent
                // without the other.
                theParameters.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                theParameters.pin = userPreferences.retrieveBustishaNewCode()
            } else {
                theParameters.overDraftCode = null
            }

            this.sendMoney(theParameters)
        }

    override fun getActivityLog(parameters: ActivityLogParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { this.getActivityLog(it) }
}
