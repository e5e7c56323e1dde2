/*
 * Partial state for a changed field: EMAIL stores value, PIN opens confirmation.
 */
package com.cyvafen.pesa.domain.settings

data class FieldChangedViewState(val value: String = "", val field: ChangeableField) : PartialSettingsViewState()
