/*
 * Adds virtual card cache accessors to Services as extension members. The card view response is
 * kept in a module-level WeakHashMap keyed by the Services object, so it lasts only while that
 * object is reachable. Every other accessor reads or writes a Services property of its own, and
 * each setter replaces the stored value outright.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardListEmailIds
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardTransactions
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardValidity
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardView
import com.cyvafen.pesa.domain.api.responses.VirtualCardDetails
import com.cyvafen.pesa.domain.api.responses.VirtualCardEmailIdItem
import java.util.WeakHashMap

/*
 * The Services members the virtual card screens call: the getters and setters of the cache Services
 * keeps for them (card list, chosen card, validity days, e-mail list, transactions, navigation
 * step), and the one value it lacks, the card details the stand-in showed (ViewCard).
 */

private val virtualCardViews = WeakHashMap<Services, ResponseVirtualCardView?>()

/**
 * Null both when nothing was stored for this Services and when null was stored; this getter cannot
 * tell the two apart.
 */
val Services.getCachedVirtualCardView: ResponseVirtualCardView? get() = virtualCardViews[this]
/**
 * The map holds its key weakly, so the stored view is dropped once this Services is otherwise
 * unreachable.
 */
fun Services.setCachedVirtualCardView(view: ResponseVirtualCardView?) { virtualCardViews[this] = view }

/**
 * Reads the same flag that setCachedIsVirtualCardExist writes.
 */
val Services.getCachedIsVitualCardExist: Boolean get() = cachedIsVirtualCardExist
fun Services.setCachedIsVirtualCardExist(exists: Boolean) { cachedIsVirtualCardExist = exists }
fun Services.setCachedVirtualCardList(list: List<VirtualCardDetails>?) { cachedVirtualCardList = list }
fun Services.setCachedVirtualCard(card: VirtualCardDetails?) { cachedVirtualCard = card }
val Services.getCachedVirtualCardValidityDays: ResponseVirtualCardValidity? get() = cachedVirtualCardValidityDays
fun Services.setCachedVirtualCardValidityDays(days: ResponseVirtualCardValidity?) { cachedVirtualCardValidityDays = days }
val Services.getCachedVirtualCardTransactions: ResponseVirtualCardTransactions? get() = cachedVirtualCardTransactions
val Services.getCachedVirtualCardListEmailIds: ResponseVirtualCardListEmailIds? get() = cachedVirtualCardListEmailIds
/**
 * The property above already compiles to a JVM getter named getGetCachedVirtualCardListEmailIds,
 * so this function needs another JVM name; both return the same value.
 */
@JvmName("cachedVirtualCardEmailIds") fun Services.getGetCachedVirtualCardListEmailIds(): ResponseVirtualCardListEmailIds? = cachedVirtualCardListEmailIds
/**
 * Unlike the other getters here this one is non-null, so the navigation step is always a String.
 */
val Services.getCachedVirtualCardEmailOTPNavigation: String get() = cachedVirtualCardEmailOTPNavigation
fun Services.setCachedVirtualCardEmailOTPNavigation(step: String) { cachedVirtualCardEmailOTPNavigation = step }
val Services.getCachedVirtualCardEmailIdItem: VirtualCardEmailIdItem? get() = cachedVirtualCardEmailIdItem
fun Services.setCachedVirtualCardEmailIdItem(item: VirtualCardEmailIdItem?) { cachedVirtualCardEmailIdItem = item }
