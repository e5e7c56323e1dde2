/*
 * Declares the contract for every server call the app makes. Each member takes typed request
 * values and returns an RxJava Observable of a typed response, so callers compose and subscribe to
 * results instead of receiving them directly. The interface has no properties and no method
 * bodies, so an implementation decides how each call is carried out. Most calls take one dedicated
 * request object, many take only a SessionToken, getParameters takes nothing, and
 * getAccountInformation and sendGuid take extra plain values. Many request and response types are
 * reused across related calls, so changing one of those types affects every call that shares it.
 */
package com.cyvafen.pesa.domain.api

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
import com.cyvafen.pesa.domain.api.requests.BannerResponse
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
import com.cyvafen.pesa.domain.api.requests.LastTransResponse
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
import com.cyvafen.pesa.domain.api.requests.ResendCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.ResetPinRequest
import com.cyvafen.pesa.domain.api.requests.ResponseSpecialPack
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateParamenetes
import com.cyvafen.pesa.domain.api.requests.ReverseInitiateResponse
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
import com.cyvafen.pesa.domain.api.requests.TigoappInformationResponse
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import com.cyvafen.pesa.domain.api.requests.TopUpFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.TopUpRequestParameters
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseParamenetes
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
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
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails
import com.cyvafen.pesa.domain.api.responses.LastTransactionsResponse
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.LogBillPaymentsResponse
import com.cyvafen.pesa.domain.api.responses.MerchantLookupResponse
import com.cyvafen.pesa.domain.api.responses.OffersResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.QrCodePaymentResponse
import com.cyvafen.pesa.domain.api.responses.ReferEarnDashboardDetails
import com.cyvafen.pesa.domain.api.responses.ReferalCodeDetails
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
import com.cyvafen.pesa.domain.api.responses.ScratchcardResponse
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import com.cyvafen.pesa.domain.api.responses.SendMoneyResponse
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.api.responses.TransferMainBalanceResponse
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse
import com.cyvafen.pesa.domain.api.responses.VerifyReferalCodeDetails
import com.cyvafen.pesa.domain.settings.AccountInformation

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body

/**
 * Interface of all of the operations we need to perform with the api.
 */
interface TigoApi{
    /**
     * One of only two members that take more than one argument: the msisdn string travels beside
     * the SessionToken instead of inside a request object. The result type, AccountInformation, is
     * imported from the settings package rather than the responses package.
     */
    fun getAccountInformation(msisdn: String, token: SessionToken): Observable<AccountInformation>

    /**
     * register and registerMerchant share both RegistrationRequestParameters and
     * ResponseStatusRegister. A request built for one therefore compiles for the other, and the
     * compiler cannot catch a call to the wrong method.
     */
    fun register(parameters: RegistrationRequestParameters) : Observable<ResponseStatusRegister>
    fun registerMerchant(parameters: RegistrationRequestParameters) : Observable<ResponseStatusRegister>
    /**
     * Returns ResponseFCMDeviceToken, the same type promotionsRedeem returns, so a handler typed
     * on that response can be reused for both calls.
     */
    fun saveFCMDeviceToken(parameters: DeviceTokenParameters): Observable<ResponseFCMDeviceToken>

    /**
     * Takes GenerateOtpRequest and yields ResponseGenerateOtp. None of the other OTP-related
     * members (verifyOTP, genericVerifyOTP, genericSendOTP, ResendOTP, ResendCSDOTP, VerifyCSDOTP)
     * takes this request type or returns this response type, so their results cannot be passed
     * here without conversion.
     */
    fun generationOfOTP(request: GenerateOtpRequest) : Observable<ResponseGenerateOtp>
    /**
     * checkMfsUnbarStatus and unbarMfsAccount both take UnbarMfsAccountParameters and, like the
     * two Launch variants below, return ResponseUnbar, so one response handler can serve all four
     * calls. The parameter is named token, but its type is a request object, not a SessionToken.
     */
    fun checkMfsUnbarStatus(token: UnbarMfsAccountParameters) : Observable<ResponseUnbar>
    /**
     * Shares its argument type with checkMfsUnbarStatus, so the same request object can be built
     * once and passed to both calls. The interface itself imposes no order between the status
     * check and this call.
     */
    fun unbarMfsAccount(token: UnbarMfsAccountParameters) : Observable<ResponseUnbar>
    /**
     * The Launch pair takes UnbarParameters instead of UnbarMfsAccountParameters. The two request
     * types are distinct, so a request built for the non-Launch pair does not compile here.
     */
    fun checkMfsStatusLaunch(unbarParameters: UnbarParameters) : Observable<ResponseUnbar>
    /**
     * Pairs with checkMfsStatusLaunch through the shared UnbarParameters type, mirroring how
     * unbarMfsAccount pairs with checkMfsUnbarStatus.
     */
    fun unbarMfsAccountLaunch(unbarParameters: UnbarParameters) : Observable<ResponseUnbar>
    /**
     * The only member with no argument at all, so it needs neither a request object nor a
     * SessionToken. The returned Parameters type comes from the responses package.
     */
    fun getParameters(): Observable<Parameters>
    /**
     * checkHVCStatus and checkHVCPacks accept the same HVCPacksRequest but return
     * different response types.
     */
    fun checkHVCStatus(parameters: HVCPacksRequest): Observable<ResponseHVCStatus>
    /**
     * Another HVC pack call, getHVCPacks, takes a bare SessionToken and returns AllofferResponse.
     * It shares neither type with this method, so the two pack queries are not interchangeable.
     */
    fun checkHVCPacks(parameters: HVCPacksRequest): Observable<ResponseHVCPackages>

    /**
     * Returns the generic ResponseStatus. Thirteen members share this type, this one included: the
     * PIN, email and language changes, both device deregistrations, the OTP checks, VerifyCSD,
     * setIPOKYC and genericSendOTP. A failure path written for ResponseStatus therefore applies to
     * all of them.
     */
    fun verify(parameters: RegistrationVerifyRequestParameters) : Observable<ResponseStatus>
    /**
     * Takes EntityDetailsParameters. The similarly named checkEntityDetails takes
     * GetEntityDetailsParameters and returns ResponseGETEntityDetails, and getEntityDetails takes
     * WakalaEntityRequestParameters. The three entity-detail calls share no types despite their
     * names.
     */
    fun createEntityDetails(parameters: EntityDetailsParameters) : Observable<ResponseCreateEntityDetails>
    /**
     * changeLanguage and changeLanguageDetails have identical signatures, ChangeLanguageParameters
     * in and ResponseStatus out, so only the method name tells them apart at a call site.
     */
    fun changeLanguage(parameters: ChangeLanguageParameters) : Observable<ResponseStatus>
    /**
     * The merchant PIN change returns plain ResponseStatus, whereas resetMerchantMFSPin returns
     * ResponseMerchantResetMFSPIN and merchantIsPinStatus returns ResponseMerchantIsPinStatus.
     * Code handling the three merchant PIN calls needs a separate branch for each response type.
     */
    fun changeMerchantMFSPin(parameters: MerchantChangeMFSPinParameters) : Observable<ResponseStatus>
    /**
     * Although its name speaks of a contact update, it returns ResponseMerchantEntityDetails, the
     * same type as getMerchantEntityData. Its result can therefore be read by the code that reads
     * a fetched merchant entity.
     */
    fun merchantNotificationContactUpdate(parameters: MerchantContactModifyParameters) : Observable<ResponseMerchantEntityDetails>
    fun merchantIsPinStatus(parameters: MerchantIsPinResetParameters) : Observable<ResponseMerchantIsPinStatus>
    /**
     * Takes MerchantInfoParameters, the same argument as the getMerchantInfo overload that returns
     * ResponseMerchantInfo, so one parameters object can feed both calls. Because getMerchantInfo
     * is overloaded, a Kotlin callable reference to it needs an explicit expected type to choose
     * one overload.
     */
    fun getMerchantStatus(parameters: MerchantInfoParameters) : Observable<ResponseMerchantStatus>
    /**
     * Takes NIDAValidateRequestParameters and returns ResponseStatusNIDA, a response type that no
     * other member uses.
     */
    fun nidaVerifyDetails(parameters: NIDAValidateRequestParameters): Observable<ResponseStatusNIDA>

    /**
     * Unlike resetPin, which takes ResetPinRequest and returns ResponseResetPin, this merchant
     * variant takes MerchantResetMFSPinParameters. The two reset paths share neither a request
     * type nor a response type.
     */
    fun resetMerchantMFSPin(parameters: MerchantResetMFSPinParameters) : Observable<ResponseMerchantResetMFSPIN>
    // change Language
    fun changeLanguageDetails(parameters: ChangeLanguageParameters) : Observable<ResponseStatus>
    /**
     * Takes AuthenticateRequestParameters and returns AuthenticationResponse.
     * authenticateSubscriber is a separate call with AuthenticateSubscriberRequest and
     * ResponseAuthenticateSubscriber, so neither can stand in for the other.
     */
    fun authenticate(parameters: AuthenticateRequestParameters) : Observable<AuthenticationResponse>
    // change Email
    fun changeEmail(parameters: ChangeEmailParameters) : Observable<ResponseStatus>
    // change PIN
    fun changePin(parameters: ChangePinParameters) : Observable<ResponseStatus>
    // Top-up
    fun topUp(parameters: TopUpRequestParameters) : Observable<TransactionResponse>
    // Scratch Card Top-Up
    fun ScratchCardTopUp(parameters: SctratchCardRequestParameters) : Observable<ScratchcardResponse>

    // Transfer main balance
    fun transferMainBalance(parameters: TransferMainBalanceRequestParameter) : Observable<TransferMainBalanceResponse>
    // Tigo Link Visa card
    fun tigoLinkVisaCard(parameters: TigoLinkVisaLinkCard) : Observable<ResponseTigoLinkVisaCard>
    /**
     * The card-link group has six calls, and each has its own request type and its own response
     * type, so no request object is reused across them.
     */
    fun tigoLinkVisaCardValidate(parameters: TigoLinkVisaLinkCardValidate): Observable<ResponseTigoLinkVisaCardValidate>
    /**
     * The method name spells Enquiry while its request and response types spell Enqiry, so search
     * for both spellings when tracing this call.
     */
    fun tigoLinkVisaCardEnquiry(parameters: TigoLinkVisaLinkCardEnqiry) : Observable<ResponseTigoLinkVisaLinkCardEnqiry>
    /**
     * Returns ResponseTigoLinkVisaLinkCardFundTransfer rather than the TransactionResponse used by
     * topUp, payBill, cashOut and the other payment calls, so generic transaction result handling
     * does not accept it.
     */
    fun tigoLinkVisaCardFundTransfer(parameters: TigoLinkVisaLinkCardFundTransfer) : Observable<ResponseTigoLinkVisaLinkCardFundTransfer>
    fun tigoLinkVisaCardSetPayerAuth(parameters: TigoLinkVisaSetPayerAuth):Observable<ResponseTigoLinkVisaSetPayerAuth>
    fun tigoLinkVisaCardUnlink(parameters: TigoLinkVisaLinkCardUnlink):Observable<ResponseTigoLinkVisaLinkCardUnlink>
    //Register Mobile Device

    fun saveDeviceInfo(parameters: DeviceInfoParameters) : Observable<ResponseStatusDeviceInfo>
    /**
     * Takes the same DeviceInfoParameters as saveDeviceInfo and returns the same
     * ResponseStatusDeviceInfo. The request object built for saving the device can therefore be
     * passed again here.
     */
    fun ResendOTP(parameters: DeviceInfoParameters) : Observable<ResponseStatusDeviceInfo>
    /**
     * deregisterDevice and deregisterAllDevices take different request types,
     * DeregisterDeviceParameters and DeregisterAllDevicesParameters, but both return
     * ResponseStatus, so one result handler can cover both.
     */
    fun deregisterDevice(parameters: DeregisterDeviceParameters) : Observable<ResponseStatus>
    fun deregisterAllDevices(parameters: DeregisterAllDevicesParameters) : Observable<ResponseStatus>
    /**
     * One of five favourites calls that all return ResponseFavourites: this one, addFavouriteData,
     * updateFavouritedata, getFavouriteList and favouriteMigration. Of these, only
     * getFavouriteList takes a bare SessionToken.
     */
    fun deleteFavourite(parameters: FavouritesDeleteParameters) : Observable<ResponseFavourites>
    // BillPayment
    fun payBill(parameters: BillPaymentRequestParameters) : Observable<TransactionResponse>
    /**
     * tigoDSTVDetails, tigoDSTVProductList and tigoDSTVDueAmount share DSTVRequestParameters, but
     * each returns its own response type. A second DSTV group further down (getAvailableProducts,
     * getDSTVDueAmount, getDSTVPackagesDetails, dstvPaymentSubmit) uses different request types,
     * so requests from one group do not compile in the other.
     */
    fun tigoDSTVDetails(parameters: DSTVRequestParameters) : Observable<ResponseDSTVDetails>
    fun tigoDSTVProductList(parameters: DSTVRequestParameters) : Observable<ResponseDSTVProductList>
    /**
     * Returns ResponseDSTVDueAmount. getDSTVDueAmount below returns the separate
     * ResponseDstvDueAmt and takes DstvPackagesRequest, so the two due-amount calls differ only by
     * letter case in their names yet share no types.
     */
    fun tigoDSTVDueAmount(parameters: DSTVRequestParameters) : Observable<ResponseDSTVDueAmount>
    fun checkEntityDetails(parameters: GetEntityDetailsParameters) : Observable<ResponseGETEntityDetails>
    /**
     * getReferalCodeDetails, getVerifyReferalCodeDetails and getReferEarnDashboardDetails each
     * have their own request and response types. The first two keep the spelling Referal in both
     * their method names and their type names.
     */
    fun getReferalCodeDetails(parameters: ReferalCodeRequestParameters) : Observable<ReferalCodeDetails>
    fun getVerifyReferalCodeDetails(parameters: VerifyReferalCodeRequestParameters) : Observable<VerifyReferalCodeDetails>
    fun getReferEarnDashboardDetails(parameters: ReferEarnDashboardParameters) : Observable<ReferEarnDashboardDetails>
    // Customer Information (Customer Profile)
    fun getUserInformation(parameters: UserInfoParameters) : Observable<PersonalinfoResponse>
    // Customer Information (Buy offers)
    fun getBuyBundleDetails(parameters: BuybundleParameters) : Observable<AllofferResponse>
    // Tigo Boom bundles
    fun getBoomBuyBundle(token: SessionToken) : Observable<BuybundleTigoBoomResponse>
    // HVC - Buy Special Packs
    fun buyBundleSpecialPacks(token: SessionToken) : Observable<ResponseSpecialPack>
    //NewBuy Bundle Parameters
    fun buyBundleHBBMobilePacksNew(parameters: NewBuyBundleParameters) : Observable<AllHBBofferResponse>
    //PUK
    fun getPUKDetails(parameters: PUKRequestParameter) : Observable<PUKDetailsResponse>
    // HBB Balance Detail
    fun getHBBDetail(parameters: HBBBalanceParameters) : Observable<TigoShopHBBResponse>
    // Kibubu Subscribe
    fun savingSubscribe(parameters: SavingSubscribeParameter): Observable<ResponseSavingSubscribe>
    // Kibubu Subscription Status
    fun subscriptionStatusCheck(parameters: SavingSubscriptionStatusParameter): Observable<ResponseSubscriptionStatus>
    // Save Kibubu
    fun saveKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu>
    // Withdraw Kibubu
    fun withdrawKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu>
    // Last Transactions
    fun getLastTransactions(parameters: LogPaymentParameters) : Observable<LastTransactionsResponse>
    // Last MFS transaction status
    fun MFSLastTransactionStatus(parameters: MfsLastTransactionStatusRequest) : Observable<ResponseMfsLastTransactionStatus>
    // Bill payment log
    fun getLogBillPayments(parameters: LogPaymentParameters) : Observable<LogBillPaymentsResponse>
    // HVC packs
    fun getHVCPacks(@Body token: SessionToken) : Observable<AllofferResponse>
    // HVC - Chap Chap details
    fun getChapChap(parameters: TigoShopParameters) : Observable<ChapChapResponse>
    // Tigo Shop
    fun getTigoShop(parameters: TigoShopParameters) : Observable<TigoShopResponse>
    // Tigo Shop Balance
    fun getTigoShopBalance(parameters: TigoShopParameters) : Observable<TigoShopBalanceResponse>
    // Submenu Tigo Shop
    fun getmenulist(parameters: TigoShopParameters) : Observable<TigoShopResponse>
    // Tigo Shop plan payment with Tigo Pesa
    fun planPayWithTigoPesa(parameters: ShopPaywithTigoPesaParameters) : Observable<TigoShopTransactionResponse>
    // Statement purchase
    fun geteStatementPurchase(parameters: StatementPurchaseParameters) :Observable<TigoappeStatementpurchaseResponse>
    // eStatement
    fun geteStatement(parameters: UserInfoParameters) : Observable<TigoappeStatementResponse>
    // Tigo Pesa Offers
    fun getOffersDetails(parameters: OffersRequestParameters) : Observable<OffersResponse>
    // Self care menus
    fun getSelfcareMenusDetails(parameters: UserInfoParameters) : Observable<TigoappSelfCareResponse>
    // Banks
    fun getBankDetails(parameters: UserInfoParameters) : Observable<BanksLookupResponse>
    /**
     * Takes only a SessionToken, whereas getBankDetails above takes UserInfoParameters. This call,
     * getBankDetails and getBanksLKSAutosweep all return BanksLookupResponse, so the same reading
     * of the bank list applies to all three.
     */
    fun getBanks(token: SessionToken) : Observable<BanksLookupResponse>
    // Bill payment lookups
    fun getCategories(token: SessionToken) : Observable<CategoriesLookupResponse>
    /**
     * getCategories and getCompanies each take only a SessionToken and return separate lookup
     * types, CategoriesLookupResponse and CompaniesLookupResponse. getCompanies has no category
     * argument, so any narrowing of companies by category happens outside this call.
     */
    fun getCompanies(token: SessionToken) : Observable<CompaniesLookupResponse>
    // CSD OTP
    fun ResendCSDOTP(parameters: ResendCSDOTPParameters) : Observable<ResponseStatusCSDOTP>
    /**
     * Shares ResponseStatusCSDOTP with ResendCSDOTP and VerifyCSDOTP, though it takes its own
     * SendSMSQuoteParameters. Code that reads that response type serves all three calls.
     */
    fun SendSMSQuote(parameters: SendSMSQuoteParameters) : Observable<ResponseStatusCSDOTP>
    // Personal Information
    fun getPersonalInfoData(parameters: UserInfoParameters) : Observable<PersonalinfoResponse>
    // Balance
    fun checkBalance(parameters: CheckBalanceRequestParameters) : Observable<BalanceResponse>

    // getReverseInitiate
    fun getReverseInitiate(parameters: ReverseInitiateParamenetes) : Observable<ReverseInitiateResponse>

    /**
     * Takes only a SessionToken. Twenty-one members take a SessionToken, and twenty of them take
     * it as their only argument. Those twenty differ only by name at the call site, so passing the
     * token to the wrong one still compiles.
     */
    fun isSubscriberActive(token: SessionToken) : Observable<ResponseIsSubscriberActive>
    fun authenticateSubscriber(parameters: AuthenticateSubscriberRequest): Observable<ResponseAuthenticateSubscriber>
    /**
     * Takes RegistrationVerifyOTPRequestParameters, while genericVerifyOTP takes
     * RegistrationGenericVerifyOTPRequestParameters. Both return ResponseStatus, so only the
     * request type separates the two verification calls.
     */
    fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters) : Observable<ResponseStatus>

    // Loan / LendMe APIs ----------------
    fun loanPayment(parameters: LoanPaymentRequestParameters): Observable<ResponseLoanAccountInfo>
    /**
     * loanLimit, outStandingLoan, subscribeLoanOverDraft and unSubscribeLoanOverDraft take the same
     * SubscribeLoanOverDraftRequestParameters, so one object can be passed to all four.
     */
    fun loanLimit(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanLimit>
    /**
     * Of the four calls that share this request type, only this one returns
     * ResponseLoanOutStandingAmount. subscribeLoanOverDraft and unSubscribeLoanOverDraft return
     * ResponseLoanAccountInfo, as loanPayment and getLoanAccountInfo do.
     */
    fun outStandingLoan(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanOutStandingAmount>
    /**
     * Takes CheckBalanceKibubuRequestParameters and returns BalanceResponseKibubu, types distinct
     * from the CheckBalanceRequestParameters and BalanceResponse of checkBalance. The two balance
     * calls cannot share a request object.
     */
    fun checkBalanceKibubu(parameters: CheckBalanceKibubuRequestParameters): Observable<BalanceResponseKibubu>
    /**
     * Takes only the SessionToken and returns ResponseLoanAccountInfo, the same type as
     * loanPayment, subscribeLoanOverDraft and unSubscribeLoanOverDraft, so account results from
     * any of these four calls are read the same way.
     */
    fun getLoanAccountInfo(token: SessionToken): Observable<ResponseLoanAccountInfo>
    // BANK SETTLEMENT
    fun scheduleBankSettlement(requestParameters: BankSettlementRequestParameters): Observable<BankSettlementResponse>

    /**
     * UserInfoParameters is the request type for sixteen members: banners, app info, self care
     * menus, statements, personal info, the IPO menus and lists, the transaction reversal and
     * approval lists, and LUKUTransactionList. A change to that type reaches all of them.
     */
    fun getBanners(parameters: UserInfoParameters) : Observable<BannerResponse>
    /**
     * getTigoEntities and getEntities have identical signatures, EntitiesRequestParameters in and
     * EntitiesResponse out, so only the method name selects between them.
     */
    fun getTigoEntities(parameters: EntitiesRequestParameters) : Observable<EntitiesResponse>
    fun getEntities(parameters: EntitiesRequestParameters) : Observable<EntitiesResponse>
    /**
     * Lists settlements with BankSettlementListRequestParameters, while scheduleBankSettlement
     * above takes BankSettlementRequestParameters. These two are the only members whose argument
     * is named requestParameters.
     */
    fun listBankSettlement(requestParameters: BankSettlementListRequestParameters): Observable<BankSettlementListResponse>
    fun getAppInfo(parameters: UserInfoParameters) : Observable<TigoappInformationResponse>
    /**
     * Takes TigoShopParameters, like getChapChap, getTigoShop, getTigoShopBalance and getmenulist,
     * but returns BuybundleSaizeYakoResponse. The method name spells Saizi while the type spells
     * Saize.
     */
    fun getBuyBundleSaiziYakoDetails(parameters: TigoShopParameters) : Observable<BuybundleSaizeYakoResponse>
    /**
     * The IPO listing calls (TotalInfoIPO, getIPOMenu, OrderListIPO, AllocateAndUnAllocateList,
     * getIPOKYC) all take UserInfoParameters. The IPO actions (IPOBalanceDetails, PlaceOrderIPO,
     * OrderRefundIPO, IPOTermsConditionsDetails, setIPOKYC) each take a dedicated request type.
     */
    fun TotalInfoIPO(parameters: UserInfoParameters) : Observable<TigoappIPODashboardResponse>
    fun getIPOMenu(parameters: UserInfoParameters) : Observable<TigoappIPOResponse>
    /**
     * Has the same request and response types as getSelfcareMenusDetails above, UserInfoParameters
     * and TigoappSelfCareResponse, so only the name differs.
     */
    fun getSelfcareMenu(parameters: UserInfoParameters) : Observable<TigoappSelfCareResponse>
    fun OrderListIPO(parameters: UserInfoParameters) : Observable<TigoappIPOOrderResponse>
    /**
     * Returns TigoappIPOAllocatedDeAllocatedOrderResponse, which is distinct from the
     * TigoappIPOOrderResponse of OrderListIPO, so the two order lists need separate parsing.
     */
    fun AllocateAndUnAllocateList(parameters: UserInfoParameters) : Observable<TigoappIPOAllocatedDeAllocatedOrderResponse>
    /**
     * Returns TransactionResponse, which it shares with topUp, payBill, payBillDSTV, cashOut,
     * createCoupon and bankTransfer, so these seven calls can use one result handler. sendMoney
     * and its variants return SendMoneyResponse instead.
     */
    fun OfferPurchasewithContact(parameters: OfferPurchaseRequestParameters) : Observable<TransactionResponse>
    /**
     * Belongs with the ticketing calls by its types: TicketingGetDynamicRequestDetails in,
     * ResponseTicketingGetDynamicDetails out. Its result is typed, unlike ticketingGetDynamicData,
     * which returns an untyped ResponseBody.
     */
    fun ticketingGetCategoryListDetails(request: TicketingGetDynamicRequestDetails): Observable<ResponseTicketingGetDynamicDetails>

    // check Bill payment fee
    fun getBillPaymentFee(parameters: BillPaymentFeeRequestParameters) : Observable<BillPaymentFeeResponse>
    /**
     * getBillPaymentFee, getGovermentBillPaymentFee and feeBillDSTV all take
     * BillPaymentFeeRequestParameters and return BillPaymentFeeResponse. One fee request object
     * fits any of them, and only the method name picks the fee route.
     */
    fun getGovermentBillPaymentFee(parameters: BillPaymentFeeRequestParameters) : Observable<BillPaymentFeeResponse>
    /**
     * Uses its own pair of types, BankTransferFeeRequestParameters and BankTransferFeeResponse,
     * not the TransactionFeeResponse shared by the cash-out, send-money, top-up and other fee
     * calls.
     */
    fun getBankTransferFee(parameters: BankTransferFeeRequestParameters) : Observable<BankTransferFeeResponse>
    fun feeBillDSTV(parameters: BillPaymentFeeRequestParameters) : Observable<BillPaymentFeeResponse>

    // DSTV bill payment
    fun payBillDSTV(parameters: BillPaymentRequestDSTVParameters) : Observable<TransactionResponse>
    /**
     * Takes the same BuybundleParameters as getBuyBundleDetails but returns AllHBBofferResponse,
     * the type buyBundleHBBMobilePacksNew also returns. One request object can feed both bundle
     * queries, but their results parse as different types.
     */
    fun getHBBBuyBundleDetails(parameters: BuybundleParameters) : Observable<AllHBBofferResponse>
    /**
     * VerifyCSD returns plain ResponseStatus, while VerifyCSDOTP on the next line returns
     * ResponseStatusCSDOTP, so the two verification calls need different result handling.
     */
    fun VerifyCSD(parameters: VerifyCSDParameters) : Observable<ResponseStatus>
    fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters) : Observable<ResponseStatusCSDOTP>

    /**
     * cashOut returns TransactionResponse, but sendMoneyWithCashOut returns SendMoneyResponse.
     * Their fees also come from different calls: getCashOutFee with CashOutFeeRequestParameters,
     * and getSendMoneyWithCashOutFee with SendMoneyFeeRequestParameters.
     */
    fun cashOut(parameters: CashOutRequestParameters) : Observable<TransactionResponse>
    /**
     * sendMoney and sendMoneyWithCashOut share SendMoneyRequestParameters and SendMoneyResponse,
     * so the same request object can go to either, and only the method name picks the variant.
     * vodacomQRPayment also returns SendMoneyResponse.
     */
    fun sendMoney(parameters: SendMoneyRequestParameters) : Observable<SendMoneyResponse>
    fun sendMoneyWithCashOut(parameters: SendMoneyRequestParameters) : Observable<SendMoneyResponse>
    // addModifyEmail
    fun addModifyEmail(parameters  : AddModifyEmailParameters) : Observable<AddModifyEmailResponse>
    // check cash out fee
    fun getCashOutFee(parameters  : CashOutFeeRequestParameters) : Observable<TransactionFeeResponse>
    // check Send Money fee
    fun getSendMoneyFee(parameters  : SendMoneyFeeRequestParameters) : Observable<TransactionFeeResponse>
    // SendMoney with cashOut fee
    fun getSendMoneyWithCashOutFee(parameters  : SendMoneyFeeRequestParameters) : Observable<TransactionFeeResponse>
    // IPO balance
    fun IPOBalanceDetails(parameters  : IPOBalanceRequestParameter) : Observable<IPOBalanceResponse>
    //IPO Place order
    fun PlaceOrderIPO(parameters  : PlaceOrderIPOPaymentRequestParameters) : Observable<ResponseStatusIPOPlaceOrder>
    //IPO Refund Order
    fun OrderRefundIPO(parameters  : RefundIPOPaymentRequestParameters) : Observable<ResponseStatusIPOPlaceOrder>
    // CreateCoupon
    fun createCoupon(parameters  : CreateCouponRequestParameters) : Observable<TransactionResponse>
    // CreateCoupon fee
    fun getCouponFee(parameters  : CreateCouponFeeRequestParameters) : Observable<CreateCouponFeeResponse>
    // bankTransfer
    fun bankTransfer(parameters  : BankTransferRequestParameters) : Observable<TransactionResponse>
    // IPO KYC Get Info
    fun getIPOKYC(parameters  : UserInfoParameters) : Observable<PersonalinfoResponse>
    // IPO Set KYC Info
    fun setIPOKYC(parameters  : SetKYCInfoParameters) : Observable<ResponseStatus>
    //IPO Terms and condition
    fun IPOTermsConditionsDetails(parameters  : IPOTermsConditionsParameter) : Observable<IPOTermsConditionsResponse>
    /**
     * Returns ReverseInitiateResponse, the same type as getReverseInitiate, though it takes
     * ApproveInitiateParamenetes instead of ReverseInitiateParamenetes. References to either
     * request type must use the Paramenetes spelling.
     */
    fun getApproveInitiate(parameters  : ApproveInitiateParamenetes) : Observable<ReverseInitiateResponse>

    // Transaction Reverse
    fun getTransReverse(parameters  : UserInfoParameters) : Observable<TransactionReverseResponse>
    /**
     * The reverse and approve groups mirror each other. getTransReverse and getTransApprove take
     * UserInfoParameters and return TransactionReverseResponse, while the ByID forms take
     * TransactionReverseParamenetes and return a TransactionReverseData.
     */
    fun getTransReverseByID(parameters  : TransactionReverseParamenetes) :Observable<TransactionReverseData>
    fun getTransApprove(parameters  : UserInfoParameters) :Observable<TransactionReverseResponse>
    fun getTransApproveByID(parameters  : TransactionReverseParamenetes) :Observable<TransactionReverseData>

    // CSD PIN request
    fun RequestCSDPinDetails(parameters  : RequestCSDPinParameter) : Observable<RequestCSDPinResponse>

    // BoomCalculateDiscount
    fun getBoomCalculateDiscount(parameters: BoomCalculateDiscountParameters) : Observable<ResponseBoomCalculateDiscount>

    /**
     * activePromotion returns ResponseActivePromotion, while promotionsRedeem returns
     * ResponseFCMDeviceToken, the type saveFCMDeviceToken uses, so reading the redeem result means
     * working with that device-token response type.
     */
    fun activePromotion(parameters  : ActivePromotionRequestParameters) : Observable<ResponseActivePromotion>

    fun promotionsRedeem(parameters  : RedeemPromotionRequestParameters) : Observable<ResponseFCMDeviceToken>

    /**
     * Adding takes FavouritesParameters and updating takes FavouritesUpdateParameters. Passing one
     * where the other is expected does not compile, which keeps the add and update paths apart
     * even though both return ResponseFavourites.
     */
    fun addFavouriteData(parameters: FavouritesParameters): Observable<ResponseFavourites>

    fun updateFavouritedata(parameters: FavouritesUpdateParameters): Observable<ResponseFavourites>

    fun getFavouriteList(token: SessionToken): Observable<ResponseFavourites>

    /**
     * Takes FavouritesMigration, a request type without the Parameters suffix used by the other
     * favourites calls, and returns the shared ResponseFavourites.
     */
    fun favouriteMigration(parameters: FavouritesMigration): Observable<ResponseFavourites>

    /**
     * Takes ActivityLogParameters and returns ActivityLogResponse, types that no other member
     * uses.
     */
    fun getActivityLog(parameters: ActivityLogParameters) : Observable<ActivityLogResponse>

    /**
     * Returns the same BanksLookupResponse as getBanks and getBankDetails, but takes
     * AutoSweepBanksRequestParameters, so its result can be read with the same code while its
     * request cannot be shared.
     */
    fun getBanksLKSAutosweep(parameters: AutoSweepBanksRequestParameters) : Observable<BanksLookupResponse>

    // Merchant APIs - Entities
    fun getMerchantCreateUserEntity(parameters: MerchantCreateUserEntitiesRequestParameters) : Observable<ResponseMerchantCreateUserEntityDetails>
    /**
     * verifyEntityMerchant has the same request and response types.
     */
    fun getMerchantVerifyUserEntity(parameters: MerchantVerifyUserEntitiesRequestParameters) : Observable<ResponseMerchantVerifyUserEntityDetails>
    /**
     * Takes MerchantEntityParameters and returns ResponseMerchantEntityDetails.
     * getMerchantEntityAllData on the next line uses MerchantEntityAllDetailsParameters and
     * ResponseMerchantEntityAllDetails, so the two entity reads cannot share a request object.
     */
    fun getMerchantEntityData(parameters: MerchantEntityParameters) : Observable<ResponseMerchantEntityDetails>
    fun getMerchantEntityAllData(parameters: MerchantEntityAllDetailsParameters) : Observable<ResponseMerchantEntityAllDetails>
    /**
     * The merchant user-entity calls spread create, verify, list and modify across distinct
     * request and response types. Only the verify call has a twin with the same signature,
     * verifyEntityMerchant.
     */
    fun getMerchantUserEntityList(parameters: MerchantUserListEntityRequestParameters) : Observable<ResponseMerchantUserListEntityDetails>
    fun getMerchantModifyUserEntity(parameters: MerchantModifyUserEntitiesRequestParameters) : Observable<ResponseMerchantModifyUserEntityDetails>
    /**
     * getMerchantInfo is overloaded. This one takes MerchantInfoParameters. The other takes
     * MerchantLookupRequestParameters and returns a different response.
     */
    fun getMerchantInfo(parameters: MerchantInfoParameters) : Observable<ResponseMerchantInfo>
    // Data Usage TCRA and Share Data Bundles
    fun getDataUsageTCRA(parameters   : DataUsageTCRA) : Observable<ResponseDataUsageTCRA>
    /**
     * shareDataBundleList and shareDataBundleProvision each use their own request and response
     * types. Neither signature accepts the other's result directly.
     */
    fun shareDataBundleList(parameters: ShareDataBundleListRequestParameters) : Observable<ResponseShareDataBundleList>
    fun shareDataBundleProvision(parameters: ShareDataBundleProvisionRequestParameters) : Observable<ResponseShareDataProvision>
    /**
     * The detail and repayment calls take separate request types, DeviceLoanRepaymentDetailRequest
     * and DeviceLoanRepaymentRequest, and return separate response types, so neither call's
     * request fits the other.
     */
    fun deviceLoanRepaymentDetail(request : DeviceLoanRepaymentDetailRequest) : Observable<ResponseDeviceLoanRepaymentDetails>
    fun deviceLoanRepayment(request : DeviceLoanRepaymentRequest) : Observable<ResponseDeviceLoanRepayment>
    /**
     * The three LendMe calls each have their own request and response types. None of them shares a
     * type with the loanLimit group or the Nivushe group.
     */
    fun lendMePackProvision(parameters: LendMePackProvisionRequest) : Observable<ResponseLendMePackProvision>
    fun lendMeHistory(parameters: LendMeHistoryRequest) : Observable<ResponseLendMeHistory>
    fun lendMeEligibility(parameters: LendMeEligibilityRequest) : Observable<ResponseLendMeEligibility>

    // LUKU (KUMULIKA)
    fun LUKUToken(parameters: GetLukuTokenParameters) : Observable<ResponseStatusLukuToken>
    /**
     * Lists with the shared UserInfoParameters and returns TigoAppLukuResponse. LUKUToken and
     * getLukuTokenByID take GetLukuTokenParameters and LukuTokenRequestParameters and return
     * different types, ResponseStatusLukuToken and ResponseMerchantLukuToken.
     */
    fun LUKUTransactionList(parameters: UserInfoParameters) : Observable<TigoAppLukuResponse>
    fun getLukuTokenByID(parameters: LukuTokenRequestParameters) : Observable<ResponseMerchantLukuToken>

    //Govt Payment
    fun govtPayEnquiryBill(request: GovtPayEnquiryGovtBillRequest) : Observable<ResponseEnquiryGovtTanzaniaBill>
    /**
     * The two government bill enquiries take separate request types and return separate response
     * types, so a bill looked up through one must be read with that call's own response type.
     */
    fun govtPayEnquiryZanzibarBill(request: GovtPayEnquiryZanzibarBillRequest) : Observable<ResponseEnquiryGovtZanzibarBill>

    //NIVUSHE
    fun nivusheCheckOutstandingLoan(request: NivusheCheckOutstandingRequest) : Observable<ResponseNivusheCheckOutstanding>
    /**
     * nivusheIsEligible, loanNivusheCreditScore and loanJumoWebView take only a SessionToken. The
     * Nivushe outstanding, disbursement, repayment, history and product calls each take a
     * dedicated request type.
     */
    fun nivusheIsEligible(token: SessionToken) : Observable<ResponseNivusheIsEligible>
    /**
     * loanDisbursement and loanRepayment both return ResponseNivushe, so one handler can read the
     * result of either, though their requests, NivusheLoanDisbursementRequest and
     * NivusheLoanRepayRequest, differ.
     */
    fun loanDisbursement(request: NivusheLoanDisbursementRequest) : Observable<ResponseNivushe>
    fun loanRepayment(request: NivusheLoanRepayRequest) : Observable<ResponseNivushe>
    fun loanRepaymentHistory(request: NivusheLoanRepaymentHistoryRequest) : Observable<ResponseNivusheRepaymentHistory>
    fun loanNivusheCreditScore(token: SessionToken) : Observable<ResponseNivusheCreditScore>
    fun loanJumoWebView(token: SessionToken) : Observable<ResponseJumoWebView>
    /**
     * resetPin and cancelResetPin both return ResponseResetPin. resetPinCheckStatus takes only a
     * SessionToken and returns the separate ResponseResetPinCheckStatus.
     */
    fun resetPin(request : ResetPinRequest) : Observable<ResponseResetPin>
    fun cancelResetPin(request : CancelResetPinRequest) : Observable<ResponseResetPin>
    fun resetPinCheckStatus(token: SessionToken) : Observable<ResponseResetPinCheckStatus>
    /**
     * Takes ChangeUserStatusLockPINRequest and returns ResponseChangeUserStatusLockPIN, types that
     * no other member uses.
     */
    fun changeUserStatusLockPIN(parameters: ChangeUserStatusLockPINRequest) : Observable<ResponseChangeUserStatusLockPIN>
    fun loanTransactionList(token: SessionToken) : Observable<ResponseLoanTransactionList>
    /**
     * subscribeLoanOverDraft and unSubscribeLoanOverDraft have identical signatures, so a swapped
     * call compiles and only the method name decides the direction.
     */
    fun subscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters) : Observable<ResponseLoanAccountInfo>
    fun unSubscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters) : Observable<ResponseLoanAccountInfo>
    fun getNivusheProductInfo(request: NivusheProductInfoRequest) : Observable<ResponseNivusheProductInfo>

    /**
     * airtelNameCheck and airtelMerchantPayment each have their own request and response types.
     * airtelCalculateFee, in contrast, reuses SendMoneyFeeRequestParameters and
     * TransactionFeeResponse from the send-money fee calls.
     */
    fun airtelNameCheck(request: AirtelNameCheckRequest) : Observable<ResponseAirtelNameCheck>
    fun airtelMerchantPayment(request: AirtelMerchantPaymentRequest) : Observable<ResponseAirtelMerchantPayment>
    /**
     * Has the same signature as getSendMoneyFee and getSendMoneyWithCashOutFee. One
     * SendMoneyFeeRequestParameters object fits all three, and only the method name selects which
     * fee is returned.
     */
    fun airtelCalculateFee(parameters: SendMoneyFeeRequestParameters) : Observable<TransactionFeeResponse>

    // Motor insurance
    fun motorInsuranceGetQuote(request: MotorInsuranceGetQuote) : Observable<ResponseMotorInsuranceGetQuote>
    /**
     * The six motor insurance calls each take their own request type and return their own response
     * type. Only the payment and fee request types carry a Request suffix; the others are named
     * after the action.
     */
    fun motorInsurancePayment(request: MotorInsurancePaymentRequest) : Observable<ResponseMotorInsurancePayment>
    fun motorInsuranceGetCustomerDetails(request: MotorInsuranceGetCustomerDetails) : Observable<ResponseMotorInsuranceGetCustomerDetails>
    fun motorInsuranceGetMotorVehicleDetails(request: MotorInsuranceGetMotorVehicleDetails) : Observable<ResponseMotorInsuranceGetMotorVehicleDetails>
    fun motorInsuranceVehicleRegistration(request: MotorInsuranceVehicleRegistration) : Observable<ResponseMotorInsuranceVehicleRegistration>
    /**
     * Returns ResponseMotorInsuranceFee rather than the shared TransactionFeeResponse, so fee
     * handling written for that shared type does not accept it without mapping.
     */
    fun motorInsuranceFee(request: MotorInsuranceFeeRequest) : Observable<ResponseMotorInsuranceFee>

    /**
     * Opens the second DSTV group, whose types use the Dstv spelling. It takes
     * DstvAvailableProductsRequest, a request type no other member uses.
     */
    fun getAvailableProducts(request: DstvAvailableProductsRequest): Observable<ResponseDstvAvailableProducts>
    // DSTV Due Amount and Date
    fun getDSTVDueAmount(request: DstvPackagesRequest): Observable<ResponseDstvDueAmt>
    /**
     * Takes the same DstvPackagesRequest as getDSTVDueAmount, so one request object can fetch both
     * the packages and the due amount.
     */
    fun getDSTVPackagesDetails(request: DstvPackagesRequest): Observable<ResponseDstvPackages>
    /**
     * Despite the overlap of its name with getDSTVDueAmount, it takes GetDueAmountAndDateRequest
     * and returns ResponseGetDueAmountAndDate. It shares no type with getDSTVDueAmount or
     * tigoDSTVDueAmount.
     */
    fun getDueAmountAndDate(request: GetDueAmountAndDateRequest) : Observable<ResponseGetDueAmountAndDate>
    /**
     * Returns ResponseDstvPaymentSubmit, not the TransactionResponse of payBillDSTV, so the two
     * DSTV payment calls report results through different types.
     */
    fun dstvPaymentSubmit(request: DstvPaymentSubmitRequest) : Observable<ResponseDstvPaymentSubmit>

    /**
     * Takes LastTransParameters and returns LastTransResponse, both imported from the requests
     * package. getLastTransactions uses LogPaymentParameters and LastTransactionsResponse, so the
     * two calls share no type.
     */
    fun getLastTrans(parameters: LastTransParameters): Observable<LastTransResponse>
    /**
     * checkBoomEligibility and getBoomCalculateDiscount each have their own request and response
     * types, while getBoomBuyBundle takes only a SessionToken.
     */
    fun checkBoomEligibility(parameters: BoomCheckEligibilityParameters) : Observable<ResponseBoomCheckEligibility>
    /**
     * createExpenseRequest and createExpenseRetirementRequest return the same
     * ResponseExpenseCreate, so result handling can be shared though the request types differ.
     */
    fun createExpenseRequest(request: CreateExpenseRequest) : Observable<ResponseExpenseCreate>
    fun createExpenseRetirementRequest(request: CreateExpenseRetirementRequest) : Observable<ResponseExpenseCreate>
    /**
     * getExpenseList, expenseCheckWhiteListMSISDN, expenseInitiatorList and expenseBankList take
     * only a SessionToken. expenseChangeInitiator and getExpenseOtherInitiatorsList each need a
     * dedicated request.
     */
    fun getExpenseList(token: SessionToken) : Observable<ResponseExpenseList>
    /**
     * Returns ResponseImtCalculateFee, not TransactionFeeResponse. It is placed among the expense
     * calls but shares no type with them.
     */
    fun imtCalculateFee(parameters: IMTCalculateFeeParameters) : Observable<ResponseImtCalculateFee>
    fun expenseCheckWhiteListMSISDN(token: SessionToken) : Observable<ResponseExpenseWhiteList>
    /**
     * Returns ResponseExpenseWhiteList, the same type as expenseCheckWhiteListMSISDN, so the
     * result of a change can be read the same way as the whitelist check.
     */
    fun expenseChangeInitiator(request: ChangeInitiatorRequest) : Observable<ResponseExpenseWhiteList>
    fun expenseInitiatorList(token: SessionToken) : Observable<ResponseExpenseInitiatorList>
    fun expenseBankList(token: SessionToken) : Observable<ResponseExpenseBankList>
    /**
     * Takes AtmCashOutRequest and returns ResponseAtmCashOut, types that no other member uses.
     */
    fun listOfAtm(request: AtmCashOutRequest) : Observable<ResponseAtmCashOut>
    /**
     * Returns ResponseExpenseOtherInitiatorList, distinct from the ResponseExpenseInitiatorList of
     * expenseInitiatorList. Unlike that call, it needs a GetOtherExpenseInitiator request rather
     * than a bare SessionToken.
     */
    fun getExpenseOtherInitiatorsList(request: GetOtherExpenseInitiator) : Observable<ResponseExpenseOtherInitiatorList>
    /**
     * The check call returns ResponseCheckSalaryAdvance, while request, update, stop and pause all
     * return ResponseSalaryAdvance. Those four each take a different request class, so a request
     * object fits only its own method.
     */
    fun getSalaryAdvance(request: CheckSalaryAdvanceRequest) : Observable<ResponseCheckSalaryAdvance>
    fun requestSalaryAdvance(request: SalaryAdvanceRequest) : Observable<ResponseSalaryAdvance>
    fun updateSalaryAdvance(request: UpdateSalaryAdvanceRequest) : Observable<ResponseSalaryAdvance>
    /**
     * The method is named stop, but its request type is CancelSalaryAdvanceRequest, so search for
     * both words when tracing this action.
     */
    fun stopSalaryAdvance(request: CancelSalaryAdvanceRequest) : Observable<ResponseSalaryAdvance>
    fun pauseSalaryAdvance(request: PauseSalaryAdvanceRequest) : Observable<ResponseSalaryAdvance>
    /**
     * Takes SalaryAdvanceCompanyConfigRequest and returns ResponseSalaryAdvanceCompanyConfig,
     * types that no other member uses.
     */
    fun getSalaryAdvanceCompanyConfig(request: SalaryAdvanceCompanyConfigRequest) : Observable<ResponseSalaryAdvanceCompanyConfig>
    // HE status
    fun tigoCheckHEStatus(parameters: TigoConfigureHE): Observable<ResponseTigoConfigureHE>
    /**
     * Each staff call takes its own request type. Add and delete share
     * ResponseTigoStaffAddDependent, so a delete result is read through the add response type.
     */
    fun tigoStaffDependentList(parameters: TigoStaffDependentList): Observable<ResponseTigoStaffDependentList>
    fun tigoStaffAddDependent(parameters: TigoStaffAddDependent): Observable<ResponseTigoStaffAddDependent>
    fun tigoStaffDeleteDependent(parameters: TigoStaffDeleteDependent): Observable<ResponseTigoStaffAddDependent>
    fun whiteListTigoStaffHR(parameters: WhiteListTigoStaffHRRequest): Observable<ResponseWhiteListTigoStaffAndHR>
    fun tigoStaffGetUserName(parameters: TigoStaffGetUserName): Observable<ResponseTigoStaffGetUserName>
    
    /**
     * From here to ticketingFeeCalculation, each request type is paired with a response type of
     * the same stem prefixed with Response, for example TicketingSubmitPayment with
     * ResponseTicketingSubmitPayment. ticketingGetDynamicData is the one exception.
     */
    fun ticketingGetMyActivities(request: TicketingMyActivities): Observable<ResponseTicketingMyActivities>
    fun ticketingDbLookUp(request: TicketingDbLookUp): Observable<ResponseTicketingDbLookUp>
    /**
     * Returns a raw okhttp3 ResponseBody instead of a typed response, so the caller parses the
     * content itself. OkHttp requires a ResponseBody to be closed after use, so it should be read
     * once and then closed. The argument is named id, but its type is TicketingDynamicRequestData.
     */
    fun ticketingGetDynamicData(id: TicketingDynamicRequestData): Observable<ResponseBody>
    fun ticketingGetEventCategoryList(request: TicketingGetEventCategoryList): Observable<ResponseTicketingGetEventCategoryList>
    fun ticketingGetEventList(request: TicketingGetEventList): Observable<ResponseTicketingGetEventList>
    fun ticketingSubCategoryDetails(request: TicketingSubCategoryDetails): Observable<ResponseTicketingSubCategoryDetails>
    fun ticketingGetEventListDetails(request: TicketingGetEventListDetails): Observable<ResponseTicketingGetEventListDetails>
    /**
     * The fee for this payment comes from ticketingFeeCalculation, which returns
     * ResponseTicketingFeeCalculation rather than the shared TransactionFeeResponse.
     */
    fun ticketingSubmitPayment(request: TicketingSubmitPayment): Observable<ResponseTicketingSubmitPayment>
    fun ticketingViewDetailsByID(request: TicketingViewDetailsById): Observable<ResponseTicketingViewDetailsById>
    fun ticketingViewMyTicketList(request: TicketingViewMyTicket): Observable<ResponseTicketingViewMyTicket>
    fun ticketingRedeemTicket(request: TicketingRedeemTicket): Observable<ResponseTicketingRedeemTicket>
    fun ticketingFeeCalculation(request: TicketingFeeCalculation): Observable<ResponseTicketingFeeCalculation>
    /**
     * This has the same types as getMerchantVerifyUserEntity.
     */
    fun verifyEntityMerchant(parameters: MerchantVerifyUserEntitiesRequestParameters): Observable<ResponseMerchantVerifyUserEntityDetails>

    // Merchant pay tip
    fun merchantPayTip(request: MerchantTipStatusRequestParameters) : Observable<ResponsePayTipStatusDetails>
    /**
     * This is one of two merchantPayTip overloads. The other takes
     * MerchantTipStatusRequestParameters and returns ResponsePayTipStatusDetails; the argument's type
     * picks one.
     */
    fun merchantPayTip(request: MerchantPayTipEnableRequest) : Observable<ResponsePayTipEnable>
    /**
     * Takes MerchantMiniStatementRequestParameters and returns ResponseMerchantMiniStatement. It
     * follows the two merchantPayTip overloads but overloads nothing itself.
     */
    fun merchantMiniStatement(parameters: MerchantMiniStatementRequestParameters) : Observable<ResponseMerchantMiniStatement>
    // Auto Settlements
    fun autoSettlementManageSettlement(parameters: AutoSettlementsManage) : Observable<ResponseAutoSettlementsManage>
    /**
     * autoSettlementChangeScheduler and autoSettlementAddScheduler share AutoSettlementsSchedule
     * and ResponseAutoSettlements, so a swapped call compiles and only the method name separates
     * change from add.
     */
    fun autoSettlementChangeScheduler(parameters: AutoSettlementsSchedule) : Observable<ResponseAutoSettlements>
    fun autoSettlementAddScheduler(parameters: AutoSettlementsSchedule) : Observable<ResponseAutoSettlements>
    /**
     * A single method covers both enabling and disabling, and its only argument is the
     * AutoSettlementsEnableSchedule request, so the direction can only be carried by that
     * argument.
     */
    fun autoSettlementEnableDisableScheduler(parameters: AutoSettlementsEnableSchedule) : Observable<ResponseAutoSettlements>
    /**
     * Four calls return ResponseAutoSettlements: the change, add, enable/disable and terms calls.
     * The manage and new settlement calls return ResponseAutoSettlementsManage, and the list call
     * returns ResponseListAutoSettlements.
     */
    fun autoSettlementManageTerms(parameters: AutoSettlementsManageTerms) : Observable<ResponseAutoSettlements>
    /**
     * Takes the same AutoSettlementsManage request as autoSettlementManageSettlement and
     * autoSettlementNewSettlement, so one request object fits all three. Only this one returns
     * ResponseListAutoSettlements.
     */
    fun autoSettlementListSettlement(parameters: AutoSettlementsManage) : Observable<ResponseListAutoSettlements>
    /**
     * Identical in signature to autoSettlementManageSettlement, so only the method name separates
     * the two calls.
     */
    fun autoSettlementNewSettlement(parameters: AutoSettlementsManage) : Observable<ResponseAutoSettlementsManage>
    /**
     * Takes AgentScreenLabelsValidateRequestParameters and returns ResponseStatusAgentLabel;
     * neither type appears anywhere else in this interface.
     */
    fun agentScreenLabels(parameters: AgentScreenLabelsValidateRequestParameters) : Observable<ResponseStatusAgentLabel>

    /**
     * Returns InterNetSettingDetails, a response type named without a Response prefix or suffix,
     * as Parameters and several other types here are.
     */
    fun getInterNetSettingDetails(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails>
    fun getDeviceList(parameters: DeviceListRequestParameters): Observable<DeviceListResponse>
    /**
     * Takes HBBMappingRequestParameters and returns ResponseStatusHBBInfo. getHBBDetail, by
     * contrast, takes HBBBalanceParameters and returns TigoShopHBBResponse.
     */
    fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo>
    /**
     * Takes WakalaEntityRequestParameters and returns ResponseEntityDetails. getWakalaInfoList on
     * the next line uses GetWakalaDetailsParameters and ResponseWakalaInfo instead.
     */
    fun getEntityDetails(parameters: WakalaEntityRequestParameters): Observable<ResponseEntityDetails>
    fun getWakalaInfoList(parameters: GetWakalaDetailsParameters): Observable<ResponseWakalaInfo>
    fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN>
    /**
     * linkQrWithEAN and updateQrWithEAN take LinkQREANParameters and UpdateQREANParameters and
     * return LinkQREANResponse and UpdateQREANResponse, so the link and update calls cannot share
     * a request object.
     */
    fun linkQrWithEAN(parameters: LinkQREANParameters): Observable<LinkQREANResponse>
    fun updateQrWithEAN(parameters: UpdateQREANParameters): Observable<UpdateQREANResponse>
    /**
     * This is the only member that takes a target URL as an argument; the test MSISDN may be null.
     */
    fun sendGuid(headersEnrichmentUrl: String, parameters: HeadersEnrichmentGuidRequestParameters, testMsisdn: String?): Observable<SendGuidResponse>
    /**
     * Takes QrCodePaymentRequestParameters and returns QrCodePaymentResponse. vodacomQRLookUp and
     * vodacomQRPayment use their own, separate types.
     */
    fun payWithQrCode(parameters: QrCodePaymentRequestParameters): Observable<QrCodePaymentResponse>
    /**
     * Returns ResponseSubscriberWhitelist, a type distinct from the expense whitelist response and
     * the staff whitelist response.
     */
    fun subscriberWhiteListed(parameters: SubscriberWhiteListRequestParameters): Observable<ResponseSubscriberWhitelist>
    fun genericVerifyOTP(parameters: RegistrationGenericVerifyOTPRequestParameters): Observable<ResponseStatus>
    /**
     * Sends with only a SessionToken and returns ResponseStatus, the same type genericVerifyOTP
     * returns, so the send and verify steps can share result handling.
     */
    fun genericSendOTP(token: SessionToken): Observable<ResponseStatus>
    /**
     * Takes MyRegistrationRequest and returns ResponseMyRegistrationDetails, sharing no type with
     * register or verify.
     */
    fun myRegistrationDetails(request: MyRegistrationRequest): Observable<ResponseMyRegistrationDetails>
    /**
     * This is the lookup overload of getMerchantInfo. The response is MerchantLookupResponse, not the ResponseMerchantInfo of the other overload.
     */
    fun getMerchantInfo(parameters: MerchantLookupRequestParameters): Observable<MerchantLookupResponse>
    /**
     * Takes MerchantPayLookUpParameters, not the MerchantLookupRequestParameters of the
     * getMerchantInfo lookup overload, and returns ResponseMerchantLookUp rather than
     * MerchantLookupResponse. The similarly named types are not interchangeable.
     */
    fun payMerchantLookUp(parameters: MerchantPayLookUpParameters): Observable<ResponseMerchantLookUp>
    /**
     * getMasterPassFee and getTopUpFee each take a dedicated request type but return the shared
     * TransactionFeeResponse. Six fee calls in all return that type.
     */
    fun getMasterPassFee(parameters: MasterPassFeeRequestParameters): Observable<TransactionFeeResponse>
    fun getTopUpFee(parameters: TopUpFeeRequestParameters): Observable<TransactionFeeResponse>

    // Virtual cards
    fun virtualCardChangeEmail(parameters: VirtualCardChangeEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail>
    /**
     * virtualCardCreateCard and virtualCardRenewCard share VirtualCardCreateRequestParameters and
     * ResponseVirtualCardCreate, so a create request object also fits renewal, and only the method
     * name decides which call is made.
     */
    fun virtualCardCreateCard(parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate>
    /**
     * The delete, enable/disable and view calls all take VirtualCardViewRequestParameters and
     * return ResponseVirtualCardView, so swapping any two of the three still compiles.
     */
    fun virtualCardDelete(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView>
    /**
     * Shares VirtualCardEnableDisableEmailRequestParameters with virtualCardEnableDisableEmail. It
     * returns ResponseVirtualCardEnableDisableEmail, which virtualCardChangeEmail also returns
     * even though that call takes VirtualCardChangeEmailRequestParameters.
     */
    fun virtualCardDeleteEmail(parameters: VirtualCardEnableDisableEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail>
    fun virtualCardEnableDisableCard(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView>
    fun virtualCardEnableDisableEmail(parameters: VirtualCardEnableDisableEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail>
    /**
     * Takes a bare SessionToken. It is the only token-only call whose argument is named parameters
     * rather than token.
     */
    fun virtualCardLimit(parameters: SessionToken): Observable<ResponseVirtualCardLimit>
    /**
     * Shares VirtualCardListRequestParameters with virtualCardTransactions, but the two return
     * ResponseVirtualCardList and ResponseVirtualCardTransactions respectively.
     */
    fun virtualCardListCards(parameters: VirtualCardListRequestParameters): Observable<ResponseVirtualCardList>
    fun virtualCardListEmailIds(parameters: VirtualCardListEmailIdsRequestParameters): Observable<ResponseVirtualCardListEmailIds>
    fun virtualCardRenewCard(parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate>
    /**
     * Saving an email uses its own request and response types, unlike the delete and
     * enable/disable email calls, which share theirs.
     */
    fun virtualCardSaveEmail(parameters: VirtualCardSaveEmailRequestParameters): Observable<ResponseVirtualCardSaveEmail>
    fun virtualCardTransactions(parameters: VirtualCardListRequestParameters): Observable<ResponseVirtualCardTransactions>
    /**
     * Takes VirtualCardValidityRequestParameters and returns ResponseVirtualCardValidity, types
     * that no other member uses.
     */
    fun virtualCardValidityDays(parameters: VirtualCardValidityRequestParameters): Observable<ResponseVirtualCardValidity>
    fun virtualCardViewCard(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView>

    // Vodacom QR
    fun vodacomQRLookUp(parameters: VodacomQRLookUpRequestParameters): Observable<ResponseVodacomQRLookup>
    /**
     * Returns SendMoneyResponse, the same type as sendMoney and sendMoneyWithCashOut, so the
     * payment result is read the same way as a money transfer. The matching lookup call,
     * vodacomQRLookUp, has its own ResponseVodacomQRLookup type.
     */
    fun vodacomQRPayment(parameters: VodacomQRPaymentRequestParameters): Observable<SendMoneyResponse>
}
