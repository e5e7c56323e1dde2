/*
 * Holds the immutable state of the personal information screen and folds partial updates into it
 * through the plus operator, each branch returning a copy with only the affected fields replaced.
 * Callers combine the current state with each PartialSettingsViewState in turn, so arrival order
 * decides the result: a later DisplayApiState, for example, hides any open dialog except the PIN
 * success message.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.settings.DeviceList
import java.util.Locale

data class PersonalinfoViewState(
    val email: String,
    val language: Locale,
    private val pinMask: Char,
    private val pinLength: Int,
    val fullName: String? = null,
    val msisdn: String? = null,
    val registrationDate: String? = null,
    val dob: String? = null,
    val registrationStatus: String? = null,
    val CustomerType: String? = null,
    val dialogDisplayedViewState: DialogDisplayedViewState? = null,
    val EMAIL: String? = null,
    val PUK: String? = null,
    val RegisterIcon: Boolean? = null,
    val deviceList: DeviceList,
    private val apiState: ApiState = IDLE
) : ApiAwareViewState {

    override val currentApiState: ApiState get() = apiState

    /**
     * The real PIN is never held here; the mask character is repeated pinLength times, so '*' with
     * a length of 4 gives "****", and a length of 0 gives an empty string.
     */
    val pin: String get() = pinMask.toString().repeat(pinLength)

    /**
     * The when is used as an expression with no else branch, so it must cover every partial state
     * type, and a new type needs its own branch here.
     */
    operator fun plus(partialState: PartialSettingsViewState) = when (partialState) {
        is DevicesListChangedViewState -> copy(deviceList = partialState.deviceList)
        is DialogDisplayedViewState -> copy(dialogDisplayedViewState = partialState)
        is FieldChangedViewState -> when (partialState.field) {
            // Saving a new email closes the dialog and stores the value in EMAIL, leaving the
            // email constructor field as it was.
            ChangeableField.EMAIL -> copy(dialogDisplayedViewState = DialogDisplayedViewState.HIDE, EMAIL = partialState.value)
            // A PIN change stores no value; it only swaps the dialog for the success message.
            ChangeableField.PIN -> copy(dialogDisplayedViewState = DialogDisplayedViewState(DisplayedDialog.PIN_CHANGED_SUCCESSFULLY))
        }
        is AccountInformationViewState -> copy(
            fullName = partialState.fullName,
            msisdn = partialState.msisdn,
            registrationDate = partialState.registrationDate,
            dob = partialState.dob,
            registrationStatus = partialState.registrationStatus,
            CustomerType = partialState.CustomerType,
            EMAIL = partialState.EMAIL,
            PUK = partialState.PUK,
            RegisterIcon = partialState.RegisterIcon
        )
        is DisplayApiState -> copy(
            dialogDisplayedViewState =
            if (dialogDisplayedViewState?.dialog == DisplayedDialog.PIN_CHANGED_SUCCESSFULLY)
                dialogDisplayedViewState
            else DialogDisplayedViewState.HIDE,
            apiState = partialState.apiState
        )
        is AllDevicesDeregistered -> copy(dialogDisplayedViewState = DialogDisplayedViewState.HIDE)
        is DisplayNewLanguage -> copy(
            language = partialState.newLanguage,
            dialogDisplayedViewState = DialogDisplayedViewState.HIDE
        )
    }

    /**
     * Only language, dialog state and API state appear in the text; names, numbers, dates, email,
     * PUK and the PIN are left out.
     */
    override fun toString() = "SettingsViewState(language=$language, dialogDisplayedViewState=$dialogDisplayedViewState, apiState=$apiState, [other sensitive data obfuscated])"

}
