/*
 * Implements SaveDeviceInfoInteractorBase as a thin layer over a UserInteractiveApiService built
 * once from the TigoApi and the user preferences. Eleven methods pass their caller's parameters to
 * one service method each. OrderListIPO, AllocateAndUnAllocateList, LUKUTransactionList,
 * genericSendOTP and genericVerifyOTP instead build their request from the session token held in
 * preferences. Every returned Observable carries only side-effect hooks, so what the service emits
 * reaches the caller as is. getApiStates exposes the service's state stream for callers to observe
 * next to these requests.
 */
package com.cyvafen.pesa.main.SetDeviceInfo

import android.util.Log

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.GetLukuTokenParameters
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationGenericVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.ResendCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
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
import com.cyvafen.pesa.domain.api.responses.ResponseStatusLukuToken
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import com.cyvafen.pesa.domain.main.SaveDeviceInfoInteractor.SaveDeviceInfoInterator as SaveDeviceInfoInteractorBase
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class SaveDeviceInfoInterator(api: TigoApi, preferences: UserPreferences) : SaveDeviceInfoInteractorBase {
    /**
     * Kept after init because five methods read the session token from it when they are called.
     */
    private val preferences: UserPreferences

    private val api: UserInteractiveApiService

    init {
        this.preferences = preferences
        // The service gets the same UserPreferences instance this class reads tokens from, not a
        // separate one.
        this.api = UserInteractiveApiService(api, this.preferences)
    }

    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        return api.saveDeviceInfo(parameters)
                .doOnNext { response ->



                }
    }

    /**
     * ResendOTP takes the same DeviceInfoParameters as saveDeviceInfo but calls the service's
     * ResendOTP instead.
     */
    override fun ResendOTP(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        return api.ResendOTP(parameters)
                .doOnNext { response ->



                }
    }

    override fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters): Observable<ResponseStatus> {
        return api.verifyOTP(parameters)
                .doOnNext { response ->



                }
    }

    /**
     * testMsisdn, the URL and the parameters go to sendGuid unchanged.
     */
    override fun verifyHE(headersEnrichmentUrl: String, parameters: HeadersEnrichmentGuidRequestParameters, testMsisdn: String): Observable<SendGuidResponse> {
        return api.sendGuid(headersEnrichmentUrl, parameters, testMsisdn)
                .doOnNext { response ->



                }
    }

    /**
     * The interface name SetKYC maps onto the service's setIPOKYC.
     */
    override fun SetKYC(parameters: SetKYCInfoParameters): Observable<ResponseStatus> {
        return api.setIPOKYC(parameters)
                .doOnNext { response ->



                }
    }

    override fun OrderListIPO(): Observable<TigoappIPOOrderResponse> {
        // The token is read when OrderListIPO is called, not when the Observable is subscribed. A
        // token stored after this call is therefore not seen by an Observable already returned,
        // and a caller must call again to use it.
        val sessionToken = UserInfoParameters(preferences.retrieveToken())
        return api.OrderListIPO(sessionToken)
                .doOnNext { response ->



                }
    }

    override fun AllocateAndUnAllocateList(): Observable<TigoappIPOAllocatedDeAllocatedOrderResponse> {
        // This uses the same call-time token, wrapped in UserInfoParameters, as OrderListIPO.
        val sessionToken = UserInfoParameters(preferences.retrieveToken())
        return api.AllocateAndUnAllocateList(sessionToken)
                .doOnNext { response ->



                }
    }

    override fun LUKUTransactionList(): Observable<TigoAppLukuResponse> {
        // Like the two IPO lists, this sends only the stored token, wrapped in UserInfoParameters,
        // with no caller input.
        val sessionToken = UserInfoParameters(preferences.retrieveToken())
        return api.LUKUTransactionList(sessionToken)
                .doOnNext { response ->



                }
    }

    override fun VerifyCSD(parameters: VerifyCSDParameters): Observable<ResponseStatus> {
        return api.VerifyCSD(parameters)
                .doOnNext { response ->



                }
    }

    override fun LUKUToken(parameters: GetLukuTokenParameters): Observable<ResponseStatusLukuToken> {
        return api.LUKUToken(parameters)
                .doOnNext { response ->



                }
    }

    override fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters): Observable<ResponseStatusCSDOTP> {
        return api.VerifyCSDOTP(parameters)
                .doOnNext { response ->



                }
    }

    override fun ResendCSDOTP(parameters: ResendCSDOTPParameters): Observable<ResponseStatusCSDOTP> {
        return api.ResendCSDOTP(parameters)
                .doOnNext { response ->



                }
    }

    /**
     * SendSMSQuote returns ResponseStatusCSDOTP, the same type as VerifyCSDOTP and ResendCSDOTP,
     * so one result handler can serve all three.
     */
    override fun SendSMSQuote(parameters: SendSMSQuoteParameters): Observable<ResponseStatusCSDOTP> {
        return api.SendSMSQuote(parameters)
                .doOnNext { response ->



                }
    }

    override fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        // Every emitted item and any error write one fixed line to Logcat at error level. The tags
        // and messages carry no response or error detail. Logging does not consume the error, and
        // it still reaches the subscriber.
        return api.PlaceOrderIPO(parameters)
                .doOnNext { Log.e("ErrorStae", "ErrorStae") }
                .doOnError { Log.e("Error", "Error") }
    }

    override fun genericSendOTP(): Observable<ResponseStatus> {
        // Unlike the list calls, which use UserInfoParameters, this wraps the token in
        // SessionToken.
        val sessionToken = SessionToken(preferences.retrieveToken())
        return api.genericSendOTP(sessionToken)
                .doOnNext { response -> }
    }

    /**
     * generic otp verify
     *
     * @param otp code from sms
     * @return response verify otp
     */

    override fun genericVerifyOTP(otp: String): Observable<ResponseStatus> {
        // The stored token and the caller's OTP go into one request object. The token is read at
        // call time, so a call made before any token is stored sends whatever retrieveToken
        // returns at that moment.
        val genericVerifyOTPParameters = RegistrationGenericVerifyOTPRequestParameters(preferences.retrieveToken(), otp)
        return api.genericVerifyOTP(genericVerifyOTPParameters)
                .doOnNext { response -> }
    }


}
