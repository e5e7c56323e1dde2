/*
 * Shows the email addresses linked to a virtual card as a list, each row with a switch showing
 * whether OTP is enabled for that address, and asks for the user's PIN when a switch is used. When
 * the view is created, the cached card details and email list are read from the services layer,
 * and the list is then bound from the email data. The presenter is a lazily built PlanPresenter on
 * the Android main thread, and saved state is parsed back with ParserProvider. Back navigation
 * returns to the virtual card main screen, and resuming resets the toolbar.
 */
package com.cyvafen.pesa.main.financialServices.virtualCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardListEmailIds
import com.cyvafen.pesa.domain.api.responses.ResponseVirtualCardView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.showPinAuthDialog
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_virtual_card_change_email_otp.view.*
import kotlinx.android.synthetic.main.virtual_card_change_email_otp_item.view.*

class VirtualCardChangeEmailOTP : RxFragment<ChapChapView, ChapChapViewState>() {

    // Filled from the services cache in onViewCreated and null before that.
    var virtualCardDetails: ResponseVirtualCardView? = null
    // If the cache held nothing this stays null, and showVirtualCardList then binds no list.
    var emailListResponse: ResponseVirtualCardListEmailIds? = null
    var cardNumber = ""
    // Holds the string the PIN dialog passes to its confirm callback, and stays empty until the
    // user confirms.
    var pinCode: String = ""
    // Each bound row overwrites this, so it holds the token of the row bound most recently, or an
    // empty string if that row's token was null.
    var token: String = ""
    var step: String = ""

    // Lazy, so a single presenter is built on first use and createPresenter returns that same
    // instance every time.
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_virtual_card_change_email_otp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both cache reads must finish before showVirtualCardList runs, because it reads
        // emailListResponse.
        virtualCardDetails = fromServices { getCachedVirtualCardView }
        emailListResponse = fromServices { getCachedVirtualCardListEmailIds }

        showVirtualCardList()

    }

    private fun showVirtualCardList() {
        // This uses view!!, emailList!! and virtualCardOTP!!, so it throws unless it runs after
        // the view exists and the email list and every row's OTP flag are non-null.
        emailListResponse?.let { it ->
            view!!.vcn_change_email_list.setup(
                items = it.emailList!!,
                layoutResId = R.layout.virtual_card_change_email_otp_item,
                bindHolder = { itemView, data ->
                    itemView.vcn_item_email_address.text = data.emailId

                    if (data.virtualCardOTP!!) {
                        token = data.token ?: ""

                        // An enabled row gets a green indicator, the enabled label and a checked
                        // switch.
                        itemView.indicator.setBackgroundColor(
                            itemView.resources.getColor(R.color.green))

                        itemView.text_card_enable_disable.text =
                            getString(R.string.visa_card_enabled)

                        itemView.switch_card_enable_disable.isChecked = true

                    } else {

                        token = data.token ?: ""

                        // A disabled row is dimmed to 0.8 alpha and gets a red indicator and an
                        // unchecked switch.
                        itemView.cardLayout.alpha = 0.8f

                        itemView.text_card_enable_disable.text =
                            getString(R.string.visa_card_disabled)

                        itemView.switch_card_enable_disable.isChecked = false

                        itemView.indicator.setBackgroundColor(
                            itemView.resources.getColor(R.color.red))
                    }

                    itemView.switch_card_enable_disable.apply {

                        // The click listener is attached only inside the checked-change callback,
                        // so a switch's first toggle does not open the PIN dialog, and later
                        // clicks on that switch do.
                        setOnCheckedChangeListener { buttonView, isChecked ->

                            buttonView.setOnClickListener {

                                showVirtualCardPINDialog()

                            }

                        }
                    }
                },
                itemClick = {

                })
        }
    }

    private fun showVirtualCardPINDialog() {
        // Biometric login is offered only when fingerprint or face recognition is enabled and the
        // user is not a merchant.
        val enableBiometric = fromServices {
            (preferences.retrieveEnableBiometricFingerprint() || preferences.retrieveEnableBiometricFaceRecognition())
                && !preferences.retrieveIsMerchant()
        }

        // Cancelling calls onResume, which sets up the toolbar again.
        requireContext().showPinAuthDialog(
            onConfirmCliked = {
                pinCode = it
            },
            onCancelClicked = {
                onResume()
            },
            isBiometricAuthenticationRequired = enableBiometric,
        )

    }

    // Jackson needs the anonymous TypeReference to parse the serialized string into a
    // ChapChapViewState.
    override val deserializeState: (serialized: String) -> ChapChapViewState
        get() = { input: String ->
            ParserProvider.instance.readValue(input, object : TypeReference<ChapChapViewState>() {})
        }

    override val createPresenter: (viewState: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    // Returning true tells the caller that this fragment has handled the back press.
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(
                getString(R.string.api_name_virtual_card_main),
                null,
                true
            )
        }

        return true
    }

    // Sets the toolbar with the OTP email title and a back arrow on the money tab, and also runs
    // when the PIN dialog is cancelled.
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(
                    titleId = R.string.title_vcn_email_otp,
                    showBackArrow = true,
                ), Navigator.MONEY_TAB
            )
        }
    }

}
