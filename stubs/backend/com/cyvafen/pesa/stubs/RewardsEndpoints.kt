// Endpoints of the stand-in backend (see StandInBackend.kt) for the rewards part: the gift box
// promotion the money tab asks for after login and its redemption, and the rewards home's bundles. The offers are Ledger state
// (Wallet.promotions), made by a test's call or from stubs/data/promotions.txt; each is a map of
// the promotion's fields as the app reads them, plus "Redeemed".
package com.cyvafen.pesa.stubs

class RewardsEndpoints(private val ledger: Ledger, private val shop: ShopEndpoints) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST promotions/activepromotion" to ::activePromotion,
        "POST promotions/redeem" to ::redeem,
        "POST boom/BoomBundleList" to ::boomBundles
    )

    /** The rewards home's bundles: the shop's catalogue (bought as in the shop), as its sell package. */
    @Suppress("UNCHECKED_CAST")
    private fun boomBundles(call: Call): Any {
        val shopOffers = shop.routes.getValue("POST tigo/AllData")(call) as Map<String, Map<String, Any?>>
        return mapOf("SellPackageList" to shopOffers.getValue("Response")["bundle"])
    }

    /** Offers of stubs/data/promotions.txt by number, handed to a wallet the first time it asks. */
    private val offers = java.io.File("stubs/data/promotions.txt").takeIf { it.isFile }?.readLines().orEmpty()
        .filter { it.isNotBlank() && !it.startsWith("#") }.map { it.split(",") }
        .groupBy({ it[0] }, { (_, title, text, claim, redeem) -> offer(title, text, claim, redeem) })
    private val seeded = HashSet<String>()

    /** The wallet's first offer not yet redeemed; once all are redeemed the app is told so. */
    private fun activePromotion(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        if (seeded.add(wallet.msisdn)) offers.filterKeys { ledger.normalised(it) == wallet.msisdn }.values.forEach { wallet.promotions += it }
        val open = wallet.promotions.firstOrNull { it["Redeemed"] != true }
        return when {
            open != null -> Reply.ok("data" to open.filterKeys { it != "Redeemed" })
            wallet.promotions.isNotEmpty() -> Reply.ok("Message" to "Already redeemed")
            else -> Reply.ok()
        }
    }

    private fun redeem(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val open = wallet.promotions.firstOrNull { it["Redeemed"] != true }
            ?: throw Reply.Failure("4", "Already redeemed!")
        open["Redeemed"] = true
        return Reply.ok("Message" to "You have redeemed ${open["promotion_title_en"]}")
    }

    companion object {
        /** One offer as the app reads it: the same texts in both languages. */
        fun offer(title: String, text: String, claim: String, redeem: String): MutableMap<String, Any?> {
            val offer = linkedMapOf<String, Any?>("messageType" to "NewPromotions")
            for (lang in listOf("en", "sw")) offer.putAll(mapOf(
                "promotion_title_$lang" to title, "promotion_desc_$lang" to text, "promotion_nav_btn_$lang" to redeem,
                "promotion_popup_title_$lang" to title, "promotion_popup_desc_$lang" to text, "promotion_popup_nav_btn_$lang" to claim,
                "cancel_btn_$lang" to "Later"))
            return offer
        }
    }
}
