/*
 * True when the SIM details carry no EMAIL; still throws if the details themselves are null.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

internal object GetUserInfoEmailMissing : Function1<Services, Boolean> {
    override fun invoke(services: Services) = services.getSelfcare.mResponseSimDetails!!.EMAIL == null
}
