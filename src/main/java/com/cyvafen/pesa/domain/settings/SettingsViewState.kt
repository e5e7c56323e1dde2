/*
 * Immutable state of the settings screen, advanced by adding PartialSettingsViewState values with
 * plus, which returns a copy with only the affected fields changed. No real PIN is held; only a
 * mask character and length are kept. toString prints a reduced set of fields.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE

import java.util.Locale

data class SettingsViewState(val email: String,
                             val language: Locale,
                             private val pinMask: Char,
                             private val pinLength: Int,
                             val fullName: String? = null,
                             val msisdn: String? = null,
                             val registrationDate: String? = null,
                             val deviceList: DeviceList,
                             val dialogDisplayedViewState: DialogDisplayedViewState? = null,
                             private val apiState: ApiState = IDLE) : ApiAwareViewState {

    /**
     * Exposes the private apiState; within plus only DisplayApiState changes it.
     */
    override val currentApiState: ApiState
        get() = apiState

    /**
     * Example: mask '*' and length 4 give "****"; length 0 gives an empty string, and a negative
     * length makes repeat throw.
     */
    val pin: String
        get() = (pinMask.toString()).repeat(pinLength)

    /**
     * Dialog-closing cases set DialogDisplayedViewState.HIDE. For DisplayApiState the open dialog
     * becomes HIDE unless it is PIN_CHANGED_SUCCESSFULLY, so an API state change never closes that
     * confirmation. AccountInformationViewState and DevicesListChangedViewState leave the dialog
     * untouched.
     */
    operator fun plus(partialState: PartialSettingsViewState): SettingsViewState = when (partialState) {

        is DisplayNewLanguage -> this.copy(language = partialState.newLanguage, dialogDisplayedViewState = DialogDisplayedViewState.HIDE)

        is DevicesListChangedViewState -> this.copy(deviceList = partialState.deviceList)

        is DialogDisplayedViewState -> this.copy(dialogDisplayedViewState = partialState)

        is FieldChangedViewState -> when (partialState.field) {
            // A saved email also closes the change-email dialog.
            ChangeableField.EMAIL -> this.copy(email = partialState.value, dialogDisplayedViewState = DialogDisplayedViewState.HIDE)
            // The PIN itself is not stored; only the success dialog opens.
            ChangeableField.PIN -> this.copy(dialogDisplayedViewState = DialogDisplayedViewState(DisplayedDialog.PIN_CHANGED_SUCCESSFULLY))
        }

        is AccountInformationViewState -> this.copy(fullName = partialState.fullName, msisdn = partialState.msisdn, registrationDate = partialState.registrationDate)

        is DisplayApiState -> this.copy(apiState = partialState.apiState,
            dialogDisplayedViewState = (if (dialogDisplayedViewState?.dialog == DisplayedDialog.PIN_CHANGED_SUCCESSFULLY) dialogDisplayedViewState else DialogDisplayedViewState.HIDE))

        is AllDevicesDeregistered -> this.copy(dialogDisplayedViewState = DialogDisplayedViewState.HIDE)

    }

    /**
     * Shows only language, dialog state and API state, leaving email, PIN mask, name, msisdn,
     * registration date and devices out of the text.
     */
    override fun toString(): String {
        return "SettingsViewState(language=$language, dialogDisplayedViewState=$dialogDisplayedViewState, apiState=$apiState, [other sensitive data obfuscated])"
    }


}
