/*
 * Reads the same field as UiAlternateNoOne, with the same null failure.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UiAlternateNoTwo : Function1<Services, String> {
     override fun invoke(services: Services): String = services.getIPOKYC.alternate_No!!
 }
