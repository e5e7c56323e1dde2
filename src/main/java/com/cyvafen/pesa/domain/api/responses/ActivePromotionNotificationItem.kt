/*
 * Holds one promotion notification read from JSON. Display texts, the image and both buttons come
 * as paired _en and _sw fields, and the popup has its own title, description, target and button.
 * promotion_nav_to and promotion_popup_nav_to each have a single field. Every property is a
 * nullable String defaulting to null, so any key absent from the payload leaves its property null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This is a plain class, not a data class, so equality and toString come from Any; unknown JSON
 * keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ActivePromotionNotificationItem (
    @JsonProperty("messageType") val messageType: String? = null,
    @JsonProperty("promotion_title_en") val promotionTitleEN: String? = null,
    @JsonProperty("promotion_title_sw") val promotionTitleSW: String? = null,
    @JsonProperty("promotion_desc_en") val promotionDescEN: String? = null,
    @JsonProperty("promotion_desc_sw") val promotionDescSW: String? = null,
    @JsonProperty("promotion_image_en") val promotionImageEN: String? = null,
    @JsonProperty("promotion_image_sw") val promotionImageSW: String? = null,
    @JsonProperty("cancel_btn_en") val cancelBtnEN: String? = null,
    @JsonProperty("cancel_btn_sw") val cancelBtnSW: String? = null,
    @JsonProperty("promotion_nav_btn_en") val promotionNavBtnEN: String? = null,
    @JsonProperty("promotion_nav_btn_sw") val promotionNavBtnSW: String? = null,
    @JsonProperty("promotion_nav_to") val promotionNavTo: String? = null,
    @JsonProperty("promotion_popup_title_en") val promotionPopUpTitleEN: String? = null,
    @JsonProperty("promotion_popup_title_sw") val promotionPopUpTitleSW: String? = null,
    @JsonProperty("promotion_popup_desc_en") val promotionPopUpDescEN: String? = null,
    @JsonProperty("promotion_popup_desc_sw") val promotionPopUpDescSW: String? = null,
    @JsonProperty("promotion_popup_nav_to") val promotionPopUpNavTo: String? = null,
    @JsonProperty("promotion_popup_nav_btn_en") val promotionPopUpNavBtnEN: String? = null,
    @JsonProperty("promotion_popup_nav_btn_sw") val promotionPopUpNavBtnSW: String? = null
)
