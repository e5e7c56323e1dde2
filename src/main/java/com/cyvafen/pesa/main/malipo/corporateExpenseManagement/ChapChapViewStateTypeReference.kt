/*
 * Subclassing TypeReference keeps the full ChapChapViewState type at runtime, so Jackson knows
 * what to deserialize into.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

class ChapChapViewStateTypeReference : TypeReference<ChapChapViewState>()
