package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UiMsisdnOne : Function1<Services, String> {
     /**
      * Returns msisdn, the same value UiMsisdnTwo returns.
      */
     override fun invoke(p1: Services): String = p1.getIPOKYC.MSISDN!!
 }
