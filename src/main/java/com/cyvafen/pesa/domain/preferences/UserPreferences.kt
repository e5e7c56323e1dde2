/*
 * Declares the contract for the app's stored settings: session tokens and identifiers,
 * notification flags, cached server payloads, sync dates, merchant and settlement state, device
 * details and biometric options. Most settings come as a save/retrieve pair, where the save method
 * takes a value and returns nothing and the retrieve method returns it, so callers never touch the
 * storage directly. Cached payloads, dates and periods are plain Strings, and callers do any
 * parsing or formatting. Only language, device status and merchant info use typed values. Every
 * retrieve method returns a non-nullable type, so an implementation must produce a value even for
 * a setting that was never saved.
 */
package com.cyvafen.pesa.domain.preferences

import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntity
import com.cyvafen.pesa.domain.onboarding.DeviceStatus
import java.util.Locale

/**
 * Callers depend on this type rather than on a storage class, so any implementation must supply
 * every method below plus the mutable checkLogOut property.
 */
interface UserPreferences {
    /**
     * Event type is free text: no allowed values are fixed here, so readers must cope with any
     * String a writer stored.
     */
    fun retrieveEventType(): String
    fun saveEventType(eventtype: String)

    /**
     * Separate from retrieveIsMerchantBiometricValidPinEntered further down, so the subscriber and
     * merchant flows each keep their own Boolean.
     */
    fun retrieveIsBiometricValidPinEntered(): Boolean
    fun saveIsBiometricValidPinEntered(isEnable: Boolean)

    /**
     * Tooltip state spans three values: the show flag, the current count and the last size. Both
     * counts are Int with no range set here, so comparing current count with last size means
     * reading both from this store.
     */
    fun retrieveIsShowToolTip(): Boolean
    fun saveIsShowToolTip(isShowToolTip: Boolean)
    fun retrieveCurrentToolTipCount(): Int
    fun saveCurrentToolTipCount(size: Int)
    fun retrieveLastToolTipSize(): Int
    fun saveLastToolTipSize(size: Int)

    fun retrieveAllowTransaction(): Boolean
    fun saveAllowTransaction(isEnable: Boolean)
    /**
     * The token and the identifiers that follow return non-null Strings, so a value never saved
     * must still come back as some String.
     */
    fun retrieveToken(): String
    fun saveToken(token: String)
    fun retrieveRegistrationId(): String
    fun saveRegistrationId(nidaId: String)
    fun retrieveGuid(): String
    fun saveGuid(guid: String)
    fun retrieveTempGuid(): String
    /**
     * Accepts null while retrieveTempGuid returns String, so an implementation must turn a saved
     * null into a non-null result. The same split holds for the subscriber token, the merchant
     * notification, list and lookup values, and the merchant period setters.
     */
    fun saveTempGuid(guid: String?)
    fun retrieveNotificationToken(): String
    fun saveNotificationToken(token: String)
    /**
     * Kept apart from the token itself, so a new token and its update state can be written in
     * separate calls.
     */
    fun retrieveNotificationTokenStatus(): Boolean
    fun saveNotificationTokenStatus(isUpdated: Boolean)
    fun retrievePushNotification(): Boolean
    fun savePushNotification(isPushNotificationRequired: Boolean)
    fun retrieveTransactionalNotification(): Boolean
    fun saveTransactionalNotification(isTransactionalRequired: Boolean)
    fun retrievePushNotificationId(): String
    fun savePushNotificationId(id: String)
    fun retrieveIssTigoStaff(): Boolean
    fun saveIsTigoStaff(isTigoStaff: Boolean)
    /**
     * Categories, companies and the bundle, parameter and label caches below are opaque Strings.
     * Any structure inside them is agreed between writer and reader, not by this contract.
     */
    fun retrieveCategories(): String
    fun saveCategories(categories: String)
    fun retrieveCompanies(): String
    fun saveCompanies(companies: String)
    fun retrieveRequestType(): String
    fun saveRequestType(type: String)
    fun retrieveTermsOfConditionsAccepted(): Boolean
    fun saveTermsOfConditionsAccepted(accepted: Boolean)
    /**
     * Sync and refresh dates are Strings with no format fixed here, so any comparison with the
     * current time needs the same format on save and on read.
     */
    fun retrieveOffersSyncDate(): String
    fun saveOffersSyncDate(date: String)
    fun retrieveParametersRefreshDate(): String
    fun saveParametersRefreshDate(date: String)
    fun retrieveParameters(): String
    fun saveParameters(params: String)
    fun retrieveHVCBundles(): String
    fun saveHVCBundles(params: String)
    fun retrieveAgentScreenLabels(): String
    fun saveAgentScreenLabels(params: String)
    fun retrieveAgentScreenLabelsDate(): String
    fun saveAgentScreenLabelsDate(date: String)
    fun retrieveTigoBoomBuyBundles(): String
    fun saveTigoBoomBuyBundles(params: String)
    fun retrieveSaiziYaKoBuyBundles(): String
    fun saveSaiziYaKoBuyBundles(params: String)
    fun retrieveRegion(): String
    fun saveRegion(params: String)
    fun retrieveIsMerchantRegistered(): Boolean
    fun saveIsMerchantRegistered(isMerchantRegistered: Boolean)
    fun retrieveIsFCMTokenAdded(): Boolean
    fun saveIsFCMTokenAdded(isFcmToken: Boolean)
    fun retrieveBustishaLoanAmount(): String
    fun saveBustishaLoanAmount(amount: String)
    fun retrieveIsPromotionalNotificationClicked(): Boolean
    fun saveIsPromotionalNotificationClicked(isClicked: Boolean)
    fun retrievePayTipNumber(): String
    fun savePayTipNumber(number: String)
    fun retrievePayTipTransactionId(): String
    fun savePayTipTransactionId(number: String)
    fun retrievePayTipAmount(): String
    fun savePayTipAmount(number: String)
    fun retrieveGender(): String
    fun saveGender(params: String)

    /**
     * The three tile flags share the parameter name merchantStatus, but each is its own Boolean
     * pair.
     */
    fun retrieveShowSuperAgentTile(): Boolean
    fun saveShowSuperAgentTile(merchantStatus: Boolean)

    fun retrieveShowMerchantTile(): Boolean
    fun saveShowMerchantTile(merchantStatus: Boolean)

    fun retrieveShowWakalaTile(): Boolean
    fun saveShowWakalaTile(merchantStatus: Boolean)

    fun retrieveIsSubscriberActive(): Boolean
    fun saveIsSubscriberActive(isEnable: Boolean)

    fun retrieveMerchantNotificationInfo(): String
    fun saveMerchantNotificationInfo(merchantNotification: String?)

    /**
     * Despite the Is prefix this value is a String, not a Boolean, so readers compare text.
     */
    fun retrieveIsNavigateToNotifications(): String
    fun saveIsNavigateToNotifications(isNavigateNotification: String)

    fun retrieveSuperAgentListInfo(): String
    fun saveSuperAgentListInfo(info: String?)

    fun retrieveWakalaListInfo(): String
    fun saveWakalaListInfo(info: String?)

    fun retrieveTickerStartDate(): String
    fun saveTickerStartDate(startDate: String)

    fun retrieveTickerExpiryDate(): String
    fun saveTickerExpiryDate(expiryDate: String)

    fun retrievebuybundles(): String
    fun savebuybundles(params: String)

    fun retrieveoffers(): String
    fun saveoffers(params: String)

    fun retrievehbbbundles(): String
    fun savehbbbundles(params: String)

    fun saveEmail(email: String)
    fun retrieveEmail(): String

    fun saveUserName(email: String)
    fun retrieveUserName(): String

    fun saveAutoFillOtp(msisdn: String)
    fun retrieveAutoFillOtp(): String

    fun saveSubscriberToken(token: String?)
    fun retrieveSubscriberToken(): String

    fun saveMerchantMsisdn(msisdn: String)
    fun retrieveMerchantMsisdn(): String

    /**
     * Own, merchant, subscriber and dependent msisdn values each have their own pair rather than
     * one shared key.
     */
    fun saveMsisdn(msisdn: String)
    fun retrieveMsisdn(): String

    fun saveLKSRecID(expiryDate: String)
    fun retrieveLKSRecID(): String

    fun saveLKSOperationType(expiryDate: String)
    fun retrieveLKSOperationType(): String

    fun saveNivusheAccountNumber(number: String)
    fun retrieveNivusheAccountNumber(): String

    fun saveRnEFullName(name: String)
    fun retrieveRnEFullName(): String

    fun saveSubscriberMsisdn(msisdn: String)
    fun retrieveSubscriberMsisdn(): String

    fun saveSubscriberID(subscriberid: String)
    fun retrieveSubscriberID(): String

    /**
     * These SIM card IDs are Int, while the security SIM card IDs further down are Strings, so the
     * two sets need conversion to be compared.
     */
    fun saveSIMCardIDOne(number: Int)
    fun retrieveSIMCardIDOne(): Int

    fun saveSIMCardIDTwo(number: Int)
    fun retrieveSIMCardIDTwo(): Int

    fun saveSIMOperator(sop: String)
    fun retrieveSIMOperator(): String

    fun saveNetworkOperator(nop: String)
    fun retrieveNetworkOperator(): String

    /**
     * Screen type is an Int code whose values are not listed here; the parameter name size has no
     * bearing on what is stored.
     */
    fun savePushNotificationNavigationScreenType(size: Int)
    fun retrievePushNotificationNavigationScreenType(): Int

    fun saveLastLaunchTime(time: String)
    fun retrieveLastLaunchTime(): String

    fun saveNewDevice(newDevice: Boolean)
    fun retrieveNewDevice(): Boolean

    fun saveLineID(lineID: String)
    fun retrieveLineID(): String

    fun saveFirstName(firstName: String)
    fun retrieveFirstName(): String

    fun saveFullName(fullName: String)
    fun retrieveFullName(): String

    fun saveCSDID(csdId: String)
    fun retrieveCSDID(): String

    /**
     * The existing CSD, new CSD and HBB call-origin flags are three independent Booleans, and
     * nothing here makes them mutually exclusive.
     */
    fun savecallFromExistingCSD(existingCSD: Boolean)
    fun retrievecallFromExistingCSD(): Boolean

    fun savecallFromNewCSD(newCSD: Boolean)
    fun retrievecallFromNewCSD(): Boolean


    fun savecallFromHBB(callfromHBB: Boolean)
    fun retrievecallFromHBB(): Boolean

    /**
     * IPO values from here down to retrieveqouteamount are read through retrieve methods. Setters
     * with matching stems, such as ipoEffectivePrice and noofshareqoute, appear later without a
     * save prefix.
     */
    fun saveipokycdetails(params: String)

    fun retrieveipokycdetails(): String

    fun retrieveipoEffectivePrice(): String

    fun retrieveisPinChangeRequire(): Boolean

    fun retrievenoofshareqoute(): String

    fun retrieveqouteamount(): String

    fun savepricePerShare(shareprice: String) // to set the share prices

    fun retrievepricePerShare(): String

    fun saveisRedeemed(isRedeemed: Boolean) // to set redeemed

    fun retrieveisRedeemed(): Boolean

    fun saveisVeifyFP(accepted: Boolean) // to set is fp valid

    fun retrieveisVeifyFP(): Boolean

    /**
     * Selfcare, buy bundle and HBB sync dates follow the same String-date convention as the other
     * sync dates.
     */
    fun retrieveSelfcareDetailsSyncDate(): String

    fun saveSelfcareDetailsSyncDate(date: String)

    fun retrieveBuyBundleSyncDate(): String

    fun saveBuyBundleSyncDate(date: String)

    fun retrieveHBBBundleSyncDate(): String

    fun saveHBBBundleSyncDate(date: String)

    fun retrieveNextBuyBundleSyncDate(): String

    fun saveNextBuyBundleSyncDate(nextSyncDate: String)

    /**
     * Device status travels as the DeviceStatus type, so encoding and decoding it is the
     * implementation's job, not the caller's.
     */
    fun retrieveDeviceStatus(): DeviceStatus

    fun saveDeviceStatus(deviceStatus: DeviceStatus)

    fun saveSecuritySubscriberIds(number: String)

    fun retrieveSecuritySubscriberIds(): String

    /**
     * OTP status is an Int code whose meaning is settled by callers.
     */
    fun retrieveSecurityOTPStatus(): Int

    fun saveSecurityOTPStatus(number: Int)

    fun retrieveSecuritySIMCardIDOne(): String

    fun saveSecuritySIMCardIDOne(number: String)

    fun retrieveSecuritySIMCardIDTwo(): String

    fun saveSecuritySIMCardIDTwo(number: String)

    /**
     * The dialog-showing flag is a plain Boolean, so a caller that sets it true must also save
     * false later, or it stays true.
     */
    fun saveIsSecurityDialogShowing(isEnable: Boolean)
    fun retrieveIsSecurityDialogShowing(): Boolean

    fun retrieveSecurityExpiryDate(): String
    fun saveSecurityExpiryDate(date: String)

    fun retrieveIsLanguageChanged(): Boolean
    fun saveIsLanguageChanged(isLanguageChanged: Boolean)

    /**
     * Language is saved and read as a Locale object, not as a code string. The separate changed
     * flag above records whether a switch happened.
     */
    fun saveLanguage(locale: Locale)
    fun retrieveLanguage(): Locale

    fun saveSelfcareDetails(params: String)
    fun retrieveSelfcareDetails(): String

    /**
     * Merchant info round-trips as a ResponseMerchantEntity, the only API response type in this
     * contract.
     */
    fun saveMerchantInfo(response: ResponseMerchantEntity)
    fun retrieveMerchantInfo(): ResponseMerchantEntity

    /**
     * Check periods are Strings. The merchant status and info variants accept null on save but
     * still return a String.
     */
    fun retrievCorporateSolutionsCheckPeriod(): String
    fun saveCorporateSolutionsCheckPeriod(period: String)

    fun retrieveIsShowCorporateSolutions(): Boolean
    fun saveIsShowCorporateSolutions(isEnable: Boolean)

    fun retrieveMerchantStatusCheckPeriod(): String
    fun saveMerchantStatusCheckPeriod(period: String?)

    fun retrieveMerchantInfoCheckPeriod(): String
    fun saveMerchantInfoCheckPeriod(period: String?)

    fun retrieveIsMerchant(): Boolean
    fun saveIsMerchant(isMerchant: Boolean)

    fun retrieveMerchantAutheticateApi(): Boolean
    fun saveMerchantAutheticateApi(isEnable: Boolean)

    fun retrieveMerchantSessionToken(): String
    fun saveMerchantSessionToken(sessionToken: String)

    fun saveMerchantCategories(categories: String)
    fun retrieveMerchantCategories(): String

    fun retrieveMerchantActivityLogOptCategory(): String
    fun saveMerchantActivityLogOptCategory(code: String)

    /**
     * Entity and EAN lookups accept null on save, yet their retrieve methods always return a
     * String.
     */
    fun saveMerchantEntityLookUp(entityLookup: String?)
    fun retrieveMerchantEntityLookUp(): String

    fun saveMerchantEntityEanLookUp(ean: String?)
    fun retrieveMerchantEntityEanLookUp(): String

    fun saveM2MNumber(number: String)
    fun retrieveM2MNumber(): String

    fun saveMerchantGuid(guid: String)
    fun retrieveMerchantGuid(): String

    fun retrieveMerchantListInfo(): String
    fun saveMerchantListInfo(merchantNotification: String?)

    fun saveMerchantCompanies(companies: String)
    fun retrieveMerchantCompanies(): String

    fun retrieveMerchantDynamicQRId(): String
    fun saveMerchantDynamicQRId(code: String)

    /**
     * There is one Boolean per favourites kind. A caller that checks it before migrating and saves
     * true afterwards runs each migration only once.
     */
    fun saveIsOldFavDataMigration(isFavDataMigration: Boolean)
    fun retrieveIsOldFavDataMigration(): Boolean

    fun saveIsOldBillPayFavDataMigration(isFavDataMigration: Boolean)
    fun retrieveIsOldBillPayFavDataMigration(): Boolean

    fun saveIsOldBankTransferFavDataMigration(isFavDataMigration: Boolean)
    fun retrieveIsOldBankTransferFavDataMigration(): Boolean

    fun retrievePayMerchantType(): String
    fun savePayMerchantType(merchantType: String)

    fun retrieveIsMerchantResetPin(): Boolean
    fun saveIsMerchantResetPin(pinReset: Boolean)

    fun retrieveIsMerchantBiometricValidPinEntered(): Boolean
    fun saveIsMerchantBiometricValidPinEntered(isEnable: Boolean)

    /**
     * Pay tip, QR id and bank type values are Strings even where named like flags, so flag-like
     * state arrives as text.
     */
    fun saveIsMerchantPayTipDisabled(isPayTipDisabled: String)
    fun retrieveIsMerchantPayTipDisabled(): String

    fun saveIsMerchantPayTipStatus(isPayTipEnabled: String)
    fun retrieveIsMerchantPayTipStatus(): String

    fun saveIsPayMerchantQRId(bankType: String)
    fun retrieveIsPayMerchantQRId(): String

    fun saveIsPayMerchantBankType(bankType: String)
    fun retrieveIsPayMerchantBankType(): String

    fun saveIsUserPayTipEnabled(isPayTipEnabled: String)
    fun retrieveIsUserPayTipEnabled(): String

    /**
     * Returns only the stored choice; applying it to the screen is up to the caller.
     */
    fun saveIsEnableScreenShots(isEnable: Boolean)
    fun retrieveIsEnableScreenShots(): Boolean

    fun saveMerchantActiveStatusPeriod(period: String?)
    fun retrieveMerchantActiveStatusPeriod(): String

    fun saveIsBankSettlementExist(isBankSettlementExist: Boolean)
    fun retrieveIsBankSettlementExist(): Boolean

    /**
     * Remaining amount is a String, so callers parse it before any arithmetic. The acceptance
     * value nearby is also text, while the register flags are Booleans.
     */
    fun saveAutoSettlementRemainingAmount(amount: String)
    fun retrieveAutoSettlementRemainingAmount(): String

    fun saveBankSettlementOption(option: String)
    fun retrieveBankSettlementOption(): String

    fun saveIsAutoSettlementAccepted(isAccepted: String)
    fun retrieveIsAutoSettlementAccepted(): String

    fun saveIsRegisterAutoSettlement(isRegistered: Boolean)
    fun retrieveIsRegisterAutoSettlement(): Boolean


    fun saveIsRegisterBustisha(isRegistered: Boolean)
    fun retrieveIsRegisterBustisha(): Boolean

    fun retrieveCountryName(): String
    fun saveCountryName(customerType: String)

    fun saveImtSelectedCountry(selectedCountry: String)
    fun retrieveImtSelectedCountry(): String

    fun saveImtSelectedNetwork(selectedNetwork: String)
    fun retrieveImtSelectedNetwork(): String

    fun retrieveCallParameters(): Boolean
    fun saveCallParameters(callPar: Boolean)

    fun retrieveCalledFromTigoShop(): Boolean
    fun saveCalledFromTigoShop(fromTigoShop: Boolean)

    /**
     * Device and network details down to retrieveManufacturer are all Strings, latitude and
     * longitude included, so callers convert numbers themselves.
     */
    fun saveNetworkType(type: String)
    fun retrieveNetworkType(): String

    fun saveMobileOSVersion(mobile: String)
    fun retrieveMobileOSVersion(): String

    fun saveAppVersion(appversion: String)
    fun retrieveAppVersion(): String

    fun saveIMEI(imei: String)
    fun retrieveIMEI(): String

    fun saveIPAddress(ip: String)
    fun retrieveIPAddress(): String

    fun saveLatitude(latitude: String)
    fun retrieveLatitude(): String

    fun saveLongitude(longitude: String)
    fun retrieveLongitude(): String

    fun saveICCID(iccid: String)
    fun retrieveICCID(): String

    fun saveManufacturer(manufact: String)
    fun retrieveManufacturer(): String

    fun retrieveCardNumber(): String
    fun saveCardNumber(name: String)

    fun retrieveBustishaOverDraftCode(): String
    fun saveBustishaOverDraftCode(amount: String)

    fun retrieveBustishaNewCode(): String
    fun saveBustishaNewCode(amount: String)

    /**
     * Subscriber flag and customer type are stored separately: one as a Boolean, the other as free
     * text.
     */
    fun saveIsSubscriber(isSubscriber: Boolean)
    fun retrieveIsSubscriber(): Boolean

    fun saveCustomerType(customerType: String)
    fun retrieveCustomerType(): String

    fun saveSIMNetworkType(type: String)
    fun retrieveSIMNetworkType(): String

    fun saveMerchantSegmentType(type: String)
    fun retrieveMerchantSegmentType(): String

    fun saveIsFromSelfCare(isEnable: Boolean)
    fun retrieveIsFromSelfCare(): Boolean

    /**
     * This is the read side of the unbar status; its save method, saveIsUnbarStatus, comes after
     * the clear methods.
     */
    fun retrieveIsUnbarStatus(): Boolean

    fun savePushNotificationCount(notificationCount: String)
    fun retrievePushNotificationCount(): String

    /**
     * Both clear methods take no arguments and return nothing, so a caller cannot choose which
     * keys go; the implementing class fixes what each one removes.
     */
    fun clearAll()
    fun clearForDeregistration()

    fun saveIsUnbarStatus(isUnbarStatus: Boolean)

    /**
     * Setters without the save prefix: like the others, they take a value and return nothing, and
     * they match the stems of the IPO retrieve methods declared earlier.
     */
    fun isPinChangeRequire(ispinchange: Boolean)
    fun ipoEffectivePrice(effectivePrice: String)
    fun noofshareqoute(noOfShareQuote: String)
    fun qouteamount(quoteAmount: String)

    /**
     * Resend times are Strings read back through retrieveResendTimeIPOOTP and
     * retrieveResendTimeRegisterOTP; their unit is left to callers.
     */
    fun resendTimeIPOOTP(resendTimeIPOOTP: String)

    fun resendTimeRegisterOTP(resendTimeRegOTP: String)

    fun retrieveResendTimeIPOOTP(): String
    fun retrieveResendTimeRegisterOTP(): String

    /**
     * The save name carries Unbar while the retrieve name does not; both deal in a String date.
     */
    fun saveUnbarMfsAccountSyncDate(date: String)
    fun retrieveMfsAccountSyncDate(): String

    fun retrieveBoomURL(): String
    fun saveBoomURL(url: String)

    fun retrieveIsTransactionalNotificationClicked(): Boolean
    fun saveIsTransactionalNotificationClicked(isClicked: Boolean)

    fun retrieveIPOKYCSyncDate(): String
    fun saveIPOKYCSyncDate(date: String)

    fun saveDependentName(name: String)
    fun retrieveDependentName(): String

    fun saveDependentMsisdn(msidn: String)
    fun retrieveDependentMsisdn(): String

    /**
     * Boom eligibility is a Boolean, while the Boom id, URL and expiry date beside it are Strings.
     */
    fun saveBoomEligibilityStatus(status: Boolean)
    fun retrieveBoomEligibilityStatus(): Boolean

    fun retrieveAppDeepLinkNavigation(): String
    fun saveAppDeepLinkNavigation(host: String)

    fun retrieveBoomId(): String
    fun saveBoomId(id: String)

    fun retrieveBoomExpiryDate(): String
    fun saveBoomExpiryDate(expiryDate: String)

    fun retrieveActivePromotionExpiryDate(): String
    fun saveActivePromotionExpiryDate(expiryDate: String)

    // The money tab: whether the server's active promotion may still show in the gift box, the
    // promotion banner's and coupon codes' state it resets, and the log-out flag a failed KYC fetch sets.
    fun retrieveAPIShowGiftBox(): Boolean
    fun saveAPIShowGiftBox(show: Boolean)
    fun saveActivePromotionShowBanner(show: Boolean)
    fun saveCouponCodeData(codes: List<String>)
    fun clearRememberMe()
    var checkLogOut: Boolean

    /**
     * Whitelist sync date uses the same String-date convention as the other sync dates.
     */
    fun retrieveWhiteListApiSyncDate(): String
    fun saveWhiteListApiSyncDate(date: String)

    /**
     * Biometric authentication values and the failure count are Strings, so the count must be
     * parsed before arithmetic and written back as text.
     */
    fun saveBiometricAuthentication(period: String)
    fun retrieveBiometricAuthentication(): String

    fun saveBiometricAuthenticationFailureCount(period: String)
    fun retrieveBiometricAuthenticationFailureCount(): String

    fun retrieveMerchantBiometricAuthentication(): String
    fun saveMerchantBiometricAuthentication(period: String)

    /**
     * Face recognition and fingerprint have separate Boolean pairs, so both can be stored as
     * enabled at once.
     */
    fun saveEnableBiometricFaceRecognition(isEnable: Boolean)
    fun retrieveEnableBiometricFaceRecognition(): Boolean

    fun saveEnableBiometricFingerprint(isEnable: Boolean)
    fun retrieveEnableBiometricFingerprint(): Boolean

    /**
     * Government pay asset type and government type are free Strings with no allowed values set
     * here.
     */
    fun saveGovtPayAssetType(type: String)
    fun retrieveGovtPayAssetType(): String

    fun saveGovtType(type: String)
    fun retrieveGovtType(): String
}
