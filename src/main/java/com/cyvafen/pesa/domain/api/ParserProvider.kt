/*
 * Holds one lazily built Jackson ObjectMapper shared by all parsing, reached from Kotlin as
 * instance and from Java as sharedInstance().
 */
package com.cyvafen.pesa.domain.api

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature

object ParserProvider {
    /**
     * Built on first access; property names match case-insensitively, empty beans serialize
     * without failing, and a lone value fills array fields.
     */
    val instance: ObjectMapper by lazy {
        ObjectMapper()
            .configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    }

    @JvmName("sharedInstance")
    fun getInstance(): ObjectMapper = instance
}
