package com.cyvafen.pesa.billpay

import android.view.View
import androidx.fragment.app.Fragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.main.MainActivity

/**
 * The main screen's members that the bill pay screens call (through inMainActivity and
 * fromMainActivity), written from those calls.
 */

// Leaves bill pay for the root of the tab it was opened on (the screen handles Back itself).
fun MainActivity.normalFlow() = navigator.goToRoot(navigator.currentTab)

fun MainActivity.returnToRoot() = normalFlow()

// Statements by e-mail are not offered in this version: the payment ends on the tab's root.
fun MainActivity.sendMail() = normalFlow()

fun MainActivity.resetDeclinedTransaction() = normalFlow()

fun MainActivity.pageBackDisableNonFavoriteBiller() = normalFlow()

fun MainActivity.backToFavouriteDashboard() =
    navigator.goTo(getString(R.string.api_name_list_favourites), null, false)

val MainActivity.riBomeKit get() = normalFlow()

// DSTV is paid on its own screen, which asks for the smart card number when none is cached.
fun MainActivity.dstvNormalFlow() = navigator.goTo(getString(R.string.api_name_dstv_packs), null, false)

fun MainActivity.dstvReferenceFlow() = dstvNormalFlow()

// The DSTV packs screen's toolbar (bill pay, with Back), set on each resume.
fun MainActivity.showBroadBandAndDstvMenu() = DSTVFragmentSetUpBillPayToolbar(this)

// The smart card number (and the pack, amount due or amount) is cached: the DSTV summary pays it.
fun MainActivity.navigateToDstvPackDetails() = RefNumberDialogGoToSummary(this)

fun MainActivity.addToFavourites(fragment: Fragment) =
    navigator.goTo(fragment.getString(R.string.api_name_list_favourites), null, false)

// The PIN is complete: the keyboard closes before the payment is sent.
val MainActivity.confirmTransaction get() = hideKeyboard(this)

fun MainActivity.showLoading() {
    findViewById<View>(R.id.loading)?.visibility = View.VISIBLE
}

fun MainActivity.hideLoading() {
    findViewById<View>(R.id.loading)?.visibility = View.GONE
}

fun MainActivity.refreshToolbar() = BillPayFragmentRenderToolbar(this)
