/*
 * Reports whether SIM details are cached, the condition the EMAIL readers' non-null assertions
 * rely on.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

internal object GetUserInfoHasResponse : Function1<Services, Boolean> {
    override fun invoke(services: Services) = services.getSelfcare.mResponseSimDetails != null
}
