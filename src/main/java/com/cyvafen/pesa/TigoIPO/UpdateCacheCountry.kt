package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

import kotlin.jvm.internal.Ref

 class UpdateCacheCountry(private val country: Ref.ObjectRef<String>) : Function1<Services, Unit> {
     override fun invoke(p1: Services) {
         // Takes the holder's current element, so later changes before invoke apply.
         p1.cachedIPOKYC!!.country = country.element
     }
 }
