/*
 * Holds one nested object per named JSON key and is filled from JSON by Gson, which matches keys
 * through the @SerializedName annotations. Each property's type carries the same name as its key,
 * and the class declares no text fields of its own; it only points to those nested objects.
 * Callers read an entry through its property, such as translations.InvalidPIN, and must allow for
 * null, because every property is a nullable var that code can reassign and that a JSON null can
 * clear. There is no shared state and no required call order beyond building the object, either
 * directly or through Gson.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

    data class Translations(
        @SerializedName("BoxingMatches")
        var BoxingMatches: BoxingMatches? = BoxingMatches(),
        @SerializedName("Categories")
        var Categories: Categories? = Categories(),
        @SerializedName("Normal")
        var Normal: Normal? = Normal(),
        @SerializedName("ErrorProcessing")
        var ErrorProcessing: ErrorProcessing? = ErrorProcessing(),
        @SerializedName("ErrorPINConfirmation")
        var ErrorPINConfirmation: ErrorPINConfirmation? = ErrorPINConfirmation(),
        @SerializedName("PINConfirm")
        var PINConfirm: PINConfirm? = PINConfirm(),
        @SerializedName("SuccessGovtPay")
        var SuccessGovtPay: SuccessGovtPay? = SuccessGovtPay(),
        @SerializedName("More")
        var More: More? = More(),
        @SerializedName("InvalidInputException")
        var InvalidInputException: InvalidInputException? = InvalidInputException(),
        @SerializedName("BackendErrorException")
        var BackendErrorException: BackendErrorException? = BackendErrorException(),
        @SerializedName("Search")
        var Search: Search? = Search(),
        @SerializedName("InvalidRefNumber")
        var InvalidRefNumber: InvalidRefNumber? = InvalidRefNumber(),
        @SerializedName("InvalidPIN")
        var InvalidPIN: InvalidPIN? = InvalidPIN(),
        @SerializedName("BackendError")
        var BackendError: BackendError? = BackendError(),
        @SerializedName("APIBakendError")
        var APIBakendError: APIBakendError? = APIBakendError(),
        @SerializedName("MyTicketsSMS")
        var MyTicketsSMS: MyTicketsSMS? = MyTicketsSMS(),
        @SerializedName("MyTicketsSMSRedeemed")
        var MyTicketsSMSRedeemed: MyTicketsSMSRedeemed? = MyTicketsSMSRedeemed(),
        @SerializedName("MyTicketsSMSAggr")
        var MyTicketsSMSAggr: MyTicketsSMSAggr? = MyTicketsSMSAggr(),
        @SerializedName("MyTicketsSMSAggrNone")
        var MyTicketsSMSAggrNone: MyTicketsSMSAggrNone? = MyTicketsSMSAggrNone(),
        @SerializedName("UseCaseOptions")
        var UseCaseOptions: UseCaseOptions? = UseCaseOptions(),
        @SerializedName("ListOfExbitions")
        var ListOfExbitions: ListOfExbitions? = ListOfExbitions(),
        @SerializedName("PriceCategories")
        var PriceCategories: PriceCategories? = PriceCategories(),
        @SerializedName("EnterRegion")
        var EnterRegion: EnterRegion? = EnterRegion(),
        @SerializedName("EnterPhoneNumber")
        var EnterPhoneNumber: EnterPhoneNumber? = EnterPhoneNumber(),
        @SerializedName("EnterFirstName")
        var EnterFirstName: EnterFirstName? = EnterFirstName(),
        @SerializedName("EnterSurname")
        var EnterSurname: EnterSurname? = EnterSurname(),
        @SerializedName("Adult")
        var Adult: Adult? = Adult(),
        @SerializedName("Child")
        var Child: Child? = Child(),
        @SerializedName("CarParking")
        var CarParking: CarParking? = CarParking(),
        @SerializedName("PayTicket")
        var PayTicket: PayTicket? = PayTicket(),
        @SerializedName("ViewMyTickets")
        var ViewMyTickets: ViewMyTickets? = ViewMyTickets(),
        @SerializedName("VIPTicket")
        var VIPTicket: VIPTicket? = VIPTicket(),
        @SerializedName("NormalTicket")
        var NormalTicket: NormalTicket? = NormalTicket(),
        @SerializedName("PINConfirmViewTickets")
        var PINConfirmViewTickets: PINConfirmViewTickets? = PINConfirmViewTickets(),
        @SerializedName("SuccessPopupTickets")
        var SuccessPopupTickets: SuccessPopupTickets? = SuccessPopupTickets(),
        @SerializedName("WelcomeScreen")
        var WelcomeScreen: WelcomeScreen? = WelcomeScreen(),
        @SerializedName("SelectGender")
        var SelectGender: SelectGender? = SelectGender(),
        @SerializedName("EnterAge")
        var EnterAge: EnterAge? = EnterAge(),
        @SerializedName("SelectIdentityType")
        var SelectIdentityType: SelectIdentityType? = SelectIdentityType(),
        @SerializedName("EnterIdentityNumber")
        var EnterIdentityNumber: EnterIdentityNumber? = EnterIdentityNumber(),
        @SerializedName("SelectKilometres")
        var SelectKilometres: SelectKilometres? = SelectKilometres(),
        @SerializedName("SelectCollectionPoint")
        var SelectCollectionPoint: SelectCollectionPoint? = SelectCollectionPoint(),
        @SerializedName("SelectTShirtSize")
        var SelectTShirtSize: SelectTShirtSize? = SelectTShirtSize(),
        @SerializedName("SelectHowFastYouCanRun")
        var SelectHowFastYouCanRun: SelectHowFastYouCanRun? = SelectHowFastYouCanRun(),
        @SerializedName("EnterPassportNumber")
        var EnterPassportNumber: EnterPassportNumber? = EnterPassportNumber(),
        @SerializedName("Register")
        var Register: Register? = Register(),
        @SerializedName("RegisterForOthers")
        var RegisterForOthers: RegisterForOthers? = RegisterForOthers(),
        @SerializedName("Male")
        var Male: Male? = Male(),
        @SerializedName("Female")
        var Female: Female? = Female(),
        @SerializedName("NationalID")
        var NationalID: NationalID? = NationalID(),
        @SerializedName("VotersID")
        var VotersID: VotersID? = VotersID(),
        @SerializedName("WorkersID")
        var WorkersID: WorkersID? = WorkersID(),
        @SerializedName("DrivingLicense")
        var DrivingLicense: DrivingLicense? = DrivingLicense(),
        @SerializedName("Passport")
        var Passport: Passport? = Passport(),
        @SerializedName("PROFESSIONALELITE")
        var PROFESSIONALELITE: PROFESSIONALELITE? = PROFESSIONALELITE(),
        @SerializedName("MEDIUMPACE")
        var MEDIUMPACE: MEDIUMPACE? = MEDIUMPACE(),
        @SerializedName("SLOWPACE")
        var SLOWPACE: SLOWPACE? = SLOWPACE(),
        @SerializedName("VERYSLOWPACE")
        var VERYSLOWPACE: VERYSLOWPACE? = VERYSLOWPACE(),
        @SerializedName("NewEntryRecord")
        var NewEntryRecord: NewEntryRecord? = NewEntryRecord(),
        @SerializedName("ViewYourTickets")
        var ViewYourTickets: ViewYourTickets? = ViewYourTickets(),
        @SerializedName("TicketRegistration")
        var TicketRegistration: TicketRegistration? = TicketRegistration(),
        @SerializedName("RegistrationDetails")
        var RegistrationDetails: RegistrationDetails? = RegistrationDetails(),
        @SerializedName("DistanceToRun")
        var DistanceToRun: DistanceToRun? = DistanceToRun(),
        @SerializedName("ExtraRegistrationDetails")
        var ExtraRegistrationDetails: ExtraRegistrationDetails? = ExtraRegistrationDetails(),
        @SerializedName("TicketPINConfirmation")
        var TicketPINConfirmation: TicketPINConfirmation? = TicketPINConfirmation(),
        @SerializedName("IndividualTicket")
        var IndividualTicket: IndividualTicket? = IndividualTicket(),
        @SerializedName("GroupTicket")
        var GroupTicket: GroupTicket? = GroupTicket(),
        @SerializedName("EnterNumberOfTickets")
        var EnterNumberOfTickets: EnterNumberOfTickets? = EnterNumberOfTickets(),
        @SerializedName("PINConfirmIndividual")
        var PINConfirmIndividual: PINConfirmIndividual? = PINConfirmIndividual()
    )
