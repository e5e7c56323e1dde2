/*
 * Sends motor insurance requests to a remote service and returns each reply as an RxJava
 * Observable. Every method builds its request from the caller's arguments plus the token and
 * MSISDN stored in UserPreferences, so callers never pass credentials. All calls go through one
 * UserInteractiveApiService that wraps the given TigoApi with the same preferences. The class
 * keeps no state between calls and enforces no call order.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceFeeRequest
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetCustomerDetails
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetMotorVehicleDetails
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetQuote
import com.cyvafen.pesa.domain.api.requests.MotorInsurancePaymentRequest
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceVehicleRegistration
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceFee
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetCustomerDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetMotorVehicleDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetQuote
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsurancePayment
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceVehicleRegistration
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

/**
 * The supertype is written with its full package name because it has the same simple name as this
 * class.
 */
class MotorInsuranceInteractor(
        api: TigoApi,
        private val preferences: UserPreferences
) : com.cyvafen.pesa.domain.financialServices.insurance.MotorInsuranceInteractor {

    /**
     * This property hides the constructor's api parameter, so every method calls the wrapped
     * service rather than the raw TigoApi.
     */
    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)

    override fun getQuote(vehicleNumber: String, inputName: String, inputValue: String): Observable<ResponseMotorInsuranceGetQuote> {
        // The request, including the token and MSISDN, is built when getQuote is called, not when
        // the Observable is subscribed to. A token changed in between is therefore not picked up.
        return api.motorInsuranceGetQuote(MotorInsuranceGetQuote(preferences.retrieveToken(), preferences.retrieveMsisdn(), vehicleNumber, inputName, inputValue))
                .doOnNext {
                }
                .doOnError {
                }
    }

    override fun getMotorVehicleDetails(): Observable<ResponseMotorInsuranceGetMotorVehicleDetails> {
        return api.motorInsuranceGetMotorVehicleDetails(MotorInsuranceGetMotorVehicleDetails(preferences.retrieveToken(), preferences.retrieveMsisdn()))
                .doOnNext {
                }.doOnError {
                }
    }

    override fun vehicleRegistration(vehicleNumber: String): Observable<ResponseMotorInsuranceVehicleRegistration> {
        return api.motorInsuranceVehicleRegistration(MotorInsuranceVehicleRegistration(preferences.retrieveToken(), preferences.retrieveMsisdn(), vehicleNumber))
                .doOnNext {
                }.doOnError {
                }
    }

    override fun getCustomerDetails(vehicleNumber: String): Observable<ResponseMotorInsuranceGetCustomerDetails> {
        // The vehicle number is forwarded as given; this class does no validation or formatting of
        // it.
        return api.motorInsuranceGetCustomerDetails(MotorInsuranceGetCustomerDetails(preferences.retrieveToken(), preferences.retrieveMsisdn(), vehicleNumber))
                .doOnNext {
                }.doOnError {
                }
    }

    override fun calculateFee(amount: String, pin: String): Observable<ResponseMotorInsuranceFee> {
        // Amount and PIN are passed through as strings, unparsed.
        return api.motorInsuranceFee(MotorInsuranceFeeRequest(preferences.retrieveToken(), preferences.retrieveMsisdn(), amount, pin))
                .doOnNext {
                }.doOnError {
                }
    }

    override fun payment(amount: String, pin: String, referenceNumber: String): Observable<ResponseMotorInsurancePayment> {
        // Payment also attaches the stored full name and registration id, read at call time,
        // beside the caller's reference number.
        return api.motorInsurancePayment(MotorInsurancePaymentRequest(preferences.retrieveToken(), preferences.retrieveMsisdn(), amount, pin, preferences.retrieveFullName(), preferences.retrieveRegistrationId(), referenceNumber))
                .doOnNext {
                }.doOnError {
                }
    }
}
