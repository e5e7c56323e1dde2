/*
 * Reads the same field as UiDobOne, with the same null failure.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UiDobTwo : Function1<Services, String> {
     override fun invoke(services: Services): String = services.getIPOKYC.DOB!!
 }
