/*
 * This no-op handler never reads the AuthenticationResponse passed in.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

internal object IgnoreDueAmountAuth : Function1<AuthenticationResponse, Unit> {
        override fun invoke(response: AuthenticationResponse) {}
    }
