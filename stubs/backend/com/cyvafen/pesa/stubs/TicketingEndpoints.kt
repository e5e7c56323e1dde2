// Ticketing endpoints of the stand-in backend (see StandInBackend.kt): event categories and
// events, an event's flow and config files (a zip), its price lookups, the fee, buying tickets
// with the PIN (the price moves from the buyer's wallet to the organiser's), the buyer's tickets,
// the organiser's sales and verifying and redeeming tickets. Categories, events, organisers and
// prices come from the plain data file stubs/backend/ticketing/events.yaml; the tickets sold are
// Ledger state (ledger.tickets). Body keys are those of the app's Ticketing* request classes.
package com.cyvafen.pesa.stubs

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class TicketingEndpoints(private val ledger: Ledger, private val dataDir: File = File("stubs/backend/ticketing")) {

    /** One ticket sold: who bought it, for which event and price category, and its state. */
    class Ticket(
        val number: String, val transId: String, val eventId: Int, val buyer: String,
        val category: String, val amount: String, val holder: String, var status: String = "Paid",
        var redeemedAt: String? = null, var redeemedBy: String? = null
    )

    private val data: Map<*, *> = ObjectMapper(YAMLFactory()).readValue(File(dataDir, "events.yaml"), Map::class.java)
    private val categories = data["categories"] as List<Map<String, Any?>>
    private val events = data["events"] as List<Map<String, Any?>>

    init {
        for (buyer in data["buyers"] as List<Map<String, Any?>>) {
            val msisdn = ledger.normalised(buyer["msisdn"] as String)
            if (msisdn !in ledger.wallets) ledger.openWallet(msisdn, buyer["name"] as String, (buyer["balance"] as Number).toDouble())
        }
        for (event in events) {
            val organiser = ledger.normalised(event["organiser"] as String)
            if (organiser !in ledger.wallets) ledger.openWallet(organiser, event["organiserName"] as String, 0.0)
        }
    }

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST TicketSolution/GetEventCategory" to ::eventCategories,
        "POST TicketSolution/DbLookup" to ::priceLookup,
        "POST TicketSolution/CalculateFee" to ::calculateFee,
        "POST TicketSolution/SubmitPayment" to ::submitPayment,
        "POST TicketSolution/ViewTickets" to ::viewTickets,
        "POST TicketSolution/MySale" to ::sales,
        "POST TicketSolution/ViewDetailsBYIDOld" to ::ticketDetails,
        "POST TicketSolution/RedeemTicket" to ::redeem
    ) + events.associate { event -> "GET TicketSolution/DownloadFile/${event["id"]}" to { _: Call -> eventFiles(event) } }

    /** Without a Function: the categories; with one: the events of the category it names. */
    private fun eventCategories(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val function = call.text("Function")
        val list = if (function == null) categories.map { eventItem(it["id"], it["name"], it["function"]) }
        else events.filter { it["function"] == function }.map { eventItem(it["id"], it["name"], it["function"]) }
        if (function != null && list.isEmpty()) throw Reply.Failure("40", "No events in this category")
        return Reply.ok("EventList" to list)
    }

    private fun eventItem(id: Any?, name: Any?, function: Any?) = mapOf("Id" to id, "EventName" to name, "FunctionName" to function)

    /** The event's flow and config files, zipped as the app unpacks them. */
    private fun eventFiles(event: Map<String, Any?>): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            for ((entry, file) in listOf("flow.yaml" to event["flow"], "config.yaml" to event["config"])) {
                zip.putNextEntry(ZipEntry(entry))
                zip.write(File(dataDir, file as String).readBytes())
                zip.closeEntry()
            }
        }
        return bytes.toByteArray()
    }

    private fun event(id: String?): Map<String, Any?> =
        events.firstOrNull { it["id"] == id } ?: throw Reply.Failure("40", "Unknown event")

    /** The prices of the event's price category that the lookup names. */
    private fun priceLookup(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val event = event(call.required("EventId"))
        val category = call.required("Category")
        val organiser = ledger.normalised(event["organiser"] as String)
        val items = (event["prices"] as List<Map<String, Any?>>).filter { it["category"] == category }.map {
            mapOf(
                "Distance" to it["distance"], "Amount" to it["amount"], "Currency" to it["currency"],
                "ExchangeRate" to it["exchangeRate"], "TargetMSISDN" to organiser,
                "Marathon" to event["name"], "PayAmount" to it["amount"]
            )
        }
        if (items.isEmpty()) throw Reply.Failure("40", "No prices for $category")
        return mapOf("Result" to "Success", "Message" to "Ok", "Items" to mapOf("Item" to items))
    }

    private fun calculateFee(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        return Reply.ok("Message" to "Ok", "Fee" to fee(call.amount("PayAmount")))
    }

    /** Each entry of data is one ticket; all are paid for, or none when the balance is short. */
    private fun submitPayment(call: Call): Any {
        val buyer = ledger.session(call.required("SessionToken"))
        ledger.checkPin(buyer, call.text("CustomerPIN"))
        val eventId = call.required("ServiceId")
        event(eventId)
        val organiser = ledger.wallet(call.required("TargetMSISDN"))
        val entries = call.body.get("data")?.toList().orEmpty()
        if (entries.isEmpty()) throw Reply.Failure("109", "Mandatory field missing: data")
        val amounts = entries.map { entry ->
            entry.get("Amount")?.asText()?.toDoubleOrNull()?.takeIf { it > 0 } ?: throw Reply.Failure("105", "Invalid amount")
        }
        if (buyer.balance < amounts.sumOf { it + fee(it) }) throw Reply.Failure("22", "Insufficient balance")
        val sold = entries.zip(amounts).map { (entry, amount) ->
            val transId = ledger.transfer(buyer, organiser, amount, fee(amount).toDouble())
            Ticket(
                "TK" + String.format("%06d", ledger.tickets.size + 1), transId, eventId.toInt(), buyer.msisdn,
                entry.get("CategoryName")?.asText() ?: "", amount.toLong().toString(),
                listOfNotNull(entry.get("EnterFirstName")?.asText(), entry.get("EnterSurname")?.asText()).joinToString(" ")
            ).also { ledger.tickets.add(it) }
        }
        val message = "You bought ${sold.size} ticket(s): ${sold.joinToString { it.number }}. New balance ${"%.2f".format(buyer.balance)}."
        return mapOf(
            "Result" to "Success", "Message" to message, "ResMessage" to message, "ResultCode" to "0",
            "ResTransID" to sold.first().transId, "ResReceiptNumber" to sold.map { it.number },
            "ResTransTime" to SimpleDateFormat("dd-MM-yy'T'HH:mm:ss.SSS").format(Date()),
            "SuccessCount" to sold.size, "FailureCount" to 0, "TransIDs" to sold.map { it.transId }
        )
    }

    /** The tickets the caller bought for the event. */
    private fun viewTickets(call: Call): Any {
        val buyer = ledger.session(call.required("SessionToken"))
        val eventId = call.required("EventId").toInt()
        val tickets = ledger.tickets.filter { it.buyer == buyer.msisdn && it.eventId == eventId }
        return Reply.ok("Message" to "${tickets.size} ticket(s)", "TicketDetails" to tickets.map { mapOf("TransID" to it.transId, "TicketNumber" to it.number) })
    }

    /** The event's sales, for the organiser (the wallet the event's prices are paid to). */
    private fun sales(call: Call): Any {
        val organiser = organiserOf(call)
        val eventId = call.required("EventID").toInt()
        return Reply.ok("SalesDetails" to ledger.tickets.filter { it.eventId == eventId }.map {
            mapOf(
                "TransId" to it.transId, "TicketNumber" to it.number, "Amount" to it.amount, "PayerMsisdn" to it.buyer,
                "PayeeMsisdn" to organiser.msisdn, "PayeeName" to organiser.name, "Category" to it.category,
                "Status" to it.status, "RedeemedAt" to it.redeemedAt, "RedeemedBy" to it.redeemedBy, "EventId" to it.eventId
            )
        })
    }

    /**
     * The event's tickets matching the transaction id, the buyer's number or the ticket number given;
     * the ticket asked for by its number comes checked (isChecked), as a scan redeems the checked ones.
     */
    private fun ticketDetails(call: Call): Any {
        organiserOf(call)
        val eventId = call.required("EventID").toInt()
        val transId = call.text("TransID")
        val customer = call.text("CustomerMSISDN")?.let(ledger::normalised)
        val number = call.text("TicketNumber")
        val found = ledger.tickets.filter {
            it.eventId == eventId && (it.transId == transId || it.buyer == customer || it.number == number)
        }
        return Reply.ok("ViewDetails" to found.map { details(it) + ("isChecked" to (it.number == number)) })
    }

    private fun details(it: Ticket) = mapOf(
        "TransID" to it.transId, "Amount" to it.amount, "Category" to it.category, "Status" to it.status,
        "TicketNumber" to it.number, "RedeemedAt" to it.redeemedAt, "RedeemedBy" to it.redeemedBy, "EventId" to it.eventId,
        "Params" to listOf(mapOf("Name" to "MSISDN", "Value" to it.buyer), mapOf("Name" to "Name", "Value" to it.holder))
    )

    /** Marks the paid tickets named Redeemed; counts those that were not (unknown or redeemed before). */
    private fun redeem(call: Call): Any {
        val organiser = organiserOf(call)
        val eventId = call.required("EventID").toInt()
        val numbers = call.body.get("TicketNumber")?.map { it.asText() }.orEmpty()
        if (numbers.isEmpty()) throw Reply.Failure("109", "Mandatory field missing: TicketNumber")
        val now = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(Date())
        val redeemed = numbers.mapNotNull { number ->
            ledger.tickets.firstOrNull { it.number == number && it.eventId == eventId && it.status == "Paid" }
        }.onEach { it.status = "Redeemed"; it.redeemedAt = now; it.redeemedBy = organiser.msisdn }
        return Reply.ok(
            "Message" to "${redeemed.size} ticket(s) redeemed, ${numbers.size - redeemed.size} not.",
            "Success" to redeemed.size, "Failure" to numbers.size - redeemed.size
        )
    }

    /** The caller must be the organiser of an event (its sales and tickets are theirs to see). */
    private fun organiserOf(call: Call): Ledger.Wallet {
        val wallet = ledger.session(call.required("SessionToken"))
        val eventId = call.text("EventID")
        val event = event(eventId)
        if (ledger.normalised(event["organiser"] as String) != wallet.msisdn) throw Reply.Failure("104", "Not the organiser of this event")
        return wallet
    }

    /** A flat fee a ticket, whatever its price (the app adds one fee per ticket to the total). */
    @Suppress("UNUSED_PARAMETER")
    private fun fee(amount: Double): Int = FEE_PER_TICKET

    companion object {
        const val FEE_PER_TICKET = 100
    }
}
