/*
 * Lets the user pick a bank and then starts a phone call that dials that bank's USSD string.
 * onViewCreated fills the spinner either from the bank list held by fromServices or through
 * getBankDetails. getBankDetails sends the network result through handleBankResponse or
 * handleBankFailure, and then into bankList. bankList drops banks with no USSD code and passes the
 * rest to setupbankSpinner. The spinner callback records selectedPosition, which indexes
 * sortedListOfBanks. The Next click handler and onRequestPermissionsResult both read that shared
 * pair to build the "*code#" dial string. A failure whose message mentions "session" triggers
 * re-authentication and then a reload.
 */
package com.cyvafen.pesa.transfers.banktowallet

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.Bank
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.views.setupSpinner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import retrofit2.HttpException

class BankToWalletFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Raw list as last read back through fromServices; null until bankList runs.
     */
    private var ListOfBanks: List<Bank>? =null;
    private var isSpinnerFirst = false
    var mAlertDialog: AlertDialog? = null
    /**
     * Index into sortedListOfBanks, not into the unfiltered list; -1 means nothing has been picked
     * yet.
     */
    private var selectedPosition:Int=-1;
    /**
     * Starts as an empty list, not null, so the filter loop in bankList still has something to
     * walk when no list was ever loaded.
     */
    private var sortedListOfBanks: List<Bank>? = emptyList()
    /**
     * Compared against bank_text_view's text to detect that no bank is shown as chosen.
     */
    private var selectBankTitle="Select Bank"
    /**
     * Cleared in onDestroyView, so a late bank response never reaches requireView on a destroyed
     * view.
     */
    private val bankDisposables = CompositeDisposable()

    /**
     * onRequestPermissionsResult matches the literal 1, so the two values must stay equal.
     */
    private var REQUEST_PHONE_CALL=1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.bank_to_wallet_form, container, false)

    /**
     * Every call returns the same lazily built presenter, whatever saved state is passed in.
     */
    override val createPresenter: (state: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }
    /**
     * The anonymous TypeReference keeps the full type for Jackson when it parses the saved state
     * string.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue<ChapChapViewState>(it, object : TypeReference<ChapChapViewState>() {}) }

    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.form_description_banktowallet).text = getString(R.string.bank_to_transfer_message)
        isSpinnerFirst = true;


        // A list already held through fromServices is reused; only a null list causes a network
        // fetch.
        if (fromServices { getBankDetails.banks == null })
            getBankDetails()
        else bankList()


        requireView().findViewById<Button>(R.id.bank_next).setOnClickListener {
            // While the text still equals the placeholder title, the only result is the
            // please-select dialog.
            if (requireView().findViewById<TextView>(R.id.bank_text_view).text != selectBankTitle) {
                // An empty list or a position of -1 makes the click do nothing at all.
                if (sortedListOfBanks != null && sortedListOfBanks!!.size > 0 && selectedPosition > -1) {
                    if(sortedListOfBanks!![selectedPosition].USSDCODE.isNullOrEmpty()) ShowErroDialog("USSD code is not configured for selected bank. Please contact Tigo Care or call 100.")
                    else {
                        // Uri.encode turns "#" into "%23", so a code of 123 yields "*123%23"; a
                        // bare "#" would otherwise be read as a URI fragment and cut off.
                        val ussd =
                            "*" + sortedListOfBanks!![selectedPosition].USSDCODE + Uri.encode("#")
                        Log.e(
                            "USSD Code: ",
                            "ussd- " + ussd + " , bankname-" + sortedListOfBanks!![selectedPosition].name + " "
                        )
                        // ACTION_CALL needs CALL_PHONE at runtime; without it the dial goes
                        // through the permission request and resumes in
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.CALL_PHONE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            requestPermissions(
                                arrayOf(Manifest.permission.CALL_PHONE),
                                REQUEST_PHONE_CALL
                            )
                        } else {
                            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$ussd")))
                        }
                    }
                }

            } else {
                ShowErroDialog(requireContext().getString(R.string.please_select_a_bank))
            }

        }
    }

    /**
     * Shows the loading view, reads the stored token and asks BankToWalletInteractor for banks,
     * with results observed on the main thread.
     */
    fun getBankDetails() {
        requireView().findViewById<View>(R.id.loading)?.visibility = View.VISIBLE
        val sessionToken = fromServices { preferences.retrieveToken() }
        val parameters = UserInfoParameters(sessionToken)

        bankDisposables.add(requireContext().fromServices { BankToWalletInteractor(api, preferences) }
                .getBanks(parameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleBankResponse, this::handleBankFailure))
    }

    /**
     * Hides the loading view first. A non-empty list is cached and shown, a null response or null
     * bank list gets the generic error, and an empty list changes nothing.
     */
    private fun handleBankResponse(response: BanksLookupResponse?) {
        requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE

        if (response != null && response.banks != null) {
            if (response.banks.size > 0)
                bankList(true, response)
        } else if (context != null) {
            ShowErroDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
        }
    }

    private fun handleBankFailure(t: Throwable) {
        // HTTP errors only hide the loading view and log; no dialog is shown.
        if (t is HttpException) {
            requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
            try {
                Log.e("Error", "HTTP Exception")

            }
            catch (e: IOException) {

                e.printStackTrace()
            }

            return
        } else if (t.message!=null) {
            if (context != null) {
                requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
                val error = t.message.toString()
                // Case-insensitive match, so both "Session" and "SESSION" start re-authentication.
                if (error.contains("session", true)) {
                    // Session expired: re-authenticate, then reload the banks
                    fromServices {
                        val interactor = AuthenticateInteractor(api, preferences)
                        val observable = interactor.authenticate(preferences.retrieveMsisdn()).observeOn(AndroidSchedulers.mainThread())

                        observable.subscribe({ sessionResponse ->
                            preferences.saveToken(sessionResponse.sessionToken!!)
                            // The retry runs only while the fragment is still attached, since
                            // getBankDetails calls requireView and requireContext.
                            if (this@BankToWalletFragment.context != null) {
                                this@BankToWalletFragment.getBankDetails()
                            }
                        }, { error ->
                            this@BankToWalletFragment.view?.findViewById<View>(R.id.loading)?.visibility = View.GONE
                            ShowErroDialog(error.message.toString())
                        })
                    }
                } else {
                    requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
                    ShowErroDialog(t.message.toString())
                }
            }
        } else {
            requireView().findViewById<View>(R.id.loading)?.visibility = View.GONE
            if (context != null) {
                ShowErroDialog(requireContext().getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * With isSessionDeactivated true, the response is stored first through setCachedBankDetails
     * and then read back. Both branches take the list from the same getBankDetails.banks source.
     */
    private fun bankList(isSessionDeactivated:Boolean = false, response: BanksLookupResponse?=null) {

        if(isSessionDeactivated) {
            fromServices {
                setCachedBankDetails(response)
            }
            ListOfBanks = fromServices {
                getBankDetails.banks
            }
        } else {
            ListOfBanks = fromServices {
                getBankDetails.banks
            }
        }

        // A null list leaves sortedListOfBanks as it was, so a previous or empty list stays shown.
        if (ListOfBanks != null) {
            sortedListOfBanks = ListOfBanks
        }


        // The for loop keeps iterating the list it started with, because minus builds a new list
        // each time. Example: [A("12"), B(null), C("")] ends as [A].
        for (bank in this.sortedListOfBanks!!) {
            if(bank.USSDCODE.isNullOrEmpty()) this.sortedListOfBanks = this.sortedListOfBanks!! - bank
        }
        setupbankSpinner()
    }
    /**
     * Turns bank names into the spinner's entries. The !! on name throws if any remaining bank has
     * no name.
     */
    private fun setupbankSpinner() {
        if (sortedListOfBanks == null) return
        val bankNames = sortedListOfBanks!!.fold(arrayOf<String>()) { list, item -> list + item.name!! }

        requireView().findViewById<TextView>(R.id.bank_text_view).hint = getString(R.string.select_a_bank)
        requireView().findViewById<Spinner>(R.id.bank_spinner)
                .setupSpinner(requireView().findViewById<TextView>(R.id.bank_text_view), bankNames, onDefaultSelection = {
                    requireView().findViewById<TextView>(R.id.bank_text_view).apply {
                        // Restores the placeholder hint and clears any error, and Next stays
                        // disabled until a real item is picked.
                        hint = getString(R.string.select_a_bank)
                        error = null
                    }
                    isSpinnerFirst = false
                    requireView().findViewById<Button>(R.id.bank_next).isEnabled = false

                }, onItemSelection = { parent, position ->
            requireView().findViewById<TextView>(R.id.bank_text_view).apply {
                // Stores the index the click handler will use, then shows the chosen name in place
                // of the placeholder.
                selectedPosition = position
                text = parent.getItemAtPosition(position).toString()

            }
            requireView().findViewById<Button>(R.id.bank_next).isEnabled = true
        });
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it shows a one-button dialog that
     * can't be dismissed by an outside tap.
     */
    private fun ShowErroDialog(message: String) {
        if (context != null) {
            val inflater = LayoutInflater.from(context)
            val v = inflater.inflate(R.layout.errordialog, null)

            val alertDialogBuilder = AlertDialog.Builder(context).setView(v).setTitle("")
            val dialog = alertDialogBuilder.show()
            // The transparent window lets the inflated errordialog layout supply its own
            // background.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(false)
            // Looked up through the dialog after show(), because the dialog only installs its
            // content view when it is shown.
            val textView = dialog.findViewById<TextView>(R.id.error_messages_otp)
            textView!!.text = message
            v.findViewById<Button>(R.id.error_cancel).text = "OK"

            // The confirm button is hidden and cancel is relabelled OK, so dismiss is the only
            // action.
            v.findViewById<Button>(R.id.error_confirm).visibility = View.GONE
            v.findViewById<Button>(R.id.error_cancel).setOnClickListener { dialog.dismiss() }


        }

    }


    override fun onResume() {
        super.onResume()
        inMainActivity {
            // Runs on every resume, so the title, back arrow and money tab are restored after
            // returning from the dialer.
            setUpToolbar(ToolbarSetup(titleId = R.string.bank_to_transfer, showBackArrow = true), Navigator.MONEY_TAB)
        }
    }

    override fun onDestroyView() {
        bankDisposables.clear()
        super.onDestroyView()
    }

    /**
     * Closed-spinner rows come from layoutResource, while dropdown rows are styled in code.
     * convertView must be a TextView in both cases, or the casts throw.
     */
    class SpinnerAdapter(context: Context, private val layoutResource: Int, private val list: Array<String>) : ArrayAdapter<String>(context, layoutResource, list) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createViewFromResource(position, convertView, parent)
        }



        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val textView = ((convertView ?: TextView(context)) as TextView)
            //add 4 spaces from left as left padding
            textView.text = "    " + list[position]
            textView.setBackgroundColor(Color.WHITE);

            if (Build.VERSION.SDK_INT >= 23) {
                // API 23 and above

                textView.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/cronos.ttf")
                textView.setTextColor(Color.parseColor("#003366"))
                textView.setTextSize(20F)
                textView.setGravity(Gravity.CENTER_VERTICAL);
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                // This 80-pixel row height matches the per-row figure used to cap the popup height
                // in setupSpinner.
                params.height = 80;
                params.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(params)
            } else {
                // below API 23
                textView.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/cronos.ttf")
                textView.setTextColor(Color.BLACK)
            }
            // Posted so that multi-line wrapping is applied after the view is laid out.
            textView.post { textView.isSingleLine = false }
            return textView;
        }


        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup): View {
            val textView = (convertView as TextView?) ?: LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
            textView.text = list[position]
            return textView
        }
    }
    /**
     * Binds a SpinnerAdapter to the spinner, caps the dropdown height and records each selection
     * before forwarding it to onItemSelection.
     */
    private fun setupSpinner(textView: TextView, spinner: Spinner, displayList: Array<String>, onItemSelection: ((view: AdapterView<*>?, position: Int) -> Unit)? = null) {
        //create adapter
        val adapter = SpinnerAdapter(requireContext(), R.layout.spinner_ipo, displayList)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinner.adapter = adapter

        try {
            // This one is for limiting listpopview height
            val popupField = Spinner::class.java.getDeclaredField("mPopup")
            popupField.isAccessible = true
            val popUpView = popupField.get(requireView().findViewById<Spinner>(R.id.bank_spinner)) as ListPopupWindow
            val displayMetrics = DisplayMetrics()
            activity?.windowManager
                ?.defaultDisplay?.getMetrics(displayMetrics)
            val height = displayMetrics.heightPixels
            // Example: heightPixels 1920 with 20 names gives 1600 > 1270, so the height is 1270;
            // with 10 names it is 800.
            if ((80 * displayList.size) > (height - 650)) popUpView.height = (height - 650) else popUpView.height = 80 * displayList.size

        }  catch (e: NoClassDefFoundError) {
        } catch (e: ClassCastException) {
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }

        val params: ViewGroup.LayoutParams = textView.getLayoutParams()
        // The spinner takes its width from the text view's layout params.
        spinner.layoutParams.width = params.width



        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                // Set before the callback runs, so the callback already sees the new index.
                selectedPosition = position
                onItemSelection?.invoke(parent, position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    /**
     * Only a granted first result dials. A denial ends the flow silently until Next is pressed
     * again.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            1-> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Rebuilds the same "*code%23" string as the click handler from the current
                // selectedPosition.
                val ussd = "*" + sortedListOfBanks!![selectedPosition].USSDCODE + Uri.encode("#")
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$ussd")))
            }
        }
    }

}
