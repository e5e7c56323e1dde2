/*
 * Holds one company entry that Jackson reads from JSON, with every property nullable and mapped to
 * its JSON key. It also computes a list of the non-null cn, cd and coId values for searching.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so extra server fields do not
 * break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Company(
        @JsonProperty("CoID") var coId: String?,
        @JsonProperty("RNK") var rnk: ArrayList<LinkedHashMap<String, String>>?,
        @JsonProperty("CatID") var catId : Int?,
        @JsonProperty("LN") var ln : String?,
        @JsonProperty("RNHIN") var rhin : String?,
        @JsonProperty("CN") var cn: String?,
        @JsonProperty("Message") var message : String?,
        @JsonProperty("CD") var cd: String?,
        @JsonProperty("URL") var url : String?,
        @JsonProperty("BC_ENABLED") var bcEnabled : String?,
        @JsonProperty("BC_POS") var bcPos : Int?,
        @JsonProperty("BC_LEN") var bcLen : Int?,
        @JsonProperty("BC_SRP") var bcSrp : String?,
        @JsonProperty("AM_POS") var amPos : Int?,
        @JsonProperty("AM_INT") var amInt : Int?,
        @JsonProperty("AM_DEC") var amDec : Int?,
        @JsonProperty("AM_SRP") var amSrp : String?,
        @JsonProperty("VB_ENABLED") var vmEnabled : Boolean?,
        @JsonProperty("AM_EDITABLE") var amEditable : Boolean?


) {
    /**
     * Built anew on each read, in the fixed order cn, cd, coId: with cn = null, cd = "A" and coId
     * = "B" it gives [A, B], and it gives an empty list when all three are null. Because it is
     * declared in the body, it is left out of equals, hashCode and copy.
     */
    var searchableFields: List<String>
        get() = listOf(cn, cd, coId)
                .filterNotNull()
        // derived from other fields, so assigned values are ignored
        set(value) {}
}
