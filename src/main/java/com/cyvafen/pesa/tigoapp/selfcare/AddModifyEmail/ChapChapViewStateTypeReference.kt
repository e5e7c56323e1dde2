/*
 * Captures ChapChapViewState as a full generic type so the parser can build that exact type.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

class ChapChapViewStateTypeReference : TypeReference<ChapChapViewState>()
