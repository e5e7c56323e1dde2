package com.cyvafen.pesa.onboarding

import android.content.Context
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.retrieveSIMDetails
import io.reactivex.android.schedulers.AndroidSchedulers

class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView,
	GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {

	private var mAlertDialogDisplayed = false
	private var isAPICalling = false
	private var MessageTitle: String? = null
	private var MessageDesc: String? = null

	private var mLocationManager: LocationManager? = null
	private var locationCallBack: LocationCallback? = null
	private var isLocationFetched = false

	//PIN Entry
	private var mPinHiddenEditText: EditText? = null
	private var mPinFirstDigitEditText: EditText? = null
	private var mPinSecondDigitEditText: EditText? = null
	private var mPinThirdDigitEditText: EditText? = null
	private var mPinForthDigitEditText: EditText? = null
	private var mPinFifthDigitEditText: EditText? = null
    private lateinit var mGoogleApiClient: GoogleApiClient
	var Latitude: String? = null
	var Longitude: String? = null

	protected fun initLocation() {
		mGoogleApiClient = GoogleApiClient.Builder(this)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(LocationServices.API)
			.build()

		mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
		// A single result is enough: the coordinates are stored as strings in the services, marked
		// as fetched, and updates are then removed. A null result throws.
		locationCallBack = object : LocationCallback() {
			override fun onLocationResult(p0: LocationResult?) {
				super.onLocationResult(p0)
				val location = p0!!.lastLocation
				Latitude = location.latitude.toString()
				Longitude = location.longitude.toString()

				fromServices(this@OnboardingActivity) { it.latitude = Latitude }
				fromServices(this@OnboardingActivity) { it.longitude = Longitude }
				Log.d("TAG", "TAG retrieve fusedLocation Latitude> $Latitude")
				Log.d("TAG", "TAG retrieve fusedLocation Longitude> $Longitude")

				isLocationFetched = true

				removeLocationUpdates()
			}
		}

		// The connection is asynchronous. Its outcome arrives through this activity's
		// ConnectionCallbacks and OnConnectionFailedListener.
		mGoogleApiClient.apply {
			connect()
		}
	}

	/**
	 * Only key-down events are handled, so one press of delete removes one digit and not a second
	 * one on key-up.
	 */
	override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
		if (event!!.action == KeyEvent.ACTION_DOWN) {
			when (view!!.id) {
				tz.tigo.mfsapp.R.id.pin_hidden_edittext -> {
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						// The hidden field holds the whole PIN, and its length is the number of
						// the last filled box. For example, with "123" the third box is cleared
						// and the hidden field becomes "12".
						if (mPinHiddenEditText!!.text.length == 5) {
							mPinFifthDigitEditText!!.setText("")
						} else if (mPinHiddenEditText!!.text.length == 4) {
							mPinForthDigitEditText!!.setText("")
						} else if (mPinHiddenEditText!!.text.length == 3) {
							mPinThirdDigitEditText!!.setText("")
						} else if (mPinHiddenEditText!!.text.length == 2) {
							mPinSecondDigitEditText!!.setText("")
						} else if (mPinHiddenEditText!!.text.length == 1) {
							mPinFirstDigitEditText!!.setText("")
						}

						if (mPinHiddenEditText!!.length() > 0)
							mPinHiddenEditText!!.setText(
								mPinHiddenEditText!!.getText().subSequence(
									0,
									mPinHiddenEditText!!.length() - 1
								)
							)

						// Returning true consumes the delete key, so the hidden field's own delete
						// handling does not remove a second character.
						return true
					}
				}
			}
		}
		return false
	}

    override fun afterTextChanged(p0: Editable?) {
		TODO("not implemented")
	}

	override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
		TODO("not implemented")
	}

	/**
	 * Clears every underline first, then fills box n with the n-th character, empties the boxes
	 * after it and underlines box n+1. For example, "12" shows '2' in box two and underlines box
	 * three.
	 */
	override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
		setDefaultPinBackground(mPinFirstDigitEditText!!)
		setDefaultPinBackground(mPinSecondDigitEditText!!)
		setDefaultPinBackground(mPinThirdDigitEditText!!)
		setDefaultPinBackground(mPinForthDigitEditText!!)
		setDefaultPinBackground(mPinFifthDigitEditText!!)

		if (p0!!.length == 0) {
			setFocusedPinBackground(mPinFirstDigitEditText!!)
			mPinFirstDigitEditText!!.setText("")
		} else if (p0.length == 1) {
			setFocusedPinBackground(mPinSecondDigitEditText!!)
			mPinFirstDigitEditText!!.setText(p0[0].toString() + "")
			mPinSecondDigitEditText!!.setText("")
			mPinThirdDigitEditText!!.setText("")
			mPinForthDigitEditText!!.setText("")
			mPinFifthDigitEditText!!.setText("")
		} else if (p0.length == 2) {
			setFocusedPinBackground(mPinThirdDigitEditText!!)
			mPinSecondDigitEditText!!.setText(p0[1].toString() + "")
			mPinThirdDigitEditText!!.setText("")
			mPinForthDigitEditText!!.setText("")
			mPinFifthDigitEditText!!.setText("")
		} else if (p0.length == 3) {
			setFocusedPinBackground(mPinForthDigitEditText!!)
			mPinThirdDigitEditText!!.setText(p0[2].toString() + "")
			mPinForthDigitEditText!!.setText("")
			mPinFifthDigitEditText!!.setText("")
		} else if (p0.length == 4) {
			setFocusedPinBackground(mPinFifthDigitEditText!!)
			mPinForthDigitEditText!!.setText(p0[3].toString() + "")
			mPinFifthDigitEditText!!.setText("")
		} else if (p0.length == 5) {
			setDefaultPinBackground(mPinFifthDigitEditText!!)
			mPinFifthDigitEditText!!.setText(p0[4].toString() + "")
			hideSoftKeyboard(mPinFifthDigitEditText)
		}
	}

    private fun setDefaultPinBackground(editText: EditText) {
		setViewBackground(editText, resources.getDrawable(R.drawable.underline_normal))
	}

    /**
     * Whichever visible box gains focus hands it to the hidden field, so typing always goes into
     * the hidden field. Losing focus does nothing.
     */
    override fun onFocusChange(p0: View?, p1: Boolean) {
		when (p0!!.id) {
			tz.tigo.mfsapp.R.id.editTextone -> {
				if (p1) {
					setFocus(mPinHiddenEditText)
					showSoftKeyboard(mPinHiddenEditText)
				}
			}
			tz.tigo.mfsapp.R.id.editTexttwo -> {
				if (p1) {
					setFocus(mPinHiddenEditText)
					showSoftKeyboard(mPinHiddenEditText)
				}
			}
			tz.tigo.mfsapp.R.id.editTextthree -> {
				if (p1) {
					setFocus(mPinHiddenEditText)
					showSoftKeyboard(mPinHiddenEditText)
				}
			}
			tz.tigo.mfsapp.R.id.editTextfour -> {
				if (p1) {
					setFocus(mPinHiddenEditText)
					showSoftKeyboard(mPinHiddenEditText)
				}
			}
			tz.tigo.mfsapp.R.id.editTextFive -> {
				if (p1) {
					setFocus(mPinHiddenEditText)
					showSoftKeyboard(mPinHiddenEditText)
				}
			}
		}
	}

    private fun setFocusedPinBackground(editText: EditText) {
		setViewBackground(editText, resources.getDrawable(R.drawable.underline))
	}

	fun hideSoftKeyboard(editText: EditText?) {
		if (editText == null)
			return
		val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.hideSoftInputFromWindow(editText.windowToken, 0)
	}

	fun showSoftKeyboard(editText: EditText?) {
		if (editText == null)
			return
		val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
	}

	fun setFocus(editText: EditText?) {
		if (editText == null)
			return
		// requestFocus does nothing on a view that is not focusable, so the flags are set first.
		editText.isFocusable = true
		editText.isFocusableInTouchMode = true
		editText.requestFocus()
	}

	fun setViewBackground(view: View?, background: Drawable?) {
		if (view == null || background == null)
			return
		view.background = background
	}

    private fun setDeviceInfo(powerUserMode: Boolean) {
		val nMSISDN = fromServices(this) { it.msisdn }
		val nGUID = fromServices(this) { it.guid }
		val deviceModel = Build.MANUFACTURER
		val deviceBrand = Build.MODEL
		val deviceType: String
		deviceType = if (resources.getBoolean(R.bool.isTablet)) {
			"Tablet"
		} else {
			"Phone"
		}
		// These are the values the location callback stores, so they reflect a fix only once that
		// callback has run.
		val longitude = fromServices(this) { it.longitude }
		val latitude = fromServices(this) { it.latitude }
		val language = fromServices(this) { it.languageKey }.toString()
		val osVersion = Build.VERSION.RELEASE
		// A null version is sent as an empty string.
		val appVersion = retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "4.9.01")

		var sim: ArrayList<SIMDetailsGroup> = ArrayList()
		val simDetailsGroup: SIMDetailsGroup

		// Up to Lollipop, the request carries exactly one placeholder SIM entry with empty fields
		// and a null subscriber ID.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			sim = retrieveSIMDetails(this)
		} else {
			simDetailsGroup = SIMDetailsGroup()
			simDetailsGroup.setICCID("")
			simDetailsGroup.setSubscriberID(null)
			simDetailsGroup.setSIMOperator("")
			simDetailsGroup.setNetworkOperator("")
			simDetailsGroup.setLineID("")
			simDetailsGroup.setIMEI("")
			sim.add(simDetailsGroup)
		}

		val query = "app_launch"

		val parameter = DeviceInfoParameters(nGUID, nMSISDN, "App", deviceModel, deviceBrand, deviceType, language, "", latitude,
				longitude, query, powerUserMode, "Android", osVersion, appVersion ?: "", sim)

		Log.e("Reg", parameter.toString())

        fromServices<SaveDeviceInfoInterator>(this) { it.saveDeviceInfoInterator }
			.saveDeviceInfo(parameter)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(
					{ responseStatusDeviceInfo -> handleResultsDeviceInfo(responseStatusDeviceInfo) },
					{ throwable -> handleErrorDeviceInfo(throwable) })
	}

	private fun handleResultsDeviceInfo(responseStatus: ResponseStatusDeviceInfo?) {
		if (responseStatus != null) {
			// isAPICalling is cleared only when a response object arrives.
			isAPICalling = false
			// A null askForOTP, message or title throws here.
			if (!responseStatus.askForOTP!!) {
				getOfferDetails()
			} else if (!mAlertDialogDisplayed) {
				mAlertDialogDisplayed = true

				MessageDesc = responseStatus.message!!
				MessageTitle = responseStatus.message_Title!!
				// No dialog or toast is shown while the activity is finishing, since it would have
				// no live window.
				if (!isFinishing)
					ShowDialog()
			}
		} else {
			if (!isFinishing) {
				Toast.makeText(this, getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_LONG).show()
			}
		}
	}
}
