/*
 * Sets cachedIPOKYC.city to the constructor value and throws if cachedIPOKYC is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 class UpdateCacheCity(private val city: String) : Function1<Services, Unit> {
     override fun invoke(services: Services) {
         services.cachedIPOKYC!!.city = city
     }

 }
