/*
 * Jackson type token for BillPayViewState, passed to readValue when parsing view state JSON.
 */
package com.cyvafen.pesa.billpay

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.billpay.BillPayViewState

class BillPayViewStateTypeRef : TypeReference<BillPayViewState>()
