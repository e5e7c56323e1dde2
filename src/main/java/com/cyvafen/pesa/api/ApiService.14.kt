package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.DEFAULT_NETWORK_SCHEDULER
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.errors.ApiCancelledOperation
import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.requests.AirtelMerchantPaymentRequest
import com.cyvafen.pesa.domain.api.requests.AirtelNameCheckRequest
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.AtmCashOutRequest
import com.cyvafen.pesa.domain.api.requests.ChangeUserStatusLockPINRequest
import com.cyvafen.pesa.domain.api.requests.DeviceLoanRepaymentDetailRequest
import com.cyvafen.pesa.domain.api.requests.DeviceLoanRepaymentRequest
import com.cyvafen.pesa.domain.api.requests.DstvAvailableProductsRequest
import com.cyvafen.pesa.domain.api.requests.DstvPackagesRequest
import com.cyvafen.pesa.domain.api.requests.DstvPaymentSubmitRequest
import com.cyvafen.pesa.domain.api.requests.GenerateOtpRequest
import com.cyvafen.pesa.domain.api.requests.GetDueAmountAndDateRequest
import com.cyvafen.pesa.domain.api.requests.HVCPacksRequest
import com.cyvafen.pesa.domain.api.requests.NivusheCheckOutstandingRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanDisbursementRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepayRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepaymentHistoryRequest
import com.cyvafen.pesa.domain.api.requests.NivusheProductInfoRequest
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.RequestType.NON_TRANSACTION
import com.cyvafen.pesa.domain.api.requests.RequestType.TRANSACTION
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.ApiResponse
import com.cyvafen.pesa.domain.api.responses.ResponseAirtelMerchantPayment
import com.cyvafen.pesa.domain.api.responses.ResponseAirtelNameCheck
import com.cyvafen.pesa.domain.api.responses.ResponseAtmCashOut
import com.cyvafen.pesa.domain.api.responses.ResponseChangeUserStatusLockPIN
import com.cyvafen.pesa.domain.api.responses.ResponseDeviceLoanRepayment
import com.cyvafen.pesa.domain.api.responses.ResponseDeviceLoanRepaymentDetails
import com.cyvafen.pesa.domain.api.responses.ResponseDstvAvailableProducts
import com.cyvafen.pesa.domain.api.responses.ResponseDstvDueAmt
import com.cyvafen.pesa.domain.api.responses.ResponseDstvPackages
import com.cyvafen.pesa.domain.api.responses.ResponseDstvPaymentSubmit
import com.cyvafen.pesa.domain.api.responses.ResponseGenerateOtp
import com.cyvafen.pesa.domain.api.responses.ResponseGetDueAmountAndDate
import com.cyvafen.pesa.domain.api.responses.ResponseHVCPackages
import com.cyvafen.pesa.domain.api.responses.ResponseHVCStatus
import com.cyvafen.pesa.domain.api.responses.ResponseJumoWebView
import com.cyvafen.pesa.domain.api.responses.ResponseNivushe
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCheckOutstanding
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCreditScore
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheProductInfo
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheRepaymentHistory
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.logging.pascalCaseToWords
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError

import io.reactivex.Observable

import java.io.IOException
import java.net.UnknownHostException

import retrofit2.HttpException
import retrofit2.Response

/**
 * This class maps each TigoApi call onto a Retrofit service from the pool chosen by RequestType.
 * It turns Response<T> into T, or into an error when the body carries an error code or lacks
 * required fields.
 */
class ApiService(
    private val retrofitServicePool: RetrofitServicePool,
    private val latencyLogger: LatencyLogger
) : TigoApi {

    override fun nivusheCheckOutstandingLoan(request: NivusheCheckOutstandingRequest): Observable<ResponseNivusheCheckOutstanding> =
        assuming(NON_TRANSACTION) { nivusheCheckOutstandingLoan(request) }

    override fun getNivusheProductInfo(request: NivusheProductInfoRequest): Observable<ResponseNivusheProductInfo> =
        assuming(NON_TRANSACTION) { getNivusheProductInfo(request) }

    override fun loanDisbursement(request: NivusheLoanDisbursementRequest): Observable<ResponseNivushe> =
        assuming(NON_TRANSACTION) { loanDisbursement(request) }

    override fun loanRepayment(request: NivusheLoanRepayRequest): Observable<ResponseNivushe> =
        assuming(NON_TRANSACTION) { loanRepayment(request) }

    override fun loanRepaymentHistory(request: NivusheLoanRepaymentHistoryRequest):
            Observable<ResponseNivusheRepaymentHistory> =
        assuming(NON_TRANSACTION) { loanRepaymentHistory(request) }

    override fun loanJumoWebView(token: SessionToken): Observable<ResponseJumoWebView> =
        assuming(NON_TRANSACTION) { loanJumoWebView(token) }

    override fun loanNivusheCreditScore(token: SessionToken): Observable<ResponseNivusheCreditScore> =
        assuming(NON_TRANSACTION) { loanNivusheCreditScore(token) }

    override fun deviceLoanRepaymentDetail(request: DeviceLoanRepaymentDetailRequest):
            Observable<ResponseDeviceLoanRepaymentDetails> =
        assuming(NON_TRANSACTION) { deviceLoanRepaymentDetail(request) }

    override fun deviceLoanRepayment(request: DeviceLoanRepaymentRequest):
            Observable<ResponseDeviceLoanRepayment> =
        assuming(NON_TRANSACTION) { deviceLoanRepayment(request) }

    override fun listOfAtm(request: AtmCashOutRequest): Observable<ResponseAtmCashOut> =
        assuming(NON_TRANSACTION) { listOfAtm(request) }

    override fun generationOfOTP(request: GenerateOtpRequest): Observable<ResponseGenerateOtp> =
        assuming(NON_TRANSACTION) { generationOfOTP(request) }

    override fun airtelNameCheck(request: AirtelNameCheckRequest): Observable<ResponseAirtelNameCheck> =
        assuming(NON_TRANSACTION) { airtelNameCheck(request) }

    /**
     * This is the only endpoint here that logs its request. The explicit entity name gives "Get
     * airtel fee about to be requested", because capitalize raises only the first letter.
     */
    override fun airtelCalculateFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> =
        assuming(NON_TRANSACTION) { airtelCalculateFee(parameters).loggingAs("airtelCalculateFee", "get airtel fee") }

    /**
     * This is the only call here routed through the TRANSACTION service, so changing its type
     * moves it to the other pooled service.
     */
    override fun airtelMerchantPayment(request: AirtelMerchantPaymentRequest):
            Observable<ResponseAirtelMerchantPayment> =
        assuming(TRANSACTION) { airtelMerchantPayment(request) }

    override fun changeUserStatusLockPIN(parameters: ChangeUserStatusLockPINRequest):
            Observable<ResponseChangeUserStatusLockPIN> =
        assuming(NON_TRANSACTION) { changeUserStatusLockPIN(parameters) }

    override fun checkHVCPacks(parameters: HVCPacksRequest): Observable<ResponseHVCPackages> =
        assuming(NON_TRANSACTION) { checkHVCPacks(parameters) }

    override fun checkHVCStatus(parameters: HVCPacksRequest): Observable<ResponseHVCStatus> =
        assuming(NON_TRANSACTION) { checkHVCStatus(parameters) }

    override fun getHVCPacks(token: SessionToken): Observable<AllofferResponse> =
        assuming(NON_TRANSACTION) { getHVCPacks(token) }

    override fun getDSTVPackagesDetails(request: DstvPackagesRequest): Observable<ResponseDstvPackages> =
        assuming(NON_TRANSACTION) { getDSTVPackagesDetails(request) }

    override fun getDSTVDueAmount(request: DstvPackagesRequest): Observable<ResponseDstvDueAmt> =
        assuming(NON_TRANSACTION) { getDSTVDueAmount(request) }

    override fun getAvailableProducts(request: DstvAvailableProductsRequest): Observable<ResponseDstvAvailableProducts> =
        assuming(NON_TRANSACTION) { getAvailableProducts(request) }

    override fun getDueAmountAndDate(request: GetDueAmountAndDateRequest): Observable<ResponseGetDueAmountAndDate> =
        assuming(NON_TRANSACTION) { getDueAmountAndDate(request) }

    override fun dstvPaymentSubmit(request: DstvPaymentSubmitRequest): Observable<ResponseDstvPaymentSubmit> =
        assuming(NON_TRANSACTION) { dstvPaymentSubmit(request) }

    /**
     * The lambda runs with the pooled RetrofitApiService as receiver, so a same-named call inside
     * it such as nivusheCheckOutstandingLoan(request) reaches the Retrofit interface, not this
     * override. Renaming either side can silently turn the delegate into a recursive call.
     */
    private fun <T> assuming(type: RequestType, operation: RetrofitApiService.() -> Observable<Response<T>>): Observable<T> =
            retrofitServicePool.getServiceFor(type).operation().withDefaultBehavior()

    /**
     * This logs when the stream is subscribed, not when it is built, so each resubscription logs
     * again. With no requestParameters the message omits them; otherwise their toString is
     * embedded in the message.
     */
    private fun <T> Observable<T>.loggingAs(endpointName: String, entityName: String = pascalCaseToWords(endpointName),
                                            requestParameters: Any? = null) =
            doOnSubscribe {
                logDebug(tag.method(endpointName)) {
                    "${entityName.capitalize()} ${when (requestParameters) {
                        null -> "about to be requested"
                        else -> "request about to be executed ('$requestParameters')"
                    }}"
                }
            }

    /**
     * Every response, failed or not, is logged for latency before its body is unwrapped. A missing
     * body throws a NullPointerException here rather than an ApiError, so callers see a different
     * error type than the P2P path gives.
     */
    private fun <T> Observable<Response<T>>.withDefaultBehavior(): Observable<T> =
            subscribeOn(DEFAULT_NETWORK_SCHEDULER)
                    .doOnNext(latencyLogger::log)
                    .map { it.body()!! }
                    .map {
                        if (it is ApiResponse) {
                            // A server error code wins over field validation, so a body carrying
                            // both reports the server code. A null errorData is replaced by an
                            // empty string.
                            it.errorCode?.let { errorCode ->
                                throw ApiError.fromCode(errorCode, it.errorData ?: "", it.overDraftCode)
                            }
                            // This check is reached only when errorCode is null. Missing required
                            // fields become a GENERAL error with empty data, and the field names
                            // go only to the log, built before the throw.
                            if (it.violatedNonNullFields.any()) {
                                throw ApiError.fromCode(Error.GENERAL.errorCode, "")
                                        .also { _ ->
                                            logError(tag) {
                                                "Fields ('${it.violatedNonNullFields.joinToString(", ")}') specified as non nullable was empty for $it"
                                            }
                                        }
                            }
                        }
                        // Bodies that are not ApiResponse pass through with no error or field
                        // check.
                        it
                    }

    /**
     * UnknownHostException is itself an IOException, so it has to be excluded before the
     * IOException test or host lookup failures would be retried. Cancelled operations are never
     * retried, while other HTTP and I/O failures are.
     */
    private fun shouldRetryAutomaticallyOn(error: Throwable) =
            error !is ApiCancelledOperation &&
                    error !is UnknownHostException &&
                    (error is HttpException || error is IOException)

    private fun <T> assumingP2P(type: RequestType, parameters: SendMoneyRequestParameters,
                                operation: RetrofitApiService.() -> Observable<Response<T>>): Observable<T> =
            retrofitServicePool.getServiceFor(type).operation().withDefaultBehaviorP2P(parameters)


    /**
     * This matches withDefaultBehavior except that a missing body becomes ApiError code "90" and
     * overDraftCode is not passed on.
     */
    private fun <T> Observable<Response<T>>.withDefaultBehaviorP2P(parameters: SendMoneyRequestParameters): Observable<T> =
            subscribeOn(DEFAULT_NETWORK_SCHEDULER)
                    .doOnNext(latencyLogger::log)
                    .map { if (it.body() == null) throw ApiError.fromCode("90", "") else it.body()!! }
                    .map {
                        if (it is ApiResponse) {
                            it.errorCode?.let { errorCode ->
                                throw ApiError.fromCode(errorCode, it.errorData ?: "")
                            }
                            if (it.violatedNonNullFields.any()) {
                                throw ApiError.fromCode(Error.GENERAL.errorCode, "")
                                        .also { _ ->
                                            logError(tag) {
                                                "Fields ('${it.violatedNonNullFields.joinToString(", ")}') specified as non nullable was empty for $it"
                                            }
                                        }
                            }
                        }
                        it
                    }

}
