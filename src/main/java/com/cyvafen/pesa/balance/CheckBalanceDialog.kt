/*
 * Runs a PIN-then-balance dialog in a presenter/view loop. The PIN, typed or supplied by biometric
 * unlock, is pushed into a subject that the presenter reads through checkBalanceIntentions. The
 * presenter answers with BalanceViewState values, and render uses them to flip between the PIN
 * page (child 0) and the result page (child 1), or to close the dialog. The presenter is attached
 * in onCreate and detached in onSaveInstanceState. After every render the API loading and error
 * state goes to handleApiState, and the error reactions the user picks return through a second
 * subject.
 */
package com.cyvafen.pesa.balance

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.assertLayoutsInCorrectOrder
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.balance.BalancePresenter
import com.cyvafen.pesa.domain.balance.BalanceView
import com.cyvafen.pesa.domain.balance.BalanceViewState
import com.cyvafen.pesa.domain.balance.Step
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class CheckBalanceDialog(
    context: Context,
    // Biometric login replaces the confirm/cancel buttons for non-merchant users who enabled it
    private val isBiometricRequired: Boolean = context.fromServices {
        (preferences.retrieveEnableBiometricFingerprint() ||
                preferences.retrieveEnableBiometricFaceRecognition())
                && !preferences.retrieveIsMerchant()
    }
) : Dialog(
    context,
    R.layout.check_balance_dialog,
    R.string.check_balance,
    dialogButtonsSetup = if (isBiometricRequired) DialogButtonsSetup(ButtonSetup.NONE) else DialogButtonsSetup(ButtonSetup.CONFIRM_AND_CANCEL)
), RenderingView<BalanceViewState>, BalanceView {

    private val tag = Tag(Layer.VIEW, this)

    // Carries PIN strings to the presenter, both typed ones from onConfirmClicked and decrypted
    // ones from the biometric callback.
    private val pinSubmissions = PublishSubject.create<String>()
    // handleApiState pushes the user's chosen error reactions into this subject, and the presenter
    // reads them through apiErrorReactionIntentions.
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiErrorDialog = DismissableDialog<ApiErrorReactionDialog>()

    // The presenter gets the main-thread scheduler and an interactor built from the app's
    // services, which are api, cached parameters and preferences.
    private val presenter = BalancePresenter(
        AndroidSchedulers.mainThread(),
        context.fromServices { CheckBalanceInteractor(api, getCachedParameters, preferences, context) }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val flipper = findViewById<ViewFlipper>(R.id.flipper)
        // render switches pages by index with goTo(0) and goTo(1), so the PIN view must be the
        // first child of the flipper and the result must be the second.
        flipper.assertLayoutsInCorrectOrder(R.id.pin_input_view, R.id.result)

        // The view is attached first, and then its intention streams are bound.
        presenter.attachView(this)
        presenter.bindIntentions(this)

        findViewById<Button>(tz.tigo.mfsapp.R.id.cancel).setOnClickListener { dismiss() }
        // A tap on the result closes the dialog only after DISPLAY_RESULT has set dismissOnTouch
        // to true. On the PIN page the tap is ignored.
        findViewById<View>(R.id.result).setOnClickListener { if (dismissOnTouch) dismiss() }
    }

    private var dismissOnTouch = false

    override fun render(viewState: BalanceViewState) {
        logDebug(tag.method("render")) { "Rendering state $viewState" }
        when (viewState.currentStep) {
            Step.DISPLAY_PIN_SUBMISSION -> {
                // Clears the one-shot guard used by onConfirmClicked so that a valid PIN can be
                // submitted again each time this step is rendered.
                isConfirmClicked = false
                findViewById<TextView>(R.id.title).text = context.getText(R.string.check_balance)
               val flipper = findViewById<ViewFlipper>(R.id.flipper)
                flipper.goTo(0)

                findViewById<ErrorMessagesView>(R.id.error_messages).clearErrors()

                findViewById<PinSubmission>(R.id.pin_input).render(
                    viewState.pin,
                    findViewById(R.id.error_messages),
                    R.string.pin_in_validation_phrase
                )
                // The PIN page gets a rounded background, and the result step clears it to null.
                findViewById<LinearLayout>(R.id.dialog).setBackgroundDrawable(context.resources.getDrawable(R.drawable.rounded_rectangle))

                // Biometric unlock is offered only when biometric login is required, which matches
                // the constructor setting that hides the buttons.
                if (isBiometricRequired) {
                    // A new helper is created on every render of this step. Its callbacks do three
                    // things: decrypt and emit the PIN, close the dialog, and redraw the PIN input
                    // with its errors cleared.
                    BiometricDialogUtil(
                        context,
                        findViewById(R.id.biometric_pin_layout),
                        findViewById(R.id.pin_input),
                        findViewById(R.id.loading),
                        { pin ->
                            findViewById<ErrorMessagesView>(R.id.error_messages).clearErrors()
                            // This path skips both the length check and the isConfirmClicked guard
                            // in onConfirmClicked.
                            pinSubmissions.onNext(pin.decrypt())
                        },
                        { dismiss() },
                        {
                            findViewById<ErrorMessagesView>(R.id.error_messages).clearErrors()
                            findViewById<PinSubmission>(R.id.pin_input).render(
                                viewState.pin,
                                findViewById(R.id.error_messages),
                                R.string.pin_in_validation_phrase
                            )
                        }
                    )
                }
                dismissOnTouch = false
            }
            Step.DISPLAY_RESULT -> {
                findViewById<ViewFlipper>(R.id.flipper).goTo(1)
                findViewById<TextView>(R.id.title).text = ""
                findViewById<TextView>(R.id.balance).text = viewState.balance
                findViewById<LinearLayout>(R.id.dialog).setBackgroundDrawable(null)
                // The result page has no buttons; it is closed by tapping the result view.
                findViewById<View>(R.id.buttons_cancel_and_confirm).hide()
                dismissOnTouch = true
            }
            Step.BACK_OUT_OF_SCREEN -> {
                // If the cached gift-box redeem flag is set, the main activity navigates to root 0
                // before the dialog closes. Otherwise the dialog only closes.
                if(context.fromServices { getCachedIsGiftBoxRedeemOffer }) {
                    context.inMainActivity {
                        navigator.goToRoot(0)
                    }
                    dismiss()

                } else {
                    dismiss()
                }
            }
        }
        // This runs after every step, BACK_OUT_OF_SCREEN included, so the loading view and error
        // dialog always follow the current API state.
        context.handleApiState(
            tag,
            viewState.currentApiState,
            findViewById(R.id.loading),
            apiErrorReactionIntentions,
            dialog = apiErrorDialog
        )
    }

    override fun onSaveInstanceState(): Bundle {
        // Detaches the presenter when instance state is saved; it is attached again only in
        // onCreate.
        presenter.detachView()
        return super.onSaveInstanceState()
    }

    private var isConfirmClicked: Boolean = false

    override fun onConfirmClicked() {

        // A 4-character PIN such as "1234" hides the keyboard and is emitted only once, so later
        // clicks are ignored until render resets the flag. A PIN of any other length, such as
        // "12", is emitted on every click without the guard.
        if (findViewById<PinSubmission>(R.id.pin_input).text.length == 4) {
            findViewById<PinSubmission>(R.id.pin_input).hideKeyboard()
            if (!isConfirmClicked) {
                isConfirmClicked = true
                pinSubmissions.onNext(findViewById<PinSubmission>(R.id.pin_input).text)

            }
        } else {
            pinSubmissions.onNext(findViewById<PinSubmission>(R.id.pin_input).text)

        }

    }

    // hide() exposes the subject only as an Observable, so the presenter can read PINs but cannot
    // push into the subject.
    override fun checkBalanceIntentions(): Observable<String> = pinSubmissions.hide()

    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()

}
