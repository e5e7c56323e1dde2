/*
 * Parses a JSON array of strings with the Jackson readValue of the ParserProvider instance; for
 * example ["a","b"] becomes a two-item list, and input that does not parse makes Jackson throw.
 */
package com.cyvafen.pesa.main.merchant

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider

internal object MerchantDeserializeState : (String) -> List<String> {
  override fun invoke(state: String): List<String> {
    return ParserProvider.getInstance().readValue(state, object: TypeReference<List<String>>() {})
  }
}
