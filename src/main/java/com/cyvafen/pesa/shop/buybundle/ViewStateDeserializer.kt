/*
 * Turns a serialised string into a MoneyTransferViewState by handing it and a new
 * MoneyTransferViewStateTypeReference to readValue on ParserProvider.getInstance().
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

internal object ViewStateDeserializer : (String) -> MoneyTransferViewState by {
    ParserProvider.getInstance().readValue(it, MoneyTransferViewStateTypeReference())
}
