/*
 * Takes an authentication response and does nothing with it, so calling it has no effect.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

internal object AuthenticationLogLambda : (AuthenticationResponse) -> Unit {
    override fun invoke(it: AuthenticationResponse) {
    }
}
