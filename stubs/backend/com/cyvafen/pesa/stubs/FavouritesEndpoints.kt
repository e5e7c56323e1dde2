// Favourites endpoints of the stand-in backend (see StandInBackend.kt): each wallet's saved
// payments, added, renamed, deleted and listed by category. Every reply carries the whole list,
// as the app's ResponseFavourites reads it.
package com.cyvafen.pesa.stubs

class FavouritesEndpoints(private val ledger: Ledger) {

    val routes: Map<String, (Call) -> Any> = mapOf(
        "POST favorites/FetchFavorites" to { call -> list(wallet(call)) },
        "POST favorites/addfavorite" to ::add,
        "POST favorites/AddLocalFavorites" to ::addLocal,
        "POST favorites/UpdateFavorite" to ::update,
        "POST favorites/DeleteFavorite" to ::delete
    )

    private fun wallet(call: Call) = ledger.session(call.required("SessionToken"))

    private fun add(call: Call): Any {
        val wallet = wallet(call)
        wallet.favourites.add(favourite(call, wallet))
        return list(wallet)
    }

    /** Favourites kept on the phone by an older app version, handed over in one go. */
    private fun addLocal(call: Call): Any {
        val wallet = wallet(call)
        call.body.get("Data")?.forEach { wallet.favourites.add(favourite(Call(it), wallet)) }
        return list(wallet)
    }

    private fun update(call: Call): Any {
        val wallet = wallet(call)
        val favourite = find(wallet, call)
        for (key in listOf("FavoriteName", "Amount", "TransactionDesc", "SendVoucher", "WithCashOutFee")) {
            call.text(key)?.let { favourite[key] = it }
        }
        return list(wallet)
    }

    private fun delete(call: Call): Any {
        val wallet = wallet(call)
        wallet.favourites.remove(find(wallet, call))
        return list(wallet)
    }

    private fun find(wallet: Ledger.Wallet, call: Call) =
        wallet.favourites.find { it["Id"] == call.required("Id") } ?: throw Reply.Failure("107", "Favourite not found")

    /** A favourite as ResponseFavouriteData reads it, from a request's FavouritesParameters. */
    private fun favourite(request: Call, wallet: Ledger.Wallet): MutableMap<String, Any?> {
        val favourite = linkedMapOf<String, Any?>(
            // The app reads a favourite's id as a whole number (FavouritesFragment).
            "Id" to ((wallet.favourites.maxOfOrNull { (it["Id"] as String).toInt() } ?: 0) + 1).toString(),
            "Category" to request.text("OperationType"),
            "Msisdn" to wallet.msisdn
        )
        for (key in COPIED) favourite[key] = request.text(key)
        favourite["billerId"] = request.text("BillerId")
        favourite["BankAccountNo"] = request.text("AccountNo")
        return favourite
    }

    private fun list(wallet: Ledger.Wallet): Any {
        val sections = linkedMapOf<String, Any?>("Status" to "Ok")
        for ((section, category) in SECTIONS) {
            val items = wallet.favourites.filter { it["Category"] == category }
            sections[section] = mapOf("Category" to category, "Count" to items.size, "List" to items)
        }
        return mapOf("Response" to sections)
    }

    companion object {
        private val COPIED = listOf(
            "FavoriteName", "ReceiverMsisdn", "ReceiverName", "SendVoucher", "WithCashOutFee", "Amount",
            "TransactionDesc", "ReferenceNo", "BillerName", "MerchantNo", "MerchantName", "BankId",
            "BankName", "BundleId", "BundleName", "BundleValidity", "BundleDesc", "PaymentMethod"
        )
        /** ResponseFavoritesPayment's sections and the OperationType each holds. */
        private val SECTIONS = listOf(
            "SendMoney" to "SENDMONEY", "BillPay" to "BILLPAY", "BankTransfer" to "BANKTRANSFER",
            "MerchantPayment" to "MERCHANTPAYMENT", "Bundle" to "BUNDLE", "Topup" to "TOPUP"
        )
    }
}
