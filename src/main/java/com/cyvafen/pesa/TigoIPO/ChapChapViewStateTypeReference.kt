/*
 * Jackson type token that keeps ChapChapViewState's full type available for deserialization at
 * runtime.
 */
package com.cyvafen.pesa.TigoIPO

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

class ChapChapViewStateTypeReference: TypeReference<ChapChapViewState>()
