/*
 * Caches only the first product of the given list, so an empty list throws
 * IndexOutOfBoundsException.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

class ProductCacheSetter(private val listOfProducts: List<Product>) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedProduct(listOfProducts[0])
    }
}
