/*
 * Runs a funds-transfer form whose receiver is the MSISDN stored in user preferences: the
 * receiver, description and form-description views are hidden and the receiver input is pre-filled
 * with that number. The presenter is built from service-provided API, preferences and cached
 * parameters, wrapped in ContactsDependencies and a TransferFundsInteractor. render records the
 * current Step, which onBackPressed reads to choose where back navigation goes. The amount field
 * is reformatted with thousands separators as the user types, and getSubmittedForm strips those
 * separators again before parsing.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.transferFunds

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.transfers.MoneyTransferViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hideKeyboard
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.search.SearchQueryPhrase
import com.cyvafen.pesa.domain.transfers.MoneyTransferView
import com.cyvafen.pesa.domain.transfers.Step
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import com.cyvafen.pesa.domain.transfers.visaCard.TransferFundsPresenter
import com.cyvafen.pesa.domain.transfers.visaCard.TransferFundsSubmittedForm
import com.cyvafen.pesa.domain.transfers.visaCard.TransferFundsViewState
import com.cyvafen.pesa.domain.transfers.visaCard.VisaCardView
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.transfers.ContactsDependencies
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import com.cyvafen.pesa.transfers.TransfersDependencies
import com.cyvafen.pesa.transfers.contacts.input.ContactInput
import com.cyvafen.pesa.transfers.sendmoney.TransferFundsInteractor

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.text.DecimalFormat

class TransferFundsFragment : MoneyTransferFragment(R.layout.money_transfer_fragment,
      R.layout.send_money_form, FAVOURITES_OPERATION_TYPE.TRANSFER_FUNDS.type), VisaCardView{

  /**
   * Identifies this view layer in log output; used by render when it receives an unexpected state
   * type.
   */
  private val tag: Tag = Tag(Layer.VIEW, this)
  /**
   * These subjects reach the presenter only through the overrides at the bottom; hide() hands out
   * a plain Observable, so callers cannot cast it back to a subject and emit.
   */
  private val contactSelectedIntentions: PublishSubject<Recipient> = PublishSubject.create()
  private val searchIntentions: PublishSubject<SearchQueryPhrase> = PublishSubject.create()
  private val showPickerIntentions: PublishSubject<Boolean> = PublishSubject.create()
  /**
   * Written by render and read by onBackPressed. Starting at FILL_FORM means a back press before
   * the first render goes to card selection.
   */
  private var currentStep = Step.FILL_FORM
  private var amount:String = ""

  /**
   * The anonymous TypeReference keeps the full generic type, so Jackson can rebuild the saved
   * state from its serialized text.
   */
  override val deserializeState: (serializedState: String) -> MoneyTransferViewState = { text: String -> ParserProvider.instance.readValue(text, object : TypeReference<MoneyTransferViewState>(){}) }

  /**
   * The live-search debounce comes from an integer resource, and no favourites item is passed in.
   */
  override val createPresenter: (savedState: MoneyTransferViewState?) -> RxPresenter<MoneyTransferView, MoneyTransferViewState> = { savedState: MoneyTransferViewState? ->
    val api: TigoApi = fromServices { this.api }
    val preferences: UserPreferences = fromServices { this.preferences }
    val cachedParameters: Parameters = fromServices { getCachedParameters }
    val transfersDependencies: TransfersDependencies = ContactsDependencies(
          fromMainActivity { contentResolver }, resources, api, preferences,cachedParameters)
    val transferFundsInteractor = TransferFundsInteractor(transfersDependencies)
    TransferFundsPresenter(
          AndroidSchedulers.mainThread(),
          transferFundsInteractor,
          asVoucher = transferFundsInteractor::setSendAsVoucherMode,
          liveSearchDelayMs = resources.getInteger(R.integer.liveSearchDelayMs),
          favouritesItem = null
    )
  }


  override fun setupFormView() {
    super.setupFormView()
    val amountFormatter : AmountFormatter = AmountFormatter(requireContext().fromServices { getCachedParameters })

    // The receiver, description and form-description views stay in the layout but are hidden. The
    // transfer always targets the stored MSISDN.
    requireView().findViewById<ContactInput>(R.id.receiver_number_input).visibility = View.GONE
    requireView().findViewById<CaptionedSubmission>(R.id.description_input).visibility = View.GONE
    requireView().findViewById<TextView>(R.id.form_description).visibility = View.GONE
    // Fills the hidden receiver field as well, so anything reading that input sees the same number
    // that getSubmittedForm sends.
    requireView().findViewById<ContactInput>(R.id.receiver_number_input).findViewById<EditText>(R.id.input).setText(fromServices { preferences.retrieveMsisdn() })
    // Attaches the thousands-separator watcher to the amount field. It runs after
    // super.setupFormView(), so the base layout is already in place.
    this.amountFormatter()

  }

  override fun render(viewState: MoneyTransferViewState) {
    super.render(viewState)
    val visaViewState = (viewState as? TransferFundsViewState)
    if(visaViewState != null) {
      // onBackPressed uses this step to decide between leaving the screen and delegating to the
      // base class.
      currentStep = viewState.currentStep

      // A state with no form counts as a non-voucher transfer, so the other-network placeholder is
      // shown.
      val forVoucher: Boolean = visaViewState.form?.sendAsVoucher ?: false
      transactionConfirmView.setRecipientPlaceholder(
          if (forVoucher) R.string.voucher_recipient
          else R.string.other_network_recipient
      )
    } else {
      // Only logs. The voucher placeholder keeps whatever value it had before.
      logError(tag.method("render")) {
        "Implementation error: viewState should be of TransferFundsViewState type, was: ${viewState.type()}"
      }
    }
  }

  fun amountFormatter(){
    requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).addTextChangedListener(object: TextWatcher{
      override fun afterTextChanged(s: Editable?) {}
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

      // For example, typing "12345" strips the commas, parses to 12345.0 and is rewritten as
      // "12,345", with the cursor moved to the end. The pattern has no fraction digits, so "12."
      // becomes "12". Text that fails to parse raises an exception, which is swallowed, and the
      // field is left as typed.
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        try {
          val input = s.toString()
          if (input.isNotEmpty()) {
            val formatted = DecimalFormat("#,###,###").format(input.replace(",", "").toDouble())
            // Detach while rewriting the text so the change does not re-trigger this watcher
            requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input)
                .removeTextChangedListener(this)
            // Keeps the last formatted text, which also gives the cursor position set just below.
            amount = formatted
            requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input)
                .setText(amount)
            requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input)
                .setSelection(amount.length)
            requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input)
                .addTextChangedListener(this)
          }
        }catch(e: Exception){}
      }
    })
  }

  /**
   * Commas inserted by the watcher are removed before parsing, so "12,345" is sent as 12345.0, and
   * an empty field is sent as 0.0. The description is read from the hidden description input.
   */
  override fun getSubmittedForm(): TransferFundsSubmittedForm {
    val amount = TransferFundsSubmittedForm(
        receiverNumber = fromServices { preferences.retrieveMsisdn() },
         amount = if(requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().isEmpty())
          0.0
        else
           requireView().findViewById<AutoCompleteTextView>(R.id.amount_autocomplete_input).text.toString().replace(",","").toDoubleOrNull()!!,
        description = requireView().findViewById<CaptionedSubmission>(R.id.description_input).text,
    )
    return amount
  }


  /**
   * The title and back arrow are set inside the main activity, and the money tab is the active
   * navigation section.
   */
  override fun setUpToolbar() {
    inMainActivity {
      setUpToolbar(
            ToolbarSetup(
            titleId = R.string.transfer_funds_title,
            showBackArrow = true
      ), Navigator.MONEY_TAB)
    }
  }

  override fun onBackPressed(): Boolean {
    // The keyboard is hidden first, whichever branch handles the back press.
    inMainActivity { hideKeyboard() }
    val isFavourite: Boolean = fromServices { getCachedIsFavourite }

    // When the screen was opened from favourites and the form has not been submitted, back returns
    // to the favourites list. The cached favourite flag is cleared so the next opening is not
    // treated as a favourite.
    if (isFavourite && currentStep == Step.FILL_FORM) {
      fromServices { setCachedIsFavourite(false) }
      fromServices { setCachedIsFavourite(null) }
      fromMainActivity { navigator.goTo(getString(R.string.api_name_list_favourites),null, true) }
      return true
    }

    // On the form step, back goes to the card-selection screen. On any later step, the base
    // fragment handles the press.
    return if(this.currentStep == Step.FILL_FORM) {
      fromMainActivity { navigator.goTo(getString
      (R.string.api_name_visa_select_card_for_transfer_funds),null, true) }
      true
    }
    else
      super.onBackPressed()
  }
  override fun showPickerIntentions(): Observable<Boolean> = showPickerIntentions.hide()
  override fun contactSelectedIntentions(): Observable<Recipient> = contactSelectedIntentions.hide()
  override fun searchContactsIntentions(): Observable<SearchQueryPhrase> = searchIntentions.hide()
}
