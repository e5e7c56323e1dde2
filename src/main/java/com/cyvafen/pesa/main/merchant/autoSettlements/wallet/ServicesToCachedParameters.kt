/*
 * Private method reference to Services.getCachedParameters, identical to
 * ReceiverNumberValidatorParameters.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.Parameters

private val ServicesToCachedParameters: (Services) -> Parameters = Services::getCachedParameters
