/*
 * Returns the cached Parameters object from Services as is.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

object PayWithCodeFragmentShowPayTipDialogParameters : (Services) -> Parameters by { it.getCachedParameters }
