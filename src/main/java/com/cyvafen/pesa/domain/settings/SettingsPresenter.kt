/*
 * Turns the settings screen's intention streams into partial view states and folds them into one
 * SettingsViewState that is pushed to the view. PIN and email input is validated first. Invalid
 * input reopens its dialog with the field results, and only valid input reaches the interactor.
 * The per-intention streams are merged with the interactor's account information, API states and
 * device list, then moved to the io scheduler and accumulated by scan. The result is handed to
 * watchLifecycle. The state starts from the constructor's initialState or, when that is null, from
 * getInitialState.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.VALID
import com.cyvafen.pesa.domain.validation.ValidatedField

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import java.util.Locale

/**
 * initialState is used twice: it is passed to RxPresenter, and it seeds the scan in
 * bindIntentions, where a null value makes getInitialState build the starting state.
 */
class SettingsPresenter(
        scheduler: Scheduler,
        internal val interactor: SettingsInteractor,
        private val pinCodeLength: Int,
        private val pinCodeMask: Char,
        private val initialState: SettingsViewState? = null
) : RxPresenter<SettingsView, SettingsViewState>(scheduler, initialState) {

    /**
     * Labels every log line written from this presenter with the presenter layer and this
     * instance.
     */
    private val tag = Tag(Layer.PRESENTER, this)

    override fun bindIntentions(view: SettingsView) {
        val method = tag.method("bindIntentions")

        // region dialogs
        val displayDialogStateChange = view.displayDialogIntentions().map<PartialSettingsViewState> {
            logDebug(method) { "Got display dialog intention '${it.dialog}'" }

            // Each dialog opened here starts from blank fields: for example, CHANGE_PIN yields
            // three empty unvalidated PIN fields, so no error shows until the user submits.
            when (it.dialog) {
                DisplayedDialog.CHANGE_EMAIL -> ChangeEmailDisplayedViewState(
                        ChangeEmailFormContent(
                                newEmail = UnvalidatedField(""),
                                repeatEmail = UnvalidatedField("")
                        )
                )

                DisplayedDialog.CHANGE_LANGUAGE -> ChangeLanguageDisplayedViewState(interactor.supportedLocales, interactor.language)

                DisplayedDialog.CHANGE_PIN -> ChangePinDisplayedViewState(
                        ChangePinFormContent(
                                oldPin = UnvalidatedField(""),
                                newPin = UnvalidatedField(""),
                                repeatPin = UnvalidatedField(""),
                                validate = ::validatePin
                        )
                )

                // Precondition: an intention carrying DEREGISTER_DEVICE or INFO_DEVICE must be the
                // matching intention subtype, since the cast throws otherwise and ends this stream
                // with an error.
                DisplayedDialog.DEREGISTER_DEVICE ->
                    DeregisterDeviceViewState(
                            (it as DisplayDeregisterDeviceIntention).device,
                            pin = UnvalidatedField("")
                    )

                DisplayedDialog.DEREGISTER_ALL -> DeregisterAllDevicesViewState(UnvalidatedField(""))

                DisplayedDialog.INFO_DEVICE -> InfoDeviceDisplayedViewState((it as DisplayInfoDeviceIntention).device)

                // The view is not expected to request this dialog, so the request is logged and
                // the dialog is hidden instead.
                DisplayedDialog.PIN_CHANGED_SUCCESSFULLY -> {
                    logError(method) {
                        "Implementation error! Received $it from view which should never happen. This intention is only sent by presenter after success pin change." +
                                "View itself should not send it"
                    }
                    DialogDisplayedViewState.HIDE
                }
            }
        }

        // Once the view reports that the PIN-change success has been consumed, any open dialog is
        // closed.
        val hideDialogsAfterSuccessPinIntention = view.pinChangeSuccessConsumed().map { DialogDisplayedViewState.HIDE }
        // endregion


        // region deregistering device logic
        // Split deregister device intentions into valid and invalid which require processing and another state change (to show errors)
        val deregisterDeviceIntentions = view.deregisterDeviceIntentions().map {
            // The PIN is validated at once and kept paired with its device, so both branches below
            // still know which device the intention was for.
            ValidatedField.validatedBy(it.pin, interactor::validatePin) to it.device
        }
        // The two filters are exact complements, so each validated intention goes down exactly one
        // branch.
        val invalidDeregisterDeviceIntentions = deregisterDeviceIntentions.filter { it.first.validationResult != VALID }
        val validDeregisterDeviceIntentions = deregisterDeviceIntentions.filter { it.first.validationResult == VALID }

        // Invalid PINs reopen the dialog for the same device, with the validation result inside
        // the PIN field. Valid ones go to deregisterDevice one at a time in arrival order, via
        // concatMap. Each result then triggers a fresh getDevices call, whose list replaces the
        // displayed one.
        val deregisterDeviceViewState = invalidDeregisterDeviceIntentions.map { DeregisterDeviceViewState(it.second, pin = it.first) }
        // endregion


        // region deregister device processing
        // If pin is valid, deregister device process should start
        val deregisterDeviceProcessing = validDeregisterDeviceIntentions
                .concatMap { interactor.deregisterDevice(it.second, it.first.content) }
                .concatMap { interactor.getDevices() }
                .map { DevicesListChangedViewState(it) }
        // endregion


        // region deregister all devices logic
        // Like above, intentions for deregister all devices are first split in to invalid or valid variants
        // Those that are invalid require further processing and another DisplayDialog state
        // because pin is being validated instantly
        val deregisterAllIntentions = view.deregisterAllDevicesIntentions()
                .map { ValidatedField.validatedBy(it.pin, interactor::validatePin) }
        val invalidRegisterAllIntentions = deregisterAllIntentions.filter { it.validationResult != VALID }
        val validRegisterAllIntentions = deregisterAllIntentions.filter { it.validationResult == VALID }

        // Invalid PINs reopen the deregister-all dialog showing the error. Valid PINs call
        // deregisterAllDevices in order, and each emission of that call becomes an
        // AllDevicesDeregistered state.
        val deregisterAllDevicesViewState = invalidRegisterAllIntentions.map { DeregisterAllDevicesViewState(it) }
        // endregion


        // region deregister all devices processing
        val deregisterAllDevicesProcess = validRegisterAllIntentions
                .concatMap { interactor.deregisterAllDevices(it.content) }
                .map { AllDevicesDeregistered() }
        // endregion


        // region change pin logic
        // For changing pin process, valid and invalid changePinIntentions will be split like the deregisterAll/Device cases
        val pinChangeIntentions = view.changePinIntentions().map {
            // The form is given validatePin as its validation function, the same one attached to
            // the blank form when the dialog opens, so submitted and opened forms are checked
            // alike.
            ChangePinFormContent(
                    oldPin = UnvalidatedField(it.oldPin),
                    newPin = UnvalidatedField(it.newPin),
                    repeatPin = UnvalidatedField(it.repeatedPin),
                    validate = ::validatePin
            ).validate()
        }
        val invalidPinChangeIntentions = pinChangeIntentions.filter { !it.isValid }
        val validPinChangeIntentions = pinChangeIntentions.filter { it.isValid }

        // Invalid forms reopen the PIN dialog with the per-field results. Valid forms call
        // changePin one at a time, and each emission is reported as a changed PIN field.
        val pinChangeInvalidityDisplayedState = invalidPinChangeIntentions.map { ChangePinDisplayedViewState(it) }
        // endregion


        // region change pin processing
        // Process valid pin change
        val pinChangeValidityState = validPinChangeIntentions.concatMap {
            interactor.changePin(oldPin = it.oldPin.content,
                    newPin = it.newPin.content,
                    repeatedPin = it.newPin.content)
        }.map { FieldChangedViewState(field = ChangeableField.PIN) }
        // endregion


        // region change email logic
        // Similar as above, email change will first be split in to two groups (same logic applies here)
        val changeEmailIntentions = view.changeEmailIntentions().map {
            // The value is copied to a local because inside the next lambda `it` means the
            // repeated email, which is compared against this new one.
            val newEmail = it.newEmail
            ChangeEmailFormContent(
                    ValidatedField.validatedBy(it.newEmail, interactor::validateEmail),
                    ValidatedField.validatedBy(it.repeatedEmail) { interactor.validateRepeatedEmail(newEmail, it) }
            )
        }
        val invalidChangeEmailFormContentIntentions = changeEmailIntentions.filter { !it.isValid }
        val validChangeEmailIntentions = changeEmailIntentions.filter { it.isValid }

        // Valid emails are passed to changeEmail as a side effect only, and whatever that call
        // returns is ignored. The changed-email state carrying the new address is emitted without
        // waiting for it.
        val emailChangeInvalidStateChange = invalidChangeEmailFormContentIntentions.map { ChangeEmailDisplayedViewState(it) }
        // endregion


        // region change email processing
        // Process valid change email with a simple call to interactor
        val emailChangeValidStateChange = validChangeEmailIntentions
                .doOnNext { interactor.changeEmail(it.newEmail.content) }
                .map { FieldChangedViewState(value = it.newEmail.content, field = ChangeableField.EMAIL) }
        // endregion


        // region change language logic
        // After the language change, show the new language or ask for it again if none is set
        val changeLanguageForUserState = view.changeLanguageIntentions().concatMap {
            // Language changes are applied in order. After each emission, interactor.language is
            // read again rather than taken from the intention.
            interactor.changeLanguage(it.newLanguage)
        }.map {

            when (val language = interactor.language) {
                // With no language set after the change, the language picker is shown again so the
                // user must choose.
                null -> {
                    ChangeLanguageDisplayedViewState(interactor.supportedLocales, interactor.language).also {
                        logError(method) { "Implementation error! After language change, language is null. User will be prompted to select language again" }
                    }
                }

                else -> {
                    DisplayNewLanguage(language)
                }
            }
        }
        // endregion


        // region user account information logic
        // Receive updates about account information and send them to view
        val userAccountInfoReceived = interactor.getAccountInformation().doOnNext { logDebug(method) { "Got account information '$it'" } }.map {
            // Only name, MSISDN and registration date are forwarded to the view.
            AccountInformationViewState(
                    fullName = it.fullName,
                    msisdn = it.msisdn,
                    registrationDate = it.registrationDate)
        }
        // endregion


        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())
        // The view's API-error reactions are handed to the interactor before API states are mapped
        // for display.
        val displayApiStatesState = interactor.getApiStates().doOnNext { logDebug(method) { "Got api state $it" } }.map { DisplayApiState(it) }


        // Merging interleaves the streams in arrival order; their order in this chain does not
        // rank them. Scan emits the seed first, so the view gets a full state immediately. Each
        // partial state is then added to the last full state. For example, seed plus
        // ChangePinDisplayedViewState shows the PIN dialog, and a later HIDE closes it.
        val state = displayDialogStateChange
                .mergeWith(userAccountInfoReceived)

                .mergeWith(deregisterDeviceProcessing)
                .mergeWith(deregisterDeviceViewState)

                .mergeWith(deregisterAllDevicesViewState)
                .mergeWith(deregisterAllDevicesProcess)

                .mergeWith(pinChangeValidityState)
                .mergeWith(pinChangeInvalidityDisplayedState)

                .mergeWith(changeLanguageForUserState)

                .mergeWith(emailChangeValidStateChange)
                .mergeWith(emailChangeInvalidStateChange)

                .mergeWith(hideDialogsAfterSuccessPinIntention)

                .mergeWith(displayApiStatesState)
                .mergeWith(interactor.getDevices().map { DevicesListChangedViewState(it) })


                .observeOn(Schedulers.io())
                .scan(initialState ?: getInitialState()) { fullState, partialState -> fullState + partialState }
                .subscribe {
                    pushState(it)
                }

        // The subscription is passed to watchLifecycle rather than kept here.
        watchLifecycle(state)
    }

    /**
     * Old and new PIN are each checked on their own. The repeated PIN is checked against the new
     * PIN's content, so it can fail even when it is well-formed.
     */
    private fun validatePin(validatable: ChangePinFormContent): ChangePinFormContent {
        return ChangePinFormContent(
                oldPin = validatable.oldPin.validatedBy(interactor::validatePin),
                newPin = validatable.newPin.validatedBy(interactor::validatePin),
                repeatPin = validatable.repeatPin.validatedBy { interactor.validateRepeatedPin(validatable.newPin.content, it) }
        )
    }

    private fun getInitialState(): SettingsViewState {

        var initialDialog: DialogDisplayedViewState? = null
        // The also block runs only when the interactor has no language. In that case the device's
        // default locale is used and the language picker is opened from the start.
        val locale = interactor.language ?: Locale.getDefault().also {
            initialDialog = ChangeLanguageDisplayedViewState(interactor.supportedLocales)
        }


        // The device list starts empty and is filled when interactor.getDevices first emits.
        return SettingsViewState(
                email = interactor.email,
                language = locale,
                pinMask = pinCodeMask,
                pinLength = pinCodeLength,
                dialogDisplayedViewState = initialDialog,
                deviceList = DeviceList(emptyList())
        )
    }


}
