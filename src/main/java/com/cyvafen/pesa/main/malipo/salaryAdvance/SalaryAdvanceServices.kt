package com.cyvafen.pesa.main.malipo.salaryAdvance

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.SalaryCompanyConfigResults
import com.cyvafen.pesa.domain.api.responses.SalaryRequest
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import java.util.WeakHashMap

/*
 * The Services members the salary advance screens call: the request being made or changed, what
 * the user chose to do with it ("Update", "Active", "cancel") and the user's requests, kept while
 * the app runs. The confirmation screen reads the same values under its own names
 * (selectedSalaryRequest, salaryRequestStatus, salaryAdvanceDetails).
 */

private class SalaryAdvanceCache {
    var request: SalaryRequest? = null
    var update: String? = null
    var updateDetails: List<SalaryRequest>? = null
    var companyConfig: SalaryCompanyConfigResults? = null
}

private val salaryAdvanceCaches = WeakHashMap<Services, SalaryAdvanceCache>()

private val Services.salaryAdvanceCache: SalaryAdvanceCache get() = salaryAdvanceCaches.getOrPut(this) { SalaryAdvanceCache() }

var Services.cachedSalaryRequests: SalaryRequest?
    get() = salaryAdvanceCache.request
    set(value) { salaryAdvanceCache.request = value }

val Services.getCachedSalaryRequests: SalaryRequest? get() = cachedSalaryRequests

@JvmName("storeSalaryRequest")
fun Services.setCachedSalaryRequests(request: SalaryRequest?) { cachedSalaryRequests = request }

var Services.selectedSalaryRequest: SalaryRequest?
    get() = cachedSalaryRequests
    set(value) { cachedSalaryRequests = value }

var Services.cachedSalaryUpdate: String?
    get() = salaryAdvanceCache.update
    set(value) { salaryAdvanceCache.update = value }

val Services.getCachedSalaryUpdate: String? get() = cachedSalaryUpdate

/** What the confirmation does with the selected request: the chosen action, or "Request" (a new one) when none was chosen. */
var Services.salaryRequestStatus: String?
    get() = cachedSalaryUpdate ?: "Request"
    set(value) { cachedSalaryUpdate = value }

var Services.cachedSalaryUpdateDetails: List<SalaryRequest>?
    get() = salaryAdvanceCache.updateDetails
    set(value) { salaryAdvanceCache.updateDetails = value }

val Services.getCachedSalaryUpdateDetails: List<SalaryRequest>? get() = cachedSalaryUpdateDetails

@JvmName("storeSalaryUpdateDetails")
fun Services.setCachedSalaryUpdateDetails(details: List<SalaryRequest>?) { cachedSalaryUpdateDetails = details }

var Services.salaryAdvanceDetails: List<SalaryRequest>?
    get() = cachedSalaryUpdateDetails
    set(value) { cachedSalaryUpdateDetails = value }

var Services.cachedSalaryCompanyConfig: SalaryCompanyConfigResults?
    get() = salaryAdvanceCache.companyConfig
    set(value) { salaryAdvanceCache.companyConfig = value }

val Services.getCachedSalaryCompanyConfig: SalaryCompanyConfigResults? get() = cachedSalaryCompanyConfig

/** Back to the money tab's first screen, where the Malipo menu was opened from. */
fun MainActivity.navigateToHome() = navigator.goToRoot(Navigator.MONEY_TAB)
