/*
 * Collects an IPO order: the user picks a broker and an issuer, then enters either a cash amount
 * or a share count, and on submit the entry is checked and written into shared service state
 * before the main activity moves to order confirmation. Nearly all wiring happens in
 * onViewCreated, which looks views up by id each time instead of keeping references. The amount
 * and share fields exclude each other: focusing either one, or tapping one of its quick-add
 * buttons, clears the other field and hides the other field's error. Results leave through
 * fromServices blocks and navigation goes through inMainActivity. The presenter is a PlanPresenter
 * created lazily.
 */
package com.cyvafen.pesa.TigoIPO

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.views.setupSpinner

import io.reactivex.subjects.PublishSubject

import java.lang.reflect.Field

class TigoIPOPlaceOrderFragment : RxFragment<ChapChapView, ChapChapViewState>() {

/**
 * Parses a saved state string with the shared Jackson parser. The anonymous TypeReference keeps
 * the full generic type, so Jackson builds a ChapChapViewState rather than a plain map.
 */
override val deserializeState: (String) -> ChapChapViewState get() = { string -> ParserProvider.instance.readValue(string, object : TypeReference<ChapChapViewState>() {}) }
/**
 * Ignores the state it is given and returns the lazy tiledPresenter, so every call gets the same
 * presenter instance.
 */
override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = { tiledPresenter }
    private val tag: Tag = Tag(Layer.VIEW, this)
    /**
     * A PublishSubject passes on only the items emitted after a subscriber attaches, and it
     * replays nothing.
     */
    private val apiErrorReactionIntentions = PublishSubject.create<ApiErrorReaction>()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()
    private var isDataUpdate = false
    /**
     * Built on first access by TiledPresenterFactory, which happens when createPresenter is first
     * invoked. Later accesses reuse that instance.
     */
    private val tiledPresenter: PlanPresenter by lazy(TiledPresenterFactory)

    /**
     * Inflates the layout without attaching it, because the fragment framework adds the returned
     * view to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tigo_ipo_place_order, container, false)

    }


    /**
     * All listeners below call requireView(), so they must only fire while the view exists. Each
     * listener looks up its target views again every time it runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         ArrayAdapter.createFromResource(
            requireContext(),
            R.array.broker_list,
            R.layout.spinner_ipo
        )
        val brokerList = resources.getStringArray(R.array.broker_list)
        // The closed spinner draws its rows from spinner_ipo. The open list draws them through the
        // adapter's own getDropDownView.
        val brokerAdapter = SpinnerAdaoter(requireContext(),R.layout.spinner_ipo, brokerList)
        brokerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        view.findViewById<Spinner>(R.id.spinner).adapter = brokerAdapter
        // Reaches the Spinner's private popup field through reflection to limit the dropdown to
        // 500 pixels. If the field is missing, is not accessible, or holds something other than a
        // ListPopupWindow, the matching exception is swallowed and the popup keeps its default
        // height.
        try {
            val popup: Field = Spinner::class.java.getDeclaredField("mPopup")
            popup.setAccessible(true)

            // Get private mPopup member variable and try cast to ListPopupWindow
            val popupWindow = popup[requireView().findViewById<Spinner>(R.id.spinner)] as ListPopupWindow

            // Set popupWindow height to 500px
            popupWindow.height = 500
        } catch (e: NoClassDefFoundError) {
        } catch (e: ClassCastException) {
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }

        // Copies the declared width of the broker text view onto the spinner. The width value can
        // be an exact size or a special constant such as match_parent.
        val layoutParams =requireView().findViewById<TextView>(R.id.po_broker).layoutParams
        val popupWidth = layoutParams.width
        requireView().findViewById<Spinner>(R.id.spinner).layoutParams.width = popupWidth

        // Any spinner selection is mirrored into po_broker. A Spinner also reports its starting
        // position after layout, so po_broker receives the first entry unprompted.
        requireView().findViewById<Spinner>(R.id.spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>,
                    view: View?,
                    i: Int,
                    l: Long,
                ) {
                    requireView().findViewById<TextView>(R.id.po_broker).text =
                        adapterView.getItemAtPosition(i).toString()

                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {}
            }

        // These locals are captured by the click lambdas below. Each lambda writes a new total
        // into one of them and then shows it.
        var amount: Int? = 0
        var shares: Int? = 0

        // The CSD account number comes from shared service state. The field is cleared when that
        // number is empty.
        if (fromServices { accountNumber.isNotEmpty() }) {
            requireView().findViewById<TextView>(R.id.csd_account_number_po).text =
                fromServices { accountNumber }
        } else {
            requireView().findViewById<TextView>(R.id.csd_account_number_po).text = ""
        }

          // Each amount button adds a fixed step to whatever the field holds. Text that is empty
          // or not a valid Int becomes 0, so "abc" followed by a tap on this button gives "500".
          // The share field and its error are then cleared, so only one kind of quote is ever
          // filled.
          requireView().findViewById<Button>(R.id.po_btn_500).setOnClickListener {
            val s=requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).getText().toString().toIntOrNull() ?: 0
            amount = s + 500
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText(amount.toString())

              requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText("")
            requireView().findViewById<TextView>(R.id.error_po_shares).visibility=View.GONE
        }

        requireView().findViewById<Button>(R.id.po_btn_1000).setOnClickListener {
            val s=requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).getText().toString().toIntOrNull() ?: 0
            amount = s + 1000
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText(amount.toString())
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText("")
            requireView().findViewById<TextView>(R.id.error_po_shares).visibility=View.GONE
        }
        requireView().findViewById<Button>(R.id.po_btn_5000).setOnClickListener {
            val s=requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).getText().toString().toIntOrNull() ?: 0
            amount = s + 5000
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText(amount.toString())
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText("")
            requireView().findViewById<TextView>(R.id.error_po_shares).visibility=View.GONE
        }
        requireView().findViewById<Button>(R.id.po_btn_10000).setOnClickListener {
            val s=requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).getText().toString().toIntOrNull() ?: 0
            amount = s + 10000
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText(amount.toString())
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText("")
            requireView().findViewById<TextView>(R.id.error_po_shares).visibility=View.GONE
        }
        // The share buttons follow the same pattern as the amount buttons, but this one adds 10
        // shares. An empty field followed by two taps gives "20".
        requireView().findViewById<Button>(R.id.btn_500_po_shares).setOnClickListener {

            val s=requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).getText().toString().toIntOrNull() ?: 0
            shares = s + 10
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText(shares.toString())
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText("")
            requireView().findViewById<TextView>(R.id.error_po_amount).visibility=View.GONE
        }
        // Adds 100 shares to the current count and clears the amount side.
        requireView().findViewById<Button>(R.id.btn_1000_po_shares).setOnClickListener {
            val s=requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).getText().toString().toIntOrNull() ?: 0
            shares = s + 100
              requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText("")
              requireView().findViewById<TextView>(R.id.error_po_amount).visibility=View.GONE
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText(shares.toString())
        }
        // Adds 1000 shares to the current count and clears the amount side.
        requireView().findViewById<Button>(R.id.btn_5000_po_shares).setOnClickListener {
              val s=requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).getText().toString().toIntOrNull() ?: 0
              shares = s + 1000
              requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText("")
              requireView().findViewById<TextView>(R.id.error_po_amount).visibility=View.GONE
              requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText(shares.toString())
        }
        // Adds 10000 shares to the current count and clears the amount side.
        requireView().findViewById<Button>(R.id.btn_10000_po_shares).setOnClickListener {
            val s=requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).getText().toString().toIntOrNull() ?: 0
            shares = s + 10000
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText("")
            requireView().findViewById<TextView>(R.id.error_po_amount).visibility=View.GONE
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText(shares.toString())
        }

        // A second broker chooser backed by the same array. po_broker opens this list, and picking
        // a row writes the broker name and hides the list again.
        val adapter = ArrayAdapter(requireContext(), R.layout.spinner_ipo, brokerList)
        requireView().findViewById<ListView>(R.id.listView).adapter = adapter
        requireView().findViewById<ListView>(R.id.listView).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                requireView().findViewById<TextView>(R.id.po_broker).text = brokerList[position]
                requireView().findViewById<ListView>(R.id.listView).visibility = View.GONE
            }
        // Keep the parent from stealing the gesture while the broker list is being touched
        requireView().findViewById<ListView>(R.id.listView).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_UP -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                // Returning false lets the ListView handle the same event itself, so scrolling and
                // item clicks still work.
                return false
            }
        })

        // Requires broker_list to hold at least one entry, because an empty array would throw
        // here.
        requireView().findViewById<TextView>(R.id.po_broker).text = brokerList[0]


        requireView().findViewById<TextView>(R.id.po_broker).setOnClickListener {
            requireView().findViewById<ListView>(R.id.listView).visibility = View.VISIBLE
        }

        // Checks run in a fixed order. First the broker must not be one of the two placeholder
        // texts. Then the issuer must be non-empty and not the select_issuer placeholder. Then at
        // least one of shares or amount must be filled. Only after that does the handler validate
        // the numbers and navigate.
        requireView().findViewById<Button>(R.id.btn_place_order).setOnClickListener {
            val selectedBroker = requireView().findViewById<TextView>(R.id.po_broker).text
            val selectedTigoIssuer = requireView().findViewById<TextView>(R.id.issuer_text_view).text
            if (selectedBroker.toString().equals("Select a broker") || selectedBroker.toString().equals("Chagua broker")) {
                Toast.makeText(getContext(), getString(R.string.broker_validation), Toast.LENGTH_LONG).show()
                return@setOnClickListener
            } else if (selectedTigoIssuer.length != 0 && selectedTigoIssuer.toString() != getString(R.string.select_issuer)) {
                // The broker is saved to services before the quantity checks, so it is stored even
                // when those checks later fail.
                fromServices { selectedbroker = selectedBroker.toString() }
                if (requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).getText().trim().length == 0 &&  requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).getText().trim().length == 0) {
                    Toast.makeText(getContext(), getString(R.string.po_validation), Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }
                else {

                    // Both the share quote and the amount quote are cleared before a new one is
                    // saved, so at most one of them survives a successful submit.
                    fromServices { selectDuplicate = true }
                    fromServices(ClearShareQuote); fromServices(ClearQuoteAmount)

                    if (requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).getText().trim().isNotEmpty()) {
                        // The cost is worked out in BigInteger, so a long digit string cannot
                        // overflow. For example, 100 shares at amount_2 = 15 gives 1500, which
                        // passes, while 200001 shares gives 3000015, which fails. Text that is not
                        // an integer throws NumberFormatException.
                        val totalAmount = requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).text.toString()
                            .trim().toBigInteger() * fromServices { amount_2 }.toBigInteger()
                        // Integer division truncates. With amount_2 = 15 this gives "200000",
                        // and with 23 it gives "130434". The result is only shown in the error
                        // text.
                        val sh = (3000000 / fromServices { amount_2 }).toString()
                        if (totalAmount > 3000000.toBigInteger()) {
                            requireView().findViewById<TextView>(R.id.error_po_shares)
                                .setText(getString(R.string.qoute_validation_max_shares, sh))
                            requireView().findViewById<TextView>(R.id.error_po_shares).visibility =
                                View.VISIBLE
                        } else {
                            // With the cost already at or under the cap, the count must also be
                            // above zero. A value of "0" shows the minimum-shares error instead of
                            // navigating.
                            if (requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).getText()
                                    .toString().trim().toBigInteger().signum() > 0
                            ) {
                                // Stores the amount per share and the share count in location2.
                                // SaveShareQuote then runs before the move to the confirmation
                                // screen.
                                fromServices {
                                    val location =
                                        "install/frontendDev/amount=$amount_2&shares=${requireView().findViewById<AutoCompleteTextView>(
                                            R.id.po_shares
                                        ).getText().toString().trim()}"
                                    location2 = location
                                }
                                fromServices(SaveShareQuote(this@TigoIPOPlaceOrderFragment)); inMainActivity(GoToConfirmOrder)
                            } else {
                                requireView().findViewById<TextView>(R.id.error_po_shares)
                                    .setText(getString(R.string.qoute_validation_min_shares))
                                requireView().findViewById<TextView>(R.id.error_po_shares).visibility =
                                    View.VISIBLE
                            }
                        }
                    } else if (requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).getText().trim().isNotEmpty()) {
                        // The amount must be between amount_2 and 3000000 inclusive. toBigInteger() is
                        // used here, so text that is not an integer throws instead of becoming 0.
                        if (requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).getText()
                                .toString().trim().toBigInteger() < fromServices { amount_2 }.toBigInteger()
                        ) {
                            requireView().findViewById<TextView>(R.id.error_po_amount).setText(
                                getString(
                                    R.string.qoute_validation_min_amount,
                                    fromServices { amount_2 }
                                )
                            )
                            requireView().findViewById<TextView>(R.id.error_po_amount).visibility =
                                View.VISIBLE
                        }
                        else if (requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).getText()
                                .toString().trim().toBigInteger() > 3000000.toBigInteger()) {
                            requireView().findViewById<TextView>(R.id.error_po_amount).setText(
                                getString(
                                    R.string.qoute_validation_max_amount))
                            requireView().findViewById<TextView>(R.id.error_po_amount).visibility =
                                View.VISIBLE }
                        else {
                            // On the amount path, location2 carries only the amount.
                            fromServices {
                                location2 = "install/frontendDev/amount=${requireView().findViewById<AutoCompleteTextView>(
                                    R.id.po_amount
                                ).getText().toString().trim()}"
                            }
                            // Saves the amount quote and then moves to confirmation, in the same
                            // order as the share path.
                            fromServices(SaveQuoteAmount(this@TigoIPOPlaceOrderFragment)); inMainActivity(GoToConfirmOrder)
                        }
                    }
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.issuer_validation), Toast.LENGTH_LONG).show()


            }


        }
        // location2 is reset each time the view is created. A value left from an earlier visit
        // therefore does not survive until the next successful submit writes a new one.
        fromServices { location2 = "" }
        // Each radio id sets maxShares_2. Ids not
        // listed here leave the previous value unchanged.
        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { radioGroup, id ->
            when (id) {
                R.id.b01 -> {
                    fromServices { maxShares_2= 15 }
                }
                R.id.b02 -> {
                    fromServices { maxShares_2= 23 }
                }
                R.id.b03 -> {
                    fromServices { maxShares_2= 50 }
                }
                R.id.b05 -> {
                    fromServices { maxShares_2= 120 }
                }
                R.id.b06 -> {
                    fromServices { maxShares_2= 24 }
                }
                R.id.b07 -> {
                    fromServices { maxShares_2= 25 }
                }
                R.id.b08 -> {
                    fromServices { maxShares_2= 61 }
                }
                R.id.b09 -> {
                    fromServices { maxShares_2= 70 }
                }
                R.id.b10 -> {
                    fromServices { maxShares_2= 33 }
                }
                R.id.b11 -> {
                    fromServices { maxShares_2= 19 }
                }
                R.id.b12 -> {
                    fromServices { maxShares_2= 60 }
                }
                R.id.b13 -> {
                    fromServices { maxShares_2= 138 }
                }
                R.id.b14 -> {
                    fromServices { maxShares_2= 53 }
                }


            }
        }

        // Focusing the amount field clears the share entry and its error. This keeps the two
        // inputs mutually exclusive, together with the quick-add buttons.
        requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText("")
                requireView().findViewById<TextView>(R.id.error_po_shares).visibility = View.GONE

            }
        }

        // Focusing the share field clears the amount entry and its error, mirroring the amount
        // field.
        requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText("")
                requireView().findViewById<TextView>(R.id.error_po_amount).visibility = View.GONE

            }
        }

        // Touching outside the inner scroll view gives scrolling back to the outer container
        requireView().findViewById<FrameLayout>(R.id.parent_scroll).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {

                // Lets the outer container intercept touches again. Returning false means this
                // listener does not use up the event.
                requireView().findViewById<ScrollView>(R.id.child_scroll).parent.requestDisallowInterceptTouchEvent(false)
                return false
            }
        })

        requireView().findViewById<ScrollView>(R.id.child_scroll).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Every touch on the inner scroll view asks its parent not to intercept, so the
                // inner list keeps the scroll gesture. The outer listener above releases this
                // again.
                v.parent.requestDisallowInterceptTouchEvent(true)


                return false
            }
        })

        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Touches on the radio group also claim the gesture for the inner scroll area.
                requireView().findViewById<ScrollView>(R.id.child_scroll).parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })

        val spinner = requireView().findViewById<Spinner>(R.id.issuer_spinner)
        val textView = requireView().findViewById<TextView>(R.id.issuer_text_view)
        // The issuer spinner is filled from the same broker_list array as the broker list. A pick
        // copies the chosen text into issuer_text_view, the default entry puts the issuer
        // placeholder there (which the place-order handler refuses); both clear any error on it.
        spinner.setupSpinner(
            textView,
            brokerList,
            onDefaultSelection = {
                requireView().findViewById<TextView>(R.id.issuer_text_view).apply {
                    setText(getString(R.string.select_issuer))
                    setError(null)
                }
            },
            onItemSelection = { parent, position ->
                requireView().findViewById<TextView>(R.id.issuer_text_view).apply {
                    setText(parent.getItemAtPosition(position).toString())
                    setError(null)
                }            }
        )
        // Starts the issuer spinner at its first entry once setupSpinner has attached its
        // callbacks.
        requireView().findViewById<Spinner>(R.id.issuer_spinner).setSelection(0)

        return super.onViewCreated(view, savedInstanceState)


    }


    /**
     * Sets up the toolbar on every resume, so it is restored when the user returns from another
     * screen.
     */
    override fun onResume(){
        super.onResume()
        inMainActivity(PlaceOrderToolbarSetup)
    }
    override fun onPause() {
        super.onPause()
        // The flag is raised on every pause and never cleared in this class.
        isDataUpdate=true
    }
    /**
     * Sends the user back to the IPO details screen through the main activity. The method always
     * returns true.
     */
    override fun onBackPressed(): Boolean {
        inMainActivity(PlaceOrderBackToIpoDetails)
        return true
    }

    /**
     * An adapter over a fixed array of broker names. The closed spinner inflates layoutResource,
     * while the dropdown builds its own plain TextView rows in code.
     */
    class SpinnerAdaoter(context :Context,private val layoutResource: Int, private val brokers: Array<String>): ArrayAdapter<String>(context, layoutResource, brokers) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createViewFromResource(position, convertView, parent)

        }

        /**
         * A recycled view is cast to TextView, which works because this method only ever creates
         * TextViews. Each row gets four leading spaces, a white background and a font loaded from
         * assets. On API 23 and above it also gets a fixed hex color, 16sp text and a 65-pixel
         * height; below that level the text is black.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {

            val view: TextView = (if (convertView == null) TextView(context) else convertView) as TextView
            view.text = "    "+brokers[position]
            view.setBackgroundColor(Color.WHITE)
            if (Build.VERSION.SDK_INT >= 23) {
                view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/cronos.ttf"));
                view.setTextColor(Color.parseColor("#003366"))
                view.setTextSize(16.0f)
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.height = 65
                view.layoutParams = layoutParams


            } else {
                view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/cronos.ttf"))
                view.setTextColor(Color.BLACK)
            }
            // Turning off single-line mode is posted to run after the current pass, so long broker
            // names can wrap onto more lines.
            view.post { view.isSingleLine = false }

            return view

        }
        /**
         * Reuses convertView when there is one, and otherwise inflates layoutResource against
         * parent without attaching it. The layout's root must be a TextView or the cast throws.
         */
        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: TextView
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView

            } else {
                view = convertView as TextView
            }
            view.text = brokers[position]
            return view

        }

    }

}
