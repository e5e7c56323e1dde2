/*
 * Binds one popup's title, description, image URL and button text; each defaults to null when its
 * JSON key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class GenericPopupData(
    @JsonProperty("Title")
    var title: String? = null,

    @JsonProperty("Description")
    var description: String? = null,

    @JsonProperty("ImageURL")
    var imageURL: String? = null,

    @JsonProperty("ButtonText")
    var buttonText: String? = null
)
