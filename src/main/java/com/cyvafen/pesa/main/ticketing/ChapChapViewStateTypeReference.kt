package com.cyvafen.pesa.main.ticketing

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

/**
 * Jackson type token for ChapChapViewState, made as a subclass so the generic type argument is
 * kept for deserialization.
 */
class ChapChapViewStateTypeReference : TypeReference<ChapChapViewState>()
