/*
 * Returns getIPOKYC.DOB, throwing NullPointerException when that field is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UiDobOne : Function1<Services, String> {
     override fun invoke(services: Services): String = services.getIPOKYC.DOB!!
 }
