/*
 * Declares the motor insurance operations as RxJava Observables. Most calls are keyed by the
 * vehicle number, while the fee and payment calls take an amount and a PIN as plain strings.
 */
package com.cyvafen.pesa.domain.financialServices.insurance

import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceFee
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetCustomerDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetMotorVehicleDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetQuote
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsurancePayment
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceVehicleRegistration

import io.reactivex.Observable

interface MotorInsuranceInteractor {
    fun vehicleRegistration(vehicleNumber: String): Observable<ResponseMotorInsuranceVehicleRegistration>

    fun getCustomerDetails(vehicleNumber: String): Observable<ResponseMotorInsuranceGetCustomerDetails>

    /**
     * Takes no arguments, unlike the other lookups, which receive the vehicle number.
     */
    fun getMotorVehicleDetails(): Observable<ResponseMotorInsuranceGetMotorVehicleDetails>

    fun calculateFee(amount: String, pin: String): Observable<ResponseMotorInsuranceFee>

    /**
     * Takes the same amount and PIN as calculateFee, plus a reference number.
     */
    fun payment(amount: String, pin: String, referenceNumber: String): Observable<ResponseMotorInsurancePayment>

    /**
     * Passes one named input as a name and value pair of strings alongside the vehicle number.
     */
    fun getQuote(vehicleNumber: String, inputName: String, inputValue: String): Observable<ResponseMotorInsuranceGetQuote>
}
