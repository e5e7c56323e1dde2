package com.cyvafen.pesa.domain.billpay

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

class FavoritableCompanyDeserializer : StdDeserializer<FavoritableCompany>(FavoritableCompany::class.java) {
    private val plainMapper = ObjectMapper()

    /**
     * Reads the current JSON value as a FavoritableCompany through a plain mapper, on which this
     * deserializer is not registered (the parser's own mapper would call it again). ctxt is unused.
     */
    override fun deserialize(jsonParser: JsonParser, ctxt: DeserializationContext?): FavoritableCompany =
        plainMapper.readValue(jsonParser, FavoritableCompany::class.java)
}
