/*
 * Runs the app's onboarding screen and the checks made on a returning user before the main screen
 * opens. User actions are pushed into Rx subjects, which the OnboardingView getters expose as
 * intention streams. The presenter made by createPresenter consumes those streams and sends back
 * OnboardingViewState objects. render() then turns each state into the visible step, dialogs, the
 * loading state and interrupt handling. A returning user, or a MAIN step, goes through a chain of
 * network steps: CheckSecurity, then a header-enrichment check or device-info submission, then an
 * optional OTP dialog, then merchant status, then the corporate whitelist, and finally
 * MainActivity. Preferences are reached through fromServices, and location, runtime permissions
 * and SMS OTP retrieval feed values into that chain.
 */
package com.cyvafen.pesa.onboarding

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import androidx.core.app.ActivityCompat
import androidx.legacy.widget.Space
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.addMinutesToDate
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.assertLayoutsInCorrectOrder
import com.cyvafen.pesa.checkRootedDevice
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.requests.TigoConfigureHE
import com.cyvafen.pesa.domain.api.requests.UnbarParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.ConfigureHeParameter
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.api.responses.ResponseTigoConfigureHE
import com.cyvafen.pesa.domain.api.responses.ResponseUnbar
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import com.cyvafen.pesa.domain.boom.BoomInteractor
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingInteractor
import com.cyvafen.pesa.domain.onboarding.OnboardingPresenter
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep.MAIN
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep.NONE
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep.SPLASH
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.onboarding.states.OnboardingInterrupt
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.onboarding.states.RegistrationViewState
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.helpers.NotificationHelper
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.isNetworkAvailable
import com.cyvafen.pesa.isPermissionGrantedAppPermission
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.NewTile
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.merchant.MerchantInteractor
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.openAppInStore
import com.cyvafen.pesa.requestSingleAppPermission
import com.cyvafen.pesa.restart
import com.cyvafen.pesa.restartApp
import com.cyvafen.pesa.retrieveIMEInumber
import com.cyvafen.pesa.retrieveNetworkMSISDN
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.retrieveSIMDetails
import com.cyvafen.pesa.setOnFocusLostListener
import com.cyvafen.pesa.shop.AppUpdateDialog
import com.cyvafen.pesa.show
import com.cyvafen.pesa.validation.ErrorMessagesView
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsApi
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.URL
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Plays the view role for OnboardingPresenter and also listens for Google API client, location,
 * focus, key and text events. Several of those listener methods work on the activity-level PIN
 * fields rather than on the dialog built in ShowDialog.
 */
class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(),
        OnboardingView,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        View.OnFocusChangeListener,
        View.OnKeyListener,
        TextWatcher {
    // ---- from OnboardingActivity.kt


    private val tag = Tag(Layer.VIEW, this)
    /**
     * Holds the result of the last header-enrichment comparison in handleResultsHE. It is passed
     * to setDeviceInfo as powerUserMode, and the device-info error dialog reuses it when the user
     * retries.
     */
    private var MSISDNmatched: Boolean = false
    /**
     * Set to this in onCreate. handleError toasts with it, and handleMerchantStatusError only
     * re-authenticates when it is non-null.
     */
    internal var mContext: Context? = null
    /**
     * Replaced by getOtpMessage each time the authentication step renders, so each render starts a
     * fresh SMS retriever.
     */
    lateinit var autoDetectOTP: AutoDetectOTP
    /**
     * Reassigned on every isLocationEnabled call, which also makes sure it is set before it is
     * read.
     */
    lateinit var locationManager: LocationManager
    /**
     * The activity-level onKey, onTextChanged and onFocusChange handlers read this field and the
     * five digit fields below it. The OTP dialog in ShowDialog looks up its own views through
     * mAlertDialog instead.
     */
    var mPinHiddenEditText: EditText? = null
    /**
     * The OTP dialog built by ShowDialog. handleResponse, resendOTP and the companion helpers
     * dereference it with !!, so they depend on ShowDialog having run first.
     */
    var mAlertDialog: AlertDialog? = null
    private var mPinFirstDigitEditText: EditText? = null
    private var mPinSecondDigitEditText: EditText? = null
    private var mPinThirdDigitEditText: EditText? = null
    private var mPinForthDigitEditText: EditText? = null
    private var mPinFifthDigitEditText: EditText? = null
    /**
     * Tracks the chained permission requests. At 0 the chain has not started, and
     * checkAndRequestPermissions only asks for CALL_PHONE in that state.
     * onRequestPermissionsResult raises it to 1, 2, 3 and then 4 as each answer comes back.
     */
    private var permissionCount: Int = 0
    /**
     * Set by the fused location callback after the first fix, so later permission results do not
     * call initLocation again.
     */
    private var isLocationFetched: Boolean = false
    /**
     * Created in initLocation. onConnected and removeLocationUpdates both use it, so initLocation
     * has to run before either of them.
     */
    private lateinit var locationCallBack: LocationCallback
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private var previousLength:Int=0
    private var mLocationManager: LocationManager? = null
    /**
     * Built in initLocation. removeLocationUpdates disconnects it only when it is still connected.
     */
    private lateinit var mGoogleApiClient: GoogleApiClient
    /**
     * Built with a 10 s / 5 s interval by createLocationRequest, or with 2 s / 2 s by onConnected
     * when it is still null. It is reset to null after the first fix, so the next connection
     * builds a new request.
     */
    private var mLocationRequest: LocationRequest? = null
    /**
     * Handed to handleApiState so that API error reactions are shown through one dismissable
     * holder.
     */
    private val apiDialog: DismissableDialog<ApiErrorReactionDialog> = DismissableDialog()

    /**
     * Recomputed on every render. While true, back is handled natively; while false, back is
     * forwarded to the presenter through backPresses.
     */
    private var nativeBackpressBehavior: Boolean = true
    /**
     * Set when CheckSecurity starts a device-info submission, so a second CheckSecurity call does
     * not start another one while the first is in flight.
     */
    private var isAPICalling=false

    /**
     * Shared by renderOnboardingException and renderCallSupport. renderOnboardingException calls
     * dismiss on it whenever the state carries no exception.
     */
    private val currentDialog: DismissableDialog<Dialog> = DismissableDialog()
    /**
     * Passed to startResolutionForResult in createLocationRequest. onActivityResult here only acts
     * on CREDENTIAL_PICKER_REQUEST, so this result only reaches the superclass.
     */
    private val REQUEST_CHECK_SETTINGS = 2
    /**
     * Used, together with FASTEST_INTERVAL, only when onConnected has to build its own request:
     * 2000 ms each.
     */
    private val UPDATE_INTERVAL = (2000 * 1).toLong()
    private val FASTEST_INTERVAL: Long = 2000
    /**
     * Counts logo taps for the MultipleClicks header-enrichment trigger. Handler message 100
     * resets it three seconds after the first tap.
     */
    var iClickCount: Int = 0
    /**
     * Filled by onRequestPermissionsResult from the telephony helpers and stored by
     * renderCredentialsSubmissionStep. It stays empty until the phone-state permission is granted.
     */
    private var IMEINumber: String = ""
    private var SubscriptionsID: String = ""
    private var SIMOperator: String=""
    private var NetworkOperator: String = ""
    private var ICCID: String = ""
    /**
     * Always reset to an empty string in onRequestPermissionsResult. The line id that gets stored
     * comes from SaveLineIdFromAutofill instead.
     */
    internal var LineID: String = ""
    /**
     * Latitude and Longitude are kept as decimal strings, written by both location callbacks and
     * copied into preferences.
     */
    internal var Latitude: String = ""
    internal var Longitude: String = ""
    /**
     * MessageDesc and MessageTitle hold the server text for the OTP dialog, set in
     * handleResultsDeviceInfo. When MessageDesc is null, ShowDialog builds its own message, and
     * when MessageTitle is null it keeps the layout's title.
     */
    private var MessageDesc: String? = null
    /**
     * Set when the device-info response first asks for an OTP. Once true, handleResultsHE and
     * CheckSecurity no longer start device-info submissions, and no second OTP dialog opens from
     * that response.
     */
    private var mAlertDialogDisplayed: Boolean = false
    private var MessageTitle: String? = null
    /**
     * Lazy because findViewById only finds these views after setContentView in onCreate. It covers
     * every step except NONE and MAIN, which goTo filters out.
     */
    private val steps by lazy {
        mapOf<OnboardingUiStep, View>(
                OnboardingUiStep.SPLASH to findViewById<View>(R.id.splash_step),
                OnboardingUiStep.LANGUAGE_SELECTION to findViewById<View>(R.id.language_selection_step),
                OnboardingUiStep.REGISTRATION_SUBMIT_CREDENTIALS to findViewById<View>(R.id.registration_submit_credentials_step),
                OnboardingUiStep.REGISTRATION_AUTHENTICATE to findViewById<View>(R.id.registration_authenticate_step),
                OnboardingUiStep.LOGIN to findViewById<View>(R.id.login_step)
        )
    }
    private var deviceINFO: ArrayList<SIMDetailsGroup>?=null
    /**
     * PublishSubjects drop events that arrive while nothing is subscribed, so only actions made
     * after presenter.bindIntentions in onResume reach the presenter.
     */
    private val backPresses = PublishSubject.create<Unit>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val onboardingErrorConsumedIntentions = PublishSubject.create<Unit>()
    private val onboardingInterruptConsumedIntentions = PublishSubject.create<OnboardingInterrupt>()
    /**
     * A BehaviorSubject, unlike the others, so the start signal emitted in onCreate, before
     * onResume binds the presenter, is replayed to the late subscriber.
     */
    private val onboardingBeginIntentions = BehaviorSubject.create<Unit>()
    private val languageSelectionIntentions = PublishSubject.create<Locale>()
    private val credentialSubmissionsIntentions = PublishSubject.create<RegistrationCredentials>()
    private val registrationAuthenticationIntentions = PublishSubject.create<RegistrationCodes>()
    private val goToTermsAndConditionsIntentions = PublishSubject.create<Unit>()
    private val restartRegistrationIntentions = PublishSubject.create<Unit>()
    /**
     * enteredOtp and receivedOtp are written only by the SMS callback in getOtpMessage:
     * receivedOtp is the raw slice of the SMS, and enteredOtp is the four-digit match found in it.
     */
    private var enteredOtp: String? = null
    private var receivedOtp: String? = null
    private val termsAndConditionsAcceptanceIntentions = PublishSubject.create<Boolean>()
    private val pinEditedIntentions = PublishSubject.create<String>()
    private val authenticationCodeEnteredIntentions = PublishSubject.create<String>()
    private val pinCodeLostFocusIntentions = PublishSubject.create<String>()
    private val authenticationCodeLostFocusIntentions = PublishSubject.create<String>()
    private val loginIntentions = PublishSubject.create<LoginCodes>()
    private val showCallSupportDialogIntentions = PublishSubject.create<Unit>()
    /**
     * Chooses which logo gesture render installs on the language step: the 20-second hold when
     * true, or configureHEDetails when false.
     */
    private var forceEnableHE = false
    /**
     * Computed once at construction, falling back to an empty string when
     * retrievePureNumericVersion returns null. onCreate compares it with the stored version to
     * decide whether onboarding runs again.
     */
    val appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "4.9.01")
            ?: ""

    // Message 100 resets the click counter
    var handler: Handler = object : Handler() {
        // Any message other than 100 is ignored. configureHEDetails posts 100 with a 3000 ms delay
        // on the first tap, so the whole tap sequence has to fit inside that window.
        override fun handleMessage(msg: Message) {
            if (msg.what == 100) {
                iClickCount = 0
            }
        }
    }
    /**
     * Request code for the phone-number hint picker started in phoneSelection and matched in
     * onActivityResult.
     */
    private val CREDENTIAL_PICKER_REQUEST = 120
    private val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
    /**
     * The four runtime-permission request codes that onRequestPermissionsResult chains: 101 leads
     * to 102, 102 leads to 104, 104 leads to 103, and 103 ends the chain.
     */
    private val requestCodeCallPhone = 101
    private val requestCodereadContacts = 102
    private val requestCodeReadPhoneState = 103
    private val requestCodeNotificationState = 104

    /**
     * firstElement completes after one item, so the presenter sees at most one start signal no
     * matter how often onCreate emits.
     */
    override fun onboardingTriggerIntention(): Maybe<Unit> {
        return onboardingBeginIntentions.firstElement().hide()
    }

    /**
     * Each getter wraps its subject in hide(), so the presenter receives a plain Observable and
     * cannot cast it back to push events of its own.
     */
    override fun languageSelectionIntentions(): Observable<Locale> {
        return languageSelectionIntentions.hide()
    }

    override fun credentialsSubmissionIntentions(): Observable<RegistrationCredentials> {
        return credentialSubmissionsIntentions.hide()
    }

    override fun registrationAuthenticationIntentions(): Observable<RegistrationCodes> {
        return registrationAuthenticationIntentions.hide()
    }

    override fun backPressIntentions(): Observable<Unit> {
        return backPresses.hide()
    }

    override fun loginIntentions(): Observable<LoginCodes> {
        return loginIntentions.hide()
    }

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> {
        return apiErrorReactionIntentions.hide()
    }

    override fun callSupportIntentions(): Observable<Unit> {
        return showCallSupportDialogIntentions.hide()
    }

    override fun goToTermsAndConditionsIntentions(): Observable<Unit> {
        return goToTermsAndConditionsIntentions.hide()
    }

    override fun restartRegistrationIntentions(): Observable<Unit> {
        return restartRegistrationIntentions.hide()
    }

    override fun termsAndConditionsAcceptanceIntentions(): Observable<Boolean> {
        return termsAndConditionsAcceptanceIntentions.hide()
    }

    override fun pinEditedIntentions(): Observable<String> {
        // distinctUntilChanged passes on only real changes. For example, edits producing "12",
        // "12", "123" reach the presenter as "12" and "123".
        return pinEditedIntentions
                .distinctUntilChanged()
                .hide()
    }

    override fun authenticationCodeEnteredIntentions(): Observable<String> {
        return authenticationCodeEnteredIntentions.hide()
    }

    override fun onboardingErrorConsumedIntentions(): Observable<Unit> {
        return onboardingErrorConsumedIntentions.hide()
    }

    override fun onboardingInterruptConsumedIntentions(): Observable<OnboardingInterrupt> {
        return onboardingInterruptConsumedIntentions.hide()
    }

    override fun pinCodeLostFocusIntentions(): Observable<String> {
        return pinCodeLostFocusIntentions.hide()
    }

    override fun authenticationCodeLostFocusIntentions(): Observable<String> {
        return authenticationCodeLostFocusIntentions.hide()
    }





    /**
     * Shows the update prompt. Its first callback does nothing and its second finishes this
     * activity.
     */
    private fun appVersionCheck() {
        AppUpdateDialog(this, { }, { finish() }).show()
    }

    /**
     * Stores the offers as Jackson JSON only when no offers are stored yet, so an existing stored
     * copy is never overwritten. A null response or null offers changes nothing.
     */
    private fun handleResults(alloffer: AllofferResponse?) {
        if (alloffer != null && alloffer.offers != null) {
            fromServices {
                if (preferences.retrieveoffers().isNullOrEmpty()) {
                    preferences.saveoffers(ObjectMapper().writeValueAsString(alloffer))
                }
            }
        }
    }


    private fun handleError(t: Throwable) {
        // Logs the throwable's message and shows it in a short toast through mContext.
        Log.e("Error", "Message--" + t.message)
        Toast.makeText(mContext, "Message--" + t.message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The action bar stays hidden until updateActionBar shows it for states with
        // actionBarVisible.
        supportActionBar?.hide()
       Log.e("RefreshDate-2", "==" + fromServices { preferences.retrieveParametersRefreshDate() })
        Log.e("PArams-2", "==" + fromServices { preferences.retrieveParameters() })
        Log.e("IsMErchant","==" + fromServices { preferences.retrieveIsMerchant() })
        Log.e("IsMErchant --1 ","==" + fromServices { preferences.retrieveMerchantSessionToken().isNullOrEmpty() })
        hideKeyboard()
        // Reconciles stored session data before any screen logic runs. The subscriber msisdn and
        // temporary guid are copied into the active keys when non-empty. If a merchant session was
        // active, the subscriber token is restored and the merchant token cleared. After that, all
        // merchant data and flags are wiped.
        fromServices {
            if ((preferences.retrieveSubscriberMsisdn().length) > 0) {
                preferences.saveMsisdn(preferences.retrieveSubscriberMsisdn())
            }
            preferences.saveIsSecurityDialogShowing(false)
            if ((preferences.retrieveTempGuid().length) > 0) {
                preferences.saveGuid(preferences.retrieveTempGuid())
            }

            // This check must come before saveIsMerchant(false) below. Otherwise the merchant flag
            // would already be false and the subscriber token would never be restored.
            if (preferences.retrieveIsMerchant()) {
                if (preferences.retrieveSubscriberToken() != null)
                    if (preferences.retrieveSubscriberToken().length > 0) {
                        preferences.saveToken(preferences.retrieveSubscriberToken())
                    }
                preferences.saveMerchantSessionToken("")
            }

            preferences.saveIsMerchant(false)
            Log.e("test","IsMerchant-OnBoarding = " + fromServices { preferences.retrieveIsMerchant() })
            preferences.saveMerchantInfo(ResponseMerchantEntity())
            preferences.saveMerchantNotificationInfo("")
            preferences.saveMerchantEntityEanLookUp("")
            preferences.saveMerchantEntityLookUp("")
            preferences.saveIsFromSelfCare(false)
            fromServices { preferences.retrieveoffers() }
            preferences.saveIsSubscriberActive(false)
            preferences.saveIsSecurityDialogShowing(false)
        }
        // Set early because the toast in handleError and the re-authentication guard in
        // handleMerchantStatusError depend on it.
        mContext = this


        // The locally cached parameters are considered only when all four flags allow it: first
        // run, non-empty stored parameters, parameters valid and app version valid. In every other
        // case the parameters are fetched from the server.
        if ((fromServices { preferences.retrieveIsFirstRun() })
                && ((fromServices { preferences.retrieveParameters() }.length) > 0)
                && (fromServices { preferences.retrieveIsParametersValid() })
                && (fromServices { preferences.retrieveIsAppVersionValid() })
        ) {
            Log.e("RefreshDate-3", "==" + CompareDates(getCurrentTime(), fromServices { preferences.retrieveParametersRefreshDate() }))
            // Only a positive result from CompareDates(now, stored refresh date) uses the cached
            // copy. Zero or a negative result falls through to a server fetch.
            if ((fromServices { preferences.retrieveIsParametersValid() }) && CompareDates(getCurrentTime(), fromServices { preferences.retrieveParametersRefreshDate() }) > 0) {
                Log.e("Parameters", fromServices { preferences.retrieveParameters() })
                try {
                    // setTheme has to be called before super.onCreate and setContentView to take
                    // effect, which is why this whole block runs first.
                    setTheme(R.style.AppThemeLaunch)
                    // The stored parameters are decrypted with AESUtils, checked as JSON, turned
                    // into a Jackson tree and bound to Parameters. The result is then kept in
                    // cachedParameters for this run.
                    val decryptedString = AESUtils.decrypt(fromServices { preferences.retrieveParameters() })
                    val mapper = ObjectMapper()
                    val jsonObject = JSONObject(decryptedString)
                    Log.e("My App", jsonObject.toString())
                    val jsonNode = mapper.readTree(jsonObject.toString())
                    val result = mapper.treeToValue(jsonNode, Parameters::class.java)
                    fromServices {
                        cachedParameters = result
                    }
                    Log.e("Cached Params", "--" + fromServices { cachedParameters })
                    Toast.makeText(this, "Cached Locally", Toast.LENGTH_SHORT).show()
                } catch (e: Throwable) {
                    // On any failure to decrypt or parse, both validity flags are cleared, so the
                    // next launch skips the cache and fetches again.
                    fromServices { preferences.saveIsParametersValid(false) }
                    fromServices { preferences.saveIsAppVersionValid(false) }
                    Log.e("My App Error", "Could not parse malformed JSON: \"" + e.message + "\"")
                }

            } else {
                fromServices { feedAppParametersFromServer() }
            }
        } else {
            fromServices { feedAppParametersFromServer() }
        }
        // The preference work above runs before the superclass sets up the activity. The layout
        // and the lazy steps map are only usable after setContentView.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
         // Starts the public-IP lookup on a background thread. Its result is handled later in
         // onPostExecute.
         CallCheckMyIP(this).execute()
        updateBuyBundle()
        // Reads whatever cachedParameters holds at this moment: either the copy just decoded from
        // the cache or whatever the server fetch has stored by now.
        fromServices { checkAppVersion() }
        val container = findViewById<ViewFlipper>(R.id.flipper)
        // Lists the flipper's child ids in step order: splash, language, credentials,
        // authenticate, login. These are the same steps the steps map links to views.
        container.assertLayoutsInCorrectOrder(
                tz.tigo.mfsapp.R.id.splash_step,
                tz.tigo.mfsapp.R.id.language_selection_step,
                tz.tigo.mfsapp.R.id.registration_submit_credentials_step,
                tz.tigo.mfsapp.R.id.registration_authenticate_step,
                tz.tigo.mfsapp.R.id.login_step)

        val caption = findViewById<TextView>(R.id.terms_and_conditions_caption)
        // The terms prompt is HTML, and LinkMovementMethod makes links inside it clickable.
        caption.text = fromHtml(getString(R.string.terms_and_conditions_prompt))
        caption.text = fromHtml(getString(R.string.terms_and_conditions_prompt))
        caption.movementMethod = LinkMovementMethod.getInstance()

        val txtVersion = findViewById<TextView>(R.id.version)
        txtVersion.text = "4.9.01"
        // A first run, or a stored version that differs from appversion, starts the onboarding
        // flow: inputs are bound, the new version saved, and the begin intention emitted. Anyone
        // else skips onboarding and goes straight to CheckSecurity.
        if (fromServices { preferences.retrieveIsFirstRun() }
                || fromServices { preferences.retrieveAppVersion() } != appversion) {
            setTheme(R.style.AppTheme)
            // Input listeners are bound only on this branch, so on the CheckSecurity path the
            // registration and login buttons have no handlers.
            bindUserInput()

            fromServices { preferences.saveAppVersion(appversion) }
            onboardingBeginIntentions.onNext(Unit)
        } else {
            CheckSecurity()
        }
        //if Loading from a Push Notification.
        try {
            // Notification extras are saved only for a user who is not logged in and not on first
            // run, and only when a notification message is already stored. A NullPointerException
            // on this path is swallowed.
            if (fromServices { !preferences.retrieveIsLoggedIn() }
                    && intent != null && fromServices { !preferences.retrieveIsFirstRun() }
                    && fromServices { preferences.retrieveAppNotificationMessage().length > 0 })
                NotificationHelper(this).saveFromExtras(intent)
        } catch (ex: NullPointerException) {

        }
    }


    /**
     * Read afresh from the widgets on every access and wrapped as UnvalidatedField, so validation
     * is left to the presenter.
     */
    private val registrationCredentialsFromUi: RegistrationCredentials get() {
        return RegistrationCredentials(
                UnvalidatedField(findViewById<CaptionedSubmission>(R.id.registration_phone_number).text),
                UnvalidatedField(findViewById<CaptionedSubmission>(R.id.registration_email).text)
        )
    }

    /**
     * Bundles the OTP text, the new PIN and the terms checkbox state for the presenter to validate
     * together.
     */
    private val registrationCodesFromUi: RegistrationCodes get() {
        return RegistrationCodes(
                UnvalidatedField(findViewById<CaptionedSubmission>(R.id.registration_authentication_code).text),
                UnvalidatedField(findViewById<PinSubmission>(R.id.registration_pin_code).text),
                UnvalidatedField(findViewById<CheckBox>(R.id.terms_and_conditions).isChecked)
        )
    }

    /**
     * Used only by the login button. It pairs the login phone field with the login PIN.
     */
    private val loginCodesFromUi: LoginCodes get() {
        return LoginCodes(
                UnvalidatedField(findViewById<CaptionedSubmission>(R.id.login_phone_number).text),
                UnvalidatedField(findViewById<PinSubmission>(R.id.login_pin_code).text)
        )
    }


    /**
     * Connects each registration and login widget to its subject. It must run before the presenter
     * binds in onResume for these actions to reach it.
     */
    private fun bindUserInput() {
        findViewById<TextView>(R.id.terms_and_conditions_caption)
                .setOnClickListener {
                    goToTermsAndConditionsIntentions.onNext(Unit)
                    // Clicking the terms caption both reports the intention and opens
                    // TermsAndConditionsActivity directly, without waiting for the presenter.
                    startActivity(Intent(this, TermsAndConditionsActivity::class.java))
                }
        findViewById<CheckBox>(R.id.terms_and_conditions)
                .setOnCheckedChangeListener { _, isChecked ->
                    termsAndConditionsAcceptanceIntentions.onNext(isChecked)
                }
        findViewById<Button>(R.id.registration_next)
                .setOnClickListener {
                    credentialSubmissionsIntentions.onNext(registrationCredentialsFromUi)
                }
        findViewById<Button>(R.id.register)
                .setOnClickListener(::onRegistrationSubmit)
        findViewById<Button>(R.id.restart_registration)
                .setOnClickListener(::onRestartRegistration)
        findViewById<Button>(R.id.log_in)
                .setOnClickListener(::onLoginSubmit)
        findViewById<TextView>(R.id.forgot_pin)
                .setOnClickListener(::onCallSupport)
        findViewById<CaptionedSubmission>(R.id.registration_authentication_code)
                .setOnFocusLostListener {
                    authenticationCodeEnteredIntentions.onNext(findViewById<CaptionedSubmission>(R.id.registration_authentication_code).text)
                }
        // The PIN field reports focus loss and every edit. Edits go through pinEditedIntentions,
        // where repeated values are dropped.
        with(findViewById<PinSubmission>(R.id.registration_pin_code)) {
            setOnFocusLostListener { pinCodeLostFocusIntentions.onNext(text) }
            setPinEditedListener(pinEditedIntentions::onNext)
        }
        with(findViewById<CaptionedSubmission>(R.id.registration_authentication_code)) {
            setOnFocusLostListener { authenticationCodeLostFocusIntentions.onNext(text) }
        }
    }

    // ---- from OnboardingActivity.3.kt

    
    
    
    
    
    
    
    // The services lookups the steps below run, each one of the onboarding package's own.
    private fun <T> query(lookup: (Services) -> T): Services.(Services) -> T = { lookup(it) }
    /**
     * Each query below binds one lookup object once, when the activity is constructed. The lookup
     * itself runs only when fromServices executes the query.
     */
    private val registrationHeEnabledQuery = query(HeaderEnrichmentEnabledSelector)
    private val callCredentialHeEnabledQuery = query(HeBypassEnabledCheck)
    private val callCredentialHeConfigQuery = query(CachedTigoConfigureHeSelector)
    private val resumeTextQuery = query(AuthenticationAutoFillOtpLookup)
    private val deserializeStateFunction = DefaultOnboardingViewStateFactory
    private val languageLogoTapQuery = query(HeaderEnrichmentDisabler)
    private val configureHeEnabledQuery = query(ConfigureHeAvailableCheck)
    private val configureHeParameterQuery = query(ConfigureHeParameterSelector)
    private val clickLogQuery = query(ConfigureHeParameterSelector)
    private val tigoConfigureParamsQuery = query(TigoConfigureHeParams)
    private val heResponseSecondQuery = query(DisableHeaderEnrichment)
    private val heResponseThirdQuery = query(DisableHeaderEnrichmentTest)
    private val heResponseFourthQuery = query(CachedTigoConfigureHeReader())
    private val heErrorQuery = query(CachedTigoConfigureHeSelector)
    private val checkUnbarLaunchApiQuery = query(UserInteractiveApiServiceProvider)
    private val checkUnbarElseQuery = query(UnbarStatusClearer)
    private val unbarLaunchApiQuery = query(UnbarMfsApiServiceFactory)
    private val unbarSuccessQuery = query(DisableUnbarStatus())
    private val languageCodeQuery = query(LanguageProvider)
    private val createPresenterInteractorQuery = query(OnboardingInteractorSelector)
    /**
     * Device id read as an extension on Services. ShowDialog passes it as the first argument of
     * its analytics event.
     */
    private val Services.triggerShowDialogTitle get() = preferences.retrieveDeviceId()

    /**
     * Built on each call because the request depends on the TigoConfigureHE parameters of that
     * moment.
     */
    private fun tigoConfigureHeApiQuery(params: TigoConfigureHE) = query(ConfigureHeApi(params))

    /**
     * Called only inside the logDebug lambda in render, so the message is built only when debug
     * logging evaluates it.
     */
    private fun renderDebugMessage(viewState: OnboardingViewState) = ViewStateRenderMessage(viewState)()

    private fun Services.applyHeResponse(response: ResponseTigoConfigureHE) = CacheTigoConfigureHe(response)(this)

    // Fetches the app parameters and caches them for this run.
    private fun Services.feedAppParametersFromServer() {
        // The empty error consumer means a failed fetch caches nothing and leaves cachedParameters
        // as it was.
        api.getParameters().subscribe({ CacheParametersAction(it)(this) }, { })
    }

    // Offers the update when the parameters cached so far ask for one.
    private fun Services.checkAppVersion() {
        // Offers the update when either the remind flag or the force flag is true. Null parameters
        // or null flags show nothing.
        if (cachedParameters?.run { appRemindUpdate == true || appForceUpdate == true } == true) appVersionCheck()
    }

    private fun onRegistrationSubmit(view: View) {
        
        
        // When the header-enrichment query is true, the new PIN must equal the confirm PIN before
        // the codes are sent. For example, 1234 against 1243 opens the PIN error dialog, whose
        // only button closes it. When the query is false, the codes are sent without the confirm
        // check.
        if (fromServices(this, registrationHeEnabledQuery)) {
            if (findViewById<PinSubmission>(R.id.registration_pin_code).text == findViewById<PinSubmission>(R.id.confirm_pin_code).text) {
                registrationAuthenticationIntentions.onNext(registrationCodesFromUi)
            } else {
                ShowErroDialog("New PIN and Confirm PIN mismatch!!!", "PIN")
            }
        } else {
            registrationAuthenticationIntentions.onNext(registrationCodesFromUi)
        }
    }
    
    private fun onRestartRegistration(view: View) {
        restartRegistrationIntentions.onNext(Unit)
    }
    
    private fun onLoginSubmit(view: View) {
        loginIntentions.onNext(loginCodesFromUi)
    }
    
    private fun onCallSupport(view: View) {
        
        showCallSupportDialogIntentions.onNext(Unit)
    }
    
    // With HE bypass on, restarts the app unless the entered number is whitelisted.
    private fun callCredentialSubmission() {
        // Does nothing unless the bypass query is true and the cached configuration has isHeBypass
        // set to true. heWhitelistNumbers is then dereferenced with !!, so a null list throws.
        if (fromServices(this, callCredentialHeEnabledQuery)) {
            val heResponseModel = fromServices(this, callCredentialHeConfigQuery) as ResponseTigoConfigureHE
            if (heResponseModel.isHeBypass != null) {
                if (heResponseModel.isHeBypass) {
                    var isWhitelisted = false
                    for (number in heResponseModel.heWhitelistNumbers!!) {
                        // Both sides go through getTrimmedMSISDN, so the match is made on its
                        // output. A match on any one entry is enough.
                        if (getTrimmedMSISDN(number) == getTrimmedMSISDN(findViewById<CaptionedSubmission>(R.id.registration_phone_number).text)) {
                            Log.e("MSISDN", "whitelist Number = $number")
                            isWhitelisted = true
                        }
                    }
                    if (!isWhitelisted) restartApp()
                }
            }
        }
    }
    
    override fun onResume() {
        super.onResume()
        // Pre-fills the OTP field from the stored autofill OTP on each resume, or with an empty
        // string when none is stored.
        findViewById<CaptionedSubmission>(R.id.registration_authentication_code).setText(fromServices(this, resumeTextQuery).orEmpty())
        // Binding on every resume means the presenter subscribes to the subjects again. Events
        // emitted while it was unbound are lost, except the replayed begin signal.
        presenter.bindIntentions(this)
        fromServices(this) { firebaseConfig.setCurrentScreen(this@OnboardingActivity, "On Boarding") }
    }
    
    override fun onBackPressed() {
        // For example, on the first step the flag is true, so this press runs the native behaviour
        // and clears the flag. Any later press goes to the presenter until the next render
        // recomputes the flag.
        if (nativeBackpressBehavior) {
            nativeBackpressBehavior = false
            super.onBackPressed()
        } else {
            backPresses.onNext(Unit)
        }
    }
    
    private fun goTo(step: OnboardingUiStep) {
        // NONE and MAIN have no flipper child. Any other step missing from the steps map fails the
        // !! below.
        when (step) {
            NONE, MAIN -> Unit
            else -> {
                findViewById<ViewFlipper>(R.id.flipper).goTo(steps[step]!!)
            }
        }
    }
    
    override val createPresenter: (OnboardingViewState?) -> RxPresenter<OnboardingView, OnboardingViewState> get() {
        // The restored state passed to this factory isn't used. Each presenter gets the
        // main-thread scheduler, the io scheduler and the interactor from the onboarding services.
        return {
            val mainThreadScheduler = AndroidSchedulers.mainThread()
            val workerThreadScheduler = Schedulers.io()
            val onboardingInteractor: OnboardingInteractor = fromServices(this@OnboardingActivity, createPresenterInteractorQuery)
            
            OnboardingPresenter(mainThreadScheduler, workerThreadScheduler, onboardingInteractor)
        }
    }
    
    override val deserializeState: (String) -> OnboardingViewState get() {
        return deserializeStateFunction
    }
    
    override fun render(viewState: OnboardingViewState) {
        // Rendering order matters. The flip and step layout happen first, then dialogs and the
        // loading state, and interrupts last, so a consumed-interrupt intention is sent only after
        // the screen reflects the state.
        logDebug(tag.method("render")) { renderDebugMessage(viewState) }
        
        updateActionBar(viewState)
        updateBuyBundle()
        
        // For example, on the first step, or on NONE, back exits natively. On any deeper step it
        // goes back through the presenter.
        nativeBackpressBehavior = viewState.stepsStack.onFirstStep or (viewState.stepsStack.currentUiStep == NONE)
        
        val isSplashCurrentScreen = viewState.stepsStack.currentUiStep == SPLASH
        
        val currentStep = viewState.stepsStack.currentUiStep

        if (currentStep == OnboardingUiStep.LANGUAGE_SELECTION) {

            // Each render of the language step installs a new logo listener, which replaces the
            // one set by the previous render.
            if (forceEnableHE) {

                var downTime = 0L
                findViewById<ImageView>(R.id.logo_language).setOnTouchListener { v, event ->

                    if (event.action == MotionEvent.ACTION_DOWN) {
                        downTime = System.currentTimeMillis()
                    } else if (event.action == MotionEvent.ACTION_UP) {
                        val duration = System.currentTimeMillis() - downTime
                        // Holding the logo for more than 20000 ms between press and release runs
                        // languageLogoTapQuery.
                        if (duration > 20000) {
                            fromServices(this, languageLogoTapQuery)
                        }
                    }
                    // Returning true consumes every touch event, so no click listener on the logo
                    // sees these touches.
                    true
                }
            }else
            {
                configureHEDetails()

            }
            // Runtime permissions are requested only when checkRootedDevice returns false and the
            // language prompt is visible.
            if (!checkRootedDevice() && findViewById<TextView>(R.id.select_language_prompt) != null && findViewById<TextView>(R.id.select_language_prompt).visibility == View.VISIBLE)
                checkAndRequestPermissions()
        }


        goTo(viewState.stepsStack.currentUiStep)
        populateCurrentStepLayout(viewState)
        renderOnboardingException(viewState.exception)
        renderApiState(viewState.currentApiState, isSplashCurrentScreen)
        // Runs after the layout is in place, so interrupts such as LANGUAGE_SELECTED act on the
        // views already shown for this state.
        handleOboardingInterrupt(viewState)
    }
    
    
    @SuppressLint("ClickableViewAccessibility")
    private fun configureHEDetails() {
        // Nothing is installed unless the configure query is true, isHeEventEnable is true and
        // eventType is non-null. eventType is matched without regard to case.
        if (fromServices(this, configureHeEnabledQuery)) {

            val configureHeParameter = fromServices(this,configureHeParameterQuery) as ConfigureHeParameter

            if(configureHeParameter.isHeEventEnable != null){

                val  bHEenableEvent :Boolean? = configureHeParameter.isHeEventEnable

                if(bHEenableEvent!! && configureHeParameter.eventType != null){

                    if(configureHeParameter.eventType.equals("LongPress",true)){
                        var startTime = 0L
                        // The hold threshold is longPressSeconds times 1000, or 60000 ms when it
                        // is null. For example, 5 gives 5000 ms, and a release must come strictly
                        // later than that to trigger.
                        val longPressDuration: Long = if(configureHeParameter.longPressSeconds != null){  configureHeParameter.longPressSeconds!!.toLong()*1000 }else {60000L}
                        findViewById<ImageView>(R.id.logo_language).setOnTouchListener { v, event ->

                            if (event.action == MotionEvent.ACTION_DOWN) {

                                startTime = System.currentTimeMillis()
                            } else if (event.action == MotionEvent.ACTION_UP) {

                                val holdTime = System.currentTimeMillis() - startTime
                                if (holdTime > longPressDuration) {
                                    tigoConfigureHE()
                                }
                            }
                            true

                        }

                    }else if(configureHeParameter.eventType.equals("MultipleClicks",true)){

                        findViewById<ImageView>(R.id.logo_language).setOnClickListener {
                            // The click target is read on each tap and falls back to 0 when
                            // clicksCount is null. With 5, taps push the counter to 1, 2, 3, 4 and
                            // 5, and the sixth tap sees 5 == 5 and triggers. With 0, the counter
                            // passes 0 after the first tap and never equals the target.
                            val clickcount = if(configureHeParameter.clicksCount != null) {  configureHeParameter.clicksCount!!.toInt()}else {0}

                            if (iClickCount == 0) {
                                // The first tap also schedules message 100, which resets the
                                // counter after 3000 ms unless a trigger removes it first.
                                iClickCount++
                                handler.sendEmptyMessageDelayed(100, 3000)
                            } else if (iClickCount == clickcount) {

                                Log.d("test","CheckOnLongPressListener -- "+fromServices(this,clickLogQuery))
                                iClickCount = 0
                                handler.removeMessages(100)

                                tigoConfigureHE()
                            } else {

                                iClickCount++
                            }

                        }



                    }else{

                        // For any other event type the counter is reset, and no listener is
                        // installed.
                        iClickCount = 0
                    }


                }

            }

        }
    }

    private fun tigoConfigureHE(): Unit{

        // The loading view stays visible until one of the two handlers below hides it.
        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.VISIBLE

        val tigoConfigureHE : TigoConfigureHE = fromServices(this,tigoConfigureParamsQuery)

        val  tigoConfigureHEPayload = fromServices<Observable<ResponseTigoConfigureHE>>(this,tigoConfigureHeApiQuery(tigoConfigureHE))

                // Results are observed on the main thread because both handlers change views.
                tigoConfigureHEPayload.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::handleTigoConfigureHEResponse, ::handleTigoConfigureHEErrorResponse)
        }


    private fun handleTigoConfigureHEResponse(heResponseModel: ResponseTigoConfigureHE) {

        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.GONE

        Log.d("test","handle HE response --- "+ heResponseModel)

        // The response is cached, the two disabling queries run, and the tap counter resets only
        // when isHeBypass is true. A null or false value only logs.
        if (heResponseModel.isHeBypass != null) {

            if (heResponseModel.isHeBypass) {
                fromServices(this) { applyHeResponse(heResponseModel) }

                fromServices(this, heResponseSecondQuery)
                fromServices(this, heResponseThirdQuery)
                iClickCount = 0

            }
        }

        Log.d("test","ConfigureHE Success-- "+fromServices(this,heResponseFourthQuery).toString())

    }

    /**
     * The loading view is hidden and the cached configuration is logged. Nothing is cached from a
     * failed call.
     */
    private fun handleTigoConfigureHEErrorResponse(t: Throwable) {


        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.GONE
        Log.d("test","ConfigureHE- Error -- "+ fromServices(this, heErrorQuery).toString())


    }


    /**
     * Asks for the account status of the number typed in the credentials step. Both outcomes are
     * handled on the main thread.
     */
    private fun checkUnbarStatusOnLaunch(): Unit{

        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.VISIBLE

        fromServices<UserInteractiveApiService>(this,checkUnbarLaunchApiQuery).checkMfsStatusLaunch(
                getUnbarParameters()
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleCheckUnbarMfsLaunchResponse, ::handleMfsErrorResponse)
        }


    private fun handleCheckUnbarMfsLaunchResponse(responseStatus: ResponseUnbar) {

        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.GONE

        Log.d("test","handle fav response --- "+ responseStatus)

        // INACTIVE, in any case, opens the unbar dialog. Any other status, or a null one, clears
        // the unbar status and submits the credentials as the Next button would.
        if (responseStatus.userStatus != null && responseStatus.userStatus.equals("INACTIVE",true)) {
            showUnbarDialog(getString(R.string.unbar_tigo_pesa_account_message), {
                unbarMfsAccountLaunch()
            },{})
        }
        else{

            fromServices(this,checkUnbarElseQuery)
            credentialSubmissionsIntentions.onNext(registrationCredentialsFromUi)

        }



    }

    
    /**
     * On success the unbar status is cleared and the app restarts. Failures use the shared unbar
     * error handler.
     */
    private fun unbarMfsAccountLaunch(): Unit{

        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.VISIBLE

        fromServices<UserInteractiveApiService>(this,unbarLaunchApiQuery).unbarMfsAccountLaunch(getUnbarParameters()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleUnbarMfsAccountLaunchResponse, ::handleMfsErrorResponse)
    }


    private fun getUnbarParameters(): UnbarParameters  {


        // The first argument is 1 only when the language query's toString is exactly "en_TZ", as
        // Locale("en", "TZ") prints, and 0 otherwise. The second argument is the typed phone
        // number.
        return UnbarParameters(
                if(fromServices(this, languageCodeQuery).toString()=="en_TZ")1 else 0,
                findViewById<CaptionedSubmission>(R.id.registration_phone_number).text)
    }

    private fun handleUnbarMfsAccountLaunchResponse(responseStatus: ResponseUnbar) {

        val progress = findViewById<View>(R.id.loading)
        progress.visibility = View.GONE

        Log.d("test","handle fav response --- "+ responseStatus)

        fromServices(this,unbarSuccessQuery)
        restart()
    }






    private fun handleMfsErrorResponse(t: Throwable) {
        Log.d("test", "handle fav response --- " + t)
        findViewById<View>(R.id.loading).visibility = View.GONE
        // When the throwable has no message, only the loading view is hidden and no dialog
        // appears.
        t.message?.let { message ->
            ShowErroDialog(message, "Unbar")
        }
    }

    private fun showUnbarDialog(
        message: String, onConfirmClick: () -> Unit, onCancelClick: () -> Unit
    ) {
        // Reuses the error dialog layout with a transparent window and a visible title and logo.
        // Each button runs its callback before dismissing, and touching outside does not close the
        // dialog.
        val inflater = LayoutInflater.from(this)
        val customView = inflater.inflate(R.layout.errordialog, null)
        val alertDialog = AlertDialog.Builder(this).setView(customView).setTitle("").show()
        val drawable = ColorDrawable(Color.TRANSPARENT)
        alertDialog.window!!.setBackgroundDrawable(drawable)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
        alertDialog.findViewById<TextView>(R.id.title).text = getString(R.string.dear_customer)
        customView.findViewById<ImageView>(R.id.logo).visibility = View.VISIBLE
        alertDialog.findViewById<TextView>(R.id.error_messages_otp).text = message
        customView.findViewById<Button>(R.id.error_cancel).text = getText(R.string.cancel)
        customView.findViewById<Button>(R.id.error_confirm).text =
            getText(R.string.unbar_user_dialog_button)
        customView.findViewById<Button>(R.id.error_confirm).visibility = View.VISIBLE
        customView.findViewById<Space>(R.id.space).visibility = View.VISIBLE
        val negativeButton =
            customView.findViewById<Button>(R.id.error_cancel)
        negativeButton.setOnClickListener {
            onCancelClick()
            alertDialog.dismiss()
        }
        val dismissButton =
            customView.findViewById<Button>(R.id.error_confirm)
        dismissButton.setOnClickListener {
            onConfirmClick()
            alertDialog.dismiss()
        }
    }

    private fun handleOboardingInterrupt(viewState: OnboardingViewState) {

        // Maps each one-shot interrupt to a side effect. Any interrupt value not listed here
        // reaches the else branch and throws.
        when (viewState.interrupt) {
            OnboardingInterrupt.REGISTRATION_RESTARTED -> {
                restart()
            }
            OnboardingInterrupt.GO_TO_PLAY_STORE -> {
                openAppInStore(
                    "tz.tigo.mfsapp"
                )
            }
            OnboardingInterrupt.CLOSE_APPLICATION -> {
                System.exit(0)
            }
            OnboardingInterrupt.CALL_SUPPORT -> {
                renderCallSupport(viewState)
            }
            OnboardingInterrupt.LANGUAGE_SELECTED -> {
                // Every step view that is a ScrollView is scrolled to the top. The keyboard is
                // hidden using the first of them.
                steps
                    .values
                    .filterIsInstance<ScrollView>()
                    .forEachIndexed { index, scrollView ->
                        scrollView.scrollTo(0, 0)
                        if (index == 0) {
                            hideKeyboard(scrollView)
                        }
                    }
            }
            null -> {
                /* no op */
            }
            else -> {
                throw IllegalStateException("Implementation error. Unrecognized onboarding interrupt ${viewState.interrupt}")
            }
        }

        // Call support stays pending; every other interrupt is reported back as consumed
        if (viewState.interrupt != null && viewState.interrupt != OnboardingInterrupt.CALL_SUPPORT) {
            onboardingInterruptConsumedIntentions.onNext(viewState.interrupt)
        }
    }

    private fun populateCurrentStepLayout(viewState: OnboardingViewState) {

        val logNoRegistrationViewStateError = {
            logError(tag.method("populateCurrentStepLayout")) {
                "No registration view state in $viewState"
            }
        }

        when (viewState.stepsStack.currentUiStep) {

            OnboardingUiStep.MAIN -> {
                // Normalises the stored number before saving it back. For example, "0712345678"
                // becomes "712345678" and then "255712345678"; "+255712345678" loses only the
                // plus; "712345678" gains the prefix.
                var MSISDN_format = fromServices { preferences.retrieveMsisdn() }

                // Normalise the number to the 255 country-code form
                if (MSISDN_format.startsWith("0", true)) {
                    MSISDN_format = MSISDN_format.substring(1)
                }

                if (MSISDN_format.startsWith("+", true)) {
                    MSISDN_format = MSISDN_format.substring(1)
                }

                if (!MSISDN_format.startsWith("255", true)) {
                    MSISDN_format = "255" + MSISDN_format
                }

                Log.e("MSISDN", MSISDN_format)
                fromServices { preferences.saveMsisdn(MSISDN_format) }


                val currentDate = Calendar.getInstance().time
                val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val formattedCurrentDate = simpleDateFormat.format(currentDate)

                //Open Tigo Pesa App Flag

                fromServices {
                    // Runs after the number is saved, so the app-open event carries the normalised
                    // msisdn along with the device id and the current time in dd-MMM-yyyy
                    // HH:mm:ss.
                    gaConfig.logEventTrigger(
                        fromServices { preferences.retrieveDeviceId() }, formattedCurrentDate,
                        this@OnboardingActivity, preferences.retrieveMsisdn(),
                        "Open Tigo Pesa App", "Open Tigo Pesa App", "Tigo Pesa"
                    )
                }

                // A registered user gets a second analytics event, the offer-flow flag is set, and
                // the merchant and corporate chain runs. Otherwise the security check runs first.
                if (fromServices { preferences.isRegistered() }) {
                    val currentDate = Calendar.getInstance().time
                    val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                    val formattedCurrentDate = simpleDateFormat.format(currentDate)

                    fromServices {
                        gaConfig.logEventTrigger(
                            fromServices { preferences.retrieveDeviceId() }, formattedCurrentDate,
                            this@OnboardingActivity, preferences.retrieveMsisdn(),
                            "Registration", "Registration", "Tigo Pesa"
                        )
                    }
                    fromServices { preferences.saveOfferFlow(true) }
                    getOfferDetails()
                } else {

                    CheckSecurity()

                }
            }

            OnboardingUiStep.SPLASH -> {
                if ("productionRevamp".contains(("zantel"), true)) {
                    val logo = findViewById<ImageView>(R.id.logo_zantel)
                    logo.show()
                    val logo1 = findViewById<ImageView>(R.id.logo_pesa)
                    logo1.hide()
                } else {
                    val logo1 = findViewById<ImageView>(R.id.logo_pesa)
                    logo1.show()
                    val logo = findViewById<ImageView>(R.id.logo_zantel)
                    logo.hide()
                }
            }

            OnboardingUiStep.LANGUAGE_SELECTION -> {
                // The adapter is rebuilt on every render of this step. A tap on a language emits
                // its Locale to the presenter.
                val adapter = LanguagesAdapter(
                    this,
                    viewState.supportedLocales,
                    languageSelectionIntentions::onNext
                )

                findViewById<RecyclerView>(R.id.languages_list).apply {
                    layoutManager = LinearLayoutManager(this@OnboardingActivity)
                    this.adapter = adapter
                }
            }

            OnboardingUiStep.REGISTRATION_SUBMIT_CREDENTIALS -> {
                // A missing registration view state only logs an error, so the step stays as last
                // drawn.
                viewState.registrationViewState?.let {
                    renderCredentialsSubmissionStep(it)
                } ?: logNoRegistrationViewStateError()
            }

            OnboardingUiStep.REGISTRATION_AUTHENTICATE -> {
                // Marks the registration as started each time this step renders. The OTP field is
                // pre-filled from the stored autofill value.
                fromServices { preferences.saveRegistrationStarted(true) }
                viewState.registrationViewState?.let {
                    renderAuthenticationStep(it)
                } ?: logNoRegistrationViewStateError()

                findViewById<CaptionedSubmission>(R.id.registration_authentication_code).apply {
                    setText(fromServices(PopulatedAutoFillOtpLookup).orEmpty())
                }
            }

            OnboardingUiStep.LOGIN -> renderLogInStep(viewState.loginCodes)

            else -> {
            }
        }
    }






    /**
     * Builds the OTP entry dialog. Six visible digit boxes mirror a hidden field that takes the
     * keyboard input. Confirm sends the hidden field's text to verifyOTP, resend asks for a new
     * code, and cancel only logs and closes. A BadTokenException, raised when the activity window
     * is gone, is caught and printed.
     */
    private fun ShowDialog() {
        try {

            val time = Calendar.getInstance().time
            val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(time).toString()
            fromServices {
                gaConfig.logEventTrigger(
                        fromServices { triggerShowDialogTitle }, formattedDate, this@OnboardingActivity, preferences.retrieveMsisdn(),
                        "Security OTP",
                        "Security OTP", "Tigo Pesa"
                )

            }

            val promptView = LayoutInflater.from(this).inflate(R.layout.launch_pin_input_dialog, null)

            mAlertDialog = AlertDialog.Builder(this)
                    .setView(promptView)
                    .setTitle("")
                    .show()
            mAlertDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val msisdnFromPreference = fromServices { preferences.retrieveMsisdn() }

            // Server text is rendered as HTML. Otherwise the message shows only the last three
            // digits of the stored msisdn; for example, "255712345678" gives "678".
            if (MessageDesc!=null)
            {
                mAlertDialog!!.findViewById<TextView>(R.id.txtotpmessage).text =  this.fromHtml(MessageDesc!!)
            }
            else
                mAlertDialog!!.findViewById<TextView>(R.id.txtotpmessage).text = "One Time Password has been sent to your mobile XXXXX" + msisdnFromPreference.substring(msisdnFromPreference.length - 3) + ", Please enter OTP below for the verification."

            if (MessageTitle!=null)
            {
                mAlertDialog!!.findViewById<TextView>(R.id.txttitle).text =  this.fromHtml(MessageTitle!!)

            }

            mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).isFocusable = true



            // The hidden field's focus handler is posted, so the error text is cleared and the
            // keyboard shown after the focus change has settled.
            mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).post {
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        val imm = getSystemService(
                                Context.INPUT_METHOD_SERVICE
                        ) as InputMethodManager
                        imm.showSoftInput(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext), InputMethodManager.SHOW_IMPLICIT)
                    }


                }

            }

            // The visible digit boxes hand focus over to the hidden field that collects the OTP
            mAlertDialog!!.findViewById<EditText>(R.id.editTextone).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus){
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                    }

                }

            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTexttwo).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus){
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                    }

                }

            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextthree).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus){
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                    }

                }

            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextfour).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus){
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                    }

                }

            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextFive).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus){
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                    }

                }

            }
            mAlertDialog!!.findViewById<EditText>(R.id.editTextsix).onFocusChangeListener = object : View.OnFocusChangeListener {

                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    if (hasFocus){
                        mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                        setFocus(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                        showSoftKeyboard(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext))
                    }

                }

            }
            // Focus starts on the hidden field, and box one gets the highlighted underline while
            // the rest keep the normal one.
            mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).requestFocus()

            var editText1 = mAlertDialog?.findViewById<EditText>(R.id.editTextone)
            setFocusedPinBackground(editText1!!)

            var editText2 = mAlertDialog?.findViewById<EditText>(R.id.editTexttwo)
            setDefaultPinBackground(editText2!!)

            var editText3 = mAlertDialog?.findViewById<EditText>(R.id.editTextthree)
            setDefaultPinBackground(editText3!!)

            var editText4 = mAlertDialog?.findViewById<EditText>(R.id.editTextfour)
            setDefaultPinBackground(editText4!!)

            var editText5 = mAlertDialog?.findViewById<EditText>(R.id.editTextFive)
            setDefaultPinBackground(editText5!!)

            var editText6 = mAlertDialog?.findViewById<EditText>(R.id.editTextsix)
            setDefaultPinBackground(editText6!!)
            var pintext = mAlertDialog?.findViewById<EditText>(R.id.pin_hidden_edittext)

            // Attaches the watcher that copies each typed digit into its box.
            focuschangeforedittext(pintext!!, mAlertDialog!!)




            // Touching outside does not dismiss the dialog, so it closes only through one of its
            // three buttons.
            mAlertDialog!!.setCanceledOnTouchOutside(false)

            // An empty hidden field shows the error text and keeps the dialog open. Otherwise the
            // dialog is dismissed and the typed code is sent for verification.
            promptView.findViewById<Button>(R.id.confirmotp).setOnClickListener { view ->

                if (mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).text.isNotEmpty()) {

                    mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.GONE
                    mAlertDialog!!.dismiss()
                    verifyOTP(mAlertDialog!!.findViewById<EditText>(R.id.pin_hidden_edittext).text.toString())

                } else {

                    mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
                }


            }

            // Resend closes the dialog first. resendOTP or its result handler opens it again.
            promptView.findViewById<TextView>(R.id.resendotp).setOnClickListener { view ->

                mAlertDialog!!.dismiss()
                resendOTP()
            }

            // Cancel logs two analytics events and marks the screen as Home. It does not start any
            // further request.
            promptView.findViewById<Button>(R.id.cancleotp).setOnClickListener { view ->
                fromServices {
                    gaConfig.logEvent("Cancel OTP", "Cancel OTP", this@OnboardingActivity, preferences.retrieveMsisdn())
                }
                mAlertDialog!!.dismiss()
                val formattedDate = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(Calendar.getInstance().time).toString()
                fromServices {
                    gaConfig.logEventTrigger(
                            "Home", formattedDate, this@OnboardingActivity, preferences.retrieveMsisdn(),
                            "Home_CancelClick", "Home", "Tigo Pesa"
                    )
                }

                fromServices {
                    gaConfig.setCurrentScreen(this@OnboardingActivity, "Home")
                }

            }
        } catch (e: WindowManager.BadTokenException) {
            e.printStackTrace()
        }
    }





        // Spreads the typed PIN over the six single-digit boxes of the dialog and moves the highlight along.
        private fun focuschangeforedittext(pinText: EditText, mAlertDialog: AlertDialog) {

            // For example, typing 4 then 7 first fills box one and highlights box two, then fills
            // box two and highlights box three. On each change, all six boxes are first reset to
            // the normal underline.
            pinText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                    setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextone))
                    setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTexttwo))
                    setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextthree))
                    setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextfour))
                    setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextFive))
                    setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextsix))

                    if (pinText.text.length == 0) {
                        setFocusedPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextone))
                        mAlertDialog.findViewById<EditText>(R.id.editTextone).setText("")

                    } else if (pinText.text.length == 1) {
                        setFocusedPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTexttwo))
                        mAlertDialog.findViewById<EditText>(R.id.editTextone).setText("" + pinText.text[0])
                        mAlertDialog.findViewById<EditText>(R.id.editTexttwo).setText("")
                        mAlertDialog.findViewById<EditText>(R.id.editTextthree).setText("")
                        mAlertDialog.findViewById<EditText>(R.id.editTextfour).setText("")
                        mAlertDialog.findViewById<EditText>(R.id.editTextFive).setText("")
                    } else if (pinText.text.length == 2) {
                        setFocusedPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextthree))
                        mAlertDialog.findViewById<EditText>(R.id.editTexttwo).setText("" + pinText.text[1])
                        mAlertDialog.findViewById<EditText>(R.id.editTextthree).setText("")
                        mAlertDialog.findViewById<EditText>(R.id.editTextfour).setText("")
                        mAlertDialog.findViewById<EditText>(R.id.editTextFive).setText("")
                    } else if (pinText.text.length == 3) {
                        setFocusedPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextfour))
                        mAlertDialog.findViewById<EditText>(R.id.editTextthree).setText("" + pinText.text[2])
                        mAlertDialog.findViewById<EditText>(R.id.editTextfour).setText("")
                        mAlertDialog.findViewById<EditText>(R.id.editTextFive).setText("")
                    } else if (pinText.text.length == 4) {
                        setFocusedPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextFive))
                        mAlertDialog.findViewById<EditText>(R.id.editTextfour).setText("" + pinText.text[3])
                        mAlertDialog.findViewById<EditText>(R.id.editTextFive).setText("")
                    } else if (pinText.text.length == 5) {
                        setFocusedPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextsix))
                        mAlertDialog.findViewById<EditText>(R.id.editTextFive).setText("" + pinText.text[4])
                        mAlertDialog.findViewById<EditText>(R.id.editTextsix).setText("")
                    } else if (pinText.text.length == 6) {
                        setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextsix))
                        mAlertDialog.findViewById<EditText>(R.id.editTextsix).setText("" + pinText.text[5])
                        hideSoftKeyboard(mAlertDialog.findViewById<EditText>(R.id.editTextsix))

                    }
                }

                override fun afterTextChanged(editable: Editable) {

                }
            })

        }


    /**
     * Both helpers require mAlertDialog to be set and close it before acting.
     */
    companion object {


        private fun showDialogResend(activity: OnboardingActivity, view: View) {
                val mAlertDialog = activity.mAlertDialog!!
                mAlertDialog.dismiss()
                activity.resendOTP()

        }

        private fun showDialogExit(activity: OnboardingActivity, view: View) {
                val mAlertDialog = activity.mAlertDialog!!
                mAlertDialog.dismiss()
                // Closing the dialog this way terminates the whole process rather than only the
                // activity.
                System.exit(0)
        }
    }

    private fun renderCallSupport(viewState: OnboardingViewState) {
            // The CALL_SUPPORT interrupt is reported as consumed only from the dialog's callback,
            // which matches the exclusion in handleOboardingInterrupt.
            currentDialog.showDialog(ForgotPinDialog(this, R.string.forgot_your_pin, viewState.supportPhoneNumber) {
                onboardingInterruptConsumedIntentions.onNext(OnboardingInterrupt.CALL_SUPPORT)
            })

    }

    /**
     * Returns null when the activity has no support action bar. In that case the state's
     * visibility is ignored.
     */
    private fun updateActionBar(viewState: OnboardingViewState): Unit? = supportActionBar?.run {

        if (viewState.actionBarVisible) {
            setTitle(R.string.register_your_device)
            show()
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)

        } else {
            hide()
        }
    }

    private fun renderOnboardingException(exception: OnboardingException?) {
            // A null exception dismisses the shared dialog. A non-null one shows a dialog that
            // reports consumption through onboardingErrorConsumedIntentions.
            currentDialog.apply {
                if (exception == null) {
                    dismiss()
                } else {
                    showDialog(OnboardingExceptionDialog(this@OnboardingActivity, exception, onboardingErrorConsumedIntentions::onNext))
                }
            }

    }

    private fun renderApiState(apiState: ApiState, cancelFinishes: Boolean) {
        // cancelFinishes is true only on the splash step, so cancelling a failed call there closes
        // the activity, while on other steps the cancel callback does nothing.
        handleApiState(tag.method("renderApiState"), apiState, findViewById<View>(R.id.loading), apiErrorReactionIntentions, {
            if (cancelFinishes) {
                finish()
            }
        }, apiDialog)
    }




    private fun renderCredentialsSubmissionStep(viewState: RegistrationViewState) {
            logDebug(tag.method("renderCredentialsSubmissionStep")) { "Rendering credentials submission step" }

            // The value from AutoDetectOTP.getHashCode is handed to SaveLineIdFromAutofill. The
            // device fields below are stored as gathered so far, and stay empty strings if the
            // phone-state permission hasn't filled them.
            val phoneNumberString = AutoDetectOTP.getHashCode(this)
            fromServices { preferences.saveIMEI(IMEINumber) }
            fromServices(SaveLineIdFromAutofill(phoneNumberString))
            fromServices { preferences.saveSubscriberID(SubscriptionsID) }
            fromServices { preferences.saveDeviceModel(Build.MODEL) }
            fromServices { preferences.saveSIMOperator(SIMOperator) }
            fromServices { preferences.saveICCID(ICCID) }
            fromServices { preferences.saveNetworkOperator(NetworkOperator) }
            fromServices { preferences.saveManufacturer(Build.MANUFACTURER) }
            fromServices { preferences.saveDeviceBrand(Build.BRAND) }
            val androidVerison = Build.VERSION.RELEASE
            val appVersion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, viewState), "4.9.01")
                    ?: ""
            // Android release and app version are saved here each time the step renders, which
            // overwrites the version stored in onCreate.
            fromServices(SaveMobileOsVersion(androidVerison))
            fromServices { preferences.saveAppVersion(appVersion) }



        findViewById<ErrorMessagesView>(R.id.submit_credentials_error_messages).clearErrors()
        viewState.credentials?.msisdn?.let {
            findViewById<CaptionedSubmission>(R.id.registration_phone_number).render(it, findViewById(R.id.submit_credentials_error_messages), R.string.phone_number, false)
            }
            // Once the phone number validates, callCredentialSubmission may restart the app when
            // bypass is on and the number isn't whitelisted.
            if(viewState.credentials?.msisdn?.validationResult== VALID) {
                callCredentialSubmission()
        }
            findViewById<CaptionedSubmission>(R.id.registration_phone_number).isEnabled = viewState.enablePhoneText
            // The email field is shown and rendered only when the state asks for it.
            findViewById<CaptionedSubmission>(R.id.registration_email).onlyShowIf(viewState.emailVisible)
            if (viewState.emailVisible) {
                viewState.credentials?.email?.let {
                    findViewById<CaptionedSubmission>(R.id.registration_email).render(it, findViewById(R.id.submit_credentials_error_messages), R.string.email, false)
                }
            }
    }





    fun getAddress(latitude: Double, longitude: Double) {
        // Asks Geocoder for at most one result and saves its country name. An IOException or an
        // invalid coordinate leaves the saved country unchanged.
        val geocoder = Geocoder(this, Locale.getDefault())
        var result = ""

        try {
            val addressList = geocoder.getFromLocation(latitude, longitude, 1)
            if (addressList != null && addressList.isNotEmpty()) {
                val address = addressList[0]
                result = address.countryName
                Log.d("TAG", "TAG retrieve Addressss OnBoarding> " + address.locality);
                fromServices {
                    preferences.saveCountryName(result)
                }
            }
        } catch (e: IOException) {
        } catch (e: IllegalArgumentException) {
        }
        Log.d("TAG", "TAG retrieve CountryName OnBoarding> " + result);

    }

    private fun renderAuthenticationStep(viewState: RegistrationViewState) {
        tag.method("renderAuthenticationStep").logDebug { "Rendering authentication step" }

        findViewById<ErrorMessagesView>(R.id.authenticate_error_messages).clearErrors()
        // Validation errors for the OTP are listed under the authentication code caption.
        viewState.codes?.let { codes ->
            findViewById<ErrorMessagesView>(R.id.authenticate_error_messages).addErrors(
                com.cyvafen.pesa.validation.ErrorMessage(codes.authentication.validationResult, R.string.authentication_code)
            )
        }
        // The OTP field is disabled, so its value comes from the SMS retriever or the stored
        // autofill OTP.
        findViewById<CaptionedSubmission>(R.id.registration_authentication_code).isEnabled = false;

        // Starts SMS retrieval on every render of this step.
        getOtpMessage()

        findViewById<CaptionedSubmission>(R.id.registration_authentication_code).setText(fromServices(AutoFillOtpLookup).orEmpty())
        // Only a true result counts. A null result from PinChangeRequiredCheck is treated like
        // false.
        val isPinEnabled = fromServices(PinChangeRequiredCheck) == true

        if (isPinEnabled) {

            findViewById<PinSubmission>(R.id.default_pin_code).visibility = View.VISIBLE
            findViewById<PinSubmission>(R.id.confirm_pin_code).visibility = View.VISIBLE

            findViewById<PinSubmission>(R.id.registration_pin_code)
                .findViewById<TextView>(R.id.caption).text = "New Tigo Pesa PIN"

            // In the PIN-change layout the default PIN box shows 0000 and cannot take focus, while
            // the confirm box collects the repeat of the new PIN.
            findViewById<PinSubmission>(R.id.default_pin_code)
                .findViewById<CustomizedPinEntryView>(R.id.pin_code).text = "0000"

            findViewById<PinSubmission>(R.id.default_pin_code)
                .findViewById<CustomizedPinEntryView>(R.id.pin_code).editText.isFocusable = false

            viewState.codes?.let { codes ->
                findViewById<ErrorMessagesView>(R.id.terms_and_conditions_error).clearErrors()
                findViewById<ErrorMessagesView>(R.id.terms_and_conditions_error).addErrors(
                    com.cyvafen.pesa.validation.ErrorMessage(
                        codes.termsAndConditionsAccepted.validationResult
                    )
                )
                // The PIN is re-rendered only when its field lacks focus or the PIN is invalid, so
                // digits being typed are not overwritten by a valid state.
                if (!findViewById<PinSubmission>(R.id.registration_pin_code).hasFocus() || codes.pin.validationResult.valid == false) {
                    findViewById<PinSubmission>(R.id.registration_pin_code)
                        .render(
                            codes.pin,
                            findViewById(R.id.authenticate_error_messages),
                            R.string.pin,
                            false
                        )
                }

            }

        } else {

            findViewById<PinSubmission>(R.id.default_pin_code).visibility = View.GONE
            findViewById<PinSubmission>(R.id.confirm_pin_code).visibility = View.GONE

            viewState.codes?.let { codes ->
                findViewById<ErrorMessagesView>(R.id.terms_and_conditions_error).clearErrors()
                findViewById<ErrorMessagesView>(R.id.terms_and_conditions_error).addErrors(
                    com.cyvafen.pesa.validation.ErrorMessage(
                        codes.termsAndConditionsAccepted.validationResult
                    )
                )
                if (!findViewById<PinSubmission>(R.id.registration_pin_code).hasFocus() || codes.pin.validationResult.valid == false) {
                    findViewById<PinSubmission>(R.id.registration_pin_code)
                        .render(
                            codes.pin,
                            findViewById(R.id.authenticate_error_messages),
                            R.string.pin,
                            false
                        )
                }
            }
        }
    }

    /** This method will initialise the SMS retrieve library and it will extract OTP out of it  */
    private fun getOtpMessage() {
        autoDetectOTP = AutoDetectOTP(this)
        autoDetectOTP.startSmsRetriver(object : AutoDetectOTP.SmsCallback {
            override fun smsCallback(sms: String) {
                //Retrieving OTP
                if (sms.contains(":") && sms.contains(".")) {

                    // The OTP is taken from between the first ':' and the first '.'. For example,
                    // "code: 1234. Thanks" gives "1234", and the \d{4} pattern confirms four
                    // digits.
                    receivedOtp = sms.substring(
                        sms.indexOf(":") + 1,
                        sms.indexOf(".")
                    ).trim { it <= ' ' }

                    val otpPatter = Pattern.compile("(\\d{4})")
                    val matcher = otpPatter.matcher(receivedOtp)
                    if (matcher.find()) {
                        enteredOtp = matcher.group(0)

                        //Saving New OTP
                        fromServices {
                            // The code is saved before the field is set, so the authentication
                            // step can pre-fill it again after the restart below.
                            AutoFillOtpSaver(enteredOtp)(this)
                        }

                        findViewById<CaptionedSubmission>(R.id.registration_authentication_code).setText(
                            enteredOtp.toString()
                        )

                        //Restarting Activity in a new task
                        Handler().postDelayed({
                            // Two seconds later the activity is relaunched as a new, cleared task.
                            // The saved OTP is then read back into the field.
                            intent = Intent(this@OnboardingActivity, OnboardingActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            startActivity(intent)
                        }, 2000)
                    }
                    // Messages without both a colon and a dot are ignored.
                    return
                }
            }

            override fun connectionFailed() {
            }

            override fun connectionSuccess(aVoid: Void) {
            }
        })
    }


    private fun renderLogInStep(loginCodes: LoginCodes) {

        findViewById<ErrorMessagesView>(R.id.login_error_messages).clearErrors()

        findViewById<CaptionedSubmission>(R.id.login_phone_number)
            .render(
                loginCodes.msisdn,
                findViewById(R.id.login_error_messages),
                R.string.phone_number,
                false
            )


        findViewById<PinSubmission>(R.id.login_pin_code)
            .render(loginCodes.pin, findViewById(R.id.login_error_messages), R.string.pin, false)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow goes through onBackPressed, so it follows the same
                // native-or-presenter choice as the back key.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }


    @Suppress("DEPRECATION")
    private fun fromHtml(html: String): Spanned {
        // From Android N the two-argument fromHtml with the legacy mode is used. Older versions
        // fall back to the single-argument call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }


    /**
     * Returns the first non-loopback address of the requested family. For example, an IPv6
     * "fe80::1%wlan0" yields "FE80::1". No match, or any exception, gives an empty string.
     */
    private fun getIPAddress(useIPv4: Boolean): String {
        try {
            val interfaces: List<NetworkInterface> =
                Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs: List<InetAddress> = Collections.list(intf.getInetAddresses())
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        // An address is treated as IPv4 when its text contains no colon.
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) return sAddr
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                return if (delim < 0) sAddr.uppercase() else sAddr.substring(
                                    0,
                                    delim
                                ).uppercase()
                            }
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        } // eat exceptions
        return ""
    }


    private fun checkLocation(): Boolean {
        // When location is off, the settings dialog flow starts. The result is checked again
        // immediately, so it is still false until the user acts.
        if (!isLocationEnabled()) createLocationRequest()
        return isLocationEnabled()
    }

    private fun isLocationEnabled(): Boolean {
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either the GPS or the network provider being on counts as enabled.
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
    }

    private fun createLocationRequest() {
        // Requests high accuracy with a 10 s interval and a 5 s fastest interval. The settings
        // check failure may open the system resolution dialog with request code 2.
        mLocationRequest = LocationRequest()
        mLocationRequest?.apply {
            interval = 10000
            fastestInterval = 5000
            priority = Priority.PRIORITY_HIGH_ACCURACY
        }

        val builder = mLocationRequest?.let {
            LocationSettingsRequest.Builder()
                .addLocationRequest(it)
        }

        val client: SettingsClient = LocationServices.getSettingsClient(this)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder!!.build())

        task.addOnSuccessListener(OnSuccessListener<LocationSettingsResponse?> {
            // All location settings are satisfied.
        })

        task.addOnFailureListener {
            // Location settings are not satisfied, but this can be fixed
            // by showing the user a dialog.
            if (it is ResolvableApiException) {
                // Show the dialog by calling startResolutionForResult().
                try {
                    // The user's answer comes back to onActivityResult with request code
                    // REQUEST_CHECK_SETTINGS.
                    it.startResolutionForResult(
                        this,
                        REQUEST_CHECK_SETTINGS
                    )
                } catch (sendEx: IntentSender.SendIntentException) { // Ignore the error.
                }
            }
        }
    }


    override fun onConnectionSuspended(cause: Int) {
        // Both Google API client callbacks only log. No reconnection is attempted.
        Log.e("Error", "Connection Suspended")
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.e("Error", "Connection failed. Error: " + connectionResult.errorCode)
    }

    override fun onLocationChanged(location: Location) {
        // Stores the coordinates both in fields and in preferences, then reverse-geocodes them
        // into the saved country name.
        Latitude = "" + location.latitude
        Longitude = "" + location.longitude
        fromServices { preferences.saveLatitude(Latitude) }
        fromServices { preferences.saveLongitude(Longitude) }
        Log.d("TAG", "TAG retrieve Latitude OnBoarding> " + Latitude);
        Log.d("TAG", "TAG retrieve Longitude OnBoarding> " + Longitude);
        getAddress(Latitude.toDouble(), Longitude.toDouble())

    }

    override fun onConnected(connectionHint: Bundle?) {
        // Returns without requesting updates unless fine or coarse location is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        if (mLocationRequest == null) {
            mLocationRequest = LocationRequest().apply {
                interval = UPDATE_INTERVAL
                fastestInterval = FASTEST_INTERVAL
                priority = Priority.PRIORITY_HIGH_ACCURACY
            }
        }
        // Updates arrive on the main looper, so the callback can write fields and preferences
        // directly.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        fusedLocationProviderClient.requestLocationUpdates(mLocationRequest!!, locationCallBack, mainLooper)
    }

    protected fun removeLocationUpdates() {
        // Called after the first fix. Updates stop, the request is dropped, and a connected client
        // is disconnected.
        fusedLocationProviderClient.removeLocationUpdates(locationCallBack)
        mLocationRequest = null
        if (mGoogleApiClient.isConnected) {
            mGoogleApiClient.disconnect()
        }
    }






	protected fun initLocation() {
		// The client is built and its callback prepared before connect. onConnected then runs
		// later, asynchronously, and relies on both.
		mGoogleApiClient = GoogleApiClient.Builder(this)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(LocationServices.API)
			.build()

		mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
		locationCallBack = object : LocationCallback() {
			override fun onLocationResult(locationResult: LocationResult?) {
				super.onLocationResult(locationResult)
				// Uses the result's last location, stores it, marks the fetch done and stops
				// updates, so only one fix is recorded per initLocation.
				val location = locationResult!!.lastLocation
				Latitude = location.latitude.toString()
				Longitude = location.longitude.toString()

				fromServices(SaveLatitude(this@OnboardingActivity))
				fromServices(SaveLongitudeAction(this@OnboardingActivity))
				Log.d("TAG", "TAG retrieve fusedLocation Latitude> $Latitude")
				Log.d("TAG", "TAG retrieve fusedLocation Longitude> $Longitude")

				isLocationFetched = true

				removeLocationUpdates()
			}
		}

		mGoogleApiClient.apply {
			connect()
		}
	}

	override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
		// On a delete key in the hidden field, the box holding the last digit is cleared and that
		// digit removed. For example, "123" clears box three and becomes "12". Returning true
		// stops the default delete from removing a second character.
		if (event!!.action == KeyEvent.ACTION_DOWN) {
			when (view!!.id) {
				tz.tigo.mfsapp.R.id.pin_hidden_edittext -> {
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						if (mPinHiddenEditText!!.text.length == 5) {
							mPinFifthDigitEditText!!.setText("")
						} else if (mPinHiddenEditText!!.text.length == 4) {
							mPinForthDigitEditText!!.setText("")
						} else if (mPinHiddenEditText!!.text.length == 3) {
							mPinThirdDigitEditText!!.setText("")
						} else if (mPinHiddenEditText!!.text.length == 2) {
							mPinSecondDigitEditText!!.setText("")
						} else if (mPinHiddenEditText!!.text.length == 1) {
							mPinFirstDigitEditText!!.setText("")
						}

						if (mPinHiddenEditText!!.length() > 0)
							mPinHiddenEditText!!.setText(
								mPinHiddenEditText!!.getText().subSequence(
									0,
									mPinHiddenEditText!!.length() - 1
								)
							)

						return true
					}
				}
			}
		}
		return false
	}

    override fun afterTextChanged(s: Editable?) {
		TODO("not implemented")
	}

	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
		TODO("not implemented")
	}

	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		// This is the five-box form of the mirroring. At five digits the last box is filled and
		// the keyboard hidden.
		setDefaultPinBackground(mPinFirstDigitEditText!!)
		setDefaultPinBackground(mPinSecondDigitEditText!!)
		setDefaultPinBackground(mPinThirdDigitEditText!!)
		setDefaultPinBackground(mPinForthDigitEditText!!)
		setDefaultPinBackground(mPinFifthDigitEditText!!)

		if (s!!.length == 0) {
			setFocusedPinBackground(mPinFirstDigitEditText!!)
			mPinFirstDigitEditText!!.setText("")
		} else if (s.length == 1) {
			setFocusedPinBackground(mPinSecondDigitEditText!!)
			mPinFirstDigitEditText!!.setText(s[0].toString() + "")
			mPinSecondDigitEditText!!.setText("")
			mPinThirdDigitEditText!!.setText("")
			mPinForthDigitEditText!!.setText("")
			mPinFifthDigitEditText!!.setText("")
		} else if (s.length == 2) {
			setFocusedPinBackground(mPinThirdDigitEditText!!)
			mPinSecondDigitEditText!!.setText(s[1].toString() + "")
			mPinThirdDigitEditText!!.setText("")
			mPinForthDigitEditText!!.setText("")
			mPinFifthDigitEditText!!.setText("")
		} else if (s.length == 3) {
			setFocusedPinBackground(mPinForthDigitEditText!!)
			mPinThirdDigitEditText!!.setText(s[2].toString() + "")
			mPinForthDigitEditText!!.setText("")
			mPinFifthDigitEditText!!.setText("")
		} else if (s.length == 4) {
			setFocusedPinBackground(mPinFifthDigitEditText!!)
			mPinForthDigitEditText!!.setText(s[3].toString() + "")
			mPinFifthDigitEditText!!.setText("")
		} else if (s.length == 5) {
			setDefaultPinBackground(mPinFifthDigitEditText!!)
			mPinFifthDigitEditText!!.setText(s[4].toString() + "")
			hideSoftKeyboard(mPinFifthDigitEditText)
		}
	}

    private fun setDefaultPinBackground(editText: EditText) {
		// The normal underline marks an inactive box, and setFocusedPinBackground's underline
		// marks the box that takes the next digit.
		setViewBackground(editText, resources.getDrawable(R.drawable.underline_normal))
	}

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
		// Any of the five visible boxes gaining focus passes it to the hidden field and shows the
		// keyboard, so input always lands in one place.
		when (v!!.id) {
			tz.tigo.mfsapp.R.id.editTextone -> {
				if (hasFocus) {
					setFocus(mPinHiddenEditText)
					showSoftKeyboard(mPinHiddenEditText)
				}
			}
			tz.tigo.mfsapp.R.id.editTexttwo -> {
				if (hasFocus) {
					setFocus(mPinHiddenEditText)
					showSoftKeyboard(mPinHiddenEditText)
				}
			}
			tz.tigo.mfsapp.R.id.editTextthree -> {
				if (hasFocus) {
					setFocus(mPinHiddenEditText)
					showSoftKeyboard(mPinHiddenEditText)
				}
			}
			tz.tigo.mfsapp.R.id.editTextfour -> {
				if (hasFocus) {
					setFocus(mPinHiddenEditText)
					showSoftKeyboard(mPinHiddenEditText)
				}
			}
			tz.tigo.mfsapp.R.id.editTextFive -> {
				if (hasFocus) {
					setFocus(mPinHiddenEditText)
					showSoftKeyboard(mPinHiddenEditText)
				}
			}
		}
	}

    private fun setFocusedPinBackground(editText: EditText) {
		setViewBackground(editText, resources.getDrawable(R.drawable.underline))
	}

	/**
	 * The four helpers below return early on null arguments.
	 */
	fun hideSoftKeyboard(editText: EditText?) {
		if (editText == null)
			return
		val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.hideSoftInputFromWindow(editText.windowToken, 0)
	}

	fun showSoftKeyboard(editText: EditText?) {
		if (editText == null)
			return
		val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
	}

	fun setFocus(editText: EditText?) {
		if (editText == null)
			return
		editText.isFocusable = true
		editText.isFocusableInTouchMode = true
		editText.requestFocus()
	}

	fun setViewBackground(view: View?, background: Drawable?) {
		if (view == null || background == null)
			return
		view.background = background
	}

    private fun setDeviceInfo(powerUserMode: Boolean) {
		// Collects the device, location, language and SIM details for an app_launch submission.
		// The reply goes to handleResultsDeviceInfo and failures to handleErrorDeviceInfo, both on
		// the main thread.
		val nMSISDN = fromServices(SetDeviceInfoMsisdn)
		val nGUID = fromServices(SetDeviceInfoGuid)
		val deviceModel = Build.MANUFACTURER
		val deviceBrand = Build.MODEL
		val deviceType: String
		deviceType = if (resources.getBoolean(R.bool.isTablet)) {
			"Tablet"
		} else {
			"Phone"
		}
		val longitude = fromServices(SetDeviceInfoLongitude)
		val latitude = fromServices(SetDeviceInfoLatitude)
		val language = fromServices(SetDeviceInfoLanguage).toString()
		val osVersion = Build.VERSION.RELEASE
		val appVersion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "4.9.01")

		var sim: ArrayList<SIMDetailsGroup> = ArrayList()
		val simDetailsGroup: SIMDetailsGroup

		// Above Lollipop the SIM details come from retrieveSIMDetails. Otherwise one group with
		// blank fields and a null subscriber id is sent.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			sim = retrieveSIMDetails(this)
		} else {
			simDetailsGroup = SIMDetailsGroup()
			simDetailsGroup.ICCID = ""
			simDetailsGroup.subscriberID = null
			simDetailsGroup.SIMOperator = ""
			simDetailsGroup.networkOperator = ""
			simDetailsGroup.lineID = ""
			simDetailsGroup.IMEI = ""
			sim.add(simDetailsGroup)
		}

		val query = "app_launch"

		// powerUserMode is true only when handleResultsHE found the returned msisdn equal to the
		// stored one.
		val parameter = DeviceInfoParameters(nGUID, nMSISDN, "App", deviceModel, deviceBrand, deviceType, language, "", latitude,
				longitude, query, powerUserMode, "Android", osVersion, appVersion ?: "", sim)

		Log.e("Reg", parameter.toString())

        fromServices(SetDeviceInfoInteractor)
			.saveDeviceInfo(parameter)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
					{ responseStatusDeviceInfo -> handleResultsDeviceInfo(responseStatusDeviceInfo) },
					{ throwable -> handleErrorDeviceInfo(throwable) })
	}

	private fun handleResultsDeviceInfo(responseStatus: ResponseStatusDeviceInfo?) {
		if (responseStatus != null) {
			// isAPICalling is cleared when a response object arrives, or by handleErrorDeviceInfo.
			isAPICalling = false
			// When AskForOTP is false, the flow continues to merchant status. When it is true, the
			// server's message and title go into the OTP dialog, which opens at most once.
			// AskForOTP, Message and Message_Title are dereferenced with !!.
			if (!responseStatus.AskForOTP!!) {
				getOfferDetails()
			} else if (!mAlertDialogDisplayed) {
				mAlertDialogDisplayed = true

				MessageDesc = responseStatus.Message!!
				MessageTitle = responseStatus.Message_Title!!
				if (!isFinishing)
					ShowDialog()
			}
		} else {
			// A null response only shows a toast, and the flow stops there.
			if (!isFinishing) {
				Toast.makeText(this, getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_LONG).show()
			}
		}
	}




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A chosen hint fills the phone field with the credential id. When no hints are available,
        // the field gets a fixed notice text instead.
        if (requestCode == CREDENTIAL_PICKER_REQUEST && resultCode == RESULT_OK) {

            val credential: Credential = data!!.getParcelableExtra<Credential>(Credential.EXTRA_KEY)!!
            findViewById<CaptionedSubmission>(R.id.registration_phone_number).setText(credential.id.toString())
        } else if (requestCode == CREDENTIAL_PICKER_REQUEST && resultCode == CredentialsApi.ACTIVITY_RESULT_NO_HINTS_AVAILABLE) {
            findViewById<CaptionedSubmission>(R.id.registration_phone_number).setText("No Phone Number Found ")
            // *** No phone numbers available ***
        }
    }

    private fun handleResultsHE(responseStatus: SendGuidResponse?) {
        if (responseStatus != null) {
            // The returned msisdn is compared with the stored one exactly, with case mattering,
            // and a null response counts as a mismatch. No submission starts once the OTP dialog
            // has been shown.
            if (responseStatus.msisdn.equals(fromServices(ResendOtpMsisdn), false)) {
                if (!mAlertDialogDisplayed) {
                    MSISDNmatched = true
                    setDeviceInfo(true)
                }
            } else {
                if (!mAlertDialogDisplayed) {
                    MSISDNmatched = false
                    setDeviceInfo(false)
                }
            }
        } else {
            if (!mAlertDialogDisplayed) {
                MSISDNmatched = false
                setDeviceInfo(false)
            }
        }
    }

    private fun handleResponse(responseStatus: ResponseStatus) {
        Log.e("Response", "ResponseSMS" + responseStatus + responseStatus.status)
        if (responseStatus != null) {
            // An OK status, in any case, closes the dialog and sets the security expiry. For
            // example, an enabled period of 30 stores now plus 30 minutes. A missing or disabled
            // period clears the expiry, and the flow then continues to merchant status.
            if (responseStatus.status.equals("OK", true)) {
                if (mAlertDialog!!.isShowing) {
                    mAlertDialog!!.dismiss()
                }
                if (fromServices(SecurityOtpExpirePeriodReader()) != null) {
                    if (fromServices(IsOtpExpiryEnabled)) {
                        val expirydate = fromServices(SecurityOtpExpirePeriodNonNullReader())
                        var moneyValidationTime = addMinutesToDate(expirydate, Date())
                        fromServices(SaveSecurityExpiryDate(moneyValidationTime))
                    } else {
                        fromServices(ClearSecurityExpiryDate)
                    }
                } else {
                    fromServices(ClearSecurityExpiryDate)
                }
                getOfferDetails()
            } else {
                // Any other status closes the dialog and shows the verify error, whose retry
                // button reopens the OTP dialog.
                if (mAlertDialog!!.isShowing) {
                    mAlertDialog!!.dismiss()
                }
                if (!this.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "verify")
                }
            }
        } else {
            if (mAlertDialog!!.isShowing) {
                mAlertDialog!!.dismiss()
            }
            if (!this.isFinishing) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "verify")
            }
        }
    }

    private fun verifyOTP(otp: String) {
        // The typed code is paired with the stored guid. The reply arrives on the main thread in
        // handleResponse or handleErrorVerify.
        val moreParams = RegistrationVerifyOTPRequestParameters(fromServices(VerifyOtpGuid),
                otp)
        val acountresponse: SaveDeviceInfoInterator = fromServices(VerifyOtpSaveDeviceInfo)
        acountresponse.verifyOTP(moreParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse, this::handleErrorVerify)
    }

    private fun resendOTP() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val currentDate = dateFormat.format(Date())
        var currentD = Date()
        var otherD = Date()
        // The stored resend time is parsed only when it is both set and non-empty. A parse failure
        // is printed and the dates keep their initial values.
        if (fromServices(ResendTimeIsSet) && fromServices(ResendTimeIsNotEmpty)) {
            try {
                currentD = dateFormat.parse(currentDate)
                otherD = dateFormat.parse(fromServices(ResendTime))

            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        // While the stored resend time lies in the future, the dialog's error text is shown and an
        // error gives the time in hh:mm:ss aa; for example, 14:05:09 reads 02:05:09 PM. Its retry
        // reopens the OTP dialog.
        if (otherD.after(currentD)) {
            mAlertDialog!!.findViewById<TextView>(R.id.error_otp).visibility = View.VISIBLE
            val formatter: SimpleDateFormat = SimpleDateFormat("hh:mm:ss aa")
            val dateString: String = formatter.format(otherD)
            if (!isFinishing) {
                ShowErroDialog(getString(R.string.you_can_resend) + " " + dateString, "resendtries")
            }
        } else {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val deviceType: String
            if (resources.getBoolean(R.bool.isTablet)) {
                deviceType = "Tablet"
            } else {
                deviceType = "Phone"
            }
            val manufacture_id = "App"
            val longtiude: String = fromServices(ResendOtpLongitude)
            val latitude: String = fromServices(ResendOtpLatitude)
            val language_type = fromServices(ResendOtpLanguage).toString()
            var build = Build.VERSION.RELEASE
            val app_version = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "4.9.01") ?: ""

            // Unlike setDeviceInfo, SIM details are read here only above Android O. Otherwise one
            // blank group is sent.
            val simList: ArrayList<SIMDetailsGroup> = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                retrieveSIMDetails(this)

            } else {
                val group = SIMDetailsGroup()
                group.ICCID = ""
                group.subscriberID = null
                group.SIMOperator = ""
                group.networkOperator = ""
                group.lineID = ""
                group.IMEI = ""
                arrayListOf(group)
            }

            val params = DeviceInfoParameters(fromServices(ResendOtpGuid),
                    fromServices(ResendOtpMsisdn), manufacture_id, manufacturer, model,
                    deviceType, language_type, "",
                    latitude, longtiude, "app_launch", false, "Android", build, app_version, simList)

            val acountresponse: SaveDeviceInfoInterator = fromServices(ResendOtpInteractor)
            acountresponse.ResendOTP(params)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleResultsOTP, this::handleErrorResendOTP)
        }
    }

    private fun handleResultsOTP(responseStatus: ResponseStatusDeviceInfo?) {
        if (responseStatus != null) {
            // An OK status reopens the OTP dialog. A non-zero resendTime, in minutes, sets the
            // earliest next resend. For example, 5 at 10:00:00 stores 10:05:00 as yyyy-MM-dd
            // HH:mm:ss, which resendOTP checks.
            if (responseStatus.status.equals("OK", true)) {
                if (!this.isFinishing) {
                    ShowDialog()
                }
                if (responseStatus.resendTime != null) {
                    if (responseStatus.resendTime != 0) {
                        Log.d("TAG", "TAG responseStatus.resendTime> " + responseStatus.resendTime)
                        val mCalendar = Calendar.getInstance()

                        val date = mCalendar.timeInMillis + responseStatus.resendTime.toInt() * 60000L
                        val d = Date(date)
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

                        val dateStr = sdf.format(d)

                        fromServices(ResendTimeRegisterOtp(dateStr))
                        Log.d("TAG", "TAG afterAddingTenMins> " + dateStr)
                    }
                }
            } else {
                // A non-OK status and a null response both show the resend error, whose retry
                // calls resendOTP again.
                if (!this.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "resendotp")
                }
            }
        } else {
            if (!this.isFinishing) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "resendotp")
            }
        }
    }

    private fun phoneSelection() {
        // Asks the Credentials API for a phone-number hint. The picker's answer comes back to
        // onActivityResult under request code 120, and a send failure is only printed.
        val hintRequest = HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build()
        // Request phone number
        val options = CredentialsOptions.Builder()
                .forceEnableSaveDialog()
                .build()
        val credentialsClient = Credentials.getClient(this, options)

        val intent = credentialsClient.getHintPickerIntent(hintRequest)
        try {
            ActivityCompat.startIntentSenderForResult(this, intent.intentSender,
                    CREDENTIAL_PICKER_REQUEST, null, 0, 0, 0, Bundle())
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
        }
    }

    private fun callHE() {
        // Sends the stored guid and msisdn for the header-enrichment check. Success goes to
        // handleResultsHE, which decides the device-info mode.
        val params = HeadersEnrichmentGuidRequestParameters(fromServices(ResendOtpGuid))
        var msisdn:String=""
        msisdn = fromServices(ResendOtpMsisdn)
        val acountresponse: SaveDeviceInfoInterator = fromServices(SaveDeviceInfoInteratorProvider)
        acountresponse.verifyHE(msisdn,params,"")
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(this::handleResultsHE, this::handleErrorHE)
    }


    /**
     * An HttpException is logged and shows a generic message with a retry. Other errors show
     * their message, or a generic one when the message is null.
     */
    private fun handleErrorDeviceInfo(t: Throwable) {
        // Clearing the flag first lets a later CheckSecurity start a new submission. The dialog's
        // retry uses the last MSISDNmatched value.
        isAPICalling = false
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (!this.isFinishing) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "deviceinfo")
            }
        } else {
            if ((t.message != null)) {
                if (!this.isFinishing) {
                    ShowErroDialog(t.message.toString(), "deviceinfo")
                }
            } else {
                if (!this.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "deviceinfo")
                }
            }
        }
    }

    private fun handleErrorVerify(t: Throwable) {
        // Same message rules as the device-info handler. The verify dialog type makes retry reopen
        // the OTP dialog.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (!this.isFinishing) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "verify")
            }
        } else {
            if ((t.message != null)) {
                if (!this.isFinishing) {
                    ShowErroDialog(t.message.toString(), "verify")
                }
            } else {
                if (!this.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "verify")
                }
            }
        }
    }

    private fun handleErrorResendOTP(t: Throwable) {
        // Same message rules. Retry calls resendOTP again.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (!this.isFinishing) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "resendotp")
            }
        } else {
            if ((t.message != null)) {
                if (!this.isFinishing) {
                    ShowErroDialog(t.message.toString(), "resendotp")
                }
            } else {
                if (!this.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "resendotp")
                }
            }
        }
    }

    private fun handleErrorHE(t: Throwable) {
        // Same message rules. Retry calls callHE again.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (!this.isFinishing) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "HE")
            }
        } else {
            if ((t.message != null)) {
                if (!this.isFinishing) {
                    ShowErroDialog(t.message.toString(), "HE")
                }
            } else {
                if (!this.isFinishing) {
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again), "HE")
                }
            }
        }
    }

    /**
     * Shared error dialog; errortype picks the button behaviour. For PIN, the cancel button reads
     * OK and is the only button, and it just closes. For every other type, cancel closes and ends
     * the process, and confirm retries the matching step.
     */
    private fun ShowErroDialog(message: String, errortype: String) {
        try {
            val view = LayoutInflater.from(this).inflate(R.layout.errordialog, null)
            val mAlertDialog = AlertDialog.Builder(
                    this)
                    .setView(view)
                    .setTitle("")
                    .show()
            val window = mAlertDialog.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialog.setCanceledOnTouchOutside(false)
            val errorOtp = mAlertDialog.findViewById<TextView>(R.id.error_messages_otp)
            errorOtp.text = message

            if (errortype.equals("PIN", true)) {
                view.findViewById<Button>(R.id.error_cancel).text = "OK"
                view.findViewById<Button>(R.id.error_confirm).visibility = View.GONE

            }

            view.findViewById<Button>(R.id.error_cancel)
                    .setOnClickListener {
                        if (errortype.equals("PIN", true)) {
                            mAlertDialog.dismiss()
                        } else {
                            mAlertDialog.dismiss()
                            System.exit(0)
                        }
                    }
            // Confirm dispatches by type without regard to case: deviceinfo resubmits, verify
            // reopens the OTP dialog, resendotp and HE repeat their calls, and PIN or Unbar only
            // close.
            view.findViewById<Button>(R.id.error_confirm).setOnClickListener {
                when {
                    errortype.equals("deviceinfo", true) -> setDeviceInfo(MSISDNmatched)
                    errortype.equals("verify", true) -> if (!this.isFinishing) {
                        ShowDialog()
                    }
                    errortype.equals("resendotp", true) -> resendOTP()
                    errortype.equals("PIN", true) -> {

                    }
                    errortype.equals("HE", true) -> callHE()
                }
                mAlertDialog.dismiss()
                // This check is case-sensitive, unlike the when above, and reopens the OTP dialog
                // after closing the error.
                if(errortype.equals("resendtries"))
                {
                    ShowDialog()
                }
            }
        } catch (exception: WindowManager.BadTokenException) {
            exception.printStackTrace()
        }
    }






    /**
     * Only logs the string it is given.
     */
    private fun handleResultsOTPFetch(responseStatus: String) {
        Log.e("OTP", "--" + responseStatus)
    }

    private fun apiCheckTigoBoomEligibility() {

        // Eligibility is saved on success. Both success and error move on to the corporate step,
        // and a refreshed token repeats this call.
        val boomEligibilityRequest = fromServices { BoomInteractor(api, preferences) }
        val observable = boomEligibilityRequest.checkBoomEligibility()

        doAPICall(this, findViewById<View>(R.id.loading), showErrorDialog = false, apiRequest = observable,

                apiSuccessResponse = { result ->

                    fromServices(SaveBoomEligibility(result))
                    callCorporateAPINavigate()

                },

                apiError = { error ->

                    callCorporateAPINavigate()

                },

                apiAuthenticateTokenSuccess = {
                    apiCheckTigoBoomEligibility()
                }
        )
    }

    private fun navigateToMainScreen() {

        // The logged-in flag is set before MainActivity starts without animation, and this
        // activity finishes so back does not return here.
        fromServices { preferences.saveIsLoggedIn(true) }
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
        this.finish()
    }

    private fun getOfferDetails() {

        // The next merchant-status check time is stored as dd-MM-yyyy HH:mm:ss. A missing or empty
        // value, or a time already past, fetches the status. A stored time still ahead skips
        // straight to navigation.
        val checkMerchantStatusPeriod = fromServices(MerchantStatusCheckPeriodProvider)

        var tempVal = true

        if (checkMerchantStatusPeriod != null && checkMerchantStatusPeriod.length > 0) {

            val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
            val date = simpleDateFormat.parse(checkMerchantStatusPeriod)

            val currentTime = Date()

           if (currentTime.after(date))
            {
                tempVal = true
            }
            else
            {
                tempVal = false
            }

        }
        else
        {
            tempVal = true
        }

        if (tempVal) {
                getMerchantStatus()
        } else {
            callHomeScreenNavigation()
        }
    }

    private fun getMerchantStatus() {

        val merchantStatusRequest = fromServices { MerchantInteractor(api, preferences) }
        // Status replies and errors are both handled on the main thread. Either path ends in
        // navigation or a retry of this call.
        merchantStatusRequest.getMerchantStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleMerchantStatusResponse, this::handleMerchantStatusError)
    }

    private fun handleMerchantStatusResponse(status: ResponseMerchantStatus) {

        if (status.status != null) {

            when {

                // An ok status, in any case, sets the tile flags. INDIVIDUAL or MACHINGA shows the
                // merchant tile. WAKALA or Wakala enables the agent tile, and SUPER_AGENT the
                // super-agent tile. The last two are disabled whenever this activity's layout has
                // no view with that id.
                status.status.equals("ok", true) -> {

                        // Store which merchant roles are active for this user
                        if (status.entityActiveList!!.contains("INDIVIDUAL") || status.entityActiveList.contains("MACHINGA")) {
                            fromServices(MerchantTileShower)
                        } else {
                            fromServices(MerchantTileHider)
                        }

                        if (findViewById<NewTile>(R.id.wakala) != null) {
                            if (status.entityActiveList.contains("Wakala") || status.entityActiveList.contains("WAKALA")) {
                                fromServices(EnableWakalaTile)
                            } else {
                                fromServices(DisableWakalaTile)
                            }
                        } else {
                            fromServices(DisableWakalaTile)
                        }

                        if (findViewById<NewTile>(R.id.superAgent) != null) {
                            if (status.entityActiveList.contains("SUPER_AGENT")) {
                                fromServices(EnableSuperAgentTile)
                            } else {
                                fromServices(DisableSuperAgentTile)
                            }
                        } else {
                            fromServices(DisableSuperAgentTile)
                        }

                }
            }
        }

        // The refresh period is in seconds, defaulting to 600, and integer division turns it into
        // minutes. For example, 600 gives 10 and 90 gives 1. The next check time is stored before
        // navigation.
        var interval: Int? = 600

        if (fromServices(MerchantInfoRefreshPeriodReader()) != null)
        {
            interval = fromServices(MerchantInfoRefreshPeriodReader())
        }

        interval = interval!! / 60 // seconds convert to minutes
        val newTime = addMinutesToDate(interval, Date())  // interval = minutes
        Log.e("test", "test --merchantInfosRefreshPeriod = " + interval)
        Log.e("test", "test --statusRefreshPeriod = " + newTime)
        fromServices(SaveMerchantStatusCheckPeriod(newTime))
        callHomeScreenNavigation()
    }

    private fun callHomeScreenNavigation() {

        // callHomeScreenNavigation and callCorporateAPINavigate only forward, so every route to
        // the main screen passes through the corporate whitelist step.
        callCorporateAPINavigate()
    }

    private fun callCorporateAPINavigate() {

        apiCorporateExpenseWhiteList()
    }

    private fun callTigoBoomAndNavigate() {

        // Goes straight to the main screen without any of the checks above.
        navigateToMainScreen()
    }

    private fun handleMerchantStatusError(t: Throwable) {

        // An HTTP error only logs and then falls through to navigation.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else if (t.message != null) {
            if (mContext != null) {
                if (t.message.toString().contains("session", true)) {
                    // Session expired: authenticate again, store the new token and retry
                    fromServices {

                            // Re-authenticates with the stored subscriber msisdn.
                            AuthenticateInteractor(api, preferences).authenticate(preferences.retrieveSubscriberMsisdn())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ it: AuthenticationResponse ->
                                            fromServices {
                                                // The new session token is stored under both keys
                                                // before the merchant status is requested again.
                                                // A failed authenticate goes straight to navigation.
                                                preferences.saveToken(it.sessionToken!!)
                                            }
                                            fromServices {
                                                preferences.saveSubscriberToken(it.sessionToken!!)
                                            }
                                        getMerchantStatus()
                                    }, { callHomeScreenNavigation() })

                    }
                    return
                }
            }
        }

        // Every other error falls through to navigation here. The session case navigates through
        // the retry of getMerchantStatus, or when re-authentication fails.
        callHomeScreenNavigation()
    }

    private fun apiCorporateExpenseWhiteList() {

        // The corporate check time uses dd-MM-yyyy HH:mm:ss. An empty value or a time already past
        // sends the whitelist request; otherwise navigation happens at once.
        val checkCorporateSolutionsPeriod = fromServices(RetrieveCorporateCheckPeriod)

        var corporate = true

        if (checkCorporateSolutionsPeriod.length != 0) {

            val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH)
            val date = simpleDateFormat.parse(checkCorporateSolutionsPeriod)

            val currentTime = Date()

            if (currentTime.after(date)) {
                corporate = true
            } else {
                corporate = false
            }
        }
        else
        {
            corporate = true
        }

        if (corporate) {
            val expenseRequest = fromServices(CorporateExpenseWhiteListRequest)

            doAPICall(this, findViewById<View>(R.id.loading), apiRequest = expenseRequest,

                    apiSuccessResponse = { result ->

                        val newTime = addMinutesToDate(24, Date())  // interval = minutes
                        fromServices {
                            // Success stores a next check 24 minutes ahead, and the status decides
                            // the corporate flag: ok in any case turns it on, anything else off.
                            preferences.saveCorporateSolutionsCheckPeriod(newTime)
                        }
                        if (result.status.equals("ok", true)) {
                            fromServices(ShowCorporateSolutionsTrue)
                        } else {
                            fromServices(ShowCorporateSolutionsFalse)
                        }

                        navigateToMainScreen()
                    },

                    apiError = { error ->

                        val newTime = addMinutesToDate(24, Date())  // interval = minutes
                        fromServices(SaveCorporateCheckPeriod(newTime))
                        fromServices(ShowCorporateSolutionsTrue)

                            navigateToMainScreen()
                    },

                    apiAuthenticateTokenSuccess = {
                                apiCorporateExpenseWhiteList()
                    }
            )

        }
        else
        {
            navigateToMainScreen()
        }
    }

    /**
     * Decides whether a returning user needs device verification. The check is skipped, and the
     * flow continues to merchant status, when SecurityCheckFlag is false, the device check isn't
     * required, or an unexpired security date exists. Any exception also continues to merchant
     * status.
     */
    private fun CheckSecurity() {

        var doContinue = true

        doContinue = fromServices(SecurityCheckFlag)

        if (doContinue) {

            try {

                if (fromServices(SecurityExpiryDate2) == null || fromServices(SecurityExpiryDate2).length <= 0) {

                    doContinue = fromServices { preferences.isDeviceCheckRequired() }

                    if (doContinue) {

                        try {

                            // When the string from isNetworkAvailable contains the fixed operator
                            // substring, in any case, the header-enrichment check runs. Otherwise
                            // a device-info submission starts in non-power mode, guarded by
                            // isAPICalling.
                            val bol = isNetworkAvailable(this).contains("tigo", true)

                            if (bol) {
                                if (!mAlertDialogDisplayed)
                                {
                                    callHE()
                                }
                            } else {
                                if (!mAlertDialogDisplayed && !isAPICalling) {
                                    isAPICalling = true
                                    MSISDNmatched = false
                                    setDeviceInfo(false)
                                }
                            }
                        }
                        catch (e:Exception)
                        {
                            getOfferDetails()
                        }
                    } else {
                        getOfferDetails()
                    }

                } else {

                    // Only a positive CompareDates(now, expiry) skips verification. Zero or a
                    // negative result repeats the device-check path above.
                    var duration = CompareDates(getCurrentTime(), fromServices(SecurityExpiryDate2))

                    if (duration > 0) {

                            getOfferDetails()

                    } else {

                        doContinue = fromServices { preferences.isDeviceCheckRequired() }

                        if (doContinue) {

                            try {
                                val bol = isNetworkAvailable(this).contains("tigo", true)

                                if (bol) {
                                    if (!mAlertDialogDisplayed)
                                    {
                                        callHE()
                                    }
                                } else {
                                    if (!mAlertDialogDisplayed && !isAPICalling) {
                                        isAPICalling = true
                                        MSISDNmatched = false
                                        setDeviceInfo(false)
                                    }
                                }
                            }
                            catch (e:Exception)
                            {
                                getOfferDetails()
                            }
                        } else {
                                getOfferDetails()
                        }
                    }
                }
            }
            catch (e:Exception)
            {
                getOfferDetails()
            }
        }
        else
        {
            getOfferDetails()

        }
    }

    /**
     * Exposes request code 1, which is separate from the CALL_PHONE request code 101.
     */
    fun getREQUEST_ID_MULTIPLE_PERMISSIONS(): Int {
        return REQUEST_ID_MULTIPLE_PERMISSIONS
    }

    private fun checkAndRequestPermissions() {
        // Only on Android M and later, and only while the chain hasn't started. When CALL_PHONE is
        // already granted, no request is made and the rest of the chain isn't triggered from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionCount == 0) {
                if (!isPermissionGrantedAppPermission(this, Manifest.permission.CALL_PHONE)) {
                    requestSingleAppPermission(this, Manifest.permission.CALL_PHONE, requestCodeCallPhone)
                }
            }
        }
    }

    // ---- from OnboardingActivity.11.kt


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each answer triggers the next request whatever the user chose: READ_CONTACTS, then
        // POST_NOTIFICATIONS, then READ_PHONE_STATE. The count reaches 4 after the last answer.
        if (requestCode == requestCodeCallPhone) {
            permissionCount = 1
            requestSingleAppPermission(
                this,
                Manifest.permission.READ_CONTACTS,
                requestCodereadContacts
            )
        } else if (requestCode == requestCodereadContacts) {
            permissionCount = 2
            requestSingleAppPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS,
                requestCodeNotificationState
            )
        } else if (requestCode == requestCodeNotificationState) {
            permissionCount = 3
            requestSingleAppPermission(
                this,
                Manifest.permission.READ_PHONE_STATE,
                requestCodeReadPhoneState
            )
        } else if (requestCode == requestCodeReadPhoneState) {
            permissionCount = 4
        }
        // After every answer: when neither location permission is granted but phone state is, SIM
        // and device identifiers are read, on API above 21, or blanked. When a location permission
        // is granted, a first fix is requested once.
        if (!isPermissionGrantedAppPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) &&
            !isPermissionGrantedAppPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            if (isPermissionGrantedAppPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                if (Build.VERSION.SDK_INT > 21) {
                    IMEINumber = retrieveIMEInumber(this)
                    SubscriptionsID = retrieveNetworkMSISDN(this, "SID")
                    ICCID = retrieveNetworkMSISDN(this, "ICCID")
                    SIMOperator = retrieveNetworkMSISDN(this, "SOP")
                    NetworkOperator = retrieveNetworkMSISDN(this, "NOP")
                    LineID = ""
                } else {
                    IMEINumber = ""
                    SubscriptionsID = ""
                    ICCID = ""
                    SIMOperator = ""
                    NetworkOperator = ""
                    LineID = ""
                }
            }
        } else {
            if (!isLocationFetched) {
                initLocation()
            }
        }
    }

    private fun onLocationSettingsResponse(response: LocationSettingsResponse) {}
    private fun updateBuyBundle() {}
    private fun showAlert() {}

    // Fetches the device's public IPv4 address and tells fromServices whether its
    // first octet is one of the listed prefixes.
    class CallCheckMyIP(val cont: Context) : AsyncTask<Void?, Void?, String?>() {
        /**
         * Reads the whole response body as UTF-8 and prints the status code and content type. Any
         * exception returns an empty string.
         */
        override fun doInBackground(vararg params: Void?): String? {
            return try {
                val url = URL("https://api.ipify.org")
                val connection = url.openConnection() as HttpURLConnection
                connection.connect()
                println(connection.responseCode)
                println(connection.getHeaderField("Content-Type"))
                connection.inputStream.use { inputStream ->
                    InputStreamReader(
                        inputStream,
                        Charsets.UTF_8
                    ).use { `in` -> `in`.readText() }
                }
            } catch (e: Exception) {
                ""
            }
        }

        override fun onPostExecute(result: String?) {
            if (result != null && result != "") {
                val MTNIps = arrayOf("41", "154", "155", "156", "196", "197", "217")
                val twodigits = result.substring(0, result.indexOf("."))
                if (MTNIps.contains(twodigits)) {
                    fromServices(cont) { }
                } else {
                    fromServices(cont) { }
                }
            }
            super.onPostExecute(result)
        }
    }
}
