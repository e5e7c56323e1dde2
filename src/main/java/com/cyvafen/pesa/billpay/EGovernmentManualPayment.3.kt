package com.cyvafen.pesa.billpay

import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.hide
import com.cyvafen.pesa.show

/**
 * Fragment for paying a government bill by hand. The category list and the input field change with
 * the selected payment service and, under PAYMENT_SERVICE_TZ, with the category's position in
 * arrayList.
 */
class EGovernmentManualPayment() : RxFragment<BillPayView, BillPayViewState>(), BillPayView {
    private val PAYMENT_SERVICE_ZANZIBAR: String

    private val PAYMENT_SERVICE_TZ: String

    private val CATEGORY_CONTROL_NUMBER: String

    /**
     * Only the names of these constants are used; they are stored as strings in categoryType.
     */
    enum class CATEGORYTYPE {
        TARURA, TRAFFIC_POLICE_CAR
    }

    // Stores category type
    private var categoryType: String = ""

    /**
     * Must be assigned before setupCategorySelection runs, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var arrayList: ArrayList<GovernmentPayFragment.SelectionCategory>

    // Stores selected payment service, compared with PAYMENT_SERVICE_TZ and PAYMENT_SERVICE_ZANZIBAR
    private var selectedPaymentServices: String? = null

    // Stores the title of the selected payment category
    private var selectedCategory: String? = null

    // Service type of the selected category
    private var assesType: String? = null

    // Binds the category list and reconfigures the input fields when a category is clicked
    private fun setupCategorySelection(defaultSelection: String = "") {
        // Runs on every rebind, including the one after each click, so categoryType is empty once
        // the list has been rebound.
        categoryType=""
        (view!!.findViewById<View>(R.id.rv_category_selection) as RecyclerView).setup(
            arrayList,
            R.layout.govt_pay_category_selection_view,
            { category ->
                this.findViewById<TextView>(R.id.selection_govt_pay_category_title).text= category.title
                // selectedCategory ends up as the title of the last ticked row that was bound, not
                // necessarily the first.
                if (category.isSelected) {
                    (this.findViewById<ImageView>(R.id.selection_govt_pay_category_tick)).show()
                    selectedCategory = category.title
                } else (this.findViewById<ImageView>(R.id.selection_govt_pay_category_tick)).hide()

                // Only the initial call can pass a default; the rebind after a click passes "", so
                // this branch never runs then. When it runs, every bound row is ticked and
                // selectedCategory takes the last bound title.
                if (defaultSelection.equals(CATEGORY_CONTROL_NUMBER, true) &&
                    selectedPaymentServices == PAYMENT_SERVICE_ZANZIBAR
                ) {
                    (this.findViewById<ImageView>(R.id.selection_govt_pay_category_tick)).show()
                    selectedCategory = category.title
                }

                (this.findViewById<RelativeLayout>(R.id.govt_pay_category_view_layout)).setOnClickListener {
                    categoryType=""
                    // Every row whose title equals the clicked one is marked selected, so
                    // duplicate titles would all be ticked.
                    arrayList.forEachIndexed { index, selectionCategory ->
                        arrayList[index].isSelected = selectionCategory.title == category.title
                    }

                    // TZ categories are told apart by position: entries 0 to 3 are compared by
                    // title, ignoring case, and anything else falls to the last branch. If the
                    // clicked title matches none of the earlier entries, the list must hold at
                    // least four, or the index lookup throws.
                    if (selectedPaymentServices == PAYMENT_SERVICE_TZ) {
                        // The type choice is hidden and both radio buttons cleared first, so
                        // categories without a sub-type start clean; entries 2 and 3 show it
                        // again.
                        requireView().findViewById<LinearLayout>(R.id.type_layout).hide()
                        (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                            false
                        (requireView().findViewById<RadioButton>(R.id.selection_car_number)).isChecked =
                            false
                        // Called with false for every category; only the car number and water bill
                        // number buttons pass true.
                        setControlNumberNotSelected(false)
                        when {
                            category.title.equals(arrayList[0].title, true) -> {
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                fromServices { billPayCategoryMinistryOfLands() }
                                requireView().findViewById<ImageView>(R.id.control_number_qr_scan)
                                    .show()
                                (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                    getString(R.string.control_number)
                                (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                    InputType.TYPE_CLASS_NUMBER
                                // A null service falls back to "", so assesType is never null
                                // after a click.
                                assesType = fromServices { ministryOfFinService2() } ?: ""
                            }
                            category.title.equals(arrayList[1].title, true) -> {
                                // This entry takes free text instead of digits and has no QR scan.
                                categoryType = CATEGORYTYPE.TARURA.name
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                requireView().findViewById<ImageView>(R.id.control_number_qr_scan)
                                    .hide()
                                (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                    getString(R.string.govt_pay_tarura_number_title)
                                (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                    InputType.TYPE_CLASS_TEXT
                                fromServices { billPayCategoryArdhi() }
                                assesType = fromServices { ardhiService() } ?: ""
                            }
                            // Traffic offers two input modes. Control number is checked by
                            // default, and both modes use the same service.
                            category.title.equals(arrayList[2].title, true) -> {
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                // Re-shown because it was hidden at the top of the TZ branch.
                                requireView().findViewById<LinearLayout>(R.id.type_layout).show()
                                requireView().findViewById<ImageView>(R.id.control_number_qr_scan)
                                    .hide()
                                (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                    getString(R.string.control_number)
                                (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                    InputType.TYPE_CLASS_NUMBER
                                fromServices { billPayCategoryTraffic() }
                                assesType = fromServices { traService() } ?: ""
                                (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                                    true
                                (requireView().findViewById<RadioButton>(R.id.selection_control_number)).text =
                                    getString(R.string.control_number)
                                (requireView().findViewById<RadioButton>(R.id.selection_car_number)).text =
                                    getString(R.string.govt_pay_car_number_title)

                                (requireView().findViewById<RadioButton>(R.id.selection_control_number)).setOnClickListener {
                                    // Cleared so that only the car number mode carries
                                    // TRAFFIC_POLICE_CAR.
                                    categoryType=""
                                    setControlNumberNotSelected(false)
                                    (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                                        true
                                    (requireView().findViewById<RadioButton>(R.id.selection_car_number)).isChecked =
                                        false
                                    (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                        getString(R.string.control_number)
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                        InputType.TYPE_CLASS_NUMBER
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                        ""
                                    )
                                    // Same service as the car number mode; only categoryType,
                                    // caption and input type differ.
                                    assesType = fromServices { traService() } ?: ""
                                }
                                (requireView().findViewById<RadioButton>(R.id.selection_car_number)).setOnClickListener {
                                    // Marks car number entries, which take text rather than
                                    // digits.
                                    categoryType= CATEGORYTYPE.TRAFFIC_POLICE_CAR.name
                                    setControlNumberNotSelected(true)
                                    (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                                        false
                                    (requireView().findViewById<RadioButton>(R.id.selection_car_number)).isChecked =
                                        true
                                    (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                        getString(R.string.govt_pay_traffic_number_title)
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                        InputType.TYPE_CLASS_TEXT
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                        ""
                                    )
                                    assesType = fromServices { traService() } ?: ""
                                }
                            }
                            // Water also has two modes, but neither sets categoryType. It stays as
                            // the click reset it at the top of the handler.
                            category.title.equals(arrayList[3].title, true) -> {
                                requireView().findViewById<LinearLayout>(R.id.type_layout).show()
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                fromServices { billPayCategoryWater() }
                                requireView().findViewById<ImageView>(R.id.control_number_qr_scan)
                                    .hide()
                                (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                    getString(R.string.control_number)
                                (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                    InputType.TYPE_CLASS_NUMBER
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                // Both water modes use this same service.
                                assesType = fromServices { waterService() } ?: ""
                                (requireView().findViewById<RadioButton>(R.id.selection_control_number)).text =
                                    getString(R.string.control_number)
                                (requireView().findViewById<RadioButton>(R.id.selection_car_number)).text =
                                    getString(R.string.govt_pay_water_number_title)
                                (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                                    true
                                (requireView().findViewById<RadioButton>(R.id.selection_control_number)).setOnClickListener {
                                    setControlNumberNotSelected(false)
                                    (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                                        true
                                    (requireView().findViewById<RadioButton>(R.id.selection_car_number)).isChecked =
                                        false
                                    (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                        getString(R.string.control_number)
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                        InputType.TYPE_CLASS_NUMBER
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                        ""
                                    )
                                    assesType = fromServices { waterService() } ?: ""
                                }
                                (requireView().findViewById<RadioButton>(R.id.selection_car_number)).setOnClickListener {
                                    setControlNumberNotSelected(true)
                                    (requireView().findViewById<RadioButton>(R.id.selection_control_number)).isChecked =
                                        false
                                    (requireView().findViewById<RadioButton>(R.id.selection_car_number)).isChecked =
                                        true
                                    (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                        getString(R.string.govt_pay_water_bill_number_title)
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                        InputType.TYPE_CLASS_TEXT
                                    (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                        ""
                                    )
                                    assesType = fromServices { waterService() } ?: ""
                                }
                            }
                            else -> {
                                // Fifth and later TZ entries take a numeric control number with QR
                                // scan.
                                setControlNumberNotSelected(false)
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                fromServices { billPayCategoryWsLicense() }
                                requireView().findViewById<ImageView>(R.id.control_number_qr_scan)
                                    .show()
                                (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                                    getString(R.string.control_number)
                                (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                                    InputType.TYPE_CLASS_NUMBER
                                (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                                    ""
                                )
                                assesType = fromServices { wsLicenseService() } ?: ""
                            }
                        }
                    } else {
                        // Any service other than TZ, including Zanzibar or none selected, shows
                        // one numeric control number field with QR scan.
                        setControlNumberNotSelected(false)
                        (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                            ""
                        )
                        fromServices { billPayCategoryEgov() }
                        requireView().findViewById<ImageView>(R.id.control_number_qr_scan).show()
                        (requireView().findViewById<TextView>(R.id.control_number_caption)).text =
                            getString(R.string.control_number)
                        (requireView().findViewById<EditText>(R.id.control_number_value)).inputType =
                            InputType.TYPE_CLASS_NUMBER
                        (requireView().findViewById<EditText>(R.id.control_number_value)).setText(
                            ""
                        )
                        assesType = fromServices { govtEGovService() } ?: ""
                    }
                    // Rebinds the list so the ticks follow the new isSelected flags; this also
                    // clears categoryType again at the start of setupCategorySelection.
                    setupCategorySelection()
                }
            },
            { }
        )
    }
}
