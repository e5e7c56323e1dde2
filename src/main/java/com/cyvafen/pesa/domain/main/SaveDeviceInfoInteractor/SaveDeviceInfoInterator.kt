/*
 * Declares the calls for registration, OTP, header enrichment, LUKU token, CSD/KYC and IPO orders.
 * Each call delivers its outcome as an Observable of a status or response type. Several calls
 * share types: saveDeviceInfo and ResendOTP take and return the same device-info types.
 * VerifyCSDOTP, ResendCSDOTP and SendSMSQuote all emit ResponseStatusCSDOTP, so one handler shape
 * serves all three.
 */
package com.cyvafen.pesa.domain.main.SaveDeviceInfoInteractor

import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.GetLukuTokenParameters
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.ResendCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.SendSMSQuoteParameters
import com.cyvafen.pesa.domain.api.requests.SetKYCInfoParameters
import com.cyvafen.pesa.domain.api.requests.TigoAppLukuResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse
import com.cyvafen.pesa.domain.api.requests.VerifyCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusLukuToken
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse

import io.reactivex.Observable

interface SaveDeviceInfoInterator {
  fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo>
  fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters):Observable<ResponseStatus>
  /**
   * Takes the same DeviceInfoParameters as saveDeviceInfo and emits the same
   * ResponseStatusDeviceInfo, so a resend can reuse the parameters built for the first save.
   */
  fun ResendOTP(parameters: DeviceInfoParameters):Observable<ResponseStatusDeviceInfo>

  /**
   * The only call here that takes an endpoint URL from the caller; testMsisdn is passed alongside
   * the GUID request parameters.
   */
  open fun verifyHE(headersEnrichmentUrl: String,
               parameters: HeadersEnrichmentGuidRequestParameters,
               testMsisdn: String): Observable<SendGuidResponse>

  /**
   * Takes no arguments, so whatever identifies the recipient comes from the implementation's own
   * state; genericVerifyOTP likewise receives only the code.
   */
  open fun genericSendOTP(): Observable<ResponseStatus>


  open fun genericVerifyOTP(otp: String): Observable<ResponseStatus>
  open fun LUKUToken(parameters: GetLukuTokenParameters): Observable<ResponseStatusLukuToken>
  /**
   * Takes no parameters, like OrderListIPO and AllocateAndUnAllocateList, so any scoping of the
   * list comes from the implementation.
   */
  open fun LUKUTransactionList(): Observable<TigoAppLukuResponse>
  /**
   * VerifyCSD emits a plain ResponseStatus, while VerifyCSDOTP and ResendCSDOTP emit
   * ResponseStatusCSDOTP, so the verification step and its OTP steps need different response
   * handling.
   */
  open fun VerifyCSD(parameters: VerifyCSDParameters): Observable<ResponseStatus>
  open fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters): Observable<ResponseStatusCSDOTP>
  open fun SetKYC(parameters: SetKYCInfoParameters): Observable<ResponseStatus>
  open fun ResendCSDOTP(parameters: ResendCSDOTPParameters):Observable<ResponseStatusCSDOTP>
  open fun SendSMSQuote(parameters: SendSMSQuoteParameters): Observable<ResponseStatusCSDOTP>

  open fun OrderListIPO(): Observable<TigoappIPOOrderResponse>
  open fun AllocateAndUnAllocateList(): Observable<TigoappIPOAllocatedDeAllocatedOrderResponse>
  /**
   * The only IPO call that takes parameters; its ResponseStatusIPOPlaceOrder comes from the
   * requests package, not responses.
   */
  open fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder>
}
