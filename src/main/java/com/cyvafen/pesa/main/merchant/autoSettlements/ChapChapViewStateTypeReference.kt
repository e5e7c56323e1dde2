/*
 * A Jackson type token that lets the parser read JSON directly into ChapChapViewState.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

class ChapChapViewStateTypeReference : TypeReference<ChapChapViewState>()
