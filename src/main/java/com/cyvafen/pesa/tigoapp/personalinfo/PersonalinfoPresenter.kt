/*
 * Turns the personal info view's intentions into partial view states: dialog requests, PIN, email
 * and language changes, and device deregistrations, along with account information, API states and
 * the device list. It merges these partial states and folds them with scan into one
 * PersonalinfoViewState that is pushed to the view. Form intentions are validated first. Invalid
 * forms reopen their dialog with the validation results, while valid ones call the interactor
 * through concatMap and emit a changed state. The resulting subscription is handed to
 * watchLifecycle.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.settings.DeviceList
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField
import com.cyvafen.pesa.domain.validation.VALID

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import java.util.Locale

/**
 * pinCodeLength and pinCodeMask are only used to build the initial state; initialState is passed
 * to RxPresenter and also seeds the scan, taking precedence over getInitialState().
 */
class PersonalinfoPresenter(scheduler: Scheduler,
                            val interactor: PersonalinfoInteractor,
                            private val pinCodeLength: Int,
                            private val pinCodeMask: Char,
                            private val initialState: PersonalinfoViewState? = null):
    RxPresenter<PersonalinfoView, PersonalinfoViewState>(scheduler, initialState) {
    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * Nothing runs until the merged stream is subscribed at the end; every stream below is only
     * declared before that point.
     */
    override fun bindIntentions(view: PersonalinfoView) {
        val tag = tag.method("bindIntentions")

        val displayDialog: Observable<PartialSettingsViewState> = view.displayDialogIntentions()
                .map { intention ->
                    logDebug(tag) { "Got display dialog intention '${intention.dialog}'" }

                    // Each dialog kind opens with fresh, unvalidated, empty fields, so no earlier
                    // input carries over when a dialog is reopened.
                    when (intention.dialog) {
                        DisplayedDialog.CHANGE_EMAIL ->
                            ChangeEmailDisplayedViewState(
                                    ChangeEmailFormContent(UnvalidatedField(""), UnvalidatedField("")))
                        DisplayedDialog.CHANGE_PIN ->
                            ChangePinDisplayedViewState(ChangePinFormContent(
                                    UnvalidatedField(""), UnvalidatedField(""), UnvalidatedField(""), this::validatePin))
                        DisplayedDialog.CHANGE_LANGUAGE ->
                            ChangeLanguageDisplayedViewState(interactor.supportedLocales, interactor.getLanguage())
                        DisplayedDialog.DEREGISTER_DEVICE -> {
                            // The device to deregister is only carried by the concrete intention
                            // type that goes with DEREGISTER_DEVICE, so the intention is cast to
                            // reach it.
                            val deviceIntention = intention as DisplayDeregisterDeviceIntention
                            DeregisterDeviceViewState(deviceIntention.device, UnvalidatedField(""))
                        }
                        DisplayedDialog.DEREGISTER_ALL ->
                            DeregisterAllDevicesViewState(UnvalidatedField(""))
                        DisplayedDialog.INFO_DEVICE -> {
                            val infoDeviceIntention = intention as DisplayInfoDeviceIntention
                            InfoDeviceDisplayedViewState(infoDeviceIntention.device)
                        }
                        // The view is not meant to send this kind; it is logged and mapped to HIDE
                        // so the stream keeps running.
                        DisplayedDialog.PIN_CHANGED_SUCCESSFULLY -> {
                            logError(tag) { "Implementation error! Received $intention from view which should " +
                                    "never happen. This intention is only sent by presenter after success pin change." +
                                    "View itself should not send it" }
                            DialogDisplayedViewState.HIDE
                        }
                    }
                }

        // Once the view reports that the PIN success message was consumed, the dialog is hidden.
        val pinChangeSuccess = view.pinChangeSuccessConsumed().map { DialogDisplayedViewState.HIDE }

        // Each submission builds a form from the raw entries and validates it before it is split
        // into the valid and invalid paths below.
        val changePinForm = view.changePinIntentions().map {
            ChangePinFormContent(
                    UnvalidatedField(it.oldPin),
                    UnvalidatedField(it.newPin),
                    UnvalidatedField(it.repeatedPin),
                    this::validatePin).validate()
        }

        // Last entered email, used to validate the repeated email and to report the changed value
        var newEmail = ""
        val changeEmailForm = view.changeEmailIntentions().map {
            // Stored before the form is built so that the repeated-email validator compares
            // against this submission's new email.
            newEmail = it.newEmail
            ChangeEmailFormContent(
                    ValidatedField.validatedBy(it.newEmail, interactor::validateEmail),
                    ValidatedField.validatedBy(it.repeatedEmail, { repeatedEmail -> interactor.validateRepeatedEmail(
                            newEmail, repeatedEmail) })
            )
        }

        // Both filters subscribe to changeEmailForm separately, so its map runs once per
        // subscriber for each intention.
        val changeEmailInvalid = changeEmailForm.filter { !it.isValid }.map { ChangeEmailDisplayedViewState(it) }
        val changeEmailSuccess = changeEmailForm.filter { it.isValid }
                .concatMap { interactor.changeEmail(it.newEmail.content) }
                .map { FieldChangedViewState(newEmail, ChangeableField.EMAIL) }

        val changePinInvalid = changePinForm.filter { !it.isValid }.map { ChangePinDisplayedViewState(it) }
        // concatMap runs PIN changes one after another in submission order, and each success
        // clears the field state through FieldChangedViewState.
        val changePinSuccess = changePinForm.filter { it.isValid }
                .concatMap { interactor.changePin(it.oldPin.content, it.newPin.content, it.newPin.content) }
                .map { FieldChangedViewState(field = ChangeableField.PIN) }

        val changeLanguage =
                view.changeLanguageIntentions()
                        .concatMap { interactor.changeLanguage(it.newLanguage) }
                        .map {
                            // The language is read back after the change; when it is null, the
                            // selection dialog is shown again instead of the new language.
                            val language = interactor.getLanguage()
                            if(language != null)
                                DisplayNewLanguage(language)
                            else {
                                val ret = ChangeLanguageDisplayedViewState(
                                        interactor.supportedLocales, interactor.getLanguage())
                                logError(tag) { "Implementation error! After language change, language is null." +
                                        " User will be prompted to select language again" }
                                ret
                            }
                        }

        val accountInformation =
                interactor.getAccountInformation()
                        .doOnNext { logDebug(tag) { "Got account information '$it'" } }
                        .map {
                            // A null mResponse yields a state in which every field is null.
                            AccountInformationViewState(
                                    it.mResponse?.MSISDN,
                                    it.mResponse?.fullName,
                                    it.mResponse?.DOB,
                                    it.mResponse?.registerDate,
                                    it.mResponse?.registerStatus,
                                    it.mResponse?.customerType,
                                    it.mResponse?.EMAIL,
                                    it.mResponse?.PUK,
                                    it.mResponse?.registerIcon) }

        // The view's reactions to API errors go to the interactor, and the interactor's API states
        // come back as DisplayApiState.
        interactor.subscribeToApiErrorReactions(view.apiErrorReactionIntentions())
        val apiStates = interactor.apiStates.doOnNext { logDebug(tag) { "Got api state $it" } }
                .map { DisplayApiState(it) }

        val deregisterDeviceForm =
                view.deregisterDeviceIntentions().map {
                    // Pairs the validated PIN with its device so that both sides of the split can
                    // destructure them.
                    ValidatedField.validatedBy(it.pin, interactor::validatePin) to it.device }

        val deregisterDeviceInvalid =
                deregisterDeviceForm
                        .filter { (pin, device) ->  pin.validationResult != VALID }.map { DeregisterDeviceViewState(it.second, it.first) }
        // After a successful deregistration, the full device list is fetched again and replaces
        // the displayed list.
        val deregisterDeviceSuccess =
                deregisterDeviceForm.filter { (pin, device) ->  pin.validationResult == VALID}
                        .concatMap { (pin, device) -> interactor.deregisterDevice(device, pin.content) }
                        .concatMap { interactor.getDevices() }
                        .map { DevicesListChangedViewState(it) }

        val deregisterAllForm =
                view.deregisterAllDevicesIntentions().map { ValidatedField.validatedBy(it.pin, interactor::validatePin) }
        val deregisterAllInvalid =
                deregisterAllForm.filter { it.validationResult != VALID }
                        .map { DeregisterAllDevicesViewState(it) }
        val deregisterAllSuccess =
                deregisterAllForm
                        .filter { it.validationResult == VALID }
                        .concatMap { interactor.deregisterAllDevices(it.content) }
                        .map { AllDevicesDeregistered() }

        // Merging sets no priority; partial states interleave in arrival order. After observeOn,
        // both scan and pushState run on the io scheduler.
        val merged = displayDialog
                .mergeWith(accountInformation)
                .mergeWith(deregisterDeviceSuccess)
                .mergeWith(deregisterDeviceInvalid)
                .mergeWith(deregisterAllInvalid)
                .mergeWith(deregisterAllSuccess)
                .mergeWith(changePinSuccess)
                .mergeWith(changePinInvalid)
                .mergeWith(changeLanguage)
                .mergeWith(changeEmailSuccess)
                .mergeWith(changeEmailInvalid)
                .mergeWith(pinChangeSuccess)
                .mergeWith(apiStates)
                .mergeWith(interactor.getDevices().map { DevicesListChangedViewState(it) })
                .observeOn(Schedulers.io())

        // scan emits its seed first, so the view gets the initial state at once, and then each
        // partial state is folded in through plus.
        val disposable = merged
                .scan(initialState ?: getInitialState(), { fullState, partialState -> fullState.plus(partialState) })
                .subscribe(this::pushState)

        watchLifecycle(disposable)
    }

    /**
     * The repeat PIN is checked against the new PIN's raw content. For example, new "1234" and
     * repeat "1243" call validateRepeatedPin("1234", "1243").
     */
    private fun validatePin(validatable: ChangePinFormContent): ChangePinFormContent =
        ChangePinFormContent(
                validatable.oldPin.validatedBy(interactor::validatePin),
                validatable.newPin.validatedBy(interactor::validatePin),
                validatable.repeatPin.validatedBy { value -> interactor.validateRepeatedPin(
                        validatable.newPin.content,
                        value)
                })

    /**
     * Used only when the constructor received no initialState.
     */
    private fun getInitialState(): PersonalinfoViewState {
        var locale = interactor.getLanguage()
        var dialogToDisplay: DialogDisplayedViewState? = null

        // With no stored language, the device default locale is shown and the language selection
        // dialog opens at start-up.
        if (locale == null) {
            locale = Locale.getDefault()
            dialogToDisplay = ChangeLanguageDisplayedViewState(interactor.supportedLocales)
        }

        return PersonalinfoViewState(
                interactor.getEmail(),
                locale ?: Locale.getDefault(),
                pinCodeMask,
                pinCodeLength,
                deviceList = DeviceList(emptyList()),
                dialogDisplayedViewState = dialogToDisplay
        )
    }
}
