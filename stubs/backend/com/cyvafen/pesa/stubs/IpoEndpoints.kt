// IPO endpoints of the stand-in backend (see StandInBackend.kt): the offer, the customer's KYC
// record and share (CSD) account, quotes, orders, their allocation and refunds. Body keys are
// those of the app's request classes (UserInfoParameters, SendSMSQuoteParameters,
// PlaceOrderIPOPaymentRequestParameters, IPOBalanceRequestParameter...).
// Which numbers hold a registered KYC record and a share account (the depository's accounts by
// owner, which a KYC record names once verified), and the orders placed and allotted before, are
// book state: read from the plain data file stubs/backend/ipo-accounts.txt, or set by a test
// (ledger.ipo.registerKyc, accounts, place, allot).
package com.cyvafen.pesa.stubs

import java.io.File
import java.time.LocalDate
import java.util.WeakHashMap

/** The IPO's state beside a Ledger: the offer and each customer's KYC, orders and allotments. */
class IpoBook(private val ledger: Ledger) {

    /** The offer: share price, least and most order amount, discount (percent) up to an order value. */
    class Offer(
        var company: String = "Pesa Holdings Plc",
        var sharePrice: Int = 500,
        var maxAmount: Int = 3_000_000,
        var discountPercent: Int = 0,
        var discountMax: Int = 0
    )

    class Kyc(var status: String, var csdNumber: String?, var termsAccepted: Boolean = false) {
        /** What the KYC form sent (tigo/SetKYCInfo), under the names tigo/IPOCheckKYC answers with. */
        val details = HashMap<String, String?>()
    }

    class Order(
        val number: String, val msisdn: String, val date: String, val shares: Int, val amount: Int,
        val brokerId: String?, var allocatedShares: Int? = null, var refunded: Boolean = false
    ) {
        val allocatedAmount get() = (allocatedShares ?: 0) * (amount / shares)
        val unallocatedShares get() = shares - (allocatedShares ?: 0)
        val unallocatedAmount get() = amount - allocatedAmount
    }

    val offer = Offer()
    val kyc = HashMap<String, Kyc>()
    val orders = ArrayList<Order>()
    /** The quotes sent by SMS, as "msisdn: shares at price = total". */
    val quotesSent = ArrayList<String>()
    /** The CSD (share account) PINs sent by SMS, by account number. */
    val csdPins = HashMap<String, String>()
    /** The depository's share (CSD) accounts: their owners' numbers, by account number. */
    val accounts = HashMap<String, String>()
    private var nextOrder = 1

    init {
        File("stubs/backend/ipo-accounts.txt").takeIf { it.isFile }?.readLines()
            ?.map { it.substringBefore('#').trim().split(Regex("\\s+")) }?.filter { it.size > 1 }
            ?.forEach { f ->
                when (f[0]) {
                    "kyc" -> registerKyc(f[1], f[2], f.getOrNull(3))
                    "csd" -> accounts[f[2]] = ledger.normalised(f[1])
                    "order" -> place(ledger.normalised(f[1]), f[2].toInt(), f[3].toInt(), f[4]).also { order ->
                        f.getOrNull(5)?.let { allot(order.number, it.toInt()) }
                    }
                }
            }
    }

    fun registerKyc(msisdn: String, status: String = "REGISTERED", csdNumber: String? = null): Kyc =
        Kyc(status, csdNumber).also { kyc[ledger.normalised(msisdn)] = it; csdNumber?.let { accounts[it] = ledger.normalised(msisdn) } }

    fun kycOf(wallet: Ledger.Wallet): Kyc = kyc[wallet.msisdn] ?: Kyc("NOT_REGISTERED", null)

    fun place(wallet: Ledger.Wallet, shares: Int, amount: Int, brokerId: String?): Order = place(wallet.msisdn, shares, amount, brokerId)

    private fun place(msisdn: String, shares: Int, amount: Int, brokerId: String?): Order {
        val number = "IPO" + String.format("%06d", nextOrder++)
        return Order(number, msisdn, LocalDate.now().toString(), shares, amount, brokerId).also { orders += it }
    }

    /** The issuer's allotment: [shares] of the order are allocated, the rest may be refunded. */
    fun allot(orderNumber: String, shares: Int) {
        val order = orders.first { it.number == orderNumber }
        order.allocatedShares = minOf(shares, order.shares)
    }

    fun ordersOf(wallet: Ledger.Wallet) = orders.filter { it.msisdn == wallet.msisdn }
}

private val books = WeakHashMap<Ledger, IpoBook>()

/** The ledger's IPO book. */
val Ledger.ipo: IpoBook get() = synchronized(books) { books.getOrPut(this) { IpoBook(this) } }

class IpoEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST tigo/IPOCheckKYC" to ::kyc,
        "POST tigo/IPOMenus" to ::menus,
        "POST tigo/TotalInfoIPO" to ::dashboard,
        "POST tigo/IPOTermsConditions" to ::acceptTerms,
        "POST tigo/SendSMSQuote" to ::sendQuote,
        "POST tigo/PlaceOrderIPO" to ::placeOrder,
        "POST tigo/OrderListIPO" to ::orders,
        "POST tigo/AllocateAndUnAllocateList" to ::allocation,
        "POST tigo/IPOBalance" to ::shareBalance,
        "POST tigo/OrderRefundIPO" to ::refund,
        "POST tigo/RequestCSDPIN" to ::requestCsdPin,
        "POST tigo/VerifyCSD" to ::verifyCsd,
        "POST tigo/SetKYCInfo" to ::setKyc,
        "POST tigo/VerifyCSDOTP" to ::verifyCsdOtp,
        "POST tigo/ResendCSDOTP" to ::resendCsdOtp
    )

    private val book get() = ledger.ipo

    private fun kyc(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val kyc = book.kycOf(wallet)
        val names = wallet.name.split(" ")
        return Reply.ok("Response" to mapOf(
            "MSISDN" to wallet.msisdn, "FirstName" to names.first(), "LastName" to names.drop(1).joinToString(" "),
            "FullName" to wallet.name, "Registration_Status" to kyc.status, "CSD_Number" to kyc.csdNumber,
            "Terms_Condition" to kyc.termsAccepted, "IPOSharePrice" to book.offer.sharePrice.toString(),
            "IPODiscountPercentage" to book.offer.discountPercent.toString(),
            "IPODiscountMax" to book.offer.discountMax.toString(), "Address" to "Dar es Salaam"
        ) + kyc.details)
    }

    /** The IPO home's rows, by the api names of their screens. */
    private fun menus(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val rows = listOf(
            "IPOI" to "IPO information", "IPOK" to "KYC details", "CSD" to "CSD account",
            "GetQuote" to "Get a quote", "PIPO" to "Place an order", "IpoOrderStatus" to "Order status",
            "GetAllocation" to "Check allocation", "GetRefund" to "Refund"
        )
        return Reply.ok("Response" to mapOf("IPOMenu" to rows.mapIndexed { i, (name, title) ->
            mapOf("title" to title, "navigation" to name, "shortDesc" to title, "visible" to true,
                "isLastPosition" to (i == rows.lastIndex))
        }))
    }

    private fun dashboard(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        return Reply.ok(
            "ClientDetails" to mapOf("NoClient" to book.orders.map { it.msisdn }.distinct().size.toString()),
            "OrderDetails" to mapOf("OrderCount" to book.orders.size.toString(), "OrderAmount" to book.orders.sumOf { it.amount }.toString())
        )
    }

    private fun acceptTerms(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val kyc = book.kyc[wallet.msisdn] ?: throw Reply.Failure("27", "No KYC record for this number")
        kyc.termsAccepted = call.text("TermsConditions") == "1"
        return Reply.ok("Message" to "Terms saved")
    }

    /** Checks the quote against the offer and "sends" it by SMS (kept in quotesSent). */
    private fun sendQuote(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val shares = call.required("TotalShares").toIntOrNull()
        if (shares == null || shares <= 0) return mapOf("Status" to "Failed", "Message" to "Invalid number of shares")
        val price = call.required("SharePrice")
        book.quotesSent += "${wallet.msisdn}: $shares at $price = ${call.required("TotalAmount")}"
        return Reply.ok("Message" to "Quote sent by SMS")
    }

    /** Takes the order's amount from the wallet (PIN checked) within the offer's range. */
    private fun placeOrder(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val kyc = book.kycOf(wallet)
        if (kyc.csdNumber == null) throw Reply.Failure("27", "No share account for this number")
        val shares = call.required("NoShares").toIntOrNull()?.takeIf { it > 0 } ?: throw Reply.Failure("105", "Invalid number of shares")
        val amount = call.amount("OrderAmount").toInt()
        if (amount < book.offer.sharePrice || amount > book.offer.maxAmount) throw Reply.Failure("105", "Amount outside the offer's range")
        if (wallet.balance < amount) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount
        val order = book.place(wallet, shares, amount, call.text("BorkerId"))
        return Reply.ok("OrderNo" to order.number, "TransactionID" to ledger.transactionId(),
            "Description" to "Order ${order.number}: $shares shares for $amount Tsh")
    }

    private fun orders(call: Call): Any {
        val mine = book.ordersOf(ledger.session(call.required("SessionToken")))
        return Reply.ok("Response" to mapOf(
            "Details" to mine.map {
                mapOf("OrderNumber" to it.number, "OrderDate" to it.date, "NoShares" to it.shares.toString(),
                    "OrderAmount" to it.amount.toString(), "BrokerId" to it.brokerId)
            },
            "TotalInfo" to mapOf("TotalShares" to mine.sumOf { it.shares }.toString(), "TotalAmount" to mine.sumOf { it.amount }.toString())
        ))
    }

    private fun allocation(call: Call): Any {
        val allotted = book.ordersOf(ledger.session(call.required("SessionToken"))).filter { it.allocatedShares != null }
        val open = allotted.filter { it.unallocatedShares > 0 && !it.refunded }
        return Reply.ok("Response" to mapOf(
            "TotalDetails" to allotted.map {
                mapOf("OrderNumber" to it.number, "OrderDate" to it.date, "AllocatedShares" to it.allocatedShares.toString(),
                    "AllocatedAmount" to it.allocatedAmount.toString(), "AllocatedDate" to it.date,
                    "UnAllocatedShares" to it.unallocatedShares.toString(), "UnAllocatedAmount" to it.unallocatedAmount.toString(),
                    "Status" to if (it.refunded) "Refunded" else "Allocated", "BrokerId" to it.brokerId)
            },
            "UnAllocatedDetails" to open.map {
                mapOf("OrderNumber" to it.number, "OrderDate" to it.date, "UnAllocatedShares" to it.unallocatedShares.toString(),
                    "UnAllocatedAmount" to it.unallocatedAmount.toString(), "UnAllocatedDate" to it.date,
                    "Status" to "UnAllocated", "BrokerId" to it.brokerId)
            },
            "TotalAllocatedInfo" to mapOf("TotalAllocatedShares" to allotted.sumOf { it.allocatedShares ?: 0 }.toString(),
                "TotalAllocatedAmount" to allotted.sumOf { it.allocatedAmount }.toString()),
            "TotalUnAllocatedInfo" to mapOf("TotalUnAllocatedShares" to open.sumOf { it.unallocatedShares }.toString(),
                "TotalUnAllocatedAmount" to open.sumOf { it.unallocatedAmount }.toString())
        ))
    }

    /** The shares held on a share account: those allocated to its owner's orders. */
    private fun shareBalance(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val csd = call.required("CsdNumber")
        val owner = book.kyc.entries.firstOrNull { it.value.csdNumber == csd }?.key
            ?: throw Reply.Failure("27", "Unknown CSD account $csd")
        val shares = book.orders.filter { it.msisdn == owner }.sumOf { it.allocatedShares ?: 0 }
        return Reply.ok("Message" to "Share balance", "CompanyName" to book.offer.company, "TotalShares" to shares.toString())
    }

    /**
     * Pays the order's unallocated amount back into the wallet, once (PIN checked); with no order
     * number, that of every allotted order not refunded yet.
     */
    private fun refund(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val number = call.text("OrderNo").orEmpty()
        val orders = book.ordersOf(wallet).filter {
            (number.isEmpty() || it.number == number) && it.allocatedShares != null && !it.refunded && it.unallocatedShares > 0
        }
        if (orders.isEmpty()) throw Reply.Failure("104", "No refundable order")
        val amount = orders.sumOf { it.unallocatedAmount }
        orders.forEach { it.refunded = true }
        wallet.balance += amount
        return Reply.ok("OrderNo" to orders.joinToString(",") { it.number }, "TransactionID" to ledger.transactionId(),
            "Description" to "Refunded $amount Tsh")
    }

    /** The caller's own share account (the KYC record may not name it yet): its PIN is sent by SMS to the caller's number (kept in csdPins). */
    private fun requestCsdPin(call: Call): Any {
        val csd = ownAccount(call)
        book.csdPins[csd] = ledger.issueOtp("csd pin $csd", ledger.session(call.required("SessionToken")))
        return Reply.ok("Message" to "The PIN of CSD account $csd has been sent to you by SMS")
    }

    /** Checks the share account's PIN. */
    private fun verifyCsd(call: Call): Any {
        val csd = ownAccount(call)
        if (book.csdPins[csd] == null || call.text("CSDPIN") != book.csdPins[csd]) throw Reply.Failure("12", "Incorrect CSD PIN")
        return Reply.ok("Message" to "CSD account $csd verified")
    }

    private fun ownAccount(call: Call): String {
        val wallet = ledger.session(call.required("SessionToken"))
        val csd = call.text("CsdNumber")
        if (csd == null || book.accounts[csd] != wallet.msisdn) throw Reply.Failure("27", "Unknown CSD account $csd")
        return csd
    }

    /**
     * The KYC form: its details are kept and the record is REGISTERED, with the verified share account
     * it names; to open a new share account (OperationType NewCSD) a code is sent by SMS first.
     */
    private fun setKyc(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val kyc = book.kyc.getOrPut(wallet.msisdn) { IpoBook.Kyc("NOT_REGISTERED", null) }
        kyc.details.putAll(mapOf("FirstName" to call.required("FirstName"), "LastName" to call.required("LastName"),
            "Gender" to call.text("Gender"), "DOB" to call.required("DOB"), "Proof_Type" to call.text("ProofType"),
            "Proof_No" to call.required("ProofNumber"), "Address" to call.required("Address"), "City" to call.required("City"),
            "Country" to call.required("Country"), "Nationality" to call.required("Nationality"),
            "Alternate_No" to call.text("AlternateMSISDN"), "EMAIL" to call.text("Email")))
        kyc.status = "REGISTERED"
        call.text("CSDNumber")?.takeIf { it.isNotBlank() }?.let { kyc.csdNumber = it }
        if (call.text("OperationType") != "NewCSD") return Reply.ok("Message" to "Your KYC details have been saved")
        ledger.issueOtp("csd account ${wallet.msisdn}", wallet)
        return Reply.ok("Message" to "Your KYC details have been saved. Enter the code sent to you by SMS to open your CSD account.")
    }

    /** The code sent for a new share account opens it with the next account number. */
    private fun verifyCsdOtp(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.useOtp("csd account ${wallet.msisdn}", call.text("OtpCode"))
        val csd = String.format("%013d", (book.accounts.keys.mapNotNull { it.toLongOrNull() }.maxOrNull() ?: 100000) + 1)
        book.kycOf(wallet).csdNumber = csd
        book.accounts[csd] = wallet.msisdn
        return Reply.ok("CSDNumber" to csd, "Message" to "Your CSD account $csd has been opened")
    }

    private fun resendCsdOtp(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.issueOtp("csd account ${wallet.msisdn}", wallet)
        return Reply.ok("Message" to "A new code has been sent to you by SMS", "ResendTime" to 60)
    }
}
