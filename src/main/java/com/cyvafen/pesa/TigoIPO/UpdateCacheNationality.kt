/*
 * Stores the reference's element, read at invoke time, as cachedIPOKYC.nationality, and throws if
 * the cache is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

import kotlin.jvm.internal.Ref

 class UpdateCacheNationality(private val nationality: Ref.ObjectRef<String>) : Function1<Services, Unit> {
     override fun invoke(services: Services) {
         services.cachedIPOKYC!!.nationality = nationality.element
     }
 }
