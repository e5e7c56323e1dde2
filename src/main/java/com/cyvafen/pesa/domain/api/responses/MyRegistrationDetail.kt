/*
 * Holds registration details returned for a user: an identity number, birth date and places,
 * resident ward and a question number. Every field may be null, and only questionNo can be changed
 * after parsing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * The "DOB" key is read into dateOfBirth, and each other key maps to the field of the same
 * meaning.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MyRegistrationDetail(
    @JsonProperty("NIN")     val NIN: String? = null,
    @JsonProperty("DOB")    val dateOfBirth: String? = null,
    @JsonProperty("WardOfBirth")  val wardOfBirth: String? = null,
    @JsonProperty("ResidentWard")val residentWard: String? = null,
    @JsonProperty("PlaceOfBirth")val placeOfBirth: String? = null,
    @JsonProperty("QuestionNo") var questionNo: Int? = null
) {
    /**
     * The text begins with the result of type() and lists every field except questionNo.
     */
    override fun toString(): String {
        return "${type()}(MyRegistrationDetail=" +
                "NIN : ${NIN}," +
                "dateOfBirth = $dateOfBirth, " +
                "wardOfBirth = $wardOfBirth" +
                "residentWard = $residentWard, " +
                "placeOfBirth = $placeOfBirth)" +
                "}"
    }
}
