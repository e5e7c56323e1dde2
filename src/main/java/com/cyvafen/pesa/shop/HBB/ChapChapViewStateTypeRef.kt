package com.cyvafen.pesa.shop.HBB

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

// Keeps the generic type available to Jackson at runtime.
internal class ChapChapViewStateTypeRef : TypeReference<ChapChapViewState>()
