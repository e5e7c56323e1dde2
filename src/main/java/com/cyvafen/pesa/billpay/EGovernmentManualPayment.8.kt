package com.cyvafen.pesa.billpay

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.billpay.BillPayStep
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.domain.billpay.GovernmentPaymentStep
import com.cyvafen.pesa.domain.billpay.PaymentStatus
import com.cyvafen.pesa.domain.favouriteList.FavouritesItem
import com.cyvafen.pesa.favorites.FAVOURITES_MODE
import com.cyvafen.pesa.favorites.FAVOURITES_OPERATION_TYPE
import com.cyvafen.pesa.favorites.FavoriteItemDialog
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.show
import com.cyvafen.pesa.main.TransactionConfirmView
import com.cyvafen.pesa.main.favourites.FavouritesListRepository

class EGovernmentManualPayment :
    RxFragment<BillPayView, BillPayViewState>(),
    BillPayView {

    private val categorySelectionDialog: DismissableDialog<FilterByCategoriesDialog> =
        dismissableDialog()

    private var isTransactionPage = false

    private var favouriteItem: FavouritesItem? = null

    override fun render(viewState: BillPayViewState) {
        super.render(viewState)
        // The category picker is closed on every render, so a state change never leaves it open
        // over the next screen.
        categorySelectionDialog.dismiss()
        if (viewState.paymentViewState?.status == PaymentStatus.SUCCEEDED) {
            fromServices { warmup() }
            // Decide how the favourite dialog should treat this payment
            var favMode = FAVOURITES_MODE.SAVE
            val favouriteSavedOrRemoved = fromServices { isFavouriteItemSavedOrRemoved }
            // A favourite saved or removed earlier is compared with this payment. A different
            // reference gives SAVE. The same reference and amount give NO_UPDATE. Any other
            // difference gives PARTIAL_UPDATE. Both sides are trimmed, so padding alone never
            // counts as a change.
            if (favouriteSavedOrRemoved && favouriteItem != null) {
                favMode = when {
                    // A null referenceNo or amount on either side throws at the !! here, not
                    // falling through to else.
                    favouriteItem!!.referenceNo!!.trim() != viewState.asFavoriteItem().referenceNo!!.trim() -> {
                        FAVOURITES_MODE.SAVE
                    }
                    favouriteItem!!.referenceNo!!.trim() == viewState.asFavoriteItem().referenceNo!!.trim() -> {
                        if (favouriteItem!!.amount!!.trim() == viewState.asFavoriteItem().amount!!.trim()) {
                            // A stored favourite with no description counts as unchanged, whatever
                            // description the new payment has.
                            if (favouriteItem!!.transactionDesc == null) FAVOURITES_MODE.NO_UPDATE else {
                                if (favouriteItem!!.transactionDesc == viewState.asFavoriteItem().transactionDesc) FAVOURITES_MODE.NO_UPDATE else FAVOURITES_MODE.PARTIAL_UPDATE
                            }
                        } else {
                            FAVOURITES_MODE.PARTIAL_UPDATE
                        }
                    }
                    else -> FAVOURITES_MODE.NO_UPDATE
                }
            } else if (fromServices { showNoUpdateWhenInSave } ||
                fromServices { showNoUpdateWhenInEdit } ||
                fromServices { showNoUpdateFavouriteOnDelete }
            ) {
                favMode = FAVOURITES_MODE.NO_UPDATE
            }
            inMainActivity {
                showDialog(
                    FavoriteItemDialog(
                        requireContext(),
                        asfavourite(viewState),
                        displayTransferSummary(viewState),
                        viewState.successfulTransactionDescription,
                        type = FAVOURITES_OPERATION_TYPE.BILL_PAY.type,
                        isFromMainActivity = fromServices { mainActivityFavouritesFlag },
                        mode = favMode,
                        repository = FavouritesListRepository(fromServices { database })
                    )
                )
            }
            // The return skips confirmation and API-state rendering once the payment has
            // succeeded.
            goToRoot()
            return
        }

        if (viewState.currentStep == BillPayStep.CONFIRM_PAYMENT) {
            // This is set only on the confirm step and never cleared in this class.
            isTransactionPage = true
            goto_(GovernmentPaymentStep.CONFIRMATION)
            view!!.findViewById<LinearLayout>(R.id.transaction_confirm_layout).show()

            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm).show()
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm).render(
                viewState.asTransactionConfirmViewState(
                    getDefaultReferenceNumberDescription(),
                    fromServices { locale }
                )
            )
            view!!.findViewById<View>(R.id.confirm_pin_submission_layout).visibility =
                View.VISIBLE
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                .findViewById<TextView>(R.id.recipient_title).show()
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                .findViewById<TextView>(R.id.recipient_location).hide()
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                .findViewById<TextView>(R.id.recipient_subtitle).show()
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                .findViewById<ImageView>(R.id.recipient_icon).show()
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                .findViewById<TextView>(R.id.confirm_caption).show()
            view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                .findViewById<TextView>(R.id.confirm_caption).text =
                getString(R.string.you_will_pay_to)
            // If govtQRConfig is absent, both fields are set to null text.
            fromServices {
                view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                    .findViewById<TextView>(R.id.recipient_title).text =
                    getCachedParameters.govtQRConfig?.name
                view!!.findViewById<TransactionConfirmView>(R.id.transaction_confirm)
                    .findViewById<TextView>(R.id.recipient_subtitle).text =
                    getCachedParameters.govtQRConfig?.code
            }
            handlegovtData()

        }
        // Every state except a successful payment reaches here, including the confirm step.
        renderApiState(viewState.currentApiState)
        renderValidationErrors(viewState)
    }

    private fun asfavourite(viewState: BillPayViewState): FavouritesItem {
        val item = viewState.asFavoriteItem()
        if (fromServices { favouriteState }) {
            // Without favouriteState, the id and name are left as asFavoriteItem built them. With
            // it, they are empty strings when no favourite was chosen.
            item.id = if (favouriteItem != null) favouriteItem!!.id else ""
            item.favoriteName = if (favouriteItem != null) favouriteItem!!.favoriteName else ""
        }
        return item
    }

}
