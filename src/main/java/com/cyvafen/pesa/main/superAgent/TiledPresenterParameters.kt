/*
 * Maps a Services to its getCachedParameters property, typed as Parameters.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal object TiledPresenterParameters : (Services) -> Parameters by ({
  it.getCachedParameters
})
