/*
 * Carries a priced motor insurance quote from the server, plus display text that the app fills in.
 * Price, total, id and fee are whole numbers that default to 0 when missing, while dates,
 * references and types stay text or null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * The "Vat" key is read into fee. vehicleUsage and isSelected are vars, so a caller can change
 * them after parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MotorInsurancePaymentQuote(
    @JsonProperty("Price")    val price: Int = 0,
    @JsonProperty("Total")    val total: Int = 0,
    @JsonProperty("Id")val id:Int = 0,
    @JsonProperty("Vat")    val fee: Int = 0,
    @JsonProperty("PaymentReference")val paymentReference: String? = null,

    @JsonProperty("StartDate")val startDate: String? = null,
    @JsonProperty("ExpiryDate")val expiryDate: String? = null,
    @JsonProperty("PaymentType")val paymentType: String? = null,
    @JsonProperty("VehicleUsage")var vehicleUsage: String? = null,
    @JsonProperty("isSelected")var isSelected: Boolean = false

) {

    /**
     * These three display strings start empty and are not constructor parameters, so they are set
     * after the object is built.
     */
    var displayVehicleDetailName: String = ""
    var displayVehicleRegNumber: String = ""
    var displayVehicleOwnerName: String = ""
    /**
     * Only price, total and payment reference appear in the text, so the id, fee, dates and
     * display fields are hidden.
     */
    override fun toString(): String {
        return "${type()}(MotorInsurancePaymentQuote=(price = $price, total = $total, paymentReference = $paymentReference)}"
    }
}
