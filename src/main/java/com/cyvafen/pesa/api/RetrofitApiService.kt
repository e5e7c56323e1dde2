/*
 * Declares the app's backend calls for Retrofit. Each abstract method maps one HTTP request to a
 * path resolved against the base URL of the Retrofit instance that creates it. Most requests are
 * POSTs whose single @Body object is serialized by the converter registered on that instance.
 * Retrofit generates the implementation, so this interface holds no state, and any method can be
 * called in any order. Each call returns a cold RxJava Observable that sends its request only when
 * subscribed, and sends it again on each later subscription. Replies are wrapped in Response, so
 * HTTP error statuses arrive as normal emissions to be checked, while network and body-conversion
 * failures arrive through onError. Several paths are shared by methods that differ only in body
 * and reply type.
 */
package com.cyvafen.pesa.api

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

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Retrofit checks each method's annotations the first time that method is invoked, unless eager
 * validation is turned on in the builder, so a malformed annotation here fails at call time rather
 * than at creation. Relative paths resolve against the base URL's path: a base whose path is /api/
 * turns wallet/balance into /api/wallet/balance. The section comments group methods by feature
 * only; declaration order has no effect on behaviour.
 */
interface RetrofitApiService {

    /**
     * Two overloads share this name, and Kotlin picks one at compile time from the argument's
     * static type. This one sends UnbarMfsAccountParameters to the plain path. The next one sends
     * UnbarParameters to the path ending in Launch. Both parse the reply into ResponseUnbar, so
     * callers handle the result the same way whichever entry point they came through.
     */
    @POST("tigo/UnbarMfsAccount")
    fun unbarMfsAccountApi(
        @Body token:UnbarMfsAccountParameters
    ): Observable<Response<ResponseUnbar>>

    /**
     * Retrofit treats each overload as a separate method with its own annotation. That is why two
     * functions with one Kotlin name can target different paths. Passing an UnbarParameters
     * instance always lands here, never on the plain path above.
     */
    @POST("tigo/UnbarMfsAccountLaunch")
    fun unbarMfsAccountApi(
        @Body unbarParameters:UnbarParameters
    ): Observable<Response<ResponseUnbar>>

    /**
     * Status check paired with the unbar request above, using the same overload scheme. An
     * UnbarMfsAccountParameters argument selects the plain path, and an UnbarParameters argument
     * selects the Launch path below. Both replies are ResponseUnbar, the same type the unbar call
     * returns, so one handler can read the request and its status.
     */
    @POST("tigo/CheckMfsStatus")
    fun checkMfsUnbarStatusApi(
        @Body token:UnbarMfsAccountParameters
    ): Observable<Response<ResponseUnbar>>

    @POST("tigo/CheckMfsStatusLaunch")
    fun checkMfsUnbarStatusApi(
        @Body token:UnbarParameters
    ): Observable<Response<ResponseUnbar>>

    /**
     * Queries whether a merchant PIN reset is pending and reads ResponseMerchantIsPinStatus. As
     * with every method here, nothing goes over the network until the returned Observable is
     * subscribed, and disposing the subscription before the reply arrives cancels the underlying
     * call.
     */
    @POST("merchant/IsPINReset")
    fun merchantIsPinResetApi(
        @Body token:MerchantIsPinResetParameters
    ): Observable<Response<ResponseMerchantIsPinStatus>>

    /**
     * Shares its path with changeMerchantMfsPinApi below. This variant serializes
     * MerchantResetMFSPinParameters and parses the reply into ResponseMerchantResetMFSPIN.
     */
    @POST("merchant/ResetMFSPIN")
    fun resetMerchantMfsPinApi(
        @Body token:MerchantResetMFSPinParameters
    ): Observable<Response<ResponseMerchantResetMFSPIN>>

    /**
     * Same path as resetMerchantMfsPinApi. The two requests differ only in the serialized body, so
     * the server sees them apart only through its fields. The reply is read through the generic
     * ResponseStatus. Renaming a field in either parameter class changes what this shared endpoint
     * receives.
     */
    @POST("merchant/ResetMFSPIN")
    fun changeMerchantMfsPinApi(
        @Body token:MerchantChangeMFSPinParameters
    ): Observable<Response<ResponseStatus>>

    /**
     * Fee quote for IMT transfers. Unlike the other wallet fee calls, which return
     * TransactionFeeResponse, it parses into ResponseImtCalculateFee, so its result cannot be
     * passed to code written for the shared fee type.
     */
    @POST("wallet/FeeImt")
    fun imtCalculateFeeApi(
        @Body token:IMTCalculateFeeParameters
    ): Observable<Response<ResponseImtCalculateFee>>

    /**
     * Login exchange. Response.body() holds the AuthenticationResponse only for a 2xx status and
     * is null otherwise; the server's error content is then found in errorBody(). Callers
     * therefore check isSuccessful before dereferencing the body.
     */
    @POST("users/authenticate")
    fun authenticate(@Body parameters: AuthenticateRequestParameters): Observable<Response<AuthenticationResponse>>

    /**
     * Registration request. registerMerchant below sends the same RegistrationRequestParameters
     * type to a merchant path and reads the same ResponseStatusRegister. A single request builder
     * and a single result handler can therefore serve both flows, and only the chosen method
     * decides the path.
     */
    @POST("register/request")
    fun register(@Body parameters: RegistrationRequestParameters)
            : Observable<Response<ResponseStatusRegister>>

    @POST("merchant/RegisterMerchant")
    fun registerMerchant(@Body parameters: RegistrationRequestParameters)
            : Observable<Response<ResponseStatusRegister>>

    /**
     * Posts device details as part of registration and reads ResponseStatusDeviceInfo. ResendOTP
     * below sends the same DeviceInfoParameters body and reply type to a different path, so the
     * device object built here can be reused when a code must be resent.
     */
    @POST("register/setdeviceinfo")
    fun saveDeviceInfo(@Body parameters: DeviceInfoParameters)
            : Observable<Response<ResponseStatusDeviceInfo>>

    /**
     * Registration verification step. Its reply is the generic ResponseStatus shared by many calls
     * in this interface, so the same success check applies here.
     */
    @POST("register/verify")
    fun verify(@Body parameters: RegistrationVerifyRequestParameters)
            : Observable<Response<ResponseStatus>>

    /**
     * Resends the registration one-time code. It reuses the DeviceInfoParameters body and
     * ResponseStatusDeviceInfo reply of saveDeviceInfo. Each subscription posts again, so
     * resubscribing after an error triggers another send.
     */
    @POST("register/otpresend")
    fun ResendOTP(@Body parameters: DeviceInfoParameters)
            : Observable<Response<ResponseStatusDeviceInfo>>

    /**
     * Checks the code the user entered during registration. genericVerifyOTP near the end of the
     * interface is separate: it uses another path and
     * RegistrationGenericVerifyOTPRequestParameters.
     */
    @POST("register/OTPVerify")
    fun verifyOTP(@Body parameters: RegistrationVerifyOTPRequestParameters): Observable<Response<ResponseStatus>>

    /**
     * PIN change. It reads the shared ResponseStatus, so outcome handling matches verify and the
     * other status-only calls.
     */
    @POST("users/changePIN")
    fun changePin(@Body parameters: ChangePinParameters)
            : Observable<Response<ResponseStatus>>

    /**
     * Main wallet balance. The savings balance further down uses a separate request and response
     * type, so the two results are not interchangeable.
     */
    @POST("wallet/balance")
    fun checkBalance(@Body parameters: CheckBalanceRequestParameters): Observable<Response<BalanceResponse>>

    /**
     * Cash-out, top-up, coupon creation, both bill payments, bank transfer and the offer purchase
     * with contact all parse into TransactionResponse. A change to that class therefore affects
     * every one of these flows at once.
     */
    @POST("wallet/cashOut")
    fun cashOut(@Body parameters: CashOutRequestParameters): Observable<Response<TransactionResponse>>

    /**
     * Peer transfer. SendMoneyResponse is also returned by sendMoneyWithCashOut and by the QR
     * payment call to another network, so those three share one result handler.
     */
    @POST("wallet/p2p")
    fun sendMoney(@Body parameters: SendMoneyRequestParameters): Observable<Response<SendMoneyResponse>>

    @POST("wallet/topup")
    fun topUp(@Body parameters: TopUpRequestParameters): Observable<Response<TransactionResponse>>

    @POST("wallet/CreatecouponNew")
    fun createCoupon(@Body parameters: CreateCouponRequestParameters): Observable<Response<TransactionResponse>>

    /**
     * Fee quote taken before a transfer. This one and the cash-out, combined, card and top-up fee
     * calls, plus the fee call for another network, all return TransactionFeeResponse. Bank
     * transfer and bill payment fees use their own response types.
     */
    @POST("wallet/fee/p2p")
    fun getSendMoneyFee(@Body parameters: SendMoneyFeeRequestParameters): Observable<Response<TransactionFeeResponse>>


    /**
     * Fee quote for cash-out. The request type differs from the send-money fee quote, but the
     * parsed result is the same TransactionFeeResponse.
     */
    @POST("wallet/fee/cashOut")
    fun getCashOutFee(@Body parameters: CashOutFeeRequestParameters): Observable<Response<TransactionFeeResponse>>

    // combined Fee API
    @POST("wallet/FeeSMWithCO")
    fun getSendMoneyWithCashOutFee(@Body parameters: SendMoneyFeeRequestParameters): Observable<Response<TransactionFeeResponse>>

    @POST("wallet/feemasterpass")
    fun getMaterPassFee(@Body parameters: MasterPassFeeRequestParameters): Observable<Response<TransactionFeeResponse>>


    /**
     * Top-up fee quote. It is paired with topUp, which is a separate request, so a quote and the
     * top-up it precedes are two independent calls.
     */
    @POST("wallet/fee/topup")
    fun getTopUpFee(@Body parameters: TopUpFeeRequestParameters): Observable<Response<TransactionFeeResponse>>

    /**
     * Executes a bank transfer and reads the shared TransactionResponse. Its quote comes from
     * getBankTransferFee, whose reply has a dedicated type rather than TransactionFeeResponse.
     */
    @POST("wallet/banktransfer")
    fun bankTransfer(@Body parameters: BankTransferRequestParameters): Observable<Response<TransactionResponse>>

    @POST("wallet/fee/banktransfer")
    fun getBankTransferFee(@Body parameters: BankTransferFeeRequestParameters): Observable<Response<BankTransferFeeResponse>>

    /**
     * Four overdraft calls all send SubscribeLoanOverDraftRequestParameters: subscribe,
     * unsubscribe, limit and outstanding amount. One built object can be reused across them.
     * Subscribe and unsubscribe both return ResponseLoanAccountInfo, the same type the account
     * info and payment calls use.
     */
    @POST("loan/SubscribeOverdraft")
    fun subscribeLoanOverDraft(@Body parameters: SubscribeLoanOverDraftRequestParameters): Observable<Response<ResponseLoanAccountInfo>>

    /**
     * Shares body and reply types with the subscribe call above. Only the path tells the server
     * which of the two actions is wanted.
     */
    @POST("loan/UnSubscribeOverdraft")
    fun unSubscribeLoanOverDraft(@Body parameters: SubscribeLoanOverDraftRequestParameters): Observable<Response<ResponseLoanAccountInfo>>

    /**
     * Limit query using the overdraft body type. Its reply is the dedicated ResponseLoanLimit.
     */
    @POST("loan/Limit")
    fun loanLimit(@Body parameters: SubscribeLoanOverDraftRequestParameters): Observable<Response<ResponseLoanLimit>>

    /**
     * Outstanding amount, read through ResponseLoanOutStandingAmount. It uses the same request
     * object as the limit call above.
     */
    @POST("loan/Outstanding")
    fun outStandingLoan(@Body parameters: SubscribeLoanOverDraftRequestParameters): Observable<Response<ResponseLoanOutStandingAmount>>

    /**
     * Repayment. It takes its own LoanPaymentRequestParameters but returns
     * ResponseLoanAccountInfo, the same type as the subscribe and account-info calls.
     */
    @POST("loan/Payment")
    fun loanPayment(@Body parameters: LoanPaymentRequestParameters): Observable<Response<ResponseLoanAccountInfo>>


    /**
     * Two methods post to the same bill-payment path. This one serializes
     * BillPaymentRequestParameters, and the next serializes BillPaymentRequestDSTVParameters. Both
     * read TransactionResponse, so the body class chosen is the only difference the server sees.
     */
    @POST("wallet/billpayment")
    fun payBill(@Body parameters: BillPaymentRequestParameters): Observable<Response<TransactionResponse>>

    /**
     * Second bill-payment entry on the same path, taking the biller-specific parameter class. Its
     * reply is handled exactly like payBill's.
     */
    @POST("wallet/billpayment")
    fun payBillDSTV(@Body parameters: BillPaymentRequestDSTVParameters): Observable<Response<TransactionResponse>>

    /**
     * Bill payment fee quote with its own BillPaymentFeeResponse. getGovermentBillPaymentFee near
     * the end sends the same request and reply types to another path.
     */
    @POST("wallet/fee/billpayment")
    fun getBillPaymentFee(@Body parameters: BillPaymentFeeRequestParameters): Observable<Response<BillPaymentFeeResponse>>

    /**
     * Subscriber authentication with a dedicated request and response pair, separate from the user
     * login at authenticate.
     */
    @POST("tigo/authenticatesubscriber")
    fun authenticateSubscriber(@Body parameters: AuthenticateSubscriberRequest): Observable<Response<ResponseAuthenticateSubscriber>>

    /**
     * This call and many below send only a SessionToken body, so the session is their sole input.
     * Reusing a stale token object fails for all of them in the same way.
     */
    @POST("selfcare/IsSubscriberActive")
    fun isSubscriberActive(@Body token: SessionToken): Observable<Response<ResponseIsSubscriberActive>>

    /**
     * Reads the pending reset status. It is paired with resetPin and cancelResetPin, which both
     * return ResponseResetPin.
     */
    @POST("selfcare/CheckPinStatus")
    fun checkResetPinStatus(@Body token: SessionToken): Observable<Response<ResponseResetPinCheckStatus>>

    /**
     * Starts a PIN reset. cancelResetPin below returns the same ResponseResetPin type, so one
     * handler covers both start and cancel.
     */
    @POST("selfcare/ResetPin")
    fun resetPin(@Body request: ResetPinRequest): Observable<Response<ResponseResetPin>>

    @POST("selfcare/CancelResetPin")
    fun cancelResetPin(@Body request: CancelResetPinRequest): Observable<Response<ResponseResetPin>>

    /**
     * Loan account details from the session token alone. The reply type is shared with the
     * overdraft subscribe, unsubscribe and payment calls.
     */
    @POST("loan/AccountInfo")
    fun getLoanAccountInfo(@Body token: SessionToken): Observable<Response<ResponseLoanAccountInfo>>

    /**
     * Loan transaction history, requested with only the session token.
     */
    @POST("loan/TransactionList")
    fun loanTransactionList(@Body token: SessionToken): Observable<Response<ResponseLoanTransactionList>>

    /**
     * Session-only call whose reply is ResponseJumoWebView.
     */
    @POST("nivushe/webview")
    fun loanJumoWebView(@Body token: SessionToken): Observable<Response<ResponseJumoWebView>>

    /**
     * Special pack list fetched with the session token. The response type lives in the requests
     * package but is used here as a reply.
     */
    @POST("Tigo/SpecialPacks")
    fun buyBundleSpecialPacks(@Body token: SessionToken): Observable<Response<ResponseSpecialPack>>

    //FCM NOTIFICATION API
    @POST("promotions/SaveDeviceToken")
    fun savePromotionsFCMDeviceToken(@Body token: DeviceTokenParameters): Observable<Response<ResponseFCMDeviceToken>>

    /**
     * Redeems a promotion. It reads ResponseFCMDeviceToken, the same type as the device-token save
     * above, so both share one reply shape.
     */
    @POST("promotions/redeem")
    fun redeemPromotions(@Body token: RedeemPromotionRequestParameters): Observable<Response<ResponseFCMDeviceToken>>

    /**
     * Lists active promotions through a dedicated request and response pair.
     */
    @POST("promotions/activepromotion")
    fun activePromotions(@Body token: ActivePromotionRequestParameters): Observable<Response<ResponseActivePromotion>>



    /**
     * getIPOKYC below sends the same UserInfoParameters and parses into the same
     * PersonalinfoResponse. One parsing path therefore serves both, with only the path telling
     * them apart.
     */
    @POST("tigo/simdetails")
    fun getUserInformation(@Body parameters: UserInfoParameters): Observable<Response<PersonalinfoResponse>>

    @POST("tigo/IPOCheckKYC")
    fun getIPOKYC(@Body parameters: UserInfoParameters): Observable<Response<PersonalinfoResponse>>

    /**
     * Saves KYC data and reads the generic ResponseStatus. It is the write side of the read at
     * getIPOKYC.
     */
    @POST("tigo/SetKYCInfo")
    fun setIPOKYC(@Body parameters: SetKYCInfoParameters): Observable<Response<ResponseStatus>>

    /**
     * Data usage query with the DataUsageTCRA body. Because the request and response types share a
     * suffix, changes to one usually need the other checked too.
     */
    @POST("tigo/GetDataUsage")
    fun getDataUsage(@Body parameters: DataUsageTCRA): Observable<Response<ResponseDataUsageTCRA>>

    @POST("tigo/OTAInfo")
    fun getInterNetSettingsDetails(@Body parameters: InterNetSettingRequestParameters): Observable<Response<InterNetSettingDetails>>

    /**
     * Validates agent screen labels with its own request and response types.
     */
    @POST("tigo/agentScreenLabels")
    fun agentScreenLabels(@Body parameters: AgentScreenLabelsValidateRequestParameters): Observable<Response<ResponseStatusAgentLabel>>

    /**
     * Despite its name this method posts to the verify-email path and reads
     * AddModifyEmailResponse. changeEmail below uses a separate update path and the generic
     * ResponseStatus.
     */
    @POST("tigo/VerifyEmail")
    fun addModifyEmail(@Body parameters: AddModifyEmailParameters): Observable<Response<AddModifyEmailResponse>>

    @POST("tigo/updatemail")
    fun changeEmail(@Body parameters: ChangeEmailParameters): Observable<Response<ResponseStatus>>


    /**
     * Many menu and list calls from here on send the same UserInfoParameters body and differ only
     * in path and reply type. A single populated instance can therefore be passed to each of them.
     */
    @POST("tigo/appinfomenus")
    fun getAppInfo(@Body parameters: UserInfoParameters): Observable<Response<TigoappInformationResponse>>

    /**
     * IPO dashboard totals. It sends the shared user-info body and parses into its own dashboard
     * response.
     */
    @POST("tigo/TotalInfoIPO")
    fun TotalInfoIPO(@Body parameters: UserInfoParameters): Observable<Response<TigoappIPODashboardResponse>>
    @POST("tigo/MenuList")
    fun getTigoShopMenulist(@Body parameters: TigoShopParameters): Observable<Response<TigoShopResponse>>

    @POST("tigo/selfcaremenus")
    fun getSelfcareMenu(@Body parameters: UserInfoParameters): Observable<Response<TigoappSelfCareResponse>>

    @POST("tigo/estatementmenus")
    fun geteStatement(@Body parameters: UserInfoParameters): Observable<Response<TigoappeStatementResponse>>

    /**
     * IPO menu, order list and allocation list are three consecutive calls. Each sends
     * UserInfoParameters and reads a distinct IPO response type.
     */
    @POST("tigo/IPOMenus")
    fun getIPOMenu(@Body parameters: UserInfoParameters): Observable<Response<TigoappIPOResponse>>

    @POST("tigo/OrderListIPO")
    fun OrderListIPO(@Body parameters: UserInfoParameters): Observable<Response<TigoappIPOOrderResponse>>

    /**
     * Allocated and unallocated orders are returned in one response type, so a single request
     * covers both.
     */
    @POST("tigo/AllocateAndUnAllocateList")
    fun AllocateAndUnAllocateList(@Body parameters: UserInfoParameters): Observable<Response<TigoappIPOAllocatedDeAllocatedOrderResponse>>

    /**
     * Purchases a statement using StatementPurchaseParameters. The menu fetched by the call above
     * is a separate request.
     */
    @POST("tigo/estatement")
    fun geteStatementPurchase(@Body parameters: StatementPurchaseParameters): Observable<Response<TigoappeStatementpurchaseResponse>>

    /**
     * Combined send-and-cash-out payment. It reuses SendMoneyRequestParameters and
     * SendMoneyResponse from sendMoney, and its fee comes from the combined fee quote above.
     */
    @POST("wallet/PaymentSMWithCO")
    fun sendMoneyWithCashOut(@Body parameters: SendMoneyRequestParameters): Observable<Response<SendMoneyResponse>>

    /**
     * Changes user status to lock the PIN, through a dedicated request and response pair.
     */
    @POST("users/ChangeUserStatus")
    fun changeUserStatusLockPIN(@Body parameters: ChangeUserStatusLockPINRequest): Observable<Response<ResponseChangeUserStatusLockPIN>>

    /**
     * Savings-account balance. Its request and response types are separate from the wallet balance
     * call, so results of the two cannot be mixed.
     */
    @POST("tigosavings/balance")
    fun checkBalanceKibubu(@Body parameters: CheckBalanceKibubuRequestParameters): Observable<Response<BalanceResponseKibubu>>

    /**
     * The only call with no arguments. A GET carries no body, and each subscription fetches
     * Parameters afresh, because nothing here caches the result.
     */
    @GET("parameters")
    fun getParameters(): Observable<Response<Parameters>>

    /**
     * From here, several methods use one relative path that carries a fixed featureId query
     * parameter in the annotation. Retrofit keeps that query string as written, so the featureId
     * value and the body together identify the operation.
     */
    @POST("tigoagentapp_engrafilive?featureId=wraper.biometric.validation")
    fun nidaVerifyValidate(@Body parameters: NIDAValidateRequestParameters): Observable<Response<ResponseStatusNIDA>>

    /**
     * Its featureId is the same one getListOfMSISDN uses further down. The two requests differ
     * only in body and reply type.
     */
    @POST("tigoagentapp_engrafilive?featureId=register.new.customer.view.web")
    fun getEntityDetails(@Body parameters: WakalaEntityRequestParameters): Observable<Response<ResponseEntityDetails>>

    /**
     * This featureId is shared with merchantNotificationContactUpdateEntity and
     * merchantPayTipEnableDisable below. Each sends its own body class and parses its own reply,
     * so on the wire the three differ only in their bodies.
     */
    @POST("tigoagentapp_engrafilive?featureId=create.entity.details")
    fun createEntityDetails(@Body parameters: EntityDetailsParameters): Observable<Response<ResponseCreateEntityDetails>>

    /**
     * Three methods use this featureId: this one, getMerchantEntityDetails and
     * getMerchantAllEntityDetails. Their requests are told apart only by body content, and each
     * reads a different response type.
     */
    @POST("tigoagentapp_engrafilive?featureId=get.entity.details")
    fun checkEntityDetails(@Body parameters: GetEntityDetailsParameters): Observable<Response<ResponseGETEntityDetails>>

    /**
     * Same path and featureId as checkEntityDetails, with MerchantEntityParameters as the body and
     * ResponseMerchantEntityDetails as the reply.
     */
    @POST("tigoagentapp_engrafilive?featureId=get.entity.details")
    fun getMerchantEntityDetails(@Body parameters: MerchantEntityParameters): Observable<Response<ResponseMerchantEntityDetails>>

    /**
     * Third use of the same featureId. It sends MerchantEntityAllDetailsParameters and parses into
     * ResponseMerchantEntityAllDetails.
     */
    @POST("tigoagentapp_engrafilive?featureId=get.entity.details")
    fun getMerchantAllEntityDetails(@Body parameters: MerchantEntityAllDetailsParameters): Observable<Response<ResponseMerchantEntityAllDetails>>

    /**
     * Updates notification contacts through the create featureId. It returns
     * ResponseMerchantEntityDetails, the same type getMerchantEntityDetails reads.
     */
    @POST("tigoagentapp_engrafilive?featureId=create.entity.details")
    fun merchantNotificationContactUpdateEntity(@Body parameters: MerchantContactModifyParameters): Observable<Response<ResponseMerchantEntityDetails>>

    /**
     * Tip status change through the create featureId. merchantPayTip below does a similar toggle
     * through a dedicated merchant path with a different request type.
     */
    @POST("tigoagentapp_engrafilive?featureId=create.entity.details")
    fun merchantPayTipEnableDisable(@Body parameters: MerchantTipStatusRequestParameters): Observable<Response<ResponsePayTipStatusDetails>>

    /**
     * Tip enable or disable through its own merchant path, separate from the featureId-based call
     * above. The two use different request and response classes.
     */
    @POST("merchant/EnableDisablePayTip")
    fun merchantPayTip(@Body request: MerchantPayTipEnableRequest): Observable<Response<ResponsePayTipEnable>>

    /**
     * Offer list, read through OffersResponse with a dedicated request class.
     */
    @POST("tigo/OffersList")
    fun getOffersDetails(@Body parameters: OffersRequestParameters): Observable<Response<OffersResponse>>

    /**
     * Bundle list requested with the session token alone.
     */
    @POST("boom/BoomBundleList")
    fun boomBuyBundleList(@Body token: SessionToken): Observable<Response<BuybundleTigoBoomResponse>>

    /**
     * Reads AllofferResponse, the same type as getBuyBundleDetails, though this one sends only the
     * session token.
     */
    @POST("tigo/HvcData")
    fun getHVCPacks(@Body token: SessionToken): Observable<Response<AllofferResponse>>

    /**
     * Registration and status check both send HVCPacksRequest, so one built request can drive both
     * calls. Each parses into its own response type.
     */
    @POST("hvc/Registration")
    fun checkHVCPacks(@Body parameters: HVCPacksRequest): Observable<Response<ResponseHVCPackages>>

    @POST("hvc/HvcStatus")
    fun checkHVCStatus(@Body parameters: HVCPacksRequest): Observable<Response<ResponseHVCStatus>>

    /**
     * Whitelist check with its own request and response pair.
     */
    @POST("tigo/IsAgentWhitelisted")
    fun subscriberWhiteListed(@Body parameters: SubscriberWhiteListRequestParameters): Observable<Response<ResponseSubscriberWhitelist>>

    /**
     * Discount calculation and the eligibility check below each use a dedicated request and
     * response type.
     */
    @POST("boom/CalculateDiscount")
    fun boomCalculateDiscount(@Body paramters: BoomCalculateDiscountParameters): Observable<Response<ResponseBoomCalculateDiscount>>

    @POST("boom/CheckEligibility")
    fun boomCheckEligibility(@Body paramters: BoomCheckEligibilityParameters): Observable<Response<ResponseBoomCheckEligibility>>

    /**
     * Looks up a mapped number from HBBMappingRequestParameters. It is separate from the bundle
     * calls that follow.
     */
    @POST("tigo/HbbMsisdn")
    fun getHbbNumber(@Body parameters: HBBMappingRequestParameters): Observable<Response<ResponseStatusHBBInfo>>

    /**
     * This call and the next both parse into AllHBBofferResponse but send different bodies to
     * different paths, so either result can be shown by the same code.
     */
    @POST("tigo/HbbBundles")
    fun getHBBBuyBundleDetails(@Body parameters: BuybundleParameters): Observable<Response<AllHBBofferResponse>>

    @POST("tigo/hbbbundlesnew")
    fun getNewBuyBundleHBBMobilePacks(@Body parameters: NewBuyBundleParameters): Observable<Response<AllHBBofferResponse>>

    /**
     * Sends the shared shop parameters and parses into its own response class.
     */
    @POST("tigo/chapchap")
    fun getChapChapDetails(@Body parameters: TigoShopParameters): Observable<Response<ChapChapResponse>>

    @POST("tigo/SaizeYakoBundles")
    fun getBuyBundleSaiziYakoDetails(@Body parameters: TigoShopParameters): Observable<Response<BuybundleSaizeYakoResponse>>

    /**
     * Full bundle list. It shares the BuybundleParameters body with the call above and the
     * AllofferResponse reply with getHVCPacks.
     */
    @POST("tigo/AllData")
    fun getBuyBundleDetails(@Body parameters: BuybundleParameters): Observable<Response<AllofferResponse>>

    /**
     * PUK lookup with a dedicated request and response pair.
     */
    @POST("tigo/PUKOthers")
    fun getPUKDetails(@Body parameters: PUKRequestParameter): Observable<Response<PUKDetailsResponse>>

    fun getTestPacks(@Body token: SessionToken): Observable<Response<AllofferResponse>>

    //Tigo Shop API's
    @POST("tigo/querybalance")
    fun getTigoShopDetails(@Body parameters: TigoShopParameters): Observable<Response<TigoShopResponse>>

    /**
     * Three methods post to the same balance query path: the one above, this one and
     * getHBBDetails. Each parses the reply into its own type, so the data available depends on
     * which method the caller picks.
     */
    @POST("tigo/querybalance")
    fun getTigoShopBalanceDetails(@Body parameters: TigoShopParameters): Observable<Response<TigoShopBalanceResponse>>

    /**
     * Third method on the shared balance path. It alone sends HBBBalanceParameters and reads its
     * own HBB response type.
     */
    @POST("tigo/querybalance")
    fun getHBBDetails(@Body parameters: HBBBalanceParameters): Observable<Response<TigoShopHBBResponse>>

    @POST("tigo/entities")
    fun getTigoEntities(@Body parameters: EntitiesRequestParameters): Observable<Response<EntitiesResponse>>

    /**
     * Same path, body type and reply type as the method just above, so both send identical
     * requests for the same argument.
     */
    @POST("tigo/entities")
    fun getEntities(@Body parameters: EntitiesRequestParameters): Observable<Response<EntitiesResponse>>

    /**
     * The product provision path is also used by OfferPurchasewithContact further down. This
     * method sends ShopPaywithTigoPesaParameters and reads a shop transaction response, while that
     * one reads TransactionResponse.
     */
    @POST("qrcode/productprovision")
    fun planPayWithTigoPesa(@Body parameters: ShopPaywithTigoPesaParameters): Observable<Response<TigoShopTransactionResponse>>


    //Tigo Self care
    @POST("selfcare/MyRegistration")
    fun myRegistrationDetails(@Body request: MyRegistrationRequest): Observable<Response<ResponseMyRegistrationDetails>>

    /**
     * Three consecutive lookups send the same request type. They differ only in path and reply:
     * product list, details and due amount.
     */
    @POST("tigo/DSTVProducts")
    fun getTigoDSTVProducts(@Body parameters: DSTVRequestParameters): Observable<Response<ResponseDSTVProductList>>

    @POST("tigo/DstvGetDetails")
    fun getTigoDSTVGetDetails(@Body parameters: DSTVRequestParameters): Observable<Response<ResponseDSTVDetails>>

    @POST("tigo/DstvDueAmount")
    fun getTigoDSTVDueAmount(@Body parameters: DSTVRequestParameters): Observable<Response<ResponseDSTVDueAmount>>

    /**
     * Code check that reads ResponseStatusCSDOTP. SendSMSQuote and ResendCSDOTP below parse into
     * the same type.
     */
    @POST("tigo/VerifyCSDOTP")
    fun VerifyCSDOTP(@Body parameters: VerifyCSDOTPParameters): Observable<Response<ResponseStatusCSDOTP>>

    /**
     * PIN request with its own response class.
     */
    @POST("tigo/RequestCSDPIN")
    fun RequestCSDPin(@Body parameters: RequestCSDPinParameter): Observable<Response<RequestCSDPinResponse>>

    @POST("tigo/LUKUToken")
    fun LUKUToken(@Body parameters: GetLukuTokenParameters): Observable<Response<ResponseStatusLukuToken>>

    /**
     * Fetches one token by id. It reads ResponseMerchantLukuToken, not the status type that the
     * token call above returns.
     */
    @POST("tigo/GetLukuTokenById")
    fun getLukuTokenByID(@Body parameters: LukuTokenRequestParameters): Observable<Response<ResponseMerchantLukuToken>>

    /**
     * Reads ResponseStatusCSDOTP even though it sends a quote, sharing that reply shape with the
     * code verify and resend calls.
     */
    @POST("tigo/SendSMSQuote")
    fun SendSMSQuote(@Body parameters: SendSMSQuoteParameters): Observable<Response<ResponseStatusCSDOTP>>

    /**
     * Uses the same featureId path as getEntityDetails. It differs only in sending
     * ListOfMSISDNParameters and reading ResponseListOfMSISDN.
     */
    @POST("tigoagentapp_engrafilive?featureId=register.new.customer.view.web")
    fun getListOfMSISDN(@Body parameters: ListOfMSISDNParameters): Observable<Response<ResponseListOfMSISDN>>

    /**
     * Verification step that reads the generic ResponseStatus rather than the code-specific status
     * type.
     */
    @POST("tigo/VerifyCSD")
    fun VerifyCSD(@Body parameters: VerifyCSDParameters): Observable<Response<ResponseStatus>>

    @POST("tigo/ResendCSDOTP")
    fun ResendCSDOTP(@Body parameters: ResendCSDOTPParameters): Observable<Response<ResponseStatusCSDOTP>>

    /**
     * Transaction list fetched with the shared user-info body.
     */
    @POST("tigo/LUKUTransactionList")
    fun LUKUTransactionList(@Body parameters: UserInfoParameters): Observable<Response<TigoAppLukuResponse>>

    /**
     * Reversal flow: list, look up one entry, then initiate. The approval side mirrors it with a
     * pending list, a pending lookup and approve. Both lists return TransactionReverseResponse,
     * both lookups return TransactionReverseData, and both actions return ReverseInitiateResponse.
     */
    @POST("tigo/ReversalTransactionList")
    fun getTransReverse(@Body parameters: UserInfoParameters): Observable<Response<TransactionReverseResponse>>

    /**
     * Looks up a single reversal candidate. It sends TransactionReverseParamenetes, the same type
     * getTransApproveByID uses.
     */
    @POST("tigo/ReversalTransactionLookup")
    fun getTransReverseByID(@Body parameters: TransactionReverseParamenetes): Observable<Response<TransactionReverseData>>


    /**
     * Starts a reversal and reads ReverseInitiateResponse, the type the approve action also
     * returns.
     */
    @POST("tigo/reversalInitiate")
    fun getReverseInitiate(@Body parameters: ReverseInitiateParamenetes): Observable<Response<ReverseInitiateResponse>>

    /**
     * Pending-approval list. It sends the shared user-info body and reads the same list type as
     * getTransReverse.
     */
    @POST("tigo/ReversalPendingList")
    fun getTransApprove(@Body parameters: UserInfoParameters): Observable<Response<TransactionReverseResponse>>

    /**
     * Pending lookup that mirrors getTransReverseByID in both request and reply type; only the
     * path differs.
     */
    @POST("tigo/ReversalPendingLookup")
    fun getTransApproveByID(@Body parameters: TransactionReverseParamenetes): Observable<Response<TransactionReverseData>>

    /**
     * Approves a reversal. Its reply is parsed exactly like the initiate call's.
     */
    @POST("tigo/ReversalApprove")
    fun getApproveInitiate(@Body parameters: ApproveInitiateParamenetes): Observable<Response<ReverseInitiateResponse>>


    /**
     * Lists registered devices. Deregistering one or all devices reads the generic ResponseStatus.
     */
    @POST("devices/list")
    fun getDeviceList(@Body token: DeviceListRequestParameters): Observable<Response<DeviceListResponse>>

    @POST("devices/deregister")
    fun deregisterDevice(@Body token: DeregisterDeviceParameters): Observable<Response<ResponseStatus>>

    /**
     * Deregisters every device in one request, with its own parameter class separate from the
     * single-device call above.
     */
    @POST("devices/deregisterall")
    fun deregisterAllDevices(@Body token: DeregisterAllDevicesParameters): Observable<Response<ResponseStatus>>

    /**
     * Uploads locally stored favourites. Every favourites call, whether migrate, fetch, add,
     * delete or update, reads ResponseFavourites, so one handler covers the whole group.
     */
    @POST("favorites/AddLocalFavorites")
    fun favouriteMigrationApi(@Body params: FavouritesMigration): Observable<Response<ResponseFavourites>>

    /**
     * Fetches favourites with the session token alone.
     */
    @POST("favorites/FetchFavorites")
    fun favouriteList(@Body token: SessionToken): Observable<Response<ResponseFavourites>>

    @POST("favorites/addfavorite")
    fun addFavourites(@Body params: FavouritesParameters): Observable<Response<ResponseFavourites>>

    @POST("favorites/DeleteFavorite")
    fun deleteFavourites(@Body params: FavouritesDeleteParameters): Observable<Response<ResponseFavourites>>

    /**
     * Updates one favourite. Its reply has the same shape as add and delete.
     */
    @POST("favorites/UpdateFavorite")
    fun updateFavourites(@Body params: FavouritesUpdateParameters): Observable<Response<ResponseFavourites>>

    /**
     * Fetches the Wakala info list with GetWakalaDetailsParameters.
     */
    @POST("merchant/WakalaInfo")
    fun getWakalaInfoList(@Body token: GetWakalaDetailsParameters): Observable<Response<ResponseWakalaInfo>>

    /**
     * QR payment. Its merchant lookup is getMerchantInfo further down, a separate request with its
     * own types.
     */
    @POST("qrcode/payment")
    fun payWithQrCode(@Body params: QrCodePaymentRequestParameters): Observable<Response<QrCodePaymentResponse>>

    /**
     * This call and getMerchantInfoApi below send the same MerchantInfoParameters to different
     * merchant paths. Each parses into its own response type.
     */
    @POST("merchant/MerchantStatus")
    fun getMerchantStatus(@Body params: MerchantInfoParameters): Observable<Response<ResponseMerchantStatus>>


    @POST("merchant/MerchantInfo")
    fun getMerchantInfoApi(@Body params: MerchantInfoParameters): Observable<Response<ResponseMerchantInfo>>


    /**
     * Its name is close to getMerchantInfoApi, but it posts to a QR code path with
     * MerchantLookupRequestParameters and reads MerchantLookupResponse.
     */
    @POST("qrcode/merchantinfo")
    fun getMerchantInfo(@Body params: MerchantLookupRequestParameters): Observable<Response<MerchantLookupResponse>>

    /**
     * Two methods post to the same bank list path. This one sends a SessionToken, and the next one
     * sends AutoSweepBanksRequestParameters. Both read BanksLookupResponse, so only the body
     * content tells the requests apart.
     */
    @POST("tigo/banks")
    fun getBanks(@Body params: SessionToken): Observable<Response<BanksLookupResponse>>


    @POST("tigo/banks")
    fun getBanksLKSAutosweep(@Body params: AutoSweepBanksRequestParameters): Observable<Response<BanksLookupResponse>>


    /**
     * Banner fetch with the shared user-info body.
     */
    @POST("tigo/banners")
    fun getBanners(@Body params: UserInfoParameters): Observable<Response<BannerResponse>>

    /**
     * Categories and companies are fetched with the session token alone, each with its own lookup
     * response type.
     */
    @POST("tigo/categories")
    fun getCategories(@Body params: SessionToken): Observable<Response<CategoriesLookupResponse>>

    @POST("tigo/companies")
    fun getCompanies(@Body params: SessionToken): Observable<Response<CompaniesLookupResponse>>

    @POST("wallet/fee/createcoupon") // for Create Coupon Fees
    fun getCouponFee(@Body params: CreateCouponFeeRequestParameters): Observable<Response<CreateCouponFeeResponse>>

    //Log your Bill Payments
    @POST("log/billpayment")
    fun getLogBillPayments(@Body params: LogPaymentParameters): Observable<Response<LogBillPaymentsResponse>>


    /**
     * Fee quote for transfers to another network. It reuses SendMoneyFeeRequestParameters and the
     * shared TransactionFeeResponse from getSendMoneyFee.
     */
    @POST("wallet/fee/airtel")
    fun airtelCalculateFee(@Body params: SendMoneyFeeRequestParameters): Observable<Response<TransactionFeeResponse>>


    //Log your Payments
    @POST("log/banktransfer")
    fun getLastTransactions(@Body params: LogPaymentParameters): Observable<Response<LastTransactionsResponse>>


    @POST("merchant/CreateEntityUser")
    fun merchantCreateUserEntity(@Body params: MerchantCreateUserEntitiesRequestParameters?): Observable<Response<ResponseMerchantCreateUserEntityDetails>>

    /**
     * Lists a merchant's entity users. The create and modify calls around it use their own
     * response types.
     */
    @POST("merchant/ListEntityUsers")
    fun getMerchantUserEntityList(@Body params: MerchantUserListEntityRequestParameters): Observable<Response<ResponseMerchantUserListEntityDetails>>

    /**
     * Modify counterpart of merchantCreateUserEntity, with the same nullable-typed body. A
     * non-null instance is still required at call time.
     */
    @POST("merchant/ModifyEntityUser")
    fun merchantModifyUserEntity(@Body params: MerchantModifyUserEntitiesRequestParameters?): Observable<Response<ResponseMerchantModifyUserEntityDetails>>

    /**
     * Registration status check for merchant entity users. Its path uses its own capitalization,
     * and Retrofit sends path strings exactly as written.
     */
    @POST("Tigo/RegistraionStatus")
    fun getMerchantVerifyUserEntity(@Body params: MerchantVerifyUserEntitiesRequestParameters): Observable<Response<ResponseMerchantVerifyUserEntityDetails>>

    /**
     * Recent transactions, through LastTransParameters and LastTransResponse.
     */
    @POST("tigo/lastfivetransactions")
    fun getLastTrans(@Body params: LastTransParameters): Observable<Response<LastTransResponse>>

    //Check Merchant Parameters
    @POST("merchant/MerchantLookup")
    fun merchantpayLookUp(@Body params: MerchantPayLookUpParameters): Observable<Response<ResponseMerchantLookUp>>


    /**
     * Activity log, read through its own request and response pair.
     */
    @POST("log/activityLog")
    fun getActivityLog(@Body params: ActivityLogParameters): Observable<Response<ActivityLogResponse>>

    /**
     * Language change. It reads the generic ResponseStatus.
     */
    @POST("language/change")
    fun changeLanguage(@Body params: ChangeLanguageParameters): Observable<Response<ResponseStatus>>

    /**
     * IPO terms and balance are separate calls, each with a dedicated request and response type.
     */
    @POST("tigo/IPOTermsConditions")
    fun IPOTermsConditions(@Body params: IPOTermsConditionsParameter): Observable<Response<IPOTermsConditionsResponse>>

    @POST("tigo/IPOBalance")
    fun IPOBalance(@Body params: IPOBalanceRequestParameter): Observable<Response<IPOBalanceResponse>>

    /**
     * Moves funds between balances. Its reply type is distinct from TransactionResponse.
     */
    @POST("wallet/TransferMainBalance")
    fun transferMainBalance(@Body params: TransferMainBalanceRequestParameter): Observable<Response<TransferMainBalanceResponse>>

    /**
     * Places an IPO order. OrderRefundIPO below returns the same ResponseStatusIPOPlaceOrder, so
     * order and refund results share one handler.
     */
    @POST("tigo/PlaceOrderIPO")
    fun PlaceOrderIPO(@Body params: PlaceOrderIPOPaymentRequestParameters): Observable<Response<ResponseStatusIPOPlaceOrder>>

    /**
     * Refund counterpart of PlaceOrderIPO. It takes its own request type but returns the same
     * reply type.
     */
    @POST("tigo/OrderRefundIPO")
    fun OrderRefundIPO(@Body params: RefundIPOPaymentRequestParameters): Observable<Response<ResponseStatusIPOPlaceOrder>>

    //Virtual Card
    @POST("VirtualCard/CardLimit")
    fun virtualCardLimit(@Body params: SessionToken): Observable<Response<ResponseVirtualCardLimit>>

    /**
     * Creates a virtual card. virtualCardRenewCard below sends the same
     * VirtualCardCreateRequestParameters and reads the same ResponseVirtualCardCreate.
     */
    @POST("VirtualCard/CreateCard")
    fun virtualCardCreateCard(@Body params: VirtualCardCreateRequestParameters): Observable<Response<ResponseVirtualCardCreate>>

    /**
     * Enable/disable, delete and view all send VirtualCardViewRequestParameters and read
     * ResponseVirtualCardView. One parameter object can therefore drive each of these card
     * actions.
     */
    @POST("VirtualCard/EnableDisable")
    fun virtualCardEnableDisableCard(@Body params: VirtualCardViewRequestParameters): Observable<Response<ResponseVirtualCardView>>

    @POST("VirtualCard/DeleteCard")
    fun virtualCardDelete(@Body params: VirtualCardViewRequestParameters): Observable<Response<ResponseVirtualCardView>>

    /**
     * Card list. virtualCardTransactions below reuses the same VirtualCardListRequestParameters.
     */
    @POST("VirtualCard/ListCards")
    fun virtualCardListCards(@Body params: VirtualCardListRequestParameters): Observable<Response<ResponseVirtualCardList>>

    @POST("VirtualCard/ViewCard")
    fun virtualCardViewCard(@Body params: VirtualCardViewRequestParameters): Observable<Response<ResponseVirtualCardView>>

    /**
     * Validity lookup with its own request and response pair.
     */
    @POST("VirtualCard/ValidityDays")
    fun virtualCardValidityDays(@Body params: VirtualCardValidityRequestParameters): Observable<Response<ResponseVirtualCardValidity>>

    /**
     * Paths for this call and the email calls below spell the segment with a lower-case c.
     * Retrofit sends the string as written, so the case matters whenever the server matches paths
     * case-sensitively.
     */
    @POST("Virtualcard/ChangeEmail")
    fun virtualCardChangeEmail(@Body params: VirtualCardChangeEmailRequestParameters): Observable<Response<ResponseVirtualCardEnableDisableEmail>>

    /**
     * Renew shares the create request and response types. Only the path separates renewal from
     * creation.
     */
    @POST("VirtualCard/RenewCard")
    fun virtualCardRenewCard(@Body params: VirtualCardCreateRequestParameters): Observable<Response<ResponseVirtualCardCreate>>

    /**
     * Transaction list for a card, reusing the list request type.
     */
    @POST("VirtualCard/ViewTransactions")
    fun virtualCardTransactions(@Body params: VirtualCardListRequestParameters): Observable<Response<ResponseVirtualCardTransactions>>

    /**
     * Lists the email ids linked to cards.
     */
    @POST("Virtualcard/ListEmailIds")
    fun virtualCardListEmailIds(@Body params: VirtualCardListEmailIdsRequestParameters): Observable<Response<ResponseVirtualCardListEmailIds>>

    /**
     * Enable/disable and delete for emails both send
     * VirtualCardEnableDisableEmailRequestParameters. They read the same reply type as
     * virtualCardChangeEmail.
     */
    @POST("Virtualcard/EnableDisableEmailOtp")
    fun virtualCardEnableDisableEmail(@Body params: VirtualCardEnableDisableEmailRequestParameters): Observable<Response<ResponseVirtualCardEnableDisableEmail>>

    @POST("Virtualcard/deleteEmail")
    fun virtualCardDeleteEmail(@Body params: VirtualCardEnableDisableEmailRequestParameters): Observable<Response<ResponseVirtualCardEnableDisableEmail>>

    /**
     * Saves an email and reads its own dedicated response type.
     */
    @POST("Virtualcard/SaveEmail")
    fun virtualCardSaveEmail(@Body params: VirtualCardSaveEmailRequestParameters): Observable<Response<ResponseVirtualCardSaveEmail>>

    //Loan Engine
    @POST("loanengine/CreditScore")
    fun loanCreditScore(@Body params: SessionToken): Observable<Response<ResponseNivusheCreditScore>>

    /**
     * Eligibility check sent with the session token alone. The credit score call above works the
     * same way.
     */
    @POST("loanengine/IsEligible")
    fun nivusheIsEligible(@Body params: SessionToken): Observable<Response<ResponseNivusheIsEligible>>

    //Nivushe
    @POST("loanengine/LoanDisbursement")
    fun loanDisbursement(@Body params: NivusheLoanDisbursementRequest): Observable<Response<ResponseNivushe>>

    /**
     * Repayment call. It reads ResponseNivushe, the type the disbursement call above also returns.
     */
    @POST("loanengine/loanrepay")
    fun loanRepay(@Body params: NivusheLoanRepayRequest): Observable<Response<ResponseNivushe>>

    /**
     * Outstanding-loan check through a dedicated request and response pair.
     */
    @POST("loanengine/CheckOutStandingLoan")
    fun nivusheCheckOutstandingLoan(@Body params: NivusheCheckOutstandingRequest): Observable<Response<ResponseNivusheCheckOutstanding>>

    @POST("loanengine/RepaymentHistory")
    fun loanRepaymentHistory(@Body params: NivusheLoanRepaymentHistoryRequest): Observable<Response<ResponseNivusheRepaymentHistory>>

    /**
     * Product info with its own request and response types.
     */
    @POST("loanengine/ProductInfo")
    fun getNivusheProductInfo(@Body params: NivusheProductInfoRequest): Observable<Response<ResponseNivusheProductInfo>>

    /**
     * Pack provision, history and eligibility are three separate calls, each with a dedicated
     * request and response type.
     */
    @POST("tigo/LendMePackProvision")
    fun lendMePackProvision(@Body params: LendMePackProvisionRequest): Observable<Response<ResponseLendMePackProvision>>

    @POST("tigo/lendmehistory")
    fun lendMeHistory(@Body params: LendMeHistoryRequest): Observable<Response<ResponseLendMeHistory>>

    @POST("tigo/LendMeEligibilityNew")
    fun lendMeEligibility(@Body params: LendMeEligibilityRequest): Observable<Response<ResponseLendMeEligibility>>

    /**
     * Status of the last transaction, queried through its own request and response pair.
     */
    @POST("wallet/MfsLastTransactionStatus")
    fun MFSLastTransactionStatus(@Body params: MfsLastTransactionStatusRequest): Observable<Response<ResponseMfsLastTransactionStatus>>

    // Device Loan Billing
    @POST("Devicecampaign/LoanRepay")
    fun deviceLoanRepayment(@Body params: DeviceLoanRepaymentRequest): Observable<Response<ResponseDeviceLoanRepayment>>

    /**
     * Loan detail lookup. It is paired with the repayment call above, which returns its own
     * response type.
     */
    @POST("Devicecampaign/LoanDetails")
    fun deviceLoanRepaymentDetail(@Body params: DeviceLoanRepaymentDetailRequest): Observable<Response<ResponseDeviceLoanRepaymentDetails>>

    // MOTOR INSURANCE
    @POST("insurance/GetMotorVehicleDetails")
    fun motorInsuranceGetMotorVehicleDetails(@Body params: MotorInsuranceGetMotorVehicleDetails): Observable<Response<ResponseMotorInsuranceGetMotorVehicleDetails>>

    /**
     * Insurance calls form a sequence: vehicle details, customer details, registration, quote, fee
     * and then payment. Each has a dedicated request and response class, so the fields of one
     * step's reply are not checked against the next step's request here.
     */
    @POST("insurance/GetCustomerDetails")
    fun motorInsuranceGetCustomerDetails(@Body params: MotorInsuranceGetCustomerDetails): Observable<Response<ResponseMotorInsuranceGetCustomerDetails>>

    /**
     * Vehicle registration step of the insurance sequence.
     */
    @POST("insurance/VehicleRegistration")
    fun motorInsuranceVehicleRegistration(@Body params: MotorInsuranceVehicleRegistration): Observable<Response<ResponseMotorInsuranceVehicleRegistration>>

    /**
     * Quote request, made before the fee and payment steps.
     */
    @POST("insurance/GetQuote")
    fun motorInsuranceGetQuote(@Body params: MotorInsuranceGetQuote): Observable<Response<ResponseMotorInsuranceGetQuote>>

    /**
     * Fee quote for the insurance payment. It has its own response type, not the shared
     * TransactionFeeResponse.
     */
    @POST("insurance/fee")
    fun motorInsuranceFee(@Body params: MotorInsuranceFeeRequest): Observable<Response<ResponseMotorInsuranceFee>>

    /**
     * Final insurance payment. It reads ResponseMotorInsurancePayment.
     */
    @POST("insurance/Payment")
    fun motorInsurancePayment(@Body params: MotorInsurancePaymentRequest): Observable<Response<ResponseMotorInsurancePayment>>

    // Mini Statement Api
    @POST("tigo/ministatement")
    fun merchantMiniStatement(@Body params: MerchantMiniStatementRequestParameters): Observable<Response<ResponseMerchantMiniStatement>>

    //ShareData Api
    @POST("tigodatasharing/bundlelist")
    fun shareDataBundleList(@Body params: ShareDataBundleListRequestParameters): Observable<Response<ResponseShareDataBundleList>>

    /**
     * Provisions a shared data bundle, usually chosen from the list fetched by the call above.
     */
    @POST("tigodatasharing/bundleprovision")
    fun shareDataBundleProvision(@Body params: ShareDataBundleProvisionRequestParameters): Observable<Response<ResponseShareDataProvision>>

    //Kibubu
    @POST("tigosavings/subscriptionstatus")
    fun subscriptionStatusCheck(@Body params: SavingSubscriptionStatusParameter): Observable<Response<ResponseSubscriptionStatus>>

    /**
     * Subscribe, save and withdraw all send SavingSubscribeParameter. Save and withdraw both read
     * ResponseSaveKibubu, so only the path tells the server which direction the money moves.
     */
    @POST("tigosavings/subscribe")
    fun savingSubscribe(@Body params: SavingSubscribeParameter): Observable<Response<ResponseSavingSubscribe>>

    /**
     * Deposit call on the shared savings body type.
     */
    @POST("tigosavings/save")
    fun saveKibubu(@Body params: SavingSubscribeParameter): Observable<Response<ResponseSaveKibubu>>

    /**
     * Withdrawal call with the same body and reply types as saveKibubu.
     */
    @POST("tigosavings/withdraw")
    fun withdrawKibubu(@Body params: SavingSubscribeParameter): Observable<Response<ResponseSaveKibubu>>

    // Expense Api's

    @POST("expense/CheckWhiteListMSISDN")
    fun expenseCheckWhiteListMSISDN(@Body token: SessionToken): Observable<Response<ResponseExpenseWhiteList>>

    /**
     * Changes the initiator. It reads ResponseExpenseWhiteList, the same type as the whitelist
     * check above.
     */
    @POST("expense/ChangeInitiator")
    fun expenseChangeInitiator(@Body params: ChangeInitiatorRequest): Observable<Response<ResponseExpenseWhiteList>>

    /**
     * Expense list fetched with the session token alone.
     */
    @POST("expense/GetExpenseList")
    fun getExpenseList(@Body token: SessionToken): Observable<Response<ResponseExpenseList>>

    /**
     * Creates an expense payment request. The retirement request below uses its own request class
     * but shares ResponseExpenseCreate.
     */
    @POST("expense/CreateExpenseRequest")
    fun createExpensePaymentRequest(@Body params: CreateExpenseRequest): Observable<Response<ResponseExpenseCreate>>

    @POST("expense/CreateExpenseRetirementApp")
    fun createExpenseRetirementRequest(@Body params: CreateExpenseRetirementRequest): Observable<Response<ResponseExpenseCreate>>

    /**
     * Bank list and initiator list are both session-only calls, each with its own reply type.
     */
    @POST("expense/BankList")
    fun expenseBankList(@Body token: SessionToken): Observable<Response<ResponseExpenseBankList>>

    @POST("expense/InititorList")
    fun expenseInitiatorList(@Body token: SessionToken): Observable<Response<ResponseExpenseInitiatorList>>

    /**
     * Fetches other initiators through GetOtherExpenseInitiator.
     */
    @POST("expense/GetOtherInitiatorsList")
    fun getExpenseOtherInitiatorsList(@Body params: GetOtherExpenseInitiator): Observable<Response<ResponseExpenseOtherInitiatorList>>

    // Salary advance (Malipo)

    @POST("salaryadvance/CheckSalaryAdvance")
    fun getSalaryAdvance(@Body params: CheckSalaryAdvanceRequest): Observable<Response<ResponseCheckSalaryAdvance>>

    /**
     * Request and update both return ResponseSalaryAdvance, and so do cancel and pause below. One
     * handler can process every change to an advance.
     */
    @POST("salaryadvance/RequestSalaryAdvance")
    fun requestSalaryAdvance(@Body params: SalaryAdvanceRequest): Observable<Response<ResponseSalaryAdvance>>

    /**
     * Update step, sharing the reply type with request, cancel and pause.
     */
    @POST("salaryadvance/UpdateSalaryAdvance")
    fun updateSalaryAdvance(@Body params: UpdateSalaryAdvanceRequest): Observable<Response<ResponseSalaryAdvance>>

    /**
     * The method is named stop but posts to the cancel path with CancelSalaryAdvanceRequest.
     */
    @POST("salaryadvance/CancelSalaryAdvance")
    fun stopSalaryAdvance(@Body params: CancelSalaryAdvanceRequest): Observable<Response<ResponseSalaryAdvance>>

    /**
     * Pause step, with the same reply type as the other changes to an advance.
     */
    @POST("salaryadvance/PauseSalaryAdvance")
    fun pauseSalaryAdvance(@Body params: PauseSalaryAdvanceRequest): Observable<Response<ResponseSalaryAdvance>>

    /**
     * Fetches the company configuration with its own request and response pair.
     */
    @POST("salaryadvance/CompanyConfig")
    fun getSalaryAdvanceCompanyConfig(@Body params: SalaryAdvanceCompanyConfigRequest): Observable<Response<ResponseSalaryAdvanceCompanyConfig>>

    //Airtel Money Api
    @POST("airtel/namecheck")
    fun airtelNameCheck(@Body token: AirtelNameCheckRequest): Observable<Response<ResponseAirtelNameCheck>>

    /**
     * Merchant payment on another network. It follows the name check above, and each of the two
     * calls has its own request and response types.
     */
    @POST("airtel/merchantpayment")
    fun airtelMerchantPayment(@Body token: AirtelMerchantPaymentRequest): Observable<Response<ResponseAirtelMerchantPayment>>

    @POST
    fun sendGuid(@Url headersEnrichmentGuidURL: String?, @Body params: HeadersEnrichmentGuidRequestParameters, @Header("MSISDN") msisdn: String?): Observable<Response<SendGuidResponse>>


    /**
     * QR lookup for another network. The payment call below returns SendMoneyResponse, the same
     * type as sendMoney.
     */
    @POST("tigo/VcomQrLooup")
    fun vodacomQRLookUp(@Body params: VodacomQRLookUpRequestParameters): Observable<Response<ResponseVodacomQRLookup>>

    @POST("wallet/VcomPayment")
    fun vodacomQRPayment(@Body params: VodacomQRPaymentRequestParameters): Observable<Response<SendMoneyResponse>>


    /**
     * Card linking group: link, unlink, inquiry, fund transfer, payer authentication and link
     * validation. Each call uses a dedicated request and response class.
     */
    @POST("tigolinkvisa/linkcard")
    fun linkVisaCard(@Body params: TigoLinkVisaLinkCard): Observable<Response<ResponseTigoLinkVisaCard>>

    @POST("tigolinkvisa/cardunlink")
    fun linkVisaCardUnlink(@Body params: TigoLinkVisaLinkCardUnlink): Observable<Response<ResponseTigoLinkVisaLinkCardUnlink>>

    @POST("tigolinkvisa/cardinquiry")
    fun linkVisaCardEnquiry(@Body params: TigoLinkVisaLinkCardEnqiry): Observable<Response<ResponseTigoLinkVisaLinkCardEnqiry>>

    /**
     * Fund transfer from a linked card, with its own response type.
     */
    @POST("tigolinkvisa/FundTransfer")
    fun linkVisaCardFundTransfer(@Body params: TigoLinkVisaLinkCardFundTransfer): Observable<Response<ResponseTigoLinkVisaLinkCardFundTransfer>>

    /**
     * The path starts with a capitalized segment, unlike the other calls in this group, and
     * Retrofit sends it as written.
     */
    @POST("TigoLinkVisa/SetPayerAuth")
    fun linkVisaCardSetPayerAuth(@Body params: TigoLinkVisaSetPayerAuth): Observable<Response<ResponseTigoLinkVisaSetPayerAuth>>

    @POST("tigolinkvisa/LinkCardValidate")
    fun linkVisaCardValidate(@Body params: TigoLinkVisaLinkCardValidate): Observable<Response<ResponseTigoLinkVisaCardValidate>>

    //Automatic Settlements
    @POST("autosettlement/ListSettlements")
    fun autoSettlementListSettlements(@Body params: AutoSettlementsManage): Observable<Response<ResponseListAutoSettlements>>

    /**
     * List and manage both send AutoSettlementsManage, and so does new settlement below. Manage
     * and new both read ResponseAutoSettlementsManage.
     */
    @POST("autosettlement/ManageSettlement")
    fun autoSettlementManageSettlements(@Body params: AutoSettlementsManage): Observable<Response<ResponseAutoSettlementsManage>>

    /**
     * Terms update. It reads ResponseAutoSettlements, the type the scheduler calls also return.
     */
    @POST("autosettlement/ManageTermsAndConditions")
    fun autoSettlementManageTerms(@Body params: AutoSettlementsManageTerms): Observable<Response<ResponseAutoSettlements>>

    /**
     * New settlement, sharing its body type with list and manage.
     */
    @POST("autosettlement/NewSettlement")
    fun autoSettlementNewSettlements(@Body params: AutoSettlementsManage): Observable<Response<ResponseAutoSettlementsManage>>

    /**
     * Add and change scheduler both send AutoSettlementsSchedule, so only the path separates
     * creating a schedule from changing one.
     */
    @POST("autosettlement/addScheduler")
    fun autoSettlementAddScheduler(@Body params: AutoSettlementsSchedule): Observable<Response<ResponseAutoSettlements>>

    @POST("autosettlement/changeScheduler")
    fun autoSettlementChangeScheduler(@Body params: AutoSettlementsSchedule): Observable<Response<ResponseAutoSettlements>>

    /**
     * Scheduler toggle with AutoSettlementsEnableSchedule. It reads the same reply as the other
     * scheduler calls.
     */
    @POST("autosettlement/enableDisableScheduler")
    fun autoSettlementEnableDisableScheduler(@Body params: AutoSettlementsEnableSchedule): Observable<Response<ResponseAutoSettlements>>


    // Link QR Code with Ean!
    @POST("merchant/linkqrcodewithean")
    fun linkQRWithEAN(@Body params: LinkQREANParameters): Observable<Response<LinkQREANResponse>>

    /**
     * Update counterpart of linkQRWithEAN, with its own request and response types.
     */
    @POST("merchant/updateqrcodewithean")
    fun updateQRWithEAN(@Body params: UpdateQREANParameters): Observable<Response<UpdateQREANResponse>>

    /**
     * Shares the product provision path with planPayWithTigoPesa. It sends
     * OfferPurchaseRequestParameters and parses the reply into the common TransactionResponse.
     */
    @POST("qrcode/productprovision")
    fun OfferPurchasewithContact(@Body params: OfferPurchaseRequestParameters): Observable<Response<TransactionResponse>>

    //Scratch Card
    @POST("wallet/RechargeScratchCard")
    fun ScratchCardTopUp(@Body params: SctratchCardRequestParameters): Observable<Response<ScratchcardResponse>>


    // Tigo Staff Dependents API
    @POST("tigostaff/AddDependents")
    fun tigoStaffAddDependent(@Body params: TigoStaffAddDependent): Observable<Response<ResponseTigoStaffAddDependent>>

    /**
     * Deleting a dependent reads ResponseTigoStaffAddDependent, the same type as adding one.
     */
    @POST("tigostaff/DeleteDependent")
    fun tigoStaffDeleteDependent(@Body params: TigoStaffDeleteDependent): Observable<Response<ResponseTigoStaffAddDependent>>

    /**
     * Staff dependents list with its own request and response types.
     */
    @POST("tigostaff/DependentList")
    fun tigoStaffDependentList(@Body params: TigoStaffDependentList): Observable<Response<ResponseTigoStaffDependentList>>

    /**
     * Whitelist check for staff and HR.
     */
    @POST("tigostaff/WhitelistTigoStaffAndHR")
    fun whitelistTigoStaffAndHR(@Body params: WhiteListTigoStaffHRRequest): Observable<Response<ResponseWhiteListTigoStaffAndHR>>

    /**
     * User name lookup with a dedicated request and response pair.
     */
    @POST("tigostaff/GetUserName")
    fun tigoStaffGetUserName(@Body params: TigoStaffGetUserName): Observable<Response<ResponseTigoStaffGetUserName>>

    /*Ticketing*/
    @POST("TicketSolution/DbLookup") //Ticketing
    fun ticketingDbLookUp(@Body params: TicketingDbLookUp): Observable<Response<ResponseTicketingDbLookUp>>

    /**
     * This call and the next post to the same event category path. The category list request and
     * the event list request differ only in body, and each reads its own response type.
     */
    @POST("TicketSolution/GetEventCategory")
    fun ticketingGetEventCategoryList(@Body params: TicketingGetEventCategoryList): Observable<Response<ResponseTicketingGetEventCategoryList>>

    /**
     * Second use of the event category path. It sends TicketingGetEventList and reads
     * ResponseTicketingGetEventList.
     */
    @POST("TicketSolution/GetEventCategory")
    fun ticketingGetEventList(@Body params: TicketingGetEventList): Observable<Response<ResponseTicketingGetEventList>>

    /**
     * Event details with a dedicated request and response pair.
     */
    @POST("TicketSolution/getEventDetails")
    fun ticketingGetEventListDetails(@Body params: TicketingGetEventListDetails): Observable<Response<ResponseTicketingGetEventListDetails>>

    @POST("TicketSolution/TicketingSolution")
    fun ticketingSubCategoryDetails(@Body params: TicketingSubCategoryDetails): Observable<Response<ResponseTicketingSubCategoryDetails>>

    /**
     * Ticket detail lookup by id, sent as a POST body rather than as a path parameter.
     */
    @POST("TicketSolution/ViewDetailsBYIDOld")
    fun ticketingViewDetailsByID(@Body params: TicketingViewDetailsById): Observable<Response<ResponseTicketingViewDetailsById>>

    /**
     * Ticket payment. Its fee comes from the fee calculation call below, and each of the two has
     * its own response type.
     */
    @POST("TicketSolution/SubmitPayment")
    fun ticketingSubmitPayment(@Body params: TicketingSubmitPayment): Observable<Response<ResponseTicketingSubmitPayment>>

    @POST("TicketSolution/CalculateFee")
    fun ticketingFeeCalculation(@Body params: TicketingFeeCalculation): Observable<Response<ResponseTicketingFeeCalculation>>

    @POST("TicketSolution/ViewTickets")
    fun ticketingViewMyTicketList(@Body params: TicketingViewMyTicket): Observable<Response<ResponseTicketingViewMyTicket>>

    /**
     * The method name refers to a category list, but the call posts to the event details list
     * path.
     */
    @POST("TicketSolution/EventDetailsList")
    fun ticketingGetCategoryListDetails(@Body params: TicketingGetDynamicRequestDetails): Observable<Response<ResponseTicketingGetDynamicDetails>>

    /**
     * Sales activity list with its own request and response types.
     */
    @POST("TicketSolution/MySale")
    fun ticketingGetMyActivities(@Body params: TicketingMyActivities): Observable<Response<ResponseTicketingMyActivities>>

    /**
     * Ticket redemption with a dedicated request and response pair.
     */
    @POST("TicketSolution/RedeemTicket")
    fun ticketingRedeemTicket(@Body params: TicketingRedeemTicket): Observable<Response<ResponseTicketingRedeemTicket>>

    @GET("TicketSolution/DownloadFile/{Id}")
    fun ticketingGetDynamicData(@Path("Id") id: Int): Observable<Response<ResponseBody>>
    //end of Ticketing API

    @POST("Tigo/CheckHEStatus")
    fun tigoCheckHEStatus(@Body params: TigoConfigureHE): Observable<Response<ResponseTigoConfigureHE>>

    // Pay Bill Govt and Zanzibar
    @POST("tigo/customerBillInfoGEPG")
    fun getGovermentBillPaymentFee(@Body params: BillPaymentFeeRequestParameters): Observable<Response<BillPaymentFeeResponse>>

    /**
     * Bill enquiry with its own request and response types. The Zanzibar enquiry below follows the
     * same pattern.
     */
    @POST("tigo/EnquiryGovtBill")
    fun govtPayEnquiryGovtBill(@Body params: GovtPayEnquiryGovtBillRequest): Observable<Response<ResponseEnquiryGovtTanzaniaBill>>

    @POST("tigo/EnquiryZanzibarBill")
    fun govtPayEnquiryZanzibarBill(@Body params: GovtPayEnquiryZanzibarBillRequest): Observable<Response<ResponseEnquiryGovtZanzibarBill>>


    /**
     * Referral code details. The verification call below uses separate request and response types.
     */
    @POST("tigo/ReferalCode")
    fun getReferalCodeDetails(@Body params: ReferalCodeRequestParameters): Observable<Response<ReferalCodeDetails>>

    @POST("tigo/VerifyReferalCode")
    fun getVerifyReferalCodeDetails(@Body params: VerifyReferalCodeRequestParameters): Observable<Response<VerifyReferalCodeDetails>>

    /**
     * Due amount and date lookup through a dedicated request and response pair.
     */
    @POST("Dstv/GetDueAmountandDate")
    fun getDueAmountAndDate(@Body params: GetDueAmountAndDateRequest): Observable<Response<ResponseGetDueAmountAndDate>>

    /**
     * This call and the next both send DstvPackagesRequest and each read their own response type.
     * The same request object can serve both the package list and the amount to pay.
     */
    @POST("dstv/GetPackageAndPrices")
    fun getDSTVPackagesDetails(@Body params: DstvPackagesRequest): Observable<Response<ResponseDstvPackages>>

    @POST("dstv/AmountToPay")
    fun getDSTVDueAmount(@Body params: DstvPackagesRequest): Observable<Response<ResponseDstvDueAmt>>

    /**
     * Payment submission with its own request and response types.
     */
    @POST("Dstv/SubmitPaymentBySmartcard")
    fun dstvPaymentSubmit(@Body params: DstvPaymentSubmitRequest): Observable<Response<ResponseDstvPaymentSubmit>>

    //Refer and Earn Dashboard Details
    @POST("tigo/referEarnDashboard")
    fun getReferEarnDashboardDetails(@Body params: ReferEarnDashboardParameters): Observable<Response<ReferEarnDashboardDetails>>

    /**
     * Generic code send with the session token alone. genericVerifyOTP below checks the code and
     * reads the same ResponseStatus.
     */
    @POST("register/SendOTP")
    fun genericSendOTP(@Body token: SessionToken): Observable<Response<ResponseStatus>>

    /**
     * Generic code check. It is separate from the registration verifyOTP and uses a different
     * request type.
     */
    @POST("register/VerifyOTP")
    fun genericVerifyOTP(@Body token: RegistrationGenericVerifyOTPRequestParameters): Observable<Response<ResponseStatus>>

    /**
     * Available products with a dedicated request and response pair.
     */
    @POST("Dstv/GetAvailableProducts")
    fun getAvailableProducts(@Body params : DstvAvailableProductsRequest):Observable<Response<ResponseDstvAvailableProducts>>

    /**
     * Schedules a bank settlement. The list call below uses separate request and response types.
     */
    @POST("banksettlement/ScheduleBankSettlement")
    fun getScheduleBankSettlements(@Body requestParameters: BankSettlementRequestParameters):Observable<Response<BankSettlementResponse>>

    @POST("banksettlement/ListScheduleBankSettlement")
    fun listScheduleBankSettlement(@Body requestParameters: BankSettlementListRequestParameters):Observable<Response<BankSettlementListResponse>>

    /**
     * ATM list. The next call generates a code through a separate request with its own types.
     */
    @POST("atm/ListOfATM")
    fun listOfAtm(@Body params: AtmCashOutRequest):Observable<Response<ResponseAtmCashOut>>

    /**
     * Code generation, the last declared call, with GenerateOtpRequest and ResponseGenerateOtp.
     */
    @POST("atm/GenerateOTP")
    fun generationOfOTP(@Body params: GenerateOtpRequest):Observable<Response<ResponseGenerateOtp>>


}
