package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

class ProductCacheSetter(private val listOfProducts: List<Product>) : (Services) -> Unit {
    override fun invoke(setter: Services) {
        // Only the first product is cached; an empty list throws IndexOutOfBoundsException.
        setter.setCachedProduct(listOfProducts[0])
    }
}
