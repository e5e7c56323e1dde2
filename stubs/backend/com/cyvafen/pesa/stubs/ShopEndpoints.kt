// Shop endpoints of the stand-in backend (see StandInBackend.kt): the bundle catalogue the
// buy-bundle screens list, buying a bundle from the wallet with its PIN (for the caller's number or
// another one), and the shop balance, which lists the bundles a number holds. Body keys are those of
// the app's request classes (BuybundleParameters, ShopPaywithTigoPesaParameters, TigoShopParameters).
package com.cyvafen.pesa.stubs

class ShopEndpoints(private val ledger: Ledger) {

    /** One bundle on sale: its period group, category, name, price and what it gives. */
    class Bundle(val period: String, val category: String, val id: String, val name: String, val price: Int,
                 val validity: String, val dataMb: Int = 0, val minutes: Int = 0, val sms: Int = 0)

    /** The bundles on sale; tests may add to it. */
    val catalogue: MutableList<Bundle> = mutableListOf(
        Bundle("Daily", "Internet", "BD1GB", "Daily 1GB", 1000, "24 Hours", dataMb = 1024),
        Bundle("Daily", "Internet", "BD3GB", "Daily 3GB", 2000, "24 Hours", dataMb = 3072),
        Bundle("Daily", "Internet", "BD5GB", "Daily 5GB", 3000, "24 Hours", dataMb = 5120), // four and more: the row's More screen
        Bundle("Daily", "Internet", "BD10GB", "Daily 10GB", 5000, "24 Hours", dataMb = 10240),
        Bundle("Daily", "Voice", "BD30MIN", "Daily 30 Minutes", 500, "24 Hours", minutes = 30),
        Bundle("Weekly", "Internet", "BW5GB", "Weekly 5GB", 5000, "7 Days", dataMb = 5120),
        Bundle("Weekly", "Combo", "BWCOMBO", "Weekly Combo", 3000, "7 Days", dataMb = 1024, minutes = 60, sms = 100),
        Bundle("Monthly", "Internet", "BM20GB", "Monthly 20GB", 15000, "30 Days", dataMb = 20480)
    )

    /** The ChapChap offers (the shop's "My offers", shown by their period's tab; plain plan details); tests may change it. */
    val chapChap: MutableList<Bundle> = mutableListOf(
        Bundle("Daily", "ChapChap", "CC2GB", "ChapChap 2GB", 1500, "24 Hours", dataMb = 2048, minutes = 20),
        Bundle("Weekly", "ChapChap", "CC8GB", "ChapChap Week 8GB", 6000, "7 Days", dataMb = 8192)
    )

    /**
     * The home-internet (HBB) bundles on sale, listed by tigo/HbbBundles for the carousel: a group
     * (its tab) per period (the carousel's three: weekly, monthly, 90 days), an option (Basic, Standard,
     * Premium) per category; tests may add to it.
     */
    val hbbCatalogue: MutableList<Bundle> = mutableListOf(
        Bundle("Weekly", "Basic", "HW10GB", "HBB 10GB", 10000, "7 Days", dataMb = 10240),
        Bundle("Weekly", "Standard", "HW25GB", "HBB 25GB", 20000, "7 Days", dataMb = 25600),
        Bundle("Weekly", "Premium", "HWUNL", "HBB Unlimited", 35000, "7 Days", dataMb = 102400),
        Bundle("Monthly", "Basic", "HM50GB", "HBB 50GB", 45000, "30 Days", dataMb = 51200),
        Bundle("Monthly", "Standard", "HM100GB", "HBB 100GB", 70000, "30 Days", dataMb = 102400),
        Bundle("Monthly", "Premium", "HMUNL", "HBB Unlimited Month", 110000, "30 Days", dataMb = 409600),
        Bundle("90 Days", "Basic", "HQ150GB", "HBB 150GB", 120000, "90 Days", dataMb = 153600),
        Bundle("90 Days", "Standard", "HQ300GB", "HBB 300GB", 190000, "90 Days", dataMb = 307200),
        Bundle("90 Days", "Premium", "HQUNL", "HBB Unlimited Quarter", 300000, "90 Days", dataMb = 1228800)
    )

    /** The bundles bought for each number (normalised), in the order they were bought. */
    val bought = HashMap<String, MutableList<Bundle>>()

    /**
     * The home-internet (HBB) numbers mapped to each wallet (normalised): read from the plain data
     * file stubs/backend/hbb-numbers.txt ("WALLET HBB-NUMBER" a line), or set by a test.
     */
    val hbbNumbers = HashMap<String, MutableList<String>>().apply {
        java.io.File("stubs/backend/hbb-numbers.txt").takeIf { it.isFile }?.readLines()
            ?.map { it.substringBefore('#').trim().split(Regex("\\s+")) }?.filter { it.size == 2 }
            ?.forEach { (owner, hbb) -> getOrPut(ledger.normalised(owner)) { ArrayList() }.add(ledger.normalised(hbb)) }
    }

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST tigo/AllData" to ::offers,
        "POST tigo/querybalance" to ::shopBalance,
        "POST tigo/HbbMsisdn" to ::hbbNumbersOf,
        "POST tigo/HbbBundles" to ::hbbOffers,
        "POST qrcode/productprovision" to ::buy,
        "POST tigo/SaizeYakoBundles" to ::saiziYako,
        "POST Tigo/SpecialPacks" to ::specialPack
    )

    private fun offers(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val groups = catalogue.groupBy(Bundle::period).map { (period, bundles) ->
            mapOf("prod_name" to period, "prod_desc" to bundles.groupBy(Bundle::category).map { (category, offers) ->
                mapOf("sub_prod_name" to category, "sub_data" to offers.map(::offer))
            })
        }
        val hours = mapOf("Daily" to "24", "Weekly" to "7", "Monthly" to "30") // myOfferValidity: what each tab keeps
        return mapOf("Response" to mapOf("bundle" to mapOf("TabPosition" to 0, "Response" to groups),
            "chapchap" to mapOf("Response" to chapChap.map { offer(it) + ("myOfferValidity" to hours[it.period]) })))
    }

    /**
     * The HBB catalogue, a tab per period, an option per category, each with its colour and one offer;
     * an HBB offer names the product it provisions (selectedOfferId), as no choice of recipient sets one.
     */
    private fun hbbOffers(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        val colours = listOf("#FFF28C28", "#FF2E8B57", "#FF1E5AA8")
        val groups = hbbCatalogue.groupBy(Bundle::period).map { (period, bundles) ->
            mapOf("prod_name" to period, "prod_desc" to bundles.mapIndexed { i, bundle ->
                mapOf("sub_prod_name" to bundle.category, "sub_prod_color" to colours[i % colours.size],
                    "sub_data" to listOf(offer(bundle) + mapOf("AdditionalDetailFlag" to false, "selectedOfferId" to bundle.id)))
            })
        }
        return mapOf("HbbBundle" to mapOf("Response" to groups))
    }

    /** The catalogue holds no build-your-own (Saizi Yako) bundles and no special pack: none are listed. */
    private fun saiziYako(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        return mapOf("Response" to null)
    }

    private fun specialPack(call: Call): Any {
        ledger.session(call.required("SessionToken"))
        return mapOf("Status" to "OK", "Bundle" to null)
    }

    private fun offer(bundle: Bundle): Map<String, Any?> = mapOf(
        "product_name" to bundle.name, "productId" to bundle.id, "description" to bundle.category,
        "price" to bundle.price.toString(), "priceTag" to "MFS_PRICE", "mainBalance" to "TSh ${bundle.price}",
        "validity" to bundle.validity, "prod_validity" to bundle.validity,
        "productNameHTML" to bundle.name, "MyOffersTitleHTML" to bundle.name,
        "DetailDesc" to gives(bundle), "offer_type" to false,
        "de_mfs_self" to bundle.id, "de_mfs_other" to bundle.id, "de_ocs_self" to bundle.id, "de_ocs_other" to bundle.id
    )

    private fun gives(bundle: Bundle): List<String> = listOfNotNull(
        bundle.dataMb.takeIf { it > 0 }?.let { "$it MB" }, bundle.minutes.takeIf { it > 0 }?.let { "$it min" },
        bundle.sms.takeIf { it > 0 }?.let { "$it SMS" }
    )

    /** Pays the bundle from the caller's wallet; it goes to TargetMSISDN when given, else to the caller. */
    private fun buy(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val bundle = (catalogue + hbbCatalogue + chapChap).firstOrNull { it.id == call.required("ProductId") }
            ?: throw Reply.Failure("111", "No such bundle")
        ledger.checkPin(wallet, call.text("PINCode"))
        val target = call.text("TargetMSISDN")?.takeIf(String::isNotBlank)?.let { ledger.normalised(it) } ?: wallet.msisdn
        if (!target.matches(Regex("255[67]\\d{8}"))) throw Reply.Failure("104", "Destination account not valid")
        if (wallet.balance < bundle.price) throw Reply.Failure("22", "Insufficient balance")
        wallet.balance -= bundle.price
        bought.getOrPut(target) { ArrayList() }.add(bundle)
        return mapOf(
            "TransactionID" to ledger.transactionId(), "Amount" to bundle.price.toString(),
            "Description" to "You bought ${bundle.name} for $target. New balance ${"%.2f".format(wallet.balance)}."
        )
    }

    /** The HBB numbers mapped to the caller's wallet; none mapped is refused as the app expects. */
    private fun hbbNumbersOf(call: Call): Any {
        // HBBMappingRequestParameters annotates its constructor parameter only: Jackson writes its property name.
        val wallet = ledger.session(call.text("SessionToken") ?: call.required("sessionToken"))
        val mine = hbbNumbers[wallet.msisdn].orEmpty()
        return if (mine.isEmpty()) mapOf("Response" to mapOf("Status" to "failed", "Message" to "No HBB number mapped"))
        else mapOf("Response" to mapOf("Status" to "ok", "HbbMsisdn" to mine))
    }

    /**
     * What the caller's number holds (or the HBB number's, `HBBMsisdn`, when it is one of the caller's):
     * totals of data, minutes and SMS, and each bundle bought.
     */
    private fun shopBalance(call: Call): Any {
        // HBBBalanceParameters annotates its constructor parameters only: Jackson writes its property names.
        val wallet = ledger.session(call.text("SessionToken") ?: call.required("sessionToken"))
        val number = (call.text("HBBMsisdn") ?: call.text("hbbmsisdn"))?.let { ledger.normalised(it) }?.also {
            if (it !in hbbNumbers[wallet.msisdn].orEmpty()) throw Reply.Failure("104", "Unknown HBB number")
        } ?: wallet.msisdn
        val held = bought[number].orEmpty()
        fun plan(unit: String, amount: (Bundle) -> Int) = mapOf(
            "main" to "${held.sumOf(amount)} $unit",
            "details" to held.filter { amount(it) > 0 }.map { mapOf("title" to it.name, "data" to listOf("${amount(it)} $unit", it.validity)) }
        )
        return mapOf("Response" to mapOf(
            "main_bal" to "TSh 0", "subscriber_type" to "Prepaid",
            "data" to plan("MB", Bundle::dataMb), "voice" to plan("min", Bundle::minutes), "sms" to plan("SMS", Bundle::sms)
        ))
    }
}
