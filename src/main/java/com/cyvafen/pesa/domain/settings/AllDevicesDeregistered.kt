package com.cyvafen.pesa.domain.settings

/**
 * Every device was deregistered; any open dialog closes.
 */
class AllDevicesDeregistered : PartialSettingsViewState()
