/*
 * Stores the reference's element as cachedIPOKYC.alternate_No, reading it at invoke time rather
 * than at construction.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

import kotlin.jvm.internal.Ref

 class UpdateCacheAlternateNum(private val alternum: Ref.ObjectRef<String>) : Function1<Services, Unit> {
     override fun invoke(services: Services) {
         services.cachedIPOKYC!!.alternate_No = alternum.element
     }
 }
