/*
 * Base for transfer dependency holders: it takes preferences and parameters from the constructor,
 * wraps the raw API in a UserInteractiveApiService using those same preferences, and reads the PIN
 * length from an integer resource once, at construction.
 */
package com.cyvafen.pesa.transfers

import android.content.res.Resources
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.TransferDependencies

abstract class TransfersDependencies(resources: Resources,
                                     apiService: TigoApi,
                                     override val preferences: UserPreferences,
                                     override val parameters: Parameters) : TransferDependencies {

  override val api: UserInteractiveApiService =
      UserInteractiveApiService(apiService, this.preferences)
  override val pinLength: Int = resources.getInteger(R.integer.pinLength)
}
