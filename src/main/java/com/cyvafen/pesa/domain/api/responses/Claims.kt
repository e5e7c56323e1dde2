/*
 * Holds a WhatsApp string and a Language message read from JSON; each is null when its key is
 * absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Claims(
    @JsonProperty("WhatsApp") var whatsApp: String? = null,
    @JsonProperty("Message") var message: Language? = null
)
