// TCRA endpoints of the stand-in backend (see StandInBackend.kt) for the rewards part: the data
// bundles a number may share from (the data bundles it bought in the shop, ShopEndpoints.bought),
// sharing some of one with another number, and the data usage, which lists what left the
// number's bundles by day. Body keys are those of the app's request classes
// (ShareDataBundleListRequestParameters, ShareDataBundleProvisionRequestParameters, DataUsageTCRA).
package com.cyvafen.pesa.stubs

import com.cyvafen.pesa.stubs.ShopEndpoints.Bundle

class TcraEndpoints(private val ledger: Ledger, private val shop: ShopEndpoints) {

    /** What each number (normalised) gave away: the day (yyyy-MM-dd) and the MB. */
    val usage = HashMap<String, MutableList<Pair<String, Int>>>()

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST tigodatasharing/bundlelist" to ::bundleList,
        "POST tigodatasharing/bundleprovision" to ::provision,
        "POST tigo/GetDataUsage" to ::dataUsage
    )

    /** The caller's bundles that still hold data; WalletId names one by its place in the bought list. */
    private fun bundleList(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val held = shop.bought[wallet.msisdn].orEmpty()
        return Reply.ok("BundleList" to held.withIndex().filter { it.value.dataMb > 0 }.map { (i, bundle) ->
            mapOf("Order" to "${i + 1}", "WalletId" to "$i", "Expiry" to bundle.validity, "Bundle" to "${bundle.name} (${bundle.dataMb} MB)",
                "Units" to "${bundle.dataMb}", "Balance" to "${bundle.dataMb}")
        })
    }

    /** Moves SelectedUnits MB of the chosen bundle to TargetMSISDN, which holds them as a bundle of its own. */
    private fun provision(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val target = ledger.normalised(call.required("TargetMSISDN"))
        if (!target.matches(Regex("255[67]\\d{8}")) || target == wallet.msisdn) throw Reply.Failure("104", "Destination number not valid")
        val held = shop.bought[wallet.msisdn] ?: throw Reply.Failure("111", "No bundle to share from")
        val index = call.required("WalletId").toIntOrNull()?.takeIf { it in held.indices } ?: throw Reply.Failure("111", "No such bundle")
        val from = held[index]
        val units = call.required("SelectedUnits").toIntOrNull()?.takeIf { it > 0 } ?: throw Reply.Failure("105", "Invalid data amount")
        if (units > from.dataMb) throw Reply.Failure("22", "The bundle holds only ${from.dataMb} MB")
        held[index] = Bundle(from.period, from.category, from.id, from.name, from.price, from.validity, from.dataMb - units, from.minutes, from.sms)
        shop.bought.getOrPut(target) { ArrayList() }.add(Bundle(from.period, "Internet", "SHARED", "Shared data", 0, from.validity, dataMb = units))
        usage.getOrPut(wallet.msisdn) { ArrayList() }.add(java.time.LocalDate.now().toString() to units)
        return Reply.ok("Message" to "You shared $units MB with $target")
    }

    /** The MB that left the caller's bundles each day from StartDate to EndDate (yyyy-MM-dd). */
    private fun dataUsage(call: Call): Any {
        val wallet = ledger.session(call.required("SessionToken"))
        val days = call.required("StartDate")..call.required("EndDate")
        return Reply.ok("Details" to usage[wallet.msisdn].orEmpty().filter { it.first in days }.groupBy({ it.first }, { it.second })
            .map { (day, mb) -> mapOf("TransactionDate" to day, "DataUsage" to "${mb.sum()} MB") })
    }
}
