/*
 * Maps one selectable option with Label, PayTicket, Num and Value, all kept as nullable strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TicketingOptionList constructor(
  @JsonProperty("Label") val label: String? = null,
  @JsonProperty("PayTicket") val payTicket: String? = null,
  @JsonProperty("Num") val num: String? = null,
  @JsonProperty("Value") val value: String? = null
) {
  /**
   * Only label appears in the string; the other three fields are omitted.
   */
  override fun toString(): String {
      return "${this.type()}(TicketingOptionList=(Label = $label)}"
  }
}
