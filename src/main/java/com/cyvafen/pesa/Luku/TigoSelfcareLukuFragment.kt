/*
 * Loads LUKU transactions from the service layer and shows them in a RecyclerView, with a loading
 * indicator, an empty-state panel and a custom error dialog. onViewCreated wires the list and the
 * OK button, then calls getLukuList. Its result goes to handleResultLUKU, and failures go to
 * handleResultsLUKUError. A failure whose message mentions "session" re-authenticates, saves the
 * new token and calls getLukuList again. lukuDisposable holds the current list request; it is
 * disposed before each new request and when the view is destroyed.
 */
package com.cyvafen.pesa.Luku

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.Luku.Adapter.LukuAdapter
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TigoAppLukuResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import java.io.IOException

class TigoSelfcareLukuFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Created lazily once per fragment instance. createPresenter hands back this same object every
     * time and ignores the restored state it is given.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    private var isDataUpdate = false

    /**
     * Subscription for the list request. It is disposed in onDestroyView so the result handlers,
     * which call requireView, do not run after the view is gone.
     */
    private var lukuDisposable: Disposable? = null

    /**
     * The anonymous TypeReference subclass keeps the generic target type at runtime, so Jackson
     * can parse the saved JSON into ChapChapViewState.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = {
            tiledPresenter
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tigo_ipo_selfcare_luku, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        (requireView().findViewById(R.id.self_luku_list) as RecyclerView).layoutManager = LinearLayoutManager(context)
        (requireView().findViewById(R.id.self_luku_list) as RecyclerView).adapter = LukuAdapter(requireContext()).apply {
            onRowclicked = {
            }
        }

        requireView().findViewById<Button>(R.id.btn_luku_ok).setOnClickListener {
            inMainActivity {
                navigator.goBack()
            }
        }

        // The request starts before super.onViewCreated. Results are delivered on the main thread
        // through observeOn, so they arrive after this method returns.
        getLukuList()

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        inMainActivity {
            // Runs on every resume, so coming back to this screen restores the LUKU title and
            // selects the selfcare tab.
            setUpToolbar(ToolbarSetup(titleId = R.string.luku_token_nav_title), tab = Navigator.SELFCARE_TAB)
        }

    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    override fun onDestroyView() {
        lukuDisposable?.dispose()
        super.onDestroyView()
    }

    private fun getLukuList() {

        // showing progress
        if (context != null) {
            // The loader is made visible only when the fragment is attached and the layout
            // actually contains it.
            if (requireView().findViewById<View>(R.id.loading_luku) != null) {
                requireView().findViewById<View>(R.id.loading_luku).visibility = View.VISIBLE
            }
        }

        val accountResponse = fromServices { SaveDeviceInfoInterator(api, preferences) }
        // Any pending request is dropped first. A reload after re-authentication then replaces the
        // old subscription instead of leaving two responses to update the same list.
        lukuDisposable?.dispose()
        lukuDisposable = accountResponse.LUKUTransactionList().observeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleResultLUKU, ::handleResultsLUKUError)
    }

    private fun handleResultLUKU(responseStatus: TigoAppLukuResponse) {
        if (context != null) {
            if (requireView().findViewById<View>(R.id.loading_luku) != null) {
                requireView().findViewById<View>(R.id.loading_luku)?.visibility = View.GONE
            }
        }

        // There are three outcomes. A null listluku shows the generic error dialog. A non-null
        // list with no errorData, while a view exists, fills the list or shows the empty panel. A
        // non-null list that has errorData only hides the loader. For example, an empty list with
        // null errorData hides self_luku_list and shows no_luku_tokens.
        if (responseStatus.listluku != null) {

            if (responseStatus.errorData == null && view != null) {
                if (responseStatus.listluku.size > 0) {
                    requireView().findViewById<RecyclerView>(R.id.self_luku_list).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.no_luku_tokens).visibility = View.GONE
                    // This adapter is the one installed in onViewCreated. updateItems replaces
                    // what the rows display.
                    requireView().findViewById<RecyclerView>(R.id.self_luku_list).adapter.apply {
                        val lukuAdapter = this as LukuAdapter
                        lukuAdapter.updateItems(responseStatus.listluku)
                    }
                } else {
                    requireView().findViewById<RecyclerView>(R.id.self_luku_list)?.visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.no_luku_tokens)?.visibility = View.VISIBLE
                }
            }

        } else {
            if (context != null) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }

    }

    private fun handleResultsLUKUError(t: Throwable) {
        // For HTTP errors, the loader is hidden and the error is only logged. No dialog is shown
        // to the user.
        if (t is HttpException) {
            try {
                if (context != null) {
                    if (requireView().findViewById<View>(R.id.loading_luku) != null) {
                        requireView().findViewById<View>(R.id.loading_luku).visibility = View.GONE
                    }
                }
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {
                if (context != null) {
                    if (requireView().findViewById<View>(R.id.loading_luku) != null) {
                        requireView().findViewById<View>(R.id.loading_luku).visibility = View.GONE
                    }
                }
                exception.printStackTrace()
            }

        } else if (t.message != null) {

            if (context != null) {
                // The match is a case-insensitive substring, so "Session expired" and "invalid
                // SESSION" both take the re-authentication path. The loader stays visible while
                // that runs.
                if (t.message.toString().contains("session", ignoreCase = true)) {
                    // session expired: re-authenticate, store the new token and reload the list
                    fromServices {
                        val authenticateInteractor = AuthenticateInteractor(api, preferences)
                        // Authenticates with the stored msisdn. This subscription is not kept in
                        // lukuDisposable, so onDestroyView does not cancel it.
                        authenticateInteractor.authenticate(preferences.retrieveMsisdn())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                {
                                    // The token is saved first. getLukuList runs inside apply only
                                    // after saveToken returns, so the reload comes after the save.
                                    preferences.saveToken(it.sessionToken!!).apply {
                                        getLukuList()
                                    }
                                },
                                {
                                    if (context != null) {
                                        if (requireView().findViewById<View>(R.id.loading_luku) != null) {
                                            requireView().findViewById<View>(R.id.loading_luku)?.visibility = View.GONE
                                        }
                                    }
                                    // If re-authentication fails, the raw message of the
                                    // authentication error is shown, not the original list error.
                                    ShowErroDialog(it.message.toString())
                                }
                            )
                    }

                } else {
                    if (context != null) {
                        if (requireView().findViewById<View>(R.id.loading_luku) != null) {
                            requireView().findViewById<View>(R.id.loading_luku).visibility = View.GONE
                        }
                    }
                    if (context != null) {
                        ShowErroDialog(t.message.toString())
                    }
                }
            }
        } else {

            // This branch handles a throwable with a null message, which falls back to the generic
            // "try again" text.
            if (context != null) {
                if (requireView().findViewById<View>(R.id.loading_luku) != null) {
                    requireView().findViewById<View>(R.id.loading_luku).visibility = View.GONE
                }
            }
            if (context != null) {
                ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * Builds a one-button notice from dse_dialog. Every view looked up with !! must exist in that
     * layout, or this throws.
     */
    private fun ShowErroDialog(message: String) {
        if (context != null) {
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)
            val mBuilder = AlertDialog.Builder(context!!)
                .setView(dialogView)
                .setTitle("")
            // show() must come before the findViewById calls below, because the dialog's content
            // views can be looked up only once the dialog has been created.
            val mAlertDialog = mBuilder.show()
            val window = mAlertDialog.window!!
            // A transparent window background lets the layout's own shape show through instead of
            // the default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With outside touches ignored, the button below is the way the user closes the
            // dialog.
            mAlertDialog.setCanceledOnTouchOutside(false)

            mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.visibility = View.GONE
            mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.text = resources.getString(R.string.dear_customer)
            mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = message
            mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)
            mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
            mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button)

            // dialogView is the same view tree the dialog displays, so this finds the same button
            // that was styled above.
            dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
                mAlertDialog.dismiss()
            }
        }
    }

}
