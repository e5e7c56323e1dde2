package com.cyvafen.pesa.onboarding

import android.app.AlertDialog
import android.content.Context
import android.location.LocationManager
import android.os.Handler
import android.os.Message
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.onboarding.states.OnboardingInterrupt
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.retrievePureNumericVersion
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList
import java.util.Locale

/**
 * Onboarding screen that acts as the OnboardingView. Each user action is pushed into a private
 * subject and handed out only as a stream. The hide() calls stop consumers from casting back to
 * the subject and emitting into it.
 */
class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(),
        OnboardingView,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener,
        View.OnFocusChangeListener,
        View.OnKeyListener,
        TextWatcher {

    private val tag = Tag(Layer.VIEW, this)
    private var MSISDNmatched: Boolean = false
    internal var mContext: Context? = null
    lateinit var autoDetectOTP: AutoDetectOTP
    lateinit var locationManager: LocationManager
    var mPinHiddenEditText: EditText? = null
    var mAlertDialog: AlertDialog? = null
    private var mPinFirstDigitEditText: EditText? = null
    private var mPinSecondDigitEditText: EditText? = null
    private var mPinThirdDigitEditText: EditText? = null
    private var mPinForthDigitEditText: EditText? = null
    private var mPinFifthDigitEditText: EditText? = null
    private var permissionCount: Int = 0
    private var isLocationFetched: Boolean = false
    private var locationCallBack: LocationCallback? = null
    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    private var previousLength:Int=0
    private var mLocationManager: LocationManager? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    private var mLocationRequest: LocationRequest? = null
    private val apiDialog: DismissableDialog<ApiErrorReactionDialog> = DismissableDialog()

    private var nativeBackpressBehavior: Boolean = true
    private var isAPICalling=false

    private val currentDialog: DismissableDialog<Dialog> = DismissableDialog()
    private val REQUEST_CHECK_SETTINGS = 2
    /**
     * Both location intervals are 2000 ms, so the requested update rate and the fastest accepted
     * rate are the same.
     */
    private val UPDATE_INTERVAL = (2000 * 1).toLong()
    private val FASTEST_INTERVAL: Long = 2000
    var iClickCount: Int = 0
    private var IMEINumber: String = ""
    private var SubscriptionsID: String = ""
    private var SIMOperator: String=""
    private var NetworkOperator: String = ""
    private var ICCID: String = ""
    internal var LineID: String = ""
    internal var Latitude: String = ""
    internal var Longitude: String = ""
    private var MessageDesc: String = ""
    private var mAlertDialogDisplayed: Boolean = false
    private var MessageTitle: String = ""
    /**
     * Lazy so the lookups run on first use rather than at construction. The first access must come
     * after the layout is set, and the views found then are cached for good.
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
     * Publish subjects drop anything emitted while nobody is subscribed, so these events only
     * count once the view is bound.
     */
    private val backPresses = PublishSubject.create<Unit>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val onboardingErrorConsumedIntentions = PublishSubject.create<Unit>()
    private val onboardingInterruptConsumedIntentions = PublishSubject.create<OnboardingInterrupt>()
    /**
     * A behavior subject, unlike the others, keeps its latest value. A begin signal sent before
     * subscription is still delivered.
     */
    private val onboardingBeginIntentions = BehaviorSubject.create<Unit>()
    private val languageSelectionIntentions = PublishSubject.create<Locale>()
    private val credentialSubmissionsIntentions = PublishSubject.create<RegistrationCredentials>()
    private val registrationAuthenticationIntentions = PublishSubject.create<RegistrationCodes>()
    private val goToTermsAndConditionsIntentions = PublishSubject.create<Unit>()
    private val restartRegistrationIntentions = PublishSubject.create<Unit>()
    private var enteredOtp: String? = null
    private var receivedOtp: String? = null
    private val termsAndConditionsAcceptanceIntentions = PublishSubject.create<Boolean>()
    private val pinEditedIntentions = PublishSubject.create<String>()
    private val authenticationCodeEnteredIntentions = PublishSubject.create<String>()
    private val pinCodeLostFocusIntentions = PublishSubject.create<String>()
    private val authenticationCodeLostFocusIntentions = PublishSubject.create<String>()
    private val loginIntentions = PublishSubject.create<LoginCodes>()
    private val showCallSupportDialogIntentions = PublishSubject.create<Unit>()
    private var forceEnableHE = false
    /**
     * Computed once at construction. It falls back to an empty string when no numeric version is
     * returned.
     */
    val appversion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "4.9.01")
            ?: ""

    // Message 100 resets the click counter
    var handler: Handler = object : Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the activity. Any
        // message code other than 100 is ignored.
        override fun handleMessage(msg: Message) {
            if (msg.what == 100) {
                iClickCount = 0
            }
        }
    }
    /**
     * Request codes are matched against incoming results, so they must stay distinct: 1, 2,
     * 101–104 and 120 are all different.
     */
    private val CREDENTIAL_PICKER_REQUEST = 120
    private val REQUEST_ID_MULTIPLE_PERMISSIONS = 1
    private val requestCodeCallPhone = 101
    private val requestCodereadContacts = 102
    private val requestCodeReadPhoneState = 103
    private val requestCodeNotificationState = 104

    override fun onboardingTriggerIntention(): Maybe<Unit> {
        // Only the first begin signal is ever delivered; the Maybe completes after it, so later
        // emissions are not seen.
        return onboardingBeginIntentions.firstElement().hide()
    }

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
        // Repeated identical values are collapsed, so "12" then "12" emits once while "12", "123",
        // "12" emits three times. Each call builds a new chain, so each subscriber tracks its own
        // last value.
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

}
