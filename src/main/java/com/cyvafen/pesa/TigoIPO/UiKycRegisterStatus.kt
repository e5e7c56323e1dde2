/*
 * Returns getIPOKYC.KYCRegisterStatus, throwing NullPointerException when that field is null.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

 object UiKycRegisterStatus : Function1<Services, String> {
     override fun invoke(services: Services): String = services.getIPOKYC.KYCRegisterStatus!!
 }
