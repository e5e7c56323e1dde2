package com.cyvafen.pesa.billpay

import android.content.Intent
import android.util.Log
import android.widget.EditText
import android.widget.RelativeLayout
import com.google.zxing.integration.android.IntentIntegrator
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.codes.CaptureActivityPortrait
import com.cyvafen.pesa.domain.billpay.BillPayInteractor
import com.cyvafen.pesa.domain.billpay.BillPayView
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.isNumeric
import com.cyvafen.pesa.showAPIResponseDialog
import kotlin.text.Regex
import org.json.JSONObject

class EGovernmentManualPayment : RxFragment<BillPayView, BillPayViewState>(), BillPayView {

    private var assesType: String? = null

    private lateinit var selectedPaymentServices: String
    private lateinit var selectedCategory: String

    private lateinit var arrayList: ArrayList<GovernmentPayFragment.SelectionCategory>
    private lateinit var PAYMENT_SERVICE_TZ: String

    private lateinit var controlNumber: String
    private lateinit var categoryType: String
    private lateinit var logTag: String

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A request for manual code entry is only logged here; the request-code check below still
        // decides how the result is handled.
        if (resultCode == CaptureActivityPortrait.ASK_FOR_CODE_RESULT) {
            Log.d(logTag, "Finished an attempt of scanning a QR code, user requested manual code enty")
        }

        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            Log.d(logTag, "Finished an attempt of scanning a QR code...")
            handleQrCodeScanResult(requestCode, resultCode, data)

        } else {
            Log.d(logTag, "Detected an unrecognized activity result, not handled by this Fragment. " +
                            "Request code: $requestCode, result code: $resultCode.")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    private fun handleQrCodeScanResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This callback runs before parsing, so it fires for cancelled, unparseable and successful
        // scans alike.
        inMainActivity {
            qrScanMainActivityCallback()
        }

        // Returns null when the request code is not the scanner's; a null contents means the user
        // left the scanner without a code.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)

        if (result == null) {
            Log.d(logTag, "No result detected - possibly request or result codes got messed up?")
        } else if (result.contents == null) {
            Log.d(logTag, "No result detected - apparently user cancelled scanning the QR code.")
        } else {
            Log.d(logTag, "QR code has been scanned successfully and will be processed further: ${result.contents}")
            try {

                // Typographic double quotes are turned into plain ones before parsing the JSON
                val stringQr = result.contents.toString()
                        .replace(Regex("\u201d"), "\"")
                        .replace(Regex("\u201c"), "\"")


                val jsonObject = JSONObject(stringQr)

                val billerName: String

                // billRsv01 holds "billerName|reservedField", e.g. "ABC|X1" gives billerName "ABC"
                // and reservedField "X1". Text after a second '|' is dropped, and "ABC|" gives an
                // empty reservedField.
                val billReservedArr = jsonObject.get("billRsv01").toString()


                var reservedField: String?

                if (billReservedArr.contains("|")) {
                    val listReservedField = billReservedArr.split("|")
                    billerName = listReservedField[0]
                    reservedField = listReservedField[1]
                } else {
                    billerName = billReservedArr
                    reservedField = null
                }

                // get() throws when a key is absent, so every one of these keys must be in the QR
                // payload or the whole scan fails.
                val amount = jsonObject.get("amount").toString()
                val shortCode = jsonObject.get("shortCode").toString()
                val billExprDt = jsonObject.get("billExprDt").toString()
                val billReference = jsonObject.get("billReference").toString()
                val opType = jsonObject.get("opType").toString()
                val billCcy = jsonObject.get("billCcy").toString()
                val billPayOpt = jsonObject.get("billPayOpt").toString()


                fromServices {
                    qrScanServicesCallback(
                        billerName,
                        amount,
                        shortCode,
                        billExprDt,
                        billReference,
                        opType,
                        billCcy,
                        billPayOpt,
                        reservedField
                    )
                }

                // The scanned bill reference becomes the control number shown to the user.
                view!!.findViewById<EditText>(R.id.control_number_value)?.setText(billReference)


            } catch (e: Exception) {

                inMainActivity {
                    qrScanFailureCallback()
                }

            }
        }
    }

    /**
     * Relies on arrayList holding the categories in a fixed order. The Tanzania service needs at
     * least as many entries as the comparisons reached, up to index 3. Outside that service, or
     * with no category selected, the stored assesType is used. A null from any branch also falls
     * back to assesType.
     */
    private fun getEnquiryBillAssesType(): String? {

        return  if (selectedCategory.isNotEmpty()) {
            if (selectedPaymentServices != PAYMENT_SERVICE_TZ) {
                assesType
            } else {

                if (selectedCategory == arrayList[0].title) {
                    assesType
                } else if (selectedCategory == arrayList[1].title) {
                    assesType
                } else if (selectedCategory == arrayList[2].title) {
                    if (isNumeric(controlNumber)) {
                        fromServices {
                            assesTypeForNumericControl()
                        }
                    } else {
                        fromServices {
                            assesTypeForTextControl()
                        }
                    }

                } else if (selectedCategory == arrayList[3].title) {
                    // Non-numeric control numbers use ASSESS-C
                    if (isNumeric(controlNumber)) {
                        fromServices {
                            assesTypeForNumericCategory()
                        }
                    } else {
                        "ASSESS-C"
                    }
                } else {
                    assesType
                }
            }
        } else {
            assesType
        } ?: assesType
    }

    private fun apiEnquiryTanzaniaGovtBill() {

        // Computed once before the call, so the request uses the type derived from the current
        // category and control number.
        val enquiryBillAssesType = getEnquiryBillAssesType()

        fromServices {
            tanzaniaEnquiryStartCallback()
        }

        fromServices {
            tanzaniaEnquiryEndCallback()
        }

        doAPICall(
            loadingView = view!!.findViewById<RelativeLayout>(R.id.loading_e_government_pay),
            activity = requireActivity(),
            finishOnError = false,
            observable = fromServices {
                val pinLength = resources.getInteger(R.integer.pinLength)
                val billPayFavoriteRepository = BillPayFavoriteRepository(this.database)
                val billPayInteractor = BillPayInteractor(this.api, this.preferences, pinLength, billPayFavoriteRepository, getCachedParameters)
                billPayInteractor.enquiryGovernmentBill(enquiryBillAssesType, controlNumber, categoryType)
            },
            onSuccess = {
                if (it.status != null && it.bills != null) {
                    // Several bills open a selection list. Otherwise the first bill is shown, so a
                    // non-null list is expected to hold at least one entry.
                    if (it.bills!!.size > 1) {
                        setupMultipleBillPayments(it.bills!!)
                    } else {
                        showGovtBillDialog(it.bills!![0])
                    }
                }
            },
            onError = {
                context?.showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE)
            },
            onReauthenticated = {
                apiEnquiryTanzaniaGovtBill()
            })
    }

    private fun apiEnquiryZanzibarGovtBill() {

        fromServices {
            zanzibarEnquiryStartCallback()
        }

        fromServices {
            zanzibarEnquiryEndCallback()
        }

        doAPICall(
            loadingView = view!!.findViewById<RelativeLayout>(R.id.loading_e_government_pay),
            activity = requireActivity(),
            finishOnError = false,
            observable = fromServices {
                val pinLength = resources.getInteger(R.integer.pinLength)
                val billPayFavoriteRepository = BillPayFavoriteRepository(this.database)
                val billPayInteractor = BillPayInteractor(this.api, this.preferences, pinLength, billPayFavoriteRepository, getCachedParameters)
                billPayInteractor.enquiryGovernmentZanzibarBill(controlNumber)
            },
            onSuccess = {
                if (it.status != null && it.bills != null) {
                    // Unlike the Tanzania enquiry, the whole bill list is handed to the dialog.
                    showGovtBillDialog(it.bills!!)
                }
            },
            onError = {
                requireContext().showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE)
            },
            onReauthenticated = {
                apiEnquiryZanzibarGovtBill()
            })
    }

    /**
     * Unrecognised payment options fall back to the full-amount description.
     */
    fun getDescriptionText(text: String): String {
        return when (text) {
            "FULL_AMOUNT" -> getString(R.string.govt_pay_desc_full_amount)
            "PARTIAL_LESS_AMOUNT" -> getString(R.string.govt_pay_desc_partial_less_amount)
            "PARTIAL_EXACT_AMOUNT" -> getString(R.string.govt_pay_desc_partial_exact_amount)
            "PARTIAL_MORE_AMOUNT" -> getString(R.string.govt_pay_desc_partial_more_amount)
            else -> getString(R.string.govt_pay_desc_full_amount)
        }
    }

}
