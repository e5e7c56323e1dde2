/*
 * Stores the reference's element, read at invoke time, as cachedIPOKYC.country, which must be
 * non-null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

import kotlin.jvm.internal.Ref

 class UpdateCacheCountry(private val country: Ref.ObjectRef<String>) : Function1<Services, Unit> {
     override fun invoke(services: Services) {
         services.cachedIPOKYC!!.country = country.element
     }
 }
