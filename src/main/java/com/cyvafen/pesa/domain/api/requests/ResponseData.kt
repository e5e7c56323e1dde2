/*
 * Holds the self-care menu list, its menu settings and the SIM details from Jackson, each nullable
 * and mutable.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra keys in the response are ignored, so parsing still succeeds, and missing ones leave fields
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ResponseData (


        @JsonProperty("selfcareMenu")
        var listselfcareMenu: List<selfcareMenu>? = null,
        @JsonProperty("selfcareMenuSettings")
        var menuSettings: selfcareMenuSettings? = null,
        @JsonProperty("SIMDetails")
        var mResponseSimDetails: PersonalinfoData? = null

) {

        /**
         * Prints every field as is, nulls included, through each nested type's toString.
         */
        override fun toString(): String {
                return "ResponseData(listselfcareMenu=$listselfcareMenu, menuSettings=$menuSettings, mResponseSimDetails=$mResponseSimDetails)"
        }
}
