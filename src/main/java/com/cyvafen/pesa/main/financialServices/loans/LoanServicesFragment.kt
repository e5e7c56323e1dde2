/*
 * Shows the loan services screen and decides which loan buttons to show and where each tap leads,
 * using network checks run through doAPICall and data cached on the services object. When the view
 * is created, the Nivushe eligibility check may run; it saves the account number and an
 * availability flag, and on failure it starts an outstanding-loan check. That check can set
 * isPromotionalMessage, which the kitonga button's click handler reads later to choose between a
 * message dialog and the outstanding-loan request. Every successful path leaves the screen through
 * the main activity's navigator, and every authentication error repeats the same request.
 */
package com.cyvafen.pesa.main.financialServices.loans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.setImageByLang
import com.cyvafen.pesa.main.navigation.Navigator as NavigationNavigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.onlyShowIf
import com.cyvafen.pesa.show
import com.cyvafen.pesa.showAPIResponseDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.text.equals

class LoanServicesFragment : RxFragment<ChapChapView, ChapChapViewState>(){
    /**
     * Created lazily on the main-thread scheduler and handed out by createPresenter, so each call
     * gets this one instance.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    /**
     * Only apiCheckForNivusheOutstandingLoanForNotEligible sets this, to true, after an ok
     * response with no positive outstanding amount. When true, a kitonga tap only shows an
     * eligibility message instead of making a network call.
     */
    private var isPromotionalMessage: Boolean = false

    /**
     * Rebuilds saved view state from its JSON string with the shared parser.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.getInstance().readValue(
                it,
                object : TypeReference<ChapChapViewState>() {}
            )
        }

    /**
     * The restored state passed in is ignored; the lazily built presenter is always returned.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_loan_services, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bustisha button and banner are shown every time the view is created, with no
        // condition.
        requireView().findViewById<Button>(R.id.btn_bustisha).show()
        requireView().findViewById<ImageView>(R.id.banner_loan_services).show()
        requireView().findViewById<Button>(R.id.btn_bustisha).setOnClickListener {
            apiCheckForBustishaLoan()
        }

        requireView().findViewById<Button>(R.id.btn_kitonga).setOnClickListener {
            if (isPromotionalMessage){
                val lang = fromServices {
                    this.getCachedParameters.nivusheEligibilityMessage
                }
                // The server-provided message is used only when both language variants are
                // present; otherwise a fixed text in the chosen language is shown.
                if (lang?.EN != null && lang.SW != null) {
                    // Only the exact value "en_TZ" selects English; any other stored language
                    // picks Swahili.
                    val msg = if (fromServices{this.preferences.retrieveLanguage()}.toString() == "en_TZ")
                        lang.EN else lang.SW
                    requireContext().showAPIResponseDialog(
                        msg
                                ?: getString(R.string.something_went_wrong_please_try_again), false, false, API_RESPONSE_TYPE.SUCCESS
                    )
                } else {
                    val message = if (fromServices{this.preferences.retrieveLanguage()}.toString() == "en_TZ")
                        "you are currently not qualified for Nivushe Plus loan, continue to use Tigo Pesa to increase your chance to qualify for a loan."
                    else
                        "kwa sasa hauna vigezo vya kupata mkopo wa Nivushe Plus, tafadhali endelea kutumia Tigo Pesa ili kuongeza nafasi ya kupata mkopo."
                    requireContext().showAPIResponseDialog(message, false, false, API_RESPONSE_TYPE.SUCCESS)
                }
            }else{
                // Clears product info and resets the credit score to "0" before the flow starts,
                // so values from an earlier visit are not reused.
                fromServices {
                    this.cachedNivusheProductInfo = null
                    this.cachedNivusheCreditScore = "0"
                }
                // The network call is skipped when an ok outstanding-loan result is already cached
                // and kitonga is not marked available; the home screen is opened directly.
                if (fromServices{this.getCachedNivusheCheckOutstanding != null && !this.getCachedIsKitongaAvailable}){
                    navigateToFragment(R.string.api_name_nivushe_home)
                }else{
                    // Called with an empty pin from this screen.
                    apiCheckForNivusheOutstandingLoan("")
                }
            }
        }

        requireView().findViewById<Button>(R.id.btn_jumo).setOnClickListener {
            navigateToFragment(R.string.api_name_jumo_home)
        }

        // Replaces the banner with the language-specific image only when the cached parameters
        // include one.
        fromServices{
            if (this.getCachedParameters.bustishaBanner != null){
                requireView().findViewById<ImageView>(R.id.banner_loan_services).setImageByLang(this.getCachedParameters.bustishaBanner!!.SW,this.getCachedParameters.bustishaBanner!!.EN,false,true,"BustishaBanner")
            }
        }

        // The eligibility check runs unless the cache already marks kitonga available and an
        // account number is stored. For example, a return visit after an eligible ok response
        // makes no call.
        if (!fromServices{this.getCachedIsKitongaAvailable&&this.preferences.retrieveNivusheAccountNumber().isNotEmpty()}){
            apiCheckForNivusheLoan()
        }

        // Visibility here follows only the stored account number; the eligibility callbacks may
        // change it again once the response arrives.
        requireView().findViewById<Button>(R.id.btn_kitonga).onlyShowIf(
            fromServices{
                this.preferences.retrieveNivusheAccountNumber().isNotEmpty()
            }
        )
        // The jumo button is always hidden from this screen.
        requireView().findViewById<Button>(R.id.btn_jumo).onlyShowIf(false)
    }

    /**
     * Both "ok" and "failed", compared ignoring case, open the bustisha screen; they differ only
     * in the registration flag saved first. A null or any other status does nothing. An
     * authentication error repeats the request recursively.
     */
    private fun apiCheckForBustishaLoan(){
        doAPICall(
            requireActivity(),
            requireView().findViewById(R.id.loading_view_loan_services),
            false,
            false,
            fromServices {
                LoansInteractor(
                    this.api,
                    this.preferences
                ).getLoanAccountInfo()
            }, {
                when {
                    it.Status != null -> {
                        when {
                            it.Status.equals("ok",true) -> {
                                fromServices{this.preferences.saveIsRegisterBustisha(true)}
                                fromMainActivity {
                                    this.navigator.goTo(this.getString(R.string.api_name_loan_bustisha), null)
                                }
                            }
                            it.Status.equals("failed",true) -> {
                                fromServices{this.preferences.saveIsRegisterBustisha(false)}
                                fromMainActivity {
                                    this.navigator.goTo(this.getString(R.string.api_name_loan_bustisha), null)
                                }
                            }
                        }
                    }
                }
            }, {
                // APIError
            }, {
                // authentication error
                apiCheckForBustishaLoan()
            }
        )
    }

    /**
     * Fetches eligibility. A response with isJumo hides kitonga and stops there.
     */
    private fun apiCheckForNivusheLoan (){
        doAPICall(
            requireActivity(),
            requireView().findViewById(R.id.loading_view_loan_services),
            false,
            false,
            fromServices{
                LoansInteractor(
                    this.api,
                    this.preferences
                ).nivusheIsEligible()
            },{
                if (it.isJumo){
                    requireView().findViewById<Button>(R.id.btn_kitonga).onlyShowIf(false)
                }
                else{
                    // On ok, the account id (empty when null) and the eligibility flag are saved,
                    // and the button follows that flag. isEligible must be non-null on an ok
                    // response.
                    if (it.status != null && it.status.equals("ok",true)){
                        fromServices {
                            this.preferences.saveNivusheAccountNumber(it.accountId ?: "")
                            this.cachedIsKitongaAvailable = it.isEligible!!
                        }
                        requireView().findViewById<Button>(R.id.btn_kitonga).onlyShowIf(it.isEligible!!)
                    }
                    else{
                        // On a non-ok status, the button is shown, availability is cleared and the
                        // account number is emptied. The outstanding-loan check then decides
                        // whether the promotional message mode is used.
                        requireView().findViewById<Button>(R.id.btn_kitonga).onlyShowIf(true)
                        fromServices {
                            this.cachedIsKitongaAvailable = false
                        }
                        fromServices {
                            this.preferences.saveNivusheAccountNumber("")
                        }
                        apiCheckForNivusheOutstandingLoanForNotEligible()
                    }
                }
            },{
                // An API error takes the same path as a non-ok status.
                requireView().findViewById<Button>(R.id.btn_kitonga).onlyShowIf(true)
                fromServices {
                    this.cachedIsKitongaAvailable = false
                }
                fromServices {
                    this.preferences.saveNivusheAccountNumber("")
                }
                apiCheckForNivusheOutstandingLoanForNotEligible()
            },{
                // authentication error
                apiCheckForNivusheLoan()
            }
        )
    }

    /**
     * Only an ok response opens the Nivushe home screen. A non-ok response shows a failure dialog
     * whose dismiss callback does nothing. An API error shows a dialog whose callback returns to
     * the loan services screen.
     */
    private fun apiCheckForNivusheOutstandingLoan(pin: String){
        doAPICall(
            requireActivity(),
            requireView().findViewById(R.id.loading_view_loan_services),
            false,
            false,
            fromServices{
                LoansInteractor(
                    this.api,
                    this.preferences
                ).nivusheCheckOutstandingLoan(pin)
            },{
                fromServices{
                    // Only an ok response is cached, so a failed result is checked again when the
                    // button is tapped again.
                    if (it.status != null && it.status.equals("ok",true)) this.cachedNivusheCheckOutstanding = it
                }
                if (it.status != null && it.status.equals("ok",true)){
                    navigateToFragment(R.string.api_name_nivushe_home)
                }
                else{
                    requireContext().showAPIResponseDialog(
                        it.message ?: getString(R.string.something_went_wrong_please_try_again),
                        true,
                        true,
                        API_RESPONSE_TYPE.FAILURE) {
                    }
                }
            },{
                requireContext().showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE){
                    navigateToFragment(R.string.api_name_loan_services)
                }
            },{
                // authentication error
                apiCheckForNivusheOutstandingLoan(pin)
            }
        )
    }

    /**
     * Same outstanding-loan request with an empty pin, used only after eligibility fails. It
     * changes the button or the promotional flag instead of navigating.
     */
    private fun apiCheckForNivusheOutstandingLoanForNotEligible(){
        doAPICall(
            requireActivity(),
            requireView().findViewById(R.id.loading_view_loan_services),
            false,
            false,
            fromServices{
                LoansInteractor(
                    this.api,
                    this.preferences
                ).nivusheCheckOutstandingLoan("")
            },{
                if (it.status != null && it.status.equals("ok",true)){
                    fromServices{
                        this.cachedNivusheCheckOutstanding = it
                    }
                    if (it.totalOutstandingAmount != null && it.totalOutstandingAmount!!.toDouble() > 0.0){
                        requireView().findViewById<Button>(R.id.btn_kitonga).onlyShowIf(true)
                    }else{
                        isPromotionalMessage = true
                    }
                }
                else{
                    requireContext().showAPIResponseDialog(
                        it.message ?: getString(R.string.something_went_wrong_please_try_again),
                        true,
                        true,
                        API_RESPONSE_TYPE.FAILURE) {
                    }
                }
            },{
                requireContext().showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE){
                    navigateToFragment(R.string.api_name_loan_services)
                }
            },{
                // authentication error
                apiCheckForNivusheOutstandingLoanForNotEligible()
            }
        )
    }

    /**
     * The toolbar title and the money tab are set again on every resume, because another screen
     * may have changed them.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(
                ToolbarSetup(titleId = R.string.loan_services_title),
                NavigationNavigator.MONEY_TAB
            )
        }
    }

    /**
     * Back always goes to the financial services screen. Returning true marks the event as
     * handled, so the default back behaviour does not also run.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            this.navigator.goTo(this.getString(R.string.api_name_financial_service), null)
        }
        return true
    }
}
