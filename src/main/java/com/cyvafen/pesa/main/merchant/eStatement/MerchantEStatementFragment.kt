/*
 * Shows a merchant e-statement menu as a list and sends each tap to one of two statement screens.
 * The presenter is built lazily from a shared interactor and handed to the base RxFragment through
 * createPresenter. onViewCreated binds the presenter, wires the RecyclerView adapter and logs the
 * screen view. render then fills the adapter and reveals the card once menu data arrives, while
 * handleApiState drives loading and error dialogs whose user reactions flow back through a
 * PublishSubject.
 */
package com.cyvafen.pesa.main.merchant.eStatement

import com.cyvafen.pesa.onboarding.gaConfig
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.api.handleApiState
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.tigoapp.eStatement.TigoAppeStatementAdapter
import com.cyvafen.pesa.tigoapp.eStatement.TigoappeStatementInteractorClass
import com.cyvafen.pesa.tigoapp.eStatement.TigoappeStatementPresenter
import com.cyvafen.pesa.tigoapp.eStatement.TigoappeStatementView
import com.cyvafen.pesa.tigoapp.eStatement.TigoappeStatementViewState
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MerchantEStatementFragment : RxFragment<TigoappeStatementView, TigoappeStatementViewState>(), TigoappeStatementView {
    private val tag = Tag(Layer.VIEW, this)

    /**
     * handleApiState pushes the user's choices from error dialogs into this subject, and the
     * presenter reads them through apiErrorReactionIntentions.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    /**
     * Restores a saved view state from its JSON string with the shared parser; the anonymous
     * TypeReference keeps the generic type so Jackson builds the right class.
     */
    override val deserializeState: (String) -> TigoappeStatementViewState
        get() = {
            ParserProvider.instance.readValue<TigoappeStatementViewState>(it, object : TypeReference<TigoappeStatementViewState>() {})
        }

    /**
     * lazy makes every createPresenter call return the same instance, and requireContext runs only
     * on first use, once the fragment is attached.
     */
    private val tiledPresenter: TigoappeStatementPresenter by lazy {
        TigoappeStatementPresenter(AndroidSchedulers.mainThread(), fromServices { TigoappeStatementInteractorClass(api, preferences) }, requireContext())
    }

    override val createPresenter: (TigoappeStatementViewState?) -> RxPresenter<TigoappeStatementView, TigoappeStatementViewState>
        get() = {
            tiledPresenter
        }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tigoapp_statement_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding here lets the presenter start pushing states to render.
        presenter.bindIntentions(this)

        // <MONEY SCREENS>
        val moneyScreenBackground: FrameLayout = requireView().findViewById(R.id.screenBackground)
        moneyScreenBackground.setLayoutBackgroundColor(R.color.brightest_gray)

        val listStatements = requireView().findViewById<RecyclerView>(R.id.list_statements)
        val mlayoutManager = LinearLayoutManager(context)

        listStatements.layoutManager = mlayoutManager
        val statementAdapter = TigoAppeStatementAdapter(requireContext())
        // The tapped item is stored in shared services for the next screen to read. A callback of
        // "-" opens the last-five-transaction screen, and any other value opens the
        // purchase-transaction screen; both are looked up by API name with no arguments.
        statementAdapter.onRowclicked = { mResponseItem ->

            fromServices { eStatementItem = mResponseItem }

            //if it is last five transection then go to below screen else next page
            if (mResponseItem.callback.equals("-")) {

                fromMainActivity { navigator }
                    .goTo(getString(R.string.api_name_merchant_e_statement_last_five_transaction), null)
            } else {

                fromMainActivity { navigator }
                    .goTo(getString(R.string.api_name_merchant_e_statement_purchase_transaction), null)
            }
        }
        listStatements.adapter = statementAdapter

        fromServices { firebaseConfig.setCurrentScreen(requireContext(), "E-Statement") }


        // The current time is formatted as day-month-year with 24-hour time and sent with the
        // IMEI, MSISDN and screen labels as an analytics event.
        val c: Date = Calendar.getInstance().getTime()

        @SuppressLint("SimpleDateFormat") val df = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
        val formattedDate = df.format(c)

        fromServices { gaConfig.logEventTrigger(fromServices { preferences.retrieveIMEI() }, formattedDate, requireContext(), preferences.retrieveMsisdn(), "E-Statement", "E-Statement", "Self Care") }

    }

    override fun render(viewState: TigoappeStatementViewState) {
        logDebug(tag.method("render")) { "Rendering $viewState" }

        // Only a response that carries a menu list replaces the adapter items and makes the card
        // visible; otherwise the list and card keep their current content and visibility. The cast
        // relies on the adapter set in onViewCreated.
        viewState.data?.mResponse?.listeStatementMenu?.let {
            (requireView().findViewById<RecyclerView>(R.id.list_statements).adapter as TigoAppeStatementAdapter).updateItems(it)
            requireView().findViewById<CardView>(R.id.cardview_statement).visibility = View.VISIBLE

        }


        // Shows or hides the loading overlay and the error dialog for the current API state,
        // routing dialog reactions into apiErrorReactionIntentions.
        context.handleApiState(tag.method("render"), viewState.currentApiState, requireView().findViewById<FrameLayout>(R.id.loading), apiErrorReactionIntentions, dialog = apiDialog)
    }

    override fun onResume() {
        super.onResume()
        // Sets the toolbar title and selects the money tab each time this screen returns to the
        // foreground.
        inMainActivity { setUpToolbar(ToolbarSetup(false, null, getString(R.string.e_statement)), Navigator.MONEY_TAB) }
    }

    /**
     * hide() lets the presenter subscribe while preventing it from casting back to the subject and
     * emitting into it.
     */
    override fun apiErrorReactionIntentions(): Observable<ApiErrorReaction> = apiErrorReactionIntentions.hide()


}
