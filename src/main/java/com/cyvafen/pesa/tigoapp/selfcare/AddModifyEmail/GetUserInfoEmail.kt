/*
 * Returns the cached SIM details' EMAIL, which may be null; throws NullPointerException when no
 * SIM details are held.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

internal object GetUserInfoEmail : Function1<Services, String?> {
    override fun invoke(services: Services) = services.getSelfcare.mResponseSimDetails!!.EMAIL
}
