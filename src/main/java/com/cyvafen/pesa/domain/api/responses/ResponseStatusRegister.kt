/*
 * Parses a registration reply, passing its error pair to ApiResponse. It derives a success flag
 * from that pair once, when the object is built, and includes the flag in its own text form. The
 * two Boolean flags default to false and the redeemed count to 1 when not given.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusRegister(
    @JsonProperty("Status")     val status:String?=null,
    @JsonProperty("IsPINChange")  val PinChangeStatus:Boolean?=false,
    @JsonProperty("ErrorCode")  errorCode:String?=null,
    @JsonProperty("ErrorData")  errorData:String?=null,
    @JsonProperty("NewDevice") val newDevice: Boolean?=false,
    @JsonProperty("IsRedeemed") val isRedeemed: Int?=1
) : ApiResponse(errorCode,errorData){
    /**
     * The text includes the derived flags but leaves out PinChangeStatus. Reading isSuccess here
     * is sound because the function runs only after construction has set it.
     */
    override fun toString() = "${type(this)}(" +
                "status=$status, " +
                "errorCode=$errorCode, " +
                "errorData=$errorData, " +
                "IsRedeemed = $isRedeemed, " +
                "isSuccess=$isSuccess, " +
                "isFailure=$isFailure" +
            ",, newDevice=$newDevice)"
    /**
     * Uses the constructor values: the reply counts as a success only when both error code and
     * error data are null, and any non-null value in either makes it a failure.
     */
    val isSuccess = errorCode == null && errorData == null
    val isFailure = !isSuccess

    companion object {
        /**
         * Carries status Ok and no error fields, so its isSuccess is true.
         */
        val SUCCESS = ResponseStatusRegister("Ok")
    }
}
