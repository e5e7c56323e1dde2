/*
 * Holds the ticketing screens' state as extension members on Services: through WeakHashMaps, each
 * Services instance maps to its own stored config and its own TicketingCache, and those entries
 * are dropped once that instance is otherwise unreachable. Most values are a var over one
 * TicketingCache field plus a get-prefixed read-only alias, and some add a set-prefixed function;
 * every form reads or writes the same field, so they can be mixed freely. Getters hand out the
 * stored collections themselves, so one screen's changes are seen by the next. WeakHashMap is
 * unsynchronized, so concurrent calls need outside locking.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.TicketDetails
import com.cyvafen.pesa.domain.api.responses.TicketingEventList
import com.cyvafen.pesa.domain.api.responses.TicketingItemList
import com.cyvafen.pesa.domain.api.responses.TicketingSalesDetails
import com.cyvafen.pesa.domain.api.responses.TicketingViewDetails
import java.util.WeakHashMap

/*
 * The Services members the ticketing screens and the root translations lookups call, beside the
 * ticketing classes they hold (the folder comes into the build after Services does).
 */

private val ticketingConfigs = WeakHashMap<Services, TicketingYamlConfigData>()

/** The ticketing config last downloaded and stored by the event list; null before that. */
val Services.getCachedTicketingConfig: TicketingYamlConfigData? get() = ticketingConfigs[this]

/**
 * Replaces whatever config this Services held; after the first call, the getter above no longer
 * returns null.
 */
fun Services.setCachedTicketingConfig(config: TicketingYamlConfigData) {
    ticketingConfigs[this] = config
}

/** What the ticketing screens keep between steps (one per Services, as the config above). */
private class TicketingCache {
    var event: TicketingEventList? = null
    var eventCategory: TicketingEventList? = null
    var eventList: List<TicketingEventList>? = null
    var eventCategoryList: List<TicketingEventList>? = null
    var category: List<TicketingYamlDataItem>? = null
    var itemList: List<TicketingItemList>? = null
    var product: Product? = null
    var fee: Int? = null
    /**
     * Both flags start false, so singleTicketDetails reads ticketViewList until
     * setCachedIsFileUpload(true) runs.
     */
    var isFileUpload: Boolean = false
    var isMultipleTicket: Boolean = false
    /**
     * These five start as empty collections, never null, so callers can add to them straight away.
     */
    var ticketViewHashMap: HashMap<String, String> = HashMap()
    var ticketViewList: MutableList<HashMap<String, String>> = mutableListOf()
    var ticketViewListFileUpload: MutableList<HashMap<String, String>> = mutableListOf()
    var excelColumnData: MutableList<TicketingYamlDataItem> = mutableListOf()
    var excelColumnDataFileUpload: MutableList<TicketingYamlDataItem> = mutableListOf()
    /**
     * Unlike the collections above, the lists from here on start null, except paidTicketList,
     * which starts empty.
     */
    var ticketList: List<TicketDetails>? = null
    var ticketData: TicketDetails? = null
    var ticketDetails: TicketingViewDetails? = null
    var ticketDetailsList: ArrayList<TicketingViewDetails>? = null
    var paidTicketList: ArrayList<TicketingViewDetails> = ArrayList()
    var salesDetailsList: ArrayList<TicketingSalesDetails>? = null
    var salesDetails: TicketingSalesDetails? = null
}

/**
 * getOrPut creates the cache on the first access to any member below, so reads made before any
 * write see the defaults above.
 */
private val ticketingCaches = WeakHashMap<Services, TicketingCache>()
private val Services.ticketing: TicketingCache get() = ticketingCaches.getOrPut(this) { TicketingCache() }

var Services.cachedEvent: TicketingEventList?
    get() = ticketing.event
    set(value) { ticketing.event = value }
val Services.getCachedEvent: TicketingEventList? get() = cachedEvent
/**
 * Given a separate JVM name because the cachedEvent setter already compiles to setCachedEvent with
 * the same parameter types; Kotlin callers still write setCachedEvent.
 */
@JvmName("storeCachedEvent") fun Services.setCachedEvent(event: TicketingEventList) { cachedEvent = event }

var Services.cachedEventCategory: TicketingEventList?
    get() = ticketing.eventCategory
    set(value) { ticketing.eventCategory = value }
val Services.getCachedEventCategory: TicketingEventList? get() = cachedEventCategory

var Services.cachedTicketingEventList: List<TicketingEventList>?
    get() = ticketing.eventList
    set(value) { ticketing.eventList = value }
val Services.getCachedTicketingEventList: List<TicketingEventList>? get() = cachedTicketingEventList

var Services.cachedTicketingEventCategoryList: List<TicketingEventList>?
    get() = ticketing.eventCategoryList
    set(value) { ticketing.eventCategoryList = value }
val Services.getCachedTicketingEventCategoryList: List<TicketingEventList>? get() = cachedTicketingEventCategoryList

/** The steps (screens) of the downloaded config for the chosen way of paying. */
val Services.getCachedTicketingCategory: List<TicketingYamlDataItem>? get() = ticketing.category
/**
 * Stores the caller's list itself, so if that list is mutable, later changes to it show through
 * getCachedTicketingCategory.
 */
fun Services.setCachedTicketingCategory(category: List<TicketingYamlDataItem>) { ticketing.category = category }

var Services.cachedTicketingItemList: List<TicketingItemList>?
    get() = ticketing.itemList
    set(value) { ticketing.itemList = value }
val Services.getCachedTicketingItemList: List<TicketingItemList>? get() = cachedTicketingItemList
/**
 * Renamed on the JVM for the same reason as storeCachedEvent; passing null clears the stored
 * items.
 */
@JvmName("storeCachedTicketingItemList") fun Services.setCachedTicketingItemList(items: List<TicketingItemList>?) { cachedTicketingItemList = items }

var Services.cachedProduct: Product?
    get() = ticketing.product
    set(value) { ticketing.product = value }
val Services.getCachedProduct: Product? get() = cachedProduct
/**
 * Takes only a non-null product; clearing goes through cachedProduct = null.
 */
@JvmName("storeCachedProduct") fun Services.setCachedProduct(product: Product) { cachedProduct = product }

var Services.cachedFee: Int?
    get() = ticketing.fee
    set(value) { ticketing.fee = value }
/**
 * A null fee means none has been stored, which is distinct from 0.
 */
val Services.getCachedFee: Int? get() = cachedFee

var Services.cachedIsFileUpload: Boolean
    get() = ticketing.isFileUpload
    set(value) { ticketing.isFileUpload = value }
val Services.getCachedIsFileUpload: Boolean get() = cachedIsFileUpload
@JvmName("storeCachedIsFileUpload") fun Services.setCachedIsFileUpload(isFileUpload: Boolean) { cachedIsFileUpload = isFileUpload }

var Services.cachedIsMultipleTicket: Boolean
    get() = ticketing.isMultipleTicket
    set(value) { ticketing.isMultipleTicket = value }
val Services.getCachedIsMultipleTicket: Boolean get() = cachedIsMultipleTicket

/**
 * Assigning swaps in a new map; anyone still holding the old map from the getter keeps writing to
 * that old one.
 */
var Services.cachedTicketViewHashMap: HashMap<String, String>
    get() = ticketing.ticketViewHashMap
    set(value) { ticketing.ticketViewHashMap = value }
val Services.getCachedTicketViewHashMap: HashMap<String, String> get() = cachedTicketViewHashMap

var Services.cachedTicketViewList: MutableList<HashMap<String, String>>
    get() = ticketing.ticketViewList
    set(value) { ticketing.ticketViewList = value }
val Services.getCachedTicketViewList: MutableList<HashMap<String, String>> get() = cachedTicketViewList

/**
 * Read-only here: callers fill this list in place, and it stays the same list object for as long
 * as the cache lives.
 */
val Services.cachedTicketViewListFileUpload: MutableList<HashMap<String, String>> get() = ticketing.ticketViewListFileUpload
val Services.getCachedTicketViewListFileUpload: MutableList<HashMap<String, String>> get() = cachedTicketViewListFileUpload

/** The columns of the file-upload template: the config's entry steps, then those the lookup adds. */
val Services.getCachedExcelColumnData: MutableList<TicketingYamlDataItem> get() = ticketing.excelColumnData
fun Services.setCachedExcelColumnData(columns: List<TicketingYamlDataItem>) {
    // Copies the input, so the caller may pass a read-only list; for example, passing a 3-step
    // listOf(...) and then adding one column through the getter leaves 4 items here and 3 in the
    // caller's list.
    ticketing.excelColumnData = columns.toMutableList()
}
/**
 * Like the file-upload ticket list above, this list can only be changed in place.
 */
val Services.cachedExcelColumnDataFileUpload: MutableList<TicketingYamlDataItem> get() = ticketing.excelColumnDataFileUpload
val Services.getCachedExcelColumnDataFileUpload: MutableList<TicketingYamlDataItem> get() = cachedExcelColumnDataFileUpload

var Services.cachedTicketList: List<TicketDetails>?
    get() = ticketing.ticketList
    set(value) { ticketing.ticketList = value }
val Services.getCachedTicketList: List<TicketDetails>? get() = cachedTicketList
/**
 * Like storeCachedTicketingItemList, accepts null to clear the tickets.
 */
@JvmName("storeCachedTicketList") fun Services.setCachedTicketList(tickets: List<TicketDetails>?) { cachedTicketList = tickets }

/**
 * Only this pair reaches ticketData, so null here means setCachedTicketData has not run for this
 * Services.
 */
val Services.getTicketData: TicketDetails? get() = ticketing.ticketData
fun Services.setCachedTicketData(ticket: TicketDetails) { ticketing.ticketData = ticket }

var Services.cachedTicketDetails: TicketingViewDetails?
    get() = ticketing.ticketDetails
    set(value) { ticketing.ticketDetails = value }
val Services.getCachedTicketDetails: TicketingViewDetails? get() = cachedTicketDetails

var Services.cachedTicketDetailsList: ArrayList<TicketingViewDetails>?
    get() = ticketing.ticketDetailsList
    set(value) { ticketing.ticketDetailsList = value }
val Services.getCachedTicketDetailsList: ArrayList<TicketingViewDetails>? get() = cachedTicketDetailsList

/**
 * Read back through getCachedPaidTicketList below; never null, and it starts as an empty list.
 */
var Services.cachedPaiTicketList: ArrayList<TicketingViewDetails>
    get() = ticketing.paidTicketList
    set(value) { ticketing.paidTicketList = value }
val Services.getCachedPaidTicketList: ArrayList<TicketingViewDetails> get() = cachedPaiTicketList

var Services.cachedTicketingSalesDetailsList: ArrayList<TicketingSalesDetails>?
    get() = ticketing.salesDetailsList
    set(value) { ticketing.salesDetailsList = value }
val Services.getCachedTicketingSalesDetailsList: ArrayList<TicketingSalesDetails>? get() = cachedTicketingSalesDetailsList

/** The sale the merchant tapped in my activities. */
var Services.cachedTicketingSalesDetails: TicketingSalesDetails?
    get() = ticketing.salesDetails
    set(value) { ticketing.salesDetails = value }
/**
 * Null until cachedTicketingSalesDetails is assigned for this Services.
 */
val Services.getCachedTicketingSalesDetails: TicketingSalesDetails? get() = cachedTicketingSalesDetails

/** The one-payment flow's tickets: the uploaded file's rows in the file-upload flow, else the entered ticket. */
val Services.singleTicketDetails: List<HashMap<String, String>>
    get() = if (getCachedIsFileUpload) getCachedTicketViewListFileUpload else getCachedTicketViewList
