package com.cyvafen.pesa.main.ticketing

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

/**
 * Type reference for parsing a saved ChapChapViewState from JSON.
 */
class ChapChapViewStateTypeRef : TypeReference<ChapChapViewState>()
