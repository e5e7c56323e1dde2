// Stand-in for the app's mobile-money backend, which can't be had: a plain HTTP server on
// 127.0.0.1 (the JDK's own server, Jackson for JSON) that answers the endpoints the app's jobs
// call, computing each reply from the request and from the state it keeps in a Ledger.
// Errors come back as the app reads them: HTTP 200 with ErrorCode/ErrorData in the body.
// It checks no Authorization header (the app hides what it sends there).
package com.cyvafen.pesa.stubs

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.NullNode
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections

class StandInBackend(val ledger: Ledger = Ledger()) {

    private val json = ObjectMapper()
    private val log = Collections.synchronizedList(ArrayList<String>())
    private var server: HttpServer? = null

    /** Every request received, in order, as "METHOD /path". */
    val requests: List<String> get() = synchronized(log) { log.toList() }

    /** For tests: path (as in routes) -> the HTTP error status its next request is answered with, once. */
    val failNext: MutableMap<String, Int> = Collections.synchronizedMap(HashMap())

    /** The shop: its catalogue and the bundles each number bought. */
    val shop = ShopEndpoints(ledger)
    /** (rewards) TCRA data sharing and usage; `usage` holds what each number shared, by day. */
    val tcra = TcraEndpoints(ledger, shop)

    /** (codes) Banks, their accounts and what was transferred to them. */
    val bankTransfers = BankTransferEndpoints(ledger)
    /** (malipo) Salary advance requests by number. */
    val malipo = MalipoEndpoints(ledger)
    private val superAgent = SuperAgentEndpoints(ledger) // superagent: StaffDependantEndpoints adds to its friends lists

    /** Endpoint ("METHOD path", path as the app's Retrofit interface names it) -> handler. */
    private val routes: Map<String, (Call) -> Any> =
        OnboardingEndpoints(ledger).routes + WalletEndpoints(ledger).routes +
            MainScreenEndpoints(ledger).routes + FavouritesEndpoints(ledger).routes +
            FinancialEndpoints(ledger).routes +
            VirtualCardEndpoints(ledger).routes + // financial: the virtual cards
            BustishaEndpoints(ledger).routes + // financial: the Bustisha overdraft
            TransfersEndpoints(ledger).routes +
            BillPayEndpoints(ledger).routes +
            IpoEndpoints(ledger).routes +
            TicketingEndpoints(ledger).routes +
            shop.routes +
            SelfCareEndpoints(ledger).routes +
            FinancialEndpoints(ledger).routes + CodesEndpoints(ledger).routes +
            bankTransfers.routes +
            RewardsEndpoints(ledger, shop).routes +
            tcra.routes +
            MerchantEndpoints(ledger).routes +
            SettlementsEndpoints(ledger).routes +
            MerchantEndpoints(ledger).routes + // merchant: after settlements, it tells get.entity.details' two askers apart
            superAgent.routes + StaffDependantEndpoints(ledger, superAgent).routes +
            malipo.routes

    /** Binds 127.0.0.1 on a free port; returns the base URL, ending in "/". */
    fun start(): String {
        val started = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        started.createContext("/") { exchange -> exchange.use(::answer) }
        started.start()
        server = started
        return "http://127.0.0.1:${started.address.port}/".also { synchronized(ledger) { ledger.publishDocuments(it) } } // financial: the terms documents' addresses
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    fun lastOtpFor(msisdn: String): String? = ledger.lastOtpFor(msisdn)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix("/")
        val query = exchange.requestURI.rawQuery
        val method = exchange.requestMethod
        log.add("$method /$path" + (query?.let { "?$it" } ?: ""))
        failNext.remove(path)?.let { return send(exchange, it, Reply.error("96", "Service unavailable")) }

        // Endpoints that share a path are told apart by their featureId query parameter.
        val handler = routes["$method $path" + (query?.let { "?$it" } ?: "")] ?: routes["$method $path"]
        if (handler == null) {
            System.err.println("stand-in backend: unhandled $method /$path" + (query?.let { "?$it" } ?: ""))
            return send(exchange, 404, Reply.error("96", "No such service: $path"))
        }
        val body = exchange.requestBody.readBytes()
        val node = try {
            if (body.isEmpty()) NullNode.instance else json.readTree(body)
        } catch (e: Exception) {
            return send(exchange, 400, Reply.error("98", "Invalid JSON request"))
        }
        val reply = try {
            synchronized(ledger) { handler(Call(node)) }
        } catch (e: Reply.Failure) {
            e.body
        }
        send(exchange, 200, reply)
    }

    private fun send(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = body as? ByteArray ?: json.writeValueAsBytes(body) // a ByteArray is a file (ticketing's zip)
        exchange.responseHeaders.add("Content-Type", if (body is ByteArray) "application/zip" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** One request's JSON body, read by the key names the app's request classes give. */
class Call(val body: JsonNode) {

    fun text(key: String): String? = body.get(key)?.takeUnless { it.isNull }?.asText()

    fun required(key: String): String =
        text(key)?.takeIf { it.isNotBlank() } ?: throw Reply.Failure("109", "Mandatory field missing: $key")

    fun amount(key: String): Double =
        text(key)?.toDoubleOrNull()?.takeIf { it > 0 } ?: throw Reply.Failure("105", "Invalid amount")
}

/** Reply bodies as the app's response classes read them. */
object Reply {

    class Failure(code: String, data: String) : Exception(data) {
        val body = error(code, data)
    }

    fun error(code: String, data: String): Map<String, Any?> =
        mapOf("ErrorCode" to code, "ErrorData" to data)

    fun ok(vararg fields: Pair<String, Any?>): Map<String, Any?> =
        linkedMapOf<String, Any?>("Status" to "Ok").apply { putAll(fields) }
}
