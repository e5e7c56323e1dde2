/*
 * Parses JSON into reified T with the shared mapper; the anonymous TypeReference keeps generic
 * arguments.
 */
@file:JvmName("ParserProviderKt")

package com.cyvafen.pesa.domain.api

import com.fasterxml.jackson.core.type.TypeReference

inline fun <reified T> parseJson(json: String): T {
    val mapper = ParserProvider.instance
    return mapper.readValue(json, object : TypeReference<T>() {})
}
