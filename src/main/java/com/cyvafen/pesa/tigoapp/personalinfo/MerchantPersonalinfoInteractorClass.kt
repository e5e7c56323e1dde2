/*
 * Backs the merchant personal-info screens. It builds request parameters from values held in
 * UserPreferences, sends them through a UserInteractiveApiService, and reshapes or reacts to the
 * Observable results. Read properties (devices, accountInformation, kYCDetails) build a new
 * request each time they are read. Write calls return the service's ResponseStatus stream. A
 * successful deregistration of the current device wipes preferences and restarts the app, and a
 * successful language change saves the locale and restarts the activity.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.getMerchantNotificationInfo
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.ChangeEmailParameters
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterAllDevicesParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterDeviceParameters
import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantChangeMFSPinParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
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

import java.util.Locale
import unnamed.sanitizePhoneNumber

/**
 * pinLength is used only to configure the PIN validator. The raw api parameter is wrapped at
 * construction rather than kept.
 */
class MerchantPersonalinfoInteractorClass(
    private val preferences: UserPreferences,
    api: TigoApi,
    private val supportedLocales: List<Locale>,
    private val appRestarter: () -> Unit,
    private val activityRestarter: () -> Unit,
    pinLength: Int
) : PersonalinfoInteractor {

    private val tag = Tag(Layer.INTERACTOR, this)

    private val pinValidator = PinValidator(pinLength)
    private val identityValidator = IdentityValidator()
    private val emailValidator = EmailValidator()
    /**
     * This property shadows the constructor parameter of the same name inside the class body, so
     * every call below goes through the wrapper, which also receives preferences.
     */
    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)

    /**
     * The getter runs on every read, so each access sends a new device-list request with the token
     * stored at that moment.
     */
    override val devices: Observable<DeviceList>
        get() = api.getDeviceList(DeviceListRequestParameters(preferences.retrieveToken())).map {
            // A null device list becomes an empty DeviceList, and null fields become empty
            // strings. inUse is true only when isCurrentlyInUse is exactly true, so a null flag
            // counts as not in use.
            DeviceList(
                it.devices?.map { device ->
                    DeviceItem(
                        manufacturer = device.manufacturer.orEmpty(),
                        model = device.model.orEmpty(),
                        registrationDate = device.registrationDate.orEmpty(),
                        type = device.type.orEmpty(),
                        guid = device.guid.orEmpty(),
                        inUse = device.isCurrentlyInUse == true
                    )
                }.orEmpty()
            )
        }

    override fun deregisterDevice(device: DeviceItem, pin: String): Observable<ResponseStatus> {
        return api.deregisterDevice(DeregisterDeviceParameters(preferences.retrieveToken(), device.guid, pin))
            .doOnNext {
                // The wipe and restart happen only when the server reports success and the removed
                // device is the one marked in use. Removing any other device leaves local state
                // untouched. doOnNext runs this before downstream subscribers see the status.
                if (it.isSuccess && device.inUse) {
                    onCurrentDeviceDeregistered()
                }
            }
    }

    override val language: Locale?
        get() = preferences.retrieveLanguage()

    override val email: String? get() = preferences.retrieveEmail()

    /**
     * oldPin is sent as CurrentPin and newPin as ConfirmPin, and repeatedPin is not put in the
     * request. Each !! throws when the call is made, before any request is built, if merchant info
     * or its entityCustomUserName is null.
     */
    override fun changePin(oldPin: String, newPin: String, repeatedPin: String): Observable<ResponseStatus> =
        api.changeMerchantMFSPin(MerchantChangeMFSPinParameters(
            SessionToken = preferences.retrieveMerchantSessionToken(),
            EntityUserName = preferences.retrieveMerchantInfo()!!.entityCustomUserName!!,
            ConfirmPin = newPin,
            CurrentPin = oldPin,
            IsMFSPin = "true",
            TokenPin = preferences.retrieveMerchantInfo()!!.ean,
            EntityCustomUserName = preferences.retrieveMerchantInfo()!!.entityCustomUserName,
            NotificationInfo = preferences.retrieveMerchantNotificationInfo().getMerchantNotificationInfo(),
        ))



    override val accountInformation: Observable<PersonalinfoResponse>
        get() = api.getUserInformation(UserInfoParameters(preferences.retrieveToken()))

    override val kYCDetails: Observable<PersonalinfoResponse>
        get() = api.getIPOKYC(UserInfoParameters(preferences.retrieveToken())).doOnNext {

        }


    override fun validatePin(pin: String): ValidationResult<String> = pinValidator.validate(pin)
    /**
     * The same identity check serves both PIN and email confirmation: it validates the pair of
     * entered values together.
     */
    override fun validateRepeatedPin(newPin: String, repeatedPin: String): ValidationResult<Pair<String, String>> =
        identityValidator.validate(newPin to repeatedPin)

    override fun validateEmail(email: String): ValidationResult<String> = emailValidator.validate(email)
    override fun validateRepeatedEmail(newEmail: String, repeatedEmail: String): ValidationResult<Pair<String, String>> =
        identityValidator.validate(newEmail to repeatedEmail)

    override fun changeEmail(newEmail: String): Observable<ResponseStatus> {
        // The subscriber token is used when present, and the general token is the fallback when it
        // is null.
        return api.changeEmail(ChangeEmailParameters(preferences.retrieveSubscriberToken() ?: preferences.retrieveToken(),  newEmail))
    }

    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    override fun getApiStates(): Observable<ApiState> {
        return api.getApiStates
    }

    /**
     * The stored MSISDN is sanitized before sending.
     */
    override fun deregisterAllDevices(pin: String): Observable<ResponseStatus> {
        return api.deregisterAllDevices(DeregisterAllDevicesParameters(
            preferences.retrieveToken(),
            preferences.retrieveMsisdn().sanitizePhoneNumber(),
            pin
        )).doOnNext {
            // Every device is deregistered, including this one, so any success wipes local data
            // and restarts the app.
            if (it.isSuccess) {
                onCurrentDeviceDeregistered()
            }
        }
    }

    override fun changeLanguage(newLanguage: Locale): Observable<ResponseStatus> {
        return api.changeLanguage(ChangeLanguageParameters(
            preferences.retrieveToken(),
            if (newLanguage.language == "en") "en_TZ" else newLanguage.language
        )).doOnSubscribe {
            // doOnSubscribe logs when the stream is subscribed, not when changeLanguage is called.
            tag.method("changeLanguage").logDebug { "Changing language to ${newLanguage.language}" }
        }.doOnNext {
            if (it.isSuccess) {
                // The locale is saved only after a successful response, and it is saved before the
                // activity restarts, so the restarted screen reads the new language.
                preferences.saveLanguage(newLanguage)
                activityRestarter.invoke()
            }
        }
    }

    override fun getSupportedLocales(): List<Locale> {
        return supportedLocales
    }

    /**
     * Unlike changePin, the caller builds the parameters here, so no preference lookups or null
     * checks happen in this method.
     */
    override fun changeMerchantMFSPin(parameters: MerchantChangeMFSPinParameters): Observable<ResponseStatus> {
        return api.changeMerchantMFSPin(parameters)
            .doOnNext {

            }.doOnError {

            }
    }



    private fun onCurrentDeviceDeregistered() {
        // Preferences are cleared before the restart, so the restarted app starts without the old
        // session data.
        preferences.clearForDeregistration()
        appRestarter.invoke()
    }
}
