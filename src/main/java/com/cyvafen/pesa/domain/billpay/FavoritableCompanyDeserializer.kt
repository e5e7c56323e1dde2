package com.cyvafen.pesa.domain.billpay

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.deser.std.StdDeserializer

class FavoritableCompanyDeserializer : StdDeserializer<FavoritableCompany>(FavoritableCompany::class.java) {
    /**
     * Reads the current JSON value as a FavoritableCompany. ctxt is unused.
     */
    override fun deserialize(jsonParser: JsonParser, ctxt: DeserializationContext?): FavoritableCompany =
        jsonParser.readValueAs(FavoritableCompany::class.java)
}
