/*
 * A Jackson type token: subclassing keeps BillPayViewState visible at runtime for deserialization.
 */
package com.cyvafen.pesa.billpay

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.billpay.BillPayViewState

class BillPayViewStateTypeReference : TypeReference<BillPayViewState>()
