/*
 * Maps a device-info reply, including TigoName, an AskForOTP flag and message texts, and passes
 * the error fields to ApiResponse. Some JSON values are read into short constructor properties and
 * then exposed again under longer names.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusDeviceInfo(
    @JsonProperty("Status") val status: String?=null,
    @JsonProperty("ErrorCode") errorCode: String?=null,
    @JsonProperty("TigoName") val tn : String?=null,
    @JsonProperty("AskForOTP") val AskForOTP : Boolean? = false,
    @JsonProperty("Message_Description") val Mes: String?=null,
    @JsonProperty("ResendTime") val resendTime: Int? = 0,
    @JsonProperty("Message_Title") val MesTitle: String?=null,
    @JsonProperty("ErrorData") errorData: String?=null
) : ApiResponse(errorCode, errorData)
{
    /**
     * tigoname, Message and Message_Title are read once at construction from tn, Mes and MesTitle,
     * so both names always hold the same value.
     */
    val tigoname = tn
    val Message = Mes
    val Message_Title = MesTitle
    /**
     * Success means both error arguments were null; status, AskForOTP and the messages play no
     * part.
     */
    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess
    override fun toString() = type() + "(status=${this.status}, errorCode=${this.errorCode}, errorData=${this.errorData}, isSuccess=${this.isSuccess}, isFailure=${this.isFailure})"
    companion object
    {
        // This constant is a ResponseStatus with status "Ok", not a ResponseStatusDeviceInfo.
        val SUCCESS = ResponseStatus("Ok")
    }
}
