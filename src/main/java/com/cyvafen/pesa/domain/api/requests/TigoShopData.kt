/*
 * Holds the shop payload that Jackson parses from a JSON object: the main balance, four optional
 * plan sections, the subscriber type and the visible menus.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys not declared here are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TigoShopData(
    @JsonProperty("main_bal") var main_bal: String?,
    @JsonProperty("data") var shopdata: PlanData? = null,
    @JsonProperty("sms") var shopsms: PlanData? = null,
    @JsonProperty("voice") var shopvoice: PlanData? = null,
    @JsonProperty("bonus") var shopbonus: PlanData? = null,
    @JsonProperty("subscriber_type") var subscriber_type: String? = null,
    @JsonProperty("TigoShopVisibleMenus") var TigoShopVisibleMenus: List<Shopmenu>?
)
{
    /**
     * Prints only the balance and the menus, leaving out the plan sections and subscriber type.
     */
    override fun toString(): String =
        "TigoShopData(main_bal=$main_bal, TigoShopVisibleMenus=$TigoShopVisibleMenus )"
}
