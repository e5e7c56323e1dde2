/*
 * Writes the constructor address, which may be null, into services.cachedIPOKYC, which must be
 * non-null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 class UpdateCacheAddress(private val address: String?) : Function1<Services, Unit> {
     override fun invoke(services: Services) {
         services.cachedIPOKYC!!.address = address
     }
 }
