// App parameters the stand-in backend (StandInBackend.kt) serves on GET parameters: the
// settings the app's onboarding and main screen read from its Parameters response. Keys are
// the app's property names, capitalised (the app's parser matches them case-insensitively).
package com.cyvafen.pesa.stubs

object AppParameters {

    fun defaults(): MutableMap<String, Any?> = linkedMapOf<String, Any?>(
        "SupportedLocales" to listOf("en_TZ", "sw"), // the app tells English by "en_TZ"
        "AppSupportedVersion" to mapOf("Android" to "1.0.0", "IOS" to "1.0.0"),
        "RegisterDeviceEnabled" to true,
        "LoginRequired" to true,
        "MsisdnInLoginRequired" to true,
        "AskEmailOnRegistering" to false,
        "HeaderEnrichmentEnabled" to false,
        "HeaderEnrichmentUrl" to "",
        // Tanzanian mobile numbers as typed (0XXXXXXXXX) or with the country code.
        "NationalFormat" to "^0[67]\\d{8}$",
        "InternationalFormat" to "^255[67]\\d{8}$",
        // The SMS texts the codes come in, by the language names the app looks them up under.
        "RegisterSms" to listOf(
            mapOf("Language" to "en_TZ", "Message" to "Your registration code is: [SMSCODE] ."),
            mapOf("Language" to "sw", "Message" to "Namba yako ya usajili ni: [SMSCODE] .")
        ),
        "OTPMsgConfig" to mapOf(
            "MessageEN" to "Your verification code is: [SMSCODE] .",
            "MessageSW" to "Namba yako ya uthibitisho ni: [SMSCODE] ."
        ),
        "CustomerSupportPhoneNumber" to "100",
        // After login the app reports its device (register/setdeviceinfo); an unknown one is
        // asked for an OTP.
        "SecurityCheck" to true,
        "SecurityOtpExpirePeriod" to 5,
        "MerchantInfoRefreshPeriod" to 600,
        "AppRemindUpdate" to false,
        "AppForceUpdate" to false,
        "GaTriggers" to false,
        // Main screen: the tiles shown (the api names of their screens) and its banners.
        "VisibleMenuItems" to listOf(
            "SendMoney", "BillPay", "BankTransfer", "CashOut", "CheckBalance",
            "QrPayment", "ActivityLog", "FinancialService", "TopUp",
            "TicketingCategoryList", // ticketing: the Tickets tile
            "HomeInternet" // shop: the Tigo shop's home internet (HBB) tile
        ),
        "VisibleMenuItemsForBasic" to listOf<String>(),
        "VisibleMenuItemsMerchant" to listOf("MerchantView"), // the money tab's merchant tile, for a merchant number
        "Banners" to listOf(
            mapOf(
                "ScreenName" to "HomeScreen",
                "FixedBanner" to mapOf(
                    "Display" to true,
                    "Priority" to 0,
                    "BannerContent" to mapOf(
                        "BannerType" to "TEXT",
                        "BannerData" to listOf(
                            mapOf(
                                "Title" to mapOf("TextColor" to "#00377B", "TextSize" to 16, "TitleEN" to "Send money for free", "TitleSW" to "Tuma pesa bure"),
                                "Description" to mapOf(
                                    "TextColor" to "#000000", "TextSize" to 14,
                                    "DescriptionEN" to "Free transfers between wallets this month.",
                                    "DescriptionSW" to "Kutuma bure kati ya pochi mwezi huu."
                                ),
                                // (shop) The button opens the Tigo shop, where bundles are bought.
                                "Button" to mapOf(
                                    "BGColor" to "#00377B", "TextColor" to "#FFFFFF", "NavigationType" to "Screen",
                                    "NavigateTo" to "TigoShop", "ButtonTitleEN" to "Buy bundles", "ButtonTitleSW" to "Nunua vifurushi"
                                )
                            )
                        )
                    )
                )
            )
        ),
        "Ticker" to mapOf("Display" to false, "TickerExpiry" to 7),
        "GenericPopupConfig" to mapOf("Enable" to false),
        "PromotionCampaign" to true, "VisibleActiveScreen" to true, // rewards: the money tab asks for the gift box offer
        // Bill pay: no biller is kept from anyone (the list must be given), and the amounts it takes.
        "CompaniesBLFilter" to mapOf("SubscriberBlacklist" to listOf<Int>(), "MerchantBlacklist" to listOf<Int>()),
        "BillPayAmountRange" to mapOf("Min" to 100, "Max" to 5000000),
        "PushNotificationsConfig" to mapOf("AndroidEnable" to false, "RetentionPeriod" to 30),
        "CodePaymentAmountRange" to mapOf("Min" to 100, "Max" to 5000000), // pay merchant by code
        "TransferToBankAmountRange" to mapOf("Min" to 1000, "Max" to 20000000) // bank transfer
    ).apply { putAll(objectsTheAppRequires()) }

    /**
     * (Added by the onboarding part.) Keys whose values the app's Parameters class takes as
     * non-null objects: its JSON parser (no Kotlin module) gives null for a missing key, so the
     * whole parameters response would fail to parse without them.
     */
    private fun objectsTheAppRequires(): Map<String, Any?> = mapOf(
        "BaseUrls" to emptyMap<String, Any?>(),
        "AppTourToolTipData" to emptyList<Any>(),
        "CorporateExpenseAmountRange" to emptyMap<String, Any?>(),
        "CorporateExpenseCompanyAmountRange" to emptyMap<String, Any?>(),
        "MerchantUserListEmpty" to emptyMap<String, Any?>(),
        // The self-care tab's items (the api names of their screens).
        "VisibleSelfcareItems" to listOf("TigoPesaItem", "TigoappEStatement", "MyactivityItem", "TigoappCustomerSupport", "TigoInformation", "Lukutoken")
    )
}
