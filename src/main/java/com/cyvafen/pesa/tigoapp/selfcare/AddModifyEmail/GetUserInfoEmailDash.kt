/*
 * True only when the SIM details' EMAIL is exactly "-"; a null EMAIL yields false, absent details
 * throw.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

internal object GetUserInfoEmailDash : Function1<Services, Boolean> {
    override fun invoke(services: Services) =  services.getSelfcare.mResponseSimDetails!!.EMAIL.equals("-")
}
