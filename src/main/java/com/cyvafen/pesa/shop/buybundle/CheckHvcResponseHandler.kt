package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse

// The response is accepted and ignored.
private object CheckHvcResponseHandler : (AuthenticationResponse) -> Unit by {
}
