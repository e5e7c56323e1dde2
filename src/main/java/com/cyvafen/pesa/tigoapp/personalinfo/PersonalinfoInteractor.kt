/*
 * Declares what the personal-information screen's logic can do: read account, KYC and device data,
 * deregister devices, and change the PIN, email and language. Remote operations return RxJava
 * Observables that carry either a response or a ResponseStatus. Field checks return a
 * ValidationResult straight away. API progress is published as a stream of ApiState, and error
 * reactions are passed in through subscribeToApiErrorReactions.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.MerchantChangeMFSPinParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.settings.DeviceItem
import com.cyvafen.pesa.domain.settings.DeviceList
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

import java.util.Locale

interface PersonalinfoInteractor {

    val apiStates: Observable<ApiState>

    val supportedLocales: List<Locale>

    fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>)

    fun getAccountInformation(): Observable<PersonalinfoResponse>

    fun getKYCDetails(): Observable<PersonalinfoResponse>

    fun getDevices(): Observable<DeviceList>

    /**
     * Deregistering a single device and deregistering all devices both require the user's PIN.
     */
    fun deregisterDevice(device: DeviceItem, pin: String): Observable<ResponseStatus>

    fun deregisterAllDevices(pin: String): Observable<ResponseStatus>

    fun validatePin(pin: String): ValidationResult

    /**
     * These validators let the UI check each field on its own before calling changePin, which
     * takes all three values.
     */
    fun validateRepeatedPin(newPin: String, repeatedPin: String): ValidationResult

    fun changePin(oldPin: String, newPin: String, repeatedPin: String):
        Observable<ResponseStatus>

    fun validateEmail(email: String): ValidationResult

    fun validateRepeatedEmail(newEmail: String, repeatedEmail: String): ValidationResult

    fun getEmail(): String

    fun changeEmail(newEmail: String): Observable<ResponseStatus>

    fun getLanguage(): Locale

    fun changeLanguage(newLanguage: Locale): Observable<ResponseStatus>
    /**
     * The merchant PIN change takes one parameters object instead of separate PIN strings.
     */
    fun changeMerchantMFSPin(parameters: MerchantChangeMFSPinParameters): Observable<ResponseStatus>
}
