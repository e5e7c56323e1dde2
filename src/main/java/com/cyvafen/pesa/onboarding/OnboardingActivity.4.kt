package com.cyvafen.pesa.onboarding

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.legacy.widget.Space
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.openAppInStore
import com.cyvafen.pesa.restart
import com.cyvafen.pesa.show
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingUiStep
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingInterrupt
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.main.CaptionedSubmission
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(),
    OnboardingView, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
    View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

    private val tag = Tag(Layer.VIEW, this)

    private val onboardingInterruptConsumedIntentions = PublishSubject.create<OnboardingInterrupt>()

    private val languageSelectionIntentions = PublishSubject.create<Locale>()

    private fun handleMfsErrorResponse(t: Throwable) {
        Log.d("test", "handle fav response --- " + t)
        // The loading indicator is hidden even when the throwable has no message. In that case no
        // dialog appears.
        findViewById<View>(R.id.loading).visibility = View.GONE
        t.message?.let { message ->
            ShowErroDialog(message, "Unbar")
        }
    }

    private fun showUnbarDialog(
        message: String, onConfirmClick: () -> Unit, onCancelClick: () -> Unit
    ) {
        val inflater = LayoutInflater.from(this)
        val customView = inflater.inflate(R.layout.errordialog, null)
        // show() has to come before the lookups below, because AlertDialog.findViewById finds
        // views only once the dialog is created. It also ensures window is non-null here.
        val alertDialog = AlertDialog.Builder(this).setView(customView).setTitle("").show()
        // The transparent window background lets the custom layout draw its own shape.
        val drawable = ColorDrawable(Color.TRANSPARENT)
        alertDialog.window!!.setBackgroundDrawable(drawable)
        // Touches outside the dialog do not close it, so it closes only through one of the two
        // buttons.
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
        // Each button runs its callback before dismissing, so the callback still runs while the
        // dialog is showing.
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

        when (viewState.interrupt) {
            OnboardingInterrupt.LOGGING_OUT -> {
                restart(this)
            }
            OnboardingInterrupt.UPGRADE -> {
                openAppInStore(
                    this,
                    "tz.tigo.mfsapp"
                )
            }
            OnboardingInterrupt.EXIT -> {
                // This ends the process directly, so no further activity lifecycle callbacks run.
                System.exit(0)
            }
            OnboardingInterrupt.CALL_SUPPORT -> {
                renderCallSupport(viewState)
            }
            // Every ScrollView step is reset to the top. The keyboard is hidden only once, through
            // the first of them.
            OnboardingInterrupt.SHOW_REQUEST_FAILED -> {
                getSteps()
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
                // An interrupt value with no branch here fails fast instead of being silently
                // ignored.
                throw IllegalStateException("Implementation error. Unrecognized onboarding interrupt ${viewState.interrupt}")
            }
        }

        // Call support stays pending; every other interrupt is reported back as consumed
        if (viewState.interrupt != null && viewState.interrupt != OnboardingInterrupt.CALL_SUPPORT) {
            onboardingInterruptConsumedIntentions.onNext(viewState.interrupt as OnboardingInterrupt)
        }
    }

    private fun populateCurrentStepLayout(viewState: OnboardingViewState) {

        // Both registration steps fall back to this log when the view state has no registration
        // part.
        val logNoRegistrationViewStateError = {
            logError(tag.method("populateCurrentStepLayout")) {
                "No registration view state in $viewState"
            }
        }

        when (viewState.stepsStack.currentUiStep) {

            OnboardingUiStep.MAIN -> {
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
                // The normalised number is written back, so the retrieveMsisdn calls below read it
                // in that form.
                fromServices { preferences.saveMsisdn(MSISDN_format) }


                val currentDate = Calendar.getInstance().time
                // No Locale is passed, so the month abbreviation follows the device's default
                // locale. The time uses a 24-hour clock.
                val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val formattedCurrentDate = simpleDateFormat.format(currentDate)

                //Open Tigo Pesa App Flag

                fromServices {
                    gaConfig.logEventTrigger(
                        fromServices { preferences.retrieveDeviceId() }, formattedCurrentDate,
                        this@OnboardingActivity, preferences.retrieveMsisdn(),
                        "Open Tigo Pesa App", "Open Tigo Pesa App", "Tigo Pesa"
                    )
                }

                // Registered users log a second event and go into the offer flow. Everyone else
                // goes through CheckSecurity.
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
                    // The offer-flow flag is stored before the offer details are requested.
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
                // Tapping a language pushes its Locale into languageSelectionIntentions.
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
                viewState.registrationViewState?.let {
                    renderCredentialsSubmissionStep(it)
                } ?: logNoRegistrationViewStateError()
            }

            OnboardingUiStep.REGISTRATION_AUTHENTICATE -> {
                // The started flag is saved every time this step renders, even when the
                // registration view state is missing.
                fromServices { preferences.saveRegistrationStarted(true) }
                viewState.registrationViewState?.let {
                    renderAuthenticationStep(it)
                } ?: logNoRegistrationViewStateError()

                // The code field is prefilled from the stored auth code after the step has
                // rendered.
                findViewById<CaptionedSubmission>(R.id.registration_authentication_code).apply {
                    setText(fromServices { preferences.retrieveAuthCode() })
                }
            }

            OnboardingUiStep.LOGIN -> renderLogInStep(viewState.loginCodes)

            else -> {
            }
        }
    }

}
