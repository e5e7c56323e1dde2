package com.cyvafen.pesa.domain.settings

/**
 * A change to the settings view state; sealed, so SettingsViewState.plus matches every case.
 */
sealed class PartialSettingsViewState
