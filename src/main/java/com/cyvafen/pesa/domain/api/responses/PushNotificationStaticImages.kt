/*
 * Maps the JSON object of static push notification images, with one string for each of the
 * Default, CheckBalance and SendMoney keys.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra keys are ignored and missing ones stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PushNotificationStaticImages (
    @JsonProperty("Default") var default: String? = null,
    @JsonProperty("CheckBalance") var checkBalance: String? = null,
    @JsonProperty("SendMoney") var sendMoney: String? = null
)
