package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UiAlternateNoTwo : Function1<Services, String> {
     /**
      * Same read as UiAlternateNoOne, so both always yield identical values.
      */
     override fun invoke(p1: Services): String = p1.getIPOKYC.alternate_No!!
 }
