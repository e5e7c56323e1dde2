/*
 * Pairs a file name with an image as two nullable, Jackson-mapped strings.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class EntityDocumentUrls(@get:JsonProperty("fileName") var fileName: String? = null,
                              @get:JsonProperty("image") var image: String? = null)
