package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UiCityOne : Function1<Services, String> {
     /**
      * Returns city, the same value UiCityTwo returns.
      */
     override fun invoke(p1: Services): String = p1.getIPOKYC.city!!
 }
