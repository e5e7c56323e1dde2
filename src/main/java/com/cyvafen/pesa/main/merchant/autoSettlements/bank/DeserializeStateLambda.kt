/*
 * Turns a JSON string back into a BankTransferViewState with the shared parser, passing an
 * explicit Jackson type reference so the target type is kept.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.autosetlements.bank.BankTransferViewState

object DeserializeStateLambda : (String) -> BankTransferViewState
{
    override fun invoke(json: String) = ParserProvider.instance.readValue<BankTransferViewState>(
        json,
        ParseBankTransferViewStateTypeReference()
    )

}
