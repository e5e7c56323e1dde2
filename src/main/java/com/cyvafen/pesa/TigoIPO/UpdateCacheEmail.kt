/*
 * Stores the reference's element, read at invoke time, as cachedIPOKYC.EMAIL, which must be
 * non-null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

import kotlin.jvm.internal.Ref

 class UpdateCacheEmail(private val email: Ref.ObjectRef<String>) : Function1<Services, Unit> {
     override fun invoke(services: Services) {
         services.cachedIPOKYC!!.EMAIL = email.element
     }
 }
