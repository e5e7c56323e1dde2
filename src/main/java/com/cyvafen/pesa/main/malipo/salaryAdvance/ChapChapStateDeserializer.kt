/*
 * Parses a string into a ChapChapViewState with the parser from ParserProvider.getInstance().
 */
package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object ChapChapStateDeserializer : (String) -> ChapChapViewState {
  override fun invoke(it: String): ChapChapViewState {
    // The anonymous TypeReference subclass keeps the generic target type at runtime, so Jackson
    // knows what type to build.
    val reference: TypeReference<ChapChapViewState> = object : TypeReference<ChapChapViewState>() {}
    return ParserProvider.getInstance().readValue(it, reference)
  }
}
