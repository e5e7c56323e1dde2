/*
 * Contract the settings logic relies on for data and operations. It offers current values for
 * email, language and supported locales, synchronous validators returning ValidationResult, and
 * Observable-based calls for PIN, language, device and account work. API error reactions are
 * passed in through subscribeToApiErrorReactions, while getApiStates exposes the resulting
 * ApiState stream.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

import java.util.Locale

interface SettingsInteractor {
    val supportedLocales: List<Locale>
    val email: String
    val language: Locale

    fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>)

    fun getApiStates(): Observable<ApiState>

    fun validatePin(pin: String): ValidationResult

    /**
     * Both new and repeated PIN are passed, matching the pair that validateRepeatedPin checks.
     */
    fun changePin(oldPin: String, newPin: String, repeatedPin: String): Observable<ResponseStatus>

    fun validateRepeatedPin(newPin: String, repeatedPin: String): ValidationResult

    fun validateEmail(email: String): ValidationResult

    fun validateRepeatedEmail(newEmail: String, repeatedEmail: String): ValidationResult

    /**
     * Unlike the other changes it returns nothing, so no ResponseStatus reaches the caller.
     */
    fun changeEmail(newEmail: String)

    fun changeLanguage(newLanguage: Locale): Observable<ResponseStatus>

    fun getDevices(): Observable<DeviceList>

    fun deregisterDevice(device: DeviceItem, pin: String): Observable<ResponseStatus>

    fun deregisterAllDevices(pin: String): Observable<ResponseStatus>

    fun getAccountInformation(): Observable<AccountInformation>
}
