/*
 * Turns a string into a MoneyTransferViewState using the shared ParserProvider instance. The type
 * reference carries the target type to readValue. If readValue returns any other type, the cast
 * throws.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState

object MoneyTransferViewStateParser : (String) -> MoneyTransferViewState by {
    ParserProvider.instance.readValue(it, MoneyTransferViewStateTypeReference())
            as MoneyTransferViewState
}
