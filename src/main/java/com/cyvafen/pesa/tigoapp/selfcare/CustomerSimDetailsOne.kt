package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.PersonalinfoData

/**
 * Returns the SIM details held by the selfcare service.
 */
internal val CustomerSimDetailsOne: Services.() -> PersonalinfoData? = { getSelfcare.mResponseSimDetails }
