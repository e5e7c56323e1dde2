/*
 * Turns personal-info settings actions (PIN, email, language, device deregistration, account and
 * KYC lookup) into API calls, filling in the session token and other stored values from
 * UserPreferences. Every network call goes through one UserInteractiveApiService built from the
 * given TigoApi and the same preferences; that service also supplies API states and takes error
 * reactions. Validation methods are local and synchronous, delegating to PIN, identity and email
 * validators. Successful responses drive side effects: a language change saves the locale and
 * restarts the activity, and deregistering the device in use clears preferences and restarts the
 * app.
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
import com.cyvafen.pesa.domain.api.requests.ChangePinParameters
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
import com.cyvafen.pesa.getMerchantNotificationInfo

/**
 * The two restarter lambdas are called only from doOnNext callbacks, so they run on whatever
 * thread emits the API response, and pinLength fixes the rule applied by validatePin.
 */
class PersonalinfoInteractorClass(
    private val preferences: UserPreferences,
    api: TigoApi,
    override val supportedLocales: List<Locale>,
    private val appRestarter: () -> Unit,
    private val activityRestarter: () -> Unit,
    pinLength: Int
) : PersonalinfoInteractor {

    private val tag = Tag(Layer.INTERACTOR, this)
    private val pinValidator = PinValidator(pinLength)
    private val identityValidator = IdentityValidator()
    private val emailValidator = EmailValidator()
    /**
     * Shadows the constructor's api parameter, so every method below calls this wrapper rather
     * than the raw TigoApi.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun changeMerchantMFSPin(parameters: MerchantChangeMFSPinParameters): Observable<ResponseStatus> {
        return api
            .changeMerchantMFSPin(parameters)
            .doOnNext {}
            .doOnError {}
    }

    override fun getDevices(): Observable<DeviceList> {
        return api
            .getDeviceList(DeviceListRequestParameters(preferences.retrieveToken()))
            .map { response ->
                DeviceList(
                    response.devices?.map { device ->
                        DeviceItem(
                            device.manufacturer ?: "",
                            device.model ?: "",
                            device.registrationDate ?: "",
                            device.guid ?: "",
                            device.type ?: "",
                            device.isCurrentlyInUse ?: false
                        )
                    } ?: emptyList()
                )
            }
    }

    override fun deregisterDevice(device: DeviceItem, pin: String): Observable<ResponseStatus> {
        return api
            .deregisterDevice(
                DeregisterDeviceParameters(preferences.retrieveToken(), device.guid, pin)
            )
            .doOnNext {
                // Local state is wiped and the app restarted only when the removed device is the
                // one in use; removing any other device leaves the session intact.
                if (it.isSuccess && device.inUse) {
                    this.onCurrentDeviceDeregistered()
                }
            }
    }

    override fun getLanguage(): Locale = preferences.retrieveLanguage()

    override fun getEmail(): String = preferences.retrieveEmail()

    override fun changePin(oldPin: String, newPin: String, repeatedPin: String): Observable<ResponseStatus> {
        // Merchants not coming from self-care use the MFS PIN endpoint with merchant info from
        // preferences, while everyone else, including self-care merchants, uses the regular
        // endpoint. The merchant branch drops repeatedPin and passes newPin before oldPin, and its
        // !! throws a NullPointerException if the stored merchant info has no custom user name.
        return if (preferences.retrieveIsMerchant() && !preferences.retrieveIsFromSelfCare()) {
            // Merchant change pin
            api
                .changeMerchantMFSPin(
                    MerchantChangeMFSPinParameters(
                        preferences.retrieveToken(),
                        preferences.retrieveMerchantInfo().entityCustomUserName!!,
                        newPin,
                        oldPin,
                        isMerchant = "true",
                        ean = preferences.retrieveMerchantInfo().ean,
                        entityUserName = preferences.retrieveMerchantInfo().entityCustomUserName,
                        entityContactDetails = getMerchantNotificationInfo(preferences.retrieveMerchantNotificationInfo())
                    )
                )
        } else {
            api
                .changePin(
                    ChangePinParameters(
                        preferences.retrieveToken(),
                        preferences.retrieveGuid(),
                        oldPin,
                        newPin,
                        repeatedPin
                    )
                )
        }
    }

    override fun getAccountInformation(): Observable<PersonalinfoResponse> {
        return api.getUserInformation(UserInfoParameters(preferences.retrieveToken()))
    }

    override fun getKYCDetails(): Observable<PersonalinfoResponse> {
        return api
            .getIPOKYC(UserInfoParameters(preferences.retrieveToken()))
            .doOnNext({})
    }

    override fun validatePin(pin: String): ValidationResult = pinValidator.validate(pin)

    override fun validateRepeatedPin(newPin: String, repeatedPin: String): ValidationResult {
        // The same IdentityValidator serves both PIN and email confirmation, receiving the two
        // values as a Pair.
        return identityValidator.validate(newPin to repeatedPin)
    }

    override fun validateEmail(email: String): ValidationResult = emailValidator.validate(email)

    override fun validateRepeatedEmail(newEmail: String, repeatedEmail: String): ValidationResult {
        return identityValidator.validate(newEmail to repeatedEmail)
    }

    override fun changeEmail(newEmail: String): Observable<ResponseStatus> {
        val parameters = ChangeEmailParameters(preferences.retrieveToken(), newEmail)
        return api.changeEmail(parameters)
    }

    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        return api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    /**
     * The getter reads the service's stream on every access instead of caching it.
     */
    override val apiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun deregisterAllDevices(pin: String): Observable<ResponseStatus> {
        return api
            .deregisterAllDevices(
                DeregisterAllDevicesParameters(
                    preferences.retrieveToken(),
                    preferences
                        .retrieveMsisdn()
                        .sanitizePhoneNumber(),
                    pin
                )
            )
            .doOnNext {
                // Unlike deregisterDevice, any successful response wipes local state and restarts
                // the app, because the current device is among those removed.
                if (it.isSuccess) {
                    this.onCurrentDeviceDeregistered()
                }
            }
    }

    override fun changeLanguage(newLanguage: Locale): Observable<ResponseStatus> {
        // English is sent as en_TZ and any other locale as its bare language code; for example,
        // Locale("sw") sends "sw", while Locale("en") sends "en_TZ".
        return api
            .changeLanguage(ChangeLanguageParameters(preferences.retrieveToken(), if (newLanguage.language == "en") "en_TZ" else newLanguage.language))
            .doOnSubscribe { logDebug(tag.method("changeLanguage")) { "Changing language to ${newLanguage.language}" } }
            .doOnNext {
                // The locale is saved only after the server reports success, and the activity is
                // then restarted to apply it; a failed status leaves the stored language
                // unchanged.
                if (it.isSuccess) {
                    preferences.saveLanguage(newLanguage)
                    activityRestarter()
                }
            }
    }

    /**
     * Shared by both deregistration paths; preferences are cleared before the app restart is
     * triggered.
     */
    private fun onCurrentDeviceDeregistered() {
        preferences.clearForDeregistration()
        appRestarter()
    }
}
