/*
 * Partial settings state holding a field's new text, which defaults to empty.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

data class FieldChangedViewState(val value: String = "", val field: ChangeableField) : PartialSettingsViewState()
