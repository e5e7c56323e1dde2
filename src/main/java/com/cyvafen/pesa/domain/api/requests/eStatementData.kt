/*
 * Holds one statement option: display strings read from JSON, plus five var fields that can change
 * after parsing. The two Booleans default to false rather than null. The key for requesttype is
 * reuqesttypelocal, so input must use that exact spelling.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra keys are dropped, so added fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class eStatementData(
        @JsonProperty("title") val title: String? = null,
        @JsonProperty("fee") val fee: String? = null,
        @JsonProperty("navigation") val navigation: String? = null,
        @JsonProperty("icon") val icon: String? = null,
        @JsonProperty("shortDesc") val shortDesc: String? = null,
        @JsonProperty("callback") val callback: String? = null,
        @JsonProperty("emaillocal") var email: String?  = null,
        @JsonProperty("filetypelocal") var filetype:String?  = null,
        @JsonProperty("reuqesttypelocal") var requesttype:String?  = null,
        @JsonProperty("isvalidEmail") var isvalidEmail:Boolean?  = false,
        @JsonProperty("isLastPosition") var isLastPosition:Boolean?  = false


)
