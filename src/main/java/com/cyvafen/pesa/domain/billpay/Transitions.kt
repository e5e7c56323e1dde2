/*
 * Defines the bill-payment flow's named state transitions, each a pure rewrite of BillPayViewState
 * that returns an updated copy and never changes the original. Every public value or function
 * wraps a lambda through stateTransition, so callers get a BillPayStateTransition that carries a
 * readable description and applies its change when plus is invoked with the current state. The
 * transitions roughly follow the screen flow: loading categories and companies, choosing a
 * company, entering and validating payment fields, fetching the fee, confirming with a PIN, and
 * recording success. Most nested states are updated only when they already exist, so a null
 * payment or confirmation state usually stays null.
 */
package com.cyvafen.pesa.domain.billpay

import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag
import com.cyvafen.pesa.domain.api.responses.Category
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatedField
import unnamed.createIconUrl
import unnamed.obfuscatePin
import unnamed.toAbbreviatedString
import java.util.Locale

/**
 * Steps back one screen and drops transient data: the search filter, any fetched fee, and the
 * payment status. The fee is cleared so the confirmation step fetches it again when re-entered.
 */
val BACKPRESSED = stateTransition("Handling backpress") {
  // Both the log message and the copy below read currentStep from the state being replaced, so
  // they report the same step.
  logError(Tag(Layer.INTERACTOR, this)) { "Changing $currentStep to ${currentStep.previous()}" }
    
  copy(
    currentStep = currentStep.previous(),
    StopBackPress = BillPayStep.BACK_OUT_OF_SCREEN,
    searchQuery = "",
    confirmationViewState = confirmationViewState?.copy(
      fee = Fetchable.none()
    ),
    paymentViewState = paymentViewState?.copy(status = PaymentStatus.NONE),
    apiState = IDLE
  )
}

// Wraps a state transformation into a named transition
private fun stateTransition(
  description: String,
  transformation: BillPayViewState.() -> BillPayViewState
) = object : BillPayStateTransition(description) {
  // Runs the lambda with the incoming state as its receiver, so the copy calls inside each
  // transition refer to that state's fields.
  override fun plus(main: BillPayViewState) = main.transformation()
}

/**
 * Triggers a need for categories fetching.
 */
fun fetchingCategoriesRequired() = stateTransition(
  "Signalling the need to request categories (if not done yet)"
) { copy(
  showCategorySelection = true
) }

/**
 * Builds the category list with the "all" entry first, followed by the fetched categories in their
 * original order. For example, two fetched categories produce a three-item list.
 */
fun categoriesFetched(currentLanguage: Locale, fallbackCategoryName: String, allCategoriesName: String, favoriteCategoryName: String, baseIconUrl: String?, categories: List<Category>) = 
  stateTransition("Categories have been fetched and are about to be displayed (${categories.toAbbreviatedString()})") {
    listOf(SelectableCategory.favorite(favoriteCategoryName))
    copy(
      categories = listOf(SelectableCategory.all(allCategoriesName)) + categories.map { SelectableCategory.fromCategory(it, baseIconUrl, currentLanguage, fallbackCategoryName) },
      showCategorySelection = true
    )
}

/**
 * Performed when searching companies; an empty query indicates that the search was dismissed.
 */
fun searchCompanies(searchQuery: String) = 
  stateTransition("Searching companies (for '$searchQuery' - empty string would indicate filtering dismissed)") {
      copy(
        searchQuery = searchQuery
      )
    }

/**
 * Closes category selection in both cases. A null category keeps the previously selected category,
 * so dismissing the picker does not reset the filter.
 */
fun selectedCategory(category: SelectableCategory?) = stateTransition("Selected category") {
  category?.let {
    copy(selectedCategory = it, showCategorySelection = false)
  } ?: copy(showCategorySelection = false)
}


/**
 * An existing payment state keeps its other fields and takes its company id from selectedCompany.
 * Without one, a new state is built with no company id.
 */
fun intendedPayment(payment: ValidatedPayment, formatter: AmountFormatter) = stateTransition("Intended payment '$payment'") {
  copy(
    currentStep = BillPayStep.INPUT_PAYMENT,
    paymentViewState = paymentViewState?.copy(
      referenceNumber = payment.referenceNumber,
      amount = payment.amount,
      description = payment.description,
      selectedCompanyId = selectedCompany.id,
    ) ?: PaymentViewState(
      referenceNumber = payment.referenceNumber,
      amount = payment.amount,
      description = payment.description
    ),
    confirmationViewState = if (payment.valid)
      ConfirmationViewState(
        amount = payment.amount.content.toDoubleOrNull() ?: 0.0,
        fee = Fetchable.requiring(),
        pin = UnvalidatedField(""),
        amountFormatter = formatter
      ) else confirmationViewState
  )
}

/**
 * Differs from intendedPayment in one way: the company id and name come from the QR tag, and only
 * when no payment state exists yet. An existing payment state keeps its own company fields.
 */
fun govtIntendedPayment(payment: ValidatedPayment, formatter: AmountFormatter, govtqrcode: GovermentQRCodeTag, payeeName: String? =null, payeeNumber: String?=null, transactionType: String? = null
) = stateTransition("GovtIntended payment '$payment'") {
  copy(
    currentStep = BillPayStep.INPUT_PAYMENT,
    paymentViewState = paymentViewState?.copy(
      referenceNumber = payment.referenceNumber,
      amount = payment.amount,
      description = payment.description,
    ) ?: PaymentViewState(
      referenceNumber = payment.referenceNumber,
      amount = payment.amount,
      description = payment.description,
      selectedCompanyId = govtqrcode.shortCode?:"",
      selectedCompanyName = govtqrcode.billRsv01?:""
    ),
    confirmationViewState = if (payment.valid)
      ConfirmationViewState(
        amount = payment.amount.content.toDoubleOrNull() ?: 0.0,
        fee = Fetchable.requiring(),
        pin = UnvalidatedField(""),
        amountFormatter = formatter
      ) else confirmationViewState
  )
}

/**
 * This transition and the next three each replace a single validated field. If the enclosing state
 * is null it stays null, so the new value is dropped.
 */
fun amountValidated(amount: ValidatedField<String>) = stateTransition("Amount was validated: $amount") {
  copy(
    paymentViewState = paymentViewState?.copy(
      amount = amount
    )
  )
}

fun pinValidated(pin: ValidatedField<String>) = stateTransition("PIN was validated: ${pin.obfuscatePin()}") {
  copy(
    confirmationViewState = confirmationViewState?.copy(
      pin = pin
    )
  )
}

fun descriptionValidated(description: ValidatedField<String>) = stateTransition("Description was validated: $description") {
  copy(
    paymentViewState = paymentViewState?.copy(
      description = description
    )
  )
}

fun referenceNumberValidated(referenceNumber: ValidatedField<String>) = stateTransition("Reference number was validated: $referenceNumber") {
  copy(
    paymentViewState = paymentViewState?.copy(
      referenceNumber = referenceNumber
    )
  )
}

fun fetchingCompaniesRequired() = stateTransition("Signalling a need for fetching companies from the backend") {
  copy(
    allCompanies = allCompanies.needed()
  )
}

fun companiesFetched(companies: List<FavoritableCompany>) = 
  stateTransition("Fetched companies that are ready for display now: (${companies.toAbbreviatedString()})") {
      copy(
        allCompanies = Fetchable.fetched(data = companies)
      )
  }

fun apiStateChangedTo(state: ApiState) = stateTransition("API state changes to: '$state'") {
  copy(
    apiState = state
  )
}

/**
 * Starts a fresh payment state and discards any earlier input. When the company has a favorite
 * item, its reference number, amount and description are prefilled. Otherwise they start empty.
 */
fun companySelected(baseIconUrl: String?, company: FavoritableCompany) = stateTransition("Selected company as payment recipient: '$company'") {
  copy(
    currentStep = BillPayStep.INPUT_PAYMENT,
    selectedCompanyIcon = createIconUrl(baseIconUrl, company.iconUrl),
    selectedCompany = company,
    paymentViewState = PaymentViewState(
      selectedCompanyId = company.id,
      selectedCompanyName = company.companyName,
      referenceNumber = UnvalidatedField(company.favoriteItem?.referenceNumber.orEmpty()),
      amount = UnvalidatedField(AmountFormatter.formatForInput(company.favoriteItem?.amount)),
      description = UnvalidatedField(company.favoriteItem?.description.orEmpty())
    )
  )
}

/**
 * Status REQUIRED marks the payment for sending. With no confirmation state yet, one is built from
 * EMPTY so the PIN is not lost.
 */
fun paymentConfirmed(pin: ValidatedField<String>) = stateTransition("Payment confirmed with PIN '${pin.obfuscatePin()}'") {
  copy(
    paymentViewState = paymentViewState?.copy(status = PaymentStatus.REQUIRED),
    confirmationViewState = confirmationViewState?.copy(pin = pin)
      ?: ConfirmationViewState.EMPTY.copy(pin = pin)
  )
}

/**
 * Same body and description as paymentConfirmed, including the EMPTY fallback.
 */
fun govtPaymentConfirmed(pin: ValidatedField<String>) = stateTransition("Payment confirmed with PIN '${pin.obfuscatePin()}'") {
  copy(
    paymentViewState = paymentViewState?.copy(status = PaymentStatus.REQUIRED),
    confirmationViewState = confirmationViewState?.copy(pin = pin)
      ?: ConfirmationViewState.EMPTY.copy(pin = pin)
  )
}

/**
 * Moves to the confirmation step. With no confirmation state, EMPTY is used as is, so the fetched
 * fee is not stored in that case.
 */
fun feeFetched(fee: Double) = stateTransition("Payment fee obtained ($fee)") {
  copy(
    currentStep = BillPayStep.CONFIRM_PAYMENT,
    confirmationViewState = confirmationViewState?.copy(
      fee = Fetchable.fetched(fee)
    ) ?: ConfirmationViewState.EMPTY
  )
}

/**
 * Also copies the payee and transaction details into the top-level state, and the institution name
 * into the payment state. A missing payment state becomes a default PaymentViewState, which does
 * not get the institution name.
 */
fun feeFetched(fee: Double, govtQRCodeTag: GovermentQRCodeTag, payeeName: String?, payeeNumber : String?, transactionType: String?) = stateTransition("Payment Govt fee obtained ($fee)") {
  copy(
    currentStep = BillPayStep.CONFIRM_PAYMENT,
    confirmationViewState = confirmationViewState?.copy(
      fee = Fetchable.fetched(fee),
      transactionType = transactionType,
      payeeName = payeeName,
      payeeNumber = payeeNumber
    ) ?: ConfirmationViewState.EMPTY,
    paymentViewState = paymentViewState?.copy(
      selectedCompanyName = govtQRCodeTag.institutionName
    ) ?: PaymentViewState(),
    payeeName = payeeName,
    payeeNumber = payeeNumber,
    transactionType = transactionType
  )
}

/**
 * Adds the payer name and VAT to the confirmation state only. The top-level payee fields stay as
 * they were.
 */
fun feeFetched(fee: Double, payerName: String?, vat: Double?, payeeName: String?, payeeNumber: String?, transactionType: String?) = stateTransition("Payment fee obtained ($fee)") {
  copy(
    currentStep = BillPayStep.CONFIRM_PAYMENT,
    confirmationViewState = confirmationViewState?.copy(
      fee = Fetchable.fetched(fee),
      payerName = payerName,
      VAT = vat,
      transactionType = transactionType,
      payeeName = payeeName,
      payeeNumber = payeeNumber
    ) ?: ConfirmationViewState.EMPTY
  )
}

/**
 * A call with only two arguments resolves to this overload, because Kotlin prefers the candidate
 * that needs no default values. That call leaves the top-level VAT unchanged.
 */
fun paymentSucceeded(transactionId: String?, description: String?) = stateTransition("Payment has succeeded") {
  copy(
    paymentViewState = paymentViewState?.copy(status = PaymentStatus.SUCCEEDED),
    transactionId = transactionId,
    successfulTransactionDescription = description
  )
}

/**
 * Sets the top-level VAT as well. Because vat defaults to null here, calling without it clears any
 * stored VAT.
 */
fun paymentSucceeded(transactionId: String?, description: String?, vat: Double? = null) = stateTransition("Payment has succeeded") {
  copy(
    paymentViewState = paymentViewState?.copy(status = PaymentStatus.SUCCEEDED),
    transactionId = transactionId,
    successfulTransactionDescription = description,
    VAT = vat
  )
}

fun showRemoveFavoriteConfirmation(favorite: FavoritableCompany) = stateTransition("Got remove favorite intentions for ($favorite)") {
  copy(
    showRemoveFavorite = favorite
  )
}

/**
 * The dialog is closed whatever the user answers. On confirmation, the list minus operator drops
 * the first company equal to the favorite. If there is no loaded data or no favorite, allCompanies
 * stays as it was.
 */
fun removeFavoriteConfirmed(userResponse: Boolean, favoriteToRemove: FavoritableCompany?) = stateTransition("Got confirmation on remove favorite dialog ($userResponse)") {
  if (userResponse)
    copy(
      allCompanies = allCompanies.data?.let { data -> favoriteToRemove?.let { Fetchable.fetched(data - it) } } ?: allCompanies,
      showRemoveFavorite = null
    )
  else copy(
    showRemoveFavorite = null
  )
}
