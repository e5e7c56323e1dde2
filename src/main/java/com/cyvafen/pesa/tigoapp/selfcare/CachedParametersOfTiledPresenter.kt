package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

/**
 * Returns the cached parameters.
 */
internal val CachedParametersOfTiledPresenter: Services.() -> Parameters = { getCachedParameters }
