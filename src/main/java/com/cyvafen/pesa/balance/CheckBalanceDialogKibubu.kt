/*
 * Asks for a PIN, or a biometric check when one is enabled, and then shows the returned balance.
 * User input becomes PIN strings pushed onto a subject, which the presenter reads through
 * checkBalanceKibubuIntentions. The presenter answers with view states, and render switches on
 * their step. The flipper's child 0 holds PIN entry and child 1 the result, so render's goTo
 * indices depend on the layout order checked in onCreate. After every render, API loading and
 * error state are applied, and the user's reactions to errors go back through a second subject.
 */
package com.cyvafen.pesa.balance

import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.Dialog
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.biometric.BiometricDialogUtil
import com.cyvafen.pesa.decrypt
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.balance.KibubuBalancePresenter
import com.cyvafen.pesa.domain.balance.KibubuBalanceView
import com.cyvafen.pesa.domain.balance.KibubuBalanceViewState
import com.cyvafen.pesa.domain.balance.KibubuStep
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.assertLayoutsInCorrectOrder
import com.cyvafen.pesa.goTo
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.main.PinSubmission
import com.cyvafen.pesa.validation.ErrorMessagesView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.check_balance_dialog.*
import kotlinx.android.synthetic.main.dialog.buttons_cancel_and_confirm
import kotlinx.android.synthetic.main.dialog.title

/**
 * Biometric entry is used only when fingerprint or face recognition is enabled and the user is not
 * a merchant. In that case the dialog is built with no confirm or cancel buttons.
 */
class CheckBalanceDialogKibubu(context: Context,
                               private val isBiometricRequired: Boolean = context.fromServices {
                                   ((preferences.retrieveEnableBiometricFingerprint() ||
                                           preferences.retrieveEnableBiometricFaceRecognition()) &&
                                           !preferences.retrieveIsMerchant())
                               }) :
    Dialog(context, R.layout.check_balance_dialog, R.string.check_kibubu_balance,
            dialogButtonsSetup = if (isBiometricRequired) DialogButtonsSetup(ButtonSetup.NONE) else DialogButtonsSetup(ButtonSetup.CONFIRM_AND_CANCEL)),
    RenderingView<KibubuBalanceViewState>, KibubuBalanceView {

    // True only after the result step renders, so a tap on the result view closes the dialog. The
    // PIN step sets it back to false.
    private var dismissOnTouch = false
    private val tag = Tag(Layer.VIEW, this)
    private val presenter = KibubuBalancePresenter(AndroidSchedulers.mainThread(), context.fromServices { CheckBalanceInteractorKibubu(api, getCachedParameters, preferences, context) })
    private val pinSubmissions = PublishSubject.create<String>()
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiErrorDialog = DismissableDialog<ApiErrorReactionDialog>()
    // Stops the same four-digit PIN from being submitted twice. It is cleared each time the PIN
    // step renders again.
    private var isConfirmClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the PIN input to be child 0 and the result child 1, matching goTo(0) and
        // goTo(1) in render.
        flipper.assertLayoutsInCorrectOrder(R.id.pin_input_view, R.id.result)
        // The presenter is attached and its intention streams bound here, before any click or
        // biometric result can push onto the subjects.
        presenter.attachView(this)
        presenter.bindIntentions(this)
        findViewById<Button>(tz.tigo.mfsapp.R.id.cancel).setOnClickListener { dismiss() }
        result.setOnClickListener {
            if (dismissOnTouch) {
                dismiss()
            }
        }
    }

    override fun render(viewState: KibubuBalanceViewState) {
        logDebug(tag.method("render")) { "Rendering state $viewState" }
        when (viewState.currentStep) {
            KibubuStep.DISPLAY_PIN_SUBMISSION -> {

                isConfirmClicked = false
                title.text = context.getText(R.string.check_kibubu_balance)
                flipper.goTo(0)
                error_messages.clearErrors()
                pin_input.render(viewState.pin, error_messages, R.string.pin_in_validation_phrase)
                dialog.setBackgroundDrawable(context.resources.getDrawable(R.drawable.rounded_rectangle))
                dismissOnTouch = false

                // Each render of this step builds a new biometric helper. A successful scan
                // decrypts the value it returns and submits it as the PIN, a failure closes the
                // dialog, and choosing the PIN fallback re-renders the PIN input.
                if (isBiometricRequired) BiometricDialogUtil(
                    context = context,
                    biometricLayout = biometric_pin_layout,
                    defaultPinLayout = pin_input,
                    loading = loading,
                    onBiometricDialogSuccess = {
                        error_messages.clearErrors()
                        pinSubmissions.onNext(it.decrypt())
                    },
                    onBiometricDialogFailure = { dismiss() },
                    onDefaultPin = {
                        error_messages.clearErrors()
                        pin_input.render(viewState.pin, error_messages, R.string.pin_in_validation_phrase)
                    },
                )
            }
            KibubuStep.DISPLAY_RESULT -> {
                flipper.goTo(1)
                // Clearing the title and the background and hiding the buttons leaves only the
                // balance. On this step the dialog closes by touch instead.
                title.text = ""
                balanceTitle.text = context.getString(R.string.your_kibubu_balance_is)
                balance.text = viewState.balance
                dialog.setBackgroundDrawable(null)
                buttons_cancel_and_confirm.hide()
                dismissOnTouch = true
            }
            KibubuStep.BACK_OUT_OF_SCREEN -> dismiss()
            else -> Unit
        }

        // Runs after every step, including BACK_OUT_OF_SCREEN, so the loading view and error
        // dialog follow the state's current API status.
        context.handleApiState(tag, viewState.currentApiState, loading, apiErrorReactionIntentions, dialog = apiErrorDialog)
    }

    override fun onSaveInstanceState(): Bundle {
        // The presenter is detached whenever the dialog's state is saved.
        presenter.detachView()

        return super.onSaveInstanceState()
    }

    override fun onConfirmClicked() {
        // A four-character entry is sent once, until the PIN step renders again. Any other length
        // is sent every time without setting the guard, so a three-character entry can be
        // resubmitted repeatedly.
        if (pin_input.text.length == 4) {
            pin_input.hideKeyboard()
            if (!isConfirmClicked) {
                isConfirmClicked = true
                pinSubmissions.onNext(pin_input.text)
            }
        } else {
            pinSubmissions.onNext(pin_input.text)
        }
    }

    // Both subjects are exposed through hide(), so the presenter can subscribe to them but cannot
    // emit on them.
    override fun checkBalanceKibubuIntentions() = pinSubmissions.hide()!!
    override fun apiErrorReactionIntentions() = apiErrorReactionIntentions.hide()!!
}
