/*
 * Maps one event entry with id, event name and function name, each null when its key is missing
 * from the JSON.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TicketingEventList constructor(
  @JsonProperty("Id") val id: String? = null,
  @JsonProperty("EventName") val eventName: String? = null,
  @JsonProperty("FunctionName") val functionName: String? = null
) {
  /**
   * Only eventName is printed; id and functionName are omitted.
   */
  override fun toString(): String {
    return "${this.type()}(TicketingEventList=(EventName = $eventName)}"
  }
}
