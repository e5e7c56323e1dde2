/*
 * Parses a JSON string into a BillPayViewState with ParserProvider's parser, using a TypeReference
 * to name the target type.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.billpay.BillPayViewState

internal object BillPayViewStateDeserializer : (String) -> BillPayViewState {
    override fun invoke(json: String): BillPayViewState = ParserProvider.getInstance().readValue<BillPayViewState>(json, BillPayViewStateTypeReference())
}
