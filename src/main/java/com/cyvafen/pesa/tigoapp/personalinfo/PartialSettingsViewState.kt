package com.cyvafen.pesa.tigoapp.personalinfo

/**
 * (selfcare) The partial states that PersonalinfoViewState folds in. This package holds its own
 * copies of the settings partial states, which subclass this base: domain.settings' base is
 * sealed there.
 */
sealed class PartialSettingsViewState

/**
 * All devices were deregistered; the open dialog closes.
 */
class AllDevicesDeregistered : PartialSettingsViewState()
