/*
 * Caches the given product on the services object through its setter; the product is fixed when
 * the instance is built.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.NivusheProduct

internal class NivusheSelectProductLambda(
    private val product: NivusheProduct,
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedNivusheProduct(product)
    }
}
