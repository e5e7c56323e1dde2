/*
 * Implements the settings screen's operations on top of stored user preferences and a
 * UserInteractiveApiService that wraps the given TigoApi. Each network call reads the session
 * token (and the guid or msisdn where needed) from preferences when it is made, builds a
 * parameters object and returns the service's Observable. Side effects are attached through
 * doOnNext, so they run only when a response is emitted to a subscriber. Successful deregistration
 * of the current device clears preferences and restarts the app, and a successful language change
 * saves the locale and restarts the activity. Validation and email changes are local and make no
 * API call.
 */
package com.cyvafen.pesa.settings

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.ChangePinParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterAllDevicesParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterDeviceParameters
import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.settings.DeviceItem
import com.cyvafen.pesa.domain.settings.DeviceList
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.IdentityValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import io.reactivex.Observable
import unnamed.sanitizePhoneNumber
import java.util.Locale

/**
 * pinLength only configures the PIN validator; the two restarter lambdas are invoked from doOnNext
 * callbacks, so they run on whatever thread the API Observable emits on.
 */
class SettingsInteractor(
        private val preferences: UserPreferences,
        api: TigoApi,
        override val supportedLocales: List<Locale>,
        private val appRestarter: () -> Unit,
        private val activityRestarter: () -> Unit,
        pinLength: Int) : com.cyvafen.pesa.domain.settings.SettingsInteractor {

    private val tag = Tag(Layer.INTERACTOR, this)

    private val pinValidator = PinValidator(pinLength)

    private val identityValidator = IdentityValidator()

    private val emailValidator = EmailValidator()

    /**
     * Read from preferences on every access rather than cached, so values saved by changeLanguage
     * or changeEmail are visible at once.
     */
    override val language get() = preferences.retrieveLanguage()

    override val email get() = preferences.retrieveEmail()

    /**
     * Shadows the api constructor parameter; every call below goes through this wrapper, not the
     * raw TigoApi.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun deregisterDevice(device: DeviceItem, pin: String): Observable<ResponseStatus> {
        return api.deregisterDevice(DeregisterDeviceParameters(preferences.retrieveToken(), device.guid, pin))
                .doOnNext {
                    // Only a device flagged as in use triggers local cleanup; deregistering any
                    // other device leaves preferences and the running app untouched.
                    if (it.isSuccess && device.inUse) {
                        onCurrentDeviceDeregistered()
                    }
                }
    }

    override fun changePin(oldPin: String, newPin: String, repeatedPin: String): Observable<ResponseStatus> {
        return api.changePin(ChangePinParameters(preferences.retrieveToken(), preferences.retrieveGuid(), oldPin, newPin, repeatedPin))
    }

    override fun getAccountInformation() =
            api.getAccountInformation(preferences.retrieveMsisdn(), SessionToken(preferences.retrieveToken()))

    override fun validatePin(pin: String): ValidationResult {
        return pinValidator.validate(pin)
    }

    override fun validateRepeatedPin(newPin: String, repeatedPin: String): ValidationResult {
        // Uses the same identity check as validateRepeatedEmail, not pinValidator, so the PIN
        // format is checked separately through validatePin.
        return identityValidator.validate(newPin to repeatedPin)
    }

    override fun validateEmail(email: String): ValidationResult {
        return emailValidator.validate(email)
    }

    override fun validateRepeatedEmail(newEmail: String, repeatedEmail: String): ValidationResult {
        return identityValidator.validate(newEmail to repeatedEmail)
    }

    override fun changeEmail(newEmail: String) {
        // Stored locally only; no API request is made.
        preferences.saveEmail(newEmail)
    }

    override fun getDevices(): Observable<DeviceList> {
        return api.getDeviceList(DeviceListRequestParameters(preferences.retrieveToken()))
                .map {
                    // A null device list becomes empty, and null fields become "" or false, so
                    // DeviceItem never gets a null; a device without a guid ends up with "" as its
                    // guid.
                    DeviceList((it.devices ?: emptyList())
                            .map {
                                DeviceItem(
                                        it.manufacturer ?: "",
                                        it.model ?: "",
                                        it.registrationDate ?: "",
                                        it.guid ?: "",
                                        it.type ?: "",
                                        it.isCurrentlyInUse ?: false)
                            })
                }
    }

    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    override fun getApiStates(): Observable<ApiState> = api.getApiStates

    override fun deregisterAllDevices(pin: String): Observable<ResponseStatus> {
        // The msisdn goes through sanitizePhoneNumber here, unlike in getAccountInformation.
        return api.deregisterAllDevices(DeregisterAllDevicesParameters(preferences.retrieveToken(), preferences.retrieveMsisdn().sanitizePhoneNumber(), pin))
                .doOnNext {
                    // All devices includes this one, so any success clears local data and restarts
                    // the app without checking inUse.
                    if (it.isSuccess) {
                        onCurrentDeviceDeregistered()
                    }
                }
    }

    override fun changeLanguage(newLanguage: Locale): Observable<ResponseStatus> {
        // English is sent to the API as "en_TZ"
        return api.changeLanguage(ChangeLanguageParameters(preferences.retrieveToken(), if (newLanguage.language == "en")
            "en_TZ" else newLanguage.language))
                .doOnSubscribe { logDebug(tag.method("changeLanguage")) { "Changing language to ${newLanguage.language}" } }
                .doOnNext {
                    if (it.isSuccess) {
                        // The locale is saved before activityRestarter is invoked, so it is
                        // already stored when the restart is requested.
                        preferences.saveLanguage(newLanguage)
                        activityRestarter()
                    }
                }
    }

    private fun onCurrentDeviceDeregistered() {
        // Preferences are cleared before appRestarter is invoked.
        preferences.clearForDeregistration()
        appRestarter()
    }
}
