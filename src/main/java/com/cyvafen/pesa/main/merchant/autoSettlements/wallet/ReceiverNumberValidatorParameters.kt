/*
 * Method reference that returns Services.getCachedParameters, the same lookup that
 * ServicesToCachedParameters uses.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

internal val ReceiverNumberValidatorParameters: (Services) -> Parameters = Services::getCachedParameters
