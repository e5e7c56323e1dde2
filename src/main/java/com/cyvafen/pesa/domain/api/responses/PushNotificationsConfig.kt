/*
 * Carries the push notification settings from JSON, with the static image set nested as its own
 * object.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * AndroidEnable defaults to false, not null, when its key is missing; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PushNotificationsConfig(
    @JsonProperty("ImageSyncDate") var imageSyncDate: String? = null,
    @JsonProperty("AndroidEnable") var androidEnable: Boolean? = false,
    @JsonProperty("RetentionPeriod") var retentionPeriod: Int? = null,
    @JsonProperty("StaticImages") var staticImages: PushNotificationStaticImages? = null
)
