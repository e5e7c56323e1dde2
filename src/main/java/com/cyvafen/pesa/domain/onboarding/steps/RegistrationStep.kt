/*
 * Shows the registration form built from the onboarding parameters and the stored MSISDN, then
 * handles the user's submission. A submission saves the MSISDN and optional email, collects device
 * details from user preferences, adds a fresh GUID and sends the request through the api.
 * onRegistrationSucceeded handles both outcomes of the response: it either stores the device,
 * PIN-change, redemption and ticker data and moves to confirmation, or turns the error code into
 * an ApiError. execute must run first, because it sets the parameters field that the handlers
 * read.
 */
package com.cyvafen.pesa.domain.onboarding.steps

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingDependencies
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.onboarding.states.OnboardingState
import com.cyvafen.pesa.domain.onboarding.states.RegistrationViewState
import com.cyvafen.pesa.domain.onboarding.states.credentialsSubmitted
import com.cyvafen.pesa.domain.onboarding.states.goToRegistration
import com.cyvafen.pesa.domain.onboarding.states.takeToRegistrationConfirmation
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import unnamed.generateGuid
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class RegistrationStep(
  interactor: OnboardingInteractor,
  private val dependencies: OnboardingDependencies,
  private val api: TigoApi
) : OnboardingStep(interactor) {

  private val tag = Tag(Layer.INTERACTOR, this)

  /**
   * Set by execute and read by the submission and response handlers, so calling either of them
   * before execute throws UninitializedPropertyAccessException.
   */
  private lateinit var parameters: Parameters

  override fun execute(state: OnboardingState) {
    // Throws a NullPointerException if the state arrives without parameters.
    parameters = state.parameters!!

    // A null askEmailOnRegistering hides the email field. The phone field stays editable unless
    // headerEnrichmentEnabled is exactly true, so null also enables it.
    val viewState = RegistrationViewState(
        emailVisible = parameters.askEmailOnRegistering ?: false,
        enablePhoneText = parameters.headerEnrichmentEnabled != true,
        credentials = RegistrationCredentials(
            UnvalidatedField(dependencies.userPreferences.retrieveMsisdn())
        )
    )
    emitPartialState(goToRegistration(viewState))
  }

  fun onRegistrationNext(credentials: RegistrationCredentials) {
    logDebug(tag.method("onRegistrationNext")) { "Credentials '$credentials' submitted by the user" }
    emitPartialState(credentialsSubmitted(credentials))

    val prefs = dependencies.userPreferences
    // The MSISDN is stored before the request is sent, so it stays saved even if registration
    // fails. The email is stored only when the form asked for it and the user supplied one.
    prefs.setMsisdnClearingOldPreferences(credentials.msisdn.content)
    if (parameters.askEmailOnRegistering == true) {
      credentials.email?.content?.let { prefs.saveEmail(it) }
    }

    val imei = dependencies.userPreferences.retrieveIMEI()
    val lat = dependencies.userPreferences.retrieveLatitude()
    val lon = dependencies.userPreferences.retrieveLongitude()
    val eventType = dependencies.userPreferences.retrieveEventType()
    val subscriberId = dependencies.userPreferences.retrieveSubscriberID()
    val operator = dependencies.userPreferences.retrieveSIMOperator()
    val networkOperator = dependencies.userPreferences.retrieveNetworkOperator()
    val iccid = dependencies.userPreferences.retrieveICCID()
    // One GUID is generated per submission and is used both in the request and, on success, in the
    // confirmation state.
    val guid = generateGuid()
    val androidOSVersion = dependencies.userPreferences.retrieveMobileOSVersion()
    val appversion = dependencies.userPreferences.retrieveAppVersion()
    val lineId = dependencies.userPreferences.retrieveLineID()
    dependencies.createRegistrationParameters(
        guid = guid,
        msisdn = credentials.msisdn.content,
        IMEI = imei,
        Latitude = lat,
        Longitude = lon,
        EventType = eventType,
        SubscriberID = subscriberId,
        SOP = operator,
        NOP = networkOperator,
        ICCID = iccid,
        mobileos = "Android",
        mobileosversion = androidOSVersion,
        appver = appversion,
        LineID = lineId
    ).let { registrationParameters ->
      api.register(registrationParameters)
          .subscribe({
            // On success the three response flags are unwrapped with !!, so a successful response
            // that lacks any of them throws inside the subscriber. An unsuccessful response still
            // goes to onRegistrationSucceeded, with the fixed values false, false and -1, and its
            // isSuccess check sends it to the error branch. Transport errors go straight to
            // onApiFailure.
            if (it.isSuccess) onRegistrationSucceeded(it, credentials.msisdn.content, guid, it.newDevice!!, it.PinChangeStatus!!, it.isRedeemed!!)
            else onRegistrationSucceeded(it, credentials.msisdn.content, guid, false, false, -1)
          }, { onApiFailure(it) })
    }
  }

  fun onRegistrationFormInvalid(credentials: RegistrationCredentials) {
    logDebug(tag.method("onRegistrationFormInvalid")) { "Credentials '$credentials' are invalid" }
    emitPartialState(credentialsSubmitted(credentials))
  }

  private fun onRegistrationSucceeded(
    responseStatus: ResponseStatusRegister,
    sentMsisdn: String,
    sentGuid: String,
    newDevice: Boolean,
    isPinChangeReq: Boolean,
    isRedeemed: Int
  ) {
    val method = tag.method("onRegistrationSucceeded")
    if (responseStatus.isSuccess) {
      dependencies.userPreferences.isPinChangeRequire(isPinChangeReq)
      dependencies.userPreferences.saveNewDevice(newDevice)
      // Only 0 and 1 are mapped, with 0 saving true and 1 saving false. Any other value, such as
      // -1, leaves the stored redemption flag unchanged.
      when (isRedeemed) {
        0 -> dependencies.userPreferences.saveisRedeemed(true)
        1 -> dependencies.userPreferences.saveisRedeemed(false)
      }
      // When a ticker is present, the start date is today and the expiry date is today plus
      // tickerExpiry days, both formatted as dd-MM-yyyy. For example, a tickerExpiry of 30 stores
      // the date 30 days ahead. A ticker without tickerExpiry throws at the !!.
      if (parameters.ticker != null) {
        val today = SimpleDateFormat("dd-MM-yyyy").format(Date())
        dependencies.userPreferences.saveTickerStartDate(today)
        dependencies.userPreferences
            .saveTickerExpiryDate(addDaysToCurrentDate(parameters.ticker!!.tickerExpiry!!))
      }

      logDebug(method) { "Registration succeeded (sent MSISDN '$sentMsisdn' and guid '$sentGuid';isRedeemed '$isRedeemed';  response '$responseStatus')" }
      emitPartialState(takeToRegistrationConfirmation(sentMsisdn, sentGuid))
    } else {
      // TODO: map error codes to errortypes?
      val error = ApiError.fromCode(responseStatus.errorCode!!,
          responseStatus.errorData ?: "")
      logError(method) { "Registration attempt failed. Response:\n$responseStatus\nError:\n$error)" }
      onApiFailure(error)
    }
  }

  /**
   * Calendar.add rolls over month and year boundaries, and a negative count moves the date
   * backwards.
   */
  private fun addDaysToCurrentDate(tickerExpiry: Int): String {
    val sdf = SimpleDateFormat("dd-MM-yyyy")
    val c = Calendar.getInstance()

    c.time = Date()
    c.add(Calendar.DATE, tickerExpiry)
    val date = sdf.format(c.time)
    return date
  }

}
