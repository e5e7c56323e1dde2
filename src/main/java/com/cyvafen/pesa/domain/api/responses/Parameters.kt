package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Locale

/**
 * The application parameters the backend hands out at start: amount ranges, number formats,
 * feature switches and configuration blocks. Every value stays null when its key is absent, and
 * unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Parameters(
    @JsonProperty("BaseUrls") var baseUrls: BaseUrls = BaseUrls(),
    @JsonProperty("DecimalDigits") var decimalDigits: Int? = null,
    @JsonProperty("DotAsThousandsSeparator") var dotAsThousandsSeparator: Boolean? = null,
    @JsonProperty("CurrencySymbol") var currencySymbol: String? = null,
    @JsonProperty("NationalFormat") var nationalFormat: String? = null,
    @JsonProperty("InternationalFormat") var internationalFormat: String? = null,
    @JsonProperty("CustomerSupportPhoneNumber") var customerSupportPhoneNumber: String? = null,
    @JsonProperty("SupportedLocales") var supportedLocales: List<Locale> = listOf(),
    @JsonProperty("SupportedLanguages") var supportedLanguages: List<String>? = null,
    @JsonProperty("RegisterDeviceEnabled") var registerDeviceEnabled: Boolean? = null,
    @JsonProperty("RegisterSms") var registerSms: List<RegisterSms>? = null,
    @JsonProperty("OTPMsgConfig") var OTPMsgConfig: OTPMsgConfig? = null,
    @JsonProperty("AskEmailOnRegistering") var askEmailOnRegistering: Boolean? = null,
    @JsonProperty("HeaderEnrichmentEnabled") var headerEnrichmentEnabled: Boolean? = null,
    @JsonProperty("HeaderEnrichmentTestEnabled") var headerEnrichmentTestEnabled: Boolean? = null,
    @JsonProperty("HeaderEnrichmentUrl") var headerEnrichmentUrl: String? = null,
    @JsonProperty("LoginRequired") var loginRequired: Boolean? = null,
    @JsonProperty("MsisdnInLoginRequired") var msisdnInLoginRequired: Boolean? = null,
    @JsonProperty("AppSupportedVersion") var appSupportedVersion: AppVersions? = null,
    @JsonProperty("Ticker") var ticker: TickerConfig? = null,
    @JsonProperty("MaximumDescriptionLength") var getMaximumDescriptionLength: Int? = null,
    @JsonProperty("IsRefreshCompanies") var isRefreshCompanies: Boolean? = null,
    @JsonProperty("IsRefreshCategories") var isRefreshCategories: Boolean? = null,
    @JsonProperty("CompaniesBLFilter") var companiesBLFilter: CompaniesBLFilter? = null,
    @JsonProperty("MerchantTranscationLimit") var merchantTranscationLimit: MerchantTransactionLimit? = null,
    @JsonProperty("BillPayAmountRange") var billPayAmountRange: ValidAmountRange? = null,
    @JsonProperty("TopUpAmountRange") var topUpAmountRange: ValidAmountRange? = null,
    @JsonProperty("SendMoneyAmountRange") var sendMoneyAmountRange: ValidAmountRange? = null,
    @JsonProperty("CashoutAmountRange") var cashoutAmountRange: ValidAmountRange? = null,
    @JsonProperty("CreateCouponAmountRange") var createCouponAmountRange: ValidAmountRange? = null,
    @JsonProperty("TransferFundsVisaCard") var transferFundsVisaCard: ValidAmountRange? = null,
    @JsonProperty("TransferToBankAmountRange") var transferToBankAmountRange: ValidAmountRange? = null,
    @JsonProperty("CodePaymentAmountRange") var codePaymentAmountRange: ValidAmountRange? = null,
    // --- mainscreen ---: what the main screen, its tabs and banners read
    @JsonProperty("VisibleMenuItems") var visibleMenuItems: List<String> = listOf(),
    @JsonProperty("VisibleMenuItemsForBasic") var visibleMenuItemsForBasic: List<String>? = null,
    @JsonProperty("VisibleSelfcareItems") var visibleSelfcareItems: List<String> = listOf(),
    @JsonProperty("PushNotificationsConfig") var pushNotificationsConfig: PushNotificationsConfig = PushNotificationsConfig(),
    @JsonProperty("IsEnableRnE") var isEnableRnE: Boolean? = null,
    @JsonProperty("ReferEarnDetails") var referEarnDetails: ReferEarnDetailsParameter? = null,
    @JsonProperty("PromotionCampaign") var promotionCampaign: Boolean? = null,
    @JsonProperty("Banners") var banners: List<Banners>? = null,
    @JsonProperty("PromotionalBannerData") var promotionalBannerData: PromotionalBannerData? = null,
    @JsonProperty("GenericPopupConfig") var genericPopupConfig: GenericPopupConfig? = null,
    @JsonProperty("OfferPopUp") var offerPopUp: Boolean? = null,
    @JsonProperty("OfferPopupConfig") var offerPopupConfig: List<OfferPopupConfig>? = null,
    @JsonProperty("ZantelAppConfig") var zantelAppConfig: ZantelAppConfiguration? = null,
    @JsonProperty("AndroidVersionCode") var androidVersionCode: String? = null,
    @JsonProperty("AppRemindUpdate") var appRemindUpdate: Boolean? = null,
    @JsonProperty("AppForceUpdate") var appForceUpdate: Boolean? = null,
    @JsonProperty("BuyBundleUpdateTime") var buyBundleUpdateTime: String = "",
    @JsonProperty("OffersLastSyncDate") var offersLastSyncDate: String? = null,
    @JsonProperty("HbbBundleLastSyncDate") var hbbBundleLastSyncDate: String? = null,
    @JsonProperty("IPOUserDetailsLastSyncDate") var iPOUserDetailsLastSyncDate: String? = null,
    @JsonProperty("AppTourKillSwitch") var appTourKillSwitch: Boolean = false,
    @JsonProperty("AppTourToolTipData") var appTourToolTipData: List<ToolTipsData> = listOf(),
    @JsonProperty("Dec2020_FnF_Banner") var dec2020_FnF_Banner: Boolean? = null,
    @JsonProperty("Dec2020_BankPromotion_Banner") var dec2020_BankPromotion_Banner: Boolean? = null,
    @JsonProperty("Dec2020_IMTPromotion_Banner") var dec2020_IMTPromotion_Banner: Boolean? = null,
    @JsonProperty("Dec2020_TravelPromotion_Banner") var dec2020_TravelPromotion_Banner: Boolean? = null,
    @JsonProperty("Dec2020_BankBanner_ShortCode") var dec2020_BankBanner_ShortCode: String? = null,
    @JsonProperty("GaTriggers") var gaTriggers: Boolean? = null
    // --- mainscreen ---
)
