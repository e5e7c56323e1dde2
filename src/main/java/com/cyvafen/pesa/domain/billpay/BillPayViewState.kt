/*
 * Holds the immutable screen state for the bill-payment flow and derives display data from it:
 * filtered company lists, a confirmation view state, summary maps and favourite payloads. The
 * filtered lists and summary maps are lazy, so each is computed at most once per instance. A new
 * state made by copy, including one made through plus with a BillPayStateTransition, recomputes
 * them from its own fields. The API state is private and is exposed only through currentApiState.
 */
package com.cyvafen.pesa.domain.billpay

import com.fasterxml.jackson.annotation.JsonIgnore
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import unnamed.searchMatches
import unnamed.toAbbreviatedString
import java.util.Locale

 /**
  * currentStep, selectedCategory and StopBackPress have no defaults, so every construction must
  * supply them; the other fields start empty, null or at their flag defaults.
  */
 data class BillPayViewState(
    val currentStep: BillPayStep,
    val allCompanies: Fetchable<List<FavoritableCompany>> = Fetchable.requiring(),
    val searchQuery: String = "",
    val categories: List<SelectableCategory>? = null,
    val selectedCompany: FavoritableCompany = FavoritableCompany(),
     val selectedCompanyIcon: String? = null,
    val selectedCategory: SelectableCategory,
    val showCategorySelection: Boolean = false,
    val showRemoveFavorite: FavoritableCompany? = null, // TODO: Is this enough to differentiate between multiple remove favorite flows?
    val paymentViewState: PaymentViewState? = null,
    val confirmationViewState: ConfirmationViewState? = null,
    val payment: BillPayView.IntendedPayment? = null,
    val refreshToolbar: Boolean = true,
    val StopBackPress: BillPayStep,
    val transactionId: String? = null,
    val successfulTransactionDescription: String? = null,
    val enableConfirmButton: Boolean = true,
    private val apiState: ApiState = IDLE,
    val displayableVAT: String? = null,
    val VAT: Double? = null,
     val payeeName: String? = null,
     val payeeNumber: String? = null,
     val transactionType: String? = null
) : ApiAwareViewState {

    override val currentApiState: ApiState
        get() = apiState

    @get:JsonIgnore
    val filteredTravelCompanies: List<FavoritableCompany> by lazy {
        allCompanies.data.orEmpty().filter { company ->
            company.categoryId == 142 // travel category
        }
    }

    @get:JsonIgnore
    val filteredCompanies: List<FavoritableCompany> by lazy {
        // A company passes only if the selected category matches it and at least one of its
        // searchable fields matches the query, so a company with no searchable fields is always
        // excluded.
        allCompanies.data.orEmpty().filter { company ->
            selectedCategory.matches(company) && company.searchableFields.any { searchMatches(searchQuery, it) }
        }
    }

     @get:JsonIgnore
     val displayTransactionId: String
         get() = transactionId ?: "".also {
             logError(Tag(Layer.UNSPECIFIED, this, "displayTransactionId")) {
                 "Possible implementation error! Transaction Id was null, empty string returned is that correct?"
             }
         }

     fun asTransactionConfirmViewState(
         defaultDescription: String,
         currentLanguage: Locale,
         companyName: String? = null
     ): TransactionConfirmViewState {
         // Missing amount and fee become 0.0 and a missing formatter becomes a new
         // AmountFormatter. A non-null companyName takes the place of the name held in
         // paymentViewState.
         return TransactionConfirmViewState(
             recipientHeader = Recipient(
                 fullName = companyName ?: paymentViewState?.selectedCompanyName.orEmpty(),  // Use custom name if provided
                 number = getReferenceNumberWithDescription(
                     defaultDescription = defaultDescription,
                     currentLanguage = currentLanguage
                 ),
                 photo = selectedCompanyIcon
             ),
             amount = confirmationViewState?.amount ?: 0.0,
             fee = confirmationViewState?.fee?.data ?: 0.0,
             description = paymentViewState?.description?.content,
             enableConfirmButton = enableConfirmButton,
             amountFormatter = confirmationViewState?.amountFormatter ?: AmountFormatter(),
             displayablePayerName = confirmationViewState?.payerName,
             VAT = confirmationViewState?.VAT,
             transactionType = confirmationViewState?.transactionType,
             payeeNumber = confirmationViewState?.payeeNumber,
             payeeName = confirmationViewState?.payeeName

         )
     }

    @get:JsonIgnore
    val asTransferSummary: Map<SummaryField, String?> by lazy { returnToResolve(true) }

    @get:JsonIgnore
    val asGovtPayTransferSummary: Map<SummaryField, String?> by lazy { returnToResolve(false) }

    /**
     * mapOf and + keep insertion order, so the summary always lists payee fields, then company or
     * government fields, then amounts. With true, BUSINESS_NAME and BUSINESS_NUMBER follow
     * RECEIVER_NAME; with false, they are replaced by GOVT_BUSINESS_NAME, GOVT_BUSINESS_NUMBER and
     * CONTROL_NUMBER. Because the key sets are disjoint, no value overwrites another.
     */
    private fun returnToResolve(displayCompanyFields: Boolean): Map<SummaryField, String?> {
        val hasVAT = confirmationViewState?.displayableVAT != null &&
                !confirmationViewState.displayableVAT.equals("-1")

        val payeeFields = mapOf(
            SummaryField.TRANSACTION_TYPE to confirmationViewState?.transactionType,
            SummaryField.PAYEE_NAME to confirmationViewState?.payeeName,
            SummaryField.PAYEE_NUMBER to confirmationViewState?.payeeNumber,
            SummaryField.RECEIVER_NAME to confirmationViewState?.payerName,
        )

        val displayCompanyInfo = mapOf(
            SummaryField.BUSINESS_NAME to paymentViewState?.selectedCompanyName,
            SummaryField.BUSINESS_NUMBER to paymentViewState?.selectedCompanyId,
        )

        val displayInfoForGovtPay = mapOf<SummaryField, String?>(
            SummaryField.GOVT_BUSINESS_NAME to paymentViewState?.selectedCompanyName,
            SummaryField.GOVT_BUSINESS_NUMBER to paymentViewState?.selectedCompanyId,
            SummaryField.CONTROL_NUMBER to paymentViewState?.referenceNumber?.content
        )

        // Reading displayTransactionId here means that building the summary while transactionId is
        // null puts an empty string in the map and logs an error.
        val fields = mapOf(
            SummaryField.AMOUNT to confirmationViewState?.displayableAmount,
            SummaryField.FEE to confirmationViewState?.displayableFee,
            SummaryField.TOTAL to confirmationViewState?.displayableTotal,
            SummaryField.TRANSACTION_ID to displayTransactionId,
            SummaryField.TRANSACTION_DESC to paymentViewState?.description?.content.orEmpty(),
        )

        // company fields sit between the payee fields and the amounts
        return if (displayCompanyFields) {
            payeeFields + displayCompanyInfo + fields
        } else {
            payeeFields + displayInfoForGovtPay + fields
        }
    }


    /**
     * Unlike the lazy members, this is built eagerly for every instance, including each copy. An
     * amount that does not parse, such as "abc", becomes 0.0.
     */
    val asFavorite: BillPayFavoriteItem = BillPayFavoriteItem(
            name = "",
            companyId = selectedCompany.id.orEmpty(),
            referenceNumber = paymentViewState?.referenceNumber?.content.orEmpty(),
            description = paymentViewState?.description?.content.orEmpty(),
            amount = paymentViewState?.amount?.content?.toDoubleOrNull() ?: 0.0,

        )

    /**
     * This throws a NullPointerException when paymentViewState is null. After the !! check, smart
     * casting lets the later lines skip safe calls. The amount is normalised through Double, so
     * "50" becomes "50.0" and an unparseable amount becomes "0.0".
     */
    fun asFavoriteItem() = FavouritesItem(
        operationType = "BILLPAY",
        referenceNo = paymentViewState!!.referenceNumber.content.orEmpty(),
        billerId = selectedCompany.id.orEmpty(),
        billerName = selectedCompany.companyName.orEmpty(),
        amount = paymentViewState.amount.content.toDoubleOrNull()?.toString() ?: "0.0",
        transactionDesc = paymentViewState.description.content.orEmpty(),
    )

    /**
     * The company's locale-specific reference label is used first, then defaultDescription. With
     * label "Reference" and reference "123", the result is "Reference: 123". With no reference
     * number, it is "Reference: ".
     */
    fun getReferenceNumberWithDescription(
        defaultDescription: String,
        currentLanguage: Locale
    ) = (selectedCompany.referenceNumberNameFor(currentLanguage) ?: defaultDescription) +
            ": ${paymentViewState?.referenceNumber?.content.orEmpty()}"


    /**
     * The transition builds the next state from this one. Then refreshToolbar is overwritten so
     * that it is true only when the step changed, replacing whatever the transition set.
     */
    operator fun plus(partialState: BillPayStateTransition): BillPayViewState =
        with(partialState.plus(this)) {
            copy(
                refreshToolbar = this@BillPayViewState.currentStep != this.currentStep,
            )
        }


     /**
      * Lists only some fields, with company and category lists abbreviated. Calling it forces the
      * lazy filteredCompanies computation.
      */
     override fun toString(): String {
         return "BillPayViewState(" +
                 "currentStep=$currentStep, " +
                 "allCompanies=${allCompanies.status} ${allCompanies.data.orEmpty().map { it.companyName }.toAbbreviatedString()}, " +
                 "filteredCompanies=${filteredCompanies.map { it.name }.toAbbreviatedString()}, " +
                 "searchQuery='$searchQuery', " +
                 "categories=${categories.orEmpty().map { it.name }.toAbbreviatedString()}, " +
                 "selectedCategory=$selectedCategory, " +
                 "showCategorySelection=$showCategorySelection, " +
                 "paymentViewState=$paymentViewState, " +
                 "confirmationViewState=$confirmationViewState, " +
                 "payment=$payment, " +
                 "apiState=$apiState)"
     }
}
