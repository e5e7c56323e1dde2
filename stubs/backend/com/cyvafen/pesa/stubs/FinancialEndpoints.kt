// Financial-services endpoints of the stand-in backend (see StandInBackend.kt): the Kibubu
// savings wallet kept beside each mobile-money wallet (subscription, saving into it, withdrawing
// from it) and the names of the numbers the summary screens look up. Body keys are those of the
// app's request classes (SavingSubscribeParameter, EntitiesRequestParameters...).
package com.cyvafen.pesa.stubs

import java.util.WeakHashMap

/** Savings balances by wallet number; a number is subscribed once it holds an entry. */
val Ledger.savings: MutableMap<String, Double> get() = book.savings

/** A phone bought on credit: what it cost, what has been paid, the least a repayment may be. */
class DeviceLoan(val brand: String, val model: String, val total: Double, var paid: Double, val minAmount: Double,
                 val plan: String = "DAILY", val daily: Double = 1000.0, val dueDays: Int = 30) {
    val remaining: Double get() = total - paid
}

/** A Nivushe loan taken: the product, what was lent, the interest owed on it and what has been repaid. */
class NivusheLoan(val productCode: String, val productName: String, val amount: Double, val interest: Double, var paid: Double = 0.0) {
    val outstanding: Double get() = amount + interest - paid
}

/** A Nivushe product: a fixed one lends [minAmount] exactly, a flexible one any amount up to the number's free limit. */
class NivusheProduct(val code: String, val name: String, val fixed: Boolean, val minAmount: Double, val maxAmount: Double,
                     val interestPercent: Int, val termDays: Int)

/** A LendMe package: airtime, or a bundle of a group (its [group] title), lent for its price plus fee. */
class LendMePack(val code: String, val name: String, val group: String?, val price: Int, val fee: Int, val validity: String)

/** A LendMe operation of a number: an ADVANCE lends a pack, a RECOVERY takes it back from a top-up. */
class LendMeOperation(val type: String, val pack: LendMePack, val amount: Int, val date: String, var status: String = "OPEN")

/** An ATM network that pays out cash against a code, and the amounts it allows. */
class Atm(val id: Int, val bank: String, val minAmount: Int, val maxAmount: Int, val step: Int)

/** A cash-out code issued to a wallet: the amount is held until the ATM pays it. */
class AtmCode(val msisdn: String, val atm: Atm, val amount: Int, val code: String)

private class LoanBook {
    val vehicleOwners = mutableMapOf<String, String>()
    val insuredVehicles = mutableMapOf<String, MutableList<String>>()
    val motorQuotes = mutableMapOf<String, MotorQuote>()
    val motorPolicies = mutableMapOf<String, MutableList<MotorQuote>>()
    val atms = mutableListOf<Atm>()
    val atmCodes = mutableListOf<AtmCode>()
    val savings = mutableMapOf<String, Double>()
    val deviceLoans = mutableMapOf<String, DeviceLoan>()
    val nivusheLimits = mutableMapOf<String, Double>()
    val nivusheLoans = mutableMapOf<String, MutableList<NivusheLoan>>()
    val lendMeOperations = mutableMapOf<String, MutableList<LendMeOperation>>()
    val lendMePacks = mutableListOf(
        LendMePack("XTRATIME500", "Airtime 500", null, 500, 50, "Until your next top-up"),
        LendMePack("XTRATIME1000", "Airtime 1000", null, 1000, 100, "Until your next top-up"),
        LendMePack("DATA500", "500 MB", "Internet", 500, 50, "1 day"),
        LendMePack("DATA1000", "1 GB", "Internet", 1000, 100, "3 days"))
    val nivusheRepayments = mutableMapOf<String, MutableList<Pair<String, Double>>>()
    val nivusheProducts = mutableListOf(
        NivusheProduct("NV7", "Nivushe 7 days", true, 5000.0, 5000.0, 5, 7),
        NivusheProduct("NV30", "Nivushe 30 days", false, 1000.0, 100000.0, 10, 30))
    val bustishaMembers = mutableSetOf<String>()
    val documents = mutableMapOf<String, ByteArray>()
    val visaCards = mutableMapOf<String, MutableList<Map<String, String>>>()
    val visaTransfers = mutableMapOf<String, Double>()
    val visaLinks = mutableMapOf<String, VisaLink>()
}

/** The Visa cards linked to each wallet number (CardNumber, CardHolder, ExpirationMonth/Year, Status). */
val Ledger.visaCards: MutableMap<String, MutableList<Map<String, String>>> get() = book.visaCards

/**
 * A card being linked (TigoLinkVisa/SetPayerAuth, by its reference id): the wallet, the card as
 * the form sent it (the holder's first name comes with linkcard), and once linkcard has sent the code, the authentication it awaits.
 */
class VisaLink(val msisdn: String, var card: Map<String, String>, var authenticationId: String? = null)

/** The Visa cards being linked (reference id -> link), until the code sent is validated. */
val Ledger.visaLinks: MutableMap<String, VisaLink> get() = book.visaLinks

/** What each linked Visa card has been sent from its wallet (card number -> total). */
val Ledger.visaTransfers: MutableMap<String, Double> get() = book.visaTransfers

private val books = WeakHashMap<Ledger, LoanBook>()
private val Ledger.book: LoanBook get() = synchronized(books) { books.getOrPut(this) { LoanBook() } }

/** The ATM networks offered for cash-out, and the codes issued. */
val Ledger.atms: MutableList<Atm> get() = book.atms
val Ledger.atmCodes: MutableList<AtmCode> get() = book.atmCodes

/** The vehicle registry the insurers look numbers up in (number -> owner), and each wallet's registered vehicles. */
val Ledger.vehicleOwners: MutableMap<String, String> get() = book.vehicleOwners
val Ledger.insuredVehicles: MutableMap<String, MutableList<String>> get() = book.insuredVehicles

/** A third party insurance quote given to a wallet (by its payment reference), and once paid, a policy. */
class MotorQuote(val msisdn: String, val vehicle: String, val usage: String, val paymentType: String, val total: Int,
                 val startDate: String, val expiryDate: String)

/** The quotes given and not yet paid (payment reference -> quote), and each wallet's paid policies. */
val Ledger.motorQuotes: MutableMap<String, MotorQuote> get() = book.motorQuotes
val Ledger.motorPolicies: MutableMap<String, MutableList<MotorQuote>> get() = book.motorPolicies

/** Device loans by wallet number. */
val Ledger.deviceLoans: MutableMap<String, DeviceLoan> get() = book.deviceLoans

/** The Nivushe credit limit offered to each wallet number; a number without one is not eligible. */
val Ledger.nivusheLimits: MutableMap<String, Double> get() = book.nivusheLimits

/** The Nivushe loans of each wallet number, its repayments (date, amount) and the products offered. */
val Ledger.nivusheLoans: MutableMap<String, MutableList<NivusheLoan>> get() = book.nivusheLoans
val Ledger.nivusheRepayments: MutableMap<String, MutableList<Pair<String, Double>>> get() = book.nivusheRepayments
val Ledger.nivusheProducts: MutableList<NivusheProduct> get() = book.nivusheProducts

/** What a number owes on its Nivushe loans. */
fun Ledger.nivusheOutstanding(msisdn: String): Double = nivusheLoans[msisdn].orEmpty().sumOf { it.outstanding }

/** LendMe: each number's operations, and the packs lent. A number that owes a pack is lent nothing more. */
val Ledger.lendMeOperations: MutableMap<String, MutableList<LendMeOperation>> get() = book.lendMeOperations
val Ledger.lendMePacks: MutableList<LendMePack> get() = book.lendMePacks
fun Ledger.lendMeOwed(msisdn: String): Int = lendMeOperations[msisdn].orEmpty().filter { it.type == "ADVANCE" && it.status == "OPEN" }.sumOf { it.amount }

/** Numbers registered for the Bustisha overdraft. */
val Ledger.bustishaMembers: MutableSet<String> get() = book.bustishaMembers

/**
 * The terms and FAQ documents the financial screens show, by file name: the stand-in serves
 * each as a PDF it writes from the document's title and lines (see pdf below).
 */
private val documentTexts = mapOf(
    "savings-terms-en.pdf" to listOf("Kibubu savings: terms and conditions", "1. Savings are kept apart from the wallet.", "2. Withdrawals go back to the wallet."),
    "savings-terms-sw.pdf" to listOf("Kibubu: vigezo na masharti", "1. Akiba inawekwa mbali na pochi.", "2. Kutoa kunarudisha pesa kwenye pochi."),
    "motor-terms-en.pdf" to listOf("Motor insurance: terms and conditions", "1. Third party cover runs for one year.", "2. Claims are made to the insurer."),
    "motor-terms-sw.pdf" to listOf("Bima ya gari: vigezo na masharti", "1. Bima ya mtu wa tatu ni ya mwaka mmoja.", "2. Madai yanapelekwa kwa bima."),
    "nivushe-terms-en.pdf" to listOf("Nivushe loans: terms and conditions", "1. A loan is repaid with its interest by the date shown.", "2. Repayments are taken from the wallet."),
    "nivushe-terms-sw.pdf" to listOf("Nivushe: vigezo na masharti", "1. Mkopo unalipwa pamoja na riba kwa tarehe iliyoonyeshwa.", "2. Malipo yanatolewa kwenye pochi."),
    "VCN_TC.pdf" to listOf("Virtual card: terms and conditions", "1. A card is paid for from the wallet and runs for the days chosen.", "2. A disabled card refuses every payment."), // financial: the virtual card's documents
    "VCN_TC_SW.pdf" to listOf("Kadi pepe: vigezo na masharti", "1. Kadi inalipiwa kutoka kwenye pochi kwa siku zilizochaguliwa.", "2. Kadi iliyozimwa inakataa kila malipo."),
    "VCN_FAQ_EN.pdf" to listOf("Virtual card: questions and answers", "1. Where can I pay? Wherever Mastercard is taken online.", "2. Where is the code sent? To the e-mail address saved in self care."),
    "VCN_FAQ_SW.pdf" to listOf("Kadi pepe: maswali na majibu", "1. Nalipa wapi? Popote Mastercard inapokubaliwa mtandaoni.", "2. Nambari inatumwa wapi? Kwenye barua pepe iliyohifadhiwa."),
    "tariffs.pdf" to listOf("Tariffs", "Sending to a registered number: 1% of the amount.", "Withdrawal at an agent: 2% of the amount.") // selfcare: the information screen's tariffs
)

/** The documents served on GET files/NAME (name -> PDF bytes); a test may change or remove them. */
val Ledger.documents: MutableMap<String, ByteArray> get() = book.documents

/**
 * Points the parameters' terms addresses at the documents the stand-in serves from [baseUrl]
 * (StandInBackend.start calls it once it knows its address).
 */
fun Ledger.publishDocuments(baseUrl: String) {
    documentTexts.forEach { (name, lines) -> documents.getOrPut(name) { pdf(lines) } }
    parameters["SavingsTermsAndConditionUrl"] = baseUrl + "files/savings-terms-en.pdf"
    parameters["SavingsTermsAndConditionSWUrl"] = baseUrl + "files/savings-terms-sw.pdf"
    parameters["MotorInsurance"] = parameters["MotorInsurance"] as Map<*, *> + ("TermConditions" to mapOf("EN" to baseUrl + "files/motor-terms-en.pdf", "SW" to baseUrl + "files/motor-terms-sw.pdf"))
    parameters["NivusheTermsAndConditionENUrl"] = baseUrl + "files/nivushe-terms-en.pdf"
    parameters["NivusheTermsAndConditionSWUrl"] = baseUrl + "files/nivushe-terms-sw.pdf"
    parameters["TariffsUrl"] = baseUrl + "files/tariffs.pdf" // selfcare: read by tigo/appinfomenus (SelfCareEndpoints)
}

/** A one-page PDF showing [lines] (the first as its title) in Helvetica, with its cross-reference table. */
fun pdf(lines: List<String>): ByteArray {
    val text = lines.withIndex().joinToString(" ") { (i, line) ->
        "BT /F1 ${if (i == 0) 18 else 12} Tf 50 ${780 - 30 * i} Td (${line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
    }
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${text.length} >>\nstream\n$text\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
    )
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}

class FinancialEndpoints(private val ledger: Ledger) {

    init {
        // The wallets of financial-wallets.txt, for runs from the start command (the file is read
        // from the project root, where the build runs).
        java.io.File("stubs/backend/financial-wallets.txt").takeIf { it.exists() }?.readLines()
            ?.map(String::trim)?.filter { it.isNotEmpty() && !it.startsWith("#") }
            ?.map { line -> line.split("|").map(String::trim) }
            ?.forEach { fields ->
                if (fields[0] == "vehicle") ledger.vehicleOwners[fields[1]] = fields[2]
                if (fields[0] == "atm") ledger.atms += Atm(fields[1].toInt(), fields[2], fields[3].toInt(), fields[4].toInt(), fields[5].toInt())
                val number = ledger.normalised(fields[1])
                when (fields[0]) {
                    "wallet" -> {
                        ledger.openWallet(number, fields[2], fields[3].toDouble())
                        fields.getOrNull(4)?.toDoubleOrNull()?.let { ledger.savings[number] = it }
                    }
                    "deviceloan" -> ledger.deviceLoans[number] =
                        DeviceLoan(fields[2], fields[3], fields[4].toDouble(), fields[5].toDouble(), fields[6].toDouble())
                    "nivushe" -> ledger.nivusheLimits[number] = fields[2].toDouble()
                    "bustisha" -> ledger.bustishaMembers += number
                    "visacard" -> ledger.visaCards.getOrPut(number) { mutableListOf() } += mapOf("CardNumber" to fields[2],
                        "CardHolder" to fields[3], "ExpirationMonth" to "12", "ExpirationYear" to "2030", "Status" to "Enabled")
                }
            }
    }

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST tigosavings/subscriptionstatus" to ::subscriptionStatus,
        "POST tigosavings/subscribe" to { call -> save(call, subscribing = true) },
        "POST tigosavings/save" to { call -> save(call, subscribing = false) },
        "POST tigosavings/withdraw" to ::withdraw,
        "POST tigosavings/balance" to ::savingsBalance,
        "POST tigo/entities" to ::entities,
        "POST loan/AccountInfo" to ::bustishaAccount,
        "POST tigo/LendMeEligibilityNew" to ::lendMeEligibility,
        "POST tigo/LendMePackProvision" to ::lendMeProvision,
        "POST tigo/lendmehistory" to ::lendMeHistory,
        "POST loanengine/IsEligible" to ::nivusheEligibility,
        "POST loanengine/CheckOutStandingLoan" to ::nivusheOutstanding,
        "POST loanengine/ProductInfo" to ::nivusheProductInfo,
        "POST loanengine/CreditScore" to ::nivusheCreditScore,
        "POST loanengine/LoanDisbursement" to ::nivusheDisbursement,
        "POST loanengine/loanrepay" to ::nivusheRepay,
        "POST loanengine/RepaymentHistory" to ::nivusheRepaymentHistory,
        "POST Devicecampaign/LoanDetails" to ::deviceLoanDetails,
        "POST Devicecampaign/LoanRepay" to ::deviceLoanRepay,
        "POST atm/ListOfATM" to ::listOfAtms,
        "POST atm/GenerateOTP" to ::atmCode,
        "POST insurance/GetMotorVehicleDetails" to ::registeredVehicles,
        "POST insurance/GetCustomerDetails" to ::vehicleOwner,
        "POST insurance/VehicleRegistration" to ::registerVehicle,
        "POST insurance/GetQuote" to ::motorQuote,
        "POST insurance/Payment" to ::motorPayment,
        "POST TigoLinkVisa/SetPayerAuth" to ::visaPayerAuth,
        "POST tigolinkvisa/linkcard" to ::visaLinkCard,
        "POST tigolinkvisa/LinkCardValidate" to ::visaLinkValidate,
        "POST tigolinkvisa/cardinquiry" to ::linkedVisaCards,
        "POST tigolinkvisa/FundTransfer" to ::visaFundTransfer,
        "POST tigolinkvisa/cardunlink" to ::visaCardSetting
    ) + documentTexts.keys.associate { name -> "GET files/$name" to { _: Call -> ledger.documents[name] ?: throw Reply.Failure("96", "No such file") } }

    private fun linkedVisaCards(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        return Reply.ok("CardList" to ledger.visaCards[wallet.msisdn].orEmpty())
    }

    /** Moves the amount from the wallet to one of its linked cards; a card it has not linked is refused. */
    private fun visaFundTransfer(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val card = call.required("CardNumber")
        if (ledger.visaCards[wallet.msisdn].orEmpty().none { it["CardNumber"] == card }) throw Reply.Failure("104", "This card is not linked to your wallet")
        val amount = call.amount("Amount")
        if (wallet.balance < amount) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount
        ledger.visaTransfers[card] = (ledger.visaTransfers[card] ?: 0.0) + amount
        return Reply.ok("TransactionID" to ledger.transactionId(), "Description" to "Sent ${"%.0f".format(amount)} TSh to card $card")
    }

    /** Enables ("AC") or disables ("DC") one of the wallet's linked cards, or unlinks it (no request type). */
    private fun visaCardSetting(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val cards = ledger.visaCards[wallet.msisdn] ?: mutableListOf()
        val card = call.required("CardNumber")
        val index = cards.indexOfFirst { it["CardNumber"] == card }.takeIf { it >= 0 } ?: throw Reply.Failure("104", "This card is not linked to your wallet")
        return when (call.text("RequestType").orEmpty()) {
            "AC" -> { cards[index] = cards[index] + ("Status" to "Enabled"); Reply.ok("Message" to "Card $card is enabled") }
            "DC" -> { cards[index] = cards[index] + ("Status" to "Disabled"); Reply.ok("Message" to "Card $card is disabled") }
            else -> { cards.removeAt(index); Reply.ok("Message" to "Card $card is unlinked from your wallet") }
        }
    }

    /**
     * Linking a card, first step: the PIN is checked and the card kept under a new reference id; the
     * reply names the device data collection page (the card's network's, not served here) whose
     * message hands the app its session id.
     */
    private fun visaPayerAuth(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val card = cardDetails(call)
        val number = card["Number"].orEmpty()
        if (number.length !in 13..19 || !number.startsWith("4")) throw Reply.Failure("104", "Only Visa card numbers can be linked")
        val masked = number.take(6) + "*".repeat(number.length - 10) + number.takeLast(4)
        if (ledger.visaCards[wallet.msisdn].orEmpty().any { it["CardNumber"] == masked }) throw Reply.Failure("115", "Card $masked is already linked")
        val reference = ledger.transactionId()
        ledger.visaLinks[reference] = VisaLink(wallet.msisdn, card + ("Masked" to masked))
        return Reply.ok("ReferenceId" to reference, "AccessToken" to "JWT-$reference", "CollectionUrl" to "https://collection.invalid/device-data")
    }

    /**
     * Second step, with the session id the collection page gave: the card's bank sends a code to the
     * wallet's number and the reply's challenge page asks for it, handing what is typed to the app
     * as the signed result (doGetAuthResultAndroid).
     */
    private fun visaLinkCard(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        call.required("SessionId")
        val link = ledger.visaLinks[call.required("ReferenceId")]?.takeIf { it.msisdn == wallet.msisdn }
            ?: throw Reply.Failure("104", "No card is being linked under this reference")
        val authentication = "AUTH-" + ledger.transactionId()
        link.authenticationId = authentication
        link.card = link.card + cardDetails(call).filterValues { it.isNotBlank() }
        ledger.issueOtp(authentication, wallet)
        val page = "<html><body><p>Enter the code sent to your phone to link card ${link.card["Masked"]}.</p>" +
            "<input id='otp'/><button onclick=\"doGetAuthResultAndroid.postMessage(JSON.stringify({Status:'ok',SignedPares:document.getElementById('otp').value}))\">Submit</button></body></html>"
        return Reply.ok("AuthenticationTransactionId" to authentication, "FormData" to page)
    }

    private fun cardDetails(call: Call): Map<String, String> =
        call.body.get("CardDetails")?.fields()?.asSequence()?.associate { (key, value) -> key to value.asText() }.orEmpty()

    /** Last step: the code typed on the challenge page must be the one sent; the card is then linked. */
    private fun visaLinkValidate(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val authentication = call.required("AuthenticationTransactionId")
        val (reference, link) = ledger.visaLinks.entries.firstOrNull { it.value.authenticationId == authentication && it.value.msisdn == wallet.msisdn }
            ?.toPair() ?: throw Reply.Failure("104", "No card is being linked under this authentication")
        ledger.useOtp(authentication, call.text("SignedPares"))
        ledger.visaLinks.remove(reference)
        val masked = link.card["Masked"].orEmpty()
        ledger.visaCards.getOrPut(wallet.msisdn) { mutableListOf() } += mapOf("CardNumber" to masked,
            "CardHolder" to "${link.card["FirstName"].orEmpty()} ${link.card["LastName"].orEmpty()}".trim().uppercase(),
            "ExpirationMonth" to link.card["ExpirationMonth"].orEmpty(), "ExpirationYear" to "20" + link.card["ExpirationYear"].orEmpty(),
            "Status" to "Enabled")
        return Reply.ok("Message" to "Your Visa card $masked is linked to your wallet.")
    }

    private fun subscriptionStatus(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        return Reply.ok("SubscriptionStatus" to (wallet.msisdn in ledger.savings))
    }

    /** Subscribing opens the savings wallet with its first amount; saving needs it opened. */
    private fun save(call: Call, subscribing: Boolean): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val amount = call.amount("Amount")
        val saved = ledger.savings[wallet.msisdn]
        if (subscribing && saved != null) throw Reply.Failure("115", "Already subscribed to savings")
        if (!subscribing && saved == null) throw Reply.Failure("116", "Not subscribed to savings")
        if (wallet.balance < amount) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount
        ledger.savings[wallet.msisdn] = (saved ?: 0.0) + amount
        return receipt()
    }

    private fun withdraw(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val amount = call.amount("Amount")
        val saved = ledger.savings[wallet.msisdn] ?: throw Reply.Failure("116", "Not subscribed to savings")
        if (saved < amount) throw Reply.Failure("22", "Insufficient savings balance")
        ledger.savings[wallet.msisdn] = saved - amount
        wallet.balance += amount
        return receipt()
    }

    private fun savingsBalance(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode"))
        val saved = ledger.savings[wallet.msisdn] ?: throw Reply.Failure("116", "Not subscribed to savings")
        return mapOf("Balance" to listOf(mapOf("WalletID" to wallet.msisdn, "Balance" to saved)))
    }

    private fun receipt() = Reply.ok("TransactionID" to ledger.transactionId(), "PlanId" to "KIBUBU", "PlanName" to "Kibubu savings")

    /** The registered name of each number asked for; an unknown number is refused. */
    private fun entities(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val numbers = call.body.get("TigoEntities")?.map { it.get("MSISDN")?.asText().orEmpty() }.orEmpty()
        return mapOf("TigoEntities" to numbers.map { number ->
            val wallet = ledger.wallets[ledger.normalised(number)] ?: throw Reply.Failure("4", "Unknown number $number")
            mapOf("MSISDN" to wallet.msisdn, "TigoName" to wallet.name)
        })
    }

    private fun bustishaAccount(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        return if (wallet.msisdn in ledger.bustishaMembers) Reply.ok("Message" to "Registered for Bustisha")
        else mapOf("Status" to "failed", "Message" to "Not registered for Bustisha")
    }

    private fun lendMeDetails(pack: LendMePack) = mapOf("code" to pack.code, "price" to "Tsh ${pack.price}", "validity" to pack.validity,
        "details" to listOf(pack.name, "Fee Tsh ${pack.fee}"), "fee" to "Tsh ${pack.fee}")

    /** The packs a number may borrow: all of them while it owes nothing; while it owes a pack it is not eligible. */
    private fun lendMeEligibility(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        if (ledger.lendMeOwed(wallet.msisdn) > 0) return mapOf("Status" to "failed", "Message" to "Repay your LendMe loan before you borrow again")
        val packs = ledger.lendMePacks
        return Reply.ok(
            "Packages" to packs.map { mapOf("bandName" to it.code, "bandGroup" to if (it.group == null) 0 else 1) },
            "BundlePackages" to packs.filter { it.group != null }.groupBy { it.group }.map { (group, list) ->
                mapOf("title" to group, "details" to list.map { lendMeDetails(it) + ("name" to listOf(it.name)) })
            },
            "AirtimePackages" to packs.filter { it.group == null }.map { lendMeDetails(it) + ("name" to it.name) })
    }

    /** Lends the pack: airtime goes onto the number's airtime balance; the loan stays open until recovered. */
    private fun lendMeProvision(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val pack = ledger.lendMePacks.firstOrNull { it.code == call.text("PackName") } ?: throw Reply.Failure("104", "Unknown package")
        if (ledger.lendMeOwed(wallet.msisdn) > 0) return mapOf("Status" to "failed", "Message" to "Repay your LendMe loan before you borrow again")
        if (pack.group == null) ledger.airtime[wallet.msisdn] = (ledger.airtime[wallet.msisdn] ?: 0.0) + pack.price
        ledger.lendMeOperations.getOrPut(wallet.msisdn) { mutableListOf() } +=
            LendMeOperation("ADVANCE", pack, pack.price + pack.fee, java.time.LocalDateTime.now().toString())
        return Reply.ok("Message" to "You have borrowed ${pack.name}. Tsh ${pack.price + pack.fee} will be recovered from your next top-up.")
    }

    private fun lendMeHistory(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        return Reply.ok("LendMeOperationList" to ledger.lendMeOperations[wallet.msisdn].orEmpty().map {
            mapOf("OperationStatus" to it.status, "OperationType" to it.type, "PackName" to it.pack.code, "LoanAmount" to it.amount,
                "Channel" to "MOBILE", "Date" to it.date)
        })
    }

    private fun nivusheEligibility(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val limit = ledger.nivusheLimits[wallet.msisdn]
        return if (limit != null) Reply.ok("IsEligible" to true, "IsJumo" to false, "AccountId" to "NV" + wallet.msisdn)
        else mapOf("Status" to "failed", "IsEligible" to false, "IsJumo" to false, "Message" to "Not eligible for Nivushe")
    }

    private fun nivusheOutstanding(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val eligible = wallet.msisdn in ledger.nivusheLimits
        return Reply.ok("IsEligible" to eligible, "AccountId" to "NV" + wallet.msisdn,
            "TotalOutstandingAmount" to "%.0f".format(ledger.nivusheOutstanding(wallet.msisdn)),
            "LoanDetails" to ledger.nivusheLoans[wallet.msisdn].orEmpty().filter { it.outstanding > 0 }.map {
                mapOf("loanAmount" to "%.0f".format(it.amount), "paidAmount" to "%.0f".format(it.paid), "productName" to it.productName,
                    "productCode" to it.productCode, "outstandingAmount" to "%.0f".format(it.outstanding))
            })
    }

    /** The number's Nivushe account: its limit less what it owes, and the products it can take now. */
    private fun nivusheAccount(call: Call): Pair<Ledger.Wallet, Double> {
        val wallet = ledger.session(call.required("SessionToken"))
        val limit = ledger.nivusheLimits[wallet.msisdn] ?: throw Reply.Failure("104", "Not eligible for Nivushe")
        if (call.text("AccountId") != "NV" + wallet.msisdn) throw Reply.Failure("104", "Unknown Nivushe account")
        return wallet to limit - ledger.nivusheOutstanding(wallet.msisdn)
    }

    private fun nivusheProductInfo(call: Call): Any {
        val (wallet, free) = nivusheAccount(call)
        val products = ledger.nivusheProducts.filter { it.minAmount <= free }.map {
            mapOf("ProductCode" to it.code, "ProductName" to it.name, "ProductAmount" to it.minAmount, "Fees" to 0.0,
                "Term" to "${it.termDays} days", "PartnerName" to "Nivushe", "MinAmount" to it.minAmount,
                "MaxAmount" to minOf(it.maxAmount, free), "DeductedOn" to java.time.LocalDate.now().plusDays(it.termDays.toLong()).toString(),
                "IsFixed" to it.fixed, "Interest" to it.interestPercent)
        }
        return Reply.ok("Msisdn" to wallet.msisdn, "AccountId" to "NV" + wallet.msisdn, "LimitBalance" to free.toInt(),
            "EligibleAmount" to free.toInt(), "ProductList" to products)
    }

    /** A score from the number's record: each loan repaid in full raises it, an unpaid one lowers it. */
    private fun nivusheCreditScore(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val loans = ledger.nivusheLoans[wallet.msisdn].orEmpty()
        return Reply.ok("CreditScore" to (500 + 20 * loans.count { it.outstanding <= 0 } - 10 * loans.count { it.outstanding > 0 }).toString())
    }

    /** Lends the amount into the wallet, within the product's range and the number's free limit. */
    private fun nivusheDisbursement(call: Call): Any {
        val (wallet, free) = nivusheAccount(call)
        ledger.checkPin(wallet, call.text("PinCode"))
        val product = ledger.nivusheProducts.firstOrNull { it.code == call.text("ProductCode") } ?: throw Reply.Failure("104", "Unknown Nivushe product")
        val amount = call.amount("Amount")
        if (amount < product.minAmount || amount > product.maxAmount || (product.fixed && amount != product.minAmount)) throw Reply.Failure("105", "Invalid amount")
        if (amount > free) throw Reply.Failure("106", "The amount is above your loan limit")
        wallet.balance += amount
        ledger.nivusheLoans.getOrPut(wallet.msisdn) { mutableListOf() } += NivusheLoan(product.code, product.name, amount, amount * product.interestPercent / 100)
        return Reply.ok("Message" to "You have received a Nivushe loan of ${"%.0f".format(amount)} TSh. Ref ${ledger.transactionId()}")
    }

    /** Takes the repayment from the wallet and pays the oldest loans first; FULL repays all that is owed. */
    private fun nivusheRepay(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PinCode"))
        val owed = ledger.nivusheOutstanding(wallet.msisdn)
        if (owed <= 0) throw Reply.Failure("117", "No Nivushe loan to repay")
        val amount = if (call.text("PaymentMode") == "FULL") owed else call.amount("Amount")
        if (amount <= 0 || amount > owed) throw Reply.Failure("105", "Invalid amount")
        if (wallet.balance < amount) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount
        var left = amount
        ledger.nivusheLoans[wallet.msisdn].orEmpty().forEach { loan -> minOf(left, loan.outstanding).let { loan.paid += it; left -= it } }
        ledger.nivusheRepayments.getOrPut(wallet.msisdn) { mutableListOf() } += java.time.LocalDate.now().toString() to amount
        return Reply.ok("Message" to "You have repaid ${"%.0f".format(amount)} TSh. Outstanding ${"%.0f".format(owed - amount)} TSh. Ref ${ledger.transactionId()}")
    }

    private fun nivusheRepaymentHistory(call: Call): Any {
        val (wallet, _) = nivusheAccount(call)
        return Reply.ok("PaymentHistory" to ledger.nivusheRepayments[wallet.msisdn]?.map { (date, amount) -> mapOf("Date" to date, "Amount" to "%.0f".format(amount)) })
    }

    // Some keys end in a space: the app's response class reads them so.
    private fun deviceLoanDetails(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val loan = ledger.deviceLoans[wallet.msisdn] ?: return Reply.ok("TotalLoanAmount" to 0.0)
        return Reply.ok(
            "LoanStatus" to "ACTIVE", "DailyAmount" to loan.daily, "PaymentPlan" to loan.plan,
            "PaymentPlanAmount " to loan.daily, "PaidAmount" to loan.paid, "RemainingAmount" to loan.remaining,
            "TotalLoanAmount" to loan.total, "BrandName" to loan.brand, "ModelName" to loan.model,
            "MinAmount " to loan.minAmount, "DueDays " to loan.dueDays
        )
    }

    private fun deviceLoanRepay(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PIN"))
        val amount = call.amount("Amount")
        val loan = ledger.deviceLoans[wallet.msisdn] ?: throw Reply.Failure("117", "No device loan to repay")
        if (amount > loan.remaining || (amount < loan.minAmount && amount < loan.remaining))
            throw Reply.Failure("105", "Invalid amount")
        if (wallet.balance < amount) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount
        loan.paid += amount
        return Reply.ok("Message" to "You have repaid ${"%.0f".format(amount)} TSh of your ${loan.brand} ${loan.model} loan. " +
            "Outstanding ${"%.0f".format(loan.remaining)} TSh. Ref ${ledger.transactionId()}")
    }

    private fun listOfAtms(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        return Reply.ok("listOfATM" to ledger.atms.map {
            mapOf("ID" to it.id, "BankName" to it.bank, "MinAmount" to it.minAmount, "MaxAmount" to it.maxAmount,
                "AmountSteps" to it.step, "IsEnableOTP" to true)
        })
    }

    /** Holds the amount and issues a six-digit code that the chosen ATM pays out against. */
    private fun atmCode(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("PINCode")?.padStart(4, '0'))
        val atm = ledger.atms.firstOrNull { it.id.toString() == call.text("atmId") } ?: throw Reply.Failure("104", "Unknown ATM")
        val amount = call.amount("amount").toInt()
        if (amount < atm.minAmount || amount > atm.maxAmount || amount % atm.step != 0) throw Reply.Failure("105", "Invalid amount")
        if (wallet.balance < amount) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= amount
        val code = AtmCode(wallet.msisdn, atm, amount, ledger.transactionId().takeLast(6))
        ledger.atmCodes += code
        return Reply.ok("Message" to "Use code ${code.code} at any ${atm.bank} ATM to withdraw ${amount} TSh.")
    }

    private fun registeredVehicles(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        return Reply.ok("RegisteredVehicles" to ledger.insuredVehicles[wallet.msisdn].orEmpty())
    }

    /** The registry's owner of the vehicle; a number it does not hold is refused. */
    private fun vehicleOwner(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val owner = ledger.vehicleOwners[call.required("Registration")] ?: throw Reply.Failure("104", "Vehicle not found in the registry")
        return Reply.ok("OwnerName" to owner)
    }

    /** A vehicle's yearly third party premium by its use; the half-year cover costs 55% of it, VAT is 18%. */
    private val yearlyPremiums = linkedMapOf("personal" to Triple(100000, "Private", "Binafsi"),
        "passenger" to Triple(150000, "Commercial - passengers", "Biashara - abiria"), "goods" to Triple(200000, "Commercial - goods", "Biashara - mizigo"))

    /**
     * A quote for a vehicle of the registry: without the vehicle's use the reply asks for it (code
     * 410 with the choices); with it, the yearly and half-year covers, each under a payment
     * reference the payment names.
     */
    private fun motorQuote(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val vehicle = call.required("Registration")
        ledger.vehicleOwners[vehicle] ?: throw Reply.Failure("104", "Vehicle not found in the registry")
        if (call.text("InputName").isNullOrBlank()) return Reply.ok("code" to 410, "data" to mapOf("inputName" to "usage",
            "inputLabel" to mapOf("EN" to "Vehicle usage", "SW" to "Matumizi ya gari"), "inputType" to "Select",
            "inputOptions" to yearlyPremiums.map { (value, premium) -> mapOf("value" to value, "label" to mapOf("EN" to premium.second, "SW" to premium.third)) }))
        val usage = call.text("InputValue")?.takeIf { call.text("InputName") == "usage" }
        val yearly = yearlyPremiums[usage]?.first ?: throw Reply.Failure("104", "Unknown vehicle usage")
        val start = java.time.LocalDate.now().plusDays(1)
        val covers = listOf(Triple("Yearly", yearly, start.plusYears(1)), Triple("Half-yearly", yearly * 55 / 100, start.plusMonths(6)))
        return Reply.ok("PaymentQuote" to covers.mapIndexed { index, (type, price, end) ->
            val vat = price * 18 / 100
            val reference = "MI" + ledger.transactionId()
            ledger.motorQuotes[reference] = MotorQuote(wallet.msisdn, vehicle, usage!!, type, price + vat, start.toString(), end.minusDays(1).toString())
            mapOf("Id" to index + 1, "PaymentType" to type, "Price" to price, "Vat" to vat, "Total" to price + vat, "PaymentReference" to reference,
                "StartDate" to start.toString(), "ExpiryDate" to end.minusDays(1).toString())
        })
    }

    /** Pays a quote given to the wallet, for its total, behind the PIN: the wallet is debited and the policy kept. */
    private fun motorPayment(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        ledger.checkPin(wallet, call.text("Pin"))
        val reference = call.required("PaymentReference")
        val quote = ledger.motorQuotes[reference]?.takeIf { it.msisdn == wallet.msisdn } ?: throw Reply.Failure("104", "No quote under this reference")
        if (call.amount("Amount") != quote.total.toDouble()) throw Reply.Failure("105", "The amount is not the quote's total")
        if (wallet.balance < quote.total) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= quote.total
        ledger.motorQuotes.remove(reference)
        ledger.motorPolicies.getOrPut(wallet.msisdn) { mutableListOf() } += quote
        return Reply.ok("Message" to "Your third party insurance for ${quote.vehicle} runs from ${quote.startDate} to ${quote.expiryDate}. Reference $reference.")
    }

    private fun registerVehicle(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val number = call.required("Registration")
        ledger.vehicleOwners[number] ?: throw Reply.Failure("104", "Vehicle not found in the registry")
        val vehicles = ledger.insuredVehicles.getOrPut(wallet.msisdn) { mutableListOf() }
        if (number in vehicles) throw Reply.Failure("115", "Vehicle $number is already registered")
        vehicles += number
        return Reply.ok("Message" to "Vehicle $number is registered to your number.")
    }
}
