/*
 * Collects base URL strings for several groups of images and icons, each filled by Jackson from
 * its own PascalCase JSON key.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * As a data class it gets value equality and copy; unknown keys are ignored and absent ones stay
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BaseUrls(
    @JsonProperty("Icons") var icons: String? = null,
    @JsonProperty("CarouselImages") var carouselImages: String? = null,
    @JsonProperty("PaymentLogos") var paymentLogos: String? = null,
    @JsonProperty("BankLogos") var bankLogos: String? = null,
    @JsonProperty("CategoriesImages") var categoriesImages: String? = null,
    @JsonProperty("ReferenceHelpImages") var referenceHelpImages: String? = null,
    @JsonProperty("SelfcareIcons") var selfcareIcons: String? = null,
    @JsonProperty("BannerImages") var BannerImages: String? = null
)
