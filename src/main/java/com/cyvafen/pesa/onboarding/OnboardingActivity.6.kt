package com.cyvafen.pesa.onboarding

import android.app.AlertDialog
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.errors.OnboardingException
import com.cyvafen.pesa.domain.onboarding.states.OnboardingInterrupt
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.domain.onboarding.states.RegistrationViewState
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.subjects.PublishSubject

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    private var mAlertDialog: AlertDialog? = null
    private val tag = Tag(Layer.VIEW, this)
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    private val currentDialog = DismissableDialog<Dialog>()


    private var IMEINumber: String? = null
    private var SubscriptionsID: String? = null
    private var SIMOperator: String? = null
    private var NetworkOperator: String? = null
    private var ICCID: String? = null
    /**
     * These subjects carry the user's reactions to API errors, onboarding errors and interrupts
     * out of the view.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val onboardingErrorConsumedIntentions = PublishSubject.create<Unit>()
    private val onboardingInterruptConsumedIntentions = PublishSubject.create<OnboardingInterrupt>()

        // Spreads the typed PIN over the six single-digit boxes of the dialog and moves the highlight along.
        private fun focuschangeforedittext(pinText: EditText, mAlertDialog: AlertDialog) {

            // Text longer than six characters matches no branch, so all boxes stay in the default
            // background and keep their digits.
            pinText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

                    // All six boxes are reset first so that only the box chosen below shows the
                    // focused background.
                    setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextone))
                    setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTexttwo))
                    setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextthree))
                    setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextfour))
                    setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextFive))
                    setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextsix))

                    // Each length n highlights box n+1 and clears the boxes after it, so deleting
                    // characters empties them again. For example, "12" puts 1 in box one, 2 in box
                    // two, and focuses a cleared box three.
                    if (pinText.text.length == 0) {
                        setFocusedPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextone))
                        // At length 0 only the first box is cleared and focused. The other boxes
                        // are left as they are.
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
                        // At six digits no box keeps the focused background and the keyboard is
                        // hidden.
                        setDefaultPinBackground(mAlertDialog.findViewById<EditText>(R.id.editTextsix))
                        mAlertDialog.findViewById<EditText>(R.id.editTextsix).setText("" + pinText.text[5])
                        hideSoftKeyboard(mAlertDialog.findViewById<EditText>(R.id.editTextsix))

                    }
                }

                override fun afterTextChanged(editable: Editable) {

                }
            })

        }


    companion object {


        private fun showDialogResend(activity: OnboardingActivity, view: View) {
                // The !! throws if no dialog is stored, so this must only run while mAlertDialog
                // is set.
                val mAlertDialog = activity.mAlertDialog!!
                mAlertDialog.dismiss()
                activity.resendOTP()

        }

        private fun showDialogExit(activity: OnboardingActivity, view: View) {
                val mAlertDialog = activity.mAlertDialog!!
                mAlertDialog.dismiss()
                // This ends the whole process, not just this activity, once the dialog is
                // dismissed.
                System.exit(0)
        }
    }

    private fun renderCallSupport(viewState: OnboardingViewState) {
            // Confirming the dialog emits CALL_SUPPORT so the interrupt is marked as consumed.
            currentDialog.showDialog(ForgotPinDialog(this, R.string.forgot_your_pin, viewState.supportPhoneNumber) {
                onboardingInterruptConsumedIntentions.onNext(OnboardingInterrupt.CALL_SUPPORT)
            })

    }

    /**
     * This returns null when there is no support action bar, so nothing is shown or hidden.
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
            // This uses the same currentDialog holder as renderCallSupport. A null exception
            // dismisses whatever that holder shows.
            currentDialog.apply {
                if (exception == null) {
                    dismiss()
                } else {
                    showDialog(OnboardingExceptionDialog(this@OnboardingActivity, exception, onboardingErrorConsumedIntentions::onNext))
                }
            }

    }

    private fun renderApiState(apiState: ApiState, cancelFinishes: Boolean) {
        // The cancel callback finishes the activity only when cancelFinishes is true. Otherwise
        // cancelling just leaves the screen as it is.
        handleApiState(this, tag.method("renderApiState"), apiState, findViewById<View>(R.id.loading), apiErrorReactionIntentions, {
            if (cancelFinishes) {
                finish()
            }
        }, apiDialog)
    }




    private fun renderCredentialsSubmissionStep(viewState: RegistrationViewState) {
            logDebug(tag.method("renderCredentialsSubmissionStep")) { "Rendering credentials submission step" }

            val phoneNumberString = AutoDetectOTP.getHashCode(this)
            // The identifier fields may still be null here and are saved as they stand.
            fromServices { preferences.saveIMEI(IMEINumber) }
            fromServices { preferences.saveHashCode(phoneNumberString) }
            fromServices { preferences.saveSubscriberID(SubscriptionsID) }
            fromServices { preferences.saveDeviceModel(Build.MODEL) }
            fromServices { preferences.saveSIMOperator(SIMOperator) }
            fromServices { preferences.saveICCID(ICCID) }
            fromServices { preferences.saveNetworkOperator(NetworkOperator) }
            fromServices { preferences.saveDeviceManufacturer(Build.MANUFACTURER) }
            fromServices { preferences.saveDeviceBrand(Build.BRAND) }
            val androidVerison = Build.VERSION.RELEASE
            // If no numeric version is returned, an empty string is saved instead.
            val appVersion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, viewState), "4.9.01")
                    ?: ""
            fromServices { preferences.saveAndroidVersion(androidVerison) }
            fromServices { preferences.saveAppVersion(appVersion) }



        // Stale errors are cleared before the fields render into the same messages view.
        findViewById<ErrorMessagesView>(R.id.submit_credentials_error_messages).clearErrors()
        viewState.credentials?.msisdn?.let {
            findViewById<CaptionedSubmission>(R.id.registration_phone_number).render(it, findViewById(R.id.submit_credentials_error_messages), R.string.phone_number, preFilled = false)
            }
            // A valid msisdn starts the submission straight away on every render in that state,
            // without any further user action.
            if(viewState.credentials?.msisdn?.validationResult== VALID) {
                callCredentialSubmission()
        }
            findViewById<CaptionedSubmission>(R.id.registration_phone_number).isEnabled = viewState.enablePhoneText
            findViewById<CaptionedSubmission>(R.id.registration_email).onlyShowIf(viewState.emailVisible)
            // The email is rendered only while its field is shown, matching onlyShowIf above.
            if (viewState.emailVisible) {
                viewState.credentials?.email?.let {
                    findViewById<CaptionedSubmission>(R.id.registration_email).render(it, findViewById(R.id.submit_credentials_error_messages), R.string.email, preFilled = false)
                }
            }
    }

}
