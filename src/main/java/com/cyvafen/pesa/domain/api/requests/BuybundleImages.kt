/*
 * Holds a product's two icon URLs, one for the selected state and one for the unselected state,
 * read from upper-case JSON keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BuybundleImages (

    @JsonProperty("SELECT_URL")
    var select_url: String? = null,

    @JsonProperty("UN_SELECT_URL")
    var un_select_url: String? = null
)
