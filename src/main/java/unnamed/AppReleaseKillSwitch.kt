package unnamed

/**
 * Every flag here is a compile-time constant, so its value is inlined where it is read, and
 * flipping one takes effect only after a rebuild.
 */
object AppReleaseKillSwitch {

    /**
     * Private, so these build-target flags can be read only inside this object.
     */
    private const val revampProduction = true       //[DEBUG]: for releasing revamp live app : make it TRUE
    private const val revampUAT = false              //[DEBUG]: for uat release : make it TRUE
    private const val enableForLiveUAT = false  //for normal live builds : make it TRUE
    private const val enableForTest = false      // for test build : make it TRUE


    const val isEnableScreenshotForLive = false
    const val isEnableScreenshotForTest = false


    // [DEBUG]: LKS Tigo Pesa merchant code, can be changed at runtime
    var lksTigoPesaMerchantCode: String = "02004"


    const val enableForRevampLive = true
    /**
     * Separate from isSecurityEnhancementEnabled below; each flag is read on its own.
     */
    const val isSecurityEnhancementEnabledForRevamp = false
    const val isSecurityEnhancementEnabledForDeveloperTesting = false
    const val enableRegistrationAutoFillOTP = true


    // Kill Switch and enable / disable new service
    //if feature needs to be enable Put (const val enableNewGovtPay = true)
    //if feature needs to stay disable Put (const val enableNewGovtPay = false)

    // [DEBUG]: Government payment
    const val enableNewGovtPay = true

    // [DEBUG]: Pay tip
    const val enableMasterPassPayTip = true
    const val enableVodacomPayTip = true
    const val enableM2M = false

    // [DEBUG]: Custom Security
    const val isVCNEmailOTPEnabled = true
    // [DEBUG]: Custom Security
    const val isSessionTokenEnabled = false
    // [DEBUG]: Custom Security
    const val showBiometricAuthenticationAutomaticWithoutClick = false
    // [DEBUG]: Custom Security
    const val biometricAuthenticationEnable = true

    // [DEBUG]: true: security, false: network
    const val enableSSLCertificate = true
    // [DEBUG]: true: SSL WITH Certificate , false: WITHOUT Certificate
    const val enableSSLWithCertificate = true

    const val enableCEMAcceptReceiptForPesa = false

    const val isBundleSaizeYako = true
    const val isCorporateExpenseEnable = true
    const val isVATEnabled = false
    const val isFeeVATLevyTaxEnabled =
        false



    /**
     * Two independent flags; nothing in this object ties one to the other.
     */
    const val enableOnlyJumoLoans = false
    const val enableJumoLoans = false



    const val enableTanQR = false



    const val enableNivushe = true
    const val isDSTVEnabled = true


    const val isLevyTaxEnabled = true

    const val isShopLevyEnabled =
        false

    const val enableGooglePhoneSelection = false
    const val enableLKSNewUpdate = true
    const val enableAirtelLKS = true
    const val enableHalotelLKS = true
    const val isShowHBBAirtime = true
    const val isBuyBundleSpecialPackEnabled = true


    /**
     * Declared with an explicit Boolean type, which does not change the inlined value.
     */
    const val isSecurityEnhancementEnabled: Boolean = false

    const val showTigoIPO = false

    // [DEBUG-LOGIC]:
    //  Dynamic package support for buy bundle.
    const val dynamicPackageForBuyBundle = false

    // [DEBUG-LOGIC]:
    //  This kill switch enables or disables the purpose field in the IMT send money flow.
    const val enableIMTPurpose = true


    const val isTigoBoomEnabled = false

    const val isCashoutValidation = true

    const val enableHVCPacks = false

    //SelfCare on tigo shop
    const val moveSelfCareToTigoMobileShop = true

    //This to enable functionality
    const val isSelfCareResetPinEnabled = true


    const val enablePushNotificationLanguage = false

    const val enableDeepLink = false

    const val enableDeviceLoanRepayment = false

    const val enableATMCashout = true

    const val isTicketingSolutionEnable = false
    const val isRisitiEnabled = true

    const val isMotorInsuranceEnabled = true

    // [DEBUG]: used to controll visa card  widget visibility .
    const val isVisaCardFixBanner = false

    // Merchant Tigo Pesa Segment pricing
    const val isMerchantNotificationManagement = true
    const val isMerchantSegmentPricing = true
    const val isMerchantPayFeeEnabled = true
    const val isMerchantBankSettlement = true
    const val isMerchantActivityLogs = true

    const val isPayTipEnabled = true
    const val isShareDataEnabled = true
    const val isPayByAirTimeEnabled = true

    const val enableHETesting = false
    const val isBustishaEnabled = true
    const val isVirtualCardEnabled = true
    const val isGiftBoxEnabled = true

    const val enableNewSecurityOTPEnabledForRevamp = false

    // Tigo Pesa in app tooltip tours killswitch
    const val isAppTourToolTipEnabled = true
}
