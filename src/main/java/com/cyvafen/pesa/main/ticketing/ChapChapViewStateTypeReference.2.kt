package com.cyvafen.pesa.main.ticketing

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

/**
 * Subclassing TypeReference captures the target type for Jackson's readValue.
 */
internal class ChapChapViewStateTypeReference : TypeReference<ChapChapViewState>()
