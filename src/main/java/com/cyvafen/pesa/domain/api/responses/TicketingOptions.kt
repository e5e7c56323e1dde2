/*
 * Wraps the JSON Option array as a list of TicketingOptionList, null rather than empty when the
 * key is missing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TicketingOptions constructor(
  @JsonProperty("Option") val option: List<TicketingOptionList>? = null
) {
  /**
   * Each option prints through its own toString, showing only its label.
   */
  override fun toString(): String {
    return "${this.type()}(TicketingOptions=(option = $option)}"
  }
}
