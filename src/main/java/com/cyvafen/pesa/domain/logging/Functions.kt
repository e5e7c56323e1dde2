/*
 * Turns a camelCase or PascalCase identifier into lower-case words joined by single spaces.
 */
package com.cyvafen.pesa.domain.logging

/**
 * Word boundaries are index 0, each upper-case index and the length, with duplicates removed. For
 * example, "getUserName" gives 0, 3, 7, 11, then the words get, User, Name, then "user name".
 */
internal fun pascalCaseToWords(str: String): String = str.withIndex()
        .map { indexedChar ->
            if (indexedChar.value.isUpperCase()) {
                indexedChar.index
            } else {
                null
            }
        }
        .filterNotNull()
        .let { listOf(0) + it + listOf(str.length) }
        .distinct()
        .let { wordSepIndices ->
            (0 until wordSepIndices.size - 1)
                    .map { i -> str.subSequence(wordSepIndices[i], wordSepIndices[i + 1]) }
                    // Leading "get" words of getter names are dropped
                    .dropWhile { it == "get" }
                    .joinToString(" ")
                    .toLowerCase()
        }
