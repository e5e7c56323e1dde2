package com.cyvafen.pesa.onboarding

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper
import android.content.Context
import android.text.TextWatcher
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.App
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.assertLayoutsInCorrectOrder
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.setOnFocusLostListener
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity
import com.cyvafen.pesa.domain.onboarding.LoginCodes
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCodes
import com.cyvafen.pesa.domain.onboarding.registration.RegistrationCredentials
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.helpers.NotificationHelper
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.shop.AppUpdateDialog
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    internal var mContext: Context? = null
    /**
     * This is a BehaviorSubject, so a subscriber attached after the onNext in onCreate still
     * receives the begin signal. The other intentions are PublishSubjects and reach only current
     * subscribers.
     */
    private val onboardingBeginIntentions = BehaviorSubject.create<Unit>()
    private val credentialSubmissionsIntentions = PublishSubject.create<RegistrationCredentials>()
    private val goToTermsAndConditionsIntentions = PublishSubject.create<Unit>()
    private val termsAndConditionsAcceptanceIntentions = PublishSubject.create<Boolean>()
    private val pinEditedIntentions = PublishSubject.create<String>()
    private val authenticationCodeEnteredIntentions = PublishSubject.create<String>()
    private val pinCodeLostFocusIntentions = PublishSubject.create<String>()
    private val authenticationCodeLostFocusIntentions = PublishSubject.create<String>()

    val appversion: String = "4.9.01"

    private fun appVersionCheck() {
        // The second callback closes the activity; the first does nothing.
        AppUpdateDialog(this, { }, { finish() }).show()
    }

    private fun handleResults(alloffer: AllofferResponse?) {
        if (alloffer != null && alloffer.offers != null) {
            fromServices {
                // Offers are saved only when none are stored yet, so existing offers are never
                // overwritten.
                if (preferences.retrieveUserOffers().isNullOrEmpty()) {
                    preferences.saveOffers(alloffer)
                }
            }
        }
    }


    private fun handleError(t: Throwable) {
        Log.e("Error", "Message--" + t.message)
        // mContext is assigned in onCreate, so this toast relies on onCreate having run.
        Toast.makeText(mContext, "Message--" + t.message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        supportActionBar?.hide()
       Log.e("RefreshDate-2", "==" + fromServices { preferences.retrieveParametersRefrshDate() })
        Log.e("PArams-2", "==" + fromServices { preferences.retrieveParameters() })
        Log.e("IsMErchant","==" + fromServices { preferences.retrieveIsMerchant() })
        Log.e("IsMErchant --1 ","==" + fromServices { preferences.retrieveMerchantSessionToken() })
        hideKeyboard(this)
        fromServices {
            // Subscriber values are copied into the active keys only when non-empty, so an empty
            // value never overwrites a stored msisdn or guid.
            if ((preferences.retrieveSubscriberMsisdn().length) > 0) {
                preferences.saveMsisdn(preferences.retrieveSubscriberMsisdn())
            }
            preferences.saveIsSecurityDialogShowing(false)
            if ((preferences.retrieveTempGuid().length) > 0) {
                preferences.saveGuid(preferences.retrieveTempGuid())
            }

            // If the previous session was a merchant session, the subscriber token is restored
            // when non-empty and the merchant session token is cleared. The merchant state below
            // is reset either way.
            if (preferences.retrieveIsMerchant()) {
                if (preferences.retrieveSubscriberToken() != null)
                    if (preferences.retrieveSubscriberToken()!!.length > 0) {
                        preferences.saveToken(preferences.retrieveSubscriberToken()!!)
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
            fromServices { preferences.retrieveUserOffers() }
            preferences.saveIsSubscriberActive(false)
            preferences.saveIsSecurityDialogShowing(false)
        }
        mContext = this


        // Stored parameters are reused only when the first-run flag is set, the stored string is
        // non-empty and both validity flags hold. Any other combination fetches them from the
        // server.
        if ((fromServices { preferences.retrieveIsFirstRun() })
                && ((fromServices { preferences.retrieveParameters() }.length) > 0)
                && (fromServices { preferences.retrieveIsParametersValid() })
                && (fromServices { preferences.retrieveIsAppVersionValid() })
        ) {
            Log.e("RefreshDate-3", "==" + CompareDates(getCurrentTime(), fromServices { preferences.retrieveParametersRefrshDate()!! }))
            // The cache is used only when CompareDates returns a positive value for the current
            // time against the stored refresh date. The refresh date must be non-null at this
            // point, or `!!` throws outside the try block.
            if ((fromServices { preferences.retrieveIsParametersValid() }) && CompareDates(getCurrentTime(), fromServices { preferences.retrieveParametersRefrshDate()!! }) > 0) {
                Log.e("Parameters", fromServices { preferences.retrieveParameters() })
                try {
                    // The launch theme is set here, before super.onCreate and setContentView, so
                    // it applies to the window.
                    setTheme(R.style.AppThemeLaunch)
                    val decryptedString = AESUtils.decrypt(fromServices { preferences.retrieveParameters() })
                    val mapper = ObjectMapper()
                    // JSONObject throws on text that is not a JSON object, which routes bad
                    // decrypted data into the catch before Jackson sees it.
                    val jsonObject = JSONObject(decryptedString)
                    Log.e("My App", jsonObject.toString())
                    val jsonNode = mapper.readTree(jsonObject.toString())
                    val result = mapper.treeToValue(jsonNode, Parameters::class.java)
                    fromServices {
                        App.parameters = result
                    }
                    Log.e("Cached Params", "--" + fromServices { App.parameters })
                    fromServices { App.makeToast("Cached Locally") }
                } catch (e: Throwable) {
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
        // super.onCreate runs only after preferences are reset and the theme is chosen.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
         CallCheckMyIP(this).execute()
        updateBuyBundle()
        fromServices { checkAppVersion() }
        val container = findViewById<ViewFlipper>(R.id.flipper)
        // The flipper's child steps are expected in this order: splash, language, credentials,
        // authentication, login.
        assertLayoutsInCorrectOrder(container,
                tz.tigo.mfsapp.R.id.splash_step,
                tz.tigo.mfsapp.R.id.language_selection_step,
                tz.tigo.mfsapp.R.id.registration_submit_credentials_step,
                tz.tigo.mfsapp.R.id.registration_authenticate_step,
                tz.tigo.mfsapp.R.id.login_step)

        val caption = findViewById<TextView>(R.id.terms_and_conditions_caption)
        caption.text = fromHtml(getString(R.string.terms_and_conditions_prompt))
        caption.text = fromHtml(getString(R.string.terms_and_conditions_prompt))
        caption.movementMethod = LinkMovementMethod.getInstance()

        val txtVersion = findViewById<TextView>(R.id.version)
        txtVersion.text = "4.9.01"
        // Input is bound and the flow is started only on first run or when the stored version
        // differs from appversion. Every other launch goes to CheckSecurity.
        if (fromServices { preferences.retrieveIsFirstRun() }
                || fromServices { preferences.retrieveAppVersion() } != appversion) {
            setTheme(R.style.AppTheme)
            bindUserInput()

            // Saving the version after binding means the next launch with the same version takes
            // the CheckSecurity branch, unless the first-run flag is still set.
            fromServices { preferences.saveAppVersion(appversion) }
            onboardingBeginIntentions.onNext(Unit)
        } else {
            CheckSecurity()
        }
        //if Loading from a Push Notification.
        try {
            // Notification extras are saved only when the user is logged out, this is not the
            // first run, and a notification message is stored. A NullPointerException here is
            // swallowed so onCreate completes.
            if (fromServices { !preferences.retrieveIsLoggedIn() }
                    && intent != null && fromServices { !preferences.retrieveIsFirstRun() }
                    && fromServices { preferences.retrieveAppNotificationMessage().length > 0 })
                NotificationHelper(this).saveFromExtras(intent)
        } catch (ex: NullPointerException) {

        }
    }


    /**
     * Field values are read as currently shown and wrapped without validation.
     */
    private fun getRegistrationCredentialsFromUi(): RegistrationCredentials {
        return RegistrationCredentials(
                UnvalidatedField(findViewById<CaptionedSubmission>(R.id.registration_phone_number).text),
                UnvalidatedField(findViewById<CaptionedSubmission>(R.id.registration_email).text)
        )
    }

    private fun getRegistrationCodesFromUi(): RegistrationCodes {
        return RegistrationCodes(
                UnvalidatedField(findViewById<CaptionedSubmission>(R.id.registration_authentication_code).text),
                UnvalidatedField(findViewById<PinSubmission>(R.id.registration_pin_code).text),
                UnvalidatedField(findViewById<CheckBox>(R.id.terms_and_conditions).isChecked)
        )
    }

    private fun getLoginCodesFromUi(): LoginCodes {
        return LoginCodes(
                UnvalidatedField(findViewById<CaptionedSubmission>(R.id.login_phone_number).text),
                UnvalidatedField(findViewById<PinSubmission>(R.id.login_pin_code).text)
        )
    }


    private fun bindUserInput() {
        findViewById<TextView>(R.id.terms_and_conditions_caption)
                .setOnClickListener {
                    goToTermsAndConditionsIntentions.onNext(Unit)
                }
        findViewById<CheckBox>(R.id.terms_and_conditions)
                .setOnCheckedChangeListener { _, isChecked ->
                    termsAndConditionsAcceptanceIntentions.onNext(isChecked)
                }
        findViewById<Button>(R.id.registration_next)
                .setOnClickListener {
                    credentialSubmissionsIntentions.onNext(getRegistrationCredentialsFromUi())
                }
        findViewById<Button>(R.id.register)
                .setOnClickListener { }
        findViewById<Button>(R.id.restart_registration)
                .setOnClickListener { }
        findViewById<Button>(R.id.log_in)
                .setOnClickListener { }
        findViewById<TextView>(R.id.forgot_pin)
                .setOnClickListener { }
        findViewById<CaptionedSubmission>(R.id.registration_authentication_code)
                .setOnFocusLostListener {
                    authenticationCodeEnteredIntentions.onNext(findViewById<CaptionedSubmission>(R.id.registration_authentication_code).text)
                }
        with(findViewById<PinSubmission>(R.id.registration_pin_code)) {
            setOnFocusLostListener { pinCodeLostFocusIntentions.onNext(text) }
            setPinEditedListener(pinEditedIntentions::onNext)
        }
        with(findViewById<CaptionedSubmission>(R.id.registration_authentication_code)) {
            setOnFocusLostListener { authenticationCodeLostFocusIntentions.onNext(text) }
        }
    }

}
