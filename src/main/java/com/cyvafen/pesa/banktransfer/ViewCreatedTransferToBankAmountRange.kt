/*
 * Reads the cached transfer-to-bank amount range, and a null range throws NullPointerException
 * through !!.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

object ViewCreatedTransferToBankAmountRange : (Services) -> ValidAmountRange
    by { it.getCachedParameters.transferToBankAmountRange!! }
