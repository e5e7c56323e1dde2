/*
 * Parses a serialized string into BillPayViewState with the shared ParserProvider mapper, passing
 * a type reference for the target type.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.billpay.BillPayViewState

internal object DeserializeStateParser : (String) -> BillPayViewState {
    override fun invoke(string: String): BillPayViewState =
        ParserProvider.instance.readValue(string, DeserializeStateTypeRef())

}
