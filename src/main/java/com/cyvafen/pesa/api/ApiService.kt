package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.GetLukuTokenParameters
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.ResendCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.SendSMSQuoteParameters
import com.cyvafen.pesa.domain.api.requests.SetKYCInfoParameters
import com.cyvafen.pesa.domain.api.requests.TigoAppLukuResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusLukuToken
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import io.reactivex.Observable

/**
 * Every endpoint in this class runs under RequestType.NON_TRANSACTION, and each one wraps its call
 * in assuming and tags the result with loggingAs. A new endpoint that needs another request type
 * must pass it to assuming explicitly.
 */
class ApiService(private val retrofitServicePool: RetrofitServicePool,
                 private val latencyLogger: LatencyLogger) : TigoApi {

    /**
     * Lazy, so the Tag receives this only on first use, after construction has finished, rather
     * than while the properties are still being set up.
     */
    private val tag by lazy { Tag(Layer.NETWORK, this) }

    /*
        Non-Transaction API
     */
    override fun getParameters(): Observable<Parameters> =
        assuming(RequestType.NON_TRANSACTION) {
            // getParameters takes no input, so only the label is passed to loggingAs.
            it.getParameters().loggingAs("getParameters")
        }

    /**
     * Sends the headers enrichment guid.
     */
    override fun sendGuid(headersEnrichmentUrl: String,
                          parameters: HeadersEnrichmentGuidRequestParameters,
                          testMsisdn: String?): Observable<SendGuidResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            // testMsisdn is nullable and is handed on unchanged, including when it is null.
            it.sendGuid(headersEnrichmentUrl, parameters, testMsisdn).loggingAs("sendGuid")
        }

    /*
        Non-Transaction API
     */
    override fun register(parameters: RegistrationRequestParameters): Observable<ResponseStatusRegister> =
        assuming(RequestType.NON_TRANSACTION) {
            it.register(parameters).loggingAs("register", "registration", parameters)
        }

    /**
     * The capitalised name has to match the TigoApi member it overrides, so renaming it means
     * changing the interface too. The same applies to the other capitalised methods below.
     */
    override fun ResendOTP(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> =
        assuming(RequestType.NON_TRANSACTION) {
            it.ResendOTP(parameters).loggingAs("ResendOTP", "DeviceInfo", parameters)
        }

    /**
     * The log label here is "setDeviceInfo", not the method name, so search the logs under that
     * label.
     */
    override fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> =
        assuming(RequestType.NON_TRANSACTION) {
            // ResendOTP and saveDeviceInfo take the same DeviceInfoParameters and log under the
            // same "DeviceInfo" category.
            it.saveDeviceInfo(parameters).loggingAs("setDeviceInfo", "DeviceInfo", parameters)
        }


    override fun setIPOKYC(parameters: SetKYCInfoParameters): Observable<ResponseStatus> =
            assuming(RequestType.NON_TRANSACTION) {
                it.setIPOKYC(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters)
            }

    override fun OrderListIPO(parameters: UserInfoParameters): Observable<TigoappIPOOrderResponse> =
            assuming(RequestType.NON_TRANSACTION) {
                it.OrderListIPO(parameters).loggingAs("OrderListIPO", "IPOKYC", parameters)
            }
    override fun LUKUTransactionList(parameters: UserInfoParameters): Observable<TigoAppLukuResponse> =
            assuming(RequestType.NON_TRANSACTION) {
                // The Luku transaction list is logged under the "IPOKYC" category, the same as the
                // IPO calls.
                it.LUKUTransactionList(parameters).loggingAs("LUKUTransactionList", "IPOKYC", parameters)
            }
    override fun AllocateAndUnAllocateList(parameters: UserInfoParameters): Observable<TigoappIPOAllocatedDeAllocatedOrderResponse> =
            assuming(RequestType.NON_TRANSACTION) {
                it.AllocateAndUnAllocateList(parameters).loggingAs("AllocateAndUnAllocateList", "IPOKYC", parameters)
            }

    override fun VerifyCSD(parameters: VerifyCSDParameters): Observable<ResponseStatus> =
            assuming(RequestType.NON_TRANSACTION) {
                it.VerifyCSD(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters)
            }
    override fun LUKUToken(parameters: GetLukuTokenParameters): Observable<ResponseStatusLukuToken> =
            assuming(RequestType.NON_TRANSACTION) {
                it.LUKUToken(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters)
            }
    override fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters): Observable<ResponseStatusCSDOTP> =
            assuming(RequestType.NON_TRANSACTION) {
                it.VerifyCSDOTP(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters)
            }
    override fun ResendCSDOTP(parameters: ResendCSDOTPParameters): Observable<ResponseStatusCSDOTP> =
            assuming(RequestType.NON_TRANSACTION) {
                it.ResendCSDOTP(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters)
            }
    override fun SendSMSQuote(parameters: SendSMSQuoteParameters): Observable<ResponseStatusCSDOTP> =
            assuming(RequestType.NON_TRANSACTION) {
                it.SendSMSQuote(parameters).loggingAs("SendSMSQuote", "IPOKYC", parameters)
            }

    override fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters): Observable<ResponseStatus> =
        assuming(RequestType.NON_TRANSACTION) {
            it.verifyOTP(parameters).loggingAs("verifyOTP", "registration verification", parameters)
        }

    override fun verify(parameters: RegistrationVerifyRequestParameters): Observable<ResponseStatus> =
        assuming(RequestType.NON_TRANSACTION) {
            it.verify(parameters).loggingAs("verify", "registration verification", parameters)
        }

    override fun authenticate(parameters: AuthenticateRequestParameters): Observable<AuthenticationResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            // Unlike register and verify, the parameters are not passed to loggingAs here. Only
            // the labels reach it.
            it.authenticate(parameters).loggingAs("authenticate", "authentication")
        }

}
