/*
 * True when the SIM details' EMAIL has zero length; throws if the details or EMAIL are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

internal object GetUserInfoEmailEmpty : Function1<Services, Boolean> {
    override fun invoke(services: Services) = services.getSelfcare.mResponseSimDetails!!.EMAIL!!.isEmpty()
}
