/*
 * Reads the cached Parameters from a Services instance, exposed as a singleton function object.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object ShowPUKDialogCachedParameters : (Services) -> Parameters {
  override fun invoke(preferences: Services): Parameters = preferences.getCachedParameters
}
