/*
 * Turns merchant screen actions into requests to a remote API and hands back the answers as RxJava
 * Observables. Every call goes through one UserInteractiveApiService built from the given TigoApi
 * and the user preferences. Most methods pass the caller's parameters through unchanged. Status,
 * info, PIN authentication and registration instead build their requests from values held in
 * preferences. A contact list is cached in memory by fetchReceivers, and the name and photo
 * lookups read only that cache, so they return empty strings until it has emitted at least once.
 */
package com.cyvafen.pesa.main.merchant

import android.content.Context
import android.os.Build

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AuthenticateSubscriberRequest
import com.cyvafen.pesa.domain.api.requests.BankSettlementListRequestParameters
import com.cyvafen.pesa.domain.api.requests.LukuTokenRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantContactModifyParameters
import com.cyvafen.pesa.domain.api.requests.MerchantCreateUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityAllDetailsParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityParameters
import com.cyvafen.pesa.domain.api.requests.MerchantInfoParameters
import com.cyvafen.pesa.domain.api.requests.MerchantIsPinResetParameters
import com.cyvafen.pesa.domain.api.requests.MerchantModifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantPayTipEnableRequest
import com.cyvafen.pesa.domain.api.requests.MerchantResetMFSPinParameters
import com.cyvafen.pesa.domain.api.requests.MerchantTipStatusRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantUserListEntityRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantVerifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.responses.BankSettlementListResponse
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantCreateUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityAllDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantIsPinStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLukuToken
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantModifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantResetMFSPIN
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantVerifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipEnable
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipStatusDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.MerchantInterator
import com.cyvafen.pesa.domain.onboarding.DeviceStatus
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.TransferDependencies
import com.cyvafen.pesa.domain.transfers.contacts.Recipient

import io.reactivex.Observable

import java.util.Locale

import unnamed.generateGuid

/**
 * registerMerchant needs a non-null context and fetchReceivers needs non-null dependencies; with
 * the null defaults the `!!` in those methods throws NullPointerException, while the other methods
 * work without either.
 */
class MerchantInteractor(
    api: TigoApi,
    private val preferences: UserPreferences,
    private val context: Context? = null,
    val dependencies: TransferDependencies? = null
) : MerchantInterator {
    /**
     * Starts empty and is replaced whole on each emission from fetchReceivers, so lookups always
     * see the latest emitted list and never a merge of older ones.
     */
    private var cachedReceivers: List<Recipient> = listOf()
    /**
     * Shadows the constructor's api parameter, so every call in this class goes through this
     * wrapper, built with the same preferences the class reads from.
     */
    private val api = UserInteractiveApiService(api, preferences)
    /**
     * One of two merchantPayTip overloads; Kotlin picks between them at compile time by the
     * request type, here MerchantPayTipEnableRequest.
     */
    override fun merchantPayTip(request: MerchantPayTipEnableRequest):
            Observable<ResponsePayTipEnable> =
        api.merchantPayTip(request).doOnNext {}


    /**
     * Same name as the overload above but takes MerchantTipStatusRequestParameters and emits
     * ResponsePayTipStatusDetails.
     */
    override fun merchantPayTip(request: MerchantTipStatusRequestParameters):
            Observable<ResponsePayTipStatusDetails> =
        api.merchantPayTip(request).doOnNext {}

    /**
     * Passes the caller's parameters to merchantIsPinStatus unchanged.
     */
    override fun getIsPinStatus(parameters: MerchantIsPinResetParameters): Observable<ResponseMerchantIsPinStatus> =
        api.merchantIsPinStatus(parameters = parameters).doOnNext {}


    /**
     * Reads retrieveToken at call time, whereas getMerchantInfo below uses
     * retrieveSubscriberToken; the two calls are sent with different stored tokens.
     */
    override fun getMerchantStatus(): Observable<ResponseMerchantStatus> =
        api.getMerchantStatus(MerchantInfoParameters(preferences.retrieveToken()))

    /**
     * The subscriber token is read when this method runs, not when the Observable is subscribed,
     * so a token saved in between is not picked up.
     */
    override fun getMerchantInfo(): Observable<ResponseMerchantInfo> =
        api.getMerchantInfo(MerchantInfoParameters(preferences.retrieveSubscriberToken()))

    /**
     * Errors from the API are not handled here; they reach the subscriber through the returned
     * Observable.
     */
    override fun resetMerchantMFSPin(parameters: MerchantResetMFSPinParameters): Observable<ResponseMerchantResetMFSPIN> =
        api.resetMerchantMFSPin(parameters = parameters)
            .doOnNext { }
            .doOnError { }

    /**
     * Fetch Merchant Entity details
     *
     * @param: parameters
     */
    override fun getMerchantEntityDetails(parameters: MerchantEntityParameters): Observable<ResponseMerchantEntityDetails> =
        api.getMerchantEntityData(parameters = parameters)
            .doOnNext { }
            .doOnError { }

    /**
     * Like getMerchantEntityDetails, but it takes the all-details parameters and calls
     * getMerchantEntityAllData.
     */
    override fun getMerchantAllEntityDetails(parameters: MerchantEntityAllDetailsParameters): Observable<ResponseMerchantEntityAllDetails> =
        api.getMerchantEntityAllData(parameters = parameters)
            .doOnNext { }
            .doOnError { }

    /**
     * Update the merchant notification contact
     *
     * @param parameters
     *
     * @return updated merchant entity details.
     */
    override fun updateMerchantNotificationContact(parameters: MerchantContactModifyParameters):
            Observable<ResponseMerchantEntityDetails> {
        // The caller supplies the whole modification in parameters, and nothing is read from
        // preferences.
        return api.merchantNotificationContactUpdate(parameters = parameters)
            .doOnNext { }
            .doOnError { }
    }

    /**
     * Passes the caller's parameters straight through to getMerchantUserEntityList.
     */
    override fun getMerchantEntityUserList(parameters: MerchantUserListEntityRequestParameters):
            Observable<ResponseMerchantUserListEntityDetails> =
        api.getMerchantUserEntityList(parameters = parameters)
            .doOnNext { }
            .doOnError { }

    /**
     * Takes the same parameter type as verifyEntity below but calls getMerchantVerifyUserEntity
     * instead of verifyEntityMerchant, so the two go to different API methods.
     */
    override fun getMerchantVerifyUserEntity(parameters: MerchantVerifyUserEntitiesRequestParameters):
            Observable<ResponseMerchantVerifyUserEntityDetails> =
        api.getMerchantVerifyUserEntity(parameters = parameters).doOnNext {}

    /**
     * Create a merchant user entity
     *
     * @param: Entity data
     */
    override fun getMerchantCreateUserEntity(parameters: MerchantCreateUserEntitiesRequestParameters): Observable<ResponseMerchantCreateUserEntityDetails> =
        api.getMerchantCreateUserEntity(parameters = parameters)
            .doOnNext { }
            .doOnError { }

    /**
     * Modify a merchant user entity
     *
     * @param: Entity data
     */
    override fun getMerchantModifyUserEntity(parameters: MerchantModifyUserEntitiesRequestParameters): Observable<ResponseMerchantModifyUserEntityDetails> =
        api.getMerchantModifyUserEntity(parameters = parameters)
            .doOnNext { }
            .doOnError { }

    /**
     * Uses verifyEntityMerchant; choose between this and getMerchantVerifyUserEntity by the API
     * method needed, since their inputs and outputs match.
     */
    override fun verifyEntity(parameters: MerchantVerifyUserEntitiesRequestParameters): Observable<ResponseMerchantVerifyUserEntityDetails> =
        api.verifyEntityMerchant(parameters = parameters)
            .doOnError { }
            .doOnNext { }

    /**
     * Sends the caller's label-validation parameters to agentScreenLabels and returns its status
     * stream.
     */
    override fun getAgentScreenDynamicErrors(parameters: AgentScreenLabelsValidateRequestParameters):
            Observable<ResponseStatusAgentLabel> =
        api.agentScreenLabels(parameters = parameters)
            .doOnError { }
            .doOnNext { }

    /**
     * To get LUKU token by ID
     *
     * @param: Parameters
     */
    override fun getTokenById(parameters: LukuTokenRequestParameters): Observable<ResponseMerchantLukuToken> {
        // The lookup key travels inside parameters; nothing is added from preferences.
        return api.getLukuTokenByID(parameters = parameters)
            .doOnError { }
            .doOnNext { }
    }

    /**
     * Get the merchant bank settlement List
     *
     * @param: Parameters
     *
     * @return: list of merchant bank account settlement.
     */
    override fun getBankSettlementList(parameters: BankSettlementListRequestParameters): Observable<BankSettlementListResponse> {
        // The service method names its argument requestParameters rather than parameters, so the
        // named argument differs here.
        return api.listBankSettlement(requestParameters = parameters)
            .doOnError { }
            .doOnNext { }
    }

    /*
        Authenticates the merchant user with the given PIN
     */

    override fun authenticatePin(pin: String): Observable<ResponseAuthenticateSubscriber> {

        // Merchant info and session token come from preferences each time this runs, so the
        // request uses whatever was stored last.
        val merchantParameters = preferences.retrieveMerchantInfo()
        val merchantUserName = merchantParameters.entityCustomUserName
        val token = preferences.retrieveMerchantSessionToken()
        // The stored boolean is sent as the string "true" or "false".
        val isMerchant = preferences.retrieveIsMerchant().toString()

        // The arguments are positional, in the order token, user name, PIN and merchant flag;
        // reordering them would put values in the wrong request fields.
        return api.authenticateSubscriber(
            AuthenticateSubscriberRequest(
                token,
                merchantUserName,
                pin,
                isMerchant
            )
        ).doOnNext {}
    }


    /**
     * Builds the registration from device data stored in preferences and Build constants, plus the
     * caller's msisdn and a new guid.
     */
    override fun registerMerchant(msisdn: String): Observable<ResponseStatusRegister> {

        val IMEI = preferences.retrieveIMEI()
        val latitude = preferences.retrieveLatitude()
        val longitude = preferences.retrieveLongitude()
        val eventType = preferences.retrieveEventType()
        val subscriberID = preferences.retrieveSubscriberID()
        val simOperator = preferences.retrieveSIMOperator()
        val networkOperator = preferences.retrieveNetworkOperator()
        val icccid = preferences.retrieveICCID()
        val lineID = preferences.retrieveLineID()
        // A new guid is made on every call, so each registration attempt replaces the guid saved
        // below.
        val muid = generateGuid()
        val mobileOSVersion = preferences.retrieveMobileOSVersion()
        val appVersion = preferences.retrieveAppVersion()
        preferences.retrieveDeviceStatus()
        // When no language is stored, the device default Locale is used and an error is logged;
        // `also` returns that same Locale, so registration still goes ahead.
        val languageKey = preferences.retrieveLanguage() ?: Locale.getDefault().also {
            logError(Tag(Layer.UNSPECIFIED, DeviceStatus.DEFAULT).method("languageKey")) {
                "Language key not found in preferences - " +
                        "falling back to default Locale ($it), but it indicates serious implementation error!"
            }
        }
        // A Locale becomes its toString form; for example, English with region US gives "en_US".
        val locale = languageKey.toString()
        // Manufacturer and model come from android.os.Build, not from preferences.
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The R.bool.isTablet resource decides the type: true sends "Tablet" and false sends
        // "Phone".
        val deviceType = if (context!!.resources.getBoolean(R.bool.isTablet)) {
            "Tablet"
        } else {
            "Phone"
        }

        // The stored coordinates go in Latitude and Longitude. sourceSystem is the fixed text
        // "App", and the stored app version goes in AppVersion.
        val parameters = RegistrationRequestParameters(
            guid = muid,
            msisdn = msisdn,
            sourceSystem = "App",
            manufacturer = manufacturer,
            model = model,
            type = deviceType,
            languageKey = locale,
            IMEI = IMEI,
            Latitude = latitude,
            Longitude = longitude,
            EventType = eventType,
            SubscriberID = subscriberID,
            LineID = lineID,
            SIMOperator = simOperator,
            NetworkOperator = networkOperator,
            ICCID = icccid,
            MobileOS = "Android",
            MobileOsVersion = mobileOSVersion,
            AppVersion = appVersion,
        )

        // Save muid
        preferences.saveMerchantGuid(muid)

        // The guid is saved before this Observable is returned, so it stays stored even if the
        // request fails or is never subscribed.
        return api.registerMerchant(parameters).doOnNext {}
    }

    /** Fetches the recipients and caches them for contact lookups **/
    fun fetchReceivers(): Observable<List<Recipient>> =
        dependencies!!.contactRetriever.getContacts().doOnNext { receivers -> cachedReceivers = receivers }

    /**
     * Gives the cached recipient's full name, or "" when no cached number matches exactly.
     */
    protected fun findNameInContacts(number: String): String = findInContacts(number) { fullName }

    /**
     * Gives "" both when no recipient matches and when the matching recipient has a null photo.
     */
    protected fun findPhotoInContacts(number: String): String = findInContacts(number) { photo ?: "" }

    // Looks up the cached recipient with the given number; empty when not found
    private fun findInContacts(number: String, valueRetriever: Recipient.() -> String): String =
        cachedReceivers.firstOrNull { it.number == number }?.valueRetriever() ?: ""
}
