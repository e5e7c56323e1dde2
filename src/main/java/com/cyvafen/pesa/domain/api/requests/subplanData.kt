/*
 * Maps a JSON object with "title" and "data" keys, both nullable.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class subplanData(
    @JsonProperty("title")  var title:String?,
    @JsonProperty("data") var data : List<String>?
)
{
    override fun toString(): String {
        // Prints, for example, "PlanData(main=A, details=[x] )", with a space before the closing
        // parenthesis.
        return "PlanData(main=$title, details=$data" +
                " )"
    }
}
