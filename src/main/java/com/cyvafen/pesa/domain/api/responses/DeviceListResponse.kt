/*
 * Pairs a JSON device list with the ApiResponse error envelope, passing ErrorCode and ErrorData to
 * the base constructor and adding the list to the non-null field map.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class DeviceListResponse(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,

    @JsonProperty("ErrorData")
    errorData: String? = null,

    @JsonProperty("Devices")
    val devices: List<Device>?
) : ApiResponse(errorCode, errorData) {

    /**
     * Appends a "devices" entry to the inherited map; a base entry with that key would be
     * replaced.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> =
        super.getExpectedNonNullFields() +
                ("devices" to devices)

    override fun toString(): String = "${type()}(devices=$devices) : ${super.toString()}"
}
