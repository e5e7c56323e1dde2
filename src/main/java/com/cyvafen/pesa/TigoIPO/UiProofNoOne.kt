package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UiProofNoOne : Function1<Services, String> {
     /**
      * Returns proof_No, the same value UiProofNoTwo returns.
      */
     override fun invoke(p1: Services): String = p1.getIPOKYC.proof_No!!
 }
