/*
 * Reads the same field as UiProofTypeOne, with the same null failure.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UiProofTypeTwo : Function1<Services, String> {
     override fun invoke(services: Services): String = services.getIPOKYC.proof_Type!!
 }
