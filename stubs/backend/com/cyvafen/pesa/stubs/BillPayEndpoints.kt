// Bill payment endpoints of the stand-in backend (see StandInBackend.kt): the billers and their
// categories (read from the plain data file stubs/data/billpay-companies.json), the fee, and the
// payment, which moves the wallet's balance and is kept in payments. An electricity (LUKU) payment
// gets a token. Body keys are those of the app's request classes (BillPaymentRequestParameters...).
// Government bills (the plain data file stubs/data/government-bills.txt) are looked up by the number
// typed and paid to the government payee (GOVERNMENT, the parameters' GovtQRConfig code): a payment
// lowers what the bill still owes, and a bill paid in full is no longer found.
// DSTV: the packs (stubs/data/dstv-products.txt) and the smart cards with what they owe
// (stubs/data/dstv-smartcards.txt); a payment by smart card takes the amount (a pack's price times
// the months) and its fee from the wallet and lowers what the card owes.
package com.cyvafen.pesa.stubs

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File
import kotlin.math.ceil

class BillPayEndpoints(private val ledger: Ledger) {

    class Payment(val msisdn: String, val companyId: String, val reference: String, val amount: Double,
                  val fee: Double, val transactionId: String, val token: String?,
                  val date: String = java.time.LocalDate.now().toString())

    val payments = ArrayList<Payment>()

    class GovernmentBill(val number: String, val controlNumber: String, var owed: Double, val institution: String,
                         val payer: String, val paymentType: String, val minimum: Double)

    val governmentBills = File("stubs/data/government-bills.txt").readLines().filter { it.isNotBlank() && !it.startsWith("#") }
        .map { it.split("|").map(String::trim) }
        .map { GovernmentBill(it[0], it[1], it[2].toDouble(), it[3], it[4], it[5], it[6].toDouble()) }

    class SmartCard(val number: String, val customer: String, var due: Double, val dueDate: String)

    private fun rows(file: String) = File(file).readLines().filter { it.isNotBlank() && !it.startsWith("#") }
        .map { it.split("|").map(String::trim) }

    private val dstvProducts = rows("stubs/data/dstv-products.txt")
    val smartCards = rows("stubs/data/dstv-smartcards.txt").map { SmartCard(it[0], it[1], it[2].toDouble(), it[3]) }

    private val catalogue: JsonNode = ObjectMapper().readTree(File("stubs/data/billpay-companies.json"))

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST tigo/companies" to { call -> ledger.session(call.required("SessionToken")); mapOf("Companies" to catalogue["Companies"]) },
        "POST tigo/categories" to { call -> ledger.session(call.required("SessionToken")); mapOf("Categories" to catalogue["Categories"]) },
        "POST wallet/fee/billpayment" to ::fee,
        "POST wallet/billpayment" to ::pay,
        "POST tigo/LUKUTransactionList" to ::lukuPayments,
        "POST tigo/LUKUToken" to ::lukuToken,
        "POST tigo/EnquiryGovtBill" to { call -> mapOf("Status" to "OK", "Bills" to bills(call, call.text("AsseTypeValue"))) },
        "POST tigo/EnquiryZanzibarBill" to { call -> mapOf("Status" to "OK", "Bills" to bills(call, call.text("ControlNumber")).first()) },
        "POST tigo/customerBillInfoGEPG" to { call -> governmentFee(call, call.text("ControlNumber")) },
        "POST Dstv/GetAvailableProducts" to { call -> ledger.session(call.required("SessionToken")); mapOf("Status" to "OK",
            "AvailableProducts" to dstvProducts.map { mapOf("productCode" to it[0], "productDesc" to it[1], "productPrice" to it[2], "currency" to "TZS") }) },
        "POST Dstv/GetDueAmountandDate" to { call -> ledger.session(call.required("SessionToken")); val card = smartCard(call.text("SC_Number"))
            mapOf("Status" to "OK", "DueAmountandDate" to mapOf("dueAmount" to "%.2f".format(card.due), "dueDate" to card.dueDate, "currency" to "TZS")) },
        "POST tigo/DstvGetDetails" to { call -> ledger.session(call.required("SessionToken")); val card = smartCard(call.text("ReferenceNumber"))
            mapOf("Status" to "OK", "AccountNumber" to card.number, "CustomerNumber" to card.number, "CustomerName" to card.customer) },
        "POST Dstv/SubmitPaymentBySmartcard" to ::payDstv
    )

    /** The unpaid bills of the number typed. */
    private fun bills(call: Call, number: String?): List<Any> {
        ledger.session(call.required("SessionToken"))
        val bills = governmentBills.filter { (it.number == number || it.controlNumber == number) && it.owed > 0 }
        if (bills.isEmpty()) throw Reply.Failure("4", "No unpaid bill for $number")
        return bills.map {
            mapOf("BillControlNo" to it.controlNumber, "BillAmount" to "%.2f".format(it.owed), "BillDescription" to it.institution,
                "CompanyName" to it.institution, "CompanyID" to GOVERNMENT, "PaymentType" to it.paymentType,
                "MinPayAmount" to "%.2f".format(it.minimum), "PayerName" to it.payer)
        }
    }

    private fun governmentBill(controlNumber: String?): GovernmentBill =
        governmentBills.firstOrNull { it.controlNumber == controlNumber && it.owed > 0 }
            ?: throw Reply.Failure("4", "No unpaid bill for $controlNumber")

    private fun governmentFee(call: Call, controlNumber: String?): Any {
        ledger.session(call.required("SessionToken"))
        val bill = governmentBill(controlNumber)
        return mapOf("Fee" to fee(call.amount("Amount")), "Name" to bill.payer, "institutionName" to bill.institution,
            "billDescription" to bill.institution, "PayerName" to bill.payer, "TransactionType" to "Government payment")
    }

    private fun company(call: Call): JsonNode =
        catalogue["Companies"].firstOrNull { it["CoID"].asText() == call.text("CompanyID") }
            ?: throw Reply.Failure("4", "Unknown biller")

    private fun fee(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        if (call.text("CompanyID") == GOVERNMENT) return governmentFee(call, call.text("ReferenceNumber"))
        val company = company(call)
        return mapOf("Fee" to fee(call.amount("Amount")), "Name" to company["CN"].asText(), "PayerName" to wallet.name,
            "TransactionType" to "Bill payment")
    }

    private fun pay(call: Call): Any {
        if (call.text("CompanyID") == null && call.text("ShortCode") != null) return TransfersEndpoints(ledger).payImt(call)
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val reference = call.required("ReferenceNumber")
        if (call.text("CompanyID") == GOVERNMENT) return payGovernmentBill(wallet, governmentBill(reference), call.amount("Amount"))
        val company = company(call)
        val amount = call.amount("Amount")
        val fee = fee(amount)
        if (amount <= 0) throw Reply.Failure("105", "Invalid amount")
        if (wallet.balance < amount + fee) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount + fee
        val id = ledger.transactionId()
        val token = if (company["CoID"].asText() == LUKU) id.filter(Char::isDigit).padStart(20, '7').chunked(4).joinToString("-") else null
        payments += Payment(wallet.msisdn, company["CoID"].asText(), reference, amount, fee, id, token)
        return mapOf(
            "TransactionID" to id,
            "Description" to "Paid ${"%.2f".format(amount)} to ${company["CN"].asText()} for $reference." +
                (token?.let { " Token $it." } ?: "") + " New balance ${"%.2f".format(wallet.balance)}."
        )
    }

    /** Pays what a government bill owes, or part of it as its payment type allows. */
    private fun payGovernmentBill(wallet: Ledger.Wallet, bill: GovernmentBill, amount: Double): Any {
        val fee = fee(amount)
        if (amount > bill.owed || amount < bill.minimum || (bill.paymentType == "EXACT" && amount != bill.owed))
            throw Reply.Failure("105", "Invalid amount")
        if (wallet.balance < amount + fee) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount + fee
        bill.owed -= amount
        val id = ledger.transactionId()
        payments += Payment(wallet.msisdn, GOVERNMENT, bill.controlNumber, amount, fee, id, null)
        return mapOf("TransactionID" to id, "Description" to "Paid ${"%.2f".format(amount)} to ${bill.institution} for " +
            "${bill.controlNumber}. Still owed ${"%.2f".format(bill.owed)}. New balance ${"%.2f".format(wallet.balance)}.")
    }

    private fun smartCard(number: String?): SmartCard =
        smartCards.firstOrNull { it.number == number } ?: throw Reply.Failure("4", "Unknown smart card $number")

    /** Pays a smart card: the amount times the months (one unless given), with the fee on the amount. */
    private fun payDstv(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val card = smartCard(call.text("Smart_Card_Number"))
        val amount = call.amount("Amount") * (call.text("Quantity")?.toIntOrNull() ?: 1)
        val fee = fee(call.amount("Amount"))
        if (amount <= 0) throw Reply.Failure("105", "Invalid amount")
        if (wallet.balance < amount + fee) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount + fee
        card.due = maxOf(0.0, card.due - amount)
        val id = ledger.transactionId()
        payments += Payment(wallet.msisdn, DSTV, card.number, amount, fee, id, null)
        return mapOf("Status" to "OK", "TranscationId" to id, "Description" to "Paid ${"%.2f".format(amount)} to DSTV for " +
            "${card.number}. New balance ${"%.2f".format(wallet.balance)}.")
    }

    /** The wallet's electricity (LUKU) payments, newest first. */
    private fun lukuPayments(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        return mapOf("Response" to payments.filter { it.msisdn == wallet.msisdn && it.token != null }.reversed().map {
            mapOf("MFSTransactionID" to it.transactionId, "Amount" to "%.2f".format(it.amount), "TransactionDate" to it.date)
        })
    }

    /** The token of one of the wallet's LUKU payments, behind its PIN. */
    private fun lukuToken(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val payment = payments.firstOrNull { it.msisdn == wallet.msisdn && it.transactionId == call.text("MFSTransactionID") && it.token != null }
            ?: throw Reply.Failure("4", "No such LUKU payment")
        return mapOf("Status" to "OK", "MeterNo" to payment.reference, "Token" to payment.token)
    }

    /** One percent, rounded up to a whole shilling. */
    private fun fee(amount: Double): Double = ceil(amount / 100)

    companion object {
        const val LUKU = "001002"
        const val GOVERNMENT = "990001"
        const val DSTV = "003001"
    }
}
