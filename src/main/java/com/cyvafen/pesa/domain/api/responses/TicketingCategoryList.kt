/*
 * Maps one ticketing category: an endpoints string plus a nested TicketingAttribute and
 * TicketingParameters, which Jackson builds from the Attribute and Parameters objects.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TicketingCategoryList constructor(
  @JsonProperty("EndPoints") val endPoints: String? = null,
  @JsonProperty("Attribute") val attribute: TicketingAttribute? = null,
  @JsonProperty("Parameters") val parameters: TicketingParameters? = null
) {
  /**
   * Nested values print through their own toString, so TicketingParameters masks its sensitive
   * fields here too.
   */
  override fun toString(): String {
    return "${this.type()}(TicketingCategoryList=(parameters = $parameters, attribute = $attribute, endPoints = $endPoints)}"
  }
}
