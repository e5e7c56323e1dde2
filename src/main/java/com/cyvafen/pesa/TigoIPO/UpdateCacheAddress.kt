package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 class UpdateCacheAddress(private val address: String?) : Function1<Services, Unit> {
     override fun invoke(p1: Services) {
         // A null address is stored as null, clearing any earlier cached value.
         p1.cachedIPOKYC!!.address = address
     }
 }
