/*
 * Holds the data of one bundle or airtime offer, filled from JSON by Jackson and then changed in
 * place through its mutable properties. Each property reads from the JSON key in its JsonProperty
 * annotation, and that key often differs from the Kotlin name. Nested attributes become
 * ProductDetial items and the contact becomes a Recipient.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.transfers.contacts.Recipient

/**
 * Unknown JSON keys are skipped rather than failing the read. Every constructor parameter has a
 * default, so Kotlin also generates a no-argument constructor. A key missing from the input leaves
 * its default in place: null for strings and lists, false for the flags, and Recipient.EMPTY for
 * selectedContact. The key "offer_type" is read into the Boolean isBluebackground, so that key's
 * value must be a JSON boolean or something Jackson can coerce to one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BundleOfferData(
        @JsonProperty("product_name")
        var title: String? = null,

        @JsonProperty("type")
        var packagetype: String? = null,

        @JsonProperty("productId")
        var productId: String? = null,

        @JsonProperty("description")
        var description: String?= null,

        @JsonProperty("productDesc")
        var detail: String?= null,

        @JsonProperty("ConfirmationText")
        var ConfirmationText :String? =null,

        @JsonProperty("priceTag")
        var priceTag: String? = null,

        @JsonProperty("price")
        var price: String? = null,

        @JsonProperty("mainBalance")
        var mainBalance: String? = null,

        @JsonProperty("productNameHTML")
        var productNameHTML: String? = null,

        @JsonProperty("MyOffersTitleHTML")
        var myOfferTitleHTML: String? = null,

        @JsonProperty("validity")
        var validity: String? = null,

        @JsonProperty("prod_validity")
        var displayValidity: String? = null,

        @JsonProperty("myOfferValidity")
        var myOfferValidity: String? = null,

        @JsonProperty("offerData")
        var offerData: List<String>? = null,

        @JsonProperty("DetailDesc")
        var detailDesc: List<String>? = null,

        @JsonProperty("de_mfs_self")
        var de_mfs_self: String? = null,

        @JsonProperty("de_mfs_other")
        var de_mfs_other: String? = null,

        @JsonProperty("de_ocs_self")
        var de_ocs_self: String? = null,

        @JsonProperty("de_ocs_other")
        var de_ocs_other: String? = null,

        @JsonProperty("selectedOfferId")
        var selectedOfferId: String? = null,

        @JsonProperty("selectedOfferPrice")
        var selectedOfferPrice: String? = null,

        @JsonProperty("offer_type")
        var isBluebackground: Boolean? = false,

        @JsonProperty("Fee_vat")
        var Fee_vat: String? = null,

        @JsonProperty("attributes")
        var productDetail: List<ProductDetial>? = null,

        @JsonProperty("to_keep_header_name")
        var headerName: String? = null,

        @JsonProperty("to_get_contact_details")
        var selectedContact: Recipient? = Recipient.EMPTY,

        @JsonProperty("is_buy_bundle")
        var isBuybundle: Boolean? = false,

        @JsonProperty("is_buy_for_self")
        var isBuyforself: Boolean? = false,

        @JsonProperty("is_airtime")
        var isairtime: Boolean? = false,

        @JsonProperty("is_buy_bundle_button_click")
        var isBuybundlebuttonClick: Boolean? = false,

        @JsonProperty("OfferTag")
        var offerTag: String? = null,

        @JsonProperty("Kinara_Offer")
        var kinaraOffer: String? = null,

        @JsonProperty("Video_Offer")
        var videoOffer: String? = null,

        @JsonProperty("Offer_title")
        var offertitle: String? = null,

        @JsonProperty("AdditionalDetailFlag")
        var additionalDetailFlag: Boolean? = false,

        @JsonProperty("AdditionalDetails")
        var additionalDetails: List<String>? = null,

        @JsonProperty("Levy")
        var levyTax:String? =null,

        @JsonProperty("prodConfirmTitle ")
        var prodConfirmTitle:String?=null

) {


    // This replaces the generated toString, so printing or logging the object shows only priceTag
    // and hides every other property, including selectedContact. The generated equals, hashCode
    // and copy still cover all constructor properties.
    override fun toString(): String {
        // The output keeps a space before the closing bracket, so a priceTag of "50" prints as
        // "BundleOfferData(priceTag=50 )", and a null priceTag prints as "priceTag=null".
        return "BundleOfferData(priceTag=$priceTag )"
    }


}
