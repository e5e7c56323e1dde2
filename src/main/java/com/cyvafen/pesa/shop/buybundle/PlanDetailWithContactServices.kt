// The Services and MainActivity members PlanDetailWithContactFragment (buying a bundle for oneself or
// another number) reads, written from its calls: each reads the cached bundle (getcachedBuybundleitem),
// the home-internet (HBB) number and flow, or the HVC packs flag, as the pieces beside it do.
package com.cyvafen.pesa.shop.buybundle

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.main.MainActivity

/** Whether the bundle is bought for the user's own number (the cached bundle's flag). */
val Services.savedBuyForSelf: Boolean get() = getcachedBuybundleitem.isBuyforself == true
fun Services.buyForSelf(self: Boolean) { getcachedBuybundleitem.isBuyforself = self }

/** The home-internet flow (the HBB screens opened the shop) and the account number it buys for. */
val Services.isIranHevo: Boolean get() = preferences.retrievecallFromHBB() == true
val Services.savedAccountNumberForPurchasePack: String get() = getHBBMSISDN
fun Services.accountNumerFeildForBuyPack(number: Long) = setHBBMSISDN(number.toString())
val Services.recipientNumber: String get() = getHBBMSISDN
/** Buying home internet for another account (set by the HBB buy-for-others screen). */
val Services.buyBundleForOtherEnabled: Boolean get() = getcallfromBuyOthersHBB

/** The HVC packs offered to this number. */
val Services.shopHVCState: Boolean get() = getCachedIsHVCPacksAvailable
fun Services.setShopHVCState(available: Boolean) { cachedIsHVCPacksAvailable = available }
val Services.shopHVCPlanDetailDescription: String? get() = getcachedBuybundleitem.description
/** Leaves the HVC plan type (the carousel's HVC page). */
val Services.buyBundleCarousalFalse: Unit get() { hvcPlanType = false }
/** Back from a closed-group offer: the shop's features as they were. */
fun Services.defaultFeaturesTo() { hvcPlanType = false; cachedIsHVCPacksAvailable = false }

/** The bundle's name, price, offer title and its words, and its description lines. */
val Services.shopBundleName: String? get() = getcachedBuybundleitem.title
val Services.shopBundlePrice: String? get() = getcachedBuybundleitem.price
val Services.shopFeatureName: String get() = getcachedBuybundleitem.offertitle ?: ""
val Services.featureNameArray: List<String>? get() = OfferTitleWords(this)
val Services.hbbTransactionPrice: Boolean get() = getcachedBuybundleitem.price != null
/** The cached bundle when it is the named plan. */
fun Services.getFavouritePlan(name: String?): BundleOfferData? = getcachedBuybundleitem.takeIf { it.title == name }

/** The form's recipient header shows once a recipient is chosen. */
val Services.companyHeaderVisible: Boolean get() = getcachedBuybundleitem.selectedContact?.isEmpty == false
fun MainActivity.showCompanyHeaderMain() { (findViewById<View>(R.id.header_company_name)?.parent as? View)?.visibility = View.VISIBLE }
fun MainActivity.hideCompanyHeaderMain() { (findViewById<View>(R.id.header_company_name)?.parent as? View)?.visibility = View.GONE }
