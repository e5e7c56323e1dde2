/*
 * Turns a JSON string into a BillPayViewState through the shared ParserProvider instance and a
 * type reference.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.billpay.BillPayViewState

object BillPayViewStateParser : (String) -> BillPayViewState {
    override fun invoke(json: String): BillPayViewState = ParserProvider.instance.readValue(json, BillPayViewStateTypeRef())
}
