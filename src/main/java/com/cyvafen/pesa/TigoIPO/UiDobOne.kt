package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UiDobOne : Function1<Services, String> {
     /**
      * Returns the dob field, the same value UiDobTwo returns.
      */
     override fun invoke(p1: Services): String = p1.getIPOKYC.DOB!!
 }
