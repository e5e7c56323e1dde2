/*
 * Jackson type reference that keeps the full List<String> type, so a read produces a list of
 * strings.
 */
package com.cyvafen.pesa.main.superAgent

import com.fasterxml.jackson.core.type.TypeReference

class DeserializeStateTypeReference : TypeReference<List<String>>()
