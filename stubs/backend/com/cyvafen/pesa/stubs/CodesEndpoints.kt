// Code payment endpoints of the stand-in backend (see StandInBackend.kt): paying a merchant by its
// Lipa number (typed or scanned): the merchant looked up. The Lipa numbers come from
// stubs/codes.txt, each naming a merchant wallet that stubs/merchants.txt lists (MerchantAccounts);
// a scanned printed code is an M-Pesa merchant's (tigo/VcomQrLooup, wallet/VcomPayment).
// Body keys are those of the app's request classes (MerchantPayLookUpParameters).
package com.cyvafen.pesa.stubs

import java.io.File
import kotlin.math.ceil

class CodesEndpoints(private val ledger: Ledger, file: File = File("stubs/codes.txt")) {

    class Merchant(val wallet: String, val name: String, val location: String)

    private val entries: List<List<String>> =
        if (!file.isFile) emptyList()
        else file.readLines().map(String::trim).filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { line -> line.split("|").map(String::trim) }

    /** Lipa number -> its merchant, for the numbers whose wallet stubs/merchants.txt lists. */
    val merchants: Map<String, Merchant> = merchantsOf("lipa")

    /** M-Pesa merchant code -> its merchant (the wallet stands in for its account on that network). */
    val mPesaMerchants: Map<String, Merchant> = merchantsOf("mpesa")

    private fun merchantsOf(kind: String): Map<String, Merchant> = MerchantAccounts.load(ledger::normalised).let { roles ->
        entries.filter { it[0] == kind && roles[ledger.normalised(it[2])].orEmpty().isNotEmpty() }
            .associate { it[1] to Merchant(ledger.normalised(it[2]), it[3], it.getOrElse(4) { "" }) }
    }

    init {
        entries.filter { it[0] == "wallet" && ledger.normalised(it[1]) !in ledger.wallets }
            .forEach { ledger.openWallet(it[1], it[2], it[3].toDouble()) }
    }

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST merchant/MerchantLookup" to ::lookUp,
        "POST tigo/VcomQrLooup" to ::mPesaLookUp,
        "POST wallet/VcomPayment" to ::mPesaPay
    )

    private fun mPesaMerchant(call: Call): Merchant =
        mPesaMerchants[call.required("TargetMSISDN").trim()] ?: throw Reply.Failure("104", "Merchant number does not exist")

    /** The M-Pesa merchant's name and, for an amount, its fee (1%, rounded up; none for 0). */
    private fun mPesaLookUp(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val merchant = mPesaMerchant(call)
        val amount = call.text("Amount")?.toDoubleOrNull() ?: 0.0
        return mapOf("Status" to "SUCCESS", "Name" to merchant.name, "Fee" to ceil(amount / 100).toString())
    }

    private fun mPesaPay(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val merchant = mPesaMerchant(call)
        val amount = call.amount("Amount")
        val to = ledger.wallets[merchant.wallet] ?: ledger.openWallet(merchant.wallet, merchant.name, 0.0)
        val id = ledger.transfer(wallet, to, amount, ceil(amount / 100))
        return mapOf("TransactionID" to id, "Description" to "Paid ${"%.2f".format(amount)} to ${merchant.name}.")
    }

    /**
     * The merchant behind a Lipa number: its wallet (opened, empty, if the stand-in has none yet),
     * which the app then pays through wallet/fee/p2p and wallet/p2p (WalletEndpoints).
     */
    private fun lookUp(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val merchant = merchants[call.required("QRId").trim()] ?: throw Reply.Failure("104", "Merchant number does not exist")
        val wallet = ledger.wallets[merchant.wallet] ?: ledger.openWallet(merchant.wallet, merchant.name, 0.0)
        return mapOf(
            "Status" to "SUCCESS", "EntityMsisdn" to wallet.msisdn, "EntityName" to merchant.name,
            "Address" to merchant.location, "Ean" to call.required("QRId").trim(), "EnablePayTip" to 1
        )
    }
}
