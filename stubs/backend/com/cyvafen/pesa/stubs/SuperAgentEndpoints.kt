// Super agent and staff endpoints of the stand-in backend (see StandInBackend.kt): whether the
// logged-in number is staff (tigostaff/WhitelistTigoStaffAndHR), from the numbers stubs/staff.txt
// lists or a wallet a test marked (Wallet.staff), and the name of a friend it adds
// (tigostaff/GetUserName), its family and friends (list, remove: Wallet.dependents, first filled from
// stubs/staff-friends.txt); a super agent's wakalas (merchant/WakalaInfo), those
// stubs/wakalas.txt gives it and those added to its wallet (Wallet.wakalas). The super agent kind of
// account is a merchant role (SUPER_AGENT in stubs/merchants.txt), answered by merchant/MerchantStatus.
// The NIDA registrations of stubs/nida.txt become wallets with a NIN (the add-wakala owner lookup).
// A wakala being added: its QR code linked (merchant/linkqrcodewithean), then created (create.entity.details).
package com.cyvafen.pesa.stubs

import java.io.File

class SuperAgentEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST tigostaff/WhitelistTigoStaffAndHR" to ::staffWhiteList,
        "POST merchant/WakalaInfo" to ::wakalaList,
        "POST tigostaff/GetUserName" to ::staffFriendName,
        "POST tigostaff/DependentList" to ::staffFriends,
        "POST tigostaff/DeleteDependent" to ::removeStaffFriend,
        "POST merchant/linkqrcodewithean" to ::linkQr,
        CREATE_ENTITY to ::createWakala
    )

    init {
        // The NIDA registrations stubs/nida.txt lists (number, NIN, gender, birth date, name): wallets
        // whose owner the add-wakala step looks up (register.new.customer.view.web, SelfCareEndpoints).
        File("stubs/nida.txt").takeIf { it.isFile }?.readLines().orEmpty().map(String::trim)
            .filter { it.isNotEmpty() && !it.startsWith("#") }.map { it.split(Regex("\\s+"), 5) }
            .forEach { (number, nin, gender, born, name) ->
                ledger.openWallet(number, name, 0.0).also { it.nin = nin; it.gender = gender; it.dateOfBirth = born }
            }
    }

    /** The numbers stubs/staff.txt lists (one a line, `#` comments); none when it is absent. */
    private val staffNumbers: Set<String> by lazy {
        val file = File("stubs/staff.txt")
        if (!file.isFile) emptySet()
        else file.readLines().map(String::trim).filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { ledger.normalised(it.split(Regex("\\s+"))[0]) }.toSet()
    }

    /** Super agent number -> the wakalas stubs/wakalas.txt gives it (number, then name). */
    private val listedWakalas: Map<String, List<Map<String, Any?>>> by lazy {
        val file = File("stubs/wakalas.txt")
        if (!file.isFile) emptyMap()
        else file.readLines().map(String::trim).filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { it.split(Regex("\\s+"), 3) }
            .groupBy({ ledger.normalised(it[0]) }, { fields -> wakala(ledger.normalised(fields[1]), fields.getOrElse(2) { fields[1] }) })
    }

    private fun wakala(msisdn: String, name: String): Map<String, Any?> = mapOf(
        "Ean" to msisdn, "EntityMsisdn" to msisdn, "EntityName" to name, "EntityType" to "WAKALA",
        "EntityOwnerType" to "WAKALA", "EntityUserType" to "OWNER", "EntityCustomUserName" to name
    )

    /** The wakalas of the super agent the request names (ParentEAN), or else of the logged-in number. */
    private fun wakalaList(call: Call): Any {
        val caller = ledger.session(call.required("SessionToken"))
        val parent = call.text("ParentEAN")?.takeIf { it.isNotBlank() }?.let { ledger.wallet(it) } ?: caller
        if ("SUPER_AGENT" !in parent.entities) throw Reply.Failure("104", "Not a super agent account")
        return Reply.ok("EntityList" to listedWakalas[parent.msisdn].orEmpty() + parent.wakalas)
    }

    /** The wakala a super agent is adding, by its account number: linked to a QR code, not yet created. */
    private val linked = HashMap<String, Pair<Ledger.Wallet, Map<String, Any?>>>()
    private val settlements by lazy { SettlementsEndpoints(ledger).routes }

    /**
     * The add-wakala steps' QR code (a pre-printed one's number, or one made on demand) linked to the
     * new wakala's number under its super agent (ParentEAN); refused for a number that is already
     * that super agent's wakala, or a QR code already linked.
     */
    private fun linkQr(call: Call): Any = synchronized(linked) {
        ledger.session(call.required("SessionToken"))
        val parent = ledger.wallet(call.required("ParentEAN"))
        if ("SUPER_AGENT" !in parent.entities) throw Reply.Failure("104", "Not a super agent account")
        val number = ledger.normalised("0" + call.required("SubscriberMsisdn").filter(Char::isDigit).takeLast(9))
        val wakalas = listedWakalas[parent.msisdn].orEmpty() + parent.wakalas
        if (wakalas.any { it["EntityMsisdn"] == number }) throw Reply.Failure("104", "This number is already a wakala")
        val qr = call.text("QRId")?.takeIf { it.isNotBlank() } ?: "OD${number.takeLast(9)}"
        if ((wakalas + linked.values.map { it.second }).any { it["QRId"] == qr }) throw Reply.Failure("104", "This QR code is already linked")
        linked[number] = parent to wakala(number, call.text("EntityName") ?: number) + ("QRId" to qr)
        return mapOf("Status" to "Ok", "EntityMsisdn " to number, "EAN" to number, "QRCode" to "PESA-WAKALA:$qr", "QRId" to qr)
    }

    /**
     * create.entity.details for a linked wakala: it joins its super agent's wakalas. A body without its
     * name or owner is refused; any other body (a merchant's notification contacts) is the settlements'.
     */
    private fun createWakala(call: Call): Any = synchronized(linked) {
        val details = call.body.path("entityDetails")
        val number = ledger.normalised(details.path("entityAccountNumber").asText(""))
        val (parent, wakala) = linked[number] ?: return settlements.getValue(CREATE_ENTITY)(call)
        val name = details.path("entityName").asText("")
        if (name.isBlank() || call.body.path("entityOfficerDetails").size() == 0)
            return mapOf("statusCode" to "FL0000", "messageTemplate" to "Mandatory field missing")
        linked.remove(number)
        parent.wakalas += wakala + mapOf("EntityName" to name, "EntityCustomUserName" to name)
        return mapOf("statusCode" to "SC0000", "messageTemplate" to "Wakala created")
    }

    /** The name of the number a staff member adds as a friend; refused for a number with no wallet. */
    private fun staffFriendName(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val friend = ledger.wallet(call.required("msisdn"))
        return Reply.ok("status" to "ok", "name" to friend.name)
    }

    /** Staff number -> its friends stubs/staff-friends.txt lists (number, first name, last name). */
    private val listedFriends: Map<String, List<List<String>>> by lazy {
        val file = File("stubs/staff-friends.txt")
        if (!file.isFile) emptyMap()
        else file.readLines().map(String::trim).filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { it.split(Regex("\\s+"), 4) }.groupBy({ ledger.normalised(it[0]) }, { it.drop(1) })
    }
    private val seeded = HashSet<String>()

    /** The staff member's friends: those the file lists the first time, then what stays after removals. */
    internal fun friendsOf(staff: Ledger.Wallet): MutableList<MutableMap<String, Any?>> = synchronized(seeded) {
        if (seeded.add(staff.msisdn)) listedFriends[staff.msisdn].orEmpty().forEach { (number, first, last) ->
            staff.dependents += linkedMapOf<String, Any?>(
                "Id" to (staff.dependents.size + 1).toString(), "FirstName" to first, "LastName" to last,
                "Msisdn" to ledger.normalised(number), "Relation" to "Friend", "CreatedDate" to staff.opened.toString(),
                "EditFlag" to false, "DeleteFlag" to true
            )
        }
        staff.dependents
    }

    internal fun staffMember(call: Call): Ledger.Wallet {
        val wallet = ledger.session(call.required("SessionToken"))
        if (!wallet.staff && wallet.msisdn !in staffNumbers) throw Reply.Failure("104", "Not a staff number")
        return wallet
    }

    private fun staffFriends(call: Call): Any =
        Reply.ok("status" to "OK", "DependentList" to friendsOf(staffMember(call)))

    private fun removeStaffFriend(call: Call): Any {
        val friends = friendsOf(staffMember(call))
        val id = call.required("DeleteId")
        if (!friends.removeIf { it["Id"] == id }) throw Reply.Failure("104", "No such friend")
        return Reply.ok("status" to "OK", "msg" to "Removed")
    }

    private fun staffWhiteList(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val staff = wallet.staff || wallet.msisdn in staffNumbers
        return Reply.ok("status" to "ok", "StaffStatus" to staff, "HrStatus" to false)
    }

    companion object {
        const val CREATE_ENTITY = "POST tigoagentapp_engrafilive?featureId=create.entity.details"
    }
}
