/*
 * Maps a JSON attribute object to a name and a language id, each null when its key is absent;
 * unknown keys are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TicketingAttribute constructor(
  @JsonProperty("name") val name: String? = null,
  @JsonProperty("langId") val langId: String? = null
) {
  /**
   * Both fields appear in the string after the type() prefix.
   */
  override fun toString(): String {
    return "${this.type()}(TicketingAttribute=(name = $name, langId = $langId)}"
  }
}
