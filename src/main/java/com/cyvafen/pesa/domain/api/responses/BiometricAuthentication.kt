/*
 * Two nullable JSON flags, one enabling fingerprint and one face recognition, each null when its
 * key is absent.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BiometricAuthentication(
    @JsonProperty("EnableFingerPrint") var enableFingerPrint: Boolean? = null,
    @JsonProperty("EnableFaceRecognition") var enableFaceRecognition: Boolean? = null
)
