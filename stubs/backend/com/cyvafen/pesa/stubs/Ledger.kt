// State of the stand-in backend (see StandInBackend.kt): wallets with their PINs, balances,
// devices and favourites, the OTPs it issued, the sessions it opened, and the app parameters
// it serves. Tests and the start command open the wallets it knows.
package com.cyvafen.pesa.stubs

import java.util.Random
import java.util.UUID

class Ledger {

    class Wallet(val msisdn: String, var name: String, var balance: Double, var pin: String?) {
        val devices = LinkedHashSet<String>()
        val favourites = ArrayList<MutableMap<String, Any?>>()
        /** Merchant roles active on this number ("INDIVIDUAL", "WAKALA", "SUPER_AGENT"...). */
        val entities = ArrayList<String>()
        val merchantUsers = ArrayList<Map<String, Any?>>() // merchant: the users of this merchant account (MerchantEndpoints)
        val notificationContacts = ArrayList<MutableMap<String, Any?>>() // settlements: the numbers this merchant account notifies (SettlementsEndpoints)
        var corporateWhitelisted = false
        var staff = false // superagent: staff (SuperAgentEndpoints); stubs/staff.txt lists more
        val wakalas = ArrayList<Map<String, Any?>>() // superagent: wakalas added under this super agent
        val dependents = ArrayList<MutableMap<String, Any?>>() // superagent: a staff member's family and friends
        var deviceToken: String? = null
        var failedPinAttempts = 0
        val opened: java.time.LocalDate = java.time.LocalDate.now()
        /** What the activity log lists, newest last: operation type, time and details (transfers). */
        val activities = ArrayList<Map<String, Any?>>()
        var email: String? = null      // selfcare: tigo/updatemail
        var language: String? = null   // selfcare: language/change
        /** (selfcare) The wallet's transactions, newest last, as tigo/lastfivetransactions lists them. */
        val transactions = ArrayList<Map<String, Any?>>()
        /** (selfcare) Registration details a PIN reset is checked against, and a reset waiting its hours. */
        var nin: String? = null
        var dateOfBirth: String? = null
        var pinResetDelayHours = 0
        var pinResetDue: java.time.LocalDateTime? = null
        val promotions = ArrayList<MutableMap<String, Any?>>() // rewards: gift box offers made to this number (RewardsEndpoints)
        var gender: String? = null; var region: String? = null // rewards: the owner's details the rewards ID shows (SIMDetails)
    }

    val wallets = LinkedHashMap<String, Wallet>()
    /** settlements: the bank account each merchant number's balance is settled to, and its schedule (SettlementsEndpoints, stubs/bank-settlements.txt). */
    val bankSettlements = LinkedHashMap<String, MutableMap<String, Any?>>()
    /** settlements: each merchant number's answer to the automatic-settlement terms (ACCEPTED, DECLINED) its linked accounts and their schedule (SettlementsEndpoints). */
    val autoSettlementTerms = LinkedHashMap<String, String>()
    val autoSettlementAccounts = LinkedHashMap<String, MutableList<MutableMap<String, Any?>>>()
    val autoSettlementSchedules = LinkedHashMap<String, MutableMap<String, Any?>>()
    /** Cash-out agents by their agent number (transfers). */
    val agents = LinkedHashMap<String, Wallet>()
    /** Airtime bought by top-up, by number (transfers). */
    val airtime = LinkedHashMap<String, Double>()
    /** Vouchers sent, each kept for its receiver's number (transfers: TransactionId, Sender, Receiver, Amount). */
    val vouchers = ArrayList<Map<String, Any?>>()
    val tickets = ArrayList<TicketingEndpoints.Ticket>() // ticketing: the tickets sold
    /** (selfcare) Reversals asked: transaction id -> the receiver's number asked to approve it, then "approved" or "declined". */
    val reversals = LinkedHashMap<String, String>()
    /** The app parameters served on GET parameters; tests may change them. */
    val parameters: MutableMap<String, Any?> = AppParameters.defaults()

    private val devices = HashMap<String, String>()       // device GUID -> msisdn
    /** (selfcare) Device GUID -> what register/setdeviceinfo told of it (Manufacturer, Model, Type, RegistrationDate). */
    val deviceDetails = HashMap<String, Map<String, String?>>()
    private val pendingDevices = HashMap<String, String>() // GUID awaiting its OTP -> msisdn
    private val otps = HashMap<String, String>()           // GUID or session -> code issued
    private val lastOtps = HashMap<String, String>()       // msisdn -> last code issued
    private val sessions = HashMap<String, String>()       // session token -> msisdn
    private val random = Random()
    private var nextId = 1

    @Synchronized
    fun openWallet(msisdn: String, name: String, balance: Double, pin: String? = null): Wallet =
        Wallet(normalised(msisdn), name, balance, pin).also {
            it.entities += merchantRoles[it.msisdn].orEmpty()
            wallets[it.msisdn] = it
        }

    /** The merchant roles of the numbers stubs/merchants.txt lists (MerchantAccounts). */
    private val merchantRoles: Map<String, List<String>> by lazy { MerchantAccounts.load(::normalised) }

    /** "0712 345-678", "+255712345678" and "255712345678" name the same wallet. */
    fun normalised(msisdn: String): String {
        val digits = msisdn.filter(Char::isDigit)
        return if (digits.startsWith("0")) COUNTRY_CODE + digits.drop(1) else digits
    }

    fun wallet(msisdn: String?): Wallet =
        msisdn?.let { wallets[normalised(it)] } ?: throw Reply.Failure("27", "Subscriber not found")

    @Synchronized
    fun lastOtpFor(msisdn: String): String? = lastOtps[normalised(msisdn)]

    fun issueOtp(key: String, wallet: Wallet): String =
        String.format("%06d", random.nextInt(1_000_000)).also {
            otps[key] = it
            lastOtps[wallet.msisdn] = it
        }

    /** A code is good once: the one issued last under this key. */
    fun useOtp(key: String, code: String?) {
        val issued = otps[key] ?: throw Reply.Failure("5", "The code has expired, request a new one")
        if (code.isNullOrBlank() || code.trim() != issued) throw Reply.Failure("6", "Incorrect code")
        otps.remove(key)
    }

    fun awaitDeviceConfirmation(guid: String, wallet: Wallet) {
        pendingDevices[guid] = wallet.msisdn
    }

    fun pendingDevice(guid: String): Wallet =
        pendingDevices[guid]?.let(wallets::get) ?: throw Reply.Failure("32", "Device is not registered")

    fun registerDevice(guid: String, wallet: Wallet) {
        pendingDevices.remove(guid)
        devices[guid] = wallet.msisdn
        wallet.devices.add(guid)
    }

    /** (selfcare) The device leaves the wallet: its GUID must be registered again. */
    fun deregisterDevice(guid: String, wallet: Wallet) {
        devices.remove(guid)
        wallet.devices.remove(guid)
    }

    fun deviceOwner(guid: String?): Wallet? = guid?.let(devices::get)?.let(wallets::get)

    fun openSession(wallet: Wallet): String =
        UUID.randomUUID().toString().also { sessions[it] = wallet.msisdn }

    fun session(token: String?): Wallet =
        token?.let(sessions::get)?.let(wallets::get) ?: throw Reply.Failure("14", "Invalid session")

    /** Three wrong PINs in a row bar the wallet until its PIN is set again. */
    fun checkPin(wallet: Wallet, pin: String?, wrongPinCode: String = "12") {
        if (wallet.failedPinAttempts >= MAX_PIN_ATTEMPTS) throw Reply.Failure("2", "Exceeded PIN attempts")
        if (wallet.pin == null || pin != wallet.pin) {
            wallet.failedPinAttempts++
            if (wallet.failedPinAttempts >= MAX_PIN_ATTEMPTS) throw Reply.Failure("2", "Exceeded PIN attempts")
            throw Reply.Failure(wrongPinCode, "Incorrect PIN")
        }
        wallet.failedPinAttempts = 0
    }

    fun setPin(wallet: Wallet, pin: String?) {
        if (pin == null || pin.length < 4 || !pin.all(Char::isDigit)) throw Reply.Failure("92", "Invalid PIN")
        wallet.pin = pin
        wallet.failedPinAttempts = 0
    }

    /** Moves money between two wallets; the fee goes nowhere. Returns a transaction id. */
    fun transfer(from: Wallet, to: Wallet, amount: Double, fee: Double = 0.0): String {
        if (amount <= 0) throw Reply.Failure("105", "Invalid amount")
        if (from.msisdn == to.msisdn) throw Reply.Failure("104", "Destination account not valid")
        if (from.balance < amount + fee) throw Reply.Failure("22", "Insufficient balance")
        from.balance -= amount + fee
        to.balance += amount
        return transactionId().also { record(it, from, to, amount, fee) }
    }

    /** (selfcare) Keeps the transfer in both wallets' transactions: money out for the sender, in for the receiver. */
    fun record(id: String, from: Wallet, to: Wallet, amount: Double, fee: Double = 0.0, category: String = "Send money") {
        val date = java.time.LocalDateTime.now().toString().replace('T', ' ')
        fun entry(out: Boolean) = mapOf(
            "transactionId" to id, "transactionType" to if (out) "Debit" else "Credit", "serviceCategory" to category,
            "sourceMsisdn" to from.msisdn, "destinationMsisdn" to to.msisdn, "trxDate" to date,
            "transactionAmount" to String.format("%.0f", amount), "transactionFee" to String.format("%.0f", if (out) fee else 0.0),
            "status" to "Success", "isMoneyOut" to out
        )
        from.transactions.add(entry(true))
        to.transactions.add(entry(false))
    }

    fun transactionId(): String = "TX" + String.format("%08d", nextId++)

    companion object {
        const val COUNTRY_CODE = "255"
        const val MAX_PIN_ATTEMPTS = 3
    }
}
