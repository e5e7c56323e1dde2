/*
 * Routes screen names to the fragments that show them, keeping a separate back stack for each of
 * two tabs, each with its own container view. goTo compares a name against resolved string
 * resources: some names open dialogs, other apps, a phone call or an action on the main activity,
 * and most of the rest go to initiateAndGoToScreen. initiateAndGoToScreen looks the name up in the
 * screens table, builds a new fragment and hands it to goToScreen. goToScreen updates that tab's
 * stack and replaces the tab's container in one FragmentManager transaction, and goBack, goToRoot
 * and onLeaveTab walk the same stacks back down. currentTab is the state that goBack,
 * refreshCurrentTab, currentFragment and onLeaveTab read, so a tab switch has to reach
 * setCurrentStack before those calls can act on the right stack.
 */
package com.cyvafen.pesa.main.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.fragment.app.FragmentManager

import com.cyvafen.pesa.R
import com.cyvafen.pesa.shop.plandetail.PaybyTigoPesaIPOFragment
import com.cyvafen.pesa.TigoIPO.FianancialFragment
import com.cyvafen.pesa.TigoIPO.TigoCCDAccountFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOCheckAllicationFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOCheckStatusFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOCheckrefundFragment
import com.cyvafen.pesa.shop.plandetail.PaybyTigoPesaIPORefundFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOInfoFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOKYCFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOPlaceOrderFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOQuoteInfoFragment
import com.cyvafen.pesa.TigoIPO.TigoIPOsharecertificateFragment
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.Luku.TigoSelfcareLukuFragment
import com.cyvafen.pesa.billpay.BillPayFragment
import com.cyvafen.pesa.billpay.BillPayGovermentManualPayment
import com.cyvafen.pesa.billpay.BillPayGovermentPayment
import com.cyvafen.pesa.billpay.DSTVFragment
import com.cyvafen.pesa.billpay.DSTVSummaryFragment
import com.cyvafen.pesa.billpay.EGovernmentManualPayment
import com.cyvafen.pesa.codes.CodeBundler
import com.cyvafen.pesa.banktransfer.BankTransferFragment
import com.cyvafen.pesa.banktransfer.BankingFragment
import com.cyvafen.pesa.codes.PayWithCodeFragment
import com.cyvafen.pesa.domain.codes.Code
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.notifications.NotificationItem
import com.cyvafen.pesa.domain.main.Navigator as MainNavigator
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.money.MoneyFragment
import com.cyvafen.pesa.main.ticketing.EnterTicketingDetailsFragment
import com.cyvafen.pesa.main.ticketing.TicketingCategoryListFragment
import com.cyvafen.pesa.main.ticketing.TicketingConfirmationFragment
import com.cyvafen.pesa.main.ticketing.TicketingDbLookupFragment
import com.cyvafen.pesa.main.ticketing.TicketingDynamicStaticFragment
import com.cyvafen.pesa.main.ticketing.TicketingEntryFragment
import com.cyvafen.pesa.main.ticketing.TicketingEventListFragment
import com.cyvafen.pesa.main.ticketing.TicketingFileUploadFragment
import com.cyvafen.pesa.main.ticketing.TicketingFileUploadListFragment
import com.cyvafen.pesa.main.ticketing.TicketingHomeFragment
import com.cyvafen.pesa.main.ticketing.TicketingMultipleTicketList
import com.cyvafen.pesa.main.ticketing.TicketingMyActivitiesFragment
import com.cyvafen.pesa.main.ticketing.TicketingQRWithTicketDetailsFragment
import com.cyvafen.pesa.main.ticketing.TicketingVerifyTicketFragment
import com.cyvafen.pesa.main.ticketing.TicketingViewMyTicketFragment
import com.cyvafen.pesa.main.superAgent.SuperAgentFragment
import com.cyvafen.pesa.main.superAgent.userManagement.MFSAgentAddUserFragment
import com.cyvafen.pesa.main.superAgent.wakalaManagement.AddMFSAgentDetailsFragment
import com.cyvafen.pesa.main.superAgent.wakalaManagement.WakalaManagementFragment
import com.cyvafen.pesa.main.tigoStaff.AddFriendFragment
import com.cyvafen.pesa.main.tigoStaff.StaffBenefitsFragment
import com.cyvafen.pesa.main.tigoStaff.TigoPesaBenefitsFragment
import com.cyvafen.pesa.main.tigoStaff.TigoStaffFragment
import com.cyvafen.pesa.main.tigoStaff.manageFriend.ManageFriendFragment
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppSelfCareFragment
import com.cyvafen.pesa.main.selfcare.BiometricAuthenticationFragment
import com.cyvafen.pesa.main.selfcare.ResetPINFragment
import com.cyvafen.pesa.main.selfcare.SelfCareFragment
import com.cyvafen.pesa.main.selfcare.TariffViewerFragment
import com.cyvafen.pesa.tigoapp.TransactionApprove.ApproveInitiate.ApproveInitiateFragment
import com.cyvafen.pesa.tigoapp.eStatement.eStatementPurchase.eStatementPurchaseFragment
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.AddModifyEmailFragment
import com.cyvafen.pesa.tigoapp.selfcare.ListOfMSISDN.ListOfMSISDNFragment
import com.cyvafen.pesa.main.AllBannerFragment
import com.cyvafen.pesa.main.financialServices.FinancialFragment
import com.cyvafen.pesa.main.financialServices.agencyBanking.AgencyBankingDepositHome
import com.cyvafen.pesa.main.financialServices.agencyBanking.AgencyBankingHome
import com.cyvafen.pesa.main.financialServices.linkVisa.LinkVisaCardFragment
import com.cyvafen.pesa.main.financialServices.linkVisa.VisaCardMainFragment
import com.cyvafen.pesa.main.financialServices.linkVisa.transferFunds.TransferFundCardListFragment
import com.cyvafen.pesa.main.financialServices.linkVisa.transferFunds.TransferFundsFragment
import com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings.CardSettingsFragment
import com.cyvafen.pesa.main.financialServices.insurance.InsuranceHomeFragment
import com.cyvafen.pesa.main.financialServices.insurance.motorInsurance.MotorInsuranceGetQuoteFragment
import com.cyvafen.pesa.main.financialServices.insurance.motorInsurance.MotorInsuranceHomeFragment
import com.cyvafen.pesa.main.financialServices.insurance.motorInsurance.MotorInsurancePurchaseFragment
import com.cyvafen.pesa.main.financialServices.insurance.motorInsurance.MotorInsuranceReceiptViewerFragment
import com.cyvafen.pesa.main.financialServices.insurance.motorInsurance.MotorInsuranceRegisterFragment
import com.cyvafen.pesa.main.financialServices.insurance.motorInsurance.MotorInsuranceTermsAndConditionFragment
import com.cyvafen.pesa.main.financialServices.insurance.motorInsurance.MotorInsurerSelectionFragment
import com.cyvafen.pesa.main.financialServices.atmCashout.AtmCashOutFragment
import com.cyvafen.pesa.main.financialServices.loans.JumoWebviewFragment
import com.cyvafen.pesa.main.financialServices.loans.LoanServicesFragment
import com.cyvafen.pesa.main.financialServices.loans.bustisha.AzaniaBankFragment
import com.cyvafen.pesa.main.financialServices.loans.bustisha.BustishaTermsAndConditionFragment
import com.cyvafen.pesa.main.financialServices.loans.nivushe.NivusheFAQFragment
import com.cyvafen.pesa.main.financialServices.loans.nivushe.NivusheFragment
import com.cyvafen.pesa.main.financialServices.loans.nivushe.NivusheTermsAndConditionFragment
import com.cyvafen.pesa.main.lendMeServices.LendMeServiceFragment
import com.cyvafen.pesa.main.lendMeServices.LendMeServiceNewFragment
import com.cyvafen.pesa.main.lendMeServices.LendMeSummaryFragment
import com.cyvafen.pesa.main.deviceLoanRepayment.DeviceLoanRepaymentDetailFragment
import com.cyvafen.pesa.main.financialServices.Savings.SavingsAmountFragment
import com.cyvafen.pesa.main.financialServices.Savings.SavingsAmountSummaryFragment
import com.cyvafen.pesa.main.financialServices.Savings.SavingsFragment
import com.cyvafen.pesa.main.financialServices.Savings.SavingsOptionFragment
import com.cyvafen.pesa.main.financialServices.Savings.SavingsTermsAndConditionFragment
import com.cyvafen.pesa.main.financialServices.virtualCard.VirtualCardCreateFragment
import com.cyvafen.pesa.main.financialServices.virtualCard.VirtualCardEnableDisableFragment
import com.cyvafen.pesa.main.financialServices.virtualCard.VirtualCardExistingFragment
import com.cyvafen.pesa.main.financialServices.virtualCard.VirtualCardChangeEmailOTP
import com.cyvafen.pesa.main.financialServices.virtualCard.VirtualCardFAQFragment
import com.cyvafen.pesa.main.financialServices.virtualCard.VirtualCardMainFragment
import com.cyvafen.pesa.main.financialServices.virtualCard.VirtualCardManageEmailOTP
import com.cyvafen.pesa.main.financialServices.virtualCard.VirtualCardMenuFragment
import com.cyvafen.pesa.main.financialServices.virtualCard.VirtualCardRenewFragment
import com.cyvafen.pesa.main.financialServices.virtualCard.VirtualCardSaveEmailOTP
import com.cyvafen.pesa.main.financialServices.virtualCard.VirtualCardTermsAndConditionFragment
import com.cyvafen.pesa.main.financialServices.virtualCard.VirtualCardTransactionsFragment
import com.cyvafen.pesa.tigoapp.TigoAppCustomerSupportFragment
import com.cyvafen.pesa.main.money.TigoMobileShop
import com.cyvafen.pesa.main.merchant.MerchantFragment
import com.cyvafen.pesa.main.merchant.MerchantListFragment
import com.cyvafen.pesa.main.merchant.MerchantQRDetailsFragment
import com.cyvafen.pesa.main.merchant.MerchantQRGenrator
import com.cyvafen.pesa.main.merchant.MerchantQRViewerFragment
import com.cyvafen.pesa.main.merchant.WakalaAgentListFragment
import com.cyvafen.pesa.main.merchant.userManagement.MerchantUserManagementFragment
import com.cyvafen.pesa.main.notifications.NotificationDetailsFragment
import com.cyvafen.pesa.main.notifications.NotificationFragment
import com.cyvafen.pesa.tigoapp.TransactionReverse.TransactionReverseDialog
import com.cyvafen.pesa.settings.NotificationSettingsFragment
import com.cyvafen.pesa.settings.SettingsFragment
import com.cyvafen.pesa.tigoapp.information.informationAboutAppFragment
import com.cyvafen.pesa.tigoapp.information.informationFragment
import com.cyvafen.pesa.tigoapp.personalinfo.PersonalInformationFragment
import com.cyvafen.pesa.support.CustomerSupportFragment
import com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseTransFragment
import com.cyvafen.pesa.tigoapp.TransactionReverse.ReverseInitiate.ReverseInitiateFragment
import com.cyvafen.pesa.tigoapp.TransactionApprove.ReverseTransApproveFragment
import com.cyvafen.pesa.tigoapp.eStatement.LastTransactions.LastTransFragment
import com.cyvafen.pesa.tigoapp.eStatement.eStatementFragment
import com.cyvafen.pesa.main.merchant.userManagement.MerchantAddUserFragment
import com.cyvafen.pesa.main.merchant.eStatement.MerchantEStatementFragment
import com.cyvafen.pesa.main.merchant.eStatement.MerchantLastTransFragment
import com.cyvafen.pesa.main.merchant.eStatement.MerchantEStatementPurchaseFragment
import com.cyvafen.pesa.main.financialServices.bankSettlementsLKS.BankSettlementsActivityLogFragment
import com.cyvafen.pesa.main.financialServices.bankSettlementsLKS.BankSettlementsChangeScheduleFragment
import com.cyvafen.pesa.main.financialServices.bankSettlementsLKS.BankSettlementsExistingFragment
import com.cyvafen.pesa.main.financialServices.bankSettlementsLKS.BankSettlementsFragment
import com.cyvafen.pesa.main.financialServices.bankSettlementsLKS.BankSettlementsRemoveScheduleFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.AutoSettlementMainFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.AutoSettlementTermsAndConditionFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.wallet.AutoSettlementLinkWalletFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.LinkedAccountsFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.ManageScheduleFragment
import com.cyvafen.pesa.main.merchant.autoSettlements.bank.AutoBankSettlementsFragment
import com.cyvafen.pesa.main.merchant.notificationManagement.MerchantAddNotificationFragment
import com.cyvafen.pesa.main.merchant.notificationManagement.MerchantNotificationManagementFragment
import com.cyvafen.pesa.main.merchant.notificationManagement.MerchantNotificationSummaryFragment
import com.cyvafen.pesa.main.money.TigoMobileShopSettingsFragment
import com.cyvafen.pesa.shop.HBB.HBBBuyForOthers
import com.cyvafen.pesa.shop.buybundleCarousel.BuyBundleCarouselFragment
import com.cyvafen.pesa.shop.HBB.HBBBalanceFragment
import com.cyvafen.pesa.shop.ShopBalanceFragment
import com.cyvafen.pesa.shop.buybundleNew.MoreFragment
import com.cyvafen.pesa.shop.buybundleNew.NewBuyBundleFragment
import com.cyvafen.pesa.shop.plandetail.PaybyTigoPesaFragment
import com.cyvafen.pesa.shop.plandetail.PlanDetailFragment

import java.util.Stack

import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.openTigoApp
import com.cyvafen.pesa.openTigoPesaApp
import com.cyvafen.pesa.openFacebookApp
import com.cyvafen.pesa.openChat
import com.cyvafen.pesa.openWeb
import com.cyvafen.pesa.openEmail
import com.cyvafen.pesa.openTwitterApp
import com.cyvafen.pesa.openInstagramApp
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.checkForZantelNumbers
import com.cyvafen.pesa.favorites.FavouritesFragment
import com.cyvafen.pesa.activitylog.ActivityLogFragment
import com.cyvafen.pesa.transfers.banktowallet.BankToWalletFragment
import com.cyvafen.pesa.transfers.cashout.CashOutFragment
import com.cyvafen.pesa.transfers.receipt.TransactionReceiptViewerFragment
import com.cyvafen.pesa.transfers.sendmoney.SendMoneyFragment
import com.cyvafen.pesa.transfers.topup.TopUpFragment
import com.cyvafen.pesa.transfers.topup.HBBTopUpFragment
import com.cyvafen.pesa.transfers.imt.IMTFragment
import com.cyvafen.pesa.main.giftBox.GiftBoxRedeemOfferFragment
import com.cyvafen.pesa.main.malipo.MalipoMenuFragment
import com.cyvafen.pesa.main.malipo.salaryAdvance.SalaryAdvanceConfirmationFragment // malipo
import com.cyvafen.pesa.main.malipo.salaryAdvance.SalaryAdvanceRequestFragment // malipo
import com.cyvafen.pesa.main.malipo.salaryAdvance.UpdateSalaryAdvanceRequestFragment // malipo
import com.cyvafen.pesa.main.malipo.corporateExpenseManagement.CorporateExpenseManagementFragment // malipo
import com.cyvafen.pesa.main.malipo.corporateExpenseManagement.CorporateExpenseStatusFragment // rewards
import com.cyvafen.pesa.main.tcra.DataUsageFragment
import com.cyvafen.pesa.main.tcra.ShareDataFragment
import com.cyvafen.pesa.main.tcra.ShareDataSummaryFragment
import com.cyvafen.pesa.main.tigoBoom.BoomIDFragment
import com.cyvafen.pesa.main.tigoBoom.DealsOfDayFragment
import com.cyvafen.pesa.main.tigoBoom.TigoBoomBuyBundleFragment
import com.cyvafen.pesa.main.tigoBoom.TigoBoomHomeFragment
import com.cyvafen.pesa.main.tigoBoom.TigoBoomWebViewFragment
import com.cyvafen.pesa.main.tigoBoom.deviceOffer.CheckPointsFragment
import com.cyvafen.pesa.main.tigoBoom.deviceOffer.DiscountFragment
import com.cyvafen.pesa.main.tigoBoom.deviceOffer.RedeemPointsFragment
import com.cyvafen.pesa.main.tigoBoom.education.EducationHomeFragment
import com.cyvafen.pesa.main.tigoBoom.gamingTrivia.GamingTriviaHomeFragment
import com.cyvafen.pesa.main.tigoBoom.gamingTrivia.TigoGamesFragment
import com.cyvafen.pesa.main.tigoBoom.lifeStyle.FashionFragment
import com.cyvafen.pesa.main.tigoBoom.lifeStyle.LifeStyleHomeFragment
import com.cyvafen.pesa.main.tigoBoom.lifeStyle.MusicFragment
import com.cyvafen.pesa.main.tigoBoom.lifeStyle.ReligionFragment
import com.cyvafen.pesa.main.tigoBoom.lifeStyle.SportsFragment

// Build flavour name; only a Zantel flavour takes the Zantel branches below.
private const val IS_ZANTEL_BUILD = "productionRevamp"
/**
 * Matched case-insensitively as a substring of IS_ZANTEL_BUILD. The value "productionRevamp" does
 * not contain "zantel", so every IS_ZANTEL_BUILD.contains(ZANTEL, true) test here is false:
 * goToRoot's early return, the buyBundle call in the shop buy-bundle branch, and the Zantel sides
 * of the tigo-shop and shop-settings branches in goTo are not taken.
 */
private const val ZANTEL = "zantel"
// The code names no address for the value-added-services page (see README): a blank page.
private const val VAS_WEB_URL = "about:blank"

/**
 * Each entry in the screens table is built at construction from the given context's string
 * resources, so that context must be able to resolve them when the object is created. Because `a
 * to b to c` pairs from the left, each literal is ((name resource, factory), tab), and the map
 * call turns it into Triple(resolved name, factory, tab). The fragmentManager runs every
 * transaction. The context also serves the fromServices reads and the inMainActivity calls in
 * goTo.
 */
class Navigator(
        private val fragmentManager: FragmentManager,
        private val context: Context
): MainNavigator {

    /**
     * Tab identifiers: 0 for the money tab and 1 for the self-care tab. They are the only keys of
     * stacks, so requireInLegalRange accepts exactly these two values. getRootViewFor and
     * getContainerIdFor map each one to its root fragment and its container view id.
     */
    companion object {
        val MONEY_TAB = 0
        val SELFCARE_TAB = 1
    }

    /**
     * Presenter-layer logging tag. Each method narrows it with method(name) before passing it to
     * logDebug or logError, so every log line carries the method it came from.
     */
    private val tag = Tag(Layer.PRESENTER, this)

    /**
     * The tab whose stack goBack, refreshCurrentTab, currentFragment and onLeaveTab act on; it
     * starts at MONEY_TAB. setCurrentStack range-checks a value before storing it, while assigning
     * this public property directly stores whatever Int is given.
     */
    var currentTab = MONEY_TAB

    /**
     * One Stack per tab, keyed by tab id. The top entry is the fragment last shown in that tab's
     * container. Lower entries are kept as instances so that goBack can show the same object again
     * instead of building a new one. Both stacks start empty and get their first entry from
     * whatever goToScreen pushes first, such as the root that goToRoot adds to an empty stack.
     */
    private val stacks = mapOf(
            MONEY_TAB to Stack<RxFragment<*,*>>(),
            SELFCARE_TAB to Stack<RxFragment<*,*>>()
    )

    // Screen name, fragment factory and the tab the screen opens on.
    private val screens = listOf(
            R.string.api_name_activity_log to { RxFragment.getInstance(ActivityLogFragment()) } to SELFCARE_TAB,
            R.string.api_name_activity_log to { RxFragment.getInstance(TigoAppSelfCareFragment()) } to SELFCARE_TAB,
            R.string.tigo_api_name_activity_log to { RxFragment.getInstance(TigoAppSelfCareFragment()) } to SELFCARE_TAB,
            R.string.api_name_all_banner to {RxFragment.getInstance(AllBannerFragment())} to MONEY_TAB,
            R.string.api_name_bill_pay to { RxFragment.getInstance(BillPayFragment()) } to MONEY_TAB,
            R.string.api_name_government_pay to { RxFragment.getInstance(EGovernmentManualPayment()) } to MONEY_TAB,
            R.string.api_name_govement_qr_code to { RxFragment.getInstance(BillPayGovermentPayment()) } to MONEY_TAB,
            R.string.api_name_govement_qr_code_manual to { RxFragment.getInstance(BillPayGovermentManualPayment()) } to MONEY_TAB,
            R.string.api_name_dstv_packs_summary to { RxFragment.getInstance(DSTVSummaryFragment()) } to MONEY_TAB,
            R.string.api_name_dstv_packs to { RxFragment.getInstance(DSTVFragment()) } to MONEY_TAB,
            R.string.api_name_lukutoken to { RxFragment.getInstance(TigoSelfcareLukuFragment() )} to SELFCARE_TAB,
            R.string.api_name_tigoapp_customer_support to { RxFragment.getInstance(TigoAppCustomerSupportFragment()) } to SELFCARE_TAB,
            R.string.api_name_send_money to { RxFragment.getInstance(SendMoneyFragment()) } to MONEY_TAB,
            R.string.api_name_cash_out to { RxFragment.getInstance(CashOutFragment()) } to MONEY_TAB,
            R.string.api_name_top_up to { RxFragment.getInstance(TopUpFragment()) } to MONEY_TAB,
            R.string.api_name_top_up_hbb to { RxFragment.getInstance(HBBTopUpFragment()) } to MONEY_TAB,
            R.string.api_name_shop_top_up to { RxFragment.getInstance(TopUpFragment()) } to MONEY_TAB,
            R.string.api_name_international_remittance to { RxFragment.getInstance(IMTFragment()) } to MONEY_TAB,
            R.string.api_name_bank_to_wallet to { RxFragment.getInstance(BankToWalletFragment()) } to MONEY_TAB,
            R.string.api_name_qr_payment to { RxFragment.getInstance(PayWithCodeFragment()) } to MONEY_TAB,
            R.string.api_name_transfer_to_bank to { RxFragment.getInstance(BankTransferFragment()) } to MONEY_TAB,
            R.string.api_name_banking to { RxFragment.getInstance(BankingFragment()) } to MONEY_TAB,
            R.string.api_name_list_favourites to { RxFragment.getInstance(FavouritesFragment()) } to MONEY_TAB,
            R.string.api_name_receipt_viewer to {RxFragment.getInstance(TransactionReceiptViewerFragment())} to MONEY_TAB,
            R.string.api_name_merchant_onboarding to { RxFragment.getInstance(MerchantFragment()) } to MONEY_TAB,
            R.string.api_name_merchant_qr_details to { RxFragment.getInstance(MerchantQRDetailsFragment()) } to MONEY_TAB,
            R.string.api_name_genarate_qr to { RxFragment.getInstance(MerchantQRGenrator()) } to MONEY_TAB,
            R.string.api_name_merchant_user_management to { RxFragment.getInstance(MerchantUserManagementFragment())} to MONEY_TAB,
            R.string.api_name_merchant_add_user to { RxFragment.getInstance(MerchantAddUserFragment())} to MONEY_TAB,
            R.string.api_name_merchant_merchant_notification_management to { RxFragment.getInstance(MerchantNotificationManagementFragment())} to MONEY_TAB,
            R.string.api_name_auto_settle_main to {RxFragment.getInstance(AutoSettlementMainFragment())} to MONEY_TAB,
            R.string.api_name_auto_settle_terms to {RxFragment.getInstance(AutoSettlementTermsAndConditionFragment())} to MONEY_TAB,
            R.string.api_name_auto_settle_manage_schedule to {RxFragment.getInstance(ManageScheduleFragment())} to MONEY_TAB,
            R.string.api_name_auto_settle_linked_accounts to {RxFragment.getInstance(LinkedAccountsFragment())} to MONEY_TAB,
            R.string.api_name_auto_settle_link_wallet to {RxFragment.getInstance(AutoSettlementLinkWalletFragment())} to MONEY_TAB,
            R.string.api_name_auto_settle_link_bank_account to {RxFragment.getInstance(AutoBankSettlementsFragment())} to MONEY_TAB,
            R.string.api_name_merchant_bank_settlements to { RxFragment.getInstance(BankSettlementsFragment())} to MONEY_TAB,
            R.string.api_name_merchant_bank_existing_settlements to { RxFragment.getInstance(BankSettlementsExistingFragment())} to MONEY_TAB,
            R.string.api_name_merchant_bank_settlements_remove to { RxFragment.getInstance(BankSettlementsRemoveScheduleFragment())} to MONEY_TAB,
            R.string.api_name_merchant_bank_settlements_transaction_history to { RxFragment.getInstance(BankSettlementsActivityLogFragment())} to MONEY_TAB,
            R.string.api_name_merchant_bank_settlements_change_schedule to { RxFragment.getInstance(BankSettlementsChangeScheduleFragment())} to MONEY_TAB,
            R.string.api_name_merchant_merchant_add_notification_management to { RxFragment.getInstance(MerchantAddNotificationFragment())} to MONEY_TAB,
            R.string.api_name_merchant_summary_notification_management to { RxFragment.getInstance(MerchantNotificationSummaryFragment())} to MONEY_TAB,
            R.string.api_name_merchant_e_statement to { RxFragment.getInstance(MerchantEStatementFragment())} to MONEY_TAB,
            R.string.api_name_merchant_e_statement_last_five_transaction to { RxFragment.getInstance(MerchantLastTransFragment())} to MONEY_TAB,
            R.string.api_name_merchant_e_statement_purchase_transaction to { RxFragment.getInstance(MerchantEStatementPurchaseFragment())} to MONEY_TAB,
            R.string.api_name_merchant_qr_viewer to {RxFragment.getInstance(MerchantQRViewerFragment())} to MONEY_TAB,
            R.string.api_name_wakala_list_fragment to { RxFragment.getInstance(WakalaAgentListFragment())} to MONEY_TAB,
            R.string.api_name_merchant_list_fragment to { RxFragment.getInstance(MerchantListFragment())} to MONEY_TAB,
            R.string.api_name_merchant_activity_log to { RxFragment.getInstance(ActivityLogFragment()) } to MONEY_TAB,
            R.string.api_name_settings to { RxFragment.getInstance(SettingsFragment()) } to SELFCARE_TAB,
            R.string.api_name_personalinformationitem to { RxFragment.getInstance(PersonalInformationFragment()) } to SELFCARE_TAB,
            R.string.api_name_tigo_information to { RxFragment.getInstance(informationFragment()) } to SELFCARE_TAB,
            R.string.api_name_tigo_about_the_app to { RxFragment.getInstance(informationAboutAppFragment()) } to SELFCARE_TAB,
            R.string.api_name_notification to { RxFragment.getInstance(NotificationFragment()) } to MONEY_TAB,
            R.string.api_name_gift_box_redeem_offer to {RxFragment.getInstance(GiftBoxRedeemOfferFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_fashion to {RxFragment.getInstance(FashionFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_discount to {RxFragment.getInstance(DiscountFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_redeem_point to {RxFragment.getInstance(RedeemPointsFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_check_point to {RxFragment.getInstance(CheckPointsFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_life_style_home to {RxFragment.getInstance(LifeStyleHomeFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_life_style_music to {RxFragment.getInstance(MusicFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_gaming_trivia to {RxFragment.getInstance(GamingTriviaHomeFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_education to {RxFragment.getInstance(EducationHomeFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_tigo_games to {RxFragment.getInstance(TigoGamesFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_life_style_sports to {RxFragment.getInstance(SportsFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_life_style_religion to {RxFragment.getInstance(ReligionFragment())} to MONEY_TAB,
            R.string.api_name_malipo_fragment to {RxFragment.getInstance(MalipoMenuFragment())} to MONEY_TAB,
            R.string.api_name_salary_advance_request to {RxFragment.getInstance(SalaryAdvanceRequestFragment())} to MONEY_TAB, // malipo
            R.string.api_name_salary_advance_request_confirmation to {RxFragment.getInstance(SalaryAdvanceConfirmationFragment())} to MONEY_TAB, // malipo
            R.string.api_name_update_salary_advance_request to {RxFragment.getInstance(UpdateSalaryAdvanceRequestFragment())} to MONEY_TAB, // malipo
            R.string.api_name_corporate_expense to {RxFragment.getInstance(CorporateExpenseManagementFragment())} to MONEY_TAB, // malipo
            R.string.api_name_corporate_expense_status to {RxFragment.getInstance(CorporateExpenseStatusFragment())} to MONEY_TAB, // rewards
            R.string.api_name_tigo_boom_home to {RxFragment.getInstance(TigoBoomHomeFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_id to {RxFragment.getInstance(BoomIDFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_buy_bundle to {RxFragment.getInstance(TigoBoomBuyBundleFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_deal_of_day to {RxFragment.getInstance(DealsOfDayFragment())} to MONEY_TAB,
            R.string.api_name_tigo_boom_web_view to {RxFragment.getInstance(TigoBoomWebViewFragment())} to MONEY_TAB,
            R.string.api_name_tcra_data_usage to { RxFragment.getInstance(DataUsageFragment())} to SELFCARE_TAB,
            R.string.api_name_tcra_data_usage_money_tab to { RxFragment.getInstance(DataUsageFragment())} to MONEY_TAB,
            R.string.api_name_tcra_share_data to { RxFragment.getInstance(ShareDataFragment())} to SELFCARE_TAB,
            R.string.api_name_tcra_share_data_money_tab to { RxFragment.getInstance(ShareDataFragment())} to MONEY_TAB,
            R.string.api_name_tcra_share_data_summary to { RxFragment.getInstance(ShareDataSummaryFragment())} to SELFCARE_TAB,
            R.string.api_name_tcra_share_data_summary_money_tab to { RxFragment.getInstance(ShareDataSummaryFragment())} to MONEY_TAB,
            R.string.api_name_notification_details to { RxFragment.getInstance(NotificationDetailsFragment()) } to MONEY_TAB,
            R.string.api_name_self_care_notification_settings to { RxFragment.getInstance(NotificationSettingsFragment()) } to SELFCARE_TAB,
            R.string.api_name_my_registration_details to {RxFragment.getInstance(PersonalInformationFragment())} to SELFCARE_TAB,
            R.string.api_name_tigoapp_e_statement to { RxFragment.getInstance(eStatementFragment()) } to SELFCARE_TAB,
            R.string.api_name_tigoapp_e_statement_last_five_transactiondetails to { RxFragment.getInstance(LastTransFragment()) } to SELFCARE_TAB,
            R.string.api_name_contact to { RxFragment.getInstance(CustomerSupportFragment()) } to SELFCARE_TAB,
            R.string.api_name_tigoapp_transaction_reverse to { RxFragment.getInstance(ReverseTransFragment()) } to SELFCARE_TAB,
            R.string.api_name_tigoapp_transaction_reverse_initiated to { RxFragment.getInstance(ReverseInitiateFragment()) } to SELFCARE_TAB,
            R.string.api_name_tigoapp_transaction_reverse_approve to { RxFragment.getInstance(ReverseTransApproveFragment()) } to SELFCARE_TAB,
            R.string.api_name_tigoMobileItem to { RxFragment.getInstance(SelfCareFragment()) } to SELFCARE_TAB,
            R.string.api_name_reset_pin to {RxFragment.getInstance(ResetPINFragment())} to SELFCARE_TAB,
            R.string.api_name_biometric_authentication to {RxFragment.getInstance(BiometricAuthenticationFragment())} to SELFCARE_TAB,
            R.string.api_name_tariff_pdf_viwer to {RxFragment.getInstance(TariffViewerFragment())} to SELFCARE_TAB,
            R.string.api_name_tigoapp_transaction_approve_initiated to { RxFragment.getInstance(ApproveInitiateFragment()) } to SELFCARE_TAB,
            R.string.api_name_tigoapp_e_statement_details to { RxFragment.getInstance(eStatementPurchaseFragment()) } to SELFCARE_TAB,
            R.string.api_name_add_modify_email to { RxFragment.getInstance(AddModifyEmailFragment()) } to SELFCARE_TAB,
            R.string.api_name_list_msisdn to { RxFragment.getInstance(ListOfMSISDNFragment()) } to SELFCARE_TAB,
            R.string.api_name_ticketing_category_list to {RxFragment.getInstance(TicketingCategoryListFragment())} to MONEY_TAB,
            R.string.api_name_ticketing_home to {RxFragment.getInstance(TicketingHomeFragment())} to MONEY_TAB,
            R.string.api_name_enter_ticketing_details to {RxFragment.getInstance(EnterTicketingDetailsFragment())} to MONEY_TAB,
            R.string.api_name_ticketing_confirmation to {RxFragment.getInstance(TicketingConfirmationFragment())} to MONEY_TAB,
            R.string.api_name_ticketing_my_activities to {RxFragment.getInstance(TicketingMyActivitiesFragment())} to MONEY_TAB,
            R.string.api_name_ticketing_verify_ticket to {RxFragment.getInstance(TicketingVerifyTicketFragment())} to MONEY_TAB,
            R.string.api_name_ticketing_dynamic_static to {RxFragment.getInstance(TicketingDynamicStaticFragment())} to MONEY_TAB,
            R.string.api_name_ticketing_db_lookup to {RxFragment.getInstance(TicketingDbLookupFragment())} to MONEY_TAB,
            R.string.api_name_ticketing_entry to {RxFragment.getInstance(TicketingEntryFragment())} to MONEY_TAB,
            R.string.api_name_ticketing_event_list to {RxFragment.getInstance(TicketingEventListFragment())} to MONEY_TAB,
            R.string.api_name_ticketing_multiple_ticket_list to {RxFragment.getInstance(TicketingMultipleTicketList())} to MONEY_TAB,
            R.string.api_name_ticketing_file_upload to {RxFragment.getInstance(TicketingFileUploadFragment())} to MONEY_TAB,
            R.string.api_name_ticketing_view_my_tickets to {RxFragment.getInstance(TicketingViewMyTicketFragment())} to MONEY_TAB,
            R.string.api_name_ticketing_ticket_details_with_QR to {RxFragment.getInstance(TicketingQRWithTicketDetailsFragment())} to MONEY_TAB,
            R.string.api_name_ticketing_file_upload_list to {RxFragment.getInstance(TicketingFileUploadListFragment())} to MONEY_TAB,
            R.string.api_name_financial_service to { RxFragment.getInstance(FinancialFragment()) } to MONEY_TAB,
            R.string.api_name_savings to {RxFragment.getInstance(SavingsFragment())} to MONEY_TAB,
            R.string.api_name_savings_option to {RxFragment.getInstance(SavingsOptionFragment())} to MONEY_TAB,
            R.string.api_name_savings_amount to {RxFragment.getInstance(SavingsAmountFragment())} to MONEY_TAB,
            R.string.api_name_savings_amount_summary to {RxFragment.getInstance(SavingsAmountSummaryFragment())} to MONEY_TAB,
            R.string.api_name_savings_terms_conditions to {RxFragment.getInstance(SavingsTermsAndConditionFragment())} to MONEY_TAB,
            R.string.api_name_savings_terms_conditions to {RxFragment.getInstance(SavingsTermsAndConditionFragment())} to MONEY_TAB,
            R.string.api_name_plan_details to { RxFragment.getInstance(PlanDetailFragment())} to MONEY_TAB,
            R.string.api_name_plan_Payby_TigoPesa to{RxFragment.getInstance(PaybyTigoPesaFragment()) } to MONEY_TAB,
            R.string.api_name_shop_balance_page to { RxFragment.getInstance(ShopBalanceFragment()) } to MONEY_TAB,
            R.string.api_name_shop_buy_bundle to { RxFragment.getInstance(NewBuyBundleFragment()) } to MONEY_TAB,
            R.string.api_name_plan_details_with_contact to { RxFragment.getInstance(PlanDetailWithContactScreen())} to MONEY_TAB,
            R.string.api_name_more to { RxFragment.getInstance(MoreFragment())} to MONEY_TAB,
            R.string.api_name_shop_buy_bundle_self_care to { RxFragment.getInstance(NewBuyBundleFragment()) } to SELFCARE_TAB,
            R.string.api_name_plan_details_with_contact_self_care to { RxFragment.getInstance(PlanDetailWithContactScreen())} to SELFCARE_TAB,
            R.string.api_name_plan_Payby_TigoPesa_self_care to {RxFragment.getInstance(PaybyTigoPesaFragment()) } to SELFCARE_TAB,
            R.string.api_name_tigo_shop_self_care_settings_services to {RxFragment.getInstance(TigoMobileShopSettingsFragment())} to MONEY_TAB,
            R.string.api_name_tigo_mobile_shop to { RxFragment.getInstance(TigoMobileShop()) } to MONEY_TAB,
            R.string.api_name_hbb to { RxFragment.getInstance(HBBBalanceFragment()) } to MONEY_TAB,
            R.string.api_name_shop_hbb_buy_for_others to { RxFragment.getInstance(HBBBuyForOthers()) } to MONEY_TAB,
            R.string.api_name_shop_hbb_buy_bundle_carousel to { RxFragment.getInstance(BuyBundleCarouselFragment()) } to MONEY_TAB,
            R.string.api_name_tigoapp_customer_support to { RxFragment.getInstance(TigoAppCustomerSupportFragment()) } to SELFCARE_TAB,
            R.string.api_name_financial_services to { RxFragment.getInstance(FianancialFragment()) } to MONEY_TAB,
            R.string.api_name_ipo_details to { RxFragment.getInstance(TigoIPOFragment()) } to MONEY_TAB,
            R.string.api_name_ipo_info to { RxFragment.getInstance(TigoIPOInfoFragment()) } to MONEY_TAB,
            R.string.api_name_kyc_details to { RxFragment.getInstance(TigoIPOKYCFragment()) } to MONEY_TAB,
            R.string.api_name_get_quote to { RxFragment.getInstance(TigoIPOQuoteInfoFragment()) } to MONEY_TAB,
            R.string.api_name_ipo_quote to { RxFragment.getInstance(TigoIPOQuoteInfoFragment()) } to MONEY_TAB,
            R.string.api_name_ipo_place_order to { RxFragment.getInstance(TigoIPOPlaceOrderFragment()) } to MONEY_TAB,
            R.string.api_name_ipo_confirm_order to { RxFragment.getInstance(PaybyTigoPesaIPOFragment()) } to MONEY_TAB,
            R.string.api_name_ipo_order_status to { RxFragment.getInstance(TigoIPOCheckStatusFragment()) } to MONEY_TAB,
            R.string.api_name_ccd_details to { RxFragment.getInstance(TigoCCDAccountFragment()) } to MONEY_TAB,
            R.string.api_name_get_allocation to { RxFragment.getInstance(TigoIPOCheckAllicationFragment()) } to MONEY_TAB,
            R.string.api_name_share_allocation to { RxFragment.getInstance(TigoIPOsharecertificateFragment()) } to MONEY_TAB,
            R.string.api_name_get_refund to { RxFragment.getInstance(TigoIPOCheckrefundFragment()) } to MONEY_TAB,
            R.string.api_name_confirm_refund to { RxFragment.getInstance(PaybyTigoPesaIPORefundFragment()) } to MONEY_TAB,
            R.string.api_name_loan_services to { RxFragment.getInstance(LoanServicesFragment()) } to MONEY_TAB,
            R.string.api_name_jumo_home to { RxFragment.getInstance(JumoWebviewFragment()) } to MONEY_TAB,
            R.string.api_name_loan_bustisha to {RxFragment.getInstance(AzaniaBankFragment())} to MONEY_TAB,
            R.string.api_name_loan_bustisha_tc to {RxFragment.getInstance(BustishaTermsAndConditionFragment())} to MONEY_TAB,
            R.string.api_name_nivushe_home to {RxFragment.getInstance(NivusheFragment())} to MONEY_TAB,
            R.string.api_name_nivushe_terms_conditions to {RxFragment.getInstance(NivusheTermsAndConditionFragment())} to MONEY_TAB,
            R.string.api_name_nivushe_faq to {RxFragment.getInstance(NivusheFAQFragment())} to MONEY_TAB,
            R.string.api_name_lend_me_service_main to {RxFragment.getInstance(LendMeServiceFragment())} to MONEY_TAB,
            R.string.api_name_lend_me_service_main_new to {RxFragment.getInstance(LendMeServiceNewFragment())} to MONEY_TAB,
            R.string.api_name_lend_me_service_summary_new to {RxFragment.getInstance(LendMeSummaryFragment())} to MONEY_TAB,
            R.string.api_name_device_loan_repayment_fragment to { RxFragment.getInstance(DeviceLoanRepaymentDetailFragment()) } to MONEY_TAB,
            R.string.api_name_atm_cash_out_fragment to { RxFragment.getInstance(AtmCashOutFragment()) } to MONEY_TAB,
            R.string.api_name_insurance to { RxFragment.getInstance(InsuranceHomeFragment()) } to MONEY_TAB,
            R.string.api_name_motor_insurance_select_insurer to { RxFragment.getInstance(MotorInsurerSelectionFragment()) } to MONEY_TAB,
            R.string.api_name_motor_insurance to { RxFragment.getInstance(MotorInsuranceHomeFragment()) } to MONEY_TAB,
            R.string.api_name_motor_vehicle_registration to { RxFragment.getInstance(MotorInsuranceRegisterFragment()) } to MONEY_TAB,
            R.string.api_name_motor_vehicle_terms_conditions to {RxFragment.getInstance(MotorInsuranceTermsAndConditionFragment())} to MONEY_TAB,
            R.string.api_name_motor_vehicle_3rd_party_purchase to {RxFragment.getInstance(MotorInsurancePurchaseFragment())} to MONEY_TAB,
            R.string.api_name_motor_vehicle_get_quote to {RxFragment.getInstance(MotorInsuranceGetQuoteFragment())} to MONEY_TAB,
            R.string.api_name_motor_insurance_receipt to {RxFragment.getInstance(MotorInsuranceReceiptViewerFragment())} to MONEY_TAB,
            R.string.api_name_agency_banking_home to {RxFragment.getInstance(AgencyBankingHome())} to MONEY_TAB,
            R.string.api_name_agency_banking_deposit_home to {RxFragment.getInstance(AgencyBankingDepositHome())} to MONEY_TAB,
            R.string.api_name_virtual_card_menu to { RxFragment.getInstance(VirtualCardMenuFragment())} to MONEY_TAB,
            R.string.api_name_virtual_card_main to { RxFragment.getInstance(VirtualCardMainFragment())} to MONEY_TAB,
            R.string.api_name_virtual_card_create to { RxFragment.getInstance(VirtualCardCreateFragment())} to MONEY_TAB,
            R.string.api_name_virtual_card_existing to { RxFragment.getInstance(VirtualCardExistingFragment())} to MONEY_TAB,
            R.string.api_name_virtual_card_enable_disable to { RxFragment.getInstance(VirtualCardEnableDisableFragment())} to MONEY_TAB,
            R.string.api_name_virtual_card_renew to { RxFragment.getInstance(VirtualCardRenewFragment())} to MONEY_TAB,
            R.string.api_name_virtual_card_terms_conditions to { RxFragment.getInstance(VirtualCardTermsAndConditionFragment())} to MONEY_TAB,
            R.string.api_name_virtual_card_transaction_list to { RxFragment.getInstance(VirtualCardTransactionsFragment())} to MONEY_TAB,
            R.string.api_name_virtual_card_faq to { RxFragment.getInstance(VirtualCardFAQFragment())} to MONEY_TAB,
            R.string.api_name_virtual_card_manage_email_otp to { RxFragment.getInstance(VirtualCardManageEmailOTP())} to SELFCARE_TAB,
            R.string.api_name_virtual_card_change_email_otp to { RxFragment.getInstance(VirtualCardChangeEmailOTP())} to SELFCARE_TAB,
            R.string.api_name_virtual_card_save_email_otp to { RxFragment.getInstance(VirtualCardSaveEmailOTP())} to SELFCARE_TAB,
            R.string.api_name_visa_card_main to {RxFragment.getInstance(VisaCardMainFragment())} to MONEY_TAB,
            R.string.api_name_visa_card to {RxFragment.getInstance(LinkVisaCardFragment())} to MONEY_TAB,
            R.string.api_name_visa_select_card_for_transfer_funds to {RxFragment.getInstance(TransferFundCardListFragment())} to MONEY_TAB,
            R.string.api_name_super_agent to { RxFragment.getInstance(SuperAgentFragment())} to MONEY_TAB,
            R.string.api_name_mfs_add_user to { RxFragment.getInstance(MFSAgentAddUserFragment())} to MONEY_TAB,
            R.string.api_name_super_agent_wakala_management to { RxFragment.getInstance(WakalaManagementFragment())} to MONEY_TAB,
            R.string.api_name_super_agent_add_wakala to { RxFragment.getInstance(AddMFSAgentDetailsFragment())} to MONEY_TAB,
            R.string.api_name_visa_card_transfer_funds to {RxFragment.getInstance(TransferFundsFragment())} to MONEY_TAB,
            R.string.api_name_visa_card_card_settings to {RxFragment.getInstance(CardSettingsFragment())} to MONEY_TAB,
            R.string.api_name_tigo_staff to {RxFragment.getInstance(TigoStaffFragment())} to MONEY_TAB,
            R.string.api_name_tigo_staff_benefits to {RxFragment.getInstance(StaffBenefitsFragment())} to MONEY_TAB,
            R.string.api_name_tigo_staff_pesa_benefits to {RxFragment.getInstance(TigoPesaBenefitsFragment())} to MONEY_TAB,
            R.string.api_name_tigo_staff_add_friend to {RxFragment.getInstance(AddDependentScreen())} to MONEY_TAB,
            R.string.api_name_tigo_staff_manage_friend to {RxFragment.getInstance(ManageFriendFragment())} to MONEY_TAB,
            R.string.api_name_tigoapp_customer_support to { RxFragment.getInstance(TigoAppCustomerSupportFragment()) } to SELFCARE_TAB,
            R.string.api_name_tigo_mobile_shop to { RxFragment.getInstance(TigoMobileShop()) } to MONEY_TAB,
            R.string.api_name_tigoapp_customer_support to { RxFragment.getInstance(TigoAppCustomerSupportFragment()) } to SELFCARE_TAB,
    ).map { Triple(context.getString(it.first.first), it.first.second, it.second) }.toList()

    /**
     * Changes only which stack the navigator works on; nothing is shown or committed here. A
     * request for the tab that is already current returns before logging. Otherwise the value is
     * checked before it is assigned. For an identifier such as 2, requireInLegalRange logs and
     * throws IllegalStateException, and currentTab keeps its old value.
     */
    override fun setCurrentStack(tabIdentifier: Int) {
        if (tabIdentifier == currentTab) return
        logDebug(tag.method("setCurrentStack")) { "Changing stack from $currentTab to $tabIdentifier." }
        currentTab = requireInLegalRange(tabIdentifier, "setCurrentStack")
    }

    /**
     * Returns true when the back press was consumed and false when the caller should handle it,
     * which the debug text describes as quitting the app or not handling the event. With exactly
     * one screen left nothing is popped and false is returned. Worked: stack [Money, SendMoney],
     * and SendMoney's onBackPressed returns false: SendMoney is popped, Money is shown again, and
     * the method returns true.
     */
    override fun goBack(): Boolean {
        val tag = tag.method("goBack")
        logDebug(tag) { "About to go back on tab $currentTab. Stack before: ${stacks[currentTab]}" }
        // The !! relies on currentTab being one of the two stack keys. The method also expects at
        // least one entry. On an empty stack the size is 0, so the one-screen check is skipped and
        // lastElement() throws NoSuchElementException.
        val stack = stacks[currentTab]!!
        if (stack.size == 1) {
            logDebug(tag) {
                "There is only one screen in the stack. I won't go back. " +
                "Deciding if we'd like to quit the app or stop handling the event instead."
            }
            return false
        }
        // The top fragment sees the press first. A true result means it consumed the press, so the
        // stack and the visible fragment stay as they are and true is still returned. Only a false
        // result pops it.
        if (!stack.lastElement().onBackPressed()) {
            stack.pop()
            // addToStack is false because the new top is already in the stack. goToScreen replaces
            // the container with that earlier instance, and the transaction removes the popped
            // fragment from the container.
            goToScreen(currentTab, stack.lastElement(), false)
        }
        logDebug(tag) { "Go back on tab $currentTab finished. Stack after: ${stacks[currentTab]}" }
        return true
    }

    /**
     * Resets a tab to its starting screen. When the IS_QR_UPDATE_ACTIVE read is true, the tab gets
     * a buy-bundle screen instead. The ENABLE_NEW_BUY_BUNDLE read picks one of two branches, and
     * each picks BuyBundleCarouselFragment when ENABLE_NEW_NETWORK_OFFER is true and
     * NewBuyBundleFragment otherwise, so the screen depends only on the network-offer read. When
     * the QR read is false, the tab's stack is cut back to its root.
     */
    override fun goToRoot(tabIdentifier: Int) {
        val tag = tag.method("goToRoot")
        logDebug(tag) { "About to go to root of tab $tabIdentifier." }
        if (context.fromServices<Boolean>(Services.IS_QR_UPDATE_ACTIVE)) {
            // This is a case-insensitive substring test on the build constant. With
            // "productionRevamp" it is false, so the flag-driven choice below always runs.
            if (IS_ZANTEL_BUILD.contains(ZANTEL, true)) return
            if (context.fromServices(Services.ENABLE_NEW_BUY_BUNDLE)) {
                if (context.fromServices(Services.ENABLE_NEW_NETWORK_OFFER)) {
                    // These fragments are built directly, not through RxFragment.getInstance as in
                    // the screens table. clearStack true trims the stack to its bottom entry
                    // before the push. Worked: [Money, A, B] with the network-offer read true
                    // gives [Money], then [Money, Carousel]. The tab id is not range-checked on
                    // this path: stacks[...]?.run skips an unknown id, and getContainerIdFor then
                    // throws.
                    goToScreen(tabIdentifier, BuyBundleCarouselFragment(), true, true)
                } else {
                    goToScreen(tabIdentifier, NewBuyBundleFragment(), true, true)
                }
            } else {
                if (context.fromServices(Services.ENABLE_NEW_NETWORK_OFFER)) {
                    goToScreen(tabIdentifier, BuyBundleCarouselFragment(), true, true)
                } else {
                    goToScreen(tabIdentifier, NewBuyBundleFragment(), true, true)
                }
            }
        } else {
            // On this path the range check comes first, so an id other than 0 or 1 throws
            // IllegalStateException before any stack is touched.
            val stack = stacks[requireInLegalRange(tabIdentifier, "goToRoot")]!!
            if (stack.isEmpty()) {
                logDebug(tag) { "Stack is empty. Nothing to drop, I'll just go to the root stack." }
                // The stack is empty, so goToScreen's default addToStack true pushes a new root.
                // Afterwards the stack is [root], and that entry is what later resets keep.
                goToScreen(tabIdentifier, getRootViewFor(tabIdentifier))
            } else {
                logDebug(tag) { "Trying to remove all elements from the stack except first." }
                // drop(1) copies every entry above the bottom one, and removeAll removes each
                // stack element equal to one of them. Worked: [Money, SendMoney, Receipt] gives
                // drop(1) = [SendMoney, Receipt], which leaves [Money]. Fragments compare by
                // instance, so the bottom entry stays unless the same instance also sits higher
                // up.
                stack.removeAll(stack.drop(1))
                // addToStack is false because the bottom entry is already there, so the stack
                // stays at size one while a newly built root replaces the tab's container.
                goToScreen(tabIdentifier, getRootViewFor(tabIdentifier), false)
            }
            logDebug(tag) { "Go to root finished. Stack after: $stack" }
        }
    }

    /**
     * Main entry point. The when below tests its conditions in order and runs only the first one
     * that matches. A name whose branch also needs a null payload therefore falls through to later
     * branches, usually the else, when a payload is given. Dialog, external-app, call and
     * activity-action names never touch the stacks. Names with no branch of their own go to
     * initiateAndGoToScreen, which throws IllegalStateException if the screens table lacks them.
     * clearStack reaches goToScreen only for names that open a stack screen.
     */
    override fun goTo(apiResponseName: String, payload: Any?, clearStack: Boolean) {
        logDebug(tag.method("goTo")) { "About to go to '$apiResponseName' screen." }
        // Inside with(context), the unqualified getString and fromServices calls use the
        // Navigator's context as receiver. The explicit context. calls inside refer to the same
        // object.
        with(context) {
            if (!apiResponseName.contains("_view")) {
                fromServices<Boolean>(Services.IS_QR_UPDATE_ACTIVE)
            }
            when {
                ((apiResponseName == getString(R.string.api_name_shop_device_shops)
                        || apiResponseName == getString(R.string.api_name_shop_entertainment)
                        || apiResponseName == getString(R.string.api_name_shop_customer_care)
                        || apiResponseName == getString(R.string.api_name_shop_favourites)
                        || apiResponseName == getString(R.string.api_name_loans)
                        || apiResponseName == getString(R.string.api_name_tigo_boom_device_offer)
                        || apiResponseName == getString(R.string.api_name_coming_soon))) ->
                    inMainActivity { dialogScreen(getString(R.string.no_offers_title), getString(R.string.comming_soon_message), getString(R.string.title_ok)) }
                // The three balance checks, like the coming-soon names matched just above, run as
                // actions on the main activity. They push nothing and leave both stacks and
                // currentTab unchanged, and payload and clearStack are ignored.
                apiResponseName == getString(R.string.api_name_check_balance) ->
                    inMainActivity { checkBalance() }
                apiResponseName == getString(R.string.api_name_check_balance_kibubu) ->
                    inMainActivity { kibubuCheckBalance() }
                apiResponseName == getString(R.string.api_name_check_balance_gift_box) ->
                    inMainActivity { giftBoxCheckBalance() }
                // These names hand control to another app or channel through the Context helpers.
                // Nothing is pushed, no transaction is committed, and clearStack has no effect.
                apiResponseName == getString(R.string.api_name_mobile_app) -> context.openTigoApp()
                apiResponseName == getString(R.string.api_name_pesa_mobile_app) -> context.openTigoPesaApp()
                apiResponseName == getString(R.string.api_name_tigoapp_facebook) -> context.openFacebookApp()
                apiResponseName == getString(R.string.api_name_tigoapp_chat) -> context.openChat()
                // Kotlin's Any?.toString() returns the text "null" for a null receiver. openWeb
                // therefore always gets a non-null string, and a missing payload arrives as "null"
                // rather than as an empty value.
                apiResponseName == getString(R.string.api_name_web) -> context.openWeb(payload.toString())
                apiResponseName == getString(R.string.api_name_tigoapp_email) -> context.openEmail()
                apiResponseName == getString(R.string.api_name_tigoapp_twitter) -> context.openTwitterApp()
                apiResponseName == getString(R.string.api_name_tigoapp_instagram) -> context.openInstagramApp()
                // Only a null payload opens the scanner in the main activity. With a non-null
                // payload this test fails and no later branch matches the name, so the else branch
                // opens PayWithCodeFragment from the screens table. If that payload is a Code,
                // initiateAndGoToScreen packs it into the fragment's arguments.
                apiResponseName == getString(R.string.api_name_qr_payment) && payload == null -> {
                    context.fromServices<Boolean>(Services.IS_QR_UPDATE_ACTIVE)
                    inMainActivity { openQr() }
                }
                // Same null-payload rule as the QR branch. Here the IS_GQ_UPDATE_ACTIVE read comes
                // first, then the main activity's openGq.
                apiResponseName == getString(R.string.api_name_goverment_qr) && payload == null -> {
                    context.fromServices<Boolean>(Services.IS_GQ_UPDATE_ACTIVE)
                    inMainActivity { openGq() }
                }
                apiResponseName == getString(R.string.api_name_tigodevice) && payload == null -> {
                    context.fromServices<Boolean>(Services.IS_LOAN_MANAGEMENT_ACTIVE)
                    inMainActivity { openLoanService() }
                }
                // Both DLA reads run, in this order, before the main activity's callDla. Like the
                // branches around it, this one only matches when no payload is given.
                apiResponseName == getString(R.string.api_name_tigoPesaItem) && payload == null -> {
                    context.fromServices<Boolean>(Services.IS_DLA_UPDATE_ACTIVE)
                    context.fromServices<Boolean>(Services.IS_DLA_ACTIVE)
                    inMainActivity { callDla() }
                }
                apiResponseName == getString(R.string.api_name_tigoPesaItem) && payload == null -> inMainActivity { callDla() }
                apiResponseName == getString(R.string.api_name_self_care_tigo_mobile) && payload == null -> {
                    context.fromServices<Boolean>(Services.IS_MYBILLS_ACTIVE)
                    inMainActivity { openMyBills() }
                }
                apiResponseName == getString(R.string.api_name_internet_settings) && payload == null -> {
                    inMainActivity { openApnSettingScreen(this) }
                }
                // The app-upgrade branch and the Luku token branch below also require a null
                // payload. With a payload they fall to the else branch, where
                // initiateAndGoToScreen needs a screens-table entry for the name.
                apiResponseName == getString(R.string.api_name_self_care_app_upgrade) && payload == null ->{
                    inMainActivity { openSelfCareAPK() }
                }
                apiResponseName == getString(R.string.api_name_merchant_luku_token) && payload == null -> inMainActivity {
                    openLukuToken()
                }
                apiResponseName == getString(R.string.api_name_transactionreverse_item) && payload == null -> {
                    // The reverse-transaction dialog is built with the navigator's context. Its
                    // callback receives a screen name and passes it to navigator.goTo with no
                    // payload, so the choice made in the dialog goes back through a when like this
                    // one.
                    inMainActivity { showDialog(TransactionReverseDialog(context) { tab -> navigator.goTo(tab, null) } )  }
                }
                // VAS_WEB_URL opens in the activity's custom browser view. No fragment is pushed,
                // so back navigation in the tab is unaffected.
                apiResponseName == getString(R.string.api_name_vas) && payload == null -> inMainActivity {
                    openCustomWebBrowser(VAS_WEB_URL)
                }
                // After the ENABLE_TOP_UP read, the name opens TopUpFragment on the money tab
                // through the table. If the resolved name equals the literal "TopUp",
                // initiateAndGoToScreen also requests a token refresh before showing it.
                apiResponseName == getString(R.string.api_name_top_up) -> {
                    context.fromServices<Boolean>(Services.ENABLE_TOP_UP)
                    initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
                apiResponseName == getString(R.string.api_name_mfs_list_fragment) -> {
                    context.fromServices<Boolean>(Services.IS_MFS_LIST_ACTIVE)
                    context.fromServices<Boolean>(Services.IS_MFS_ADD_USER_ACTIVE)
                    context.fromServices<Boolean>(Services.IS_MFS_USERS_LIST_ACTIVE)
                    context.fromServices<Boolean>(Services.IS_MFS_REMOVE_USERS_ACTIVE)
                    initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
                // The merchant home authenticates the merchant's own session when it opens.
                apiResponseName == getString(R.string.api_name_merchant_onboarding) -> {
                    // After this call, a true result from retrieveShowSuperAgentTile makes goTo
                    // call itself with the super agent name, so the super agent branch below runs
                    // its reads and opens SuperAgentFragment. A false result opens
                    // MerchantFragment on the money tab through the table. payload and clearStack
                    // are passed through unchanged either way.
                    context.fromServices(SaveMerchantAuthenticateApi)
                    // A number onboarding stored as super agent gets the super agent home.
                    if (context.fromServices { preferences.retrieveShowSuperAgentTile() }) goTo(getString(R.string.api_name_super_agent), payload, clearStack) else initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
                // Four merchant flag reads run in this order, and then MerchantListFragment opens
                // from its table entry on the money tab.
                apiResponseName == getString(R.string.api_name_merchant_list_fragment) -> {
                    context.fromServices<Boolean>(Services.IS_MERCHANT_LIST_ACTIVE)
                    context.fromServices<Boolean>(Services.IS_MERCHANT_ADD_USER_ACTIVE)
                    context.fromServices<Boolean>(Services.IS_MERCHANT_USERS_LIST_ACTIVE)
                    context.fromServices<Boolean>(Services.IS_MERCHANT_REMOVE_USERS_ACTIVE)
                    initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
                // Same pattern for wakala: four reads, then WakalaAgentListFragment from the table
                // on the money tab.
                apiResponseName == getString(R.string.api_name_wakala_list_fragment) -> {
                    context.fromServices<Boolean>(Services.IS_WAKALA_LIST_ACTIVE)
                    context.fromServices<Boolean>(Services.IS_WAKALA_ADD_USER_ACTIVE)
                    context.fromServices<Boolean>(Services.IS_WAKALA_USERS_LIST_ACTIVE)
                    context.fromServices<Boolean>(Services.IS_WAKALA_REMOVE_USERS_ACTIVE)
                    initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
                // The card's PIN or image view is an activity action, not a table screen. It runs
                // after the IS_VIRTUAL_CARD_ACTIVE read and adds nothing to a stack.
                apiResponseName == getString(R.string.api_name_virtual_card_pin_screen) -> {
                    context.fromServices<Boolean>(Services.IS_VIRTUAL_CARD_ACTIVE)
                    inMainActivity { virtualCardImageView() }
                }
                // The notification list is built with NotificationFragment.newInstance and a type
                // taken from the payload, so findScreen is used for its tab, MONEY_TAB. A null
                // payload gives type 0. Payload 3 or "3" gives 3. Text that is not an integer,
                // such as "all", makes toInt() throw NumberFormatException before any transaction.
                // with is inline, so return leaves goTo itself.
                apiResponseName == getString(R.string.api_name_notification) -> {
                    val (name, apiName, tab) = findScreen(apiResponseName)
                    val fragment = apiName()
                    val type = payload?.toString()?.toInt() ?: 0
                    goToScreen(tab, NotificationFragment.newInstance(type), clearStack = clearStack)
                    return
                }
                // The payload's text becomes the details fragment's argument. A null payload is
                // passed as the string "null". The tab again comes from the table entry, which is
                // MONEY_TAB.
                apiResponseName == getString(R.string.api_name_notification_details) -> {
                    val (name, apiName, tab) = findScreen(apiResponseName)
                    val fragment = apiName()
                    goToScreen(tab, NotificationDetailsFragment.newInstance(payload.toString()), clearStack = clearStack)
                    return
                }
                // Unbarring a subscriber or merchant account is done by the main activity. These
                // two branches ignore the payload and touch no stack.
                apiResponseName == getString(R.string.api_name_unbar_account) -> {
                    inMainActivity { Unbaring() }
                }
                apiResponseName == getString(R.string.api_name_unbar_merchant_account) -> {
                    inMainActivity { UnbarMerchant() }
                }
                // Shows the refer-and-earn dialog through the main activity with an OK button,
                // just as the coming-soon names do with their own texts.
                apiResponseName == getString(R.string.api_name_refer_and_earn_dialog) -> inMainActivity {
                    dialogScreen(getString(R.string.refer_earn_title),getString(R.string.refer_and_earn_message),getString(R.string.title_ok))
                }
                apiResponseName == getString(R.string.api_name_investments) -> {
                    val encodedHash: String = Uri.encode("#")
                    // Uri.encode("#") gives "%23". An unencoded # would start the URI's fragment
                    // part and be left out of the number dialled. ACTION_CALL dials at once and
                    // needs the CALL_PHONE permission granted at run time; without it,
                    // startActivity throws SecurityException.
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "*150*01" + encodedHash))
                    startActivity(intent)
                }
                // Reached directly or through the merchant onboarding branch. After the super
                // agent flag read, SetCachedSuperAgent goes through fromServices before
                // SuperAgentFragment opens on the money tab.
                apiResponseName == getString(R.string.api_name_super_agent) -> {
                    context.fromServices<Boolean>(Services.IS_SUPER_AGENT_UPDATE_ACTIVE)
                    context.fromServices(SetCachedSuperAgent)
                    initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
                // api_name_financial_service maps to FinancialFragment. The similar
                // api_name_financial_services has no branch and reaches FianancialFragment through
                // the else branch; both open on the money tab.
                apiResponseName == getString(R.string.api_name_financial_service) -> {
                    context.fromServices<Boolean>(Services.IS_MYACCOUNT_UPDATE_ACTIVE)
                    initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
                apiResponseName == getString(R.string.api_name_shop_buy_bundle) -> {
                    // This if has no else and no return. In a build whose constant contains
                    // "zantel", the activity's buyBundle would run and the table screen,
                    // NewBuyBundleFragment on the money tab, would still open after it.
                    if (IS_ZANTEL_BUILD.contains(ZANTEL, true)) {
                        context.run { inMainActivity { buyBundle() } }
                    }
                    context.fromServices<Boolean>(Services.IS_BUY_BUNDLE_ACTIVE)
                    initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
                // The merchant name maps to ActivityLogFragment on MONEY_TAB. The plain
                // activity-log name's first table entry puts the same fragment type on
                // SELFCARE_TAB.
                apiResponseName == getString(R.string.api_name_merchant_activity_log) -> {
                    context.fromServices<Boolean>(Services.IS_MERCHANT_ACTIVITY_LOG_ACTIVE)
                    context.fromServices(SaveMerchantActivityLogOptCategory)
                    initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
                // Card transactions and card deletion (next branch) are activity actions after the
                // IS_VIRTUAL_CARD_ACTIVE read. The table's virtual-card transaction-list entry
                // uses a different name and is reached only through the else branch.
                apiResponseName == getString(R.string.api_name_virtual_card_transactions) -> {
                    context.fromServices<Boolean>(Services.IS_VIRTUAL_CARD_ACTIVE)
                    inMainActivity { virtualCardTransactionList() }
                }
                apiResponseName == getString(R.string.api_name_virtual_card_delete) -> {
                    context.fromServices<Boolean>(Services.IS_VIRTUAL_CARD_ACTIVE)
                    inMainActivity { removeExistingCard() }
                }
                // The mobile-shop name is listed twice in the table with the same fragment and
                // tab, and findScreen uses the first entry.
                apiResponseName == getString(R.string.api_name_tigo_mobile_shop) -> {
                    context.fromServices<Boolean>(Services.IS_TIGO_MOBILE_SHOP_ACTIVE)
                    initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
                // The bank settlements home is opened by the activity after
                // SaveBankSettlementOptionEmpty goes through fromServices. The separate table
                // entries for bank settlements use other names.
                apiResponseName == getString(R.string.api_name_merchant_bank_settlements_main) -> {
                    context.fromServices<Boolean>(Services.IS_MERCHANT_BANK_SETTLEMENTS_ACTIVE)
                    context.fromServices(SaveBankSettlementOptionEmpty)
                    inMainActivity { goToBankSettlementsHome() }
                    context.fromServices<Boolean>(Services.IS_MERCHANT_BANK_SETTLEMENTS_ACTIVE)
                }
                apiResponseName == getString(R.string.api_name_virtual_card_validity) -> {
                    // && stops at the first false. Worked: when the cached card list is null,
                    // createNewCard runs no matter what the visa core flag is. Only a non-null
                    // list together with a true flag read shows the two-cards error.
                    if (context.fromServices(CachedVirtualCardListSelector) != null && context.fromServices(Services.IS_VISA_CORE_ACTIVE)) {
                        this@Navigator.context.showErrorDialog(getString(R.string.two_cards_error))
                    } else {
                        inMainActivity { createNewCard() }
                    }
                }
                // api_name_virtual_card_renew is also a key in the screens table
                // (VirtualCardRenewFragment). This branch comes first, so goTo runs the activity's
                // renewCard for that name and never reaches the table entry.
                apiResponseName == getString(R.string.api_name_virtual_card_renew) -> {
                    inMainActivity { renewCard() }
                }
                apiResponseName == getString(R.string.api_name_virtual_card_manage_email_otp_dialog) -> {
                    context.fromServices<Boolean>(Services.ENABLE_VIRTUAL_CARD_AUTH)
                    inMainActivity { virtualCardManageOtpEmail() }
                }
                apiResponseName == getString(R.string.api_name_virtual_card_enable_disable_email_otp_dialog) -> {
                    context.fromServices<Boolean>(Services.ENABLE_VIRTUAL_CARD_AUTH)
                    inMainActivity { virtualCardAuthDialog() }
                }
                // Loan services and insurance (below) do nothing before the table lookup. They
                // open LoanServicesFragment and InsuranceHomeFragment on the money tab, and a Code
                // payload is packed as usual.
                apiResponseName == getString(R.string.api_name_loan_services) -> {
                    initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
                // The terms-status load and the token request in the next branch are activity
                // actions. They push nothing, and payload and clearStack are ignored.
                apiResponseName == getString(R.string.api_name_auto_settle_terms_get_status) -> {
                    inMainActivity { autoSettleLoadTermStatus() }
                }
                apiResponseName == getString(R.string.api_name_test_get_token) -> {
                    inMainActivity { GetToken() }
                }
                apiResponseName == getString(R.string.api_name_insurance) -> {
                    initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
                // With the current IS_ZANTEL_BUILD the test is false, so the name always goes to
                // the table lookup in initiateAndGoToScreen.
                apiResponseName == getString(R.string.api_name_tigo_shop) -> {
                    if (IS_ZANTEL_BUILD.contains(ZANTEL, true)) {
                        inMainActivity { openShopCategories() }
                    } else {
                        initiateAndGoToScreen(apiResponseName, payload, clearStack)
                    }
                }
                // On the non-Zantel path, which the current constant always takes, the
                // ENABLE_TIGO_SHOP_BUNDLE read runs and TigoMobileShopSettingsFragment opens on
                // MONEY_TAB, the tab its table entry names.
                apiResponseName == getString(R.string.api_name_tigo_shop_self_care_settings_services) -> {
                    if (IS_ZANTEL_BUILD.contains(ZANTEL, true)) {
                        inMainActivity { openBalanceMenu() }
                    } else {
                        context.fromServices<Boolean>(Services.ENABLE_TIGO_SHOP_BUNDLE)
                        initiateAndGoToScreen(apiResponseName, payload, clearStack)
                    }
                }
                apiResponseName == getString(R.string.api_name_lend_me_service_main_new) -> {
                    // checkForZantelNumbers decides per subscriber number rather than per build;
                    // it gets the MSISDN read through RetrieveMsisdnSelector. A true result runs
                    // the activity's Zantel lend-me flow. Otherwise LendMeServiceNewFragment opens
                    // on the money tab.
                    if (checkForZantelNumbers(context.fromServices(RetrieveMsisdnSelector))){
                        inMainActivity { loadLendMeZantel() }
                    }else {
                        context.fromServices<Boolean>(Services.ENABLE_LEND_ME_SERVICE)
                        initiateAndGoToScreen(apiResponseName, payload, clearStack)
                    }
                }
                apiResponseName == getString(R.string.api_name_tcra_share_data_money_tab) -> {
                    // Same subscriber-number test as lend-me. The non-Zantel path opens
                    // ShareDataFragment on MONEY_TAB from the _money_tab entry; the plain
                    // share-data name puts the same fragment on SELFCARE_TAB.
                    if (checkForZantelNumbers(context.fromServices(RetrieveMsisdnSelector))){
                        inMainActivity { showShareDataZantel() }
                    } else {
                        context.fromServices<Boolean>(Services.ENABLE_SHARE_DATA)
                        initiateAndGoToScreen(apiResponseName, payload, clearStack)
                    }
                }
                apiResponseName == getString(R.string.api_name_ticketing_dynamic_static) -> {
                    // Each ticketing branch from here down builds its fragment with newInstance
                    // and the payload's text, so a null payload arrives as "null". findScreen
                    // supplies the tab, which is MONEY_TAB for all six. Each branch then returns
                    // from goTo.
                    val (name, apiName, tab) = findScreen(apiResponseName)
                    val fragment = apiName()
                    goToScreen(tab, TicketingDynamicStaticFragment.newInstance(payload.toString()), clearStack = clearStack)
                    return
                }
                apiResponseName == getString(R.string.api_name_ticketing_db_lookup) -> {
                    val (name, apiName, tab) = findScreen(apiResponseName)
                    val fragment = apiName()
                    goToScreen(tab, TicketingDbLookupFragment.newInstance(payload.toString()), clearStack = clearStack)
                    return
                }
                apiResponseName == getString(R.string.api_name_ticketing_entry) -> {
                    val (name, apiName, tab) = findScreen(apiResponseName)
                    val fragment = apiName()
                    goToScreen(tab, TicketingEntryFragment.newInstance(payload.toString()), clearStack = clearStack)
                    return
                }
                apiResponseName == getString(R.string.api_name_ticketing_event_list) -> {
                    val (name, apiName, tab) = findScreen(apiResponseName)
                    val fragment = apiName()
                    goToScreen(tab, TicketingEventListFragment.newInstance(payload.toString()), clearStack = clearStack)
                    return
                }
                apiResponseName == getString(R.string.api_name_ticketing_multiple_ticket_list) -> {
                    val (name, apiName, tab) = findScreen(apiResponseName)
                    val fragment = apiName()
                    goToScreen(tab, TicketingMultipleTicketList.newInstance(payload.toString()), clearStack = clearStack)
                    return
                }
                apiResponseName == getString(R.string.api_name_ticketing_view_my_tickets) -> {
                    val (name, apiName, tab) = findScreen(apiResponseName)
                    val fragment = apiName()
                    goToScreen(tab, TicketingViewMyTicketFragment.newInstance(payload.toString()), clearStack = clearStack)
                    return
                }
                else -> {
                    // Every name without a branch above ends here, including names whose
                    // null-payload test failed. An unknown name throws IllegalStateException from
                    // findScreen.
                    initiateAndGoToScreen(apiResponseName, payload, clearStack)
                }
            }
        }
    }

    /**
     * Opens a table screen. findScreen gives the tab and a factory. The factory builds a new
     * fragment on every call, so navigating to the same name twice pushes two separate instances.
     * The fragment gets a goToRoot hook and, for a Code payload, its arguments. A few literal
     * names must pass a token-refresh step before the transaction.
     */
    internal fun initiateAndGoToScreen(apiResponseName: String, payload: Any?, clearStack: Boolean) {
        val (name, apiName, tab) = findScreen(apiResponseName)
        val fragment = apiName()
        // The hook captures the table's tab, not currentTab. A fragment that calls goToRoot resets
        // the tab it was opened in, even if currentTab has changed since.
        fragment.goToRoot = { goToRoot(tab) }
        // Only a Code payload reaches the fragment here, packed into a new Bundle by CodeBundler;
        // any other payload type is ignored on this path. Arguments are set before goToScreen
        // commits, because a fragment's arguments cannot be replaced once it is added and its
        // state is saved.
        if (payload is Code) fragment.arguments = CodeBundler.addTo(payload, Bundle())

        // Compares the resolved name with these literal strings. The token step runs only when one
        // of the string resources resolves to exactly one of them; every other name is shown at
        // once.
        when(apiResponseName){
            "SendMoney","BankTransfer","TopUp","TigoShop","MyOffers"->{
                context.inMainActivity {  refreshToken()}
                // refreshToken is asked of the activity first. The screen is then shown only if
                // the IS_REFRESH_TOKEN_API_ACTIVE read returns true. When it returns false,
                // nothing is pushed and the container keeps its current fragment.
                if (context.fromServices<Boolean>(Services.IS_REFRESH_TOKEN_API_ACTIVE)){
                    goToScreen(tab, fragment, clearStack = clearStack)
                }
            }
            else ->goToScreen(tab, fragment, clearStack = clearStack)
        }
    }

    /**
     * Shows the current tab's top screen again, so that it renders from fresh cached values.
     */
    fun refreshCurrentTab() {
        // Returns without effect when the tab's stack is empty. Detaching and re-attaching the
        // same instance makes the FragmentManager destroy and recreate its view, so the screen
        // rebuilds without a new fragment or a change to the stack. commit() queues the work
        // instead of running it at once.
        val fragment = stacks[currentTab]?.lastOrNull() ?: return
        fragmentManager.beginTransaction().detach(fragment).attach(fragment).commit()
    }

    /**
     * Opens the notification list when pushed notification items arrive, from the launching
     * intent (fromIntent) or from the in-app broadcast.
     */
    fun displayPushNotification(items: ArrayList<NotificationItem>?, fromIntent: Boolean) {
        // A null or empty list opens nothing. Otherwise only the count is logged, and the items
        // are not passed on. The notification list opens with a null payload, which goTo turns
        // into type 0, and the stack is not cleared.
        if (items.isNullOrEmpty()) return
        logDebug(tag.method("displayPushNotification")) { "${items.size} pushed item(s), from intent: $fromIntent" }
        goTo(context.getString(R.string.api_name_notification), null, false)
    }

    fun onLeaveTab() {
        // goBack returns false only when the current stack holds exactly one screen, and then
        // goToRoot resets that tab. Worked: [Money, SendMoney] pops to [Money]. [Money] alone goes
        // to goToRoot(MONEY_TAB), which shows the root again, or a buy-bundle screen when the
        // QR-update read is true.
        if (!goBack()) goToRoot(currentTab)
    }

    fun navigateToBuyShop() = goTo(context.getString(R.string.api_name_tigo_mobile_shop), null, false)

    /**
     * Like the other helpers here, this is goTo with no payload and clearStack false. The
     * activity-log name's first table entry opens ActivityLogFragment on the self-care tab.
     */
    fun navigateToActivityLog() = goTo(context.getString(R.string.api_name_activity_log), null, false)

    /**
     * The parameter context shadows the property, so only this name is resolved with the caller's
     * context. goTo still uses the navigator's own context for everything else.
     */
    fun navigateToKinara(context: Context) = goTo(context.getString(R.string.api_name_shop_buy_bundle), null, false)

    /**
     * Null only when currentTab is not a stack key. For an empty stack, lastElement() throws
     * NoSuchElementException instead of returning null.
     */
    val currentFragment get() = stacks[currentTab]?.lastElement()

    /**
     * The else branch is there because a when over an Int must be exhaustive. requireInLegalRange
     * has already thrown for any other value, so the else is never reached.
     */
    private fun getRootViewFor(tabIdentifier: Int): TiledFragment = when (requireInLegalRange(tabIdentifier, "getRootViewFor")) {
        MONEY_TAB -> MoneyFragment()
        SELFCARE_TAB -> TigoAppSelfCareFragment()
        else -> throw IllegalStateException("Impossible")
    }

    /**
     * Each tab has its own container view. A replace in one tab's container leaves the other tab's
     * fragment in place, which is what lets both stacks keep separate visible screens.
     */
    private fun getContainerIdFor(tabIdentifier: Int) = when (requireInLegalRange(tabIdentifier, "getContainerIdFor")) {
        MONEY_TAB -> R.id.money_container
        SELFCARE_TAB -> R.id.selfcare_container
        else -> throw IllegalStateException("Impossible")
    }

    /**
     * Scans the table in order on every call, and the first entry whose name matches wins. For a
     * name listed more than once (activity log, customer support, mobile shop, savings terms),
     * only the earliest entry's factory and tab are used. An unknown name throws
     * IllegalStateException with the name in the message.
     */
    private fun findScreen(apiResponseName: String)
            = screens.firstOrNull { it.first == apiResponseName } ?: throw IllegalStateException("Cannot go to '$apiResponseName' screen. Name of the screen is not recognized.")

    private fun goToScreen(tabIdentifier: Int, fragment: RxFragment<*,*>, addToStack: Boolean = true, clearStack: Boolean = false) {
        // clearStack keeps only the bottom entry before the push. Worked: [Money, A, B] with
        // fragment C gives [Money], then [Money, C]. On an empty stack, drop(1) is empty and
        // nothing is removed.
        if (clearStack) stacks[tabIdentifier]?.run { removeAll(drop(1)) }
        // addToStack is false when the fragment is already in the stack (goBack) or when the
        // bottom entry is kept as the root (goToRoot).
        if (addToStack) { stacks[tabIdentifier]?.push(fragment) }
        val transaction = fragmentManager.beginTransaction()
        // Popup enter and exit animations are set only when both system animation scales are
        // non-zero; otherwise the replace happens without animation.
        if (areSystemAnimationsEnabled()) transaction.setCustomAnimations(R.anim.abc_popup_enter, R.anim.abc_popup_exit)
        // replace removes whatever fragment that tab's container holds. The stack still refers to
        // earlier fragments, and goBack can show them again.
        transaction.replace(getContainerIdFor(tabIdentifier), fragment)
        // commit() runs the transaction later on the main thread, not at once, and throws
        // IllegalStateException if called after the activity has saved its state.
        transaction.commit()
    }

    /**
     * `in stacks` checks the map's keys, so 0 and 1 pass and are returned unchanged. Any other
     * value is logged under the calling method's name and thrown as IllegalStateException.
     * Returning the id lets callers check inline, as in when(requireInLegalRange(...)).
     */
    private fun requireInLegalRange(tabIdentifier: Int, method: String): Int {
        if (tabIdentifier !in stacks) {
            val error = "Tab identifier $tabIdentifier is out of the legal range"
            logError(tag.method(method)) { error }
            throw IllegalStateException(error)
        }
        return tabIdentifier
    }

    /**
     * Reads the animator duration and transition animation scales from Settings.Global, each
     * defaulting to 1 when unset. A scale of 0, which turns that kind of animation off, disables
     * the custom animation. Worked: animator 1.0 and transition 0.0 give false.
     */
    private fun areSystemAnimationsEnabled()
            = Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f &&
                    Settings.Global.getFloat(context.contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 1f) != 0f

}
