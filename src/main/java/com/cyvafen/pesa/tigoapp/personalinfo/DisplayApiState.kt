/*
 * Partial settings state wrapping an ApiState for the screen to display.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.domain.api.ApiState

data class DisplayApiState(val apiState: ApiState) : PartialSettingsViewState()
