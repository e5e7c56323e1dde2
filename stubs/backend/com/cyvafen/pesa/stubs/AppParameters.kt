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
        "NationalFormat" to "^0?[67]\\d{8}$", // superagent: the add-wakala steps check the owner's nine-digit number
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
            "IMT", // transfers: the international remittance tile
            "BankToWallet", // codes: the banking menu's bank to wallet tile
            "VisaCard", // financial: the financial services menu's Visa card image
            "HomeInternet", // shop: the Tigo shop's home internet (HBB) tile
            "SalaryAdvanceRequest", // malipo: the Malipo menu's salary advance tile
            "GovermentQr", // billpay: the government payments tile (scan a bill or type its control number)
            "LendMeServiceMain" // financial: the Tigo shop's LendMe tile
        ),
        "VisibleMenuItemsForBasic" to listOf<String>(),
        "VisibleMenuItemsMerchant" to listOf("MerchantView"), // the money tab's merchant tile, for a merchant number
        "MerchantPrivileges" to listOf("SHOW_QR", "CHECK_BALANCE", "SEND_MONEY", "BILL_PAY", "CASH_OUT", "PAY_MERCHANT", "USER_MANAGEMENT", "E_STATEMENT", "NOTIFICATION_MANAGEMENT",
            "GOVERNMENT_PAYMENTS") // billpay: the merchant home's Government payments tile
            .map { mapOf("Key" to it, "Display" to true) }, // merchant: what the merchant home (MerchantFragment) may show
        "MerchantUserPrivileges" to listOf("SEND_MONEY" to "Send money", "CHECK_BALANCE" to "Check balance", "E_STATEMENT" to "E-statement")
            .map { mapOf("Key" to it.first, "TitleEN" to it.second, "TitleSW" to it.second, "Display" to true, "CheckBoxDisplay" to true, "IsDefaultChecked" to false, "IsModified" to true) }, // merchant: what a merchant user may be given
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
        // Government payments: the payee the bills are paid to, and the asset type each kind of number is looked up as.
        "GovtQRConfig" to mapOf("Name" to "Government payments", "Code" to BillPayEndpoints.GOVERNMENT, "MessageEN" to "Type the control number of the bill", "MessageSW" to "Andika namba ya kumbukumbu ya bili"),
        "GovtBillAsseType" to mapOf("ControlNumber" to "CONTROL_NUMBER", "Tarura" to "TARURA", "WateBillMetreNumber" to "WATER_METER",
            "WateBillControlNumber" to "WATER_CONTROL_NUMBER", "TrafficPoliceRegNumber" to "CAR_REGISTRATION",
            "TrafficPoliceControlNumber" to "TRAFFIC_CONTROL_NUMBER"),
        "PushNotificationsConfig" to mapOf("AndroidEnable" to true, "RetentionPeriod" to 30), // the notification badge, list and settings
        "TigoReceiptDisplay" to true, // the result dialogs' share-receipt link (bank transfer, motor insurance), in the default receipt's look
        "TigoReceipt" to listOf(mapOf("ScreenName" to "Default", "ReceiptContent" to mapOf(
            "Header" to mapOf("BGColor" to "#FF00377B", "BorderColor" to "#FFFFC107", "Image" to mapOf("Position" to "H"),
                "Title" to mapOf("TitleEN" to "Receipt", "TitleSW" to "Risiti", "TextSize" to 16, "TextColor" to "#FFFFFFFF")),
            "Body" to mapOf("BodyBGColor" to "#FFFFFFFF", "BodyTextColor" to "#FF000000",
                "Title" to mapOf("TitleEN" to "Payment details", "TitleSW" to "Maelezo ya malipo", "TextSize" to 14, "TextColor" to "#FF000000")),
            "Footer" to mapOf("Image" to mapOf("Position" to "F"))))),
        // financial: the motor insurance menu's Claims tile opens WhatsApp with this number and message (the terms: FinancialEndpoints)
        "MotorInsurance" to mapOf("Claims" to mapOf("WhatsApp" to "255754100100",
            "Message" to mapOf("EN" to "I want to make a motor insurance claim", "SW" to "Nataka kudai bima ya gari"))),
        // The money tab's Kinara offer; its button lists the offers, whose button opens the self-care tab.
        "KinaraData" to mapOf(
            "Main" to mapOf("TitleEN" to "Kinara offers", "TitleSW" to "Ofa za Kinara", "DescriptoinEN" to "Bundles with bonus minutes for you",
                "DescriptoinSW" to "Vifurushi vyenye dakika za ziada kwako", "ButtonTextEN" to "See offers", "ButtonTextSW" to "Angalia ofa"),
            "Detail" to listOf(
                mapOf("TitleEN" to "Kinara Daily", "TitleSW" to "Kinara ya siku", "DescriptoinEN" to "1GB and 30 minutes for 24 hours",
                    "DescriptoinSW" to "1GB na dakika 30 kwa saa 24", "ButtonTextEN" to "Buy in self care", "ButtonTextSW" to "Nunua kwenye huduma binafsi"),
                mapOf("TitleEN" to "Kinara Weekly", "TitleSW" to "Kinara ya wiki", "DescriptoinEN" to "5GB and 100 minutes for 7 days",
                    "DescriptoinSW" to "5GB na dakika 100 kwa siku 7"))),
        "CodePaymentAmountRange" to mapOf("Min" to 100, "Max" to 5000000), // pay merchant by code
        "TransferToBankAmountRange" to mapOf("Min" to 1000, "Max" to 20000000), // bank transfer
        "TransferFundsVisaCard" to mapOf("Min" to 1000, "Max" to 2000000), // financial: a transfer to a linked Visa card
        // transfers: international remittance, the countries and their partner networks (short code,
        // number prefixes, amount range) and the purposes a transfer is sent for.
        "ImtConfig" to listOf(mapOf(
            "CountryName" to "Kenya", "CountryCode" to "254", "AllowedMsisdnLength" to listOf(9, 10, 12),
            "MNO" to listOf(mapOf("Name" to "Safaricom", "ShortCode" to "IMTKE01", "AllowedNumber" to listOf(7),
                "Validation" to mapOf("Min" to 1000, "Max" to 1000000))),
            "PurposeList" to listOf(mapOf("Id" to 1, "en" to "Family support", "sw" to "Msaada wa familia"),
                mapOf("Id" to 2, "en" to "School fees", "sw" to "Ada ya shule"))
        )),
        "SendMoneyAmountRange" to mapOf("Min" to 100, "Max" to 5000000), // codes: the pay-tip amount (and send money)
        "CreateCouponAmountRange" to mapOf("Min" to 1000, "Max" to 1000000), // transfers: what send money as a voucher takes
        "VisaCardDigits" to mapOf("Min" to 13, "Max" to 19), // financial: the digits of a Visa card number to link
        // financial: the Visa card screens (up to three cards a wallet, the banks whose cards link)
        "EnableLinkVisaCard" to true, "AllowedMaxVisaCards" to "3",
        "VisaCardSupportedBanks" to mapOf("TitleEN" to "Cards of these banks can be linked", "TitleSW" to "Kadi za benki hizi zinaweza kuunganishwa",
            "SupportedBanksList" to listOf("CRDB Bank", "NMB Bank"))
    ).apply { putAll(objectsTheAppRequires()) }

    /**
     * (Added by the onboarding part.) Keys whose values the app's Parameters class takes as
     * non-null objects: its JSON parser (no Kotlin module) gives null for a missing key, so the
     * whole parameters response would fail to parse without them.
     */
    private fun objectsTheAppRequires(): Map<String, Any?> = mapOf(
        "BaseUrls" to emptyMap<String, Any?>(),
        "AppTourToolTipData" to emptyList<Any>(),
        "CorporateExpenseAmountRange" to mapOf("Min" to 1000, "Max" to 5000000), // malipo: corporate expense amounts (TZS)
        "CorporateExpenseCompanyAmountRange" to mapOf("Min" to 1000, "Max" to 5000000), // malipo
        "MerchantUserListEmpty" to emptyMap<String, Any?>(),
        // The self-care tab's items (the api names of their screens).
        "VisibleSelfcareItems" to listOf("TigoPesaItem", "TigoappEStatement", "MyactivityItem", "TigoappCustomerSupport", "TigoInformation", "Lukutoken", "SelfCareMyNumbers", "BiometricAuthentication",
            "Manage email address", // financial: the virtual card's e-mail OTP tile (the module name the self-care tab reads)
            "TransactionreverseItem") // selfcare: transaction reversal (ask one back, approve one asked of this number)
    )
}
