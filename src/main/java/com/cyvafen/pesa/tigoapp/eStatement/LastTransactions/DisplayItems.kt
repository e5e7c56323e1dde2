/*
 * Partial state carrying a last-transactions response for the list to render.
 */
package com.cyvafen.pesa.tigoapp.eStatement.LastTransactions

import com.cyvafen.pesa.domain.api.requests.LastTransResponse

data class DisplayItems(val data: LastTransResponse) : PartialState()
