/*
 * Subclassing TypeReference keeps the List<String> generic type available for Jackson
 * deserialization.
 */
package com.cyvafen.pesa.main.money

import com.fasterxml.jackson.core.type.TypeReference

class ListOfStringTypeReference : TypeReference<List<String>>()
