/*
 * Returns the flag that retrievecallFromExistingCSD reads from services.preferences, unchanged.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object RetrieveCallFromExistingCsd : Function1<Services, Boolean> {
     override fun invoke(services: Services): Boolean = services.preferences.retrievecallFromExistingCSD()
 }
