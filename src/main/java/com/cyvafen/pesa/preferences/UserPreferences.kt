package com.cyvafen.pesa.preferences

import android.content.Context
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.DeviceStatus
import java.util.Locale
import unnamed.parseLocale

/**
 * The Context is a plain constructor parameter, not a property, so it is used only to open the
 * preferences file below and is not held by the instance afterwards.
 */
class UserPreferences(context: Context) : com.cyvafen.pesa.domain.preferences.UserPreferences {

    companion object {
        /**
         * Name of the SharedPreferences file that every field reads and writes. It is a public
         * val, so other code can open the same file; changing the text points the class at a
         * different, empty file, and every value saved earlier becomes invisible to it.
         */
        val KEY = "user"
        // Masks stored values before they are written to the log.
        private val STANDARD_LOG_OBFUSCATOR: (String?) -> String = StandardLogObfuscator
    }

    /**
     * Tag for this class at the interactor layer. Within the class it is used only by the debug
     * log in clearForDeregistration.
     */
    private val tag = Tag(Layer.INTERACTOR, this)

    /**
     * The one store behind every preference field; MODE_PRIVATE keeps the file to this app. It has
     * to stay above the fields that take it, because Kotlin runs property initializers in textual
     * order, and a field declared earlier would receive a not-yet-initialized reference.
     */
    private val preferences = context.getSharedPreferences(KEY, Context.MODE_PRIVATE)
    /**
     * Persisted under "sentGuid", not "guid". The key string, not the field name, is what ties a
     * field to data already on a device, so editing any key here strands the value saved under the
     * old one.
     */
    private val guid = ObfuscatedStringPreference(preferences, "sentGuid", STANDARD_LOG_OBFUSCATOR)
    private val msisdn = ObfuscatedStringPreference(preferences, "msisdn", STANDARD_LOG_OBFUSCATOR)
    /**
     * Holds a Locale but persists it as text; the conversion both ways is supplied per call in
     * saveLanguage and retrieveLanguage, not here.
     */
    private val language = StringPreference<Locale>(preferences, "language")
    /**
     * Unlike every other string field, it masks with its own lambda: the logged form is one
     * asterisk per character, so "ab12cd" is logged as "******", and a null token becomes ""
     * through orEmpty. Only the length is visible.
     */
    private val sessionToken = ObfuscatedStringPreference(preferences, "sessionToken", { token -> "*".repeat(token.orEmpty().length) })
    private val email = ObfuscatedStringPreference(preferences, "email", STANDARD_LOG_OBFUSCATOR)
    private val termsAndConditionsAccepted = BooleanPreference(preferences, "terms_and_conditions_accepted")
    /**
     * Persisted as the enum constant's name; saveDeviceStatus and retrieveDeviceStatus supply the
     * mapping both ways.
     */
    private val deviceStatus = StringPreference<DeviceStatus>(preferences, "deviceStatus")
    private val imeinumber = ObfuscatedStringPreference(preferences, "imeinumber", STANDARD_LOG_OBFUSCATOR)
    private val username = ObfuscatedStringPreference(preferences, "username", STANDARD_LOG_OBFUSCATOR)
    private val calledFromTigoShop = BooleanPreference(preferences, "called_from_tigoShop")
    private val isPinChangeStatus = BooleanPreference(preferences, "isPinChangeStatus")
    private val callHBB = BooleanPreference(preferences, "called_from_hbb")
    private val Excsd = BooleanPreference(preferences, "called_from_excsd")
    private val newcsd = BooleanPreference(preferences, "called_from_newcsd")
    private val CSDID = ObfuscatedStringPreference(preferences, "csdid", STANDARD_LOG_OBFUSCATOR)
    private val ShareP = ObfuscatedStringPreference(preferences, "shareprice", STANDARD_LOG_OBFUSCATOR)
    private val NoShareQ = ObfuscatedStringPreference(preferences, "noofshares", STANDARD_LOG_OBFUSCATOR)
    private val AmountShareQ = ObfuscatedStringPreference(preferences, "shareamount", STANDARD_LOG_OBFUSCATOR)
    private val type = ObfuscatedStringPreference(preferences, "requesttype", STANDARD_LOG_OBFUSCATOR)
    private val subscriberid = ObfuscatedStringPreference(preferences, "subscriberid", STANDARD_LOG_OBFUSCATOR)
    private val lineid = ObfuscatedStringPreference(preferences, "lineid", STANDARD_LOG_OBFUSCATOR)
    private val latitudeuser = ObfuscatedStringPreference(preferences, "latitudeuser", STANDARD_LOG_OBFUSCATOR)
    private val longitudeuser = ObfuscatedStringPreference(preferences, "longitudeuser", STANDARD_LOG_OBFUSCATOR)
    private val eventtype = ObfuscatedStringPreference(preferences, "eventtype", STANDARD_LOG_OBFUSCATOR)
    private val firstname = ObfuscatedStringPreference(preferences, "firstname", STANDARD_LOG_OBFUSCATOR)
    private val SIMOperator = ObfuscatedStringPreference(preferences, "simoperator", STANDARD_LOG_OBFUSCATOR)
    private val NetworkOperator = ObfuscatedStringPreference(preferences, "networkoperator", STANDARD_LOG_OBFUSCATOR)
    private val ICCID = ObfuscatedStringPreference(preferences, "iccid", STANDARD_LOG_OBFUSCATOR)
    private val mobileos = ObfuscatedStringPreference(preferences, "mobileos", STANDARD_LOG_OBFUSCATOR)
    /**
     * Stored under the key "appversion", which differs from the field name.
     */
    private val appbuildversion = ObfuscatedStringPreference(preferences, "appversion", STANDARD_LOG_OBFUSCATOR)
    private val newDevice = BooleanPreference(preferences, "newDevice")
    private val fullName = ObfuscatedStringPreference(preferences, "fullName", STANDARD_LOG_OBFUSCATOR)
    private val customerType = ObfuscatedStringPreference(preferences, "customerType", STANDARD_LOG_OBFUSCATOR)
    private val countryName = ObfuscatedStringPreference(preferences, "countryName", STANDARD_LOG_OBFUSCATOR)
    private val effectivePriceIPO = ObfuscatedStringPreference(preferences, "effectivePriceIPO", STANDARD_LOG_OBFUSCATOR)
    private val resendTimeIPOOTP = ObfuscatedStringPreference(preferences, "resendTimeIPOOTP", STANDARD_LOG_OBFUSCATOR)
    private val resendTimeRegisterOTP = ObfuscatedStringPreference(preferences, "resendTimeRegisterOTP", STANDARD_LOG_OBFUSCATOR)
    private val isRedeemed = BooleanPreference(preferences, "isRedeemed")
    private val selfcareDetailssyncdate = ObfuscatedStringPreference(preferences, "selfcareDetailssyncdate", STANDARD_LOG_OBFUSCATOR)
    private val selfcareDetails = ObfuscatedStringPreference(preferences, "selfcareDetails", STANDARD_LOG_OBFUSCATOR)
    private val securityExpiryDate = ObfuscatedStringPreference(preferences, "securityExpiryDate", STANDARD_LOG_OBFUSCATOR)
    private val parametersRefreshDate = ObfuscatedStringPreference(preferences, "parametersRefreshDate", STANDARD_LOG_OBFUSCATOR)
    private val buybundlesyncdate = ObfuscatedStringPreference(preferences, "buybundlesyncdate", STANDARD_LOG_OBFUSCATOR)
    private val offerssyncdate = ObfuscatedStringPreference(preferences, "offerssyncdate", STANDARD_LOG_OBFUSCATOR)
    private val hbbbundlesyncdate = ObfuscatedStringPreference(preferences, "hbbbundlesyncdate", STANDARD_LOG_OBFUSCATOR)
    private val ipokycsyncdate = ObfuscatedStringPreference(preferences, "ipokycsyncdate", STANDARD_LOG_OBFUSCATOR)
    private val buybundleData = ObfuscatedStringPreference(preferences, "buybundleData", STANDARD_LOG_OBFUSCATOR)
    private val offersData = ObfuscatedStringPreference(preferences, "offersData", STANDARD_LOG_OBFUSCATOR)
    private val hbbbundleData = ObfuscatedStringPreference(preferences, "hbbbundleData", STANDARD_LOG_OBFUSCATOR)
    private val ipokycData = ObfuscatedStringPreference(preferences, "ipokycData", STANDARD_LOG_OBFUSCATOR)
    private val isParamCall = BooleanPreference(preferences, "isParamCall")
    private val parameters = ObfuscatedStringPreference(preferences, "parameters", STANDARD_LOG_OBFUSCATOR)
    private val isTransactionNotification = BooleanPreference(preferences, "is_transaction_notification_required")
    private val isPushNotification = BooleanPreference(preferences, "is_push_notification_required")
    private val notificationTokenStatus = BooleanPreference(preferences, "notification_token_status")
    private val notificationDefaultNavigation = ObfuscatedStringPreference(preferences, "notification_default_navigation", STANDARD_LOG_OBFUSCATOR)
    private val pushNotificationToken = ObfuscatedStringPreference(preferences, "pushNotificationToken", STANDARD_LOG_OBFUSCATOR)
    private val pushNotificationCount = ObfuscatedStringPreference(preferences, "pushNotificationCount", STANDARD_LOG_OBFUSCATOR)
    private val isOldFavDataMigration = BooleanPreference(preferences, "is_old_fav_data_migration")
    private val isOldBillPayFavDataMigration = BooleanPreference(preferences, "is_old_billpay_fav_data_migration")
    private val isOldBankTransferFavDataMigration = BooleanPreference(preferences, "is_old_banktransfer_fav_data_migration")
    private val isMerchantResetPin = BooleanPreference(preferences, "isMerchantResetPin")
    /**
     * Persisted under "mfsAccountUnbarStatus". retrieveIsUnbarStatus reads it with a default of
     * true, and clear does not reset it.
     */
    private val unbarMfsAccountStatus = BooleanPreference(preferences, "mfsAccountUnbarStatus")
    private val unbarMfsAccountSyncDate = ObfuscatedStringPreference(preferences, "unbarMfsAccountSyncDate", STANDARD_LOG_OBFUSCATOR)
    private val imtSelectedCountry = ObfuscatedStringPreference(preferences, "imtSelectedCountry", STANDARD_LOG_OBFUSCATOR)
    private val imtSelectedNetwork = ObfuscatedStringPreference(preferences, "imtSelectedNetwork", STANDARD_LOG_OBFUSCATOR)
    private val merchantMsisdn = ObfuscatedStringPreference(preferences, "merchantMsisdn", STANDARD_LOG_OBFUSCATOR)
    /**
     * Masked with the standard log masker, unlike the subscriber sessionToken field, which uses
     * the asterisk lambda.
     */
    private val merchantSessionToken = ObfuscatedStringPreference(preferences, "merchantSessionToken", STANDARD_LOG_OBFUSCATOR)
    private val isMerchantFlow = BooleanPreference(preferences, "isMerchantFlow")
    private val tempSubscriberMsisdn = ObfuscatedStringPreference(preferences, "tempSubscriberMsisdn", STANDARD_LOG_OBFUSCATOR)
    /**
     * Holds a whole ResponseMerchantEntity through saveObject and retrieveObject rather than a
     * plain string value.
     */
    private val merchantInfo = ObfuscatedStringPreference(preferences, "merchantInfo", STANDARD_LOG_OBFUSCATOR)
    private val merchantGuid = ObfuscatedStringPreference(preferences, "merchantGuid", STANDARD_LOG_OBFUSCATOR)
    private val tempGuid = ObfuscatedStringPreference(preferences, "tempGuid", STANDARD_LOG_OBFUSCATOR)
    private val isPayMerchantBankType = ObfuscatedStringPreference(preferences, "isPayMerchantBankType", STANDARD_LOG_OBFUSCATOR)
    private val merchantInfoCheckPeriod = ObfuscatedStringPreference(preferences, "merchantInfoCheckPeriod", STANDARD_LOG_OBFUSCATOR)
    private val merchantStatusCheckPeriod = ObfuscatedStringPreference(preferences, "merchantStatusCheckPeriod", STANDARD_LOG_OBFUSCATOR)
    /**
     * The key is "isMerchantRegistered"; the "check" prefix exists only on the field name.
     */
    private val checkIsMerchantRegistered = BooleanPreference(preferences, "isMerchantRegistered")
    private val checkMerchantStatus = BooleanPreference(preferences, "checkMerchantStatus")
    private val checkMerchantActiveStatusPeriod = ObfuscatedStringPreference(preferences, "checkMerchantActiveStatusPeriod", STANDARD_LOG_OBFUSCATOR)
    private val merchantNotificationDetails = ObfuscatedStringPreference(preferences, "merchantNotificationDetails", STANDARD_LOG_OBFUSCATOR)
    private val merchantlooKupEntityMsisdn = ObfuscatedStringPreference(preferences, "merchantlooKupEntityMsisdn", STANDARD_LOG_OBFUSCATOR)
    private val merchantQRID = ObfuscatedStringPreference(preferences, "merchantQRID", STANDARD_LOG_OBFUSCATOR)
    private val agentScreenLabels = ObfuscatedStringPreference(preferences, "agentScreenLabels", STANDARD_LOG_OBFUSCATOR)
    private val merchantListInfo = ObfuscatedStringPreference(preferences, "merchantListInfo", STANDARD_LOG_OBFUSCATOR)
    private val subscriberToken = ObfuscatedStringPreference(preferences, "subscriberToken", STANDARD_LOG_OBFUSCATOR)
    private val IPAdd = ObfuscatedStringPreference(preferences, "IPAdd", STANDARD_LOG_OBFUSCATOR)
    private val Manufacturer = ObfuscatedStringPreference(preferences, "Manufacturer", STANDARD_LOG_OBFUSCATOR)
    private val checkSuperAgentStatus = BooleanPreference(preferences, "checkSuperAgentStatus")
    private val checkWakalaStatus = BooleanPreference(preferences, "checkWakalaStatus")
    private val IsVerifyFP = BooleanPreference(preferences, "IsVerifyFP")
    private val LLTime = ObfuscatedStringPreference(preferences, "LLTime", STANDARD_LOG_OBFUSCATOR)
    /**
     * Key "BuyBundleSyncTime" is separate from buybundlesyncdate's key "buybundlesyncdate", so the
     * next-sync date and the last-sync date never overwrite each other.
     */
    private val buyBundleNextSyncDate = ObfuscatedStringPreference(preferences, "BuyBundleSyncTime", STANDARD_LOG_OBFUSCATOR)
    private val agentScreenLabelDate = ObfuscatedStringPreference(preferences, "agentScreenLabelDate", STANDARD_LOG_OBFUSCATOR)
    private val companiesList = ObfuscatedStringPreference(preferences, "companiesList", STANDARD_LOG_OBFUSCATOR)
    private val categoriesList = ObfuscatedStringPreference(preferences, "categoriesList", STANDARD_LOG_OBFUSCATOR)
    private val companiesListMerchant = ObfuscatedStringPreference(preferences, "companiesListMerchant", STANDARD_LOG_OBFUSCATOR)
    private val categoriesListMerchant = ObfuscatedStringPreference(preferences, "categoriesListMerchant", STANDARD_LOG_OBFUSCATOR)
    private val payMerchantEanLookup = ObfuscatedStringPreference(preferences, "payMerchantEanLookup", STANDARD_LOG_OBFUSCATOR)
    private val isScreenShotsEnabled = BooleanPreference(preferences, "isScreenShotsEnabled")
    private val whiteListApiSyncdate = ObfuscatedStringPreference(preferences, "whiteListApiSyncdate", STANDARD_LOG_OBFUSCATOR)
    private val superAgentListInfo = ObfuscatedStringPreference(preferences, "superAgentListInfo", STANDARD_LOG_OBFUSCATOR)
    private val wakalaListInfo = ObfuscatedStringPreference(preferences, "wakalaListInfo", STANDARD_LOG_OBFUSCATOR)
    private val isFromSelfCare = BooleanPreference(preferences, "isFromSelfCare")
    private val allowTransaction = BooleanPreference(preferences, "allowTransaction")
    private val callMerchantAuthenticateApi = BooleanPreference(preferences, "callMerchantAuthenticateApi")
    private val isSubscriber = BooleanPreference(preferences, "isSubscriber")
    private val isTigoStaff = BooleanPreference(preferences, "isTigoStaff")
    private val dependentMsisdn = ObfuscatedStringPreference(preferences, "dependentMsisdn", STANDARD_LOG_OBFUSCATOR)
    private val dependentName = ObfuscatedStringPreference(preferences, "dependentName", STANDARD_LOG_OBFUSCATOR)
    private val RnEFullName = ObfuscatedStringPreference(preferences, "RnEFullName", STANDARD_LOG_OBFUSCATOR)
    private val cardNumber = ObfuscatedStringPreference(preferences, "cardNumber", STANDARD_LOG_OBFUSCATOR)
    private val tickerStartDate = ObfuscatedStringPreference(preferences, "tickerStartDate", STANDARD_LOG_OBFUSCATOR)
    private val tickerExpiryDate = ObfuscatedStringPreference(preferences, "tickerExpiryDate", STANDARD_LOG_OBFUSCATOR)
    private val bankSettlementSelectedOption = ObfuscatedStringPreference(preferences, "bankSettlementSelectedOption", STANDARD_LOG_OBFUSCATOR)
    /**
     * Key "isBankSettlementExist", without the trailing "s" of the field name.
     */
    private val isBankSettlementExists = BooleanPreference(preferences, "isBankSettlementExist")
    private val isShowToolTips = BooleanPreference(preferences, "isShowToolTips")
    private val isFcmTokenAdded = BooleanPreference(preferences, "isFcmTokenAdded")
    private val activePromotionExpiryDate = ObfuscatedStringPreference(preferences, "activePromotionExpiryDate", STANDARD_LOG_OBFUSCATOR)
    private val apiShowGiftBox = BooleanPreference(preferences, "apiShowGiftBox")
    private val activePromotionShowBanner = BooleanPreference(preferences, "activePromotionShowBanner")
    private val couponCodeData = ObfuscatedStringPreference(preferences, "couponCodeData", STANDARD_LOG_OBFUSCATOR)
    private val rememberMe = ObfuscatedStringPreference(preferences, "rememberMe", STANDARD_LOG_OBFUSCATOR)
    /**
     * Backing store for the checkLogOut property; the key is "checkLogOut".
     */
    private val checkLogOutPreference = BooleanPreference(preferences, "checkLogOut")
    private val operationTypeLKS = ObfuscatedStringPreference(preferences, "operationTypeLKS", STANDARD_LOG_OBFUSCATOR)
    private val RecIdLKS = ObfuscatedStringPreference(preferences, "RecIdLKS", STANDARD_LOG_OBFUSCATOR)
    private val buybundleSaiziYakoData = ObfuscatedStringPreference(preferences, "buybundleSaiziYakoData", STANDARD_LOG_OBFUSCATOR)
    private val tigoBoomURL = ObfuscatedStringPreference(preferences, "tigoBoomURL", STANDARD_LOG_OBFUSCATOR)
    private val merchantActivityOptCategory = ObfuscatedStringPreference(preferences, "merchantActivityOptCategory", STANDARD_LOG_OBFUSCATOR)
    private val bustishaLoanAmount = ObfuscatedStringPreference(preferences, "bustishaLoanAmount", STANDARD_LOG_OBFUSCATOR)
    private val bustishaOverDraftCode = ObfuscatedStringPreference(preferences, "bustishaOverDraftCode", STANDARD_LOG_OBFUSCATOR)
    private val bustishaNewCode = ObfuscatedStringPreference(preferences, "bustishaNewCode", STANDARD_LOG_OBFUSCATOR)
    private val isRegisterBustisha = BooleanPreference(preferences, "isRegisterBustisha")
    private val boomExpiryDate = ObfuscatedStringPreference(preferences, "boomExpiryDate", STANDARD_LOG_OBFUSCATOR)
    private val boomEligibilityStatus = BooleanPreference(preferences, "boomEligibilityStatus")
    private val boomId = ObfuscatedStringPreference(preferences, "boomId", STANDARD_LOG_OBFUSCATOR)
    private val payMerchantType = ObfuscatedStringPreference(preferences, "payMerchantType", STANDARD_LOG_OBFUSCATOR)
    private val tigoBoomBundles = ObfuscatedStringPreference(preferences, "tigoBoomBundles", STANDARD_LOG_OBFUSCATOR)
    private val region = ObfuscatedStringPreference(preferences, "region", STANDARD_LOG_OBFUSCATOR)
    private val gender = ObfuscatedStringPreference(preferences, "gender", STANDARD_LOG_OBFUSCATOR)
    /**
     * Holds an Int as decimal text. saveLastToolTipSize writes it with toString, and the getter
     * parses it with toInt.
     */
    private val lastToolTipSize = ObfuscatedStringPreference(preferences, "lastToolTipSize", STANDARD_LOG_OBFUSCATOR)
    private val currentToolTipCount = ObfuscatedStringPreference(preferences, "currentToolTipCount", STANDARD_LOG_OBFUSCATOR)
    private val isTransactionalNotificationClicked = BooleanPreference(preferences, "isTransactionalNotificationClicked")
    private val isPromotionalNotificationClicked = BooleanPreference(preferences, "isPromotionalNotificationClicked")
    private val isRegisterAutoSettlement = BooleanPreference(preferences, "isRegisterAutoSettlement")
    private val isAutoSettlementAccepted = ObfuscatedStringPreference(preferences, "isAutoSettlementAccepted", STANDARD_LOG_OBFUSCATOR)
    /**
     * Keys are case-sensitive, and this one starts with a capital "A", so
     * "autoSettlementRemainingAmount" would be a different, empty entry.
     */
    private val autoSettlementRemainingAmount = ObfuscatedStringPreference(preferences, "AutoSettlementRemainingAmount", STANDARD_LOG_OBFUSCATOR)
    private val isMerchantPayTipEnabled = ObfuscatedStringPreference(preferences, "isMerchantPayTipEnabled", STANDARD_LOG_OBFUSCATOR)
    private val isUserPayTipEnabled = ObfuscatedStringPreference(preferences, "isUserPayTipEnabled", STANDARD_LOG_OBFUSCATOR)
    private val registrationId = ObfuscatedStringPreference(preferences, "registrationId", STANDARD_LOG_OBFUSCATOR)
    private val isMerchantPayTipDisabled = ObfuscatedStringPreference(preferences, "isMerchantPayTipDisabled", STANDARD_LOG_OBFUSCATOR)
    private val payTipNumber = ObfuscatedStringPreference(preferences, "payTipNumber", STANDARD_LOG_OBFUSCATOR)
    private val payTipAmount = ObfuscatedStringPreference(preferences, "payTipAmount", STANDARD_LOG_OBFUSCATOR)
    private val payTipTransactionId = ObfuscatedStringPreference(preferences, "payTipTransactionId", STANDARD_LOG_OBFUSCATOR)
    /**
     * The key name speaks of a SIM count, but saveSecurityOTPStatus and retrieveSecurityOTPStatus
     * read and write it. It holds an Int as decimal text.
     */
    private val securityActiveSIMCount = ObfuscatedStringPreference(preferences, "securityActiveSIMCount", STANDARD_LOG_OBFUSCATOR)
    private val securitySIMCardIDOne = ObfuscatedStringPreference(preferences, "securitySIMCardIDOne", STANDARD_LOG_OBFUSCATOR)
    private val securitySIMCardIDTwo = ObfuscatedStringPreference(preferences, "securitySIMCardIDTwo", STANDARD_LOG_OBFUSCATOR)
    private val securityNetworkType = ObfuscatedStringPreference(preferences, "securityNetworkType", STANDARD_LOG_OBFUSCATOR)

    private val appDeepLinkNavigation = ObfuscatedStringPreference(preferences, "appDeepLinkNavigation", STANDARD_LOG_OBFUSCATOR)
    private val isSubscriberActive = BooleanPreference(preferences, "isSubscriberActive")
    private val simNetworkType = ObfuscatedStringPreference(preferences, "simNetworkType", STANDARD_LOG_OBFUSCATOR)
    private val m2mNumber = ObfuscatedStringPreference(preferences, "m2mNumber", STANDARD_LOG_OBFUSCATOR)
    private val govtType = ObfuscatedStringPreference(preferences, "govtType", STANDARD_LOG_OBFUSCATOR)
    private val nivusheAccountNumber = ObfuscatedStringPreference(preferences, "nivusheAccountNumber", STANDARD_LOG_OBFUSCATOR)
    /**
     * Key "isShowCorporateSolutions", which differs from the field name.
     */
    private val isCorporateSolutions = BooleanPreference(preferences, "isShowCorporateSolutions")
    private val corporateSolutionsExpiryPeriod = ObfuscatedStringPreference(preferences, "corporateSolutionsExpiryPeriod", STANDARD_LOG_OBFUSCATOR)
    private val merchantSegmentType = ObfuscatedStringPreference(preferences, "merchantSegmentType", STANDARD_LOG_OBFUSCATOR)
    private val isGovtPayAssetType = ObfuscatedStringPreference(preferences, "isGovtPayAssetType", STANDARD_LOG_OBFUSCATOR)
    private val merchantDyanmicQRId = ObfuscatedStringPreference(preferences, "merchantDyanmicQRId", STANDARD_LOG_OBFUSCATOR)
    private val autoFillOtp = ObfuscatedStringPreference(preferences, "autoFillOtp", STANDARD_LOG_OBFUSCATOR)
    private val isSeurityDialogShowing = BooleanPreference(preferences, "isSeurityDialogShowing")
    private val securitySubscriberIds = ObfuscatedStringPreference(preferences, "securitySubscriberIds", STANDARD_LOG_OBFUSCATOR)
    /**
     * Stored under "securitySubsriberIDOne", spelled as written. saveSecuritySIMCardIDOne and
     * retrieveSecuritySIMCardIDOne go through this key.
     */
    private val securitySubsriberSIMIDOne = ObfuscatedStringPreference(preferences, "securitySubsriberIDOne", STANDARD_LOG_OBFUSCATOR)
    private val securitySubscriberSIMCardIDTwo = ObfuscatedStringPreference(preferences, "securitySubscriberSIMCardIDTwo", STANDARD_LOG_OBFUSCATOR)
    private val biometricAuthentication = ObfuscatedStringPreference(preferences, "biometricAuthentication", STANDARD_LOG_OBFUSCATOR)
    private val isEnableBiometricFaceRecognition = BooleanPreference(preferences, "isEnableBiometricFaceRecognition")
    private val isEnableBiometricFingerprint = BooleanPreference(preferences, "isEnableBiometricFingerprint")
    /**
     * Backs saveIsBiometricValidPinEntered and retrieveIsBiometricValidPinEntered. Both methods
     * say Valid while the key says Invalid, but they share this one key, so a value written by one
     * is read back by the other.
     */
    private val isBiometricInvalidPinEntered = BooleanPreference(preferences, "isBiometricInvalidPinEntered")
    private val isMerchantBiometricInvalidPinEntered = BooleanPreference(preferences, "isMerchantBiometricInvalidPinEntered")
    private val merchantBiometricAuthentication = ObfuscatedStringPreference(preferences, "merchantBiometricAuthentication", STANDARD_LOG_OBFUSCATOR)
    private val biometricAuthenticationFailureCount = ObfuscatedStringPreference(preferences, "biometricAuthenticationFailureCount", STANDARD_LOG_OBFUSCATOR)

    private val hvcBundles = ObfuscatedStringPreference(preferences, "hvcBundles", STANDARD_LOG_OBFUSCATOR)
    private val islanguageChanged = BooleanPreference(preferences, "islanguageChanged")
    /**
     * Persisted under "pushNotificationNavigationScreenType1", with the trailing digit. The value
     * is an Int kept as decimal text, and the getter falls back to 100.
     */
    private val pushNotificationNavigationScreenType = ObfuscatedStringPreference(preferences, "pushNotificationNavigationScreenType1", STANDARD_LOG_OBFUSCATOR)
    private val pushNotificationId = ObfuscatedStringPreference(preferences, "pushNotificationId", STANDARD_LOG_OBFUSCATOR)

    override fun savebuybundles(params: String) {
        buybundleData.save(params)
    }

    /**
     * The fallback is a JSON object with an empty buyBundlesList array. A read before the first
     * save therefore still returns a well-formed document. The two other bundle getters further
     * down use the same fallback shell.
     */
    override fun retrievebuybundles(): String = buybundleData.retrieve { "{\"buyBundlesList\":[]}" }

    override fun savehbbbundles(params: String) {
        hbbbundleData.save(params)
    }

    /**
     * The fallback is a nested JSON object: an empty tigo-codes array plus empty strings for both
     * PINs and for isEligible. Every field a reader might look up is present even when nothing has
     * been cached.
     */
    override fun retrievehbbbundles(): String = hbbbundleData.retrieve { "{\"buyMyTigo\":{\"buyMyTigoSelfRegPIN\":\"\",\"buyMyTigoServicePIN\":\"\",\"buyTigoCodes\":[],\"isEligible\":\"\"}}" }

    override fun saveoffers(params: String) {
        offersData.save(params)
    }

    /**
     * The fallback has an empty eligibility string and an empty offersList array.
     */
    override fun retrieveoffers(): String = offersData.retrieve { "{\"eligibility\":\"\",\"offersList\":[]}" }

    override fun saveipokycdetails(params: String) {
        ipokycData.save(params)
    }

    /**
     * The fallback lists every KYC field as an empty string, so a parser finds all nine keys even
     * before the first save.
     */
    override fun retrieveipokycdetails(): String = ipokycData.retrieve { "{\"currency\":\"\",\"effectivePrice\":\"\",\"idNumber\":\"\",\"idType\":\"\",\"ipoAccNo\":\"\",\"noOfShares\":\"\",\"noofsharetbuy\":\"\",\"shareprice\":\"\",\"totalMinPriceAmnt\":\"\"}" }

    override fun saveBuyBundleSyncDate(date: String) {
        buybundlesyncdate.save(date)
    }

    /**
     * "" stands for no sync date recorded yet. The offers, HBB and IPO-KYC sync getters below use
     * the same convention.
     */
    override fun retrieveBuyBundleSyncDate(): String = buybundlesyncdate.retrieve { "" }

    override fun saveOffersSyncDate(date: String) {
        offerssyncdate.save(date)
    }

    override fun retrieveOffersSyncDate(): String = offerssyncdate.retrieve { "" }

    override fun saveHBBBundleSyncDate(date: String) {
        hbbbundlesyncdate.save(date)
    }

    override fun retrieveHBBBundleSyncDate(): String = hbbbundlesyncdate.retrieve { "" }

    override fun saveIPOKYCSyncDate(date: String) {
        ipokycsyncdate.save(date)
    }

    override fun retrieveIPOKYCSyncDate(): String = ipokycsyncdate.retrieve { "" }


    override fun saveParametersRefreshDate(date: String) {
        parametersRefreshDate.save(date)
    }

    /**
     * "" stands for no refresh date recorded; clear does not reset this key.
     */
    override fun retrieveParametersRefreshDate(): String = parametersRefreshDate.retrieve { "" }

    override fun saveCallParameters(callPar: Boolean) {
        isParamCall.save(callPar)
    }

    /**
     * Calls retrieve() with no argument, so the result for a missing key is whatever
     * BooleanPreference uses by default, not an explicit false or true as in the later getters.
     */
    override fun retrieveCallParameters(): Boolean = isParamCall.retrieve()

    override fun saveParameters(params: String) {
        parameters.save(params)
    }

    /**
     * The fallback is an empty skeleton of the parameters document: sync-date strings are empty,
     * the list fields are empty arrays, and the BuyBundle, Received and Send sections each have an
     * empty "active" flag and empty arrays.
     */
    override fun retrieveParameters(): String = parameters.retrieve { "{\"BillPaySyncDate\":\"\",\"BuyBundle\":{\"active\":\"\",\"bundles\":[]},\"Country\":[],\"Currency\":[],\"IMTChargeIncluded\":\"\",\"IESyncDate\":\"\",\"KYCRegisterDate\":\"\",\"Network\":[],\"Received\":{\"active\":\"\",\"paymentMode\":[],\"receiveMode\":[],\"transactionType\":[]},\"RegisterDate\":\"\",\"Send\":{\"active\":\"\",\"billPay\":[],\"paymentMode\":[],\"receiveMode\":[],\"transactionType\":[]}}" }

    override fun saveSecurityExpiryDate(date: String) {
        securityExpiryDate.save(date)
    }

    override fun retrieveSecurityExpiryDate(): String = securityExpiryDate.retrieve { "" }

    override fun saveSelfcareDetails(params: String) {
        selfcareDetails.save(params)
    }

    /**
     * The self-care details fall back to "", unlike the cached bundle and offer documents, which
     * fall back to JSON shells; a caller that parses this value meets an empty string first.
     */
    override fun retrieveSelfcareDetails(): String = selfcareDetails.retrieve { "" }

    override fun saveSelfcareDetailsSyncDate(date: String) {
        selfcareDetailssyncdate.save(date)
    }

    override fun retrieveSelfcareDetailsSyncDate(): String = selfcareDetailssyncdate.retrieve { "" }

    /**
     * Although its name has no save prefix, this is the setter; retrieveResendTimeRegisterOTP
     * reads the same key back.
     */
    override fun resendTimeRegisterOTP(resendTimeRegOTP: String) {
        resendTimeRegisterOTP.save(resendTimeRegOTP)
    }

    override fun retrieveResendTimeRegisterOTP(): String = resendTimeRegisterOTP.retrieve { "" }

    /**
     * Setter despite the name; its getter is retrieveResendTimeIPOOTP.
     */
    override fun resendTimeIPOOTP(resendTimeOTP: String) {
        resendTimeIPOOTP.save(resendTimeOTP)
    }

    override fun retrieveResendTimeIPOOTP(): String = resendTimeIPOOTP.retrieve { "" }

    override fun retrieveipoEffectivePrice(): String = effectivePriceIPO.retrieve { "" }

    /**
     * Setter for the key that retrieveipoEffectivePrice reads; the getter is declared just above
     * it.
     */
    override fun ipoEffectivePrice(effectivePrice: String) {
        effectivePriceIPO.save(effectivePrice)
    }

    override fun saveCountryName(countryNameType: String) {
        countryName.save(countryNameType)
    }

    override fun retrieveCountryName(): String = countryName.retrieve { "" }

    /**
     * Setter for the number of shares; retrievenoofshareqoute reads the same key.
     */
    override fun noofshareqoute(NoOfShares: String) {
        NoShareQ.save(NoOfShares)
    }

    override fun retrievenoofshareqoute(): String = NoShareQ.retrieve { "" }

    /**
     * Setter for the quoted amount; retrievequoteamount reads it back under the key "shareamount".
     */
    override fun qouteamount(QouteAmount: String) {
        AmountShareQ.save(QouteAmount)
    }

    override fun retrieveqouteamount(): String = AmountShareQ.retrieve { "" }

    override fun savepricePerShare(shareprice: String) {
        ShareP.save(shareprice)
    }

    override fun retrievepricePerShare(): String = ShareP.retrieve { "" }

    /**
     * The existing-CSD and new-CSD flags both read with BooleanPreference's own default, since no
     * explicit value is passed.
     */
    override fun retrievecallFromExistingCSD(): Boolean = Excsd.retrieve()

    override fun retrievecallFromNewCSD(): Boolean = newcsd.retrieve()

    override fun savecallFromExistingCSD(existingCSD: Boolean) {
        Excsd.save(existingCSD)
    }

    override fun savecallFromNewCSD(newCSD: Boolean) {
        newcsd.save(newCSD)
    }

    /**
     * Setter despite the "is" name; retrieveisPinChangeRequire reads the same key with the
     * wrapper's default.
     */
    override fun isPinChangeRequire(ispinchange: Boolean) {
        isPinChangeStatus.save(ispinchange)
    }

    override fun retrieveisPinChangeRequire(): Boolean = isPinChangeStatus.retrieve()

    override fun savecallFromHBB(callfromHBB: Boolean) {
        callHBB.save(callfromHBB)
    }

    override fun retrievecallFromHBB(): Boolean = callHBB.retrieve()

    override fun saveMobileOSVersion(mobile: String) {
        mobileos.save(mobile)
    }

    override fun retrieveMobileOSVersion(): String = mobileos.retrieve { "" }

    override fun saveAppVersion(appversion: String) {
        appbuildversion.save(appversion)
    }

    override fun retrieveAppVersion(): String = appbuildversion.retrieve { "" }

    /**
     * The parameter is called email, but the value goes to the "username" key, not to the e-mail
     * field that saveEmail writes.
     */
    override fun saveUserName(email: String) {
        username.save(email)
    }

    override fun retrieveUserName(): String = username.retrieve { "" }

    override fun saveCalledFromTigoShop(fromTigoShop: Boolean) {
        calledFromTigoShop.save(fromTigoShop)
    }

    override fun retrieveCalledFromTigoShop(): Boolean = calledFromTigoShop.retrieve()

    override fun saveNewDevice(newDeviceFlag: Boolean) {
        newDevice.save(newDeviceFlag)
    }

    override fun retrieveNewDevice(): Boolean = newDevice.retrieve()

    override fun saveFullName(fullName: String) {
        this.fullName.save(fullName)
    }

    override fun retrieveFullName(): String = fullName.retrieve { "" }

    override fun saveCustomerType(customerType: String) {
        this.customerType.save(customerType)
    }

    override fun retrieveCustomerType(): String = customerType.retrieve { "" }

    /**
     * Writes the "isRedeemed" flag; the newDeviceFlag parameter name has no effect on which key is
     * used.
     */
    override fun saveisRedeemed(newDeviceFlag: Boolean) {
        isRedeemed.save(newDeviceFlag)
    }

    override fun retrieveisRedeemed(): Boolean = isRedeemed.retrieve()

    override fun saveCompanies(companies: String) {
        companiesList.save(companies)
    }

    /**
     * Reads through retrieveList, unlike most getters here, which use retrieve. The fallback is
     * still an empty string, and clear writes "" to this key as well.
     */
    override fun retrieveCompanies(): String {
        return companiesList.retrieveList { "" }
    }


    override fun saveCategories(categories: String) {
        categoriesList.save(categories)
    }

    override fun retrieveCategories(): String {
        return categoriesList.retrieveList { "" }
    }

    override fun saveMerchantCompanies(companies: String) {
        companiesListMerchant.save(companies)
    }

    override fun retrieveMerchantCompanies(): String {
        return companiesListMerchant.retrieveList { "" }
    }

    override fun saveMerchantCategories(categories: String) {
        categoriesListMerchant.save(categories)
    }

    override fun retrieveMerchantCategories(): String {
        return categoriesListMerchant.retrieveList { "" }
    }

    /**
     * A null argument is stored as "" via orEmpty instead of failing. The getter also reads
     * through retrieveList.
     */
    override fun saveMerchantEntityEanLookUp(ean: String?) {
        payMerchantEanLookup.save(ean.orEmpty())
    }

    override fun retrieveMerchantEntityEanLookUp(): String {
        return payMerchantEanLookup.retrieveList { "" }
    }

    override fun saveIsEnableScreenShots(isEnable: Boolean) {
        isScreenShotsEnabled.save(isEnable)
    }

    /**
     * Defaults to false when nothing is stored, and clear writes false, so a reset and a fresh
     * install read the same.
     */
    override fun retrieveIsEnableScreenShots(): Boolean {
        return isScreenShotsEnabled.retrieve(false)
    }

    override fun saveWhiteListApiSyncDate(date: String) {
        whiteListApiSyncdate.save(date)
    }

    override fun retrieveWhiteListApiSyncDate(): String =
            whiteListApiSyncdate.retrieve { "" }

    /**
     * info!! throws NullPointerException on a null argument before anything is written, even
     * though the parameter type admits null. clear passes "" here, never null.
     */
    override fun saveSuperAgentListInfo(info: String?) {
        this.superAgentListInfo.save(info!!)
    }

    override fun retrieveSuperAgentListInfo(): String {
        return superAgentListInfo.retrieve { "" }
    }

    /**
     * Same !! unwrapping as saveSuperAgentListInfo: a null argument fails before the write.
     */
    override fun saveWakalaListInfo(info: String?) {
        this.wakalaListInfo.save(info!!)
    }

    override fun retrieveWakalaListInfo(): String {
        return wakalaListInfo.retrieve { "" }
    }

    override fun saveIsFromSelfCare(isEnable: Boolean) {
        isFromSelfCare.save(isEnable)
    }

    override fun retrieveIsFromSelfCare(): Boolean {
        return isFromSelfCare.retrieve(false)
    }


    override fun saveAllowTransaction(isEnable: Boolean) {
        allowTransaction.save(isEnable)
    }

    /**
     * Defaults to false; clear does not write this key, so its last value survives both kinds of
     * reset.
     */
    override fun retrieveAllowTransaction(): Boolean {
        return allowTransaction.retrieve(false)
    }

    override fun saveMerchantAutheticateApi(isEnable: Boolean) {
        callMerchantAuthenticateApi.save(isEnable)
    }

    override fun retrieveMerchantAutheticateApi(): Boolean {
        return callMerchantAuthenticateApi.retrieve(false)
    }

    override fun saveIsSubscriber(isEnable: Boolean) {
        isSubscriber.save(isEnable)
    }

    override fun retrieveIsSubscriber(): Boolean {
        return isSubscriber.retrieve(false)
    }

    override fun saveIsTigoStaff(isEnable: Boolean) {
        isTigoStaff.save(isEnable)
    }

    /**
     * Reads the "isTigoStaff" key with a false default; clear resets it to false.
     */
    override fun retrieveIssTigoStaff(): Boolean {
        return isTigoStaff.retrieve(false)
    }

    override fun saveDependentMsisdn(msidn: String) {
        dependentMsisdn.save(msidn)
    }

    override fun retrieveDependentMsisdn(): String {
        return dependentMsisdn.retrieve { "" }
    }

    override fun saveDependentName(name: String) {
        dependentName.save(name)
    }

    override fun retrieveDependentName(): String {
        return dependentName.retrieve { "" }
    }

    override fun saveRnEFullName(name: String) {
        RnEFullName.save(name)
    }

    override fun retrieveRnEFullName(): String {
        return RnEFullName.retrieve { "" }
    }


    override fun saveCardNumber(name: String) {
        cardNumber.save(name)
    }

    override fun retrieveCardNumber(): String {
        return cardNumber.retrieve { "" }
    }

    override fun saveTickerStartDate(startDate: String) {
        tickerStartDate.save(startDate)
    }

    override fun retrieveTickerStartDate(): String {
        return tickerStartDate.retrieve { "" }
    }

    override fun saveTickerExpiryDate(expiryDate: String) {
        tickerExpiryDate.save(expiryDate)
    }

    override fun retrieveTickerExpiryDate(): String {
        return tickerExpiryDate.retrieve { "" }
    }

    override fun saveBankSettlementOption(option: String) {
        bankSettlementSelectedOption.save(option)
    }

    override fun retrieveBankSettlementOption(): String {
        return bankSettlementSelectedOption.retrieve { "" }
    }

    override fun saveIsBankSettlementExist(isBankSettlementExist: Boolean) {
        isBankSettlementExists.save(isBankSettlementExist)
    }

    override fun retrieveIsBankSettlementExist(): Boolean {
        return isBankSettlementExists.retrieve(false)
    }

    override fun saveIsShowToolTip(isShowToolTip: Boolean) {
        isShowToolTips.save(isShowToolTip)
    }

    override fun retrieveIsShowToolTip(): Boolean {
        return isShowToolTips.retrieve(false)
    }

    override fun saveIsFCMTokenAdded(isFcmToken: Boolean) {
        isFcmTokenAdded.save(isFcmToken)
    }

    override fun retrieveIsFCMTokenAdded(): Boolean {
        return isFcmTokenAdded.retrieve(false)
    }

    override fun saveActivePromotionExpiryDate(expiryDate: String) {
        activePromotionExpiryDate.save(expiryDate)
    }

    override fun retrieveActivePromotionExpiryDate(): String {
        return activePromotionExpiryDate.retrieve { "" }
    }

    /**
     * Defaults to true, unlike most flags here. clear does not reset it, so it keeps its last
     * saved value across de-registration.
     */
    override fun retrieveAPIShowGiftBox(): Boolean = apiShowGiftBox.retrieve(true)

    override fun saveAPIShowGiftBox(show: Boolean) {
        apiShowGiftBox.save(show)
    }

    override fun saveActivePromotionShowBanner(show: Boolean) {
        activePromotionShowBanner.save(show)
    }

    /**
     * Joins the codes with commas: ["A1", "B2"] is stored as "A1,B2", and an empty list as "". A
     * code that itself contains a comma cannot be told apart from two codes in the joined text.
     */
    override fun saveCouponCodeData(codes: List<String>) {
        couponCodeData.save(codes.joinToString(","))
    }

    /**
     * Writes an empty string instead of removing the key.
     */
    override fun clearRememberMe() {
        rememberMe.save("")
    }

    /**
     * A property rather than a method pair: reads use BooleanPreference's own default, and each
     * assignment writes straight through to the "checkLogOut" key.
     */
    override var checkLogOut: Boolean
        get() = checkLogOutPreference.retrieve()
        set(value) { checkLogOutPreference.save(value) }

    override fun saveLKSOperationType(params: String) {
        operationTypeLKS.save(params)
    }

    override fun retrieveLKSOperationType(): String = operationTypeLKS.retrieve { "" }

    override fun saveLKSRecID(params: String) {
        RecIdLKS.save(params)
    }

    override fun retrieveLKSRecID(): String = RecIdLKS.retrieve { "" }

    override fun saveSaiziYaKoBuyBundles(params: String) {
        buybundleSaiziYakoData.save(params)
    }

    /**
     * Same empty buyBundlesList fallback as retrievebuybundles, but under its own key, so the two
     * caches are independent.
     */
    override fun retrieveSaiziYaKoBuyBundles(): String = buybundleSaiziYakoData.retrieve { "{\"buyBundlesList\":[]}" }

    override fun saveBoomURL(url: String) {
        tigoBoomURL.save(url)
    }

    override fun retrieveBoomURL(): String = tigoBoomURL.retrieve { "" }

    override fun saveMerchantActivityLogOptCategory(url: String) {
        merchantActivityOptCategory.save(url)
    }

    override fun retrieveMerchantActivityLogOptCategory(): String = merchantActivityOptCategory.retrieve { "" }

    override fun saveBustishaLoanAmount(amount: String) {
        bustishaLoanAmount.save(amount)
    }

    override fun retrieveBustishaLoanAmount(): String = bustishaLoanAmount.retrieve { "" }

    override fun saveBustishaOverDraftCode(amount: String) {
        bustishaOverDraftCode.save(amount)
    }

    override fun retrieveBustishaOverDraftCode(): String = bustishaOverDraftCode.retrieve { "" }

    override fun saveBustishaNewCode(code: String) {
        bustishaNewCode.save(code)
    }

    override fun retrieveBustishaNewCode(): String = bustishaNewCode.retrieve { "" }

    override fun saveIsRegisterBustisha(isRegistered: Boolean) {
        isRegisterBustisha.save(isRegistered)
    }

    /**
     * Defaults to false; clear resets it to false as well.
     */
    override fun retrieveIsRegisterBustisha(): Boolean = isRegisterBustisha.retrieve(false)

    override fun saveBoomExpiryDate(expiryDate: String) {
        boomExpiryDate.save(expiryDate)
    }

    override fun retrieveBoomExpiryDate(): String {
        return boomExpiryDate.retrieve { "" }
    }

    override fun saveBoomEligibilityStatus(status: Boolean) {
        boomEligibilityStatus.save(status)
    }

    override fun retrieveBoomEligibilityStatus(): Boolean {
        return boomEligibilityStatus.retrieve(false)
    }

    override fun saveBoomId(id: String) {
        boomId.save(id)
    }

    override fun retrieveBoomId(): String {
        return boomId.retrieve { "" }
    }

    override fun savePayMerchantType(merchantType: String) {
        payMerchantType.save(merchantType)
    }

    override fun retrievePayMerchantType(): String {
        return payMerchantType.retrieve { "" }
    }

    override fun saveTigoBoomBuyBundles(params: String) {
        tigoBoomBundles.save(params)
    }

    /**
     * A third independent bundle cache with the same empty-list JSON fallback.
     */
    override fun retrieveTigoBoomBuyBundles(): String = tigoBoomBundles.retrieve { "{\"buyBundlesList\":[]}" }

    override fun saveRegion(params: String) {
        region.save(params)
    }

    override fun retrieveRegion(): String = region.retrieve { "" }

    override fun saveGender(params: String) {
        gender.save(params)
    }

    override fun retrieveGender(): String = gender.retrieve { "" }


    /**
     * Stores the Int as decimal text: 5 is stored as "5".
     */
    override fun saveLastToolTipSize(size: Int) {
        lastToolTipSize.save(size.toString())
    }


    override fun retrieveLastToolTipSize(): Int {
        // Parses the stored text: "5" gives 5, and a missing value takes the fallback "0" and
        // gives 0. Text that is not a valid Int makes toInt throw NumberFormatException.
        return lastToolTipSize.retrieve { "0" }.toInt()
    }


    override fun saveCurrentToolTipCount(size: Int) {
        currentToolTipCount.save(size.toString())
    }


    /**
     * Same text-to-Int round trip as retrieveLastToolTipSize; clear writes 0, which reads back as
     * 0.
     */
    override fun retrieveCurrentToolTipCount(): Int {
        return currentToolTipCount.retrieve { "0" }.toInt()
    }

    override fun saveIsTransactionalNotificationClicked(isClicked: Boolean) {
       isTransactionalNotificationClicked.save(isClicked)
    }

    override fun retrieveIsTransactionalNotificationClicked(): Boolean {
        return isTransactionalNotificationClicked.retrieve(false)
    }

    override fun saveIsPromotionalNotificationClicked(isClicked: Boolean) {
        isPromotionalNotificationClicked.save(isClicked)
    }

    override fun retrieveIsPromotionalNotificationClicked(): Boolean {
        return isPromotionalNotificationClicked.retrieve(false)
    }

    override fun saveIsRegisterAutoSettlement(isRegistered: Boolean) {
        isRegisterAutoSettlement.save(isRegistered)
    }

    override fun retrieveIsRegisterAutoSettlement(): Boolean {
        return isRegisterAutoSettlement.retrieve(false)
    }

    override fun saveIsAutoSettlementAccepted(accepted: String) {
        isAutoSettlementAccepted.save(accepted)
    }

    override fun retrieveIsAutoSettlementAccepted(): String {
        // A string-valued flag whose fallback is "0", not a Boolean. Callers compare text.
        return isAutoSettlementAccepted.retrieve { "0" }
    }

    override fun saveAutoSettlementRemainingAmount(amount: String) {
        autoSettlementRemainingAmount.save(amount)
    }

    override fun retrieveAutoSettlementRemainingAmount(): String {
        // The amount is kept as text with the fallback "0"; no numeric parsing happens here.
        return autoSettlementRemainingAmount.retrieve { "0" }
    }

    override fun saveIsMerchantPayTipStatus(isPayTipEnabled: String) {
        isMerchantPayTipEnabled.save(isPayTipEnabled)
    }

    override fun retrieveIsMerchantPayTipStatus(): String {
        return isMerchantPayTipEnabled.retrieve { "0" }
    }

    override fun saveIsUserPayTipEnabled(isPayTipEnabled: String) {
        isUserPayTipEnabled.save(isPayTipEnabled)
    }

    override fun retrieveIsUserPayTipEnabled(): String {
        return isUserPayTipEnabled.retrieve { "0" }
    }

    override fun saveRegistrationId(nidaId: String) {
        registrationId.save(nidaId)
    }

    override fun retrieveRegistrationId(): String {
        return registrationId.retrieve { "" }
    }

    override fun saveIsMerchantPayTipDisabled(isPayTipDisabled: String) {
        isMerchantPayTipDisabled.save(isPayTipDisabled)
    }

    override fun retrieveIsMerchantPayTipDisabled(): String {
        // The fallback is the upper-case string "FALSE", not a Boolean, and clear writes that same
        // string, so after a reset the value reads as if it had never been set.
        return isMerchantPayTipDisabled.retrieve { "FALSE" }
    }

    override fun savePayTipNumber(number: String) {
        payTipNumber.save(number)
    }

    override fun retrievePayTipNumber(): String {
        return payTipNumber.retrieve { "" }
    }

    override fun savePayTipAmount(number: String) {
        payTipAmount.save(number)
    }

    override fun retrievePayTipAmount(): String {
        return payTipAmount.retrieve { "" }
    }

    override fun savePayTipTransactionId(number: String) {
        payTipTransactionId.save(number)
    }

    override fun retrievePayTipTransactionId(): String {
        return payTipTransactionId.retrieve { "" }
    }

    /**
     * Stored under the securityActiveSIMCount key as decimal text: 2 is stored as "2".
     */
    override fun saveSecurityOTPStatus(number: Int) {
        securityActiveSIMCount.save(number.toString())
    }


    /**
     * Missing text falls back to "0", giving 0. Non-numeric stored text makes toInt throw
     * NumberFormatException.
     */
    override fun retrieveSecurityOTPStatus(): Int {
        return securityActiveSIMCount.retrieve { "0" }.toInt()
    }

    override fun saveSIMCardIDOne(number: Int) {
        securitySIMCardIDOne.save(number.toString())
    }


    /**
     * The SIM card id is an Int kept as text. clear writes 0, so a reset and a missing key both
     * read as 0.
     */
    override fun retrieveSIMCardIDOne(): Int {
        return securitySIMCardIDOne.retrieve { "0" }.toInt()
    }

    override fun saveSIMCardIDTwo(number: Int) {
        securitySIMCardIDTwo.save(number.toString())
    }


    override fun retrieveSIMCardIDTwo(): Int {
        return securitySIMCardIDTwo.retrieve { "0" }.toInt()
    }

    override fun saveNetworkType(type: String) {
        securityNetworkType.save(type)
    }

    override fun retrieveNetworkType(): String {
        return securityNetworkType.retrieve { "" }
    }

    override fun saveAppDeepLinkNavigation(host: String) {
        appDeepLinkNavigation.save(host)
    }

    override fun retrieveAppDeepLinkNavigation(): String {
        // The fallback is "NA", and clear writes "NA" back, so an unset key and a reset key look
        // the same to callers.
        return appDeepLinkNavigation.retrieve { "NA" }
    }

    override fun saveIsSubscriberActive(isEnable: Boolean) {
        isSubscriberActive.save(isEnable)
    }

    override fun retrieveIsSubscriberActive(): Boolean {
        return isSubscriberActive.retrieve(false)
    }

    override fun saveSIMNetworkType(type: String) {
        simNetworkType.save(type)
    }

    override fun retrieveSIMNetworkType(): String {
        return simNetworkType.retrieve { "" }
    }

    override fun saveM2MNumber(number: String) {
        m2mNumber.save(number)
    }

    override fun retrieveM2MNumber(): String {
        return m2mNumber.retrieve { "" }
    }

    override fun saveGovtType(type: String) {
        govtType.save(type)
    }

    override fun retrieveGovtType(): String {
        return govtType.retrieve { "" }
    }

    override fun saveNivusheAccountNumber(number: String) {
        nivusheAccountNumber.save(number)
    }

    override fun retrieveNivusheAccountNumber(): String {
        return nivusheAccountNumber.retrieve { "" }
    }

    override fun saveIsShowCorporateSolutions(isEnable: Boolean) {
        isCorporateSolutions.save(isEnable)
    }

    override fun retrieveIsShowCorporateSolutions(): Boolean {
        return isCorporateSolutions.retrieve(false)
    }

    override fun saveCorporateSolutionsCheckPeriod(period: String) {
        corporateSolutionsExpiryPeriod.save(period)
    }

    /**
     * Reads the "corporateSolutionsExpiryPeriod" key; clear resets it to "".
     */
    override fun retrievCorporateSolutionsCheckPeriod(): String {
        return corporateSolutionsExpiryPeriod.retrieve { "" }
    }

    override fun saveMerchantSegmentType(type: String) {
        merchantSegmentType.save(type)
    }

    override fun retrieveMerchantSegmentType(): String {
        return merchantSegmentType.retrieve { "" }
    }

    override fun saveGovtPayAssetType(type: String) {
        isGovtPayAssetType.save(type)
    }

    override fun retrieveGovtPayAssetType(): String {
        return isGovtPayAssetType.retrieve { "" }
    }

    override fun saveMerchantDynamicQRId(code: String) {
        merchantDyanmicQRId.save(code)
    }

    override fun retrieveMerchantDynamicQRId(): String {
        return merchantDyanmicQRId.retrieve { "" }
    }

    override fun saveAutoFillOtp(otp: String) {
        autoFillOtp.save(otp)
    }

    override fun retrieveAutoFillOtp(): String {
        return autoFillOtp.retrieve { "" }
    }

    override fun saveIsSecurityDialogShowing(isShown: Boolean) {
        isSeurityDialogShowing.save(isShown)
    }

    override fun retrieveIsSecurityDialogShowing(): Boolean {
        return isSeurityDialogShowing.retrieve(false)
    }

    override fun saveSecuritySubscriberIds(number: String) {
        securitySubscriberIds.save(number)
    }

    override fun retrieveSecuritySubscriberIds(): String {
        return securitySubscriberIds.retrieve { "" }
    }

    /**
     * Writes the key spelled "securitySubsriberIDOne". It is separate from securitySIMCardIDOne,
     * which saveSIMCardIDOne writes as an Int.
     */
    override fun saveSecuritySIMCardIDOne(number: String) {
        securitySubsriberSIMIDOne.save(number)
    }


    override fun retrieveSecuritySIMCardIDOne(): String {
        return securitySubsriberSIMIDOne.retrieve { "" }
    }

    override fun saveSecuritySIMCardIDTwo(number: String) {
        securitySubscriberSIMCardIDTwo.save(number)
    }


    override fun retrieveSecuritySIMCardIDTwo(): String {
        return securitySubscriberSIMCardIDTwo.retrieve { "" }
    }

    override fun saveBiometricAuthentication(period: String) {
        biometricAuthentication.save(period)
    }

    override fun retrieveBiometricAuthentication(): String {
        return biometricAuthentication.retrieve { "" }
    }

    override fun saveEnableBiometricFaceRecognition(isEnable: Boolean) {
        isEnableBiometricFaceRecognition.save(isEnable)
    }

    override fun retrieveEnableBiometricFaceRecognition(): Boolean {
        return isEnableBiometricFaceRecognition.retrieve(false)
    }

    override fun saveEnableBiometricFingerprint(isEnable: Boolean) {
        isEnableBiometricFingerprint.save(isEnable)
    }

    override fun retrieveEnableBiometricFingerprint(): Boolean {
        return isEnableBiometricFingerprint.retrieve(false)
    }

    /**
     * Writes the "isBiometricInvalidPinEntered" key; the getter below reads the same key with a
     * false default.
     */
    override fun saveIsBiometricValidPinEntered(isEnable: Boolean) {
        isBiometricInvalidPinEntered.save(isEnable)
    }

    override fun retrieveIsBiometricValidPinEntered(): Boolean {
        return isBiometricInvalidPinEntered.retrieve(false)
    }

    /**
     * The merchant variant has its own key, "isMerchantBiometricInvalidPinEntered", so the
     * subscriber and merchant flags are tracked apart.
     */
    override fun saveIsMerchantBiometricValidPinEntered(isEnable: Boolean) {
        isMerchantBiometricInvalidPinEntered.save(isEnable)
    }

    override fun retrieveIsMerchantBiometricValidPinEntered(): Boolean {
        return isMerchantBiometricInvalidPinEntered.retrieve(false)
    }

    override fun saveMerchantBiometricAuthentication(period: String) {
        merchantBiometricAuthentication.save(period)
    }

    override fun retrieveMerchantBiometricAuthentication(): String {
        return merchantBiometricAuthentication.retrieve { "" }
    }

    override fun saveBiometricAuthenticationFailureCount(period: String) {
        biometricAuthenticationFailureCount.save(period)
    }

    /**
     * The failure count is kept as text with a "" fallback, not "0"; a caller that parses it must
     * handle the empty string.
     */
    override fun retrieveBiometricAuthenticationFailureCount(): String {
        return biometricAuthenticationFailureCount.retrieve { "" }
    }

    override fun saveHVCBundles(params: String) {
        hvcBundles.save(params)
    }

    override fun retrieveHVCBundles(): String = hvcBundles.retrieve { "" }

    override fun saveIsLanguageChanged(isLanguageChanged: Boolean) {
        islanguageChanged.save(isLanguageChanged)
    }

    override fun retrieveIsLanguageChanged(): Boolean {
        return islanguageChanged.retrieve(false)
    }

    override fun saveAgentScreenLabelsDate(date: String) {
        this.agentScreenLabelDate.save(date)
    }

    override fun retrieveAgentScreenLabelsDate(): String {
        return agentScreenLabelDate.retrieve { "" }
    }

    override fun saveLastLaunchTime(time: String) {
        LLTime.save(time)
    }

    override fun retrieveLastLaunchTime(): String = LLTime.retrieve { "" }

    /**
     * Writes "BuyBundleSyncTime"; clear resets it to "" while leaving buybundlesyncdate alone.
     */
    override fun saveNextBuyBundleSyncDate(nextSyncDate: String) {
        buyBundleNextSyncDate.save(nextSyncDate)
    }

    override fun retrieveNextBuyBundleSyncDate(): String = buyBundleNextSyncDate.retrieve { "" }

    override fun saveisVeifyFP(accepted: Boolean) {
        IsVerifyFP.save(accepted)
    }

    /**
     * Reads "IsVerifyFP" with BooleanPreference's own default, not an explicit value.
     */
    override fun retrieveisVeifyFP(): Boolean = IsVerifyFP.retrieve()

    override fun saveManufacturer(manufact: String) {
        Manufacturer.save(manufact)
    }

    override fun retrieveManufacturer(): String = Manufacturer.retrieve { "" }

    override fun saveIPAddress(ip: String) {
        IPAdd.save(ip)
    }

    override fun retrieveIPAddress(): String = IPAdd.retrieve { "" }

    /**
     * token!! throws NullPointerException before the write if the argument is null.
     */
    override fun saveSubscriberToken(token: String?) {
        this.subscriberToken.save(token!!)
    }

    override fun retrieveSubscriberToken(): String {
        return subscriberToken.retrieve { "" }
    }

    /**
     * Writes the "checkMerchantStatus" key. The super-agent and wakala tile setters below follow
     * the same pattern with their own keys, and each reads back with a false default.
     */
    override fun saveShowMerchantTile(merchantStatus: Boolean) {
        checkMerchantStatus.save(merchantStatus)
    }

    override fun retrieveShowMerchantTile(): Boolean {
        return checkMerchantStatus.retrieve(false)
    }

    override fun saveShowSuperAgentTile(merchantStatus: Boolean) {
        checkSuperAgentStatus.save(merchantStatus)
    }

    override fun retrieveShowSuperAgentTile(): Boolean {
        return checkSuperAgentStatus.retrieve(false)
    }

    override fun saveShowWakalaTile(merchantStatus: Boolean) {
        checkWakalaStatus.save(merchantStatus)
    }

    override fun retrieveShowWakalaTile(): Boolean {
        return checkWakalaStatus.retrieve(false)
    }

    /**
     * Null is rejected by !!, as in the other nullable-parameter setters; clear passes "".
     */
    override fun saveMerchantListInfo(merchantNotification: String?) {
        this.merchantListInfo.save(merchantNotification!!)
    }

    override fun retrieveMerchantListInfo(): String {
        return merchantListInfo.retrieve { "" }
    }

    override fun saveAgentScreenLabels(params: String) {
        agentScreenLabels.save(params)
    }

    override fun retrieveAgentScreenLabels(): String = agentScreenLabels.retrieve { "" }

    override fun saveMerchantNotificationInfo(merchantNotification: String?) {
        this.merchantNotificationDetails.save(merchantNotification!!)
    }

    override fun retrieveMerchantNotificationInfo(): String {
        return merchantNotificationDetails.retrieve { "" }
    }

    /**
     * orEmpty turns null into "", which is why clear can pass null here.
     */
    override fun saveMerchantEntityLookUp(entityLookup: String?) {
        merchantlooKupEntityMsisdn.save(entityLookup.orEmpty())
    }

    override fun retrieveMerchantEntityLookUp(): String {
        return merchantlooKupEntityMsisdn.retrieve { "" }
    }

    override fun saveIsPayMerchantQRId(bankType: String) {
        merchantQRID.save(bankType)
    }

    /**
     * The QR id falls back to "NA"; the bank-type getter below falls back to "" instead.
     */
    override fun retrieveIsPayMerchantQRId(): String = merchantQRID.retrieve { "NA" }

    /**
     * The period setters here all unwrap with !!, so a null period throws before anything is
     * written.
     */
    override fun saveMerchantActiveStatusPeriod(period: String?) {
        this.checkMerchantActiveStatusPeriod.save(period!!)
    }

    override fun retrieveMerchantActiveStatusPeriod(): String {
        return checkMerchantActiveStatusPeriod.retrieve { "" }
    }

    override fun saveIsMerchantRegistered(isMerchantRegistered: Boolean) {
        checkIsMerchantRegistered.save(isMerchantRegistered)
    }

    override fun retrieveIsMerchantRegistered(): Boolean {
        return checkIsMerchantRegistered.retrieve(false)
    }

    override fun saveMerchantInfoCheckPeriod(period: String?) {
        this.merchantInfoCheckPeriod.save(period!!)
    }

    override fun retrieveMerchantInfoCheckPeriod(): String {
        return merchantInfoCheckPeriod.retrieve { "" }
    }

    override fun saveMerchantStatusCheckPeriod(period: String?) {
        this.merchantStatusCheckPeriod.save(period!!)
    }

    override fun retrieveMerchantStatusCheckPeriod(): String = merchantStatusCheckPeriod.retrieve { "" }

    override fun saveIsPayMerchantBankType(bankType: String) {
        isPayMerchantBankType.save(bankType)
    }

    override fun retrieveIsPayMerchantBankType(): String {
        return isPayMerchantBankType.retrieve { "" }
    }

    override fun saveMerchantInfo(response: ResponseMerchantEntity) {
        this.merchantInfo.saveObject(response)
    }

    /**
     * retrieveObject is given the class to rebuild and a "" fallback; if it still yields null, the
     * elvis operator returns a new default ResponseMerchantEntity, so callers never receive null.
     */
    override fun retrieveMerchantInfo(): ResponseMerchantEntity {
        return merchantInfo.retrieveObject(ResponseMerchantEntity::class.java) { "" } ?: ResponseMerchantEntity()
    }

    override fun saveIsMerchant(isMerchant: Boolean) {
        isMerchantFlow.save(isMerchant)
    }

    override fun retrieveIsMerchant(): Boolean {
        return isMerchantFlow.retrieve(false)
    }

    /**
     * tempGuid is unwrapped with !!, unlike saveMerchantGuid, whose parameter is non-null.
     */
    override fun saveTempGuid(guid: String?) {
        this.tempGuid.save(guid!!)
    }

    override fun retrieveTempGuid(): String {
        return tempGuid.retrieve { "" }
    }

    override fun saveMerchantGuid(guid: String) {
        this.merchantGuid.save(guid)
    }

    override fun retrieveMerchantGuid(): String = merchantGuid.retrieve { "" }

    override fun saveMerchantSessionToken(sessionToken: String) {
        this.merchantSessionToken.save(sessionToken)
    }

    override fun retrieveMerchantSessionToken(): String = merchantSessionToken.retrieve { "" }

    override fun saveMerchantMsisdn(msisdn: String) {
        this.merchantMsisdn.save(msisdn)
    }

    override fun retrieveMerchantMsisdn(): String = merchantMsisdn.retrieve { "" }

    override fun saveSubscriberMsisdn(msisdn: String) {
        this.tempSubscriberMsisdn.save(msisdn)
    }

    override fun retrieveSubscriberMsisdn(): String {
        return tempSubscriberMsisdn.retrieve { "" }
    }

    override fun saveIsMerchantResetPin(pinReset: Boolean) {
        this.isMerchantResetPin.save(pinReset)
    }

    override fun retrieveIsMerchantResetPin(): Boolean = isMerchantResetPin.retrieve(false)

    override fun saveImtSelectedCountry(selectedCountry: String) {
        this.imtSelectedCountry.save(selectedCountry)
    }

    override fun retrieveImtSelectedCountry(): String {
        // The IMT country and network getters both fall back to "NA". clear resets neither key.
        return imtSelectedCountry.retrieve { "NA" }
    }

    override fun saveImtSelectedNetwork(selectedNetwork: String) {
        this.imtSelectedNetwork.save(selectedNetwork)
    }

    override fun retrieveImtSelectedNetwork(): String {
        return imtSelectedNetwork.retrieve { "NA" }
    }

    override fun saveIsUnbarStatus(isUnbarStatus: Boolean) {
        this.unbarMfsAccountStatus.save(isUnbarStatus)
    }

    override fun retrieveIsUnbarStatus(): Boolean {
        // Defaults to true when the key is missing, and clear leaves it untouched.
        return unbarMfsAccountStatus.retrieve(true)
    }

    override fun saveUnbarMfsAccountSyncDate(date: String) {
        this.unbarMfsAccountSyncDate.save(date)
    }

    override fun retrieveMfsAccountSyncDate(): String {
        return unbarMfsAccountSyncDate.retrieve { "" }
    }


    override fun saveIsOldFavDataMigration(isFavDataMigration: Boolean) {
        isOldFavDataMigration.save(isFavDataMigration)
    }

    override fun saveIsOldBillPayFavDataMigration(isFavDataMigration: Boolean) {
        isOldBillPayFavDataMigration.save(isFavDataMigration)
    }

    override fun saveIsOldBankTransferFavDataMigration(isFavDataMigration: Boolean) {
        isOldBankTransferFavDataMigration.save(isFavDataMigration)
    }

    override fun retrieveIsOldFavDataMigration(): Boolean {
        // Defaults to false, while the bill-pay and bank-transfer migration flags below default to
        // true; none of the three is reset by clear.
        return isOldFavDataMigration.retrieve(false)
    }

    override fun retrieveIsOldBillPayFavDataMigration(): Boolean {
        return isOldBillPayFavDataMigration.retrieve(true)
    }

    override fun retrieveIsOldBankTransferFavDataMigration(): Boolean {
        return isOldBankTransferFavDataMigration.retrieve(true)
    }

    override fun savePushNotificationNavigationScreenType(size: Int) {
        pushNotificationNavigationScreenType.save(size.toString())
    }

    override fun retrievePushNotificationNavigationScreenType(): Int {
        // "100" is the fallback, and clear writes 100 back. A stored value that is not numeric
        // makes toInt throw NumberFormatException.
        return pushNotificationNavigationScreenType.retrieve { "100" }.toInt()
    }

    override fun savePushNotificationId(id: String) {
        pushNotificationId.save(id)
    }

    override fun retrievePushNotificationId(): String {
        return pushNotificationId.retrieve { "" }
    }
    override fun saveLanguage(locale: Locale) {
        // Kept whole ("en_TZ", "sw"): the screens tell English by "en_TZ".
        language.save(locale) { locale.toString() }
    }

    /**
     * parseLocale(it)!! throws NullPointerException when the stored text cannot be turned into a
     * Locale, instead of falling back to English.
     */
    override fun retrieveLanguage(): Locale {
        // The first lambda is the fallback, English. The second rebuilds the stored Locale.
        return language.retrieve({ Locale("en") }) { parseLocale(it)!! }
    }

    /**
     * Writes the field masked one asterisk per character, so the token's length is the only detail
     * that reaches the log.
     */
    override fun saveToken(token: String) {
        sessionToken.save(token)
    }

    override fun retrieveToken(): String {
        return sessionToken.retrieve { "" }
    }

    override fun saveIMEI(imei: String) {
        this.imeinumber.save(imei)
    }

    override fun retrieveIMEI(): String {
        return imeinumber.retrieve { "" }
    }

    override fun saveSIMOperator(sop: String) {
        this.SIMOperator.save(sop)
    }

    override fun retrieveSIMOperator(): String {
        return SIMOperator.retrieve { "" }
    }

    override fun saveNetworkOperator(nop: String) {
        this.NetworkOperator.save(nop)
    }

    override fun retrieveNetworkOperator(): String {
        return NetworkOperator.retrieve { "" }
    }

    override fun saveSubscriberID(subid: String) {
        this.subscriberid.save(subid)
    }

    override fun retrieveSubscriberID(): String {
        return subscriberid.retrieve { "" }
    }

    override fun saveICCID(iccid: String) {
        this.ICCID.save(iccid)
    }

    override fun retrieveICCID(): String {
        return ICCID.retrieve { "" }
    }

    override fun saveCSDID(iccid: String) {
        this.CSDID.save(iccid)
    }

    override fun retrieveCSDID(): String {
        return CSDID.retrieve { "" }
    }

    override fun retrieveLineID(): String {
        return lineid.retrieve { "" }
    }

    override fun saveLineID(liID: String) {
        this.lineid.save(liID)
    }

    override fun saveLatitude(latitude: String) {
        this.latitudeuser.save(latitude)
    }

    override fun retrieveLatitude(): String {
        return latitudeuser.retrieve { "" }
    }

    override fun saveFirstName(firstName: String) {
        this.firstname.save(firstName)
    }

    override fun retrieveFirstName(): String {
        return firstname.retrieve { "" }
    }

    override fun saveLongitude(longitude: String) {
        this.longitudeuser.save(longitude)
    }

    override fun retrieveLongitude(): String {
        return longitudeuser.retrieve { "" }
    }

    override fun saveEventType(eventtype: String) {
        this.eventtype.save(eventtype)
    }

    override fun retrieveEventType(): String {
        return eventtype.retrieve { "" }
    }

    override fun saveMsisdn(msisdn: String) {
        this.msisdn.save(msisdn)
    }

    override fun retrieveMsisdn(): String {
        return msisdn.retrieve { "" }
    }

    /**
     * Writes the key "sentGuid".
     */
    override fun saveGuid(guid: String) {
        this.guid.save(guid)
    }

    override fun retrieveGuid(): String {
        return guid.retrieve { "" }
    }

    override fun saveRequestType(typesave: String) {
        this.type.save(typesave)
    }

    override fun retrieveRequestType(): String {
        return type.retrieve { "" }
    }

    override fun saveEmail(email: String) {
        this.email.save(email)
    }

    override fun retrieveEmail(): String {
        return email.retrieve { "" }
    }

    /**
     * The getter below reads with BooleanPreference's own default; clear writes false.
     */
    override fun saveTermsOfConditionsAccepted(accepted: Boolean) {
        this.termsAndConditionsAccepted.save(accepted)
    }

    override fun retrieveTermsOfConditionsAccepted(): Boolean {
        return termsAndConditionsAccepted.retrieve()
    }

    override fun saveDeviceStatus(deviceStatus: DeviceStatus) {
        // Stores it.name: DeviceStatus.REGISTERED becomes "REGISTERED".
        this.deviceStatus.save(deviceStatus) { it.name }
    }

    override fun retrieveDeviceStatus(): DeviceStatus {
        // A missing key gives NOT_REGISTERED. Stored text that matches no constant, such as a
        // renamed enum name, makes valueOf throw IllegalArgumentException.
        return deviceStatus.retrieve({ DeviceStatus.NOT_REGISTERED }) { DeviceStatus.valueOf(it) }
    }

    override fun saveNotificationToken(token: String) {
        this.pushNotificationToken.save(token)
    }

    override fun retrieveNotificationToken(): String {
        return pushNotificationToken.retrieve { "" }
    }

    override fun saveNotificationTokenStatus(isUpdated: Boolean) {
        this.notificationTokenStatus.save(isUpdated)
    }

    override fun retrieveIsNavigateToNotifications(): String {
        return notificationDefaultNavigation.retrieve { "NA" }
    }

    override fun saveIsNavigateToNotifications(isNavigateNotification: String) {
        notificationDefaultNavigation.save(isNavigateNotification)
    }

    override fun retrieveNotificationTokenStatus(): Boolean {
        return notificationTokenStatus.retrieve(false)
    }

    override fun saveTransactionalNotification(isTransactionalRequired: Boolean) {
        this.isTransactionNotification.save(isTransactionalRequired)
    }

    override fun retrieveTransactionalNotification(): Boolean {
        // Defaults to true, and clear also writes true, so a reset matches a fresh install.
        return isTransactionNotification.retrieve(true)
    }

    override fun savePushNotification(isPushNotificationRequired: Boolean) {
        this.isPushNotification.save(isPushNotificationRequired)
    }

    override fun retrievePushNotification(): Boolean {
        return isPushNotification.retrieve(true)
    }

    override fun savePushNotificationCount(notificationCount: String) {
        pushNotificationCount.save(notificationCount)
    }

    override fun retrievePushNotificationCount(): String {
        // The count is text with the fallback "0"; clear writes "0" as well.
        return pushNotificationCount.retrieve { "0" }
    }

    /**
     * Clears all information needed to be cleared on a de-registration. This includes
     * retaining the email and MSISDN in this application.
     */
    override fun clearForDeregistration() {
        // Logs under the interactor tag, then resets with the e-mail and MSISDN kept.
        logDebug(tag.method("clearForDeregistration")) { "Clearing for deregistration" }
        clear(retainEmailAndMsisdn = true)
    }

    /**
     * Clears all information.
     */
    override fun clearAll() {
        // The same reset as de-registration but without the log line, and with the e-mail and
        // MSISDN blanked as well.
        clear(retainEmailAndMsisdn = false)
    }

    /**
     * Clears information.
     *
     * @param retainEmailAndMsisdn set to true if the email & msisdn are to be retained on this
     * application.
     */
    private fun clear(retainEmailAndMsisdn: Boolean) {
        // Device status goes first, so from this write on isRegistered() returns false.
        saveDeviceStatus(DeviceStatus.NOT_REGISTERED)
        // Only keys listed in this method are reset. The language, cached bundle, offer and
        // parameter documents, the username, first name and merchant MSISDN, and the onboarding,
        // main-screen and self-care flags keep their values.
        saveToken("")
        saveGuid("")
        saveIMEI("")
        saveSIMOperator("")
        saveNetworkOperator("")
        saveSubscriberID("")
        saveLineID("")
        saveLatitude("")
        saveTermsOfConditionsAccepted(false)
        savePushNotification(true)//PUSH and all transactional is default to true
        saveTransactionalNotification(true)
        saveNotificationToken("")
        saveNotificationTokenStatus(false)
        savePushNotificationCount("0")
        // These setters unwrap with !!, so the literal "" is passed, not null.
        saveTempGuid("")
        saveMerchantGuid("")
        saveIsMerchant(false)
        saveSubscriberToken("")
        saveIsPayMerchantBankType("")
        saveIsMerchantRegistered(false)
        saveMerchantActiveStatusPeriod("")
        saveMerchantStatusCheckPeriod("")
        saveMerchantInfoCheckPeriod("")
        // The only null argument in the reset: this setter maps null to "" through orEmpty,
        // whereas a null passed to the !!-unwrapping setters would throw.
        saveMerchantEntityLookUp(null)
        saveNextBuyBundleSyncDate("")
        saveAgentScreenLabels("")
        saveAgentScreenLabelsDate("")
        saveCategories("")
        saveCompanies("")
        saveWhiteListApiSyncDate("")
        saveMerchantListInfo("")
        saveSuperAgentListInfo("")
        saveWakalaListInfo("")
        saveIsEnableScreenShots(false)
        saveMerchantAutheticateApi(false)
        saveSelfcareDetailsSyncDate("")
        // Writes an empty ResponseMerchantEntity rather than removing the key, so the stored
        // merchant info becomes a default entity.
        saveMerchantInfo(ResponseMerchantEntity())
        saveMerchantNotificationInfo("")
        saveIsTigoStaff(false)
        saveDependentMsisdn("")
        saveDependentName("")

        saveRnEFullName("")
        saveCardNumber("")
        saveTickerExpiryDate("")
        saveTickerStartDate("")
        saveActivePromotionExpiryDate("")
        saveMerchantActivityLogOptCategory("")
        saveBoomExpiryDate("")
        saveBoomEligibilityStatus(false)
        saveIsBankSettlementExist(false)
        saveIsShowToolTip(false)
        saveIsFCMTokenAdded(false)
        savePayMerchantType("")
        saveIsFromSelfCare(false)
        saveBoomEligibilityStatus(false)
        saveIsRegisterBustisha(false)
        saveGender("")
        saveRegion("")
        saveMerchantCategories("")
        saveMerchantCompanies("")
        saveBoomId("")
        saveBustishaNewCode("")
        saveBustishaOverDraftCode("")
        saveIsShowToolTip(false)
        saveIsPromotionalNotificationClicked(false)
        saveIsTransactionalNotificationClicked(false)
        // Int-backed values are reset through their Int setters, so their stored text becomes "0"
        // and parses back as 0.
        saveLastToolTipSize(0)
        saveCurrentToolTipCount(0)
        saveFullName("")
        // The pay-tip flags are reset to the strings their getters fall back to: "0", "FALSE" and
        // "0".
        saveIsMerchantPayTipStatus("0")
        saveIsMerchantPayTipDisabled("FALSE")
        saveIsUserPayTipEnabled("0")
        saveRegistrationId("")
        savePayTipNumber("")
        savePayTipAmount("")
        savePayTipTransactionId("")
        saveSIMCardIDOne(0)
        saveSIMCardIDTwo(0)
        saveSecurityOTPStatus(0)
        saveNetworkType("")
        // "NA" is written, matching retrieveAppDeepLinkNavigation's fallback.
        saveAppDeepLinkNavigation("NA")
        saveIsSubscriberActive(false)
        saveM2MNumber("")
        saveGovtType("")
        saveCorporateSolutionsCheckPeriod("")
        saveMerchantDynamicQRId("")
        saveIsShowCorporateSolutions(false)
        saveMerchantSegmentType("")
        saveAutoFillOtp("")
        saveSecuritySubscriberIds("")
        saveSecuritySIMCardIDOne("")
        saveSecuritySIMCardIDTwo("")
        saveIsSecurityDialogShowing(false)
        saveHVCBundles("")
        saveIsLanguageChanged(false)
        // 100 is written, matching the getter's "100" fallback.
        savePushNotificationNavigationScreenType(100)

        // Only clearAll reaches this branch; de-registration leaves the e-mail and MSISDN stored.
        if ( ! retainEmailAndMsisdn ) {
            saveEmail("")
            saveMsisdn("")
        }

    }

    // --- onboarding ---
    // What the onboarding screen reads and writes and the preferences above don't hold yet.
    private val isFirstRun = BooleanPreference(preferences, "isFirstRun")
    /**
     * Declared after the methods, but these fields still initialize during construction, after
     * preferences. clear writes none of these onboarding keys.
     */
    private val isParametersValid = BooleanPreference(preferences, "isParametersValid")
    private val isAppVersionValid = BooleanPreference(preferences, "isAppVersionValid")
    private val appNotificationMessage = ObfuscatedStringPreference(preferences, "appNotificationMessage", STANDARD_LOG_OBFUSCATOR)
    private val offerFlow = BooleanPreference(preferences, "offerFlow")
    private val registrationStarted = BooleanPreference(preferences, "registrationStarted")
    private val deviceModel = ObfuscatedStringPreference(preferences, "deviceModel", STANDARD_LOG_OBFUSCATOR)
    private val deviceBrand = ObfuscatedStringPreference(preferences, "deviceBrand", STANDARD_LOG_OBFUSCATOR)
    private val deviceCheckRequired = BooleanPreference(preferences, "deviceCheckRequired")

    /**
     * Reads true when "isFirstRun" has never been written.
     */
    fun retrieveIsFirstRun(): Boolean = isFirstRun.retrieve(true)

    /**
     * Both validity getters use BooleanPreference's own default, not an explicit value.
     */
    fun retrieveIsParametersValid(): Boolean = isParametersValid.retrieve()

    /**
     * Expression body: it returns whatever BooleanPreference.save returns.
     */
    fun saveIsParametersValid(valid: Boolean) = isParametersValid.save(valid)

    fun retrieveIsAppVersionValid(): Boolean = isAppVersionValid.retrieve()

    fun saveIsAppVersionValid(valid: Boolean) = isAppVersionValid.save(valid)

    /**
     * "" when no message has been stored.
     */
    fun retrieveAppNotificationMessage(): String = appNotificationMessage.retrieve { "" }

    /**
     * Derived rather than stored: it compares the persisted device status, so a missing key, which
     * reads as NOT_REGISTERED, gives false.
     */
    fun isRegistered(): Boolean = retrieveDeviceStatus() == DeviceStatus.REGISTERED

    fun saveOfferFlow(offerFlow: Boolean) = this.offerFlow.save(offerFlow)

    fun saveRegistrationStarted(started: Boolean) = registrationStarted.save(started)

    fun saveDeviceModel(model: String) = deviceModel.save(model)

    fun saveDeviceBrand(brand: String) = deviceBrand.save(brand)

    /**
     * Defaults to true, so a device check counts as required until false is stored.
     */
    fun isDeviceCheckRequired(): Boolean = deviceCheckRequired.retrieve(true)
    // --- onboarding ---

    // --- mainscreen ---
    // Flags the main screen keeps across starts.
    private val isLoggedIn = BooleanPreference(preferences, "isLoggedIn")
    /**
     * None of the main-screen flags is written by clear, so they survive both de-registration and
     * clearAll.
     */
    private val isAppInForeground = BooleanPreference(preferences, "isAppInForeground")
    private val isSessionActive = BooleanPreference(preferences, "isSessionActive")
    private val isVirtualCardTabOpen = BooleanPreference(preferences, "isVirtualCardTabOpen")
    private val isSubscribedToTopic = BooleanPreference(preferences, "isSubscribedToTopic")
    private val isVirtualCardTransactionsRequest = BooleanPreference(preferences, "isVirtualCardTransactionsRequest")
    private val isVirtualCardDeleteRequest = BooleanPreference(preferences, "isVirtualCardDeleteRequest")
    private val billPayMigrationRequired = BooleanPreference(preferences, "billPayMigrationRequired")
    private val bankTransferMigrationRequired = BooleanPreference(preferences, "bankTransferMigrationRequired")
    private val favouritesRefreshRequired = BooleanPreference(preferences, "favouritesRefreshRequired")
    private val referalCodeRedeemed = BooleanPreference(preferences, "referalCodeRedeemed")

    fun saveIsLoggedIn(loggedIn: Boolean) = isLoggedIn.save(loggedIn)

    /**
     * Defaults to false when never written.
     */
    fun retrieveIsLoggedIn(): Boolean = isLoggedIn.retrieve(false)

    fun saveIsAppInForeground(inForeground: Boolean) = isAppInForeground.save(inForeground)

    fun saveIsSessionActive(active: Boolean) = isSessionActive.save(active)

    fun saveIsVirtualCardTabOpen(open: Boolean) = isVirtualCardTabOpen.save(open)

    fun saveIsSubscribedToTopic(subscribed: Boolean) = isSubscribedToTopic.save(subscribed)

    fun saveIsVirtualCardTransactionsRequest(request: Boolean) = isVirtualCardTransactionsRequest.save(request)

    /**
     * The virtual-card request flags both default to false.
     */
    fun retrieveIsVirtualCardTransactionsRequest(): Boolean = isVirtualCardTransactionsRequest.retrieve(false)

    fun saveIsVirtualCardDeleteRequest(request: Boolean) = isVirtualCardDeleteRequest.save(request)

    fun retrieveIsVirtualCardDeleteRequest(): Boolean = isVirtualCardDeleteRequest.retrieve(false)

    fun saveBillPayMigrationRequired(required: Boolean) = billPayMigrationRequired.save(required)

    /**
     * The bill-pay and bank-transfer migration-required flags default to false. They use keys
     * separate from the is_old_*_fav_data_migration flags above, which default to true.
     */
    fun retrieveBillPayMigrationRequired(): Boolean = billPayMigrationRequired.retrieve(false)

    fun saveBankTransferMigrationRequired(required: Boolean) = bankTransferMigrationRequired.save(required)

    fun retrieveBankTransferMigrationRequired(): Boolean = bankTransferMigrationRequired.retrieve(false)

    fun saveFavouritesRefreshRequired(required: Boolean) = favouritesRefreshRequired.save(required)

    fun saveReferalCodeRedeemed(redeemed: Boolean) = referalCodeRedeemed.save(redeemed)

    // The biometric switch of the settings, whichever biometric the device offers.
    fun retrieveIsBiometricEnabled(): Boolean =
        retrieveEnableBiometricFingerprint() || retrieveEnableBiometricFaceRecognition()

    // The device is identified by its stored IMEI.
    fun retrieveDeviceId(): String = retrieveIMEI()

    // Requests from this app are sent on the app channel.
    fun retrieveChannel(): String = "App"

    /**
     * An alias of retrieveIsFromSelfCare, sharing its "isFromSelfCare" key and false default;
     * clear resets that key to false.
     */
    fun retrieveIsSelfcare(): Boolean = retrieveIsFromSelfCare()
    // --- mainscreen ---
    // --- selfcare ---
    // Whether the subscriber's details were loaded: the self-care e-mail screen fills its field
    // from the saved e-mail only then, and clears it after an address is added.
    private val userInfoLoaded = BooleanPreference(preferences, "user_info_loaded")
    /**
     * The key "user_info_loaded" defaults to false and is not reset by clear.
     */
    fun retrieveUserInfoLoaded(): Boolean = userInfoLoaded.retrieve(false)
    fun saveUserInfoLoaded(loaded: Boolean) = userInfoLoaded.save(loaded)
    // --- selfcare ---
}
