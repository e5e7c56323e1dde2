/*
 * Rebuilds a ChapChapViewState from a JSON string using the shared Jackson parser.
 */
package com.cyvafen.pesa.main.financialServices.insurance.motorInsurance

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState

internal object MotorInsurancePurchaseDeserializeState : Function1<String, ChapChapViewState> {
    /**
     * The anonymous TypeReference subclass passes the target type to Jackson at runtime.
     */
    override fun invoke(json: String): ChapChapViewState =
        ParserProvider
            .getInstance()
            .readValue(json, object :
                TypeReference<ChapChapViewState>() {})
}
