/*
 * Reads the same field as UiCityOne, with the same null failure.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UiCityTwo : Function1<Services, String> {
     override fun invoke(services: Services): String = services.getIPOKYC.city!!
 }
