/*
 * Returns the TigoApi held by the given Services instance.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.TigoApi

object PresenterApiProvider : (Services) -> TigoApi by { it.api }
