/*
 * A partial state that carries a fetched eStatement response into the view state.
 */
package com.cyvafen.pesa.tigoapp.eStatement

import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse

data class DisplayItems(val data: TigoappeStatementResponse) : PartialState()
