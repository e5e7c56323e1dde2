/*
 * Jackson type token that keeps BillPayViewState as the full target type.
 */
package com.cyvafen.pesa.billpay

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.billpay.BillPayViewState

class DeserializeStateTypeRef : TypeReference<BillPayViewState>()
