package com.cyvafen.pesa

import com.cyvafen.pesa.domain.api.requests.eStatementData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import android.content.Context
import com.cyvafen.pesa.api.ApiService
import com.cyvafen.pesa.api.LatencyLogger
import com.cyvafen.pesa.api.RetrofitServicePool
import com.cyvafen.pesa.api.TigoConfig
import com.cyvafen.pesa.api.TigoProductFlavor
import com.cyvafen.pesa.database.Database
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.api.requests.TigoShopData
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBData
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoData
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.ResponseData
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.api.responses.BannerImage
import com.cyvafen.pesa.domain.api.responses.Banners
import java.util.Locale
import androidx.lifecycle.MutableLiveData
import com.cyvafen.pesa.domain.api.responses.PromotionalBannerData
import com.cyvafen.pesa.domain.api.responses.TickerConfig
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardListEmailIds
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardTransactions
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardValidity
import com.cyvafen.pesa.domain.api.responses.VirtualCardDetails
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.preferences.UserPreferences
import com.cyvafen.pesa.domain.payTip.PayTipViewState
import com.cyvafen.pesa.firebase.FirebaseConfig
import com.cyvafen.pesa.firebase.FirebaseConfigManager
import com.cyvafen.pesa.domain.api.responses.ResponseTigoConfigureHE
import unnamed.sanitizePhoneNumber

/**
 * The app's service locator and cache, built once by TigoApplication.services and reached through
 * fromServices. Services are created on first use; cached values live as long as the process.
 */
class Services(val context: Context) {

    val preferences: UserPreferences by lazy { UserPreferences(context) }

    val database: Database by lazy { Database(context) }

    val api: TigoApi by lazy {
        ApiService(RetrofitServicePool(TigoConfig(TigoProductFlavor.PRODUCTION)), LatencyLogger(context.resources))
    }

    val userInteractiveApiService: UserInteractiveApiService by lazy { UserInteractiveApiService(api, preferences) }

    val imageLoader: ImageLoader by lazy { PicassoImageLoader(context) }

    val featureFlags: FeatureFlags by lazy { FeatureFlags(preferences) }

    val linkedServicesNavigator: LinkedServicesNavigator by lazy { LinkedServicesNavigator() }

    /**
     * The app parameters, once loaded from the server or from their encrypted stored copy.
     */
    var cachedParameters: Parameters? = null

    /**
     * Falls back to the copy stored (encrypted) in preferences, then to empty parameters.
     */
    val getCachedParameters: Parameters
        get() = cachedParameters ?: storedParameters().also { cachedParameters = it }

    private fun storedParameters(): Parameters = try {
        ParserProvider.instance.readValue(AESUtils.decrypt(preferences.retrieveParameters()), Parameters::class.java)
    } catch (exception: Exception) {
        Parameters()
    }

    /**
     * The server's label and error-message set, parsed from its encrypted stored copy when needed.
     */
    var agentScreenLabels: ResponseLabelData = ResponseLabelData()

    val geteAgentScreenLabels: ResponseLabelData get() = agentScreenLabels

    val decryptedEncryptedString: String? get() = preferences.retrieveAgentScreenLabels()

    val cachedMobileNumber: String get() = preferences.retrieveMsisdn().sanitizePhoneNumber()

    val retrievedMsisdn: String get() = preferences.retrieveMsisdn()

    val cachedLineID: String get() = preferences.retrieveLineID()

    val cachedSubscriberID: String get() = preferences.retrieveSubscriberID()

    var cachedIsSecurityOTPDialogShowing: Boolean = false

    val getCachedIsSecurityOTPDialogShowing: Boolean get() = cachedIsSecurityOTPDialogShowing

    var cachedIsFavourite: Boolean = false

    val getCachedIsFavourite: Boolean get() = cachedIsFavourite

    var cachedFavouriteId: String? = null

    val getCachedFavouriteId: String? get() = cachedFavouriteId

    // --- onboarding ---
    private var cachedTigoConfigureHE: ResponseTigoConfigureHE? = null

    val getCachedTigoConfigureHE: ResponseTigoConfigureHE? get() = cachedTigoConfigureHE

    fun setCachedTigoConfigureHE(response: ResponseTigoConfigureHE) {
        cachedTigoConfigureHE = response
    }
    // --- onboarding ---

    /**
     * Null clears the flag.
     */
    @JvmName("putCachedIsFavourite")
    fun setCachedIsFavourite(isFavourite: Boolean?) {
        cachedIsFavourite = isFavourite ?: false
    }

    var cachedIsReceiptRequired: Boolean? = false

    val getCachedIsReceiptRequired: Boolean? get() = cachedIsReceiptRequired

    var cachedisTigoPesa: Boolean = false

    val getisTigoPesa: Boolean get() = cachedisTigoPesa

    var cachedIsPayTipAdded: Boolean = false

    val getCachedIsPayTipAdded: Boolean get() = cachedIsPayTipAdded

    var cachedPayTipResponse: PayTipViewState? = null

    val getCachedPayTipResponse: PayTipViewState? get() = cachedPayTipResponse

    var cachedIsBiometricClicked: Boolean = false

    val getCachedIsBiometricClicked: Boolean get() = cachedIsBiometricClicked

    @JvmName("putCachedIsBiometricClicked")
    fun setCachedIsBiometricClicked(clicked: Boolean) {
        cachedIsBiometricClicked = clicked
    }

    var cachedSummaryFields: Map<SummaryField, String?>? = null

    val getCachedSummaryFields: Map<SummaryField, String?>? get() = cachedSummaryFields

    @JvmName("putCachedSummaryFields")
    fun setCachedSummaryFields(summary: Map<SummaryField, String?>?) {
        cachedSummaryFields = summary
    }

    var cachedNotificationData: NotificationItem? = null

    var cachedNotificationId: String? = null

    var cachedIsGiftBoxRedeemOffer: Boolean = false

    val getCachedIsGiftBoxRedeemOffer: Boolean get() = cachedIsGiftBoxRedeemOffer

    // --- mainscreen ---
    // Values the main screen, its tabs and the navigator keep between screens for this process.

    /**
     * The navigator's feature switches, read as context.fromServices(Services.X). The app sets
     * none of them at run time: every feature is on, except the QR-update mode, which makes a
     * tab's root a buy-bundle screen, and the two buy-bundle variants that only that mode reads:
     * those three come from the parameters.
     */
    companion object {
        val ENABLE_LEND_ME_SERVICE: Services.() -> Boolean = { true }
        val ENABLE_SHARE_DATA: Services.() -> Boolean = { true }
        val ENABLE_TIGO_SHOP_BUNDLE: Services.() -> Boolean = { true }
        val ENABLE_TOP_UP: Services.() -> Boolean = { true }
        val ENABLE_VIRTUAL_CARD_AUTH: Services.() -> Boolean = { true }
        val IS_BUY_BUNDLE_ACTIVE: Services.() -> Boolean = { true }
        val IS_DLA_ACTIVE: Services.() -> Boolean = { true }
        val IS_DLA_UPDATE_ACTIVE: Services.() -> Boolean = { true }
        val IS_GQ_UPDATE_ACTIVE: Services.() -> Boolean = { true }
        val IS_LOAN_MANAGEMENT_ACTIVE: Services.() -> Boolean = { true }
        val IS_MERCHANT_ACTIVITY_LOG_ACTIVE: Services.() -> Boolean = { true }
        val IS_MERCHANT_ADD_USER_ACTIVE: Services.() -> Boolean = { true }
        val IS_MERCHANT_BANK_SETTLEMENTS_ACTIVE: Services.() -> Boolean = { true }
        val IS_MERCHANT_LIST_ACTIVE: Services.() -> Boolean = { true }
        val IS_MERCHANT_REMOVE_USERS_ACTIVE: Services.() -> Boolean = { true }
        val IS_MERCHANT_USERS_LIST_ACTIVE: Services.() -> Boolean = { true }
        val IS_MFS_ADD_USER_ACTIVE: Services.() -> Boolean = { true }
        val IS_MFS_LIST_ACTIVE: Services.() -> Boolean = { true }
        val IS_MFS_REMOVE_USERS_ACTIVE: Services.() -> Boolean = { true }
        val IS_MFS_USERS_LIST_ACTIVE: Services.() -> Boolean = { true }
        val IS_MYACCOUNT_UPDATE_ACTIVE: Services.() -> Boolean = { true }
        val IS_MYBILLS_ACTIVE: Services.() -> Boolean = { true }
        val IS_REFRESH_TOKEN_API_ACTIVE: Services.() -> Boolean = { true }
        val IS_SUPER_AGENT_UPDATE_ACTIVE: Services.() -> Boolean = { true }
        val IS_TIGO_MOBILE_SHOP_ACTIVE: Services.() -> Boolean = { true }
        val IS_VIRTUAL_CARD_ACTIVE: Services.() -> Boolean = { true }
        val IS_VISA_CORE_ACTIVE: Services.() -> Boolean = { true }
        val IS_WAKALA_ADD_USER_ACTIVE: Services.() -> Boolean = { true }
        val IS_WAKALA_LIST_ACTIVE: Services.() -> Boolean = { true }
        val IS_WAKALA_REMOVE_USERS_ACTIVE: Services.() -> Boolean = { true }
        val IS_WAKALA_USERS_LIST_ACTIVE: Services.() -> Boolean = { true }
        // shop: the QR-update mode and its buy-bundle choice follow the parameters (absent is off).
        val IS_QR_UPDATE_ACTIVE: Services.() -> Boolean = { getCachedParameters.isQRUpdateActive == true }
        val ENABLE_NEW_BUY_BUNDLE: Services.() -> Boolean = { getCachedParameters.enableNewBuyBundle == true }
        val ENABLE_NEW_NETWORK_OFFER: Services.() -> Boolean = { getCachedParameters.enableNewNetworkOffer == true }
    }

    val firebaseConfig: FirebaseConfig by lazy { FirebaseConfigManager(context) }

    /**
     * The installed app's version name; empty when the package manager gives none.
     */
    val version: String
        get() = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (exception: Exception) {
            ""
        }


    var cachedIsMerchant: Boolean = false
    var cachedIsSuperAgent: Boolean = false
    var cachedIsWakala: Boolean = false
    var cachedIsSubscriber: Boolean = true
    var cachedIsMerchantHomeScreen: Boolean? = null
    val getIsSuperAgent: Boolean? get() = cachedIsSuperAgent
    val getIsWakala: Boolean? get() = cachedIsWakala
    val getIsSusbscriber: Boolean? get() = cachedIsSubscriber
    val getIsMerchantHomeScreen: Boolean? get() = cachedIsMerchantHomeScreen

    var cachedCalledFromTigo: Boolean = false
    fun CalledFromTigo(value: Boolean) {
        cachedCalledFromTigo = value
    }

    var cachedCallFromIPO: Boolean = false
    val getCallFromIPO: Boolean? get() = cachedCallFromIPO

    var cachedispermission: Boolean = false
    val getispermission: Boolean? get() = cachedispermission
    var cachedisbuybundle: Boolean? = null
    val getisbuybundle: Boolean? get() = cachedisbuybundle
    var cachedisGovtQR: Boolean = false
    var cachedisGovtQRCalled: Boolean = false
    var cachedisTigoMobile: Boolean = false
    var cachedisTigoDevice: Boolean = false
    var favouriteSync: Boolean = false

    @JvmName("putCachedFavouriteId")
    fun setCachedFavouriteId(id: String?) {
        cachedFavouriteId = id
    }

    var cachedIsTigoShopMobileServices: Boolean = false
    val getCachedIsTigoShopMobileServices: Boolean get() = cachedIsTigoShopMobileServices
    var cachedcallBuyBundleFromKinara: Boolean = false
    val getcallBuyBundleFromKinara: Boolean? get() = cachedcallBuyBundleFromKinara
    var cachedIsBuyBundleFromDataUsage: Boolean = false
    var cachedIsVisaFromBanking: Boolean = false
    var cachedIsAppUpdateDialogShown: Boolean = false
    val getCachedIsAppUpdateDialogShown: Boolean get() = cachedIsAppUpdateDialogShown

    var cachedSelectedChangeLanguage: String? = null
    val getCachedSelectedChangeLanguage: String? get() = cachedSelectedChangeLanguage
    var cachedReturnedFromAddModifyEmail: Boolean = false
    val getReturnedFromAddModifyEmail: Boolean get() = cachedReturnedFromAddModifyEmail
    var cachedSelfcare: ResponseData? = null
    val getSelfcare: ResponseData get() = cachedSelfcare ?: ResponseData()

    var cachedMainOffers: OffersResponse? = null
    val getcachedMainOffers: OffersResponse? get() = cachedMainOffers
    @JvmName("putCachedMainOffers")
    fun setCachedMainOffers(offers: OffersResponse?) {
        cachedMainOffers = offers
    }

    var cachedReferalCode: ReferalCodeDetails? = null
    val getcachedReferalCode: ReferalCodeDetails? get() = cachedReferalCode
    var cachedShareContent: String? = null
    val getCachedShareContent: String? get() = cachedShareContent
    var cachedisRefferPopUpDisplayed: Boolean = false
    val getisRefferPopUpDisplayed: Boolean get() = cachedisRefferPopUpDisplayed

    val getCachedNotificationItem: NotificationItem? get() = cachedNotificationData
    @JvmName("putCachedNotificationData")
    fun setCachedNotificationData(item: NotificationItem?) {
        cachedNotificationData = item
    }

    @JvmName("putCachedIsGiftBoxRedeemOffer")
    fun setCachedIsGiftBoxRedeemOffer(redeemed: Boolean) {
        cachedIsGiftBoxRedeemOffer = redeemed
    }

    var cachedBuybundle: AllofferResponse?
        get() = accountResonseForBuyBundle.mResponse
        set(value) { accountResonseForBuyBundle.mResponse = value }
    val getBuybundle: AllofferResponse get() = cachedBuybundle ?: AllofferResponse(null, null).also { cachedBuybundle = it }
    @JvmName("putCachedBuybundle")
    fun setCachedBuybundle(offers: AllofferResponse?) {
        cachedBuybundle = offers
    }

    var cachedHBBBuybundle: AllHBBofferResponse?
        get() = accountResonseForHBB.mResponse
        set(value) { accountResonseForHBB.mResponse = value }
    val getHBBBuybundle: AllHBBofferResponse get() = cachedHBBBuybundle ?: AllHBBofferResponse(null, null).also { cachedHBBBuybundle = it }
    @JvmName("putCachedHBBBuybundle")
    fun setCachedHBBBuybundle(offers: AllHBBofferResponse?) {
        cachedHBBBuybundle = offers
    }

    var cachedIsBuyBundlePacksAvailable: Boolean = false
    @JvmName("putCachedIsBuyBundlePacksAvailable")
    fun setCachedIsBuyBundlePacksAvailable(available: Boolean) {
        cachedIsBuyBundlePacksAvailable = available
    }

    var cachedIsHVCPacksAvailable: Boolean = false
    @JvmName("putCachedIsHVCPacksAvailable")
    fun setCachedIsHVCPacksAvailable(available: Boolean) {
        cachedIsHVCPacksAvailable = available
    }

    var cachedIPOKYC: PersonalinfoData? = null
    var cachedIPO: com.cyvafen.pesa.domain.api.requests.ResponseIPOData? = null
    @JvmName("putCachedIPO")
    fun setCachedIPO(ipo: com.cyvafen.pesa.domain.api.requests.ResponseIPOData?) {
        cachedIPO = ipo
    }

    var cachedVirtualCardNavigation: String = ""
    val getCachedVirtualCardNavigation: String get() = cachedVirtualCardNavigation
    var cachedVirtualCardEmailOTPNavigation: String = ""
    var cachedIsVirtualCardExist: Boolean = false
    var cachedVirtualCardList: List<VirtualCardDetails>? = null
    val getCachedVirtualCardList: List<VirtualCardDetails>? get() = cachedVirtualCardList
    var cachedVirtualCard: VirtualCardDetails? = null
    val getCachedVirtualCard: VirtualCardDetails? get() = cachedVirtualCard
    var cachedVirtualCardListEmailIds: ResponseVirtualCardListEmailIds? = null
    var cachedVirtualCardTransactions: ResponseVirtualCardTransactions? = null
    var cachedVirtualCardValidityDays: ResponseVirtualCardValidity? = null

    // Banners: the app parameters give them; what a shown banner and its pop-up keep.
    val cachedBanners: List<Banners>? get() = getCachedParameters.banners
    val cachedBannerList: List<Banners>? get() = getCachedParameters.banners
    val cachedBannerData: OffersResponse? get() = cachedMainOffers
    var cachedBannerImage: BannerImage? = null
    val getCachedBannerImage: BannerImage get() = cachedBannerImage ?: BannerImage()
    var cachedBannerScreenName: String? = null
    val getCachedBannerScreenName: String? get() = cachedBannerScreenName
    var cachedBannerWhiteListTile: String? = null
    val getCachedBannerWhiteListTile: String? get() = cachedBannerWhiteListTile
    var cachedIsShowAllBanner: Boolean = false
    val getCachedIsShowAllBanner: Boolean get() = cachedIsShowAllBanner
    @JvmName("putCachedIsShowAllBanner")
    fun setCachedIsShowAllBanner(showAll: Boolean) {
        cachedIsShowAllBanner = showAll
    }
    // The built-in sample banners (shown when a screen asks for them) are all displayed.
    val cachedBannerDummyData1: Boolean get() = true
    val cachedBannerDummyData2: Boolean get() = true
    val cachedBannerDummyData3: Boolean get() = true
    val cachedBannerDummyData4: Boolean get() = true
    // Banners are chosen by the screen they belong to.
    val isDisplayBannersScreenWise: Boolean get() = true
    val isFinancialTilesWhiteListed: Boolean get() = getCachedBannerWhiteListTile.isNullOrEmpty().not()
    val isBannerImageSWLang: Boolean get() = preferences.retrieveLanguage().toString() != "en_TZ"
    val isFACBannerTextSWLang: Boolean get() = preferences.retrieveLanguage().toString() != "en_TZ"
    val isBannerTextSWLang: Locale? get() = preferences.retrieveLanguage()
    var cachedAirTanzaia: Boolean = false
    @JvmName("putCachedAirTanzaia")
    fun setCachedAirTanzaia(value: Boolean) {
        cachedAirTanzaia = value
    }
    @JvmName("putCachedReferalCode")
    fun setCachedReferalCode(details: ReferalCodeDetails?) {
        cachedReferalCode = details
    }

    var cachedBankSettlementParameters: BankSettlementRequestParameters? = null
    @JvmName("putCachedBankSettlementParameters")
    fun setCachedBankSettlementParameters(parameters: BankSettlementRequestParameters?) {
        cachedBankSettlementParameters = parameters
    }
    // --- mainscreen ---

    // --- mainscreen2 ---
    // What the money tab reads through fromServices: most values stand elsewhere under another
    // name (the app parameters, preferences, the caches above) and are read from there.

    val parameters: Parameters get() = getCachedParameters

    val moneyTiles: List<String>? get() = getCachedParameters.visibleMenuItems

    val isSelfcareAvailable: Boolean get() = getCachedParameters.visibleSelfcareItems.isNotEmpty()

    val locale: Locale get() = preferences.retrieveLanguage()

    val isEnglish: Boolean get() = locale.language == "en"

    var isMerchant: Boolean
        get() = cachedIsMerchant
        set(value) { cachedIsMerchant = value }

    // The merchant tile: its switch is stored by the money tab when the parameters offer no
    // merchant view.
    val showMerchatView: Boolean get() = preferences.retrieveShowMerchantTile()
    val showMerchatViewWithAnimation: Boolean get() = showMerchatView

    // The receive-cash tile is a wakala agent's: its switch is stored by onboarding from the merchant status.
    val receiveCashEnabled: Boolean get() = preferences.retrieveShowWakalaTile()

    val enableCoperateTile: Boolean get() = preferences.retrieveIsShowCorporateSolutions()

    val enableTigoStaff: Boolean get() = preferences.retrieveIssTigoStaff()

    val enableTigoReceipt: Boolean get() = getCachedParameters.tigoReceiptDisplay == true

    val isEnableRnE: Boolean get() = getCachedParameters.isEnableRnE == true

    val isEnableOfferPopUp: Boolean get() = getCachedParameters.offerPopUp == true

    val showPopUpOffer: Boolean get() = isEnableOfferPopUp && !getCachedParameters.offerPopupConfig.isNullOrEmpty()

    val appTourKillSwitch: Boolean get() = getCachedParameters.appTourKillSwitch

    // The app tour runs unless the parameters kill it, and then only while the user has not
    // dismissed its tool tips.
    val enableToolTip: Boolean get() = !appTourKillSwitch && getCachedParameters.appTourToolTipData.isNotEmpty()
    val isEnableToolTip: Boolean? get() = preferences.retrieveIsShowToolTip()

    val enableTiker: Boolean get() = getCachedParameters.ticker != null

    val tickerConfig: TickerConfig get() = getCachedParameters.ticker ?: TickerConfig()

    val promotionalBannerData: PromotionalBannerData? get() = getCachedParameters.promotionalBannerData

    // The gift box: promotions come from the server when the parameters run a campaign, and from
    // stored push messages when push notifications are on.
    val enableGiftBox: Boolean get() = getCachedParameters.promotionCampaign == true
    val enableGiftBoxFCM: Boolean get() = getCachedParameters.pushNotificationsConfig?.androidEnable == true

    var notificationData: NotificationItem?
        get() = cachedNotificationData
        set(value) { cachedNotificationData = value }

    // What a tapped push message asked to open (NotificationHelper stores it).
    val notificationPayloadType: Int get() = preferences.retrievePushNotificationNavigationScreenType()
    val notificationPayloadId: String get() = preferences.retrievePushNotificationId()

    // The push token FirebaseMessageService stores; it is sent to the server until that succeeds.
    val fcmToken: String? get() = preferences.retrieveNotificationToken().ifEmpty { null }
    val duplicateFCMTokenCheck: Boolean get() = !preferences.retrieveIsFCMTokenAdded()

    val fcmDatabase: Database get() = database

    val sessionToken: String? get() = preferences.retrieveToken().ifEmpty { null }

    var ipAddress: String
        get() = preferences.retrieveIPAddress()
        set(value) { preferences.saveIPAddress(value) }

    var currentlyActiveTab: Int = 0

    // The count of unread notifications the tab bar shows.
    val notificationManager: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    // The app tour's dialog while it shows: ToolTips sets it, the pay-with-code screen dismisses it.
    var cachedToolTipDialog: android.app.Dialog? = null
    val tempToolTipDialog: android.app.Dialog? get() = cachedToolTipDialog
    // The money tab's caches of the account details and of the bundle offers; the bundle caches
    // hold what setCachedBuybundle and setCachedHBBBuybundle store.
    val accountResonseCache: CachedResponse<PersonalinfoResponse> = CachedResponse()
    val accountResonseForBuyBundle: CachedResponse<AllofferResponse> = CachedResponse()
    val accountResonseForHBB: CachedResponse<AllHBBofferResponse> = CachedResponse()

    // The Tigo bonus offer the money tab found among the bundle offers (its pop-up shows it).
    var tigoBonusOffer: AllofferResponse? = null

    // The money tab moves to itself at most once a process when the offers turn on.
    var canCallOffer: Boolean = true
    // The gift box dialog shows a promotion until it is redeemed; the next promotion check is
    // due when the expiry stored with the last active promotion has passed.
    val displayPromotionOnScreen: Boolean? get() = !getCachedIsGiftBoxRedeemOffer
    val fcmNotification: String get() = preferences.retrieveActivePromotionExpiryDate()
    // --- mainscreen2 ---

    // --- closa ---
    // The merchant entity the merchant screens store in preferences (SaveMerchantInfo).
    val getMerchantUserPrivilegeInfo: com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity get() = preferences.retrieveMerchantInfo()
    // The number a bundle is bought for (the buy-bundle screens set it).
    var cachedBundlePhoneNumber: String? = null
    val getCachedBundlePhoneNumber: String? get() = cachedBundlePhoneNumber
    // favouriteSync is set when a push message says the favourites changed; the favourites
    // screen then fetches them again once.
    val getFavouriteSync: Boolean get() = favouriteSync
    @JvmName("putFavouriteSync")
    fun setFavouriteSync(sync: Boolean) {
        favouriteSync = sync
    }
    // The favourite a payment screen was opened with (top up, DStv), and whether the user came
    // from the Tigo Boom screens.
    var cachedFavouriteItem: com.cyvafen.pesa.domain.favouriteList.FavouritesItem? = null
    var cachedIsTigoBoom: Boolean? = false
    val getCachedIsTigoBoom: Boolean? get() = cachedIsTigoBoom
    // --- closa ---
    // --- closb ---
    // The government QR flag and whether its manual entry is still to be opened (Navigator sets
    // both), and the bill read from a government QR code.
    val getisGovtQR: Boolean get() = cachedisGovtQR
    val getisGovtQRCalled: Boolean get() = cachedisGovtQRCalled
    var govermentQRCodeTagData: GovermentQRCodeTag = GovermentQRCodeTag()
    val getGovermentQRCodeTagData: GovermentQRCodeTag get() = govermentQRCodeTagData
    // The offer chosen on the buy-bundle screens, read back by the plan detail and payment screens.
    var cachedBuybundleitem: BundleOfferData? = null
    val getcachedBuybundleitem: BundleOfferData get() = cachedBuybundleitem!!
    val getCachedIsBuyBundleFromDataUsage: Boolean get() = cachedIsBuyBundleFromDataUsage
    // The shop balance (plans left) last fetched, for mobile and for HBB; the balance page reads it.
    var cachedTigoShopResponse: TigoShopData? = null
    val getcachedTigoShopResponse: TigoShopData get() = cachedTigoShopResponse!!
    private var cachedTigoShopHBBData: TigoShopHBBData? = null
    fun setCachedTigoShopHBBResponse(data: TigoShopHBBData) { cachedTigoShopHBBData = data }
    val getcachedTigoShopHBBResponse: TigoShopHBBData get() = cachedTigoShopHBBData!!
    // --- closb ---
    // --- money ---
    // The money tab's switches from the parameters; an absent one is off.
    val isEnableLogs: Boolean get() = getCachedParameters.enableLogs == true
    val isShowAdblock: Boolean get() = getCachedParameters.showAdblock == true
    val isEnableMFSCard: Boolean get() = getCachedParameters.enableMFSCard == true
    val isCallPromotionAPI: Boolean get() = getCachedParameters.callPromotionAPI == true
    val visibleActiveScreen: Boolean get() = getCachedParameters.visibleActiveScreen == true
    // The merchant and wakala tiles report the push-message setting for the active language: the
    // supported locale that the app's saved language names.
    val analytics by lazy { com.cyvafen.pesa.firebase.Analytics() }
    val Locale.isActive: Boolean get() = this == preferences.retrieveLanguage()
    // --- money ---
    // --- closc ---
    // Responses the merchant screen keeps by their class (merchant entity, offers, balance time).
    val cacheManager: CacheManager by lazy { CacheManager() }

    // The tariff file the information screen picked, read by the tariff viewer it opens next.
    private var cachedTariffFilePath: String? = null
    val getCachedTariffFilePath: String? get() = cachedTariffFilePath

    fun setCachedTariffFilePath(path: String?) {
        cachedTariffFilePath = path
    }
    // The statement row picked on the statement list, read by the purchase screen it opens.
    var eStatementItem: eStatementData = eStatementData()
    val geteStatementItem: eStatementData get() = eStatementItem

    // The transaction picked on the reversal and approval lists, read by the initiate screens.
    private var reverseTransactionItem: TransactionReverseData? = null
    val getreverseTransactionItem: TransactionReverseData? get() = reverseTransactionItem

    fun setReverseTransactionItem(item: TransactionReverseData?) {
        reverseTransactionItem = item
    }
    // --- closc ---
    // --- transfers ---
    // The operation type of the transfer being confirmed (the transfer screens set it, the money
    // state reset clears it).
    var cachedOperationType: String = ""
    @JvmName("putCachedOperationType")
    fun setCachedOperationType(type: String) {
        cachedOperationType = type
    }
    // The pay-tip transaction id of the last transfer, kept where the money state reset clears it.
    fun setCachedPayTipTransactionId(id: String?) = preferences.savePayTipTransactionId(id ?: "")
    // The Visa card picked for a funds transfer, stored with the card number.
    val getCachedVisaCardNumber: String get() = preferences.retrieveCardNumber()
    // Whether the top-up screen is topping up the user's own phone (its own-phone button sets it).
    var topUpToMyPhone: Boolean = false
    // The banks (with their USSD codes) the bank-to-wallet screen loaded, kept for its next opening.
    private var cachedBankDetails: com.cyvafen.pesa.domain.api.responses.BanksLookupResponse? = null
    val getBankDetails: com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
        get() = cachedBankDetails ?: com.cyvafen.pesa.domain.api.responses.BanksLookupResponse(banks = null)
    fun setCachedBankDetails(response: com.cyvafen.pesa.domain.api.responses.BanksLookupResponse?) {
        cachedBankDetails = response
    }
    // --- transfers ---
    // --- ipo ---
    // The IPO screens' choices and last answers: the broker picked on the place-order form, the
    // share limits it checks, and the order, allocation and balance lists the next screens read.
    var selectedbroker: String = ""
    // The cached KYC record and IPO menu, empty ones until the IPO home has loaded them.
    val getIPOKYC: PersonalinfoData get() = cachedIPOKYC ?: PersonalinfoData()
    val getIPO: com.cyvafen.pesa.domain.api.requests.ResponseIPOData get() = cachedIPO ?: com.cyvafen.pesa.domain.api.requests.ResponseIPOData()
    // The CSD (share) account number of the KYC record, empty when it has none.
    val accountNumber: String get() = cachedIPOKYC?.CSD_Number ?: ""
    // The price of one share is the least amount; the share limit is the price unless a choice set it.
    val amount_2: Int get() = preferences.retrievepricePerShare().toInt()
    private var chosenMaxShares: Int? = null
    var maxShares_2: Int
        get() = chosenMaxShares ?: amount_2
        set(value) { chosenMaxShares = value }
    var location2: String = ""
    var selectDuplicate: Boolean = false
    var cacheOrders: com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse? = null
    val getOrders: com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse get() = cacheOrders!!
    var cacheIPOOrderItem: com.cyvafen.pesa.domain.api.requests.ResponseOrderData? = null
    val getIPOOrderItem: com.cyvafen.pesa.domain.api.requests.ResponseOrderData get() = cacheIPOOrderItem!!
    var cacheAllocationOrders: com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse? = null
    val getAllocationOrders: com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse get() = cacheAllocationOrders!!
    @JvmName("putCacheAllocationOrders")
    fun setCacheAllocationOrders(orders: com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse?) { cacheAllocationOrders = orders }
    var cacheIPOBalance: com.cyvafen.pesa.domain.api.responses.IPOBalanceResponse? = null
    val getIPOBalance: com.cyvafen.pesa.domain.api.responses.IPOBalanceResponse get() = cacheIPOBalance!!
    @JvmName("putCacheIPOBalance")
    fun setCacheIPOBalance(balance: com.cyvafen.pesa.domain.api.responses.IPOBalanceResponse?) { cacheIPOBalance = balance }
    var refundAmount: String? = null
    var refundOrderNumber: String? = null
    var refundShares: String? = null
    // What the refund with PIN confirms: the order a row's Refund button stored, else (the list's own
    // Refund button) the whole unallocated amount and shares, with no order number.
    val getRefundAmount: String get() = refundAmount ?: preferences.retrieveqouteamount()
    val getRefundShares: String get() = refundShares ?: cacheAllocationOrders?.mResponse?.totalUnAllocatedInfo?.totalUnAllocatedShares ?: "0"
    val getRefundOrderNumber: String get() = refundOrderNumber ?: ""
    // The title the KYC screen shows, saved when the IPO home opens it.
    var menuTitle: String = ""
    var ccdMenuTitle: String = ""
    // --- merchant ---
    // What the merchant screens keep while they run: the roles and entities the merchant info
    // listed, the entity chosen, whether its PIN must be set, and its user list.
    val getIsMerchant: Boolean get() = cachedIsMerchant
    @JvmName("putCachedIsMerchantHomeScreen")
    fun setCachedIsMerchantHomeScreen(value: Boolean) { cachedIsMerchantHomeScreen = value }
    @JvmName("putCachedIsSubscriber")
    fun setCachedIsSubscriber(value: Boolean) { cachedIsSubscriber = value }
    var cachedMerchantListInfo: List<com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity>? = null
    var cachedMerchantPinRequiredStatus: Boolean = false
    @JvmName("putCachedMerchantPinRequiredStatus")
    fun setCachedMerchantPinRequiredStatus(value: Boolean) { cachedMerchantPinRequiredStatus = value }
    // Set while the merchant entity details are being fetched.
    var cachedcallfromEngrafi: Boolean = false
    @JvmName("putCachedcallfromEngrafi")
    fun setCachedcallfromEngrafi(value: Boolean) { cachedcallfromEngrafi = value }
    var cachedEntityCustomUserName: String? = null
    val getEntityCustomUserName: String get() = cachedEntityCustomUserName.orEmpty()
    var cachedMerchantUserPrivilege: com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity? = null
    var cachedMerchantUserList: com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails? = null
    @JvmName("putCachedMerchantUserList")
    fun setCachedMerchantUserList(list: com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails?) { cachedMerchantUserList = list }
    // The user list as the add-user screen checks a new number against it (empty before the list has loaded).
    val getMerchantUserListInfo: com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails
        get() = cachedMerchantUserList ?: com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails()
    // The merchant home (MerchantFragment): its analytics events (Firebase events with a status),
    // the screen names it reports, the grid's screen events, and the flags it stores.
    inner class AnalyticsManager {
        val success = "success"
        val failure = "failure"
        fun trackEvent(name: String, status: String) =
            firebaseConfig.logEvent(name, android.os.Bundle().apply { putString("status", status) })
        fun trackScreenView(name: String) = firebaseConfig.setCurrentScreen(context, name)
    }
    val analyticsManager: AnalyticsManager by lazy { AnalyticsManager() }
    val FirebaseConfig.merchantHomeScreenName: String get() = "MerchantHome"
    val FirebaseConfig.merchantHomeScreenNameUserPrivileges: String get() = "MerchantHomeUserPrivileges"
    val FirebaseConfig.merchantResetPinScreenName: String get() = "MerchantResetPin"
    val FirebaseConfig.merchantPinScreenName: String get() = "MerchantPinStatus"
    val FirebaseConfig.merchantRegisterFailure: String get() = "MerchantRegisterFailure"
    val FirebaseConfig.merchantFailure: String get() = "MerchantFailure"
    val FirebaseConfig.merchantDetailRequest: String get() = "MerchantDetailRequest"
    val FirebaseConfig.merchantDetailSuccess: String get() = "MerchantDetailSuccess"
    val FirebaseConfig.merchantDetailFailure: String get() = "MerchantDetailFailure"
    private val gridScreenEvents: io.reactivex.subjects.PublishSubject<String> = io.reactivex.subjects.PublishSubject.create()
    fun gridEvents(): io.reactivex.subjects.PublishSubject<String> = gridScreenEvents
    private val merchantFlags by lazy { context.getSharedPreferences("merchant", Context.MODE_PRIVATE) }
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.saveFromServices(value: Boolean) = merchantFlags.edit().putBoolean("fromServices", value).apply()
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.retrieveFromMainACtivity(): Boolean = merchantFlags.getBoolean("fromMainActivity", false)
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.saveFromMainACtivity(value: Boolean) = merchantFlags.edit().putBoolean("fromMainActivity", value).apply()
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.savePaymentFrom(screen: String) = merchantFlags.edit().putString("paymentFrom", screen).apply()
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.saveisOpenOfferDialog(value: Boolean) = merchantFlags.edit().putBoolean("isOpenOfferDialog", value).apply()
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.saveMerchantHomeLoaded(value: Boolean) = merchantFlags.edit().putBoolean("merchantHomeLoaded", value).apply()
    // The wakala list (WakalaAgentListFragment): the flags it keeps, the entity list it stores where
    // the wakala list's savers put it (encrypted) and caches, and the entity chosen from it.
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.isNeedToAuth(): Boolean = merchantFlags.getBoolean("needToAuth", false)
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.setIsNeedToAuth(value: Boolean) = merchantFlags.edit().putBoolean("needToAuth", value).apply()
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.setIsSdcRequired(value: Boolean) = merchantFlags.edit().putBoolean("sdcRequired", value).apply()
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.setIsMerchantIsWaitingForToken(value: Boolean) = merchantFlags.edit().putBoolean("waitingForToken", value).apply()
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.saveAdditionalProperties(value: String) = merchantFlags.edit().putString("additionalProperties", value).apply()
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.setShowRegistrationScreen(value: Boolean) = merchantFlags.edit().putBoolean("showRegistrationScreen", value).apply()
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.saveMerchantRoleReopen(value: String) = merchantFlags.edit().putString("merchantRoleReopen", value).apply()
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.setFirstMerchantLogin(value: Boolean) = merchantFlags.edit().putBoolean("firstMerchantLogin", value).apply()
    fun com.cyvafen.pesa.domain.preferences.UserPreferences.setIsContinueToPinTask(value: Boolean) = merchantFlags.edit().putBoolean("continueToPinTask", value).apply()
    fun storeMerchantInfo(info: com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo) = preferences.saveWakalaListInfo(ConvertMerchantInfoResponseToEncryptedString(info))
    fun setMerchantInfo(info: com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo) { cachedMerchantListInfo = info.entityList }
    val isUserLoggedIn: Boolean? get() = preferences.retrieveIsLoggedIn()
    var cachedLocationSellerID: String? = null
    fun setLocationSellerID(id: String) { cachedLocationSellerID = id }
    var cachedMerchantEAN: String? = null
    fun setMerchantEAN(ean: String?) { cachedMerchantEAN = ean }
    // The chosen entity; a registered one goes on to the PIN check, another is registered first.
    val merchantInfo: com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity? get() = cacheManager.get()
    fun responseMerchantEntity(entity: com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity, fragment: com.cyvafen.pesa.main.merchant.WakalaAgentListFragment) =
        if (entity.isRegisterMerchant == true) fragment.getIsMerchantPinRequired() else fragment.apiRegisterMerchant()
    // The merchant list (MerchantListFragment): its selection state, reset when the list opens or resumes,
    // while an entity is chosen and registered, and when the PIN state has answered.
    var isFromRightSelectionScreen = false
    var previousFragment: androidx.fragment.app.Fragment? = null
    var merchantListClearInput = false
    var merchantListSelectButton = false
    var isRegistree = false
    var merchantNumberValue = ""
    // --- merchant ---
    // --- billpay ---
    // The bill pay screens' parameters, the company and DSTV account they hand on, and the
    // switches they read (absent from the parameters: off).
    val baseUrls: com.cyvafen.pesa.domain.api.responses.BaseUrls get() = getCachedParameters.baseUrls
    val billPayAmountRange: com.cyvafen.pesa.domain.api.responses.ValidAmountRange? get() = getCachedParameters.billPayAmountRange
    val billPayDescriptionLength: Int get() = getCachedParameters.getMaximumDescriptionLength ?: 50
    val getCachedAirTanzaia: Boolean? get() = cachedAirTanzaia
    var cachedSelectedCompany: com.cyvafen.pesa.domain.billpay.FavoritableCompany? = null
    val getCachedSelectedCompany get() = cachedSelectedCompany
    val gAConfig: com.cyvafen.pesa.GoogleAnalytics.GAConfig get() = com.cyvafen.pesa.GoogleAnalytics.GAConfigManager(context)
    enum class SERVICESTATUS { SUBSCRIPTIONPAY }
    var cachedDSTVServiceStatus: SERVICESTATUS? = null
    var cachedDSTVDetails = com.cyvafen.pesa.domain.api.responses.DSTVProductData()
    val getCachedDSTVDetails get() = cachedDSTVDetails
    val dstvBillPayInteractor by lazy { com.cyvafen.pesa.domain.billpay.DSTVBillPayInteractor(api, preferences, parameters) }
    var backAllowed = true
    var favouriteNavigation = false
    var favouriteSelected = false
    var faqs = false
    val isfaqs get() = faqs
    var lastFavouriteDate: String? = null
    fun favouriteDateLog(date: String) { lastFavouriteDate = date }
    val favouriteDateUpdate get() = lastFavouriteDate
    val noFavorites get() = !getCachedIsFavourite
    val declinedEnable = false
    val disableFavoritesForFlag3 = false
    val disableFavoritesForFlag4 = false
    val disableFavoritesForFlag5 = false
    val eStmtEnable = false
    val isEStmtViaEmail = false
    val floatEnable = false
    val isShowCategoryApplicable = false
    val disableNonFavoriteBiller = false
    val ribomeEnable = false
    val ribomeSec = false
    val ribomeFloat = false
    var newEraImage = false
    fun newEraImg(show: Boolean) { newEraImage = show }
    var claimsPage = false
    fun claimsPageEnable(enable: Boolean) { claimsPage = enable }
    var portal = false
    fun portalScreen(enable: Boolean) { portal = enable }
    // A paid bill may be saved as a favourite: the favourites list syncs again.
    val syncProfileForLastOperation get() = run { favouriteSync = true }
    // The government payment: the control number paid and how many payments the confirm step sent
    // (one at most: the screens reset it when they open, and a refused payment does).
    var cachedGovtPayNumber: String? = null
    val getCachedGovtPayNumber get() = cachedGovtPayNumber
    var cachedGovtPayRestrictAPI = 0
    val getCachedGovtPayRestrictAPI get() = cachedGovtPayRestrictAPI
    val amountFormatter get() = com.cyvafen.pesa.domain.formatters.AmountFormatter(getCachedParameters)
    // DSTV: the smart card number (kept in cachedDSTVDetails, where the bill pay screen puts it),
    // the pack chosen, the quantity, and the amount with what it is (an amount due or an amount
    // typed; neither: the pack's price); refreshData clears what it is before a new choice.
    var cachedDSTVRefNumber: String?
        get() = cachedDSTVDetails.referenceNumber
        set(value) { cachedDSTVDetails.referenceNumber = value }
    val getDstvRefNumber get() = cachedDSTVRefNumber
    fun resetCachedDSTVRefNumber() { cachedDSTVRefNumber = null }
    var cachedDSTVPackageDetails: com.cyvafen.pesa.domain.api.responses.AvailableProduct? = null
    val getCachedDSTVPackageDetails get() = cachedDSTVPackageDetails
    private var dstvQuantity: String? = null
    val getCachedDSTVQty get() = dstvQuantity
    fun setCachedDSTVQty(quantity: String?) { dstvQuantity = quantity }
    var cachedDSTVDueAmount: String? = null
    val getCachedDSTVDueAmount get() = cachedDSTVDueAmount
    var cachedIsDSTVAmountDue = false
    val getCachedIsDSTVAmountDue get() = cachedIsDSTVAmountDue
    @JvmName("markDSTVAmountDue") fun setCachedIsDSTVAmountDue(value: Boolean) { cachedIsDSTVAmountDue = value }
    var cachedIsDSTVAddAmount = false
    val getCachedIsDSTVAddAmount get() = cachedIsDSTVAddAmount
    fun refreshData() { cachedIsDSTVAmountDue = false; cachedIsDSTVAddAmount = false; dstvQuantity = null }
    // --- billpay ---
    // --- selfcare ---
    // The account kinds the personal-information screen picks its section by (set with the
    // Tigo Pesa flag by the navigator's SetTigo*Only), and the reset-PIN status it keeps for the
    // reset-PIN screen.
    val getisTigoMobile: Boolean get() = cachedisTigoMobile
    val getisTigoDevice: Boolean get() = cachedisTigoDevice
    var cachedResetPinCheckStatusResponse: com.cyvafen.pesa.domain.api.responses.ResponseResetPinCheckStatus? = null
    // The registration details the registration-details screen read last.
    var cachedMyRegistrationDetail: com.cyvafen.pesa.domain.api.responses.MyRegistrationDetail? = null
    // --- selfcare ---
    // --- financial ---
    // Savings: 0 not subscribed (subscribe), 1 add savings, 2 withdraw; the amount typed, the
    // balances read on the start screen and the savings entity looked up on the summary.
    var cachedIsAddSavings: Int? = null
    val getIsAddSavings: Int? get() = cachedIsAddSavings
    @JvmName("storeIsAddSavings") fun setCachedIsAddSavings(value: Int?) { cachedIsAddSavings = value }
    var cachedKibubuAmount: String? = null
    val getKibubuAmount: String? get() = cachedKibubuAmount
    var saveTPBalance: String? = null
    val getSavedTPBalance: String get() = saveTPBalance ?: "0"
    var saveKibubuBalance: String? = null
    val getSavedKibubuBalance: String get() = saveKibubuBalance ?: "0"
    var cachedEntitySavings: com.cyvafen.pesa.domain.api.responses.Entity? = null
    val getCachedEntitySavings: com.cyvafen.pesa.domain.api.responses.Entity? get() = cachedEntitySavings
    // Loans: whether the Nivushe (Kitonga) loan is offered, and what the Nivushe screens read
    // after the loan services screen and each other (outstanding loan, product, credit score).
    var cachedIsKitongaAvailable: Boolean = false
    val getCachedIsKitongaAvailable: Boolean get() = cachedIsKitongaAvailable
    var cachedNivusheCheckOutstanding: com.cyvafen.pesa.domain.api.responses.ResponseNivusheCheckOutstanding? = null
    val getCachedNivusheCheckOutstanding get() = cachedNivusheCheckOutstanding
    @JvmName("storeNivusheCheckOutstanding") fun setCachedNivusheCheckOutstanding(value: com.cyvafen.pesa.domain.api.responses.ResponseNivusheCheckOutstanding?) { cachedNivusheCheckOutstanding = value }
    var cachedNivusheProductInfo: com.cyvafen.pesa.domain.api.responses.ResponseNivusheProductInfo? = null
    val getCachedNivusheProductInfo get() = cachedNivusheProductInfo
    @JvmName("storeNivusheProductInfo") fun setCachedNivusheProductInfo(value: com.cyvafen.pesa.domain.api.responses.ResponseNivusheProductInfo?) { cachedNivusheProductInfo = value }
    // The Nivushe product picked on its loan menu (its confirmation and amount dialog read it), and
    // its terms document in the app's language, as the Nivushe terms screen picks it.
    var cachedNivusheProduct: com.cyvafen.pesa.domain.api.responses.NivusheProduct? = null
    val getCachedNivusheProduct get() = cachedNivusheProduct
    @JvmName("storeNivusheProduct") fun setCachedNivusheProduct(value: com.cyvafen.pesa.domain.api.responses.NivusheProduct?) { cachedNivusheProduct = value }
    val nivusheTermsUrl: String? get() = if ("${preferences.retrieveLanguage()}" == "en_TZ") getCachedParameters.nivusheTermsAndConditionENUrl else getCachedParameters.nivusheTermsAndConditionSWUrl
    var cachedNivusheCreditScore: String = "0"
    val getCachedNivusheCreditScore: String get() = cachedNivusheCreditScore
    @JvmName("storeNivusheCreditScore") fun setCachedNivusheCreditScore(value: String) { cachedNivusheCreditScore = value }
    // The Jumo web view's token; nothing in this version stores one.
    var cachedJumoWebViewURL: String = ""
    val getCachedJumoWebViewURL: String get() = cachedJumoWebViewURL
    // Device loan repayment: the amount option picked (its label).
    var cachedSelectedOption: String? = null
    @JvmName("storeSelectedOption") fun setCachedSelectedOption(option: String?) { cachedSelectedOption = option }
    // Motor insurance: the vehicle picked or typed on the motor insurance screen, its owner and the
    // quote, read by the purchase screens after it; the purchase terms are unticked each time.
    private var cachedMotorInsuranceVehicleNumber: String = ""
    val getCachedMotorInsuranceVehicleNumber: String get() = cachedMotorInsuranceVehicleNumber
    fun setCachedMotorInsuranceVehicleNumber(number: String) { cachedMotorInsuranceVehicleNumber = number }
    var cachedMotorInsuranceIsSelected: Boolean = false
    @JvmName("storeMotorInsuranceIsSelected") fun setCachedMotorInsuranceIsSelected(selected: Boolean) { cachedMotorInsuranceIsSelected = selected }
    var cachedMotorInsurancePurchaseTermsSelected: Boolean = false
    @JvmName("storeMotorInsurancePurchaseTermsSelected") fun setCachedMotorInsurancePurchaseTermsSelected(selected: Boolean) { cachedMotorInsurancePurchaseTermsSelected = selected }
    private var cachedMotorInsuranceUserName: String? = null
    val getCachedMotorInsuranceUserName: String? get() = cachedMotorInsuranceUserName
    fun setCachedMotorInsuranceUserName(name: String?) { cachedMotorInsuranceUserName = name }
    private var cachedMotorInsuranceDataQuote: com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetQuote? = null
    val getCachedMotorInsuranceDataQuote get() = cachedMotorInsuranceDataQuote
    fun setCachedMotorInsuranceDataQuote(quote: com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetQuote?) { cachedMotorInsuranceDataQuote = quote }
    // Virtual card: the e-mail address picked on the e-mail OTP list, read by the save screen.
    var cachedVirtualCardEmailIdItem: com.cyvafen.pesa.domain.api.responses.VirtualCardEmailIdItem? = null
    // Visa card: whether its screens were opened from the banking menu (Back returns there).
    val getCachedIsVisaFromBanking: Boolean get() = cachedIsVisaFromBanking
    // LendMe: the eligibility the shop's block caches, and the package picked on the LendMe screen
    // (airtime or bundle, and the bundle group's title), read by its summary.
    val getCachedLendMeEligibilityData get() = cachedLendMeEligibilityData
    var cachedLendMeSummaryTitle: String = ""
    val getCachedLendMeSummaryTitle: String get() = cachedLendMeSummaryTitle
    var cachedIsLendMeServiceAirtime: Boolean = false
    val getCachedIsLendMeServiceAirtime: Boolean get() = cachedIsLendMeServiceAirtime
    var cachedLendMeAirtimeDetails: com.cyvafen.pesa.domain.api.responses.LendMeAirtimeDetails? = null
    val getCachedLendMeAirtimeDetails get() = cachedLendMeAirtimeDetails
    var cachedLendMeBundleDetails: com.cyvafen.pesa.domain.api.responses.LendMeBundleDetails? = null
    val getCachedLendMeBundleDetails: com.cyvafen.pesa.domain.api.responses.LendMeBundleDetails
        get() = cachedLendMeBundleDetails ?: com.cyvafen.pesa.domain.api.responses.LendMeBundleDetails()
    // The card picked for a funds transfer (also saved in the preferences, which the transfer reads).
    var cachedVisaCardNumber: String = ""
    // --- financial ---
    // --- shop ---
    // The Saizi Yako bundles the money tab fetched and the period (DAILY, WEEKLY, MONTHLY) the
    // buy-bundle screen shows them for.
    var cachedSaiziYakoBuyBundle: com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse? = null
    val getCachedSaiziYakoBuyBundle: com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse
        get() = cachedSaiziYakoBuyBundle ?: com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse(null, null)
    @JvmName("putCachedSaiziYakoBuyBundle")
    fun setCachedSaiziYakoBuyBundle(response: com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse?) {
        cachedSaiziYakoBuyBundle = response
    }
    var cachedSaiziYakoBuyBundleType: String? = null
    val getCachedSaiziYakoBundleType: String? get() = cachedSaiziYakoBuyBundleType
    @JvmName("putCachedSaiziYakoBuyBundleType")
    fun setCachedSaiziYakoBuyBundleType(type: String?) {
        cachedSaiziYakoBuyBundleType = type
    }
    // The special pack the money tab offers, and whether the user picked it.
    private var cachedSpecialPackItem: BundleOfferData? = null
    val getCachedSpecialPackItem: BundleOfferData? get() = cachedSpecialPackItem
    fun setCachedSpecialPackItem(item: BundleOfferData?) {
        cachedSpecialPackItem = item
    }
    var cachedIsSpecialPackSelected: Boolean = false
    val getCachedIsSpecialPackSelected: Boolean get() = cachedIsSpecialPackSelected
    var cachedLendMeEligibilityData: com.cyvafen.pesa.domain.api.responses.ResponseLendMeEligibility? = null
    @JvmName("putCachedTigoShopResponse")
    fun setCachedTigoShopResponse(data: TigoShopData?) {
        cachedTigoShopResponse = data
    }
    // The home-broadband number the HBB screens act on.
    var HBBMSISDN: String = ""
    val getHBBMSISDN: String get() = HBBMSISDN
    @JvmName("putHBBMSISDN")
    fun setHBBMSISDN(msisdn: String?) {
        HBBMSISDN = msisdn ?: ""
    }
    // Set when a bundle is bought for another HBB number, and when the bundle is for HBB.
    var cachedcallfromBuyOthersHBB: Boolean = false
    val getcallfromBuyOthersHBB: Boolean get() = cachedcallfromBuyOthersHBB
    var cachedbuybundleforHBB: Boolean = false
    val getbuybundleforHBB: Boolean get() = cachedbuybundleforHBB
    // 1 when the bundle is paid from the main airtime balance, 2 when it is not.
    var cachedismainairtime: Int = 0
    val getismainairtime: Int get() = cachedismainairtime
    val getCachedIsHVCPacksAvailable: Boolean get() = cachedIsHVCPacksAvailable
    @JvmName("putCachedBuybundleitem")
    fun setCachedBuybundleitem(item: BundleOfferData?) {
        cachedBuybundleitem = item
    }
    @JvmName("putCachedisbuybundle")
    fun setCachedisbuybundle(isBuyBundle: Boolean?) {
        cachedisbuybundle = isBuyBundle
    }
    @JvmName("putCachedcallBuyBundleFromKinara")
    fun setCachedcallBuyBundleFromKinara(fromKinara: Boolean) {
        cachedcallBuyBundleFromKinara = fromKinara
    }
    // The bundle group whose "more" row was opened (the more screen lists its offers).
    var cachedMoreitem: com.cyvafen.pesa.domain.api.requests.BundleOffer? = null
    val getcachedMoreitem: com.cyvafen.pesa.domain.api.requests.BundleOffer? get() = cachedMoreitem
    @JvmName("putCachedMoreitem")
    fun setCachedMoreitem(item: com.cyvafen.pesa.domain.api.requests.BundleOffer?) {
        cachedMoreitem = item
    }
    // Buying a bundle for another number (shop/buybundle/PlanDetailWithContactFragment): when the
    // recipient was chosen, and the HVC plan type, hidden buy-for-others and closed-group offer
    // switches, off unless a flow sets them.
    var savedTopUpDate: String = ""
    fun topUpDate(date: String) { savedTopUpDate = date }
    var hvcPlanType: Boolean = false
    var hideBuyForOtherButton: Boolean = false
    var isClosedGroup: Boolean = false
    @JvmName("putClosedGroup")
    fun setClosedGroup(closedGroup: Boolean) { isClosedGroup = closedGroup }
    // The services the carousel records the user came through (shop/buybundleCarousel/PreviousServices.kt).
    val previousServices: MutableList<String> = ArrayList()
    // --- shop ---
    // --- codes ---
    // The LKS payment-service choice the pay-with-code screen returns to on Back (set by the
    // payment services list; off unless a flow sets it) and its provider list and selector text.
    var merchantPaymentIsLksTigoPesaOnly = false
    var merchantPaymentLksTigoPesaIsServiceChangeMode = false
    var merchantProviderLogoEnabled = false
    fun paymentProviderList() = com.cyvafen.pesa.domain.codes.PaymentServicesType.values().toList()
    fun paymentServiceSelectorText() = preferences.retrievePayMerchantType()
    // --- codes ---
    // --- settlements ---
    // The merchant notification-management screens' cached values: set under cached*, read under getCached*.
    var cachedAddNotificationDetails: com.cyvafen.pesa.domain.api.requests.EntityContactDetails? = null
    val getCachedAddNotificationDetails get() = cachedAddNotificationDetails ?: com.cyvafen.pesa.domain.api.requests.EntityContactDetails()
    var cachedSelectedMerchantNotification = ""
    val getCachedSelectedMerchantNotification get() = cachedSelectedMerchantNotification
    var cachedOfficerMobileNumber = ""
    val getCachedOfficerMobileNumber get() = cachedOfficerMobileNumber
    // The active notification contacts the list screen read last; the add screen checks new numbers against them.
    var cachedMerchantNotificationManageList: List<com.cyvafen.pesa.domain.api.requests.MerchantAddNotificationParameters>? = null
    val getCachedMerchantNotificationManageList get() = cachedMerchantNotificationManageList
    // The bank settlement the merchant has (cachedBankSettlementParameters above, read as getCached*), whether the
    // settlement screens came from the existing one, the existing screen's chosen action, and whether one exists.
    val getCachedBankSettlementParameters get() = cachedBankSettlementParameters
    var cachedIsBankSettlement = false
    var cachedSelectedBankSettlement = ""
    @JvmName("putCachedSelectedBankSettlement") fun setCachedSelectedBankSettlement(value: String) { cachedSelectedBankSettlement = value }
    var cachedIsBankSettlementExisting = false
    val getCachedIsBankSettlementExisting get() = cachedIsBankSettlementExisting
    @JvmName("putCachedIsBankSettlementExisting") fun setCachedIsBankSettlementExisting(value: Boolean) { cachedIsBankSettlementExisting = value }
    // Automatic settlement: the schedule and linked accounts the main screen read last, the account being changed,
    // and whether the merchant is registered (the stored registration the terms status sets).
    var cachedScheduleDetails: com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsScheduleDetails? = null
    val getCachedScheduleDetails get() = cachedScheduleDetails
    var cachedAutoSettlementsList: List<com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsData>? = null
    val getCachedAutoSettlementsList get() = cachedAutoSettlementsList
    var cachedAutoSettlementsData: com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsData? = null
    val getCachedAutoSettlementsData get() = cachedAutoSettlementsData
    val getCachedIsRegisteredAutoSettlement get() = preferences.retrieveIsRegisterAutoSettlement()
    // --- settlements ---
    // --- superagent ---
    // The super agent's wakala list as the wakala management screen last received it.
    var cachedWakalaList: com.cyvafen.pesa.domain.api.responses.ResponseWakalaInfo? = null
    @JvmName("putCachedWakalaList")
    fun setCachedWakalaList(list: com.cyvafen.pesa.domain.api.responses.ResponseWakalaInfo?) { cachedWakalaList = list }
    // The add-wakala steps' values: the number being added, the NIDA id of its owner, the kind of
    // business chosen, and the region, district and ward tables the address step reads.
    var cachedTempWakalaMsisdn: String = ""
    val getTempWakalaMsisdn: String get() = cachedTempWakalaMsisdn
    var iDProofNumber: String = ""
    val getIDProofNumber: String get() = iDProofNumber
    var cachedCorporateRegistration: Boolean = false
    val getCorporateRegisteration: Boolean get() = cachedCorporateRegistration
    var cachedIsMerchantIndividual: Boolean = false
    val getisMerchantIndividual: Boolean get() = cachedIsMerchantIndividual
    var cachedIsMerchantMachinga: Boolean = false
    val getisMerchantMachinga: Boolean get() = cachedIsMerchantMachinga
    val getRegionList: ArrayList<String> = ArrayList()
    // One table of region, district, ward and postal code rows (assets/regions.json) under the three names.
    private val regionTables by lazy { org.json.JSONObject(context.assets.open("regions.json").bufferedReader().use { it.readText() }) }
    val getAllRegionObject: org.json.JSONObject get() = regionTables
    val getRegionObject: org.json.JSONObject get() = regionTables
    val getWardObject: org.json.JSONObject get() = regionTables
    // Editing a stored wakala, the entity (not merchant) flow, a sole proprietor: no screen of this
    // version opens the steps for these, so they stay false.
    var cachedIsEditWakala: Boolean = false
    var isEntityFlow: Boolean = false
    var isSoleProprietor: Boolean = false
    // Whether the device has a connected network (the add-wakala attachments step checks it first).
    @Suppress("DEPRECATION")
    val isNetworkAvailable: Boolean
        get() = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager)
            .activeNetworkInfo?.isConnected == true
    // --- superagent ---
}
