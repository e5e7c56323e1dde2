/*
 * Maps a JSON reply onto nullable string fields, passing the error code and error data up to
 * ApiResponse instead of keeping them as fields here. Jackson drops any key the class does not
 * declare instead of failing the parse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseStatusNIDA(
    @JsonProperty("statusCode")     val statusCode:String?=null,
    @JsonProperty("ErrorCode")      errorCode:String?=null,
    @JsonProperty("ErrorData")      errorData:String?=null,
    @JsonProperty("accessToken")    val accessToken: String? = null,
    @JsonProperty("tempId")         val tempId: String? = null,
    @JsonProperty("fingerIndexes")  val fingerIndexes: String? = null,
    @JsonProperty("questionEN")     val questionEN: String? = null,
    @JsonProperty("questionSW")     val questionSW: String? = null,
    @JsonProperty("rqCode")         val rqCode: String? = null,
    @JsonProperty("prevAuthQuestionResult") val prevAuthQuestionResult: String? = null,
    @JsonProperty("id")             val id: String? = null
) : ApiResponse(errorCode,errorData){
    companion object {
        /**
         * Shared instance built from the status code alone, so every other field, including the
         * error pair handed to ApiResponse, is null.
         */
        val SUCCESS = ResponseStatusNIDA("SC0000")
    }
}
