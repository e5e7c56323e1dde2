/*
 * Presents the personal-info screen by turning view intentions into partial states and folding
 * them into one PersonalinfoViewState. Dialog requests, PIN-change submissions, success
 * acknowledgements and interactor API states are each mapped to partial states, merged, moved to
 * the io scheduler and accumulated with scan. The starting state is either the supplied one or one
 * built from the interactor. Submitted PIN forms are checked through validatePin: invalid forms
 * reopen the dialog with their results, and valid ones call interactor.changePin in order.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.settings.DeviceItem
import com.cyvafen.pesa.domain.settings.DeviceList
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * When initialState is given, it replaces getInitialState as the scan seed; pinCodeLength and
 * pinCodeMask are only copied into a freshly built state.
 */
class MerchantPersonalinfoPresenter(
        scheduler: Scheduler,
        private val interactor: PersonalinfoInteractor,
        private val pinCodeLength: Int,
        private val pinCodeMask: Char,
        private val initialState: PersonalinfoViewState? = null
) : RxPresenter<PersonalinfoView, PersonalinfoViewState>(scheduler, initialState) {

    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: PersonalinfoView) {

        val tag = tag.method("bindIntentions")

        // Use intention of a displaying dialog
        // In order to display a dialog we need to push some information to view
        // state so the view will know which has to display
        val dialogDisplaysIntention = view.displayDialogIntentions()
                .map { intention ->
                    logDebug(tag) { "Got display dialog intention '${intention.dialog}'" }
                    // Only CHANGE_PIN opens a dialog; PIN_CHANGED_SUCCESSFULLY arriving from the
                    // view is logged as an error, and it and every other value hide the dialog.
                    when (intention.dialog) {
                        DisplayedDialog.CHANGE_PIN -> {
                            // Three empty, unvalidated fields give a blank form whose validator is
                            // validatePin.
                            val form = ChangePinFormContent(UnvalidatedField(""),
                                    UnvalidatedField(""),
                                    UnvalidatedField(""),
                                    this::validatePin)
                            ChangePinDisplayedViewState(form)
                        }
                        DisplayedDialog.PIN_CHANGED_SUCCESSFULLY -> {
                            logError(tag) { "Implementation error! Received $intention from view which should never happen. This intention is only sent by presenter after success pin change.View itself should not send it" }
                            DialogDisplayedViewState.HIDE
                        }
                        else -> DialogDisplayedViewState.HIDE
                    }
                }

        // In case if view has consumed pin changed successfully
        // the dialog gets hidden
        val pinChangedIntention = view.pinChangeSuccessConsumed().map { DialogDisplayedViewState.HIDE }

        // Change pin. We're invoking api method for a validated form.
        // Success api response will be converted to FieldChangedViewState
        // change pin intention needs to be validated first
        val changePinInfoIntentions = view.changePinIntentions()
                .map { changePinIntention ->
                    val oldPin = changePinIntention.oldPin
                    val newPin = changePinIntention.newPin
                    val repeatedPin = changePinIntention.repeatedPin
                    // The form is rebuilt from the raw text on each submission, so earlier
                    // validation results never carry over.
                    ChangePinFormContent(UnvalidatedField(oldPin),
                            UnvalidatedField(newPin),
                            UnvalidatedField(repeatedPin),
                            this::validatePin)
                            .validate()
                }
        // changePinInfoIntentions is subscribed twice, so the map and validate run once per
        // branch; the two filters split the same forms into invalid and valid paths.
        val invalidPinChangeDisplayingViewState = changePinInfoIntentions
                .filter { form -> !form.isValid() }
                .map { form -> ChangePinDisplayedViewState(form) }
        // concatMap queues submissions so each changePin call finishes before the next starts, and
        // each response becomes a PIN FieldChangedViewState; content!! relies on valid forms
        // having text.
        val changeInfoSuccessViewStates = changePinInfoIntentions
                .filter { form -> form.isValid() }
                .concatMap { form ->
                    interactor.changePin(oldPin = form.oldPin.content!!,
                            newPin = form.newPin.content!!,
                            repeatedPin = form.newPin.content!!)
                }
                .map { FieldChangedViewState(field = ChangeableField.PIN) }

        // API error reactions go straight to the interactor and never reach the state stream.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())

        // we'll display all apis being fired for the intention
        // so user could know which task has been launched
        val displayApiStateIntention = interactor.apiStates
                .doOnNext { apiState -> logDebug(tag) { "Got api state $apiState" } }
                .map(::DisplayApiState)

        // After observeOn, scan and pushState run on the io scheduler, not the caller's scheduler.
        val intention = dialogDisplaysIntention
                .mergeWith(changeInfoSuccessViewStates)
                .mergeWith(invalidPinChangeDisplayingViewState)
                .mergeWith(pinChangedIntention)
                .mergeWith(displayApiStateIntention)
                // all intentions run on io scheduler
                .observeOn(Schedulers.io())
        // Each partial state is added to the running total; for example, CHANGE_PIN then an API
        // state yields the seed with the dialog set and then with the API state added, and both
        // results are pushed.
        val stream = intention
                .scan(initialState ?: getInitialState()) { totalState: PersonalinfoViewState, partialState: PartialSettingsViewState ->
                    totalState.plus(partialState)
                }
                .subscribe(::pushState)
        // The subscription is handed over so it is disposed with the view lifecycle.
        watchLifecycle(stream)
    }

    /**
     * The old and new PINs are validated alone, while the repeated PIN is checked against the new
     * PIN's text; the returned form is built without a validator.
     */
    private fun validatePin(form: ChangePinFormContent): ChangePinFormContent {
        val oldPin = form.oldPin.validatedBy(interactor::validatePin)
        val newPin = form.newPin.validatedBy(interactor::validatePin)
        val repeatedPin = form.repeatPin.validatedBy { repeatedPin -> interactor.validateRepeatedPin(form.newPin.content!!, repeatedPin) }
        return ChangePinFormContent(oldPin, newPin, repeatedPin)
    }

    private fun getInitialState(): PersonalinfoViewState {
        // No dialog is shown unless the interactor has no stored language.
        var maybeFormDisplayedViewState: DialogDisplayedViewState? = null
        var language = interactor.language
        if (language == null) {
            language = Locale.getDefault()
            // A missing language falls back to the device default and opens a language picker
            // listing the supported locales.
            maybeFormDisplayedViewState = ChangeLanguageDisplayedViewState(supportedLocales = interactor.supportedLocales)
        }
        // The device list always starts empty here.
        val devices = emptyList<DeviceItem>()

        return PersonalinfoViewState(
                email = interactor.email,
                locale = language ?: Locale.getDefault(),
                pinCodeMask = pinCodeMask,
                pinCodeLength = pinCodeLength,
                dialog = maybeFormDisplayedViewState,
                devices = DeviceList(devices)
        )
    }
}
