/*
 * Reads the same field as UiMsisdnOne, with the same null failure.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UiMsisdnTwo : Function1<Services, String> {
     override fun invoke(services: Services): String = services.getIPOKYC.MSISDN!!
 }
