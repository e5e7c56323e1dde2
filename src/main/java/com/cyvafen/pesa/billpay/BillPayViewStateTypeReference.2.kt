package com.cyvafen.pesa.billpay

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.billpay.BillPayViewState

/**
 * Subclassing keeps the generic type at runtime so Jackson knows the target.
 */
class BillPayViewStateTypeReference: TypeReference<BillPayViewState>() {
}
