/*
 * Adapts a pool of Retrofit services to the app's reactive API interface. Each override takes a
 * service from the pool by request type, calls one Retrofit method and returns an RxJava
 * Observable of the unwrapped response body. The private helper assuming picks the service and
 * makes the call, then applies withDefaultBehavior. That step moves work to the network scheduler,
 * records latency for every HTTP response and turns failed statuses, server error codes and empty
 * required fields into thrown errors. Many overrides also add loggingAs, which writes one debug
 * line on subscription. The pool lookup and the Retrofit method call happen when the override is
 * called; logging, latency and body checks happen on subscription.
 */
package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.DEFAULT_NETWORK_SCHEDULER
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.errors.ApiCancelledOperation
import com.cyvafen.pesa.domain.api.errors.ApiError
import com.cyvafen.pesa.domain.api.errors.Error
import com.cyvafen.pesa.domain.api.requests.ActivePromotionRequestParameters
import com.cyvafen.pesa.domain.api.requests.ActivityLogParameters
import com.cyvafen.pesa.domain.api.requests.AddModifyEmailParameters
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AirtelMerchantPaymentRequest
import com.cyvafen.pesa.domain.api.requests.AirtelNameCheckRequest
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.ApproveInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.AtmCashOutRequest
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AuthenticateSubscriberRequest
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsEnableSchedule
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManage
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManageTerms
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsSchedule
import com.cyvafen.pesa.domain.api.requests.AutoSweepBanksRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankSettlementListRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankSettlementRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestDSTVParameters
import com.cyvafen.pesa.domain.api.requests.BillPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.BoomCalculateDiscountParameters
import com.cyvafen.pesa.domain.api.requests.BoomCheckEligibilityParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse
import com.cyvafen.pesa.domain.api.requests.BuybundleTigoBoomResponse
import com.cyvafen.pesa.domain.api.requests.CancelResetPinRequest
import com.cyvafen.pesa.domain.api.requests.CashOutFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CashOutRequestParameters
import com.cyvafen.pesa.domain.api.requests.ChangeEmailParameters
import com.cyvafen.pesa.domain.api.requests.ChangeInitiatorRequest
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.ChangePinParameters
import com.cyvafen.pesa.domain.api.requests.ChangeUserStatusLockPINRequest
import com.cyvafen.pesa.domain.api.requests.ChapChapResponse
import com.cyvafen.pesa.domain.api.requests.CheckBalanceKibubuRequestParameters
import com.cyvafen.pesa.domain.api.requests.CheckBalanceRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRequest
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRetirementRequest
import com.cyvafen.pesa.domain.api.requests.DSTVRequestParameters
import com.cyvafen.pesa.domain.api.requests.DataUsageTCRA
import com.cyvafen.pesa.domain.api.requests.DeregisterAllDevicesParameters
import com.cyvafen.pesa.domain.api.requests.DeregisterDeviceParameters
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.requests.DeviceLoanRepaymentDetailRequest
import com.cyvafen.pesa.domain.api.requests.DeviceLoanRepaymentRequest
import com.cyvafen.pesa.domain.api.requests.DeviceTokenParameters
import com.cyvafen.pesa.domain.api.requests.DstvAvailableProductsRequest
import com.cyvafen.pesa.domain.api.requests.DstvPackagesRequest
import com.cyvafen.pesa.domain.api.requests.DstvPaymentSubmitRequest
import com.cyvafen.pesa.domain.api.requests.EntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.Entity
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.FavouritesDeleteParameters
import com.cyvafen.pesa.domain.api.requests.FavouritesMigration
import com.cyvafen.pesa.domain.api.requests.FavouritesParameters
import com.cyvafen.pesa.domain.api.requests.FavouritesUpdateParameters
import com.cyvafen.pesa.domain.api.requests.GenerateOtpRequest
import com.cyvafen.pesa.domain.api.requests.GetDueAmountAndDateRequest
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GetLukuTokenParameters
import com.cyvafen.pesa.domain.api.requests.GetOtherExpenseInitiator
import com.cyvafen.pesa.domain.api.requests.CancelSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.CheckSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.PauseSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.SalaryAdvanceCompanyConfigRequest
import com.cyvafen.pesa.domain.api.requests.SalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.UpdateSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.responses.ResponseCheckSalaryAdvance
import com.cyvafen.pesa.domain.api.responses.ResponseSalaryAdvance
import com.cyvafen.pesa.domain.api.responses.ResponseSalaryAdvanceCompanyConfig
import com.cyvafen.pesa.domain.api.requests.GetWakalaDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GovtPayEnquiryGovtBillRequest
import com.cyvafen.pesa.domain.api.requests.GovtPayEnquiryZanzibarBillRequest
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.requests.HVCPacksRequest
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.requests.IMTCalculateFeeParameters
import com.cyvafen.pesa.domain.api.requests.IPOBalanceRequestParameter
import com.cyvafen.pesa.domain.api.requests.IPOTermsConditionsParameter
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.requests.LastTransParameters
import com.cyvafen.pesa.domain.api.requests.LendMeEligibilityRequest
import com.cyvafen.pesa.domain.api.requests.LendMeHistoryRequest
import com.cyvafen.pesa.domain.api.requests.LendMePackProvisionRequest
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.LoanPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.LogPaymentParameters
import com.cyvafen.pesa.domain.api.requests.LukuTokenRequestParameters
import com.cyvafen.pesa.domain.api.requests.MasterPassFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantChangeMFSPinParameters
import com.cyvafen.pesa.domain.api.requests.MerchantContactModifyParameters
import com.cyvafen.pesa.domain.api.requests.MerchantCreateUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityAllDetailsParameters
import com.cyvafen.pesa.domain.api.requests.MerchantEntityParameters
import com.cyvafen.pesa.domain.api.requests.MerchantInfoParameters
import com.cyvafen.pesa.domain.api.requests.MerchantIsPinResetParameters
import com.cyvafen.pesa.domain.api.requests.MerchantLookupRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantMiniStatementRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantModifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantPayLookUpParameters
import com.cyvafen.pesa.domain.api.requests.MerchantPayTipEnableRequest
import com.cyvafen.pesa.domain.api.requests.MerchantResetMFSPinParameters
import com.cyvafen.pesa.domain.api.requests.MerchantTipStatusRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantUserListEntityRequestParameters
import com.cyvafen.pesa.domain.api.requests.MerchantVerifyUserEntitiesRequestParameters
import com.cyvafen.pesa.domain.api.requests.MfsLastTransactionStatusRequest
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceFeeRequest
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetCustomerDetails
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetMotorVehicleDetails
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceGetQuote
import com.cyvafen.pesa.domain.api.requests.MotorInsurancePaymentRequest
import com.cyvafen.pesa.domain.api.requests.MotorInsuranceVehicleRegistration
import com.cyvafen.pesa.domain.api.requests.MyRegistrationRequest
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.NewBuyBundleParameters
import com.cyvafen.pesa.domain.api.requests.NivusheCheckOutstandingRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanDisbursementRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepayRequest
import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepaymentHistoryRequest
import com.cyvafen.pesa.domain.api.requests.NivusheProductInfoRequest
import com.cyvafen.pesa.domain.api.requests.OfferPurchaseRequestParameters
import com.cyvafen.pesa.domain.api.requests.OffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.PUKDetailsResponse
import com.cyvafen.pesa.domain.api.requests.PUKRequestParameter
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.QrCodePaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RedeemPromotionRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReferEarnDashboardParameters
import com.cyvafen.pesa.domain.api.requests.ReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.requests.RefundIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationGenericVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestCSDPinParameter
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.RequestType.NON_TRANSACTION
import com.cyvafen.pesa.domain.api.requests.RequestType.TRANSACTION
import com.cyvafen.pesa.domain.api.requests.ResendCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.ResetPinRequest
import com.cyvafen.pesa.domain.api.requests.ResponseSpecialPack
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.SavingSubscribeParameter
import com.cyvafen.pesa.domain.api.requests.SavingSubscriptionStatusParameter
import com.cyvafen.pesa.domain.api.requests.SctratchCardRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendSMSQuoteParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.SetKYCInfoParameters
import com.cyvafen.pesa.domain.api.requests.ShareDataBundleListRequestParameters
import com.cyvafen.pesa.domain.api.requests.ShareDataBundleProvisionRequestParameters
import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoPesaParameters
import com.cyvafen.pesa.domain.api.requests.StatementPurchaseParameters
import com.cyvafen.pesa.domain.api.requests.SubscribeLoanOverDraftRequestParameters
import com.cyvafen.pesa.domain.api.requests.SubscriberWhiteListRequestParameters
import com.cyvafen.pesa.domain.api.requests.TicketingDbLookUp
import com.cyvafen.pesa.domain.api.requests.TicketingDynamicRequestData
import com.cyvafen.pesa.domain.api.requests.TicketingFeeCalculation
import com.cyvafen.pesa.domain.api.requests.TicketingGetDynamicRequestDetails
import com.cyvafen.pesa.domain.api.requests.TicketingGetEventCategoryList
import com.cyvafen.pesa.domain.api.requests.TicketingGetEventList
import com.cyvafen.pesa.domain.api.requests.TicketingGetEventListDetails
import com.cyvafen.pesa.domain.api.requests.TicketingMyActivities
import com.cyvafen.pesa.domain.api.requests.TicketingRedeemTicket
import com.cyvafen.pesa.domain.api.requests.TicketingSubCategoryDetails
import com.cyvafen.pesa.domain.api.requests.TicketingSubmitPayment
import com.cyvafen.pesa.domain.api.requests.TicketingViewDetailsById
import com.cyvafen.pesa.domain.api.requests.TicketingViewMyTicket
import com.cyvafen.pesa.domain.api.requests.TigoAppLukuResponse
import com.cyvafen.pesa.domain.api.requests.TigoConfigureHE
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCard
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardFundTransfer
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardUnlink
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaLinkCardValidate
import com.cyvafen.pesa.domain.api.requests.TigoLinkVisaSetPayerAuth
import com.cyvafen.pesa.domain.api.requests.TigoShopBalanceResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.api.requests.TigoStaffAddDependent
import com.cyvafen.pesa.domain.api.requests.TigoStaffDeleteDependent
import com.cyvafen.pesa.domain.api.requests.TigoStaffDependentList
import com.cyvafen.pesa.domain.api.requests.TigoStaffGetUserName
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPODashboardResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import com.cyvafen.pesa.domain.api.requests.TopUpFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.TopUpRequestParameters
import com.cyvafen.pesa.domain.api.requests.TransactionReverseParamenetes
import com.cyvafen.pesa.domain.api.requests.TransferMainBalanceRequestParameter
import com.cyvafen.pesa.domain.api.requests.UnbarMfsAccountParameters
import com.cyvafen.pesa.domain.api.requests.UnbarParameters
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDParameters
import com.cyvafen.pesa.domain.api.requests.VerifyReferalCodeRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardChangeEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardCreateRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardEnableDisableEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardListEmailIdsRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardListRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardSaveEmailRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardValidityRequestParameters
import com.cyvafen.pesa.domain.api.requests.VirtualCardViewRequestParameters
import com.cyvafen.pesa.domain.api.requests.VodacomQRLookUpRequestParameters
import com.cyvafen.pesa.domain.api.requests.VodacomQRPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.WakalaEntityRequestParameters
import com.cyvafen.pesa.domain.api.requests.WhiteListTigoStaffHRRequest
import com.cyvafen.pesa.domain.api.responses.ActivityLogResponse
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.domain.api.responses.ApiResponse
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.BalanceResponse
import com.cyvafen.pesa.domain.api.responses.BalanceResponseKibubu
import com.cyvafen.pesa.domain.api.responses.BankSettlementListResponse
import com.cyvafen.pesa.domain.api.responses.BankSettlementResponse
import com.cyvafen.pesa.domain.api.responses.BankTransferFeeResponse
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.CategoriesLookupResponse
import com.cyvafen.pesa.domain.api.responses.CompaniesLookupResponse
import com.cyvafen.pesa.domain.api.responses.CreateCouponFeeResponse
import com.cyvafen.pesa.domain.api.responses.DeviceListResponse
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.IPOBalanceResponse
import com.cyvafen.pesa.domain.api.responses.IPOTermsConditionsResponse
import com.cyvafen.pesa.domain.api.responses.LastTransactionsResponse
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.LogBillPaymentsResponse
import com.cyvafen.pesa.domain.api.responses.MerchantLookupResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.QrCodePaymentResponse
import com.cyvafen.pesa.domain.api.responses.ReferEarnDashboardDetails
import com.cyvafen.pesa.domain.api.responses.RequestCSDPinResponse
import com.cyvafen.pesa.domain.api.responses.ResponseActivePromotion
import com.cyvafen.pesa.domain.api.responses.ResponseAirtelMerchantPayment
import com.cyvafen.pesa.domain.api.responses.ResponseAirtelNameCheck
import com.cyvafen.pesa.domain.api.responses.ResponseAtmCashOut
import com.cyvafen.pesa.domain.api.responses.ResponseAuthenticateSubscriber
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlements
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlementsManage
import com.cyvafen.pesa.domain.api.responses.ResponseBoomCalculateDiscount
import com.cyvafen.pesa.domain.api.responses.ResponseBoomCheckEligibility
import com.cyvafen.pesa.domain.api.responses.ResponseChangeUserStatusLockPIN
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDetails
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVDueAmount
import com.cyvafen.pesa.domain.api.responses.ResponseDSTVProductList
import com.cyvafen.pesa.domain.api.responses.ResponseDataUsageTCRA
import com.cyvafen.pesa.domain.api.responses.ResponseDeviceLoanRepayment
import com.cyvafen.pesa.domain.api.responses.ResponseDeviceLoanRepaymentDetails
import com.cyvafen.pesa.domain.api.responses.ResponseDstvAvailableProducts
import com.cyvafen.pesa.domain.api.responses.ResponseDstvDueAmt
import com.cyvafen.pesa.domain.api.responses.ResponseDstvPackages
import com.cyvafen.pesa.domain.api.responses.ResponseDstvPaymentSubmit
import com.cyvafen.pesa.domain.api.responses.ResponseEnquiryGovtTanzaniaBill
import com.cyvafen.pesa.domain.api.responses.ResponseEnquiryGovtZanzibarBill
import com.cyvafen.pesa.domain.api.responses.ResponseEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBankList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseCreate
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseInitiatorList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseOtherInitiatorList
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseWhiteList
import com.cyvafen.pesa.domain.api.responses.ResponseFCMDeviceToken
import com.cyvafen.pesa.domain.api.responses.ResponseFavourites
import com.cyvafen.pesa.domain.api.responses.ResponseGETEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseGenerateOtp
import com.cyvafen.pesa.domain.api.responses.ResponseGetDueAmountAndDate
import com.cyvafen.pesa.domain.api.responses.ResponseHVCPackages
import com.cyvafen.pesa.domain.api.responses.ResponseHVCStatus
import com.cyvafen.pesa.domain.api.responses.ResponseImtCalculateFee
import com.cyvafen.pesa.domain.api.responses.ResponseIsSubscriberActive
import com.cyvafen.pesa.domain.api.responses.ResponseJumoWebView
import com.cyvafen.pesa.domain.api.responses.ResponseLendMeEligibility
import com.cyvafen.pesa.domain.api.responses.ResponseLendMeHistory
import com.cyvafen.pesa.domain.api.responses.ResponseLendMePackProvision
import com.cyvafen.pesa.domain.api.responses.ResponseListAutoSettlements
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseLoanAccountInfo
import com.cyvafen.pesa.domain.api.responses.ResponseLoanLimit
import com.cyvafen.pesa.domain.api.responses.ResponseLoanOutStandingAmount
import com.cyvafen.pesa.domain.api.responses.ResponseLoanTransactionList
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantCreateUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityAllDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantInfo
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantIsPinStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLookUp
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantLukuToken
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantMiniStatement
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantModifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantResetMFSPIN
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantUserListEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMerchantVerifyUserEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMfsLastTransactionStatus
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceFee
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetCustomerDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetMotorVehicleDetails
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceGetQuote
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsurancePayment
import com.cyvafen.pesa.domain.api.responses.ResponseMotorInsuranceVehicleRegistration
import com.cyvafen.pesa.domain.api.responses.ResponseMyRegistrationDetails
import com.cyvafen.pesa.domain.api.responses.ResponseNivushe
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCheckOutstanding
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCreditScore
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheIsEligible
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheProductInfo
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheRepaymentHistory
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipEnable
import com.cyvafen.pesa.domain.api.responses.ResponsePayTipStatusDetails
import com.cyvafen.pesa.domain.api.responses.ResponseResetPin
import com.cyvafen.pesa.domain.api.responses.ResponseResetPinCheckStatus
import com.cyvafen.pesa.domain.api.responses.ResponseSaveKibubu
import com.cyvafen.pesa.domain.api.responses.ResponseSavingSubscribe
import com.cyvafen.pesa.domain.api.responses.ResponseShareDataBundleList
import com.cyvafen.pesa.domain.api.responses.ResponseShareDataProvision
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusHBBInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusLukuToken
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriberWhitelist
import com.cyvafen.pesa.domain.api.responses.ResponseSubscriptionStatus
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingDbLookUp
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingFeeCalculation
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetDynamicDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventCategoryList
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventList
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingGetEventListDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingMyActivities
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingRedeemTicket
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingSubCategoryDetails
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingSubmitPayment
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingViewDetailsById
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingViewMyTicket
import com.cyvafen.pesa.domain.api.responses.ResponseTigoConfigureHE
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaCard
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaCardValidate
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardEnqiry
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardFundTransfer
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaLinkCardUnlink
import com.cyvafen.pesa.domain.api.responses.ResponseTigoLinkVisaSetPayerAuth
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffAddDependent
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffDependentList
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffGetUserName
import com.cyvafen.pesa.domain.api.responses.ResponseUnbar
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardCreate
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardEnableDisableEmail
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardLimit
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardList
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardListEmailIds
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardSaveEmail
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardTransactions
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardValidity
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardView
import com.cyvafen.pesa.domain.api.responses.ResponseVodacomQRLookup
import com.cyvafen.pesa.domain.api.responses.ResponseWakalaInfo
import com.cyvafen.pesa.domain.api.responses.ResponseWhiteListTigoStaffAndHR
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import com.cyvafen.pesa.domain.api.responses.SendMoneyResponse
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.api.responses.TransferMainBalanceResponse
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.logging.pascalCaseToWords
import com.cyvafen.pesa.domain.settings.AccountInformation
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.io.IOException
import java.net.UnknownHostException
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import unnamed.sanitizePhoneNumber

/**
 * Keeps no per-request state: its only fields are the injected pool, the latency logger and a
 * lazily built tag. Every override builds a fresh Observable, and each subscription passes through
 * the logging, latency and body checks again. Callers therefore share nothing between requests
 * except what the pool and the latency logger keep themselves.
 */
class ApiService(private val retrofitServicePool: RetrofitServicePool,
                 private val latencyLogger: LatencyLogger) : TigoApi {

    /**
     * Built on first access and then reused for every log line. loggingAs narrows it per endpoint
     * through tag.method(endpointName), while the required-field check in withDefaultBehavior logs
     * under this tag as it stands, with no endpoint name attached.
     */
    internal val tag by lazy { Tag(Layer.NETWORK, this) }

    /*
        Non-Transaction API
     */
    override fun getParameters(): Observable<Parameters> =
        assuming(RequestType.NON_TRANSACTION) {
            // Sent with no arguments to the NON_TRANSACTION service. loggingAs gets only the
            // endpoint name, so the debug text is the pascalCaseToWords form of "getParameters",
            // capitalized, followed by "about to be requested".
            it.getParameters().loggingAs("getParameters")
        }

    /**
     * Sends the headers enrichment guid.
     */
    override fun sendGuid(headersEnrichmentUrl: String,
                          parameters: HeadersEnrichmentGuidRequestParameters,
                          testMsisdn: String?): Observable<SendGuidResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            // The enrichment URL and the nullable testMsisdn are handed to the Retrofit method
            // untouched: this layer neither checks the URL nor drops a null testMsisdn. None of
            // the three arguments reaches the debug line, because loggingAs gets only the endpoint
            // name.
            it.sendGuid(headersEnrichmentUrl, parameters, testMsisdn).loggingAs("sendGuid")
        }

    /*
        Non-Transaction API
     */
    override fun register(parameters: RegistrationRequestParameters): Observable<ResponseStatusRegister> =
        assuming(RequestType.NON_TRANSACTION) {
            // Passing parameters as the third argument switches the debug text to its request
            // form. Subscribing logs "Registration request about to be executed ('…')", with
            // whatever the parameters' toString prints between the quotes.
            it.register(parameters).loggingAs("register", "registration", parameters)
        }

    override fun ResendOTP(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> =
        assuming(RequestType.NON_TRANSACTION) {
            // Shares the "DeviceInfo" entity text, the parameter type and the response type with
            // saveDeviceInfo below. The text reads "DeviceInfo request about to be executed ('…')"
            // for both, so in the log only the endpoint name on the tag tells them apart.
            it.ResendOTP(parameters).loggingAs("ResendOTP", "DeviceInfo", parameters)
        }

    override fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> =
        assuming(RequestType.NON_TRANSACTION) {
            it.saveDeviceInfo(parameters).loggingAs("setDeviceInfo", "DeviceInfo", parameters)
        }


    override fun setIPOKYC(parameters: SetKYCInfoParameters): Observable<ResponseStatus> =
            assuming(RequestType.NON_TRANSACTION) {
                // ResponseStatus is what a subscriber receives only when the body passed every
                // check. If that type is an ApiResponse, a server error code in it arrives through
                // onError as an ApiError, never as an emitted value.
                it.setIPOKYC(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters)
            }

    override fun OrderListIPO(parameters: UserInfoParameters): Observable<TigoappIPOOrderResponse> =
            assuming(RequestType.NON_TRANSACTION) {
                // The three list calls here all take UserInfoParameters but reach separate
                // Retrofit methods and emit separate response types. The parameter type alone
                // never decides the endpoint; pick the override by the response type you need.
                it.OrderListIPO(parameters).loggingAs("OrderListIPO", "IPOKYC", parameters)
            }
    override fun LUKUTransactionList(parameters: UserInfoParameters): Observable<TigoAppLukuResponse> =
            assuming(RequestType.NON_TRANSACTION) {
                it.LUKUTransactionList(parameters).loggingAs("LUKUTransactionList", "IPOKYC", parameters)
            }
    override fun AllocateAndUnAllocateList(parameters: UserInfoParameters): Observable<TigoappIPOAllocatedDeAllocatedOrderResponse> =
            assuming(RequestType.NON_TRANSACTION) {
                it.AllocateAndUnAllocateList(parameters).loggingAs("AllocateAndUnAllocateList", "IPOKYC", parameters)
            }

    override fun VerifyCSD(parameters: VerifyCSDParameters): Observable<ResponseStatus> =
            assuming(RequestType.NON_TRANSACTION) {
                it.VerifyCSD(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters)
            }
    override fun LUKUToken(parameters: GetLukuTokenParameters): Observable<ResponseStatusLukuToken> =
            assuming(RequestType.NON_TRANSACTION) {
                it.LUKUToken(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters)
            }
    override fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters): Observable<ResponseStatusCSDOTP> =
            assuming(RequestType.NON_TRANSACTION) {
                // This call and the resend call below both emit ResponseStatusCSDOTP, the same
                // type SendSMSQuote returns. A subscriber cannot tell from the emitted type alone
                // which of the three calls produced it.
                it.VerifyCSDOTP(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters)
            }
    override fun ResendCSDOTP(parameters: ResendCSDOTPParameters): Observable<ResponseStatusCSDOTP> =
            assuming(RequestType.NON_TRANSACTION) {
                it.ResendCSDOTP(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters)
            }
    override fun SendSMSQuote(parameters: SendSMSQuoteParameters): Observable<ResponseStatusCSDOTP> =
            assuming(RequestType.NON_TRANSACTION) {
                it.SendSMSQuote(parameters).loggingAs("SendSMSQuote", "IPOKYC", parameters)
            }

    override fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters): Observable<ResponseStatus> =
        assuming(RequestType.NON_TRANSACTION) {
            // Uses the same entity text as verify below, so both log "Registration verification
            // request about to be executed ('…')". verifyOTP sends the OTP request type, while
            // verify sends the plain verification type to its own Retrofit method.
            it.verifyOTP(parameters).loggingAs("verifyOTP", "registration verification", parameters)
        }

    override fun verify(parameters: RegistrationVerifyRequestParameters): Observable<ResponseStatus> =
        assuming(RequestType.NON_TRANSACTION) {
            it.verify(parameters).loggingAs("verify", "registration verification", parameters)
        }

    override fun authenticate(parameters: AuthenticateRequestParameters): Observable<AuthenticationResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            // Unlike the registration calls, no parameters are given to loggingAs. The debug line
            // is only "Authentication about to be requested", so the authentication parameters
            // never reach it.
            it.authenticate(parameters).loggingAs("authenticate", "authentication")
        }



    override fun checkBalance(parameters: CheckBalanceRequestParameters): Observable<BalanceResponse> {
        // The bare checkBalance(parameters) binds to RetrofitApiService, the lambda's receiver,
        // ahead of this class's own checkBalance, so the override does not call itself. The
        // request goes to the pool's TRANSACTION service rather than the NON_TRANSACTION one most
        // lookups use.
        return assuming(RequestType.TRANSACTION) { checkBalance(parameters)
                .loggingAs("checkBalance") }
    }

    override fun checkBalanceKibubu(parameters: CheckBalanceKibubuRequestParameters):
            Observable<BalanceResponseKibubu> {
        // Same shape as checkBalance and also sent through the TRANSACTION service, but with its
        // own request and response types. Neither balance call logs its parameters.
        return assuming(RequestType.TRANSACTION) { checkBalanceKibubu(parameters)
                .loggingAs("checkBalanceKibubu") }
    }

    override fun getDeviceList(parameters: DeviceListRequestParameters): Observable<DeviceListResponse> {
        // Parameters are logged here. getAccountInformation and getPersonalInfoData reuse this
        // override, so their device-list requests write the same debug line and run on the same
        // scheduler as a direct call.
        return assuming(RequestType.NON_TRANSACTION) { getDeviceList(parameters)
                .loggingAs("getDeviceList", requestParameters = parameters) }
    }

    override fun getEntities(parameters: EntitiesRequestParameters): Observable<EntitiesResponse> {
        // getAccountInformation calls this with a one-entity list. The entities list is sent as
        // built; this layer does not check for an empty list.
        return assuming(RequestType.NON_TRANSACTION) { getEntities(parameters)
                .loggingAs("getEntities", requestParameters = parameters) }
    }

    override fun getTigoEntities(parameters: EntitiesRequestParameters): Observable<EntitiesResponse> {
        // Takes the same parameter type and emits the same EntitiesResponse as getEntities; only
        // the Retrofit method differs. Swapping one for the other would still compile, so the type
        // checker cannot catch a mix-up.
        return assuming(RequestType.NON_TRANSACTION) { getTigoEntities(parameters)
                .loggingAs("getTigoEntities", requestParameters = parameters) }
    }

    // Combines the account entity with the last device list to build the account details
    override fun getAccountInformation(msisdn: String,
                                       token: SessionToken): Observable<AccountInformation> {
        // The msisdn is sanitized before it becomes an Entity. Exactly one entity is sent, which
        // is why only index 0 of the entity reply is read below.
        val entity = Entity(msisdn.sanitizePhoneNumber())
        // The same session token string goes into the entity request and the device-list request,
        // so both requests are made for the same session.
        val entitiesRequestParameters = EntitiesRequestParameters(sessionToken = token.sessionToken,
                entities = listOf(entity)
        )
        // zipWith subscribes to both requests and pairs the first entity reply with the single
        // item left after takeLast(1), which waits for the device list to complete. If either
        // request fails, the result fails with that error. If the device list completes without an
        // item, the result completes without emitting any AccountInformation. Each side keeps its
        // own logging and latency record, because both are built through the overrides above.
        return getEntities(entitiesRequestParameters).zipWith(
                getDeviceList(DeviceListRequestParameters(sessionToken = token.sessionToken))
                        .takeLast(1),
                BiFunction { responseEntities, responseDevices ->
                    val deviceName = responseEntities.tigoEntities?.getOrNull(0)?.tigoName ?: ""
                    // A null list, an empty list and null fields all fall back to an empty string
                    // instead of failing the zip. For example, a reply with tigoEntities = []
                    // yields both a blank name and a blank msisdn, while the device lookup still
                    // fills in the date.
                    val deviceMsisdn = responseEntities.tigoEntities?.getOrNull(0)?.msisdn ?: ""
                    // Takes the first device whose isCurrentlyInUse is exactly true, so a null
                    // flag counts as false. With devices A(false), B(true, d1), C(true, d2) the
                    // date is d1. With no match, or a null device list, the date is blank.
                    val registrationDate = responseDevices.devices?.firstOrNull {
                        it.isCurrentlyInUse == true
                    }?.registrationDate ?: ""
                    // Arguments are positional: name, msisdn, then registration date. All three
                    // values passed are strings, so swapping two of them would still compile; keep
                    // the order when editing.
                    AccountInformation(deviceName, deviceMsisdn, registrationDate)
                }
        )
    }

    override fun deregisterDevice(parameters: DeregisterDeviceParameters): Observable<ResponseStatus> {
        // Logs "Device deregistration request about to be executed ('…')" with the parameters'
        // string form. deregisterAllDevices below logs no parameters.
        return assuming(RequestType.NON_TRANSACTION) { deregisterDevice(parameters)
                .loggingAs("deregisterDevice", "device deregistration", parameters) }
    }

    override fun changePin(parameters: ChangePinParameters): Observable<ResponseStatus> {
        // No requestParameters are passed, so the PIN change parameters stay out of the debug
        // line. The line holds only the capitalized pascalCaseToWords form of "changePin" and
        // "about to be requested".
        return assuming(RequestType.NON_TRANSACTION) { changePin(parameters)
                .loggingAs("changePin") }
    }

    override fun deregisterAllDevices(parameters: DeregisterAllDevicesParameters): Observable<ResponseStatus> {
        return assuming(RequestType.NON_TRANSACTION) { deregisterAllDevices(parameters)
                .loggingAs("deregisterAllDevices") }
    }

    override fun changeLanguage(parameters: ChangeLanguageParameters): Observable<ResponseStatus> {
        // Parameters are logged here. changeLanguageDetails further down calls the same Retrofit
        // changeLanguage with the same endpoint name and parameters, so the two produce identical
        // debug lines.
        return assuming(RequestType.NON_TRANSACTION) { changeLanguage(parameters)
                .loggingAs("changeLanguage", requestParameters = parameters) }
    }

    override fun getActivityLog(parameters: ActivityLogParameters): Observable<ActivityLogResponse> {
        return assuming(RequestType.NON_TRANSACTION) { getActivityLog(parameters)
                .loggingAs("getActivityLog") }
    }

    override fun payBill(parameters: BillPaymentRequestParameters): Observable<TransactionResponse> {
        // Bill payments go through the TRANSACTION service, while the fee lookup and the payment
        // log below use NON_TRANSACTION. The debug text is "Bill payment about to be requested",
        // with no parameters.
        return assuming(RequestType.TRANSACTION) { payBill(parameters)
                .loggingAs("payBill", "bill payment") }
    }

    override fun getBillPaymentFee(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> {
        // Another override further down calls this same Retrofit getBillPaymentFee with the same
        // parameter type under its own endpoint name, so a change to this Retrofit method affects
        // both fee lookups.
        return assuming(RequestType.NON_TRANSACTION) { getBillPaymentFee(parameters)
                .loggingAs("getBillPaymentFee") }
    }

    override fun getLogBillPayments(parameters: LogPaymentParameters): Observable<LogBillPaymentsResponse> {
        // Logs "Log of bill payments about to be requested". LogPaymentParameters is also the
        // input of getLastTransactions, which reaches a different Retrofit method.
        return assuming(RequestType.NON_TRANSACTION) { getLogBillPayments(parameters)
                .loggingAs("getLogBillPayments", "log of bill payments") }
    }

    override fun getCategories(token: SessionToken): Observable<CategoriesLookupResponse> {
        // Takes only a SessionToken, as getCompanies below does. Neither passes requestParameters,
        // so the token never appears in their debug lines.
        return assuming(RequestType.NON_TRANSACTION) { getCategories(token)
                .loggingAs("getCategories", "categories lookup") }
    }

    override fun getCompanies(token: SessionToken): Observable<CompaniesLookupResponse> {
        return assuming(RequestType.NON_TRANSACTION) { getCompanies(token)
                .loggingAs("getCompanies", "companies lookup") }
    }

    // Each call wraps its Retrofit request in the shared request handling and logging.

    override fun getCashOutFee(parameters: CashOutFeeRequestParameters): Observable<TransactionFeeResponse> {
        // The named api and the implicit receiver are the same service object, since assuming
        // passes it both ways. This style and the bare-call style above reach the same Retrofit
        // method.
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getCashOutFee(parameters).loggingAs("getCashOutFee") }
    }

    override fun cashOut(parameters: CashOutRequestParameters): Observable<TransactionResponse> {
        // The fee call above uses NON_TRANSACTION while the cash-out itself uses TRANSACTION. A
        // fee quote and the payment it prices can therefore come from different services in the
        // pool.
        return assuming(RequestType.TRANSACTION) { api -> api.cashOut(parameters).loggingAs("cashOut") }
    }

    override fun getSendMoneyFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> {
        // Logs "Get send money fee about to be requested". The same fee parameter type also feeds
        // two other fee calls further down, each through its own Retrofit method.
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getSendMoneyFee(parameters).loggingAs("getSendMoneyFee", "get send money fee") }
    }

    override fun sendMoney(parameters: SendMoneyRequestParameters): Observable<SendMoneyResponse> {
        // Emits SendMoneyResponse rather than the TransactionResponse used by cashOut and topUp.
        // The same parameter type also drives sendMoneyWithCashOut further down.
        return assuming(RequestType.TRANSACTION) { api -> api.sendMoney(parameters).loggingAs("sendMoney") }
    }

    override fun getTopUpFee(parameters: TopUpFeeRequestParameters): Observable<TransactionFeeResponse> {
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getTopUpFee(parameters).loggingAs("getTopUpFee") }
    }

    override fun topUp(parameters: TopUpRequestParameters): Observable<TransactionResponse> {
        // Sent on the TRANSACTION service with no parameters in the debug line. The fee call above
        // it uses NON_TRANSACTION.
        return assuming(RequestType.TRANSACTION) { api -> api.topUp(parameters).loggingAs("topUp") }
    }

    override fun getCouponFee(parameters: CreateCouponFeeRequestParameters): Observable<CreateCouponFeeResponse> {
        // Although this is a fee lookup, its entity text reads "Create coupon fee", so the line is
        // "Create coupon fee about to be requested".
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getCouponFee(parameters).loggingAs("getCouponFee", "create coupon fee") }
    }

    override fun createCoupon(parameters: CreateCouponRequestParameters): Observable<TransactionResponse> {
        return assuming(RequestType.TRANSACTION) { api -> api.createCoupon(parameters).loggingAs("createCoupon") }
    }

    override fun bankTransfer(parameters: BankTransferRequestParameters): Observable<TransactionResponse> {
        // Uses the TRANSACTION service. The matching fee call below uses NON_TRANSACTION and,
        // unlike the other fee calls in this block, logs its parameters.
        return assuming(RequestType.TRANSACTION) { api -> api.bankTransfer(parameters).loggingAs("bankTransfer") }
    }

    override fun getBankTransferFee(parameters: BankTransferFeeRequestParameters): Observable<BankTransferFeeResponse> {
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getBankTransferFee(parameters).loggingAs("getBankTransferFee", requestParameters = parameters) }
    }

    override fun getBanks(token: SessionToken): Observable<BanksLookupResponse> {
        // Logs "Banks lookup about to be requested". getBankDetails later reaches this same
        // Retrofit getBanks by wrapping a session token string in a SessionToken.
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getBanks(token).loggingAs("getBanks", "banks lookup") }
    }

    override fun getLastTransactions(parameters: LogPaymentParameters): Observable<LastTransactionsResponse> {
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getLastTransactions(parameters).loggingAs("getLastTransactions") }
    }

    override fun payWithQrCode(parameters: QrCodePaymentRequestParameters): Observable<QrCodePaymentResponse> {
        // Uses TRANSACTION and puts the QR payment parameters' string form into the debug line.
        return assuming(RequestType.TRANSACTION) { api -> api.payWithQrCode(parameters).loggingAs("payWithQrCode", requestParameters = parameters) }
    }

    override fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        // Placing an order and refunding one both use the TRANSACTION service and both emit
        // ResponseStatusIPOPlaceOrder. A subscriber reads the same fields whichever of the two it
        // called.
        return assuming(RequestType.TRANSACTION) { api -> api.PlaceOrderIPO(parameters).loggingAs("payWithQrCode", requestParameters = parameters) }
    }

    override fun OrderRefundIPO(parameters: RefundIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        return assuming(RequestType.TRANSACTION) { api -> api.OrderRefundIPO(parameters).loggingAs("payWithQrCode", requestParameters = parameters) }
    }
    override fun getMerchantInfo(parameters: MerchantLookupRequestParameters): Observable<MerchantLookupResponse> {
        // Overloaded: Kotlin picks this getMerchantInfo when the argument's static type is
        // MerchantLookupRequestParameters. A MerchantInfoParameters argument picks the one further
        // down, which returns a different response type.
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getMerchantInfo(parameters).loggingAs("getMerchantInfo", requestParameters = parameters) }
    }

    override fun getTigoShop(parameters: TigoShopParameters): Observable<TigoShopResponse> {
        // The Retrofit method called here has a different name from this override, so search for
        // the Retrofit name when tracing it. The same parameter type feeds four more calls below,
        // each reaching its own Retrofit method.
        return assuming(RequestType.NON_TRANSACTION) { api -> api.getTigoShopDetails(parameters).loggingAs("getTigoShopDetails") }
    }


    override fun getHBBDetail(parameters: HBBBalanceParameters): Observable<TigoShopHBBResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                // The override name is singular while the Retrofit method is plural.
                // HBBBalanceParameters is used by no other call in this class.
                it.getHBBDetails(parameters).loggingAs("getHBBDetails")
            }
    }

    override fun getTigoShopBalance(parameters: TigoShopParameters): Observable<TigoShopBalanceResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getTigoShopBalanceDetails(parameters).loggingAs("getTigoShopBalance")
            }
    }
    override fun getmenulist(parameters:  TigoShopParameters): Observable<TigoShopResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Takes and returns the same types as the shop details call above but reaches a
            // separate Retrofit menu-list method. Only the method chosen decides which data comes
            // back.
            it.getTigoShopMenulist(parameters).loggingAs("getTigoShopDetails")
        }
    }


    override fun getChapChap(parameters:  TigoShopParameters): Observable<ChapChapResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getChapChapDetails(parameters).loggingAs("getTigoShopDetails")
            }
    }

    override fun getBuyBundleSaiziYakoDetails(parameters:  TigoShopParameters): Observable<BuybundleSaizeYakoResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getBuyBundleSaiziYakoDetails(parameters).loggingAs("getBuyBundleSaiziYakoDetails")
            }
    }

    override fun planPayWithTigoPesa(parameters: ShopPaywithTigoPesaParameters): Observable<TigoShopTransactionResponse> {
        return assuming(RequestType.TRANSACTION) {
            // Uses TRANSACTION and logs the same "Bill payment about to be requested" text as
            // payBill. In the log only the endpoint name on the tag tells the two apart.
            it.planPayWithTigoPesa(parameters).loggingAs("planPayWithTigoPesa","bill payment")
        }
    }
    override fun getBuyBundleDetails(parameters:  BuybundleParameters): Observable<AllofferResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                // This call and the next take the same BuybundleParameters but emit different
                // offer response types; choose by the response type needed.
                it.getBuyBundleDetails(parameters).loggingAs("getBuyBundleDetails")
            }
    }

    override fun getHBBBuyBundleDetails(parameters:  BuybundleParameters): Observable<AllHBBofferResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getHBBBuyBundleDetails(parameters).loggingAs("getBuyBundleDetails")
            }
    }

    override fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getHbbNumber(parameters).loggingAs("getHbbNumber")
            }
    }

    override fun OfferPurchasewithContact(parameters: OfferPurchaseRequestParameters): Observable<TransactionResponse> {
        return assuming(RequestType.TRANSACTION) {
            // Offer purchases go through the TRANSACTION service and emit the shared
            // TransactionResponse, like payBill and cashOut.
            it.OfferPurchasewithContact(parameters).loggingAs("OfferPurchasewithContact")
        }
    }

    override fun getIPOKYC(parameters:  UserInfoParameters): Observable<PersonalinfoResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                // This call and getUserInformation below take and return the same types but reach
                // different Retrofit methods.
                it.getIPOKYC(parameters).loggingAs("getUserInformation")
            }
    }

    override fun getUserInformation(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getUserInformation(parameters).loggingAs("getUserInformation")
            }
    }

    override fun getPersonalInfoData(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        // Waits for both the user information and the last device list before emitting
        return getUserInformation(parameters).zipWith(
            getDeviceList(DeviceListRequestParameters(parameters.sessionToken)).takeLast(1),
            BiFunction<PersonalinfoResponse, DeviceListResponse, PersonalinfoResponse> { property, deviceList ->
                PersonalinfoResponse(null, null)
            }
        )
    }

    override fun getSelfcareMenu(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                // The Retrofit getSelfcareMenu is also called by getSelfcareMenusDetails further
                // down, which differs only in the endpoint name it logs.
                it.getSelfcareMenu(parameters).loggingAs("getSelfcareMenu")
            }
    }

    override fun getIPOMenu(parameters: UserInfoParameters): Observable<TigoappIPOResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.getIPOMenu(parameters).loggingAs("getIPOMenu")
            }
    }


    override fun geteStatement(parameters: UserInfoParameters): Observable<TigoappeStatementResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.geteStatement(parameters).loggingAs("geteStatement")
            }
    }

    override fun geteStatementPurchase(parameters: StatementPurchaseParameters): Observable<TigoappeStatementpurchaseResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
                it.geteStatementPurchase(parameters).loggingAs("geteStatement")
            }
    }


    override fun getLastTrans(parameters: LastTransParameters) = assuming(RequestType.NON_TRANSACTION) {
        // No return type is declared, so it is whatever assuming infers: exactly the Retrofit
        // method's body type. If that Retrofit type changes, this override's type changes with it
        // and must still match the interface.
        getLastTrans(parameters).loggingAs("getLastTrans")
    }

    override fun changeEmail(parameters: ChangeEmailParameters) = assuming(RequestType.NON_TRANSACTION) {
        changeEmail(parameters).loggingAs("changeEmail")
    }

    override fun getTransReverse(parameters: UserInfoParameters) = assuming(RequestType.NON_TRANSACTION) {
        getTransReverse(parameters).loggingAs("getTransReverse")
    }

    override fun getTransReverseByID(parameters: TransactionReverseParamenetes) = assuming(RequestType.NON_TRANSACTION) {
        // Listing and fetching by ID use separate parameter types. The ID lookup takes
        // TransactionReverseParamenetes, which getTransApproveByID below also takes.
        getTransReverseByID(parameters).loggingAs("getTransReverseByID")
    }

    override fun getReverseInitiate(parameters: ReverseInitiateParamenetes) = assuming(RequestType.NON_TRANSACTION) {
        // Like the other expression-bodied calls in this run, the bare call binds to the
        // receiver's Retrofit method of the same name, not to this override, so it cannot recurse.
        getReverseInitiate(parameters).loggingAs("getReverseInitiate")
    }

    override fun getAppInfo(parameters: UserInfoParameters) = assuming(RequestType.NON_TRANSACTION) {
        getAppInfo(parameters).loggingAs("getAppInfo")
    }

    override fun getTransApprove(parameters: UserInfoParameters) = assuming(RequestType.NON_TRANSACTION) {
        getTransApprove(parameters).loggingAs("getTransApprove")
    }

    override fun getTransApproveByID(parameters: TransactionReverseParamenetes) = assuming(RequestType.NON_TRANSACTION) {
        getTransApproveByID(parameters).loggingAs("getTransApproveByID")
    }

    override fun getApproveInitiate(parameters: ApproveInitiateParamenetes) = assuming(RequestType.NON_TRANSACTION) {
        getApproveInitiate(parameters).loggingAs("getApproveInitiate")
    }

    override fun ScratchCardTopUp(parameters: SctratchCardRequestParameters) = assuming(RequestType.TRANSACTION) {
        // The only call in this run of expression-bodied overrides that uses the TRANSACTION
        // service.
        ScratchCardTopUp(parameters).loggingAs("ScratchCardTopUp")
    }

    override fun getBanners(parameters: UserInfoParameters) = assuming(RequestType.NON_TRANSACTION) {
        getBanners(parameters).loggingAs("getBanners")
    }

    override fun getGovermentBillPaymentFee(parameters: BillPaymentFeeRequestParameters) = assuming(RequestType.NON_TRANSACTION) {
        // Takes the same BillPaymentFeeRequestParameters as getBillPaymentFee but reaches a
        // separate Retrofit method.
        getGovermentBillPaymentFee(parameters).loggingAs("getGovermentBillPaymentFee")
    }

    override fun getOffersDetails(parameters: OffersRequestParameters) = assuming(RequestType.NON_TRANSACTION) {
        getOffersDetails(parameters).loggingAs("getOffersDetails")
    }

    override fun getReferalCodeDetails(parameters: ReferalCodeRequestParameters) = assuming(RequestType.NON_TRANSACTION) {
        getReferalCodeDetails(parameters).loggingAs("getReferalCodeDetails")
    }

    override fun getVerifyReferalCodeDetails(parameters: VerifyReferalCodeRequestParameters) = assuming(RequestType.NON_TRANSACTION) {
        getVerifyReferalCodeDetails(parameters).loggingAs("getVerifyReferalCodeDetails")
    }

    override fun getInterNetSettingDetails(parameters: InterNetSettingRequestParameters) = assuming(RequestType.NON_TRANSACTION) {
        // The Retrofit method is spelled getInterNetSettingsDetails, with Settings plural, unlike
        // this override. Keep that spelling when tracing or renaming.
        getInterNetSettingsDetails(parameters).loggingAs("getInterNetSettingDetails")
    }



    /**
     * NON_TRANSACTION is imported directly from RequestType, so it is the same value as the
     * RequestType.NON_TRANSACTION written elsewhere; the two spellings are interchangeable.
     */
    override fun transferMainBalance(parameters: TransferMainBalanceRequestParameter): Observable<TransferMainBalanceResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .transferMainBalance(parameters)
            .loggingAs("transferMainBalance")
    }

    override fun addModifyEmail(parameters: AddModifyEmailParameters): Observable<AddModifyEmailResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .addModifyEmail(parameters)
            .loggingAs("addModifyEmail")
    }

    // IPO dashboard summary
    override fun TotalInfoIPO(parameters: UserInfoParameters): Observable<TigoappIPODashboardResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .TotalInfoIPO(parameters)
            .loggingAs("TotalInfoIPO")
    }

    // Refer and earn dashboard
    override fun getReferEarnDashboardDetails(parameters: ReferEarnDashboardParameters): Observable<ReferEarnDashboardDetails> = assuming(NON_TRANSACTION) { api ->
        api
            .getReferEarnDashboardDetails(parameters)
            .loggingAs("getReferEarnDashboardDetails")
    }

    /**
     * Takes a PUKRequestParameter and logs only the endpoint name, so the request's contents stay
     * out of the debug line.
     */
    override fun getPUKDetails(parameters: PUKRequestParameter): Observable<PUKDetailsResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .getPUKDetails(parameters)
            .loggingAs("getPUKDetails")
    }

    // Self-care menu details
    override fun getSelfcareMenusDetails(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .getSelfcareMenu(parameters)
            .loggingAs("getSelfcareMenusDetails")
    }

    // Change language details ( changeLanguage API)
    override fun changeLanguageDetails(parameters: ChangeLanguageParameters): Observable<ResponseStatus> = assuming(NON_TRANSACTION) { api ->
        api
            .changeLanguage(parameters)
            .loggingAs("changeLanguage",requestParameters = parameters)
    }

    // IPO terms and conditions ( IPOTermsConditions API)
    override fun IPOTermsConditionsDetails(parameters: IPOTermsConditionsParameter): Observable<IPOTermsConditionsResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .IPOTermsConditions(parameters)
            .loggingAs("IPOTermsConditions",requestParameters = parameters)
    }

    // IPO balance details ( IPOBalance API)
    override fun IPOBalanceDetails(parameters: IPOBalanceRequestParameter): Observable<IPOBalanceResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .IPOBalance(parameters)
            .loggingAs("IPOBalance",requestParameters = parameters)
    }

    // CSD PIN request ( RequestCSDPin API)
    override fun RequestCSDPinDetails(parameters: RequestCSDPinParameter): Observable<RequestCSDPinResponse> = assuming(NON_TRANSACTION) { api ->
        api
            .RequestCSDPin(parameters)
            .loggingAs("RequestCSDPinDetails",requestParameters = parameters)
    }

    // MSISDN list ( getListOfMSISDN API)
    override fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN> = assuming(NON_TRANSACTION) { api ->
        api
            .getListOfMSISDN(parameters)
            .loggingAs("agent", "StaffActivityList", parameters)
    }

    // Merchant entity details ( getMerchantEntityDetails API)
    override fun getMerchantEntityData(parameters: MerchantEntityParameters): Observable<ResponseMerchantEntityDetails> = assuming(NON_TRANSACTION) { api ->
        api
            .getMerchantEntityDetails(parameters)
            .loggingAs("agent", "GetMerchantEntityDetails", parameters)
    }

    // All merchant entity details ( getMerchantAllEntityDetails API)
    override fun getMerchantEntityAllData(parameters: MerchantEntityAllDetailsParameters): Observable<ResponseMerchantEntityAllDetails> = assuming(NON_TRANSACTION) { api ->
        api
            .getMerchantAllEntityDetails(parameters)
            .loggingAs("agent", "GetMerchantAllEntityDetails", parameters)
    }

    // Add favourites ( addFavourites API)
    override fun addFavouriteData(parameters: FavouritesParameters): Observable<ResponseFavourites> = assuming(NON_TRANSACTION) { api ->
        api
            .addFavourites(parameters)
            .loggingAs("favorites", "addFavourites", parameters)
    }

    // Update favourites ( updateFavourites API)
    override fun updateFavouritedata(parameters: FavouritesUpdateParameters): Observable<ResponseFavourites> = assuming(NON_TRANSACTION) { api ->
        api
            .updateFavourites(parameters)
            .loggingAs("favorites", "updateFavourites", parameters)
    }

    // Delete favourites ( deleteFavourites API)
    override fun deleteFavourite(parameters: FavouritesDeleteParameters): Observable<ResponseFavourites> = assuming(NON_TRANSACTION) { api ->
        api
            .deleteFavourites(parameters)
            .loggingAs("favorites", "updateFavourites", parameters)
    }


    // Each call goes through the shared request wrapper and adds logging.
    override fun getFavouriteList(token: SessionToken): Observable<ResponseFavourites> = assuming(RequestType.NON_TRANSACTION){
        // The SessionToken itself is passed as requestParameters, so its string form is what
        // appears between the quotes. The line is "FavouritesList request about to be executed
        // ('…')" under the favorites tag.
        it.favouriteList(token).loggingAs("favorites","favouritesList",token)
    }

    override fun favouriteMigration(favouriteMigration: FavouritesMigration): Observable<ResponseFavourites>  = assuming(RequestType.NON_TRANSACTION){
        // Logs the whole migration object's string form under the favorites tag, with entity text
        // "OldFavouritesMigration".
        it.favouriteMigrationApi(favouriteMigration).loggingAs("favorites","oldFavouritesMigration",favouriteMigration)
    }

    override fun checkMfsUnbarStatus(token: UnbarMfsAccountParameters): Observable<ResponseUnbar> = assuming(RequestType.NON_TRANSACTION){
        // The status check and the unbar call below share the tag method "unbar" and the text
        // "Unbar request about to be executed ('…')". The debug line alone does not show which of
        // the two ran.
        it.checkMfsUnbarStatusApi(token).loggingAs("unbar","unbar",token)
    }
    override fun unbarMfsAccount(token: UnbarMfsAccountParameters): Observable<ResponseUnbar> = assuming(RequestType.NON_TRANSACTION){
        it.unbarMfsAccountApi(token).loggingAs("unbar","unbar",token)
    }
    override fun checkMfsStatusLaunch(unbarParameters: UnbarParameters): Observable<ResponseUnbar> = assuming(RequestType.NON_TRANSACTION){
        // Calls the same Retrofit checkMfsUnbarStatusApi as checkMfsUnbarStatus, but with
        // UnbarParameters instead of UnbarMfsAccountParameters. The Retrofit side has to accept
        // both types for this to compile.
        it.checkMfsUnbarStatusApi(unbarParameters).loggingAs("unbar","unbar",unbarParameters)
    }
    override fun unbarMfsAccountLaunch(unbarParameters: UnbarParameters): Observable<ResponseUnbar> = assuming(RequestType.NON_TRANSACTION){
        // Same pairing for the unbar action: this variant and unbarMfsAccount reach the same
        // Retrofit unbarMfsAccountApi with different parameter types.
        it.unbarMfsAccountApi(unbarParameters).loggingAs("unbar","unbar",unbarParameters)
    }
    override fun imtCalculateFee(parameters: IMTCalculateFeeParameters): Observable<ResponseImtCalculateFee> = assuming(RequestType.NON_TRANSACTION){
        it.imtCalculateFeeApi(parameters).loggingAs("imtCalculateFee","imtCalculateFee",parameters)
    }

    override fun merchantIsPinStatus(parameters: MerchantIsPinResetParameters): Observable<ResponseMerchantIsPinStatus> = assuming(RequestType.NON_TRANSACTION){
        it.merchantIsPinResetApi(parameters).loggingAs("merchant","merchantIsPinResetApi",parameters)
    }

    override fun getMerchantInfo(parameters: MerchantInfoParameters): Observable<ResponseMerchantInfo> = assuming(RequestType.NON_TRANSACTION){
        // Reaches getMerchantInfoApi rather than the Retrofit getMerchantInfo used by the other
        // overload, emits ResponseMerchantInfo, and logs under the merchant tag with its
        // parameters.
        it.getMerchantInfoApi(parameters).loggingAs("merchant","getMerchantInfo",parameters)
    }

    override fun resetMerchantMFSPin(parameters: MerchantResetMFSPinParameters): Observable<ResponseMerchantResetMFSPIN>  = assuming(RequestType.NON_TRANSACTION){
        it.resetMerchantMfsPinApi(parameters).loggingAs("merchant","resetMerchantMFSPin",parameters)
    }

    override fun changeMerchantMFSPin(parameters: MerchantChangeMFSPinParameters): Observable<ResponseStatus>  = assuming(RequestType.NON_TRANSACTION){
        it.changeMerchantMfsPinApi(parameters).loggingAs("merchant","resetMerchantMFSPin",parameters)
    }
    override fun registerMerchant(parameters: RegistrationRequestParameters): Observable<ResponseStatusRegister> = assuming(RequestType.NON_TRANSACTION){
        // Sends the same RegistrationRequestParameters type as register, but to registerMerchant.
        // It logs under the merchant tag with entity text "RegisterMerchant" instead of register's
        // "Registration".
        it.registerMerchant(parameters).loggingAs("merchant","registerMerchant",parameters)
    }
    /**
     * The Retrofit name is merchantpayLookUp, with a lower-case pay, unlike this override. It logs
     * "PayMerchantLookUp request about to be executed ('…')" under the payMerchant tag.
     */
    override fun payMerchantLookUp(parameters: MerchantPayLookUpParameters): Observable<ResponseMerchantLookUp> = assuming(RequestType.NON_TRANSACTION)
    { it.merchantpayLookUp(parameters).loggingAs("payMerchant","payMerchantLookUp",parameters) }
    /**
     * Rewraps the session token string from UserInfoParameters in a SessionToken so it can reuse
     * the Retrofit getBanks. Because no entity text is given, the log uses the pascalCaseToWords
     * form of "getBanks" rather than the "banks lookup" text getBanks writes.
     */
    override fun getBankDetails(parameters: UserInfoParameters): Observable<BanksLookupResponse> = assuming(RequestType.NON_TRANSACTION)
    { it.getBanks(SessionToken(parameters.sessionToken)).loggingAs("getBanks") }

    override fun getMerchantUserEntityList(parameters: MerchantUserListEntityRequestParameters): Observable<ResponseMerchantUserListEntityDetails> = assuming(RequestType.NON_TRANSACTION)
     { it.getMerchantUserEntityList(parameters).loggingAs("merchant","UserList",parameters) }

    /**
     * Reaches the same Retrofit method as getMerchantVerifyUserEntity further down. The two differ
     * only in tag and entity text: "payMerchant"/"VerifyMerchant" here, "Merchant"/"VerifyUser"
     * there.
     */
    override fun verifyEntityMerchant(parameters: MerchantVerifyUserEntitiesRequestParameters): Observable<ResponseMerchantVerifyUserEntityDetails> = assuming(RequestType.NON_TRANSACTION)
     {it.getMerchantVerifyUserEntity(parameters).loggingAs("payMerchant","VerifyMerchant",parameters) }


    override fun getMerchantCreateUserEntity(
            parameters: MerchantCreateUserEntitiesRequestParameters
    ): Observable<ResponseMerchantCreateUserEntityDetails> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.merchantCreateUserEntity(parameters).loggingAs("merchant", "CreateUser", parameters)
        }
    }

    override fun getMerchantModifyUserEntity(
            parameters: MerchantModifyUserEntitiesRequestParameters
    ): Observable<ResponseMerchantModifyUserEntityDetails> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.merchantModifyUserEntity(parameters).loggingAs(
                    "merchant",
                    "ModifyUser",
                    parameters
            )
        }
    }

    override fun getWakalaInfoList(parameters: GetWakalaDetailsParameters): Observable<ResponseWakalaInfo> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.getWakalaInfoList(parameters).loggingAs("merchant",
                    "ModifyUser",
                    parameters)
        }
    }

    override fun getMerchantStatus(parameters: MerchantInfoParameters): Observable<ResponseMerchantStatus> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.getMerchantStatus(parameters).loggingAs("merchant",
                    "MerchantStatus",
                    parameters)
        }
    }

    override fun getMerchantVerifyUserEntity(
            parameters: MerchantVerifyUserEntitiesRequestParameters
    ): Observable<ResponseMerchantVerifyUserEntityDetails> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.getMerchantVerifyUserEntity(parameters).loggingAs("Merchant",
                    "VerifyUser",
                    parameters)
        }
    }

    override fun getEntityDetails(parameters: WakalaEntityRequestParameters): Observable<ResponseEntityDetails> {
        // This call and the five after it log under the SuperAgent tag with their parameters. Here
        // the text is "EntityDetails request about to be executed ('…')".
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.getEntityDetails(parameters).loggingAs("SuperAgent", "entityDetails", parameters)
        }
    }

    override fun linkQrWithEAN(parameters: LinkQREANParameters): Observable<LinkQREANResponse> {
        // Linking and updating use separate parameter and response types. The Retrofit names spell
        // QR in capitals, unlike the overrides.
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.linkQRWithEAN(parameters).loggingAs("SuperAgent", "linkQRWithEAN", parameters)
        }
    }

    override fun updateQrWithEAN(parameters: UpdateQREANParameters): Observable<UpdateQREANResponse> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.updateQRWithEAN(parameters).loggingAs("SuperAgent", "updateQRWithEAN", parameters)
        }
    }

    override fun createEntityDetails(parameters: EntityDetailsParameters): Observable<ResponseCreateEntityDetails> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.createEntityDetails(parameters).loggingAs("SuperAgent", "createEntityDetails", parameters)
        }
    }

    override fun checkEntityDetails(parameters: GetEntityDetailsParameters): Observable<ResponseGETEntityDetails> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.checkEntityDetails(parameters).loggingAs("SuperAgent", "checkEntityDetails", parameters)
        }
    }

    override fun nidaVerifyDetails(parameters: NIDAValidateRequestParameters): Observable<ResponseStatusNIDA> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.nidaVerifyValidate(parameters).loggingAs("SuperAgent", "nidaVerifyValidate", parameters)
        }
    }

    override fun MFSLastTransactionStatus(parameters: MfsLastTransactionStatusRequest): Observable<ResponseMfsLastTransactionStatus> {
        // Passing the endpoint name as entity text skips pascalCaseToWords, so the line is
        // "MFSLastTransactionStatus request about to be executed ('…')" under a tag of the same
        // name.
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.MFSLastTransactionStatus(parameters).loggingAs(
                "MFSLastTransactionStatus",
                "MFSLastTransactionStatus",
                parameters
            )
        }
    }

    override fun agentScreenLabels(parameters: AgentScreenLabelsValidateRequestParameters): Observable<ResponseStatusAgentLabel> {
        // Logs "Agentvalidation request about to be executed ('…')" under the agent tag.
        // capitalize changes only the first letter, so the entity keeps its single-word form.
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.agentScreenLabels(parameters).loggingAs("agent", "agentvalidation", parameters)
        }
    }

    override fun subscriberWhiteListed(parameters: SubscriberWhiteListRequestParameters): Observable<ResponseSubscriberWhitelist> {
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.subscriberWhiteListed(parameters).loggingAs("subscriber", "subscriberWhitelist", parameters)
        }
    }

    override fun authenticateSubscriber(parameters: AuthenticateSubscriberRequest): Observable<ResponseAuthenticateSubscriber> {
        // Logs under the authenticate tag like authenticate does, but this call passes its
        // parameters, so their string form appears in the line, unlike authenticate's.
        return assuming(RequestType.NON_TRANSACTION) { api ->
            api.authenticateSubscriber(parameters).loggingAs("authenticate", "authenticateSubscriber", parameters)
        }
    }



    ///Saving
    override fun subscriptionStatusCheck(parameters: SavingSubscriptionStatusParameter): Observable<ResponseSubscriptionStatus> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Passes the endpoint name as entity text too, so the line reads
            // "SubscriptionStatusCheck request about to be executed ('…')" with the parameters'
            // string form.
            it.subscriptionStatusCheck(parameters).loggingAs("subscriptionStatusCheck", "subscriptionStatusCheck",
                    parameters)
        }
    }


    override fun savingSubscribe(parameters: SavingSubscribeParameter): Observable<ResponseSavingSubscribe> {

        return assuming(RequestType.NON_TRANSACTION) {
            // Subscribing and the two calls below all take SavingSubscribeParameter, so the
            // parameter type does not say which action is requested; the method chosen does.
            it.savingSubscribe(parameters).loggingAs("savingSubscribe", "savingSubscribe",
                    parameters)
        }
    }

    override fun saveKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.saveKibubu(parameters).loggingAs("saveKibubu", "saveKibubu",
                    parameters)
        }
    }

    override fun withdrawKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.withdrawKibubu(parameters).loggingAs("withdrawKibubu", "withdrawKibubu",
                    parameters)
        }
    }

    //Luku Token
    override fun getLukuTokenByID(parameters: LukuTokenRequestParameters): Observable<ResponseMerchantLukuToken> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.getLukuTokenByID(parameters).loggingAs("getLukuToken", "LukuToken",
                    parameters)
        }
    }

    override fun merchantMiniStatement(parameters: MerchantMiniStatementRequestParameters): Observable<ResponseMerchantMiniStatement> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.merchantMiniStatement(parameters).loggingAs("merchantMiniStatement", "merchantMiniStatement",
                    parameters)
        }
    }


    //Lend me
    override fun lendMeEligibility(parameters: LendMeEligibilityRequest): Observable<ResponseLendMeEligibility> {
        return assuming(RequestType.NON_TRANSACTION) {
            // The three calls in this group each have their own request and response types, so
            // passing one call's request to another fails at compile time.
            it.lendMeEligibility(parameters).loggingAs("lendMeEligibility", "lendMeEligibility",
                    parameters)
        }
    }

    override fun lendMePackProvision(parameters: LendMePackProvisionRequest): Observable<ResponseLendMePackProvision> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.lendMePackProvision(parameters).loggingAs("lendMePackProvision", "lendMePackProvision",
                    parameters)
        }
    }

    override fun lendMeHistory(parameters: LendMeHistoryRequest): Observable<ResponseLendMeHistory> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.lendMeHistory(parameters).loggingAs("lendMeHistory", "lendMeHistory",
                    parameters)
        }
    }

    //Tigo staff
    override fun whiteListTigoStaffHR(parameters: WhiteListTigoStaffHRRequest): Observable<ResponseWhiteListTigoStaffAndHR> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.whitelistTigoStaffAndHR(parameters).loggingAs("whiteListTigoStaffHR", "whiteListTigoStaffHR",
                    parameters)
        }
    }

    override fun tigoStaffGetUserName(parameters: TigoStaffGetUserName): Observable<ResponseTigoStaffGetUserName> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.tigoStaffGetUserName(parameters).loggingAs("tigoStaffGetUserName", "tigoStaffGetUserName",
                    parameters)
        }
    }

    override fun tigoStaffAddDependent(parameters: TigoStaffAddDependent): Observable<ResponseTigoStaffAddDependent> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.tigoStaffAddDependent(parameters).loggingAs("TigoStaffAddDependent", "TigoStaffAddDependent",
                    parameters)
        }
    }

    override fun tigoStaffDeleteDependent(parameters: TigoStaffDeleteDependent): Observable<ResponseTigoStaffAddDependent> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Deleting a dependent emits the same response type as adding one, and both log the
            // same tag and entity text. Neither the emitted type nor the debug line shows which
            // action ran.
            it.tigoStaffDeleteDependent(parameters).loggingAs("TigoStaffAddDependent", "TigoStaffAddDependent",
                    parameters)
        }
    }

    override fun tigoStaffDependentList(parameters: TigoStaffDependentList): Observable<ResponseTigoStaffDependentList> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.tigoStaffDependentList(parameters).loggingAs("tigoStaffDependentList", "tigoStaffDependentList",
                    parameters)
        }
    }

    //Tigo link
    override fun tigoLinkVisaCard(parameters: TigoLinkVisaLinkCard): Observable<ResponseTigoLinkVisaCard> {
        return assuming(RequestType.NON_TRANSACTION) {
            // The override and Retrofit method names differ here. The parameters' string form goes
            // into the debug line under the linkVisaCard tag.
            it.linkVisaCard(parameters).loggingAs("linkVisaCard", "linkVisaCard",
                    parameters)
        }
    }

    override fun tigoLinkVisaCardValidate(parameters: TigoLinkVisaLinkCardValidate): Observable<ResponseTigoLinkVisaCardValidate> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.linkVisaCardValidate(parameters).loggingAs("linkCardValidate", "LinkCardValidate",
                    parameters)
        }
    }

    // TigoApi overrides that wrap each request in the shared assuming and loggingAs helpers.

    override fun tigoLinkVisaCardEnquiry(parameters: TigoLinkVisaLinkCardEnqiry): Observable<ResponseTigoLinkVisaLinkCardEnqiry> =
            assuming(NON_TRANSACTION) {
                linkVisaCardEnquiry(parameters).loggingAs("linkCardEnquiry", "LinkCardEnquiry", parameters)
            }

    override fun tigoLinkVisaCardUnlink(parameters: TigoLinkVisaLinkCardUnlink): Observable<ResponseTigoLinkVisaLinkCardUnlink> =
            assuming(NON_TRANSACTION) {
                linkVisaCardUnlink(parameters).loggingAs("linkCardEnquiry", "LinkCardEnquiry", parameters)
            }

    override fun tigoLinkVisaCardFundTransfer(parameters: TigoLinkVisaLinkCardFundTransfer): Observable<ResponseTigoLinkVisaLinkCardFundTransfer> =
            assuming(NON_TRANSACTION) {
                linkVisaCardFundTransfer(parameters).loggingAs("linkVisaCardFundTransfer", "linkVisaCardFundTransfer", parameters)
            }

    override fun tigoLinkVisaCardSetPayerAuth(parameters: TigoLinkVisaSetPayerAuth): Observable<ResponseTigoLinkVisaSetPayerAuth> =
            assuming(NON_TRANSACTION) {
                linkVisaCardSetPayerAuth(parameters).loggingAs("linkVisaCardSetPayerAuth", "linkVisaCardSetPayerAuth", parameters)
            }

    override fun tigoCheckHEStatus(parameters: TigoConfigureHE): Observable<ResponseTigoConfigureHE> =
            assuming(NON_TRANSACTION) {
                // The override and the Retrofit call share a name, but the bare call still binds
                // to the receiver's method, because the lambda's receiver is searched before this
                // class.
                tigoCheckHEStatus(parameters).loggingAs("tigoConfigureHE", "tigoConfigureHE", parameters)
            }

    override fun getMasterPassFee(parameters: MasterPassFeeRequestParameters): Observable<TransactionFeeResponse> =
            assuming(NON_TRANSACTION) {
                getMaterPassFee(parameters).loggingAs("getMasterPassFee", "get MasterPassFee")
            }

    override fun getSendMoneyWithCashOutFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> =
            assuming(NON_TRANSACTION) {
                // Quoted on NON_TRANSACTION from the same SendMoneyFeeRequestParameters as
                // getSendMoneyFee, through its own Retrofit method. The paired send below uses
                // TRANSACTION.
                getSendMoneyWithCashOutFee(parameters).loggingAs("getSendMoneyWithCashOutFee", "get SendMoneyWithCashOutFee")
            }

    override fun sendMoneyWithCashOut(parameters: SendMoneyRequestParameters): Observable<SendMoneyResponse> =
            assuming(TRANSACTION) {
                // Uses TRANSACTION and emits SendMoneyResponse, the same as sendMoney, from the
                // same parameter type but through a different Retrofit method.
                sendMoneyWithCashOut(parameters).loggingAs("sendMoneyWithCashOut")
            }

    override fun getDataUsageTCRA(parameters: DataUsageTCRA): Observable<ResponseDataUsageTCRA> =
            assuming(NON_TRANSACTION) {
                // Calls the Retrofit getDataUsage, whose name drops this override's suffix; search
                // for that name when tracing.
                getDataUsage(parameters).loggingAs("getDataUsageTCRA")
            }

    override fun buyBundleHBBMobilePacksNew(parameters: NewBuyBundleParameters): Observable<AllHBBofferResponse> =
            assuming(NON_TRANSACTION) {
                getNewBuyBundleHBBMobilePacks(parameters).loggingAs("buyBundleHBBMobilePacksNew")
            }

    override fun scheduleBankSettlement(requestParameters: BankSettlementRequestParameters): Observable<BankSettlementResponse> =
            assuming(NON_TRANSACTION) {
                // The Retrofit name is the plural getScheduleBankSettlements. Scheduling and the
                // listing below use separate request and response types.
                getScheduleBankSettlements(requestParameters).loggingAs("getScheduleBankSettlement")
            }

    override fun listBankSettlement(requestParameters: BankSettlementListRequestParameters): Observable<BankSettlementListResponse> =
            assuming(NON_TRANSACTION) {
                listScheduleBankSettlement(requestParameters).loggingAs("listBankSettlement")
            }

    override fun merchantNotificationContactUpdate(parameters: MerchantContactModifyParameters): Observable<ResponseMerchantEntityDetails> =
            assuming(NON_TRANSACTION) {
                // Emits ResponseMerchantEntityDetails, the same type as getMerchantEntityData, so
                // the update hands back entity details rather than a bare status.
                merchantNotificationContactUpdateEntity(parameters).loggingAs("MerchantModifyData")
            }

    override fun shareDataBundleList(parameters: ShareDataBundleListRequestParameters): Observable<ResponseShareDataBundleList> =
            assuming(NON_TRANSACTION) {
                shareDataBundleList(parameters).loggingAs("shareDataBundleList")
            }

    // TigoApi calls for DSTV bills, promotions, Boom and Vodacom QR. Each call runs
    // through assuming and is logged through loggingAs.

    override fun shareDataBundleProvision(parameters: ShareDataBundleProvisionRequestParameters): Observable<ResponseShareDataProvision> =
        assuming(RequestType.NON_TRANSACTION) {
            shareDataBundleProvision(parameters)
                .loggingAs("shareDataBundleProvision")
        }

    override fun tigoDSTVDetails(parameters: DSTVRequestParameters): Observable<ResponseDSTVDetails> =
        assuming(RequestType.NON_TRANSACTION) {
            getTigoDSTVGetDetails(parameters)
                .loggingAs("tigoDSTVGetDetails")
        }

    override fun tigoDSTVProductList(parameters: DSTVRequestParameters): Observable<ResponseDSTVProductList> =
        assuming(RequestType.NON_TRANSACTION) {
            getTigoDSTVProducts(parameters)
                .loggingAs("tigoDSTVProductList")
        }


    override fun tigoDSTVDueAmount(parameters: DSTVRequestParameters): Observable<ResponseDSTVDueAmount> =
        assuming(RequestType.NON_TRANSACTION) {
            getTigoDSTVDueAmount(parameters)
                .loggingAs("tigoDSTVDueAmount")
        }

    override fun payBillDSTV(parameters: BillPaymentRequestDSTVParameters): Observable<TransactionResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            payBillDSTV(parameters)
                .loggingAs("payBillDSTV")
        }

    override fun feeBillDSTV(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            // Reaches the same Retrofit getBillPaymentFee as getBillPaymentFee, with the same
            // parameter type, but logs under its own endpoint name.
            getBillPaymentFee(parameters)
                .loggingAs("feeBillDSTV")
        }

    override fun saveFCMDeviceToken(parameters: DeviceTokenParameters): Observable<ResponseFCMDeviceToken> =
        assuming(RequestType.NON_TRANSACTION) {
            // The Retrofit method here is savePromotionsFCMDeviceToken. The redeem call below
            // emits this call's response type too.
            savePromotionsFCMDeviceToken(parameters)
                .loggingAs("saveFCMDeviceToken")
        }

    override fun promotionsRedeem(parameters: RedeemPromotionRequestParameters): Observable<ResponseFCMDeviceToken> =
        assuming(RequestType.NON_TRANSACTION) {
            redeemPromotions(parameters)
                .loggingAs("promotionsRedeem")
        }

    override fun activePromotion(parameters: ActivePromotionRequestParameters): Observable<ResponseActivePromotion> =
        assuming(RequestType.NON_TRANSACTION) {
            activePromotions(parameters)
                .loggingAs("activePromotion")
        }


    override fun getBanksLKSAutosweep(parameters: AutoSweepBanksRequestParameters): Observable<BanksLookupResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            // Emits the same BanksLookupResponse and "Banks lookup about to be requested" text as
            // getBanks, but sends AutoSweepBanksRequestParameters to the Retrofit method of the
            // same name as this override.
            getBanksLKSAutosweep(parameters)
                .loggingAs("getBanksLKSAutosweep", "banks lookup")
        }


    override fun checkBoomEligibility(parameters: BoomCheckEligibilityParameters): Observable<ResponseBoomCheckEligibility> =
        assuming(RequestType.NON_TRANSACTION) {
            boomCheckEligibility(parameters)
                .loggingAs("checkBoomEligibility", "boomCheckEligibility")
        }

    override fun getBoomCalculateDiscount(parameters: BoomCalculateDiscountParameters): Observable<ResponseBoomCalculateDiscount> =
        assuming(RequestType.NON_TRANSACTION) {
            boomCalculateDiscount(parameters)
                .loggingAs(
                    "boomCalculateDiscount",
                    "boomCalculateDiscount"
                )
        }

    override fun getBoomBuyBundle(token: SessionToken): Observable<BuybundleTigoBoomResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            boomBuyBundleList(token)
                .loggingAs("boomBuyBundleList", "boomBuyBundleList")
        }


    override fun vodacomQRLookUp(parameters: VodacomQRLookUpRequestParameters): Observable<ResponseVodacomQRLookup> =
        assuming(RequestType.NON_TRANSACTION) {
            vodacomQRLookUp(parameters)
                .loggingAs("vodacomQRLookUp")
        }


    override fun vodacomQRPayment(parameters: VodacomQRPaymentRequestParameters): Observable<SendMoneyResponse> =
        assuming(RequestType.NON_TRANSACTION) {
            vodacomQRPayment(parameters)
                .loggingAs("vodacomQRPayment")
        }


    // Virtual card and loan endpoints. Each one runs its Retrofit call through the shared
    // request helper and logs the call under its endpoint name.

    override fun virtualCardValidityDays(parameters: VirtualCardValidityRequestParameters): Observable<ResponseVirtualCardValidity> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Each virtual card call in this group logs only its endpoint name, so no card
            // parameters reach the debug line.
            it.virtualCardValidityDays(parameters).loggingAs("virtualCardValidityDays")
        }
    }

    override fun virtualCardListCards(parameters: VirtualCardListRequestParameters): Observable<ResponseVirtualCardList> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardListCards(parameters).loggingAs("virtualCardListCards")
        }
    }

    override fun virtualCardCreateCard(parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Creating and renewing both send VirtualCardCreateRequestParameters and emit
            // ResponseVirtualCardCreate; only the Retrofit method chosen decides which action
            // runs.
            it.virtualCardCreateCard(parameters).loggingAs("virtualCardCreateCard")
        }
    }

    override fun virtualCardEnableDisableCard(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Enable/disable, view and delete share VirtualCardViewRequestParameters and
            // ResponseVirtualCardView, so only the method chosen decides the action.
            it.virtualCardEnableDisableCard(parameters).loggingAs("virtualCardEnableDisableCard")
        }
    }

    override fun virtualCardRenewCard(parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardRenewCard(parameters).loggingAs("virtualCardRenewCard")
        }
    }

    override fun virtualCardLimit(parameters: SessionToken): Observable<ResponseVirtualCardLimit> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardLimit(parameters).loggingAs("virtualCardLimit")
        }
    }

    override fun virtualCardViewCard(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardViewCard(parameters).loggingAs("virtualCardViewCard")
        }
    }

    override fun virtualCardTransactions(parameters: VirtualCardListRequestParameters): Observable<ResponseVirtualCardTransactions> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Transactions reuse the card-list request type, VirtualCardListRequestParameters, and
            // emit their own transactions response.
            it.virtualCardTransactions(parameters).loggingAs("virtualCardTransactions")
        }
    }

    override fun virtualCardDelete(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardDelete(parameters).loggingAs("virtualCardDelete")
        }
    }

    override fun virtualCardSaveEmail(parameters: VirtualCardSaveEmailRequestParameters): Observable<ResponseVirtualCardSaveEmail> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardSaveEmail(parameters).loggingAs("virtualCardSaveEmail")
        }
    }

    override fun virtualCardListEmailIds(parameters: VirtualCardListEmailIdsRequestParameters): Observable<ResponseVirtualCardListEmailIds> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardListEmailIds(parameters).loggingAs("virtualCardListEmailIds")
        }
    }

    override fun virtualCardEnableDisableEmail(parameters: VirtualCardEnableDisableEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Enabling/disabling and deleting an email share a request type, and both share their
            // response type with the change-email call below.
            it.virtualCardEnableDisableEmail(parameters).loggingAs("virtualCardEnableDisableEmail")
        }
    }

    override fun virtualCardDeleteEmail(parameters: VirtualCardEnableDisableEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardDeleteEmail(parameters).loggingAs("virtualCardDeleteEmail")
        }
    }

    override fun virtualCardChangeEmail(parameters: VirtualCardChangeEmailRequestParameters) : Observable<ResponseVirtualCardEnableDisableEmail> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.virtualCardChangeEmail(parameters).loggingAs("virtualCardChangeEmail")
        }
    }

    override fun getLoanAccountInfo(token: SessionToken): Observable<ResponseLoanAccountInfo>
            = assuming(RequestType.NON_TRANSACTION) { it.getLoanAccountInfo(token).loggingAs("getLoanAccountInfo") }

    /**
     * Subscribe, unsubscribe, outstanding and limit all take
     * SubscribeLoanOverDraftRequestParameters. Subscribe and unsubscribe both emit
     * ResponseLoanAccountInfo, the type getLoanAccountInfo returns.
     */
    override fun subscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanAccountInfo>
            = assuming(RequestType.NON_TRANSACTION) { it.subscribeLoanOverDraft(parameters).loggingAs("subscribeLoanOverDraft") }

    override fun unSubscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanAccountInfo>
            = assuming(RequestType.NON_TRANSACTION) { it.unSubscribeLoanOverDraft(parameters).loggingAs("unSubscribeLoanOverDraft") }

    override fun outStandingLoan(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanOutStandingAmount>
            = assuming(RequestType.NON_TRANSACTION) { it.outStandingLoan(parameters).loggingAs("outStandingLoan") }

    override fun loanLimit(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanLimit>
            = assuming(RequestType.NON_TRANSACTION) { it.loanLimit(parameters).loggingAs("loanLimit") }

    override fun loanTransactionList(token: SessionToken): Observable<ResponseLoanTransactionList>
            = assuming(RequestType.NON_TRANSACTION) { it.loanTransactionList(token).loggingAs("loanTransactionList") }



    // region Non-Transactions

    override fun loanPayment(parameters: LoanPaymentRequestParameters): Observable<ResponseLoanAccountInfo> {
        // This override and most below it skip loggingAs, so no debug line is written on
        // subscribe. Latency is still recorded and body errors are still thrown by
        // withDefaultBehavior.
        return assuming(NON_TRANSACTION) { it.loanPayment(parameters) }
    }

    //Auto Settlement
    override fun autoSettlementManageTerms(parameters: AutoSettlementsManageTerms): Observable<ResponseAutoSettlements> {
        // The auto settlement calls are one-line delegations. Terms, add and change emit
        // ResponseAutoSettlements; listing emits its own list type; new and manage emit
        // ResponseAutoSettlementsManage.
        return assuming(NON_TRANSACTION) { it.autoSettlementManageTerms(parameters) }
    }

    override fun autoSettlementAddScheduler(parameters: AutoSettlementsSchedule): Observable<ResponseAutoSettlements> {
        return assuming(NON_TRANSACTION) { it.autoSettlementAddScheduler(parameters) }
    }

    override fun autoSettlementChangeScheduler(parameters: AutoSettlementsSchedule): Observable<ResponseAutoSettlements> {
        // Adding and changing a scheduler send the same AutoSettlementsSchedule type; only the
        // Retrofit method decides whether it is added or changed.
        return assuming(NON_TRANSACTION) { it.autoSettlementChangeScheduler(parameters) }
    }

    override fun autoSettlementEnableDisableScheduler(parameters: AutoSettlementsEnableSchedule): Observable<ResponseAutoSettlements> {
        return assuming(NON_TRANSACTION) { it.autoSettlementEnableDisableScheduler(parameters) }
    }

    override fun autoSettlementListSettlement(parameters: AutoSettlementsManage): Observable<ResponseListAutoSettlements> {
        // The Retrofit name is the plural autoSettlementListSettlements, unlike the singular
        // override.
        return assuming(NON_TRANSACTION) { it.autoSettlementListSettlements(parameters) }
    }

    override fun autoSettlementNewSettlement(parameters: AutoSettlementsManage): Observable<ResponseAutoSettlementsManage> {
        return assuming(NON_TRANSACTION) { it.autoSettlementNewSettlements(parameters) }
    }

    override fun autoSettlementManageSettlement(parameters: AutoSettlementsManage): Observable<ResponseAutoSettlementsManage> {
        return assuming(NON_TRANSACTION) { it.autoSettlementManageSettlements(parameters) }
    }

    override fun buyBundleSpecialPacks(token: SessionToken): Observable<ResponseSpecialPack> {
        return assuming(NON_TRANSACTION) { it.buyBundleSpecialPacks(token) }
    }

    override fun myRegistrationDetails(request: MyRegistrationRequest): Observable<ResponseMyRegistrationDetails> {
        return assuming(NON_TRANSACTION) { it.myRegistrationDetails(request) }
    }

    override fun resetPinCheckStatus(token: SessionToken): Observable<ResponseResetPinCheckStatus> {
        // The override and Retrofit names differ: this calls checkResetPinStatus. Reset and cancel
        // below both emit ResponseResetPin.
        return assuming(NON_TRANSACTION) { it.checkResetPinStatus(token) }
    }

    override fun resetPin(request: ResetPinRequest): Observable<ResponseResetPin> {
        return assuming(NON_TRANSACTION) { it.resetPin(request) }
    }

    override fun cancelResetPin(request: CancelResetPinRequest): Observable<ResponseResetPin> {
        return assuming(NON_TRANSACTION) { it.cancelResetPin(request) }
    }

    //Motor Insurance
    override fun motorInsuranceGetQuote(request: MotorInsuranceGetQuote): Observable<ResponseMotorInsuranceGetQuote> {
        // The insurance calls are plain one-call delegations on NON_TRANSACTION, and none of them
        // logs on subscribe.
        return assuming(NON_TRANSACTION) { it.motorInsuranceGetQuote(request) }
    }

    override fun motorInsuranceGetMotorVehicleDetails(request: MotorInsuranceGetMotorVehicleDetails): Observable<ResponseMotorInsuranceGetMotorVehicleDetails> {
        return assuming(NON_TRANSACTION) { it.motorInsuranceGetMotorVehicleDetails(request) }
    }

    override fun motorInsuranceVehicleRegistration(request: MotorInsuranceVehicleRegistration): Observable<ResponseMotorInsuranceVehicleRegistration> {
        return assuming(NON_TRANSACTION) { it.motorInsuranceVehicleRegistration(request) }
    }

    override fun motorInsuranceGetCustomerDetails(request: MotorInsuranceGetCustomerDetails): Observable<ResponseMotorInsuranceGetCustomerDetails> {
        return assuming(NON_TRANSACTION) { it.motorInsuranceGetCustomerDetails(request) }
    }

    override fun motorInsuranceFee(request: MotorInsuranceFeeRequest): Observable<ResponseMotorInsuranceFee> {
        return assuming(NON_TRANSACTION) { it.motorInsuranceFee(request) }
    }

    override fun motorInsurancePayment(request: MotorInsurancePaymentRequest): Observable<ResponseMotorInsurancePayment> {
        return assuming(NON_TRANSACTION) { it.motorInsurancePayment(request) }
    }

    override fun merchantPayTip(request: MerchantPayTipEnableRequest): Observable<ResponsePayTipEnable> {
        return assuming(NON_TRANSACTION) { it.merchantPayTip(request) }
    }

    /**
     * This overload shares its name with the one above and differs only in parameter type and
     * response type. Kotlin picks the overload from the static type of request; on the Retrofit
     * side this call is merchantPayTipEnableDisable. Widening either parameter to a common
     * supertype would make the calls ambiguous.
     */
    override fun merchantPayTip(request: MerchantTipStatusRequestParameters): Observable<ResponsePayTipStatusDetails> {
        return assuming(NON_TRANSACTION) { it.merchantPayTipEnableDisable(request) }
    }

    override fun isSubscriberActive(token: SessionToken): Observable<ResponseIsSubscriberActive> {
        return assuming(NON_TRANSACTION) { it.isSubscriberActive(token) }
    }

    override fun genericSendOTP(token: SessionToken): Observable<ResponseStatus> {
        // Sending takes only the SessionToken, while verifying below takes a request object. This
        // class keeps no state linking the two calls.
        return assuming(NON_TRANSACTION) { it.genericSendOTP(token) }
    }

    override fun genericVerifyOTP(parameters: RegistrationGenericVerifyOTPRequestParameters): Observable<ResponseStatus> {
        return assuming(NON_TRANSACTION) { it.genericVerifyOTP(parameters) }
    }

    // Ticketing
    override fun ticketingGetEventListDetails(request: TicketingGetEventListDetails): Observable<ResponseTicketingGetEventListDetails> {
        // Each ticketing call except ticketingGetDynamicData passes its request object to the
        // Retrofit method of the same name, without logging.
        return assuming(NON_TRANSACTION) { it.ticketingGetEventListDetails(request) }
    }

    override fun ticketingGetCategoryListDetails(request: TicketingGetDynamicRequestDetails): Observable<ResponseTicketingGetDynamicDetails> {
        return assuming(NON_TRANSACTION) { it.ticketingGetCategoryListDetails(request) }
    }

    override fun ticketingSubCategoryDetails(request: TicketingSubCategoryDetails): Observable<ResponseTicketingSubCategoryDetails> {
        return assuming(NON_TRANSACTION) { it.ticketingSubCategoryDetails(request) }
    }

    override fun ticketingGetDynamicData(id: TicketingDynamicRequestData): Observable<ResponseBody> {
        // Only eventId is passed, and the Observable carries the raw ResponseBody. That body is
        // not an ApiResponse, so withDefaultBehavior runs no errorCode or required-field check on
        // it, and the caller reads and closes it.
        return assuming(NON_TRANSACTION) { it.ticketingGetDynamicData(id.eventId) }
    }

    override fun ticketingDbLookUp(request: TicketingDbLookUp): Observable<ResponseTicketingDbLookUp> {
        return assuming(NON_TRANSACTION) { it.ticketingDbLookUp(request) }
    }

    override fun ticketingSubmitPayment(request: TicketingSubmitPayment): Observable<ResponseTicketingSubmitPayment> {
        return assuming(NON_TRANSACTION) { it.ticketingSubmitPayment(request) }
    }

    override fun ticketingGetMyActivities(request: TicketingMyActivities): Observable<ResponseTicketingMyActivities> {
        return assuming(NON_TRANSACTION) { it.ticketingGetMyActivities(request) }
    }

    override fun ticketingViewDetailsByID(request: TicketingViewDetailsById): Observable<ResponseTicketingViewDetailsById> {
        return assuming(NON_TRANSACTION) { it.ticketingViewDetailsByID(request) }
    }

    override fun ticketingRedeemTicket(request: TicketingRedeemTicket): Observable<ResponseTicketingRedeemTicket> {
        return assuming(NON_TRANSACTION) { it.ticketingRedeemTicket(request) }
    }

    override fun ticketingGetEventCategoryList(request: TicketingGetEventCategoryList): Observable<ResponseTicketingGetEventCategoryList> {
        return assuming(NON_TRANSACTION) { it.ticketingGetEventCategoryList(request) }
    }

    override fun ticketingGetEventList(request: TicketingGetEventList): Observable<ResponseTicketingGetEventList> {
        return assuming(NON_TRANSACTION) { it.ticketingGetEventList(request) }
    }

    override fun ticketingViewMyTicketList(request: TicketingViewMyTicket): Observable<ResponseTicketingViewMyTicket> {
        return assuming(NON_TRANSACTION) { it.ticketingViewMyTicketList(request) }
    }

    override fun ticketingFeeCalculation(request: TicketingFeeCalculation): Observable<ResponseTicketingFeeCalculation> {
        return assuming(NON_TRANSACTION) { it.ticketingFeeCalculation(request) }
    }

    // Expense Reporting

    override fun expenseCheckWhiteListMSISDN(token: SessionToken): Observable<ResponseExpenseWhiteList> {
        // The expense calls that take only a SessionToken are the whitelist, initiator list, bank
        // list and expense list lookups; the rest take request objects.
        return assuming(NON_TRANSACTION) { it.expenseCheckWhiteListMSISDN(token) }
    }

    override fun expenseInitiatorList(token: SessionToken): Observable<ResponseExpenseInitiatorList> {
        return assuming(NON_TRANSACTION) { it.expenseInitiatorList(token) }
    }

    override fun expenseBankList(token: SessionToken): Observable<ResponseExpenseBankList> {
        return assuming(NON_TRANSACTION) { it.expenseBankList(token) }
    }

    override fun createExpenseRequest(request: CreateExpenseRequest): Observable<ResponseExpenseCreate> {
        // The Retrofit name is createExpensePaymentRequest. The retirement request below emits the
        // same ResponseExpenseCreate type.
        return assuming(NON_TRANSACTION) { it.createExpensePaymentRequest(request) }
    }

    override fun getExpenseList(token: SessionToken): Observable<ResponseExpenseList> {
        return assuming(NON_TRANSACTION) { it.getExpenseList(token) }
    }

    override fun createExpenseRetirementRequest(request: CreateExpenseRetirementRequest): Observable<ResponseExpenseCreate> {
        return assuming(NON_TRANSACTION) { it.createExpenseRetirementRequest(request) }
    }

    override fun getExpenseOtherInitiatorsList(request: GetOtherExpenseInitiator): Observable<ResponseExpenseOtherInitiatorList> {
        return assuming(NON_TRANSACTION) { it.getExpenseOtherInitiatorsList(request) }
    }

    override fun getSalaryAdvance(request: CheckSalaryAdvanceRequest): Observable<ResponseCheckSalaryAdvance> {
        // Checking emits ResponseCheckSalaryAdvance, while request, update, stop and pause all
        // emit ResponseSalaryAdvance.
        return assuming(NON_TRANSACTION) { it.getSalaryAdvance(request) }
    }

    override fun requestSalaryAdvance(request: SalaryAdvanceRequest): Observable<ResponseSalaryAdvance> {
        return assuming(NON_TRANSACTION) { it.requestSalaryAdvance(request) }
    }

    override fun updateSalaryAdvance(request: UpdateSalaryAdvanceRequest): Observable<ResponseSalaryAdvance> {
        return assuming(NON_TRANSACTION) { it.updateSalaryAdvance(request) }
    }

    override fun stopSalaryAdvance(request: CancelSalaryAdvanceRequest): Observable<ResponseSalaryAdvance> {
        return assuming(NON_TRANSACTION) { it.stopSalaryAdvance(request) }
    }

    override fun pauseSalaryAdvance(request: PauseSalaryAdvanceRequest): Observable<ResponseSalaryAdvance> {
        return assuming(NON_TRANSACTION) { it.pauseSalaryAdvance(request) }
    }

    override fun getSalaryAdvanceCompanyConfig(request: SalaryAdvanceCompanyConfigRequest): Observable<ResponseSalaryAdvanceCompanyConfig> {
        return assuming(NON_TRANSACTION) { it.getSalaryAdvanceCompanyConfig(request) }
    }

    override fun expenseChangeInitiator(request: ChangeInitiatorRequest): Observable<ResponseExpenseWhiteList> {
        // Changing the initiator emits ResponseExpenseWhiteList, the same type as the whitelist
        // check.
        return assuming(NON_TRANSACTION) { it.expenseChangeInitiator(request) }
    }

    // Government Payments
    override fun govtPayEnquiryBill(request: GovtPayEnquiryGovtBillRequest): Observable<ResponseEnquiryGovtTanzaniaBill> {
        // The two bill enquiries differ in request and response types; this one reaches
        // govtPayEnquiryGovtBill.
        return assuming(NON_TRANSACTION) { it.govtPayEnquiryGovtBill(request) }
    }

    override fun govtPayEnquiryZanzibarBill(request: GovtPayEnquiryZanzibarBillRequest): Observable<ResponseEnquiryGovtZanzibarBill> {
        return assuming(NON_TRANSACTION) { it.govtPayEnquiryZanzibarBill(request) }
    }

    // Nivushe
    override fun nivusheIsEligible(token: SessionToken): Observable<ResponseNivusheIsEligible> {
        return assuming(NON_TRANSACTION) { it.nivusheIsEligible(token) }
    }

    // endregion


    override fun nivusheCheckOutstandingLoan(request: NivusheCheckOutstandingRequest): Observable<ResponseNivusheCheckOutstanding> =
        assuming(NON_TRANSACTION) { nivusheCheckOutstandingLoan(request) }

    override fun getNivusheProductInfo(request: NivusheProductInfoRequest): Observable<ResponseNivusheProductInfo> =
        assuming(NON_TRANSACTION) { getNivusheProductInfo(request) }

    override fun loanDisbursement(request: NivusheLoanDisbursementRequest): Observable<ResponseNivushe> =
        assuming(NON_TRANSACTION) { loanDisbursement(request) }

    /**
     * loanRepayment reaches the Retrofit loanRepay and shares its response type with the
     * disbursement call above.
     */
    override fun loanRepayment(request: NivusheLoanRepayRequest): Observable<ResponseNivushe> =
        assuming(NON_TRANSACTION) { loanRepay(request) }

    override fun loanRepaymentHistory(request: NivusheLoanRepaymentHistoryRequest):
            Observable<ResponseNivusheRepaymentHistory> =
        assuming(NON_TRANSACTION) { loanRepaymentHistory(request) }

    override fun loanJumoWebView(token: SessionToken): Observable<ResponseJumoWebView> =
        assuming(NON_TRANSACTION) { loanJumoWebView(token) }

    override fun loanNivusheCreditScore(token: SessionToken): Observable<ResponseNivusheCreditScore> =
        assuming(NON_TRANSACTION) { loanCreditScore(token) }

    override fun deviceLoanRepaymentDetail(request: DeviceLoanRepaymentDetailRequest):
            Observable<ResponseDeviceLoanRepaymentDetails> =
        assuming(NON_TRANSACTION) { deviceLoanRepaymentDetail(request) }

    override fun deviceLoanRepayment(request: DeviceLoanRepaymentRequest):
            Observable<ResponseDeviceLoanRepayment> =
        assuming(NON_TRANSACTION) { deviceLoanRepayment(request) }

    override fun listOfAtm(request: AtmCashOutRequest): Observable<ResponseAtmCashOut> =
        assuming(NON_TRANSACTION) { listOfAtm(request) }

    override fun generationOfOTP(request: GenerateOtpRequest): Observable<ResponseGenerateOtp> =
        assuming(NON_TRANSACTION) { generationOfOTP(request) }

    override fun airtelNameCheck(request: AirtelNameCheckRequest): Observable<ResponseAirtelNameCheck> =
        assuming(NON_TRANSACTION) { airtelNameCheck(request) }

    override fun airtelCalculateFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> =
        assuming(NON_TRANSACTION) { airtelCalculateFee(parameters).loggingAs("airtelCalculateFee", "get airtel fee") }

    override fun airtelMerchantPayment(request: AirtelMerchantPaymentRequest):
            Observable<ResponseAirtelMerchantPayment> =
        assuming(TRANSACTION) { airtelMerchantPayment(request) }

    override fun changeUserStatusLockPIN(parameters: ChangeUserStatusLockPINRequest):
            Observable<ResponseChangeUserStatusLockPIN> =
        assuming(NON_TRANSACTION) { changeUserStatusLockPIN(parameters) }

    override fun checkHVCPacks(parameters: HVCPacksRequest): Observable<ResponseHVCPackages> =
        assuming(NON_TRANSACTION) { checkHVCPacks(parameters) }

    override fun checkHVCStatus(parameters: HVCPacksRequest): Observable<ResponseHVCStatus> =
        assuming(NON_TRANSACTION) { checkHVCStatus(parameters) }

    override fun getHVCPacks(token: SessionToken): Observable<AllofferResponse> =
        assuming(NON_TRANSACTION) { getHVCPacks(token) }

    override fun getDSTVPackagesDetails(request: DstvPackagesRequest): Observable<ResponseDstvPackages> =
        assuming(NON_TRANSACTION) { getDSTVPackagesDetails(request) }

    override fun getDSTVDueAmount(request: DstvPackagesRequest): Observable<ResponseDstvDueAmt> =
        assuming(NON_TRANSACTION) { getDSTVDueAmount(request) }

    override fun getAvailableProducts(request: DstvAvailableProductsRequest): Observable<ResponseDstvAvailableProducts> =
        assuming(NON_TRANSACTION) { getAvailableProducts(request) }

    override fun getDueAmountAndDate(request: GetDueAmountAndDateRequest): Observable<ResponseGetDueAmountAndDate> =
        assuming(NON_TRANSACTION) { getDueAmountAndDate(request) }

    override fun dstvPaymentSubmit(request: DstvPaymentSubmitRequest): Observable<ResponseDstvPaymentSubmit> =
        assuming(NON_TRANSACTION) { dstvPaymentSubmit(request) }

    /**
     * Looks up the service for type as soon as it is called, then runs operation with that service
     * as both receiver and argument. Lambdas may therefore write it.method(...), api.method(...)
     * or a bare method(...), and all three reach the same RetrofitApiService object. A bare call
     * is resolved against that receiver before this class, so it does not recurse into an override
     * of the same name. The result always passes through withDefaultBehavior, so every override
     * built on assuming shares one scheduler, latency and error policy.
     */
    private fun <T> assuming(type: RequestType, operation: RetrofitApiService.(RetrofitApiService) -> Observable<Response<T>>): Observable<T> =
            retrofitServicePool.getServiceFor(type).let { it.operation(it) }.withDefaultBehavior()

    /**
     * An extension on the Observable the Retrofit method returns, applied before
     * withDefaultBehavior, so it adds only a side effect and never changes items or errors.
     * entityName defaults to the pascalCaseToWords form of the endpoint name. requestParameters is
     * used only through its toString, and any non-null value switches the message form. Passing a
     * SessionToken or parameter object therefore puts its string form into the debug line.
     */
    private fun <T> Observable<T>.loggingAs(endpointName: String, entityName: String = pascalCaseToWords(endpointName),
                                            requestParameters: Any? = null) =
            doOnSubscribe {
                // Runs on each subscription, not when the override is called. Because subscribeOn
                // sits downstream in withDefaultBehavior, this callback fires on the network
                // scheduler. Example: loggingAs("payBill", "bill payment") logs "Bill payment
                // about to be requested" under tag.method("payBill"), and loggingAs("unbar",
                // "unbar", p) logs "Unbar request about to be executed ('<p>')".
                logDebug(tag.method(endpointName)) {
                    "${entityName.capitalize()} ${when (requestParameters) {
                        null -> "about to be requested"
                        else -> "request about to be executed ('$requestParameters')"
                    }}"
                }
            }

    /**
     * Every response, failed or not, is logged for latency before its body is unwrapped. A
     * non-success status throws an HttpException carrying the response. A missing body on a
     * successful response throws a NullPointerException here rather than an ApiError, so callers
     * see a different error type than the P2P path gives.
     */
    private fun <T> Observable<Response<T>>.withDefaultBehavior(): Observable<T> =
            subscribeOn(DEFAULT_NETWORK_SCHEDULER)
                    .doOnNext(latencyLogger::log)
                    .map { if (!it.isSuccessful) throw HttpException(it) else it.body()!! }
                    .map {
                        // Only bodies that are ApiResponse are inspected. Other bodies, such as
                        // the raw ResponseBody from ticketingGetDynamicData, pass through
                        // untouched once the status check above has passed.
                        if (it is ApiResponse) {
                            // A non-null errorCode is checked first, so a body with both a server
                            // error code and empty required fields surfaces as the server's error.
                            // For example, errorCode "X" with null errorData becomes
                            // ApiError.fromCode("X", "", overDraftCode), with overDraftCode passed
                            // through as it is.
                            it.errorCode?.let { errorCode ->
                                throw ApiError.fromCode(errorCode, it.errorData ?: "", it.overDraftCode)
                            }
                            // Any violated non-null field turns an otherwise successful body into
                            // the general error. The also block runs before the throw, so the
                            // field names and the body's toString go to the error log first, while
                            // the subscriber sees only the general error code.
                            if (it.violatedNonNullFields.any()) {
                                throw ApiError.fromCode(Error.GENERAL.errorCode, "")
                                        .also { _ ->
                                            logError(tag) {
                                                "Fields ('${it.violatedNonNullFields.joinToString(", ")}') specified as non nullable was empty for $it"
                                            }
                                        }
                            }
                        }
                        // Reached only when no check threw; the body is emitted as the same object
                        // Retrofit produced.
                        it
                    }

    private fun shouldRetryAutomaticallyOn(error: Throwable) =
            error !is ApiCancelledOperation &&
                    error !is UnknownHostException &&
                    (error is HttpException || error is IOException)

    private fun <T> assumingP2P(type: RequestType, parameters: SendMoneyRequestParameters,
                                operation: RetrofitApiService.() -> Observable<Response<T>>): Observable<T> =
            retrofitServicePool.getServiceFor(type).operation().withDefaultBehaviorP2P(parameters)


    private fun <T> Observable<Response<T>>.withDefaultBehaviorP2P(parameters: SendMoneyRequestParameters): Observable<T> =
            subscribeOn(DEFAULT_NETWORK_SCHEDULER)
                    .doOnNext(latencyLogger::log)
                    .map { if (it.body() == null) throw ApiError.fromCode("90", "") else it.body()!! }
                    .map {
                        if (it is ApiResponse) {
                            it.errorCode?.let { errorCode ->
                                throw ApiError.fromCode(errorCode, it.errorData ?: "")
                            }
                            if (it.violatedNonNullFields.any()) {
                                throw ApiError.fromCode(Error.GENERAL.errorCode, "")
                                        .also { _ ->
                                            logError(tag) {
                                                "Fields ('${it.violatedNonNullFields.joinToString(", ")}') specified as non nullable was empty for $it"
                                            }
                                        }
                            }
                        }
                        it
                    }

}
