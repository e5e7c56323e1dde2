/*
 * Supplies fixed sample data for the motor insurance screens: purchases, vehicles, quote labels
 * and a canned get-quote response with three bilingual vehicle-usage options. Three functions
 * flatten this data into string arrays by writing into public var array fields, so those arrays
 * hold state that is shared across calls and can be read from outside.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.cyvafen.pesa.domain.api.responses.Language
import com.cyvafen.pesa.domain.api.responses.MotorInsuranceDataQuote
import com.cyvafen.pesa.domain.api.responses.MotorInsuranceDataQuoteInputOptions
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetQuote

class DummyRequest {
    val dummyPurchaseList: List<Purchase> = listOf(
        Purchase(
            null, "Milembe", null, null,
            null, "Yearly", 34500.0, "34,500",
            null, false
        )
    )
    var dummyPurchaseArray = arrayOf<String>()

    val dummyVehicleList: List<Vehicle> = listOf(
        Vehicle(
            "KA 04 JD 9673",
            "Bajaj", "Avenger", "2016"
        ),
        Vehicle(
            "KA 03 MT 0456",
            "Fiat", "Linea", "2013"
        )
    )
    var dummyVehicleArray = arrayOf<String>()

    val dummyGetQuoteList: List<GetQuote> = listOf(
        GetQuote("Milembe 560,000"),
        GetQuote("SANLAM N/A"),
        GetQuote("JUBILEE 2,000,00 0")
    )

    /**
     * A canned quote response whose data and inputOptions are both non-null, which the double-bang
     * reads in dummyDisplayGetQuoteDataInputArray depend on.
     */
    private val dummyMotorInsuranceGetQuoteResponse = ResponseMotorInsuranceGetQuote(
        null, null, null, null, null, 410,
        MotorInsuranceDataQuote("usage",
            Language("Vehicle Usage",
                "Matumizi yake ni ya"),"Select",
            listOf(MotorInsuranceDataQuoteInputOptions("personal",
                Language("Private", "Binafsi")),
                MotorInsuranceDataQuoteInputOptions("passenger",
                    Language("Commercial - passengers", "Biashara - Kubeba abiria")),
                MotorInsuranceDataQuoteInputOptions("goods",
                    Language("Commercial - goods", "Biashara - Kubeba mizigo")))))

    var dummyGetQuoteDataInputOptionArray = arrayOf<String>()

    /**
     * Appends each purchase's insuranceCompany to the existing dummyPurchaseArray and returns that
     * field, so a second call returns Milembe twice.
     */
    fun dummyDisplayArray(): Array<String> {
        dummyPurchaseList.map {
            dummyPurchaseArray += it.insuranceCompany
        }
        return dummyPurchaseArray
    }

    /**
     * Follows the same pattern as dummyDisplayArray, appending each vehicle's regNo to
     * dummyVehicleArray.
     */
    fun dummyVehicleArray():Array<String>{
        dummyVehicleList.map {
            dummyVehicleArray += it.regNo
        }
        return dummyVehicleArray
    }

    /**
     * Each pass reassigns the field to dummyPurchaseArray plus one option value rather than
     * appending, so the result depends on whether dummyDisplayArray has already run.
     */
    fun dummyDisplayGetQuoteDataInputArray(): Array<String> {
        dummyMotorInsuranceGetQuoteResponse.data!!.inputOptions!!.map {
            dummyGetQuoteDataInputOptionArray = dummyPurchaseArray + it.value!!
        }
        return dummyGetQuoteDataInputOptionArray
    }
}
