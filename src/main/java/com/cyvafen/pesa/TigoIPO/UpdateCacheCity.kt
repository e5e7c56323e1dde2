package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 class UpdateCacheCity(private val city: String) : Function1<Services, Unit> {
     override fun invoke(p1: Services) {
         // City is fixed at construction; a null cache throws NullPointerException.
         p1.cachedIPOKYC!!.city = city
     }

 }
