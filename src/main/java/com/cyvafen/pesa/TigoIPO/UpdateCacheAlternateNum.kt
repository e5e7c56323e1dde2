package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

import kotlin.jvm.internal.Ref

 class UpdateCacheAlternateNum(private val alternum: Ref.ObjectRef<String>) : Function1<Services, Unit> {
     override fun invoke(p1: Services) {
         // Needs cachedIPOKYC to be non-null, or the !! throws NullPointerException.
         p1.cachedIPOKYC!!.alternate_No = alternum.element
     }
 }
