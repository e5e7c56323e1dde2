/*
 * Drives the bill-payment flow for one user: it loads the biller categories and companies, works
 * out fees, validates form input, sends payments and runs government bill enquiries. Company and
 * category lists come from JSON cached in UserPreferences or, when a refresh is needed, from the
 * network; freshly fetched lists are filtered by a blacklist and saved back to the cache. Merchant
 * and subscriber users keep separate caches, blacklists and request fields, and the choice is made
 * on every call from retrieveIsMerchant. Every network call goes through the wrapped api service
 * and builds a fresh SessionToken from preferences. Callers watch request state and error handling
 * through getGetApiStates and subscribeToApiErrorReactions.
 */
package com.cyvafen.pesa.domain.billpay

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.GovtPayEnquiryGovtBillRequest
import com.cyvafen.pesa.domain.api.requests.GovtPayEnquiryZanzibarBillRequest
import com.cyvafen.pesa.domain.api.requests.MerchantNotificationParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.CategoriesLookupResponse
import com.cyvafen.pesa.domain.api.responses.Category
import com.cyvafen.pesa.domain.api.responses.CompaniesLookupResponse
import com.cyvafen.pesa.domain.api.responses.Company
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseEnquiryGovtTanzaniaBill
import com.cyvafen.pesa.domain.api.responses.ResponseEnquiryGovtZanzibarBill
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.favorites.FavoritesRepository
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.AmountValidator
import com.cyvafen.pesa.domain.validation.ControlNumberTaruraValidator
import com.cyvafen.pesa.domain.validation.ControlNumberValidator
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.TransactionDescriptionValidator
import com.cyvafen.pesa.domain.validation.ValidationResult
import com.cyvafen.pesa.domain.validation.Validator
import io.reactivex.Observable
import java.io.IOException
import java.util.Locale
import unnamed.sanitizePhoneNumber

/**
 * The constructor parameter api is the raw client, and the private property below with the same
 * name wraps it. Inside methods, api therefore always means the wrapper, and all requests pass
 * through it.
 */
class BillPayInteractor(
    api: TigoApi,
    val userPreferences: UserPreferences,
    pinLength: Int,
    private val favoritesRepository: FavoritesRepository<BillPayFavoriteItem>,
    val parameters: Parameters,
    val entityContactDetails: List<MerchantNotificationParameters>? = null
) {

    /**
     * Wrapping the raw client with userPreferences gives one service whose getApiStates stream and
     * error-reaction subscription are shared by every request this class makes.
     */
    private val api = UserInteractiveApiService(
        api,
        userPreferences
    )
    private val pinValidator =
        PinValidator(pinLength)
    /**
     * The bill-pay amount validator is limited to parameters.billPayAmountRange, so validateAmount
     * rejects values outside that range; the government payment validator below has no range
     * applied.
     */
    private val amountValidator: Validator<Double> =
        AmountValidator()
            .withRange(parameters.billPayAmountRange)
    /**
     * Used only by govPaymentValidateAmount, so government payments are validated without the
     * bill-pay range.
     */
    private val govtPaymentAmountValidator =
        AmountValidator()
    private val descriptionValidator =
        TransactionDescriptionValidator(
            parameters.getMaximumDescriptionLength
        )
    /**
     * The asset type is read once, when the object is built. A later change to the stored asset
     * type does not switch validateControlNumber; a new interactor is needed for that.
     */
    private val controlNumberValidator: Validator<String> =
        if (userPreferences.retrieveGovtPayAssetType() == "TARURA" ) {
            ControlNumberTaruraValidator()
        } else {
            ControlNumberValidator()
        }


    /**
     * Serializes the company list to JSON with a new ObjectMapper. Any serialization failure is
     * swallowed and an empty string comes back, which the non-empty checks in fetchCompanies then
     * treat as having no cache.
     */
    fun ConvertCompaniesResponseToEncryptedString(params: List<Company>): String {
        return try {
            // Serialize params to JSON
            ObjectMapper().writeValueAsString(params)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Same as the company variant but takes a nullable list; a null list is passed straight to
     * Jackson, and any exception yields an empty string.
     */
    fun ConvertCategoriesResponseToEncryptedString(params: List<Category>?): String {
        return try {
            ObjectMapper().writeValueAsString(params)
        } catch (e: Exception) {
            ""
        }
    }


    /**
     * Returns the visible companies followed by the favorites, from either the cache or the
     * network. For example, with isRefreshCompanies = false and a non-empty stored string, the
     * cache is used; with the flag null or true, or an empty store, the network is hit and the
     * result is stored again.
     */
    fun fetchCompanies(): Observable<List<FavoritableCompany>> {
        val isMerchant = userPreferences.retrieveIsMerchant()
        // retrieveIsMerchant is compared with true, so a null value takes the subscriber branch.
        if (isMerchant == true) {
            val isRefreshCompanies = parameters.isRefreshCompanies

            // The cache is used only when all three hold: the stored JSON is non-empty, the
            // refresh flag is present, and the flag is false.
            return if (userPreferences.retrieveMerchantCompanies().isNotEmpty() && isRefreshCompanies != null && !isRefreshCompanies) {

                // readValue runs right away, outside the Observable, so malformed cached JSON
                // throws from fetchCompanies itself instead of reaching subscribers as onError.
                val companyListFromString: List<Company> = ObjectMapper().readValue(
                    userPreferences.retrieveMerchantCompanies(),
                    object : TypeReference<List<Company>>() {}
                )
                //Filter
                //Continue on returning from local preferences
                Observable.just(companyListFromString)
                    .map {
                        it.filter {
                            // The blacklist is applied again to cached data, so categories
                            // blacklisted after the list was saved are still hidden. A null
                            // companiesBLFilter or blacklist, or a company with a null catId,
                            // makes !! throw inside map, and the stream ends with an error.
                            !parameters.companiesBLFilter?.merchantBlacklist!!.contains(
                                it.catId!!
                            )
                        }
                    }
                    .map {
                        // Favorites are resolved against the filtered list and appended after
                        // every company, so a favorited company appears twice: once plain and once
                        // carrying its favoriteItem.
                        it.map { company ->
                            getCompanyData(company)
                        } + fetchFavorites(it)
                    }

            } else {
                //hit the endpoint
                api.getCompanies(
                    getToken()
                )
                    .map { response: CompaniesLookupResponse ->
                        response.companies?.filter {
                            !parameters.companiesBLFilter?.merchantBlacklist!!.contains(
                                it.catId!!
                            )
                        } ?: emptyList()
                    }
                    .map {
                        //Save it to local preferences
                        userPreferences.saveMerchantCompanies(
                            ConvertCompaniesResponseToEncryptedString(
                                it
                            )
                        )
                        // Saving happens inside the map before the companies are converted. The
                        // cache therefore holds the blacklist-filtered list, and it is written
                        // each time this network stream emits.
                        it.map { company ->
                            getCompanyData(company)
                        } + fetchFavorites(it)
                    }
            }
        } else {

            // * Obtain the list of companies from local first
            //*Check if the user has set forcibly to refresh i.e, (isRefreshCompanies flag is true)
            // *If yes, then pick from server. If not, then pick from local.

            val isRefreshCompanies = parameters.isRefreshCompanies
            // The subscriber path mirrors the merchant one, but it uses retrieveCompanies and
            // saveCompanies and filters with subscriberBlacklist.
            return if (userPreferences.retrieveCompanies().isNotEmpty() && isRefreshCompanies != null && !isRefreshCompanies) {

                // As on the merchant path, parse errors from the cached JSON are thrown right away
                // instead of being emitted.
                val companyListFromString: List<Company> = ObjectMapper().readValue(
                    userPreferences.retrieveCompanies(),
                    object : TypeReference<List<Company>>() {}
                )

                //Filter
                Observable.just(companyListFromString)
                    .map {
                        it.filter {
                            // The same !! rule applies: a missing subscriberBlacklist or a null
                            // catId turns into a stream error.
                            !parameters.companiesBLFilter?.subscriberBlacklist!!.contains(
                                it.catId!!
                            )
                        }
                    }
                    .map {
                        it.map { company ->
                            getCompanyData(company)
                        } + fetchFavorites(it)
                    }
            } else {
                //Get it from API

                api.getCompanies(
                    getToken()
                )
                    .map { response: CompaniesLookupResponse ->
                        response.companies?.filter {

                            // Companies with a blacklisted catId are dropped before caching; a
                            // null companies field in the response becomes an empty list.
                            !parameters.companiesBLFilter?.subscriberBlacklist!!.contains(
                                it.catId!!
                            )
                        } ?: emptyList()
                    }
                    .map {

                        // Overwrites the subscriber company cache, and this is the cache
                        // getCachedCompanies reads later.
                        userPreferences.saveCompanies(
                            ConvertCompaniesResponseToEncryptedString(
                                it
                            )
                        )

                        it.map { company ->
                            getCompanyData(company)
                        } + fetchFavorites(it)
                    }
            }
        }
    }



    /**
     * Walks every stored favorite and looks up its companyId among the coId values of the given
     * list. Only the first match is used, and favorites whose company is missing, such as ones
     * hidden by the blacklist, are logged and dropped instead of failing the whole list.
     */
    private fun fetchFavorites(
        companies: List<Company>
    ): List<FavoritableCompany> = favoritesRepository.getAllFavorites()
        .mapNotNull { favoriteItem ->
            return@mapNotNull companies
                .find { it.coId == favoriteItem.companyId }
                ?.let { getCompanyData(it, favoriteItem) } ?: run {
                    // The error is logged with this class's tag; returning null from the run block
                    // makes mapNotNull leave that favorite out.
                    logError(tag.method("fetchFavorites")) {
                        "Company with the ID '${favoriteItem.companyId}' ({$favoriteItem.name}), " +
                                "favorited before, can't be found on the list of known companies. " +
                                "The favorite won't be displayed on the list."
                    }
                    null
                }
        }

    /**
     * IOException is declared because Jackson's parse errors thrown while reading the cached
     * category JSON escape directly from this method.
     */
    @Throws(IOException::class)
    fun fetchCategories(): Observable<List<Category>> {
        val isMerchant = userPreferences.retrieveIsMerchant()

        // A null merchant flag counts as subscriber, the same as in fetchCompanies.
        if (isMerchant == true) {
            val isRefreshCategories = parameters.isRefreshCategories
            // The same cache rule as for companies applies: non-empty stored JSON together with
            // isRefreshCategories that is present and false.
            if (userPreferences.retrieveMerchantCategories()
                    .isNotEmpty() && isRefreshCategories != null && !isRefreshCategories
            ) {
                val categoriesLookupResponseFromString: List<Category> = ObjectMapper().readValue(
                    userPreferences.retrieveMerchantCategories(),
                    object : TypeReference<List<Category>>() {}
                )

                // Cached categories are emitted as stored and are not filtered again. They were
                // filtered before being saved, but a blacklist change since then has no effect
                // until the next network refresh.
                return Observable.just(categoriesLookupResponseFromString).map { it }
            } else {
                return api.getCategories(
                    getToken()
                )
                    .map { response: CategoriesLookupResponse ->
                        val categories = response.categories?.filter {
                            // Filtering uses categoryId against the merchant blacklist; a null
                            // filter, blacklist or categoryId makes !! throw inside map, which
                            // surfaces as onError.
                            !parameters.companiesBLFilter?.merchantBlacklist!!.contains(
                                it.categoryId!!
                            )
                        }

                        // Save the categories in the preferences in form of String
                        userPreferences.saveMerchantCategories(
                            ConvertCategoriesResponseToEncryptedString(
                                categories
                            )
                        )
                        // The cache write above receives the possibly null filtered list as it is,
                        // while subscribers always get a non-null list, empty when the response
                        // had no categories.
                        categories ?: emptyList()
                    }

            }

        } else {
            //If it is not a merchant

            val isRefreshCategories = parameters.isRefreshCategories
            if (userPreferences.retrieveCategories()
                    .isNotEmpty() && isRefreshCategories != null && !isRefreshCategories
            ) {

                val categoriesLookupResponseFromString: List<Category> = ObjectMapper().readValue(
                    userPreferences.retrieveCategories(),
                    object : TypeReference<List<Category>>() {}
                )

                return Observable.just(categoriesLookupResponseFromString).map { it }
            } else {
                return api.getCategories(
                    getToken()
                )
                    .map { response: CategoriesLookupResponse ->
                        val categories = response.categories?.filter {
                            !parameters.companiesBLFilter?.subscriberBlacklist!!.contains(
                                it.categoryId!!
                            )
                        }

                        // Save the categories in the preferences in form of String
                        userPreferences.saveCategories(
                            ConvertCategoriesResponseToEncryptedString(
                                categories
                            )
                        )
                        categories ?: emptyList()
                    }


            }


        }


    }

    /**
     * The stored language is used when present, otherwise the device default locale; payments send
     * its toString form, for example "en_US" for English in the US.
     */
    fun getCurrentLanguage(): Locale {
        return userPreferences.retrieveLanguage() ?: Locale.getDefault()

    }

    /**
     * Reads only the subscriber company cache, with no blacklist filtering and no favorites
     * appended, and throws right away if the stored JSON cannot be parsed.
     */
    @Throws(IOException::class)
    fun getCachedCompanies(): List<FavoritableCompany> {

        val companyListFromString: List<Company> = ObjectMapper().readValue(
            userPreferences.retrieveCompanies(),
            object : TypeReference<List<Company>>() {}
        )

        return companyListFromString.map {
            getCompanyData(it)
        }
    }


    /**
     * Builds the display model for a company. The company with LUKU_ID gets digits-only input and
     * an exact length of 11 (range 11..11); every other company accepts 1..20 characters. The
     * favorite is attached only when fetchFavorites supplies one.
     */
    private fun getCompanyData(
        company: Company,
        favorite: BillPayFavoriteItem? = null
    ): FavoritableCompany = FavoritableCompany(
        company = company,
        meterNumberAsDigitsOnly = company.coId == LUKU_ID,
        legalLengthRange = (if (company.coId == LUKU_ID) 11 else 1)..
                (if (company.coId == LUKU_ID) 11 else 20),
        favoriteItem = favorite
    )

    /**
     * Exposes the wrapper's request-state stream, so it reflects every call made through this
     * interactor.
     */
    fun getGetApiStates(): Observable<ApiState> = api.getApiStates

    /**
     * Sends the payment with the fee that was quoted earlier; the fee is passed in here and not
     * fetched again. The session token and MSISDN are read from preferences at call time.
     */
    fun makePayment(
        pin: String,
        description: String,
        referenceNumber: String,
        companyId: String,
        amount: Double,
        fee: Double
    ): Observable<TransactionResponse> {

        val isMerchant = userPreferences.retrieveIsMerchant()
        // Merchants send the same base fields plus isMerchant "true", the merchant ean and user
        // name, the constructor's entityContactDetails, and the segment type. Subscribers send
        // only the base fields.
        if (isMerchant == true) {
            return api.payBill(
                    BillPaymentRequestParameters(
                        sessionToken = getToken().sessionToken,
                        msisdn = sanitizePhoneNumber(userPreferences.retrieveMsisdn()),
                        pin = pin,
                        transactionDescription = description,
                        companyId = companyId,
                        referenceNumber = referenceNumber,
                        fee = fee,
                        languageKey = getCurrentLanguage().toString(),
                        amount = amount,
                        govtType = userPreferences.retrieveGovtType(),
                        isMerchant = "true",
                        ean = userPreferences.retrieveMerchantInfo().ean,
                        entityUserName = userPreferences.retrieveMerchantInfo().entityCustomUserName,
                        entityContactDetails = entityContactDetails,
                        segmentType = userPreferences.retrieveMerchantSegmentType()
                    )
                )
        } else {
            return api.payBill(
                    BillPaymentRequestParameters(
                        sessionToken = getToken().sessionToken,
                        msisdn = sanitizePhoneNumber(userPreferences.retrieveMsisdn()),
                        pin = pin,
                        transactionDescription = description,
                        companyId = companyId,
                        referenceNumber = referenceNumber,
                        fee = fee,
                        languageKey = getCurrentLanguage().toString(),
                        amount = amount,
                        govtType = userPreferences.retrieveGovtType()
                    )
                )
        }


    }

    /**
     * Quotes the fee for a reference-number bill, adding the merchant flag and segment type for
     * merchants; referenceNumber may be null.
     */
    fun getFee(companyId: String, amount: Double, referenceNumber: String?) : Observable<BillPaymentFeeResponse> {

        val isMerchant = userPreferences.retrieveIsMerchant()
        if (isMerchant == true) {
            return api.getBillPaymentFee(
                BillPaymentFeeRequestParameters(
                    getToken().sessionToken,
                     companyId = companyId,
                    amount = amount,
                    referenceNumber = referenceNumber,
                    isMerchant = "true",
                    segmentType = userPreferences.retrieveMerchantSegmentType()
                )
            )
        } else {
            return api.getBillPaymentFee(
                BillPaymentFeeRequestParameters(
                    getToken().sessionToken,
                    companyId = companyId,
                    amount = amount,
                    referenceNumber = referenceNumber
                )
            ).doOnError {
            }
        }
    }

    /**
     * Quotes the fee through the same bill-payment fee endpoint as getFee, but passes the control
     * number instead of a reference number and sends no merchant fields.
     */
    fun getBillFee(companyId: String, amount: Double, controlNumber:String) =
            api.getBillPaymentFee(
            BillPaymentFeeRequestParameters(
                getToken().sessionToken,
                companyId = companyId,
                amount = amount,
                ControlNumber=controlNumber
            )
        )

    /**
     * Uses the same request shape as getBillFee but a separate government fee endpoint.
     */
    fun getGovermentFee(companyId: String, amount: Double, ControlNumber: String) =    api.getGovermentBillPaymentFee(
        BillPaymentFeeRequestParameters(
            getToken().sessionToken,
            companyId = companyId,
            amount = amount,
            ControlNumber=ControlNumber
        )
    )

    /**
     * Hands the caller's reaction stream to the wrapper, which holds the error-handling logic for
     * requests made through this class.
     */
    fun subscribeToApiErrorReactions(apiErrorReactionIntentions: Observable<ApiErrorReaction>) =
        api.subscribeToApiErrorReactions(apiErrorReactionIntentions)

    fun validatePin(pin: String): ValidationResult = pinValidator.validate(pin)

    /**
     * Text that is not a number, such as "12a", reaches the validator as null instead of throwing.
     */
    fun validateAmount(amount: String): ValidationResult = amountValidator.validate(amount.toDoubleOrNull())

    fun govPaymentValidateAmount(amount: String): ValidationResult  = govtPaymentAmountValidator.validate(amount.toDoubleOrNull())

    fun validateDescription(description: String): ValidationResult = descriptionValidator.validate(description)

    /**
     * A new validator is built on each call from the selected company, so its rules follow that
     * company's digits-only flag and length range.
     */
    fun validateReferenceNumber(favoritableCompany: FavoritableCompany, referenceNumber: String): ValidationResult =
        ReferenceNumberValidator(favoritableCompany).validate(referenceNumber)

    private fun <T> getError(message: String) = Observable.error<T> { BillPaymentException(message) }

    /**
     * The token is re-read from preferences on every request, so a token refreshed elsewhere is
     * picked up without recreating the interactor.
     */
    private fun getToken() = SessionToken(userPreferences.retrieveToken())

    class BillPaymentException(message: String) : Exception(message)

    fun removeFavorite(favoriteToRemove: BillPayFavoriteItem) = favoritesRepository.remove(favoriteToRemove)

    /**
     * Uses whichever control-number validator was chosen from the asset type at construction.
     */
    fun validateControlNumber(controlNumber: String): ValidationResult =  controlNumberValidator.validate(controlNumber)

    /**
     * Always applies the TARURA-specific validator, whatever the stored asset type.
     */
    fun validateTaruraNumber(controlNumber: String) : ValidationResult =  ControlNumberTaruraValidator().validate(controlNumber)

    /**
     * Asks for a government bill's details by asset type and value; categoryType is optional and
     * is sent as given.
     */
    fun enquiryGovernmentBill(
        asseType: String,
        asseTypeValue: String,
        categoryType: String = ""
    ): Observable<ResponseEnquiryGovtTanzaniaBill> {
        return api.govtPayEnquiryBill(
            GovtPayEnquiryGovtBillRequest(
                sessionToken = getToken().sessionToken,
                asseType = asseType,
                asseTypeValue = asseTypeValue,
                categoryType = categoryType
            )
        )
    }

    /**
     * Zanzibar bills are looked up by control number alone, together with the current session
     * token.
     */
    fun enquiryGovernmentZanzibarBill(
        controlNumber: String
    ): Observable<ResponseEnquiryGovtZanzibarBill> {
        return api.govtPayEnquiryZanzibarBill(
            GovtPayEnquiryZanzibarBillRequest(
                getToken().sessionToken,
                controlNumber,
            )
        )
    }

    /**
     * Declared after the other properties; since Kotlin runs property initializers in order, the
     * initializers above cannot read this or LUKU_ID, and only the methods use them.
     */
    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * The company ID that getCompanyData compares against to apply the digits-only, length-11
     * rule.
     */
    private val LUKU_ID = "001002"
}
