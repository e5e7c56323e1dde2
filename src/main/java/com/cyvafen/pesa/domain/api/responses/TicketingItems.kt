/*
 * Wraps the JSON Item array as a list of TicketingItemList; the list is null, not empty, when the
 * key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TicketingItems constructor(
  @JsonProperty("Item") val item: List<TicketingItemList>? = null
) {
    /**
     * The list is printed under the label name.
     */
    override fun toString(): String {
        return "${this.type()}(TicketingItems=(name = $item)}"
    }
}
