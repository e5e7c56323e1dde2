/*
 * Holds the Android update and version settings decoded from app configuration JSON.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * androidVersionCode is a String, so comparing it with an installed numeric version needs an
 * explicit conversion. The capitalised AppVersionInfo properties still bind through their
 * JsonProperty names.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ZantelAppConfiguration(
    @JsonProperty("AndroidAppForceUpdate")
    var androidAppForceUpdate: Boolean? = null,
    @JsonProperty("AndroidAppRemindUpdate")
    var androidAppRemindUpdate: Boolean? = null,
    @JsonProperty("AndroidVersionCode")
    var androidVersionCode: String? = null,
    @JsonProperty("AppVersionInfo_EN")
    var AppVersionInfo_EN:String? =null,
    @JsonProperty("AppVersionInfo_SW")
    var AppVersionInfo_SW:String?=null,
    @JsonProperty("AppReleaseNotesAndroid")
    var appReleaseNotesAndroid: AppReleaseNotesAndroid? = null
)
