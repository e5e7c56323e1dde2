/*
 * Holds one nullable flag, serialized under the IsHeEventEnable key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class TigoConfigureHE(
        @get:JsonProperty("IsHeEventEnable")
        var IsHeEventEnable: Boolean? = null
)
