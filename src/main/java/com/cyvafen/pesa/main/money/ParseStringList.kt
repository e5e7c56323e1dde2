/*
 * Parses JSON text into a list of strings with the shared Jackson mapper; the anonymous
 * TypeReference keeps the element type at runtime.
 */
package com.cyvafen.pesa.main.money

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider

object ParseStringList : (String) -> List<String> {
  override fun invoke(json: String): List<String> {
    return ParserProvider.instance.readValue(json, object : TypeReference<List<String>>() {})
  }
}
