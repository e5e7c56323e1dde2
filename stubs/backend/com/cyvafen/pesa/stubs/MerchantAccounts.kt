// Merchant kinds of account for the stand-in backend (see StandInBackend.kt): the roles that
// stubs/merchants.txt lists for a number, which the Ledger gives a wallet opened for it.
package com.cyvafen.pesa.stubs

import java.io.File

object MerchantAccounts {

    /** Number (normalised by [normalise]) -> its merchant roles; empty when the file is absent. */
    fun load(normalise: (String) -> String, file: File = File("stubs/merchants.txt")): Map<String, List<String>> =
        if (!file.isFile) emptyMap()
        else file.readLines().map(String::trim).filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { it.split(Regex("\\s+")) }
            .associate { normalise(it[0]) to it.drop(1) }
}
