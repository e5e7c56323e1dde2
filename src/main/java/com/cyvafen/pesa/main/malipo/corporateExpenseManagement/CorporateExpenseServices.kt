/*
 * Keeps corporate expense state for each Services object outside Services itself: one
 * CorporateExpenseCache per object, created on first access and held in a WeakHashMap so it can go
 * away with that object. Each cached property reads or writes one field of that cache, and each
 * get value reads the same field, so a write through either name is seen through the other.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBank
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseDetails
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseInitiator
import java.util.WeakHashMap

/*
 * The Services members the corporate expense pieces call: the expenses, banks and initiators the
 * stand-in listed, and the bank, initiator and payment mode chosen on the form, kept while the app
 * runs.
 */

private class CorporateExpenseCache {
    /**
     * Every field starts as null, which is what the matching getter returns until something is
     * stored.
     */
    var expenseList: List<ResponseExpenseDetails>? = null
    var bankList: List<ResponseExpenseBank>? = null
    var initiatorList: List<ResponseExpenseInitiator>? = null
    /**
     * Kept apart from initiatorList, so the status screen's initiators and the form's initiators
     * never overwrite each other.
     */
    var statusInitiatorList: List<ResponseExpenseInitiator>? = null
    var bank: ResponseExpenseBank? = null
    var initiator: ResponseExpenseInitiator? = null
    var paymentMode: String? = null
}

/**
 * Keys are held weakly: once a Services is otherwise unreachable, its cache entry can be removed.
 */
private val corporateExpenseCaches = WeakHashMap<Services, CorporateExpenseCache>()

/**
 * getOrPut creates and stores an empty cache on first use, even from a getter, so the cache itself
 * is never null.
 */
private val Services.corporateExpenseCache: CorporateExpenseCache get() = corporateExpenseCaches.getOrPut(this) { CorporateExpenseCache() }

var Services.cachedExpenseList: List<ResponseExpenseDetails>?
    get() = corporateExpenseCache.expenseList
    set(value) { corporateExpenseCache.expenseList = value }

var Services.cachedExpenseBankList: List<ResponseExpenseBank>?
    get() = corporateExpenseCache.bankList
    set(value) { corporateExpenseCache.bankList = value }

val Services.getCachedExpenseBankList: List<ResponseExpenseBank>? get() = cachedExpenseBankList

var Services.cachedExpenseInitaitorList: List<ResponseExpenseInitiator>?
    get() = corporateExpenseCache.initiatorList
    set(value) { corporateExpenseCache.initiatorList = value }

val Services.getCachedExpenseInitaitorList: List<ResponseExpenseInitiator>? get() = cachedExpenseInitaitorList

/** (status screen) The initiators a pending expense may be moved to, as the stand-in listed them. */
val Services.getCachedExpenseStatusInitiaitorList: List<ResponseExpenseInitiator>? get() = corporateExpenseCache.statusInitiatorList

/**
 * The status list has only this setter function and the getter above, not a var property like the
 * other fields.
 */
fun Services.setCachedExpenseStatusInitiaitorList(list: List<ResponseExpenseInitiator>?) { corporateExpenseCache.statusInitiatorList = list }

var Services.cachedCorporateExpenseBank: ResponseExpenseBank?
    get() = corporateExpenseCache.bank
    set(value) { corporateExpenseCache.bank = value }

val Services.getCachedCorporateExpenseBank: ResponseExpenseBank? get() = cachedCorporateExpenseBank

var Services.cachedCorporateExpenseInitiator: ResponseExpenseInitiator?
    get() = corporateExpenseCache.initiator
    set(value) { corporateExpenseCache.initiator = value }

val Services.getCachedCorporateExpenseInitiator: ResponseExpenseInitiator? get() = cachedCorporateExpenseInitiator

/**
 * A plain String, null until the form stores a payment mode.
 */
var Services.cachedCorporateExpensePaymentMode: String?
    get() = corporateExpenseCache.paymentMode
    set(value) { corporateExpenseCache.paymentMode = value }

val Services.getCachedCorporateExpensePaymentMode: String? get() = cachedCorporateExpensePaymentMode
