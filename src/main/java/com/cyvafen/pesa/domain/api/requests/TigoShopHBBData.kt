/*
 * Mirrors TigoShopData field for field as the payload of TigoShopHBBResponse, so the HBB shop call
 * maps the same JSON keys into its own type.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are ignored during parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TigoShopHBBData(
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
     * Leaves out the plan sections and subscriber type.
     */
    override fun toString(): String =
        "TigoShopData(main_bal=$main_bal, TigoShopVisibleMenus=$TigoShopVisibleMenus )"
}
