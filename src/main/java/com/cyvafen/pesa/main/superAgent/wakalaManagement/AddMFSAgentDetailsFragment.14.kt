package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkAgeLimit
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashSet
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

@Suppress("IMPLICIT_NOTHING_TYPE_ARGUMENT_IN_RETURN_POSITION", "DEPRECATION")
class AddMFSAgentDetailsFragment : MoneyTransferFragment(), MFSAgentView, View.OnClickListener {

    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer
    private var retry = 0
    private var districtList = ArrayList<String>()
    private var wardList = ArrayList<String>()
    private var addressList = ArrayList<EntityAddressDetails>()
    private var entityContactList = ArrayList<EntityContactDetails>()

    /**
     * Rebuilds the ward spinner from wardTempList for the district currently shown. Any exception,
     * including a missing view or malformed JSON, triggers a reload of the spinner data while
     * retry is below 2; after that an error dialog is shown instead.
     */
    private fun setWard() {
        try {
            wardList.clear()
            val filter = fromServices(this) { it.wardTempList } as JSONArray?

            if (filter != null) {
                for (iPP in 0 until filter.length()) {

                    val sleUO = filter[iPP] as JSONObject
                    // Matches the district text case-insensitively, so the placeholder text
                    // matches no rows and leaves the list empty.
                    if (sleUO.getString("DISTRICT").equals(requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString(),true)){
                        wardList.add(sleUO.getString("WARD"))
                    }
                }
            }
            // Removes duplicate wards, because the source rows may repeat a ward (one per postal
            // code, for instance).
            val wardList3: java.util.ArrayList<String> =
                java.util.ArrayList<String>(HashSet(wardList))
            wardList?.clear()
            wardList?.addAll(wardList3)
            wardList?.sortWith(java.lang.String.CASE_INSENSITIVE_ORDER)
            // The placeholder is inserted after sorting so it always stays at position 0.
            wardList?.add(0, "Select Ward")
            val statusAdapter =
                SpinnerAdapter(this!!.requireContext(), R.layout.spinner_ipo, wardList!!)
            statusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.merchantWardListSpinner)
                .setAdapter(statusAdapter)

            // Reflective access to the spinner's popup; the field is only made accessible.
            try {
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            } catch (ncfe: NoClassDefFoundError) {
            } catch (cce: ClassCastException) {
            } catch (nfe: NoSuchFieldException) {
            } catch (iae: IllegalAccessException) {
            }
            // Give the spinner the same width as its value field.
            val lp = requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).layoutParams
            requireView().findViewById<Spinner>(R.id.merchantWardListSpinner).layoutParams.width =
                lp.width
            requireView().findViewById<Spinner>(R.id.merchantWardListSpinner)
                .setOnItemSelectedListener(
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View,
                            position: Int,
                            id: Long
                        ) {
                            if (fromPostalCodeUpdate) {
                                val selectedItemPosition =
                                    districtList.indexOf(requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString())
                                requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text =
                                    parent.getItemAtPosition(selectedItemPosition).toString()
                            } else {
                                requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text =
                                    parent.getItemAtPosition(position).toString()
                            }
                            // A ward selection caused by a postal-code lookup must not write a
                            // postal code back, or the two fields would keep overwriting each
                            // other.
                            if (!fromPostalCodeUpdate) {
                                requireView().findViewById<EditText>(R.id.merchantPostalCode).setText(
                                    getPostalCode(
                                        parent.getItemAtPosition(position).toString(),
                                        requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text.toString()
                                    )
                                )
                            }

                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {
                        }
                    }
                )
        } catch (e: Exception) {
            if (retry < 2) {
                doAsync { getAllSpinnerData() }
                    .execute()
            } else {
                showErrorDialog("There is no data available. Please try after sometimes")

            }
        }
    }

    /**
     * Returns the postal code of the last row matching both ward and district, ignoring case.
     * Returns an empty string if nothing matches or the list is missing.
     */
    private fun getPostalCode(ward: String, district: String): String {
        var postalCode: String = ""
        val filter = fromServices(this) { it.postalCodeTempList } as JSONArray?

        if (filter != null) {
            for (iPP in 0 until filter.length()) {
                val sleUO: JSONObject = filter[iPP] as JSONObject
                if (sleUO.getString("WARD").equals(ward, true) && sleUO.getString("DISTRICT")
                        .equals(district, true)
                ) {
                    postalCode = sleUO.getString("POSTALCODE")
                }
            }
        }
        return postalCode
    }

    /**
     * Fills region, district and ward from the first row whose POSTALCODE matches. Each
     * non-matching row checked before it resets the three fields to their placeholders, so a code
     * with no match leaves the placeholders shown. A missing or empty list leaves the fields
     * unchanged.
     */
    fun getPostalDetails(s: CharSequence) {
        Log.d("TAG", "TAG" + s)
        val postalCode: String = s.toString()

        val filter = fromServices(this) { it.postalDetailsTempList } as JSONArray?

        if (filter != null) {
            for (iPP in 0 until filter.length()) {
                val sleUO: JSONObject = filter[iPP] as JSONObject
                if (sleUO.getString("POSTALCODE")
                        .equals(postalCode, true)
                ) {
                    requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text =
                        sleUO.getString("REGION")
                    requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text =
                        sleUO.getString("DISTRICT")
                    requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text =
                        sleUO.getString("WARD")
                    // Stops at the first match so later rows cannot reset the fields to
                    // placeholders.
                    break
                } else {
                    requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text =
                        "Select Region"
                    requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text =
                        "Select District"
                    requireView().findViewById<TextView>(R.id.merchantWardListSpinnerValue).text =
                        "Select Ward"
                }
            }
        }
    }

    /**
     * Adds a removable row showing the entered text and records it in itemValues. The input is
     * cleared only when TVtextValue is true.
     */
    private fun addNewView(
        ETtextValue: EditText,
        TVtextValue: Boolean,
        itemValues: java.util.ArrayList<CharSequence>?,
        layout: LinearLayout
    ) {
        val edtTxt_value: String
        val context = context
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        //Hide the Keyboard.
        inputMethodManager.hideSoftInputFromWindow(ETtextValue.windowToken, 0)


        val inflater =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val addView: View?
        addView = inflater.inflate(R.layout.dynamic_row, null)
        val textViewValue = addView.findViewById<View>(R.id.textViewRow) as TextView
        // The text is captured once, so the remove and click handlers keep matching on the value
        // added, not on later edits.
        edtTxt_value = ETtextValue.text.toString()
        textViewValue.text = edtTxt_value

        val buttonRemoveRow = addView.findViewById<View>(R.id.removeRow) as ImageView
        buttonRemoveRow.setOnClickListener {
            (addView.parent as LinearLayout).removeView(addView)
            itemValues!!.remove(edtTxt_value)
            for (address in addressList) {
                val addressIndex = addressList.indexOf(address)
                // The region, district, ward and postal-code terms compare an entry with itself,
                // so only streetNoPlotNo decides the match. If two addresses share that value, the
                // first one wins.
                if ((addressList[addressIndex].streetNoPlotNo == edtTxt_value && addressList[addressIndex].region == address.region
                        && addressList[addressIndex].district == address.district
                        && addressList[addressIndex].ward == address.ward
                        && addressList[addressIndex].tzaPostalCode == address.tzaPostalCode)
                ) {
                    addressList.remove(address)
                    // Leaving the loop right after remove keeps the iterator from hitting a
                    // ConcurrentModificationException.
                    break
                }
            }
        }
        layout.addView(addView)
        itemValues!!.add(edtTxt_value)
        if (TVtextValue) ETtextValue.text.clear()
        textViewValue.setOnClickListener() {
            for (address in addressList) {
                val addressIndex = addressList.indexOf(address)
                if ((addressList[addressIndex].streetNoPlotNo == edtTxt_value) && (addressList[addressIndex].region == address.region)
                    && (addressList[addressIndex].district == address.district)
                    && (addressList[addressIndex].ward == address.ward)
                    && (addressList[addressIndex].tzaPostalCode == address.tzaPostalCode)
                ) {
                    ShowContactDetails(null, false, addressList[addressIndex], true)
                    break
                }
            }
        }
    }

    /**
     * Adds a removable contact row keyed by the trimmed MSISDN. The same trimmed value is stored
     * in itemValues and compared with entityContactMobileNo, so both must use the same form.
     */
    private fun addContactView(
        EditText: EditText,
        ETtextValue: EditText,
        itemValues: java.util.ArrayList<CharSequence>?,
        layout: LinearLayout
    ) {
        val context = context
        val inputMethodManager =
            context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        //Hide the Keyboard.
        inputMethodManager.hideSoftInputFromWindow(EditText.windowToken, 0)


        val inflater =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val addView: View?
        addView = inflater.inflate(R.layout.dynamic_row, null)
        val textViewValue = addView.findViewById<View>(R.id.textViewRow) as TextView
        val edtTxt_value: String = getTrimmedMSISDN(EditText.text.toString())
        textViewValue.text = edtTxt_value

        val buttonRemoveRow = addView.findViewById<View>(R.id.removeRow) as ImageView

        buttonRemoveRow.setOnClickListener {
            (addView.parent as LinearLayout).removeView(addView)
            itemValues!!.remove(edtTxt_value)
            for (contact in entityContactList) {
                val contactIndex = entityContactList.indexOf(contact)
                if ((entityContactList[contactIndex].entityContactMobileNo == edtTxt_value)) {
                    // Once the last contact is removed, the notification number falls back to the
                    // verifying officer's number and is locked. While contacts remain, the user
                    // can edit it.
                    entityContactList.remove(contact)
                    if (entityContactList.size < 1) {
                        requireView().findViewById<EditText>(R.id.contactNotificationNumber)
                            .setText(entityVerifyingOfficer.officerMobileNumber)
                        requireView().findViewById<EditText>(R.id.contactNotificationNumber)
                            .isEnabled = false
                    } else {
                        requireView().findViewById<EditText>(R.id.contactNotificationNumber)
                            .isEnabled = true
                    }
                    // Stops iterating immediately after the removal to avoid a
                    // ConcurrentModificationException.
                    break
                }
            }
        }
        layout.addView(addView)
        itemValues!!.add(edtTxt_value)
        EditText.text.clear()
        ETtextValue.text.clear()


        textViewValue.setOnClickListener() {
            for (contact in entityContactList) {
                val contactIndex = entityContactList.indexOf(contact)
                if ((entityContactList[contactIndex].entityContactMobileNo == edtTxt_value)) {
                    ShowContactDetails(
                        entityContactList[contactIndex], true, null, false
                    )
                    break
                }
            }
        }
        // This check reads entityContactList, not itemValues, so the new contact must already be
        // in that list for the field to unlock.
        if (entityContactList.size < 1) {
            requireView().findViewById<EditText>(R.id.contactNotificationNumber)
                .setText(entityVerifyingOfficer.officerMobileNumber)
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = false
        } else {
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = true
        }
    }

    /**
     * Both dates go through the same dd/MM/yyyy format, which drops the time of day, so the
     * comparison is by calendar day. A parse failure is logged and returns false.
     */
    private fun validateDateField(
        srcDate: String,
        isFutureDatesRequired: Boolean = false,
        minimumAgeLimit: Int = -1
    ):
            Boolean {
        var result = false
        try {
            val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)

            val selected_date: Date = sdf.parse(srcDate)!!
            val sysDate: Date = sdf.parse(sdf.format(Calendar.getInstance().time))!!
            if (!isFutureDatesRequired) {
                // With isFutureDatesRequired false, a date after today passes. If minimumAgeLimit
                // is set, the age check result replaces this outcome entirely.
                result = selected_date.after(sysDate)
                if (minimumAgeLimit != -1) {
                    result = checkAgeLimit(selected_date, minimumAgeLimit)
                }

            } else {
                // With isFutureDatesRequired true, today or any earlier day passes.
                result = (selected_date == sysDate || selected_date.before(sysDate))
            }
        } catch (e: java.lang.Exception) {
            Log.e("TAG", e.message.toString())
        }
        return result
    }

    private fun datePickerDialog(isFutureDatesRequired: Boolean = false, view: EditText) {
        val calendar: Calendar = Calendar.getInstance()
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)

        val datePicker = DatePickerDialog(
            requireContext(), R.style.SpinnerDatePickerDialog,
            { picker, year, monthOfYear, dayOfMonth ->

                var yearVal = year.toString()
                var currentDateVal = dayOfMonth.toString()
                // DatePicker months are zero-based. Day and month are zero-padded to match the
                // dd/MM/yyyy format parsed in validateDateField, so 5 March 2024 becomes
                // "05/03/2024".
                var currentMonthVal = (monthOfYear + 1).toString()

                if (currentDateVal.length == 1) {
                    currentDateVal = "0${currentDateVal}"
                }
                if (currentMonthVal.length == 1) {
                    currentMonthVal = "0${currentMonthVal}"
                }

                view.setText("${currentDateVal}/${currentMonthVal}/${yearVal}")

            }, year, month, day
        )

        datePicker.setTitle(getString(R.string.select_date))

        val window = datePicker.window
        window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))

        // The dialog cannot be dismissed by tapping outside or pressing back, so only its own
        // buttons close it.
        datePicker.setCanceledOnTouchOutside(false)
        datePicker.setCancelable(false)
        if (!isFutureDatesRequired) {
            // Without future dates, the picker stops at the current day.
            datePicker.datePicker.maxDate = System.currentTimeMillis()
        } else {
            // Future mode starts one day ahead (86,400,000 ms), so today cannot be picked.
            // Selection ends at 31 December 2037.
            datePicker.datePicker.minDate = System.currentTimeMillis() + 24 * 60 * 60 * 1000
            val cal = GregorianCalendar(2037, Calendar.DECEMBER, 31)
            val maxDate = cal.time
            datePicker.datePicker.maxDate = maxDate.time
        }

        datePicker.show()
    }
}
