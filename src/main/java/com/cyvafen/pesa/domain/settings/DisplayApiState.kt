/*
 * Partial settings state carrying a new ApiState; reducing it hides most dialogs.
 */
package com.cyvafen.pesa.domain.settings

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialSettingsViewState()
