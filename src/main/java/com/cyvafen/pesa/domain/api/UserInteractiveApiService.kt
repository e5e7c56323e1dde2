/*
 * Decorates the network API interface that it also implements, forwarding every call to the
 * wrapped apiService along one of three paths. Token-refreshed calls read the session token from
 * UserPreferences when subscribed, copy it into the request through withUpdatedToken, call the
 * wrapped service and then pass through the shared lifecycle wrapper. A few calls use that wrapper
 * without the token step, and the rest are returned untouched. The wrapper emits ONGOING, an
 * ErrorState or IDLE into one BehaviorSubject read through getApiStates. It hands errors, together
 * with the reactions fed in by subscribeToApiErrorReactions, to UserInitiatedRetryBehavior.
 * Several payment calls also swap in stored overdraft credentials for non-merchant users.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.errors.UserInitiatedRetryBehavior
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
import com.cyvafen.pesa.domain.api.requests.ContainingSessionToken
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
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.RequestType.NON_TRANSACTION
import com.cyvafen.pesa.domain.api.requests.RequestType.TRANSACTION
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
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.domain.api.responses.BankSettlementListResponse
import com.cyvafen.pesa.domain.api.responses.BankSettlementResponse
import com.cyvafen.pesa.domain.api.responses.BankTransferFeeResponse
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.CreateCouponFeeResponse
import com.cyvafen.pesa.domain.api.responses.EntitiesResponse
import com.cyvafen.pesa.domain.api.responses.IPOBalanceResponse
import com.cyvafen.pesa.domain.api.responses.IPOTermsConditionsResponse
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails
import com.cyvafen.pesa.domain.api.responses.LastTransactionsResponse
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.MerchantLookupResponse
import com.cyvafen.pesa.domain.api.responses.OffersResponse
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
import com.cyvafen.pesa.domain.api.responses.SendMoneyResponse
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse
import com.cyvafen.pesa.domain.api.responses.TransferMainBalanceResponse
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse
import com.cyvafen.pesa.domain.api.responses.VerifyReferalCodeDetails
import com.cyvafen.pesa.domain.logDebug
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.preferences.UserPreferences
import io.reactivex.Observable
import io.reactivex.exceptions.CompositeException
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.http.Body
import unnamed.truncateToken


/**
 * Implements the same interface it wraps, so callers can use it wherever the raw service is
 * expected. apiService does the actual request work. userPreferences supplies the session token,
 * the merchant flag and the overdraft credentials, and each is read at the moment a wrapped
 * request is subscribed, not when the method is called.
 */
class UserInteractiveApiService(
    private val apiService: TigoApi,
    private val userPreferences: UserPreferences
) : TigoApi {

    /**
     * Log tag for every debug and error line below, marked as network layer and bound to this
     * instance. The token helpers narrow it further with a method label.
     */
    private val tag: Tag = Tag(Layer.NETWORK, this)
    /**
     * Carries the ApiErrorReaction values that subscribeToApiErrorReactions forwards into the
     * retry transformer of every wrapped call. A PublishSubject keeps no history, so a reaction
     * emitted while no wrapped call is listening is lost rather than replayed to a later call. All
     * wrapped calls alive at once share this one subject.
     */
    private val apiErrorReactions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
    /**
     * Single lifecycle channel for all wrapped calls. Created without a seed, it holds nothing
     * until the first wrapped call is subscribed; after that, a new observer immediately receives
     * the most recent state. States from concurrent calls interleave, so the current value
     * reflects the latest event of any call: if calls A and B both start and A completes first,
     * the value is IDLE while B is still running.
     */
    private val apiStates: BehaviorSubject<ApiState> = BehaviorSubject.create()

    /**
     * Read-only view of apiStates: hide() stops consumers from casting back to the subject and
     * pushing states of their own. The getter builds a new wrapper on each access, but every
     * wrapper observes the same subject.
     */
    val getApiStates: Observable<ApiState>
        get() = apiStates.hide()

    /**
     * Subscribing a subject as the observer also passes on terminal events. If the given stream
     * completes or errors, apiErrorReactions terminates, and from then on no wrapped call receives
     * any reaction, from this source or from any other. Calling this twice merges both sources
     * into the same subject.
     */
    fun subscribeToApiErrorReactions(reactions: Observable<ApiErrorReaction>) {
        reactions.subscribe(apiErrorReactions)
    }

    /**
     * Goes through the state-and-retry wrapper without the token step, so the stored token is
     * neither read nor written into anything. The wrapped Observable is obtained when this method
     * runs; with a cold source, the request itself still starts only on subscription.
     */
    override fun getParameters() = consideringUserReactionsAndSignallingStates(
        apiService.getParameters(),
        RequestType.NON_TRANSACTION
    )

    /**
     * Same wrapper without token injection. The enrichment URL and the optional test number are
     * forwarded untouched, and a null testMsisdn reaches the wrapped service as null.
     */
    override fun sendGuid(
        headersEnrichmentUrl: String,
        parameters: HeadersEnrichmentGuidRequestParameters, testMsisdn: String?
    ) = consideringUserReactionsAndSignallingStates(
        apiService.sendGuid(headersEnrichmentUrl, parameters, testMsisdn),
        RequestType.NON_TRANSACTION
    )

    /**
     * Registration uses the state-and-retry wrapper but not the token step, so whatever token the
     * parameters already carry is what gets sent.
     */
    override fun register(parameters: RegistrationRequestParameters) = consideringUserReactionsAndSignallingStates(
        apiService.register(parameters),
        RequestType.NON_TRANSACTION
    )

    /**
     * First of many direct forwards. The wrapped service's Observable is returned as it is, so
     * subscribers see its errors raw, apiStates stays untouched and user reactions never apply.
     * Any session token must already be inside the parameters.
     */
    override fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        return apiService.saveDeviceInfo(parameters)
    }

    /**
     * The token inside these parameters is sent as the caller set it; the stored token is not
     * consulted.
     */
    override fun setIPOKYC(parameters: SetKYCInfoParameters): Observable<ResponseStatus> {
        return apiService.setIPOKYC(parameters)
    }

    /**
     * Takes UserInfoParameters, like many token-refreshed calls further down, but here the object
     * is passed on without withUpdatedToken or any other change.
     */
    override fun OrderListIPO(parameters: UserInfoParameters): Observable<TigoappIPOOrderResponse> {
        return apiService.OrderListIPO(parameters)
    }

    override fun AllocateAndUnAllocateList(parameters: UserInfoParameters): Observable<TigoappIPOAllocatedDeAllocatedOrderResponse> {
        return apiService.AllocateAndUnAllocateList(parameters)
    }

    /**
     * Transaction listing for this service takes UserInfoParameters and, unlike getUserInformation
     * below, gets no token refresh.
     */
    override fun LUKUTransactionList(parameters: UserInfoParameters): Observable<TigoAppLukuResponse> {
        return apiService.LUKUTransactionList(parameters)
    }


    override fun VerifyCSD(parameters: VerifyCSDParameters): Observable<ResponseStatus> {
        return apiService.VerifyCSD(parameters)
    }

    /**
     * Token retrieval for this service is a direct forward; a failure here emits no ErrorState.
     */
    override fun LUKUToken(parameters: GetLukuTokenParameters): Observable<ResponseStatusLukuToken> {
        return apiService.LUKUToken(parameters)
    }

    /**
     * The verification, resend and quote calls here all return ResponseStatusCSDOTP, and all three
     * are direct forwards.
     */
    override fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters): Observable<ResponseStatusCSDOTP> {
        return apiService.VerifyCSDOTP(parameters)
    }
    override fun ResendCSDOTP(parameters: ResendCSDOTPParameters): Observable<ResponseStatusCSDOTP> {
        return apiService.ResendCSDOTP(parameters)
    }
    override fun SendSMSQuote(parameters: SendSMSQuoteParameters): Observable<ResponseStatusCSDOTP> {
        return apiService.SendSMSQuote(parameters)
    }

    /**
     * The number lookup is forwarded without the wrapper, so any loading indicator driven by
     * apiStates does not react to it.
     */
    override fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo> {
        return apiService.getHbbNumber(parameters)
    }
    /**
     * Takes DeviceInfoParameters like saveDeviceInfo above and returns the same response type. It
     * is forwarded directly, so no ONGOING or IDLE accompanies the resend.
     */
    override fun ResendOTP(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        return apiService.ResendOTP(parameters)
    }

    /**
     * Unlike verifyOTP just below, this verification is wrapped for states and retry, though still
     * without token injection.
     */
    override fun verify(parameters: RegistrationVerifyRequestParameters): Observable<ResponseStatus> {
        return consideringUserReactionsAndSignallingStates(
                apiService.verify(parameters),
                RequestType.NON_TRANSACTION)
    }

    /**
     * Forwarded directly, so an OTP failure reaches the caller as the raw error, with no
     * ErrorState emitted and no retry offered.
     */
    override fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters): Observable<ResponseStatus> {
        return apiService.verifyOTP(parameters)
    }
    /**
     * Authentication goes through the state-and-retry wrapper without the token step. It is one of
     * the few calls outside the token helper that still signals ONGOING and IDLE.
     */
    override fun authenticate(parameters: AuthenticateRequestParameters) = consideringUserReactionsAndSignallingStates(
        apiService.authenticate(parameters),
        RequestType.NON_TRANSACTION
    )

    /**
     * Token-refreshed payment. The lambda runs inside concatMap, so the merchant flag and the
     * overdraft credentials are read when the stream is subscribed, and read again on every
     * re-subscription. Worked case: a non-merchant whose stored overdraft code has length 6 gets
     * that code in overDraftCode and the stored new code in pin. A merchant, or anyone whose
     * stored code has length 0, gets overDraftCode set to null and keeps the pin passed in.
     */
    override fun payBill(parameters: BillPaymentRequestParameters): Observable<TransactionResponse> =
        ensuringFreshTokenIn(parameters, TRANSACTION) { api, theParameters ->

            // Non-merchant users with a stored overdraft code pay with their overdraft credentials
            if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().length > 0) {
                theParameters.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                // The caller's pin value is replaced by the stored new code, not combined with it.
                theParameters.pin = userPreferences.retrieveBustishaNewCode()
            } else {
                // Set to null explicitly rather than left as built, so a value written earlier on
                // this same object is not sent for a merchant or for a user without a code.
                theParameters.overDraftCode = null
            }

            api.payBill(theParameters)
        }

    /**
     * Fee lookups like this one get the fresh token and state signalling, but no overdraft
     * substitution.
     */
    override fun getBillPaymentFee(parameters: BillPaymentFeeRequestParameters) =
        ensuringFreshTokenIn(parameters, NON_TRANSACTION) { api, params -> api.getBillPaymentFee(params) }

    /**
     * Reads the logged bill payments with the refreshed token; getLastTransactions below takes the
     * same parameter type for a different endpoint.
     */
    override fun getLogBillPayments(parameters: LogPaymentParameters) =
        ensuringFreshTokenIn(parameters, NON_TRANSACTION) { api, params -> api.getLogBillPayments(params) }

    /**
     * SessionToken satisfies the token-container bound itself, so a bare token can be refreshed
     * like a full request: withUpdatedToken returns a SessionToken carrying the stored value.
     */
    override fun getCategories(token: SessionToken) =
        ensuringFreshTokenIn(token, NON_TRANSACTION) { api, params -> api.getCategories(params) }

    override fun getCompanies(token: SessionToken) =
        ensuringFreshTokenIn(token, NON_TRANSACTION) { api, params -> api.getCompanies(params) }

    /**
     * Tagged TRANSACTION, unlike the fee lookups. Within this class the tag affects nothing but
     * the ErrorState built on failure.
     */
    override fun checkBalance(parameters: CheckBalanceRequestParameters) =
        ensuringFreshTokenIn(parameters, TRANSACTION) { api, params -> api.checkBalance(params) }

    override fun checkBalanceKibubu(parameters: CheckBalanceKibubuRequestParameters) =
            ensuringFreshTokenIn(parameters, TRANSACTION) { api, params -> api.checkBalanceKibubu(params) }

    /**
     * Device list and entity list reads are refreshed and tagged NON_TRANSACTION; deregistering
     * devices below follows the same pattern.
     */
    override fun getDeviceList(parameters: DeviceListRequestParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { api, params -> api.getDeviceList(params) }

    override fun getEntities(parameters: EntitiesRequestParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { api, params -> api.getEntities(params) }

    /**
     * msisdn is passed through unchanged beside the refreshed token; only the SessionToken
     * argument is replaced.
     */
    override fun getAccountInformation(msisdn: String, token: SessionToken) =
            ensuringFreshTokenIn(token, NON_TRANSACTION) { api, params -> api.getAccountInformation(msisdn, params) }

    override fun deregisterDevice(parameters: DeregisterDeviceParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { api, params -> api.deregisterDevice(params) }

    /**
     * PIN change is NON_TRANSACTION and gets no overdraft substitution, so the request reaches the
     * service as the caller built it, apart from the token.
     */
    override fun changePin(parameters: ChangePinParameters) =
        ensuringFreshTokenIn(parameters, NON_TRANSACTION) { api, params -> api.changePin(params) }

    override fun changeLanguage(parameters: ChangeLanguageParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { api, params -> api.changeLanguage(params) }

    override fun deregisterAllDevices(parameters: DeregisterAllDevicesParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { api, params -> api.deregisterAllDevices(params) }

    /**
     * The cash-out fee is priced without the overdraft fields that cashOut itself adds.
     */
    override fun getCashOutFee(parameters: CashOutFeeRequestParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { api, params -> api.getCashOutFee(params) }

    /**
     * Same overdraft substitution as payBill. This override declares no return type, so its type
     * is inferred from api.cashOut.
     */
    override fun cashOut(parameters: CashOutRequestParameters) =
        ensuringFreshTokenIn(parameters, TRANSACTION) { api, theParameters ->

            // Non-merchant users with a stored overdraft code pay with their overdraft credentials
            if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().length > 0) {
                theParameters.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                theParameters.pin = userPreferences.retrieveBustishaNewCode()
            } else {
                theParameters.overDraftCode = null
            }

            api.cashOut(theParameters)
        }

    override fun getSendMoneyFee(parameters: SendMoneyFeeRequestParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { api, params -> api.getSendMoneyFee(params) }

    /**
     * International transfer fee calculation follows the plain fee pattern: refreshed token,
     * NON_TRANSACTION, request otherwise untouched.
     */
    override fun imtCalculateFee(parameters: IMTCalculateFeeParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { api, params -> api.imtCalculateFee(params) }

    /**
     * Same substitution again. The check uses length > 0 here and isNotEmpty() in later blocks;
     * both treat an empty stored code the same way.
     */
    override fun sendMoney(parameters: SendMoneyRequestParameters) =
        ensuringFreshTokenIn(parameters, TRANSACTION) { api, theParameters ->

            // Non-merchant users with a stored overdraft code pay with their overdraft credentials
            if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().length > 0) {
                theParameters.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                theParameters.pin = userPreferences.retrieveBustishaNewCode()
            } else {
                theParameters.overDraftCode = null
            }

            api.sendMoney(theParameters)
        }

    /**
     * Activity log read with the refreshed token; the lambda only forwards the request.
     */
    override fun getActivityLog(parameters: ActivityLogParameters) =
            ensuringFreshTokenIn(parameters, NON_TRANSACTION) { api, params -> api.getActivityLog(params) }

    // TigoApi wrapper that routes calls through the fresh-token check, or straight to the wrapped service.

    override fun getTopUpFee(
            parameters: TopUpFeeRequestParameters
    ): Observable<TransactionFeeResponse> {

        // A reference to the interface method serves as apiOperation. It is invoked with
        // apiService as receiver and the token-refreshed parameters as argument, exactly like the
        // lambdas above.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getTopUpFee
        )
    }

    override fun topUp(parameters: TopUpRequestParameters): Observable<TransactionResponse> {

        // Named arguments make the request type explicit. The lambda applies the overdraft
        // substitution to params, the refreshed request, and then calls topUp on the receiver it
        // was handed, which the token helper always sets to apiService.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.TRANSACTION,
                apiOperation = { api, params ->
                    //add bustisha params only if not merchant and has bustisha code
                    if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().isNotEmpty()) {
                        params.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                        params.pin = userPreferences.retrieveBustishaNewCode()
                    } else {
                        params.overDraftCode = null
                    }
                    api.topUp(params)
                }
        )
    }

    override fun bankTransfer(parameters: BankTransferRequestParameters): Observable<TransactionResponse> {

        // Bank transfers follow the same overdraft rule. For a merchant whose stored code has
        // length 4, the else branch runs and overDraftCode is sent as null.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.TRANSACTION,
                apiOperation = { api, params ->
                    if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().isNotEmpty()) {
                        params.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                        params.pin = userPreferences.retrieveBustishaNewCode()
                    } else {
                        params.overDraftCode = null
                    }
                    api.bankTransfer(params)
                }
        )
    }

    override fun getBankTransferFee(
            parameters: BankTransferFeeRequestParameters
    ): Observable<BankTransferFeeResponse> {

        // The bank transfer fee goes through the same refreshed NON_TRANSACTION path as the other
        // fees; bankTransfer above adds the overdraft fields, this call does not.
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getBankTransferFee
        )
    }

    /**
     * Takes a bare SessionToken. getBankDetails further down reaches the same wrapped endpoint
     * with no refresh and no states.
     */
    override fun getBanks(token: SessionToken): Observable<BanksLookupResponse> {

        return ensuringFreshTokenIn(
                token,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getBanks
        )
    }

    /**
     * Shares LogPaymentParameters with getLogBillPayments; both are refreshed NON_TRANSACTION
     * reads against different endpoints.
     */
    override fun getLastTransactions(parameters: LogPaymentParameters): Observable<LastTransactionsResponse> {

        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getLastTransactions
        )
    }

    override fun getCouponFee(parameters: CreateCouponFeeRequestParameters): Observable<CreateCouponFeeResponse> {

        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getCouponFee
        )
    }

    /**
     * Coupon creation is one of the payment calls with overdraft substitution; its fee counterpart
     * getCouponFee, just above, has none.
     */
    override fun createCoupon(parameters: CreateCouponRequestParameters): Observable<TransactionResponse> {

        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.TRANSACTION,
                apiOperation = { api, params ->
                    if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().isNotEmpty()) {
                        params.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                        params.pin = userPreferences.retrieveBustishaNewCode()
                    } else {
                        params.overDraftCode = null
                    }
                    api.createCoupon(params)
                }
        )
    }

    /**
     * QR payments receive the same overdraft substitution and TRANSACTION tag, but return a
     * QR-specific response type instead of TransactionResponse.
     */
    override fun payWithQrCode(parameters: QrCodePaymentRequestParameters): Observable<QrCodePaymentResponse> {

        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.TRANSACTION,
                apiOperation = { api, params ->
                    if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().isNotEmpty()) {
                        params.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                        params.pin = userPreferences.retrieveBustishaNewCode()
                    } else {
                        params.overDraftCode = null
                    }
                    api.payWithQrCode(params)
                }
        )
    }


    /**
     * Order placement and refund are token-refreshed and tagged TRANSACTION. Unlike the payments
     * above, they get no overdraft substitution.
     */
    override fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.TRANSACTION,
                apiOperation = TigoApi::PlaceOrderIPO
        )
    }

    override fun OrderRefundIPO(parameters: RefundIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.TRANSACTION,
                apiOperation = TigoApi::OrderRefundIPO
        )
    }


    /**
     * One of two getMerchantInfo overloads. This one takes lookup parameters and is
     * token-refreshed, while the overload taking MerchantInfoParameters is forwarded directly.
     */
    override fun getMerchantInfo(parameters: MerchantLookupRequestParameters): Observable<MerchantLookupResponse> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getMerchantInfo
        )
    }

    /**
     * Create, verify and modify of merchant user entities are forwarded directly, so their errors
     * bypass apiStates.
     */
    override fun getMerchantCreateUserEntity(parameters: MerchantCreateUserEntitiesRequestParameters): Observable<ResponseMerchantCreateUserEntityDetails> {
        return apiService.getMerchantCreateUserEntity(parameters)
    }

    override fun getMerchantVerifyUserEntity(parameters: MerchantVerifyUserEntitiesRequestParameters): Observable<ResponseMerchantVerifyUserEntityDetails> {
        return apiService.getMerchantVerifyUserEntity(parameters)
    }

    override fun getMerchantModifyUserEntity(parameters: MerchantModifyUserEntitiesRequestParameters): Observable<ResponseMerchantModifyUserEntityDetails> {
        return apiService.getMerchantModifyUserEntity(parameters)
    }

    /**
     * Agent list lookup with the refreshed token, tagged NON_TRANSACTION.
     */
    override fun getWakalaInfoList(parameters: GetWakalaDetailsParameters): Observable<ResponseWakalaInfo> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::getWakalaInfoList
        )
    }

    /**
     * The last-transaction status check is a read, tagged NON_TRANSACTION even though it concerns
     * a transaction.
     */
    override fun MFSLastTransactionStatus(parameters: MfsLastTransactionStatusRequest): Observable<ResponseMfsLastTransactionStatus> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::MFSLastTransactionStatus
        )
    }

    override fun agentScreenLabels(parameters: AgentScreenLabelsValidateRequestParameters): Observable<ResponseStatusAgentLabel> {
        return apiService.agentScreenLabels(parameters)
    }

    /**
     * The lambda ignores its api argument and calls apiService directly. Because the token helper
     * always passes apiService as that argument, the target is the same object either way, and
     * params still carries the refreshed token.
     */
    override fun getLukuTokenByID(parameters: LukuTokenRequestParameters): Observable<ResponseMerchantLukuToken> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = { api, params ->
                    // goes to the wrapped service, not the receiver
                    apiService.getLukuTokenByID(params)
                }
        )
    }

    /**
     * Merchant mini statement: refreshed NON_TRANSACTION read through a method reference.
     */
    override fun merchantMiniStatement(parameters: MerchantMiniStatementRequestParameters): Observable<ResponseMerchantMiniStatement> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::merchantMiniStatement
        )
    }

    /**
     * Whitelist check is forwarded directly and emits no state.
     */
    override fun subscriberWhiteListed(parameters: SubscriberWhiteListRequestParameters): Observable<ResponseSubscriberWhitelist> {
        return apiService.subscriberWhiteListed(parameters)
    }

    override fun authenticateSubscriber(parameters: AuthenticateSubscriberRequest): Observable<ResponseAuthenticateSubscriber> {

        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = { _, _ ->
                    // goes to the wrapped service with the original parameters
                    apiService.authenticateSubscriber(parameters)
                }
        )
    }

    /**
     * The savings calls below are direct forwards. Three of them share SavingSubscribeParameter,
     * so the endpoint, not the parameter type, decides the operation.
     */
    override fun subscriptionStatusCheck(parameters: SavingSubscriptionStatusParameter): Observable<ResponseSubscriptionStatus> {
        return apiService.subscriptionStatusCheck(parameters)
    }

    override fun savingSubscribe(parameters: SavingSubscribeParameter): Observable<ResponseSavingSubscribe> {
        return apiService.savingSubscribe(parameters)
    }

    override fun saveKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu> {
        return apiService.saveKibubu(parameters)
    }

    override fun withdrawKibubu(parameters: SavingSubscribeParameter): Observable<ResponseSaveKibubu> {
        return apiService.withdrawKibubu(parameters)
    }

    /**
     * Eligibility is forwarded directly, while the provisioning and history calls that follow are
     * wrapped with the token helper.
     */
    override fun lendMeEligibility(parameters: LendMeEligibilityRequest): Observable<ResponseLendMeEligibility> {
        return apiService.lendMeEligibility(parameters)
    }

    override fun lendMePackProvision(parameters: LendMePackProvisionRequest): Observable<ResponseLendMePackProvision> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = { api, _ ->
                    api.lendMePackProvision(parameters)
                }
        )
    }

    override fun lendMeHistory(parameters: LendMeHistoryRequest): Observable<ResponseLendMeHistory> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = { api, _ ->
                    api.lendMeHistory(parameters)
                }
        )
    }

    /**
     * The staff whitelist and the dependent-management calls after it are all token-refreshed
     * NON_TRANSACTION operations.
     */
    override fun whiteListTigoStaffHR(parameters: WhiteListTigoStaffHRRequest): Observable<ResponseWhiteListTigoStaffAndHR> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::whiteListTigoStaffHR
        )
    }

    override fun tigoStaffGetUserName(parameters: TigoStaffGetUserName): Observable<ResponseTigoStaffGetUserName> {
        return ensuringFreshTokenIn(
                parameters,
                requestType = RequestType.NON_TRANSACTION,
                apiOperation = TigoApi::tigoStaffGetUserName
        )
    }


    /**
     * Adding and deleting dependents both return ResponseTigoStaffAddDependent; only the endpoint
     * differs.
     */
    override fun tigoStaffAddDependent(parameters: TigoStaffAddDependent): Observable<ResponseTigoStaffAddDependent> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.tigoStaffAddDependent(params) }

    override fun tigoStaffDeleteDependent(parameters: TigoStaffDeleteDependent): Observable<ResponseTigoStaffAddDependent> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.tigoStaffDeleteDependent(params) }

    override fun tigoStaffDependentList(parameters: TigoStaffDependentList): Observable<ResponseTigoStaffDependentList> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.tigoStaffDependentList(params) }

    /**
     * The shop calls share one parameter type. Listing, menu list and the quick-offer lookup are
     * refreshed, while the balance, broadband detail and bundle-detail lookups are forwarded
     * directly.
     */
    override fun getTigoShop(parameters: TigoShopParameters): Observable<TigoShopResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getTigoShop(params) }

    /**
     * Forwards to the wrapped getMerchantVerifyUserEntity, the same endpoint that
     * getMerchantVerifyUserEntity above reaches; the wrapped service's verifyEntityMerchant is not
     * called.
     */
    override fun verifyEntityMerchant(parameters: MerchantVerifyUserEntitiesRequestParameters): Observable<ResponseMerchantVerifyUserEntityDetails> =
            apiService.getMerchantVerifyUserEntity(parameters)

    override fun getTigoShopBalance(parameters: TigoShopParameters): Observable<TigoShopBalanceResponse> =
            apiService.getTigoShopBalance(parameters)

    override fun getHBBDetail(parameters: HBBBalanceParameters): Observable<TigoShopHBBResponse> =
            apiService.getHBBDetail(parameters)

    override fun getmenulist(parameters: TigoShopParameters): Observable<TigoShopResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getmenulist(params) }

    override fun getChapChap(parameters: TigoShopParameters): Observable<ChapChapResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getChapChap(params) }

    override fun getBuyBundleSaiziYakoDetails(parameters: TigoShopParameters): Observable<BuybundleSaizeYakoResponse> =
            apiService.getBuyBundleSaiziYakoDetails(parameters)

    /**
     * Paying for a plan is tagged TRANSACTION, but unlike the other payments, the lambda writes no
     * overdraft fields.
     */
    override fun planPayWithTigoPesa(parameters: ShopPaywithTigoPesaParameters): Observable<TigoShopTransactionResponse> =
            ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, params -> api.planPayWithTigoPesa(params) }

    /**
     * The two bundle-detail reads take the same BuybundleParameters and differ only in endpoint
     * and response type.
     */
    override fun getBuyBundleDetails(parameters: BuybundleParameters): Observable<AllofferResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getBuyBundleDetails(params) }

    override fun getHBBBuyBundleDetails(parameters: BuybundleParameters): Observable<AllHBBofferResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getHBBBuyBundleDetails(params) }

    /**
     * Offer purchase is another TRANSACTION call without overdraft substitution.
     */
    override fun OfferPurchasewithContact(parameters: OfferPurchaseRequestParameters): Observable<TransactionResponse> =
            ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, params -> api.OfferPurchasewithContact(params) }

    override fun getUserInformation(parameters: UserInfoParameters): Observable<PersonalinfoResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getUserInformation(params) }

    /**
     * Direct forward, in contrast to getUserInformation just above, which takes the same parameter
     * type and is refreshed.
     */
    override fun getIPOKYC(parameters: UserInfoParameters): Observable<PersonalinfoResponse> =
            apiService.getIPOKYC(parameters)

    override fun getSelfcareMenu(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getSelfcareMenu(params) }

    override fun getIPOMenu(parameters: UserInfoParameters): Observable<TigoappIPOResponse> =
            apiService.getIPOMenu(parameters)

    /**
     * Statement listing and statement purchase are both tagged NON_TRANSACTION, the purchase
     * included.
     */
    override fun geteStatement(parameters: UserInfoParameters): Observable<TigoappeStatementResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.geteStatement(params) }

    override fun geteStatementPurchase(parameters: StatementPurchaseParameters): Observable<TigoappeStatementpurchaseResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.geteStatementPurchase(params) }

    override fun getLastTrans(parameters: LastTransParameters): Observable<LastTransResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getLastTrans(params) }

    override fun changeEmail(parameters: ChangeEmailParameters): Observable<ResponseStatus> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.changeEmail(params) }

    /**
     * Reversal listing and lookup by id are NON_TRANSACTION; only the initiate call at the end of
     * this group is tagged TRANSACTION.
     */
    override fun getTransReverse(parameters: UserInfoParameters): Observable<TransactionReverseResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getTransReverse(params) }

    override fun getTransReverseByID(parameters: TransactionReverseParamenetes): Observable<TransactionReverseData> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getTransReverseByID(params) }

    override fun getReverseInitiate(parameters: ReverseInitiateParamenetes): Observable<ReverseInitiateResponse> =
            ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, params -> api.getReverseInitiate(params) }

    override fun getPersonalInfoData(parameters: UserInfoParameters): Observable<PersonalinfoResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getPersonalInfoData(params) }

    override fun getAppInfo(parameters: UserInfoParameters): Observable<TigoappInformationResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getAppInfo(params) }

    /**
     * The approval group mirrors the reversal group: list and lookup tagged NON_TRANSACTION,
     * initiate tagged TRANSACTION, with the same response types as reversals.
     */
    override fun getTransApprove(parameters: UserInfoParameters): Observable<TransactionReverseResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getTransApprove(params) }

    override fun getTransApproveByID(parameters: TransactionReverseParamenetes): Observable<TransactionReverseData> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getTransApproveByID(params) }

    override fun getApproveInitiate(parameters: ApproveInitiateParamenetes): Observable<ReverseInitiateResponse> =
            ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, params -> api.getApproveInitiate(params) }

    /**
     * Scratch card top-up is tagged TRANSACTION with no overdraft substitution, unlike topUp.
     */
    override fun ScratchCardTopUp(parameters: SctratchCardRequestParameters): Observable<ScratchcardResponse> =
            ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, params -> api.ScratchCardTopUp(params) }

    override fun getBanners(parameters: UserInfoParameters): Observable<BannerResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getBanners(params) }

    /**
     * Reuses the parameter and response types of getBillPaymentFee but targets its own endpoint.
     */
    override fun getGovermentBillPaymentFee(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> =
            ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params -> api.getGovermentBillPaymentFee(params) }

    /**
     * The calls from here down to the section divider are direct forwards, except
     * transferMainBalance, which is refreshed and tagged TRANSACTION.
     */
    override fun getOffersDetails(parameters: OffersRequestParameters): Observable<OffersResponse> =
            apiService.getOffersDetails(parameters)

    override fun getReferalCodeDetails(parameters: ReferalCodeRequestParameters): Observable<ReferalCodeDetails> =
            apiService.getReferalCodeDetails(parameters)

    override fun getVerifyReferalCodeDetails(parameters: VerifyReferalCodeRequestParameters): Observable<VerifyReferalCodeDetails> =
            apiService.getVerifyReferalCodeDetails(parameters)

    override fun getInterNetSettingDetails(parameters: InterNetSettingRequestParameters): Observable<InterNetSettingDetails> =
            apiService.getInterNetSettingDetails(parameters)

    /**
     * The only wrapped call in this run of forwards; a failure here emits an ErrorState typed
     * TRANSACTION.
     */
    override fun transferMainBalance(parameters: TransferMainBalanceRequestParameter): Observable<TransferMainBalanceResponse> =
            ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, params -> api.transferMainBalance(params) }

    override fun addModifyEmail(parameters: AddModifyEmailParameters): Observable<AddModifyEmailResponse> =
            apiService.addModifyEmail(parameters)

    override fun TotalInfoIPO(parameters: UserInfoParameters): Observable<TigoappIPODashboardResponse> =
            apiService.TotalInfoIPO(parameters)

    override fun getReferEarnDashboardDetails(parameters: ReferEarnDashboardParameters): Observable<ReferEarnDashboardDetails> =
            apiService.getReferEarnDashboardDetails(parameters)

    override fun getPUKDetails(parameters: PUKRequestParameter): Observable<PUKDetailsResponse> =
            apiService.getPUKDetails(parameters)

    /**
     * Calls the wrapped getSelfcareMenu directly, the endpoint that getSelfcareMenu above reaches
     * through the token helper; this route sends the caller's token and leaves apiStates
     * untouched.
     */
    override fun getSelfcareMenusDetails(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> =
            apiService.getSelfcareMenu(parameters)

    /**
     * Direct counterpart of changeLanguage above, targeting its own service method with the same
     * parameter type.
     */
    override fun changeLanguageDetails(parameters: ChangeLanguageParameters): Observable<ResponseStatus> =
            apiService.changeLanguageDetails(parameters)

    override fun IPOTermsConditionsDetails(parameters: IPOTermsConditionsParameter): Observable<IPOTermsConditionsResponse> =
            apiService.IPOTermsConditionsDetails(parameters)

    override fun IPOBalanceDetails(parameters: IPOBalanceRequestParameter): Observable<IPOBalanceResponse> =
            apiService.IPOBalanceDetails(parameters)

    override fun RequestCSDPinDetails(parameters: RequestCSDPinParameter): Observable<RequestCSDPinResponse> =
            apiService.RequestCSDPinDetails(parameters)

    // ( section: entity link ) ----------------------------------------------------

    override fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN> =
            apiService.getMSISDNList(parameters)

    /**
     * The entity calls below are forwarded directly throughout, so each caller must put the
     * session token into its parameters itself.
     */
    override fun getEntityDetails(parameters: WakalaEntityRequestParameters): Observable<ResponseEntityDetails> =
            apiService.getEntityDetails(parameters)

    override fun linkQrWithEAN(parameters: LinkQREANParameters): Observable<LinkQREANResponse> =
            apiService.linkQrWithEAN(parameters)



    override fun updateQrWithEAN(parameters: UpdateQREANParameters): Observable<UpdateQREANResponse> {
        return apiService.updateQrWithEAN(parameters)
    }

    override fun createEntityDetails(parameters: EntityDetailsParameters): Observable<ResponseCreateEntityDetails> {
        return apiService.createEntityDetails(parameters)
    }

    override fun checkEntityDetails(parameters: GetEntityDetailsParameters): Observable<ResponseGETEntityDetails> {
        return apiService.checkEntityDetails(parameters)
    }

    override fun nidaVerifyDetails(parameters: NIDAValidateRequestParameters): Observable<ResponseStatusNIDA> {
        return apiService.nidaVerifyDetails(parameters)
    }

    /**
     * Favourites add, update, delete, list and migration are all direct forwards; the list call
     * takes a bare SessionToken supplied by the caller.
     */
    override fun addFavouriteData(parameters: FavouritesParameters): Observable<ResponseFavourites> {
        return apiService.addFavouriteData(parameters)
    }

    override fun updateFavouritedata(parameters: FavouritesUpdateParameters): Observable<ResponseFavourites> {
        return apiService.updateFavouritedata(parameters)
    }

    override fun deleteFavourite(parameters: FavouritesDeleteParameters): Observable<ResponseFavourites> {
        return apiService.deleteFavourite(parameters)
    }

    override fun getFavouriteList(token: SessionToken): Observable<ResponseFavourites> {
        return apiService.getFavouriteList(token)
    }

    override fun favouriteMigration(favouritesMigration: FavouritesMigration): Observable<ResponseFavourites> {
        return apiService.favouriteMigration(favouritesMigration)
    }

    /**
     * The two unbar calls here take UnbarMfsAccountParameters, while the launch variants below
     * take UnbarParameters; all four are direct forwards.
     */
    override fun checkMfsUnbarStatus(token: UnbarMfsAccountParameters): Observable<ResponseUnbar> {
        return apiService.checkMfsUnbarStatus(token)
    }

    override fun unbarMfsAccount(token: UnbarMfsAccountParameters): Observable<ResponseUnbar> {
        return apiService.unbarMfsAccount(token)
    }

    override fun checkMfsStatusLaunch(unbarParameters: UnbarParameters): Observable<ResponseUnbar> {
        return apiService.checkMfsStatusLaunch(unbarParameters)
    }

    override fun unbarMfsAccountLaunch(unbarParameters: UnbarParameters): Observable<ResponseUnbar> {
        return apiService.unbarMfsAccountLaunch(unbarParameters)
    }

    override fun merchantIsPinStatus(parameters: MerchantIsPinResetParameters): Observable<ResponseMerchantIsPinStatus> {
        return apiService.merchantIsPinStatus(parameters)
    }

    /**
     * Overload of getMerchantInfo selected by parameter type. This one skips token refresh and
     * state signalling.
     */
    override fun getMerchantInfo(parameters: MerchantInfoParameters): Observable<ResponseMerchantInfo> {
        return apiService.getMerchantInfo(parameters)
    }

    override fun getMerchantStatus(parameters: MerchantInfoParameters): Observable<ResponseMerchantStatus> {
        return apiService.getMerchantStatus(parameters)
    }

    /**
     * Token-refreshed and signalled, whereas resetMerchantMFSPin just below is forwarded directly.
     */
    override fun changeMerchantMFSPin(parameters: MerchantChangeMFSPinParameters): Observable<ResponseStatus> {
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, _ ->
            api.changeMerchantMFSPin(parameters)
        }
    }

    override fun resetMerchantMFSPin(parameters: MerchantResetMFSPinParameters): Observable<ResponseMerchantResetMFSPIN> {
        return apiService.resetMerchantMFSPin(parameters)
    }

    /**
     * Merchant pay lookup sends the refreshed request, tagged NON_TRANSACTION; the payment itself
     * is not part of this method.
     */
    override fun payMerchantLookUp(parameters: MerchantPayLookUpParameters): Observable<ResponseMerchantLookUp> {
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, request ->
            api.payMerchantLookUp(request)
        }
    }

    /**
     * Merchant registration mirrors register: state-and-retry wrapper without the token step.
     */
    override fun registerMerchant(parameters: RegistrationRequestParameters): Observable<ResponseStatusRegister> {
        return consideringUserReactionsAndSignallingStates(
                apiService.registerMerchant(parameters),
                RequestType.NON_TRANSACTION)
    }

    /**
     * The merchant entity reads below, single and all-details, are direct forwards, as is the user
     * entity list.
     */
    override fun getMerchantEntityData(parameters: MerchantEntityParameters): Observable<ResponseMerchantEntityDetails> {
        return apiService.getMerchantEntityData(parameters)
    }

    override fun getMerchantEntityAllData(parameters: MerchantEntityAllDetailsParameters): Observable<ResponseMerchantEntityAllDetails> {
        return apiService.getMerchantEntityAllData(parameters)
    }

    override fun getMerchantUserEntityList(parameters: MerchantUserListEntityRequestParameters): Observable<ResponseMerchantUserListEntityDetails> {
        return apiService.getMerchantUserEntityList(parameters)
    }

    /**
     * Builds a SessionToken from the token field of UserInfoParameters and calls the wrapped
     * getBanks directly. The getBanks endpoint is reached without reading the stored token and
     * without emitting states.
     */
    override fun getBankDetails(parameters: UserInfoParameters): Observable<BanksLookupResponse> {
        return apiService.getBanks(SessionToken(parameters.sessionToken))
    }


    /**
     * In this card-link group, link, validate, enquiry and unlink are forwarded directly; fund
     * transfer and payer authentication below are refreshed.
     */
    override fun tigoLinkVisaCard(parameters: TigoLinkVisaLinkCard): Observable<ResponseTigoLinkVisaCard> {
        return apiService.tigoLinkVisaCard(parameters)
    }


    override fun tigoLinkVisaCardValidate(parameters: TigoLinkVisaLinkCardValidate): Observable<ResponseTigoLinkVisaCardValidate> {
        return apiService.tigoLinkVisaCardValidate(parameters)
    }

    override fun tigoLinkVisaCardEnquiry(parameters: TigoLinkVisaLinkCardEnqiry): Observable<ResponseTigoLinkVisaLinkCardEnqiry> {
        return apiService.tigoLinkVisaCardEnquiry(parameters)
    }

    override fun tigoLinkVisaCardUnlink(parameters: TigoLinkVisaLinkCardUnlink): Observable<ResponseTigoLinkVisaLinkCardUnlink> {
        return apiService.tigoLinkVisaCardUnlink(parameters)
    }

    /**
     * The lambda ignores the receiver and calls apiService, the same object the token helper
     * passes, with the refreshed request; the tag is NON_TRANSACTION.
     */
    override fun tigoLinkVisaCardFundTransfer(parameters: TigoLinkVisaLinkCardFundTransfer): Observable<ResponseTigoLinkVisaLinkCardFundTransfer> {
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { _, request ->
            apiService.tigoLinkVisaCardFundTransfer(request)
        }
    }

    override fun tigoLinkVisaCardSetPayerAuth(parameters: TigoLinkVisaSetPayerAuth): Observable<ResponseTigoLinkVisaSetPayerAuth> {
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { _, request ->
            apiService.tigoLinkVisaCardSetPayerAuth(request)
        }
    }


    /**
     * Status check for header enrichment is forwarded directly, unlike sendGuid, which uses the
     * state wrapper.
     */
    override fun tigoCheckHEStatus(parameters: TigoConfigureHE): Observable<ResponseTigoConfigureHE> {
        return apiService.tigoCheckHEStatus(parameters)
    }

    /**
     * Card payment fee and send-with-cash-out fee both use the refreshed request and the
     * NON_TRANSACTION tag.
     */
    override fun getMasterPassFee(parameters: MasterPassFeeRequestParameters): Observable<TransactionFeeResponse> {
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, request ->
            api.getMasterPassFee(request)
        }
    }

    override fun getSendMoneyWithCashOutFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> {
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, request ->
            api.getSendMoneyWithCashOutFee(request)
        }
    }

    /**
     * Tagged TRANSACTION and returns SendMoneyResponse rather than TransactionResponse; its fee
     * comes from getSendMoneyWithCashOutFee just above.
     */
    override fun sendMoneyWithCashOut(parameters: SendMoneyRequestParameters): Observable<SendMoneyResponse> {
        return ensuringFreshTokenIn(parameters, RequestType.TRANSACTION) { api, request ->
            // Non-merchants with a stored Bustisha overdraft code send it together with the Bustisha PIN
            if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().length > 0) {
                request.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                request.pin = userPreferences.retrieveBustishaNewCode()
            } else {
                request.overDraftCode = null
            }


            api.sendMoneyWithCashOut(request)
        }
    }

    /**
     * Data usage report is forwarded directly.
     */
    override fun getDataUsageTCRA(parameters: DataUsageTCRA): Observable<ResponseDataUsageTCRA> {
        return apiService.getDataUsageTCRA(parameters)
    }

    override fun buyBundleHBBMobilePacksNew(parameters: NewBuyBundleParameters): Observable<AllHBBofferResponse> {
        return apiService.buyBundleHBBMobilePacksNew(parameters)
    }

    /**
     * Scheduling a settlement is refreshed and tagged TRANSACTION; listing settlements below is
     * forwarded directly.
     */
    override fun scheduleBankSettlement(requestParameters: BankSettlementRequestParameters): Observable<BankSettlementResponse> {
        return ensuringFreshTokenIn(requestParameters, RequestType.TRANSACTION) { api, request ->
            api.scheduleBankSettlement(request)
        }
    }

    override fun listBankSettlement(requestParameters: BankSettlementListRequestParameters): Observable<BankSettlementListResponse> {
        return apiService.listBankSettlement(requestParameters)
    }

    override fun merchantNotificationContactUpdate(parameters: MerchantContactModifyParameters): Observable<ResponseMerchantEntityDetails> {
        return apiService.merchantNotificationContactUpdate(parameters)
    }

    /**
     * Data share list and provision are both direct, so provisioning a share emits no state.
     */
    override fun shareDataBundleList(parameters: ShareDataBundleListRequestParameters): Observable<ResponseShareDataBundleList> {
        return apiService.shareDataBundleList(parameters)
    }

    override fun shareDataBundleProvision(parameters: ShareDataBundleProvisionRequestParameters): Observable<ResponseShareDataProvision> {
        return apiService.shareDataBundleProvision(parameters)
    }

    /**
     * Direct counterpart of getEntities, which takes the same parameter type but is refreshed.
     */
    override fun getTigoEntities(parameters: EntitiesRequestParameters): Observable<EntitiesResponse> {
        return apiService.getTigoEntities(parameters)
    }

    /**
     * The three lookups sharing this request type, details, product list and due amount, are
     * forwarded directly.
     */
    override fun tigoDSTVDetails(parameters: DSTVRequestParameters): Observable<ResponseDSTVDetails> {
        return apiService.tigoDSTVDetails(parameters)
    }

    override fun tigoDSTVProductList(parameters: DSTVRequestParameters): Observable<ResponseDSTVProductList> {
        return apiService.tigoDSTVProductList(parameters)
    }


    // Wraps the TigoApi service. Most calls are forwarded directly; some first refresh the
    // session token through ensuringFreshTokenIn.

    override fun tigoDSTVDueAmount(parameters: DSTVRequestParameters): Observable<ResponseDSTVDueAmount> {
        return apiService.tigoDSTVDueAmount(parameters)
    }

    /**
     * Calls the wrapped getBillPaymentFee directly, the endpoint that getBillPaymentFee above
     * reaches with token refresh. Here the caller's token is sent and no state is emitted.
     */
    override fun feeBillDSTV(parameters: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> {
        return apiService.getBillPaymentFee(parameters)
    }

    /**
     * Payment for this bill type is forwarded directly, so it gets neither overdraft substitution
     * nor state signalling, unlike payBill.
     */
    override fun payBillDSTV(parameters: BillPaymentRequestDSTVParameters): Observable<TransactionResponse> {
        return apiService.payBillDSTV(parameters)
    }

    /**
     * Device token registration and promotion redeem share a response type and are both direct
     * forwards.
     */
    override fun saveFCMDeviceToken(parameters: DeviceTokenParameters): Observable<ResponseFCMDeviceToken> {
        return apiService.saveFCMDeviceToken(parameters)
    }

    override fun promotionsRedeem(parameters: RedeemPromotionRequestParameters): Observable<ResponseFCMDeviceToken> {
        return apiService.promotionsRedeem(parameters)
    }

    override fun activePromotion(parameters: ActivePromotionRequestParameters): Observable<ResponseActivePromotion> {
        return apiService.activePromotion(parameters)
    }

    /**
     * Auto-sweep bank list uses the refreshed request and is tagged NON_TRANSACTION.
     */
    override fun getBanksLKSAutosweep(parameters: AutoSweepBanksRequestParameters): Observable<BanksLookupResponse> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.getBanksLKSAutosweep(requestParams) }
    }

    /**
     * The lambda parameter named apiService shadows the property of the same name. Both are the
     * same object, because the token helper passes the property in.
     */
    override fun checkBoomEligibility(parameters: BoomCheckEligibilityParameters): Observable<ResponseBoomCheckEligibility> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { apiService, requestParams -> apiService.checkBoomEligibility(requestParams) }
    }

    override fun getBoomCalculateDiscount(parameters: BoomCalculateDiscountParameters): Observable<ResponseBoomCalculateDiscount> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { apiService, requestParams -> apiService.getBoomCalculateDiscount(requestParams) }
    }

    /**
     * The bundle list takes only a SessionToken, refreshed the same way as the request objects.
     */
    override fun getBoomBuyBundle(token: SessionToken): Observable<BuybundleTigoBoomResponse> {
        return ensuringFreshTokenIn(
            token, RequestType.NON_TRANSACTION
        ) { apiService, requestParams -> apiService.getBoomBuyBundle(requestParams) }
    }

    /**
     * A lookup tagged TRANSACTION, unlike most lookups in this class; no overdraft fields are set
     * before it.
     */
    override fun vodacomQRLookUp(parameters: VodacomQRLookUpRequestParameters): Observable<ResponseVodacomQRLookup> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.TRANSACTION,
            { service, requestParams -> service.vodacomQRLookUp(requestParams) }
        )
    }

    /**
     * The overdraft substitution here writes the stored new code to PINCode rather than pin, since
     * that is this request type's field; the result type is shared with sendMoneyWithCashOut.
     */
    override fun vodacomQRPayment(parameters: VodacomQRPaymentRequestParameters): Observable<SendMoneyResponse> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.TRANSACTION,
            { apiService, requestParams ->
                if (!userPreferences.retrieveIsMerchant() && userPreferences.retrieveBustishaOverDraftCode().isNotEmpty()) {
                    requestParams.overDraftCode = userPreferences.retrieveBustishaOverDraftCode()
                    requestParams.PINCode = userPreferences.retrieveBustishaNewCode()
                } else {
                    requestParams.overDraftCode = null
                }
                apiService.vodacomQRPayment(requestParams)
            }
        )
    }

    /**
     * Every virtual card call from here through the email calls is refreshed and tagged
     * NON_TRANSACTION, including create, renew, enable/disable and delete.
     */
    override fun virtualCardValidityDays(parameters: VirtualCardValidityRequestParameters): Observable<ResponseVirtualCardValidity> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardValidityDays(requestParams) }
    }

    override fun virtualCardListCards(parameters: VirtualCardListRequestParameters): Observable<ResponseVirtualCardList> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardListCards(requestParams) }
    }

    override fun virtualCardCreateCard(parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardCreateCard(requestParams) }
    }

    override fun virtualCardViewCard(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardViewCard(requestParams) }
    }

    override fun virtualCardEnableDisableCard(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardEnableDisableCard(requestParams) }
    }

    override fun virtualCardRenewCard(parameters: VirtualCardCreateRequestParameters): Observable<ResponseVirtualCardCreate> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardRenewCard(requestParams) }
    }

    /**
     * The card limit takes a bare SessionToken, refreshed like the request objects.
     */
    override fun virtualCardLimit(parameters: SessionToken): Observable<ResponseVirtualCardLimit> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardLimit(requestParams) }
    }

    override fun virtualCardTransactions(parameters: VirtualCardListRequestParameters): Observable<ResponseVirtualCardTransactions> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardTransactions(requestParams) }
    }

    override fun virtualCardDelete(parameters: VirtualCardViewRequestParameters): Observable<ResponseVirtualCardView> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardDelete(requestParams) }
    }

    override fun virtualCardListEmailIds(parameters: VirtualCardListEmailIdsRequestParameters): Observable<ResponseVirtualCardListEmailIds> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardListEmailIds(requestParams) }
    }

    override fun virtualCardSaveEmail(parameters: VirtualCardSaveEmailRequestParameters): Observable<ResponseVirtualCardSaveEmail> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardSaveEmail(requestParams) }
    }

    override fun virtualCardEnableDisableEmail(parameters: VirtualCardEnableDisableEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardEnableDisableEmail(requestParams) }
    }

    override fun virtualCardDeleteEmail(parameters: VirtualCardEnableDisableEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardDeleteEmail(requestParams) }
    }

    override fun virtualCardChangeEmail(parameters: VirtualCardChangeEmailRequestParameters): Observable<ResponseVirtualCardEnableDisableEmail> {
        return ensuringFreshTokenIn(
            parameters,
            RequestType.NON_TRANSACTION
        ) { service, requestParams -> service.virtualCardChangeEmail(requestParams) }
    }

    /**
     * The loan account, overdraft subscription, outstanding amount, limit, transaction list and
     * payment calls are all direct forwards, so a loan payment failure surfaces raw, with no
     * ErrorState.
     */
    override fun getLoanAccountInfo(token: SessionToken): Observable<ResponseLoanAccountInfo> {
        return apiService.getLoanAccountInfo(token)
    }

    override fun subscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanAccountInfo> {
        return apiService.subscribeLoanOverDraft(parameters)
    }

    override fun unSubscribeLoanOverDraft(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanAccountInfo> {
        return apiService.unSubscribeLoanOverDraft(parameters)
    }

    override fun outStandingLoan(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanOutStandingAmount> {
        return apiService.outStandingLoan(parameters)
    }

    override fun loanLimit(parameters: SubscribeLoanOverDraftRequestParameters): Observable<ResponseLoanLimit> {
        return apiService.loanLimit(parameters)
    }

    override fun loanTransactionList(token: SessionToken): Observable<ResponseLoanTransactionList> {
        return apiService.loanTransactionList(token)
    }

    override fun loanPayment(parameters: LoanPaymentRequestParameters): Observable<ResponseLoanAccountInfo> {
        return apiService.loanPayment(parameters)
    }

    /**
     * Auto-settlement terms, schedulers and settlements are forwarded directly; four request types
     * cover seven endpoints.
     */
    override fun autoSettlementManageTerms(parameters: AutoSettlementsManageTerms): Observable<ResponseAutoSettlements> {
        return apiService.autoSettlementManageTerms(parameters)
    }

    override fun autoSettlementAddScheduler(parameters: AutoSettlementsSchedule): Observable<ResponseAutoSettlements> {
        return apiService.autoSettlementAddScheduler(parameters)
    }

    override fun autoSettlementChangeScheduler(parameters: AutoSettlementsSchedule): Observable<ResponseAutoSettlements> {
        return apiService.autoSettlementChangeScheduler(parameters)
    }

    override fun autoSettlementEnableDisableScheduler(parameters: AutoSettlementsEnableSchedule): Observable<ResponseAutoSettlements> {
        return apiService.autoSettlementEnableDisableScheduler(parameters)
    }

    override fun autoSettlementListSettlement(parameters: AutoSettlementsManage): Observable<ResponseListAutoSettlements> {
        return apiService.autoSettlementListSettlement(parameters)
    }

    override fun autoSettlementNewSettlement(parameters: AutoSettlementsManage): Observable<ResponseAutoSettlementsManage> {
        return apiService.autoSettlementNewSettlement(parameters)
    }

    override fun autoSettlementManageSettlement(parameters: AutoSettlementsManage): Observable<ResponseAutoSettlementsManage> {
        return apiService.autoSettlementManageSettlement(parameters)
    }

    /**
     * Special packs take a bare SessionToken from the caller; no refresh is applied.
     */
    override fun buyBundleSpecialPacks(token: SessionToken): Observable<ResponseSpecialPack> {
        return apiService.buyBundleSpecialPacks(token)
    }

    /**
     * Registration details are forwarded directly.
     */
    override fun myRegistrationDetails(request: MyRegistrationRequest): Observable<ResponseMyRegistrationDetails> {
        return apiService.myRegistrationDetails(request)
    }

    override fun resetPinCheckStatus(@Body token: SessionToken): Observable<ResponseResetPinCheckStatus> {
        return apiService.resetPinCheckStatus(token)
    }

    override fun resetPin(@Body request: ResetPinRequest): Observable<ResponseResetPin> {
        return apiService.resetPin(request)
    }

    /**
     * Reset and cancel share ResponseResetPin; both are direct forwards.
     */
    override fun cancelResetPin(@Body request: CancelResetPinRequest): Observable<ResponseResetPin> {
        return apiService.cancelResetPin(request)
    }

    /**
     * The motor insurance calls, quote through payment, are all direct forwards, the payment
     * included, so it gets no TRANSACTION-typed ErrorState.
     */
    override fun motorInsuranceGetQuote(request: MotorInsuranceGetQuote): Observable<ResponseMotorInsuranceGetQuote> {
        return apiService.motorInsuranceGetQuote(request)
    }

    override fun motorInsuranceGetMotorVehicleDetails(request: MotorInsuranceGetMotorVehicleDetails): Observable<ResponseMotorInsuranceGetMotorVehicleDetails> {
        return apiService.motorInsuranceGetMotorVehicleDetails(request)
    }


    // Pass-through implementations of TigoApi that forward each call to the wrapped service;
    // the airtel calls go through the token-refresh helper ensuringFreshTokenIn.

    override fun motorInsuranceVehicleRegistration(request: MotorInsuranceVehicleRegistration): Observable<ResponseMotorInsuranceVehicleRegistration> {
        return apiService.motorInsuranceVehicleRegistration(request)
    }

    override fun motorInsuranceGetCustomerDetails(request: MotorInsuranceGetCustomerDetails): Observable<ResponseMotorInsuranceGetCustomerDetails> {
        return apiService.motorInsuranceGetCustomerDetails(request)
    }

    override fun motorInsuranceFee(request: MotorInsuranceFeeRequest): Observable<ResponseMotorInsuranceFee> {
        return apiService.motorInsuranceFee(request)
    }

    override fun motorInsurancePayment(request: MotorInsurancePaymentRequest): Observable<ResponseMotorInsurancePayment> {
        return apiService.motorInsurancePayment(request)
    }

    /**
     * One of two merchantPayTip overloads told apart by parameter type: this one takes the enable
     * request and returns ResponsePayTipEnable, the next takes status parameters and returns
     * status details.
     */
    override fun merchantPayTip(request: MerchantPayTipEnableRequest): Observable<ResponsePayTipEnable> {
        return apiService.merchantPayTip(request)
    }

    override fun merchantPayTip(request: MerchantTipStatusRequestParameters): Observable<ResponsePayTipStatusDetails> {
        return apiService.merchantPayTip(request)
    }

    /**
     * Subscriber activity check and the generic OTP send take only a SessionToken; verify takes
     * the OTP parameters. All three are direct.
     */
    override fun isSubscriberActive(token: SessionToken): Observable<ResponseIsSubscriberActive> {
        return apiService.isSubscriberActive(token)
    }

    override fun genericSendOTP(token: SessionToken): Observable<ResponseStatus> {
        return apiService.genericSendOTP(token)
    }

    override fun genericVerifyOTP(parameters: RegistrationGenericVerifyOTPRequestParameters): Observable<ResponseStatus> {
        return apiService.genericVerifyOTP(parameters)
    }

    /**
     * The ticketing calls below are direct forwards, the payment submission included.
     */
    override fun ticketingGetEventListDetails(request: TicketingGetEventListDetails): Observable<ResponseTicketingGetEventListDetails> {
        return apiService.ticketingGetEventListDetails(request)
    }

    override fun ticketingGetCategoryListDetails(request: TicketingGetDynamicRequestDetails): Observable<ResponseTicketingGetDynamicDetails> {
        return apiService.ticketingGetCategoryListDetails(request)
    }

    override fun ticketingSubCategoryDetails(request: TicketingSubCategoryDetails): Observable<ResponseTicketingSubCategoryDetails> {
        return apiService.ticketingSubCategoryDetails(request)
    }

    /**
     * Returns a raw ResponseBody, so the caller parses the dynamic data itself and owns closing
     * the body.
     */
    override fun ticketingGetDynamicData(id: TicketingDynamicRequestData): Observable<ResponseBody> {
        return apiService.ticketingGetDynamicData(id)
    }

    override fun ticketingDbLookUp(request: TicketingDbLookUp): Observable<ResponseTicketingDbLookUp> {
        return apiService.ticketingDbLookUp(request)
    }

    override fun ticketingSubmitPayment(request: TicketingSubmitPayment): Observable<ResponseTicketingSubmitPayment> {
        return apiService.ticketingSubmitPayment(request)
    }

    override fun ticketingGetMyActivities(request: TicketingMyActivities): Observable<ResponseTicketingMyActivities> {
        return apiService.ticketingGetMyActivities(request)
    }

    override fun ticketingViewDetailsByID(request: TicketingViewDetailsById): Observable<ResponseTicketingViewDetailsById> {
        return apiService.ticketingViewDetailsByID(request)
    }

    override fun ticketingRedeemTicket(request: TicketingRedeemTicket): Observable<ResponseTicketingRedeemTicket> {
        return apiService.ticketingRedeemTicket(request)
    }

    override fun ticketingGetEventCategoryList(request: TicketingGetEventCategoryList): Observable<ResponseTicketingGetEventCategoryList> {
        return apiService.ticketingGetEventCategoryList(request)
    }

    override fun ticketingGetEventList(request: TicketingGetEventList): Observable<ResponseTicketingGetEventList> {
        return apiService.ticketingGetEventList(request)
    }

    override fun ticketingViewMyTicketList(request: TicketingViewMyTicket): Observable<ResponseTicketingViewMyTicket> {
        return apiService.ticketingViewMyTicketList(request)
    }

    override fun ticketingFeeCalculation(request: TicketingFeeCalculation): Observable<ResponseTicketingFeeCalculation> {
        return apiService.ticketingFeeCalculation(request)
    }

    /**
     * The expense calls below, including creation and retirement requests, are direct forwards.
     */
    override fun expenseCheckWhiteListMSISDN(token: SessionToken): Observable<ResponseExpenseWhiteList> {
        return apiService.expenseCheckWhiteListMSISDN(token)
    }

    override fun expenseBankList(token: SessionToken): Observable<ResponseExpenseBankList> {
        return apiService.expenseBankList(token)
    }

    override fun expenseInitiatorList(token: SessionToken): Observable<ResponseExpenseInitiatorList> {
        return apiService.expenseInitiatorList(token)
    }

    override fun createExpenseRequest(request: CreateExpenseRequest): Observable<ResponseExpenseCreate> {
        return apiService.createExpenseRequest(request)
    }

    override fun getExpenseList(token: SessionToken): Observable<ResponseExpenseList> {
        return apiService.getExpenseList(token)
    }

    override fun createExpenseRetirementRequest(request: CreateExpenseRetirementRequest): Observable<ResponseExpenseCreate> {
        return apiService.createExpenseRetirementRequest(request)
    }

    override fun getExpenseOtherInitiatorsList(request: GetOtherExpenseInitiator): Observable<ResponseExpenseOtherInitiatorList> {
        return apiService.getExpenseOtherInitiatorsList(request)
    }

    /**
     * The salary advance check, request, update, stop, pause and company configuration calls are
     * direct forwards.
     */
    override fun getSalaryAdvance(request: CheckSalaryAdvanceRequest): Observable<ResponseCheckSalaryAdvance> {
        return apiService.getSalaryAdvance(request)
    }

    override fun requestSalaryAdvance(request: SalaryAdvanceRequest): Observable<ResponseSalaryAdvance> {
        return apiService.requestSalaryAdvance(request)
    }

    override fun updateSalaryAdvance(request: UpdateSalaryAdvanceRequest): Observable<ResponseSalaryAdvance> {
        return apiService.updateSalaryAdvance(request)
    }

    override fun stopSalaryAdvance(request: CancelSalaryAdvanceRequest): Observable<ResponseSalaryAdvance> {
        return apiService.stopSalaryAdvance(request)
    }

    override fun pauseSalaryAdvance(request: PauseSalaryAdvanceRequest): Observable<ResponseSalaryAdvance> {
        return apiService.pauseSalaryAdvance(request)
    }

    override fun getSalaryAdvanceCompanyConfig(request: SalaryAdvanceCompanyConfigRequest): Observable<ResponseSalaryAdvanceCompanyConfig> {
        return apiService.getSalaryAdvanceCompanyConfig(request)
    }

    override fun expenseChangeInitiator(request: ChangeInitiatorRequest): Observable<ResponseExpenseWhiteList> {
        return apiService.expenseChangeInitiator(request)
    }

    /**
     * The two bill enquiries use separate request and response types and are both forwarded
     * directly.
     */
    override fun govtPayEnquiryBill(request: GovtPayEnquiryGovtBillRequest): Observable<ResponseEnquiryGovtTanzaniaBill> {
        return apiService.govtPayEnquiryBill(request)
    }

    override fun govtPayEnquiryZanzibarBill(request: GovtPayEnquiryZanzibarBillRequest): Observable<ResponseEnquiryGovtZanzibarBill> {
        return apiService.govtPayEnquiryZanzibarBill(request)
    }

    /**
     * The loan product calls, eligibility through credit score, are direct forwards;
     * loanDisbursement and loanRepayment share ResponseNivushe.
     */
    override fun nivusheIsEligible(token: SessionToken): Observable<ResponseNivusheIsEligible> {
        return apiService.nivusheIsEligible(token)
    }

    override fun nivusheCheckOutstandingLoan(request: NivusheCheckOutstandingRequest): Observable<ResponseNivusheCheckOutstanding> {
        return apiService.nivusheCheckOutstandingLoan(request)
    }

    override fun getNivusheProductInfo(request: NivusheProductInfoRequest): Observable<ResponseNivusheProductInfo> {
        return apiService.getNivusheProductInfo(request)
    }

    override fun loanDisbursement(request: NivusheLoanDisbursementRequest): Observable<ResponseNivushe> {
        return apiService.loanDisbursement(request)
    }

    override fun loanRepayment(request: NivusheLoanRepayRequest): Observable<ResponseNivushe> {
        return apiService.loanRepayment(request)
    }

    override fun loanRepaymentHistory(request: NivusheLoanRepaymentHistoryRequest): Observable<ResponseNivusheRepaymentHistory> {
        return apiService.loanRepaymentHistory(request)
    }

    override fun loanJumoWebView(token: SessionToken): Observable<ResponseJumoWebView> {
        return apiService.loanJumoWebView(token)
    }

    override fun loanNivusheCreditScore(token: SessionToken): Observable<ResponseNivusheCreditScore> {
        return apiService.loanNivusheCreditScore(token)
    }

    /**
     * ATM list and OTP generation are forwarded directly.
     */
    override fun listOfAtm(request: AtmCashOutRequest): Observable<ResponseAtmCashOut> {
        return apiService.listOfAtm(request)
    }

    override fun generationOfOTP(request: GenerateOtpRequest): Observable<ResponseGenerateOtp> {
        return apiService.generationOfOTP(request)
    }

    /**
     * Uses the refreshed request; the receiver argument is ignored in favour of the apiService
     * property, which is the same object.
     */
    override fun airtelNameCheck(request: AirtelNameCheckRequest): Observable<ResponseAirtelNameCheck> {
        return ensuringFreshTokenIn(request, RequestType.NON_TRANSACTION) { _, params ->
            apiService.airtelNameCheck(params)
        }
    }

    override fun airtelCalculateFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> {
        // Tagged NON_TRANSACTION, like the name check, so both lookups share the helper's handling
        // for that type. Unlike the name check, the lambda calls airtelCalculateFee on the api it is handed
        // rather than on apiService.
        return ensuringFreshTokenIn(parameters, RequestType.NON_TRANSACTION) { api, params ->
            api.airtelCalculateFee(params)
        }
    }

    /**
     * The only call of these three tagged TRANSACTION; no overdraft fields are written before it.
     */
    override fun airtelMerchantPayment(request: AirtelMerchantPaymentRequest): Observable<ResponseAirtelMerchantPayment> {
        return ensuringFreshTokenIn(request, RequestType.TRANSACTION) { _, _ ->
            apiService.airtelMerchantPayment(request)
        }
    }

    /**
     * Device loan detail and repayment are direct forwards, so the repayment emits no state.
     */
    override fun deviceLoanRepaymentDetail(request: DeviceLoanRepaymentDetailRequest): Observable<ResponseDeviceLoanRepaymentDetails> {
        return apiService.deviceLoanRepaymentDetail(request)
    }

    override fun deviceLoanRepayment(request: DeviceLoanRepaymentRequest): Observable<ResponseDeviceLoanRepayment> {
        return apiService.deviceLoanRepayment(request)
    }

    /**
     * The PIN lock status change is forwarded directly and emits no state.
     */
    override fun changeUserStatusLockPIN(parameters: ChangeUserStatusLockPINRequest): Observable<ResponseChangeUserStatusLockPIN> {
        return apiService.changeUserStatusLockPIN(parameters)
    }

    /**
     * The two checks share HVCPacksRequest and differ in endpoint and response type; the pack list
     * below takes a bare SessionToken.
     */
    override fun checkHVCPacks(parameters: HVCPacksRequest): Observable<ResponseHVCPackages> {
        return apiService.checkHVCPacks(parameters)
    }

    override fun checkHVCStatus(parameters: HVCPacksRequest): Observable<ResponseHVCStatus> {
        return apiService.checkHVCStatus(parameters)
    }

    override fun getHVCPacks(token: SessionToken): Observable<AllofferResponse> {
        return apiService.getHVCPacks(token)
    }

    /**
     * Package details are forwarded directly, as are the three expression-bodied calls that
     * follow.
     */
    override fun getDSTVPackagesDetails(request: DstvPackagesRequest): Observable<ResponseDstvPackages> {
        return apiService.getDSTVPackagesDetails(request)
    }


    // Wraps TigoApi: forwards calls and adds user reaction handling, state signalling
    // and fresh-token refreshing around them.


  override fun getDSTVDueAmount(request: DstvPackagesRequest) = apiService.getDSTVDueAmount(request)

  /**
   * Expression-bodied forwards: their return types are inferred from the interface methods they
   * call, which are the same methods being overridden.
   */
  override fun getAvailableProducts(request: DstvAvailableProductsRequest) = apiService.getAvailableProducts(request)

  override fun getDueAmountAndDate(request: GetDueAmountAndDateRequest) = apiService.getDueAmountAndDate(request)

  override fun dstvPaymentSubmit(request: DstvPaymentSubmitRequest) = apiService.dstvPaymentSubmit(request)

  /**
   * Adds the shared lifecycle to any stream: ONGOING on each subscription, an ErrorState carrying
   * requestType on each error, then the user-reaction transformer, then IDLE on completion.
   * doOnSubscribe and doOnError sit above compose, so any re-subscription made by the transformer
   * runs them again: a retried call emits ONGOING anew, and each failed attempt emits its own
   * ErrorState.
   */
  private fun <T: Any> Observable<T>.consideringUserReactionsAndSignallingStates(requestType: RequestType) = doOnSubscribe {
    logDebug(tag) { "API operation initiated ('$ONGOING' state emitted)" }
    // Emitted when the stream is subscribed, before the wrapped request produces anything.
    apiStates.onNext(ONGOING)
  }.doOnError {
    // Errors other than HttpException and CompositeException build and emit the state directly.
    // Those two types go through the same steps inside a try block.
    if (it !is HttpException && it !is CompositeException) {
      // ErrorState receives both the throwable and requestType; requestType is used nowhere else
      // in this class.
      ErrorState(it, requestType).let {
        logError(tag) { "Error during an API operation occurred ('$it' state emitted)" }
        apiStates.onNext(it)
      }
    } else {
      // If building or emitting the state throws IOException or CompositeException, the exception
      // is printed and swallowed. No ErrorState is emitted for that failure, and the original
      // error still continues downstream to the transformer.
      try {
        ErrorState(it, requestType).let {
          logError(tag) { "Error during an API operation occurred ('$it' state emitted)" }
          apiStates.onNext(it)
        }
      } catch (e: IOException) {
        e.printStackTrace()
      } catch (e: CompositeException) {
        e.printStackTrace()
      }
    }
  }.compose(UserInitiatedRetryBehavior(DEFAULT_NETWORK_SCHEDULER, apiErrorReactions))
    .doOnComplete {
      logDebug(tag) { "API error operation completed, whether successfully or not ('$IDLE' state emitted)" }
      // IDLE follows only onComplete. A stream that ends in error leaves the last ErrorState as
      // the current value of apiStates, and a disposed stream leaves ONGOING.
      apiStates.onNext(IDLE)
    }

  // T is bound to ContainingSessionToken so withUpdatedToken yields the same request type
  private fun <T: ContainingSessionToken<out T>, R> ensuringFreshTokenIn(parameters: T, requestType: RequestType, apiOperation: (TigoApi, T) -> Observable<R>) =
    Observable.fromCallable { userPreferences.retrieveToken() }
      .doOnNext { logDebug(tag.method("ensuringFreshTokenIn")) { "Updating '$parameters' with refreshed token: '${truncateToken(it)}'" } }
      .concatMap { apiOperation(apiService, parameters.withUpdatedToken(it)) }
      .consideringUserReactionsAndSignallingStates(requestType)

  @JvmName("consideringUserReactionsAndSignallingStatesOf")
  private fun <T: Any> consideringUserReactionsAndSignallingStates(observable: Observable<T>, requestType: RequestType) =
    observable.consideringUserReactionsAndSignallingStates(requestType)

  /**
   * Three-argument overload of the extension; its steps match the two-argument form above one for
   * one.
   */
  private fun <T: Any> Observable<T>.consideringUserReactionsAndSignallingStates(requestType: RequestType, parameters: T) = doOnSubscribe {
    logDebug(tag) { "API operation initiated ('$ONGOING' state emitted)" }
    apiStates.onNext(ONGOING)
  }.doOnError {
    if (it !is HttpException && it !is CompositeException) {
      ErrorState(it, requestType).let {
        logError(tag) { "Error during an API operation occurred ('$it' state emitted)" }
        apiStates.onNext(it)
      }
    } else {
      try {
        ErrorState(it, requestType).let {
          logError(tag) { "Error during an API operation occurred ('$it' state emitted)" }
          apiStates.onNext(it)
        }
      } catch (e: IOException) {
        e.printStackTrace()
      } catch (e: CompositeException) {
        e.printStackTrace()
      }
    }
  }.compose(UserInitiatedRetryBehavior(DEFAULT_NETWORK_SCHEDULER, apiErrorReactions))
    .doOnComplete {
      logDebug(tag) { "API error operation completed, whether successfully or not ('$IDLE' state emitted)" }
      apiStates.onNext(IDLE)
    }


  /**
   * Same state emissions as the main form, but without the user-reaction transformer. With no
   * retry step in the chain, an error ends the stream after one ErrorState unless the subscriber
   * itself resubscribes.
   */
  private fun <T: Any> Observable<T>.consideringUserReactionsAndSignallingStatesP2P(requestType: RequestType) = doOnSubscribe {
    logDebug(tag) { "API operation initiated ('$ONGOING' state emitted)" }
    apiStates.onNext(ONGOING)
  }.doOnError {
    if (it !is HttpException && it !is CompositeException) {
      ErrorState(it, requestType).let {
        logError(tag) { "Error during an API operation occurred ('$it' state emitted)" }
        apiStates.onNext(it)
      }
    } else {
      try {
        ErrorState(it, requestType).let {
          logError(tag) { "Error during an API operation occurred ('$it' state emitted)" }
          apiStates.onNext(it)
        }
      } catch (e: IOException) {
        e.printStackTrace()
      } catch (e: CompositeException) {
        e.printStackTrace()
      }
    }
  }.doOnComplete {
      logDebug(tag) { "API error operation completed, whether successfully or not ('$IDLE' state emitted)" }
      apiStates.onNext(IDLE)
    }

  /**
   * Counterpart of ensuringFreshTokenIn that ends with the lifecycle without retry. fromCallable
   * defers the preference read to subscription, so a token saved after this method returns but
   * before subscription is the one used. The log line shows the parameters' toString and only a
   * truncated token. concatMap takes the single token emission, builds the request with
   * withUpdatedToken and calls apiOperation with apiService as receiver. The log label reads
   * ensuringFreshTokenIn for both helpers.
   */
  private fun <T: ContainingSessionToken<out T>, R> ensuringFreshTokenInP2P(parameters: T, requestType: RequestType, apiOperation: (TigoApi, T) -> Observable<R>) =
    Observable.fromCallable { userPreferences.retrieveToken() }
      .doOnNext { logDebug(tag.method("ensuringFreshTokenIn")) { "Updating '$parameters' with refreshed token: '${truncateToken(it)}'" } }
      .concatMap { apiOperation(apiService, parameters.withUpdatedToken(it)) }
      .consideringUserReactionsAndSignallingStatesP2P(requestType)
}
