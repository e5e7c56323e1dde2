/*
 * Lets the user add, change or delete the email on their profile, each guarded by a PIN. On
 * creation the stored email is shown, and the edit icon, delete row and confirm button are wired.
 * The confirm button builds an AddModifyEmailParameters request whose action word depends on
 * isDeleteClicked, and sends it through AddModifyEmailInterator. The reply is handled on the main
 * thread by a response or error handler, which hides the loading view and shows a dialog or toast.
 * A reply whose error message mentions a session re-authenticates, saves the new token and
 * retries. Separate handlers cover verifying a code and resending it.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.AddModifyEmailParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.main.CustomizedPinEntryView
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.io.IOException

import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity

import retrofit2.HttpException

/**
 * Screen for the email entry; presenter and view-state plumbing comes from RxFragment, while all
 * email work is done directly in this class.
 */
class AddModifyEmailFragment :
    RxFragment<ChapChapView, ChapChapViewState>() {

    // This variable holds the value whether the delete btn is clicked or not.
    private var isDeleteClicked = false
    /**
     * Holds the add and delete subscriptions so onDestroyView can drop them before the view goes
     * away.
     */
    private val disposables = CompositeDisposable()
    /**
     * Latest success or code-entry dialog; handleVerifyEmailResponse dismisses it with !!, so it
     * must be set by enterCodeDialog before a verify reply arrives.
     */
    var mAlertDialog: AlertDialog? = null

    override val deserializeState: (args: String) -> ChapChapViewState
        get() = DeserializeStateChapChapViewState

    /**
     * Created on first use and then reused, so every presenter request gets the same instance.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter()
    }

    /**
     * Ignores the passed state and always returns the single lazy presenter.
     */
    override val createPresenter: (state: ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.add_modify_email_fragment, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any listener is set, so the field is prefilled from preferences before the
        // user can act.
        getUserInfo()
        view.findViewById<Button>(R.id.cancle_email_pin).setOnClickListener {
            inMainActivity { onBackPressed() }
        }

        view.findViewById<Button>(R.id.confirm_email_pin).setOnClickListener {
            confirmEmail()
        }

        // Opens a confirmation dialog; getUserInfo disables this row when no email is stored.
        view.findViewById<LinearLayout>(R.id.ll_delete_email).setOnClickListener {
            deleteEmail()
        }

        view.findViewById<ImageView>(R.id.image_email_edit).setOnClickListener {
            requireView().findViewById<EditText>(R.id.enter_email).requestFocus()
            requireView().findViewById<EditText>(R.id.enter_email)
                .setSelection(requireView().findViewById<EditText>(R.id.enter_email).text.length)
            val imm =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(
                requireView().findViewById<EditText>(R.id.enter_email),
                InputMethodManager.SHOW_IMPLICIT
            )
        }

        // The tag records which icon is showing as a drawable id; the click handler below casts it
        // to Int, so it must be set before the first click.
        requireView().findViewById<ImageView>(R.id.image_email_edit).setTag(R.drawable.ic_edit_icon)
        requireView().findViewById<ImageView>(R.id.image_email_edit)
            .setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_edit_icon))

        // Gaining focus by any means switches the icon to the tick, so the next icon click follows
        // the "finish editing" branch.
        requireView().findViewById<EditText>(R.id.enter_email).onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    requireView().findViewById<ImageView>(R.id.image_email_edit)
                        .setImageDrawable(
                            ContextCompat
                                .getDrawable(requireActivity(), R.drawable.tick_blue)
                        )
                    requireView().findViewById<ImageView>(R.id.image_email_edit).tag =
                        R.drawable.tick_blue
                    requireView().findViewById<EditText>(R.id.enter_email).requestFocus()
                    requireView().findViewById<EditText>(R.id.enter_email)
                        .setSelection(requireView().findViewById<EditText>(R.id.enter_email).text.length)
                }
            }

        // Toggles between two modes by the tag: tick means the email is being edited, so a click
        // ends editing and moves focus to the PIN; the edit icon means a click starts editing the
        // email.
        requireView().findViewById<ImageView>(R.id.image_email_edit).setOnClickListener {
            val mTag = requireView().findViewById<ImageView>(R.id.image_email_edit).tag as Int
            if (mTag == R.drawable.tick_blue) {
                requireView().findViewById<ImageView>(R.id.image_email_edit).setImageDrawable(
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.ic_edit_icon
                    )
                )
                requireView().findViewById<ImageView>(R.id.image_email_edit).tag =
                    R.drawable.ic_edit_icon
                // Moving focus to the PIN entry lets the user type the PIN straight after the
                // email.
                requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).requestFocus()
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(
                    requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code),
                    InputMethodManager.SHOW_IMPLICIT
                )
            } else {
                requireView().findViewById<ImageView>(R.id.image_email_edit).setImageDrawable(
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.tick_blue
                    )
                )
                requireView().findViewById<ImageView>(R.id.image_email_edit).tag =
                    R.drawable.tick_blue
                requireView().findViewById<EditText>(R.id.enter_email).requestFocus()
                requireView().findViewById<EditText>(R.id.enter_email)
                    .setSelection(requireView().findViewById<EditText>(R.id.enter_email).text.length)
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(
                    requireView().findViewById<EditText>(R.id.enter_email),
                    InputMethodManager.SHOW_IMPLICIT
                )

            }
        }
    }

    // This method is called when the user clicks to update the email.
    private fun confirmEmail() {
        // isDeleteClicked chooses the flow: once the delete dialog is confirmed this sends a
        // Delete request, otherwise a New request for the typed email.
        if (isDeleteClicked) {
            // The delete flow only checks that the PIN is not empty, so a PIN of any length, e.g.
            // "12", is sent.
            if (requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).text.toString()
                    .isNotEmpty()
            ) {

                // findViewById may return null, so the loading view is shown only if the layout
                // has it.
                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_email).visibility =
                        View.VISIBLE
                // require service for calling the API
                val addCashInRequest = AddModifyEmailParameters(
                    fromServices { preferences.retrieveToken() },
                    requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).text.toString(),
                    "",
                    "Delete",
                    ""
                )
                // The reply is moved to the main thread before the handlers touch views, and the
                // subscription is kept so it can be cleared with the view.
                disposables.add(fromServices { AddModifyEmailInterator(api, preferences) }
                    .addModifyEmail(addCashInRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleDeleteResponse, this::handleEmailError))
                // Hides the keyboard using the email field's window token, which belongs to the
                // same window as the PIN entry.
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireView().findViewById<EditText>(R.id.enter_email).windowToken,
                    0
                )
            } else
                Toast.makeText(
                    context, getString(
                        R.string.cannot_be_empty,
                        getString(R.string.pin)
                    ), Toast.LENGTH_SHORT
                ).show()

        } else {
            val validationResult =
                EmailValidator().validate(requireView().findViewById<EditText>(R.id.enter_email).text.toString().trim())
            // Both checks must pass: valid is asserted non-null, and the PIN must be exactly 4
            // characters, so "123" or "12345" fails.
            if (validationResult.valid!! && requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).text.toString().length == 4) {

                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_email).visibility =
                        View.VISIBLE
                // require service for calling the API
                val addCashInRequest = AddModifyEmailParameters(
                    fromServices { preferences.retrieveToken() },
                    requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).text.toString(),
                    requireView().findViewById<EditText>(R.id.enter_email).text.toString().trim(),
                    "New",
                    ""
                )
                disposables.add(fromServices { AddModifyEmailInterator(api, preferences) }
                    .addModifyEmail(addCashInRequest)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleAddEmailResponse, this::handleEmailError))
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireView().findViewById<EditText>(R.id.enter_email).windowToken,
                    0
                )
            } else {
                // Only one toast is shown: the invalid-email message takes priority, and the PIN
                // message appears only when the email is valid.
                if (!validationResult.valid) {
                    Toast.makeText(context, getString(R.string.email_is_invalid, getString(R.string.email)), Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, context?.getText(R.string.error_pin), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

    }

    // This method fetches the delete email dialog for cofirmation.
    private fun deleteEmail() {
        // Builds a custom confirmation dialog; the delete itself happens only when confirm is
        // pressed later, not here.
        val dialog =
            LayoutInflater.from(context).inflate(R.layout.delete_email_dialog, null)
        fromServices { preferences.retrieveEmail() }
        // This local dialog is distinct from the mAlertDialog field, so confirming a delete does
        // not replace the stored dialog.
        val mAlertDialog =
            AlertDialog.Builder(context).setView(dialog).setTitle("").show()
        mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Tapping outside closes the dialog, which leaves isDeleteClicked false and the screen
        // unchanged.
        mAlertDialog.setCanceledOnTouchOutside(true)

        dialog.findViewById<Button>(R.id.delete_mail_confirm).setOnClickListener {
            // From here on the confirm button sends Delete, and error or success dialogs close the
            // screen when dismissed.
            isDeleteClicked = true
            mAlertDialog.cancel()
            // The email is cleared and disabled so the user can only enter the PIN, and the
            // pin_disable_layout cover is hidden.
            requireView().findViewById<EditText>(R.id.enter_email).setText("")
            requireView().findViewById<EditText>(R.id.enter_email).isEnabled = false
            requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).requestFocus()
            requireView().findViewById<FrameLayout>(R.id.pin_disable_layout).visibility =
                View.GONE
            val imm =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(
                requireView().findViewById<EditText>(R.id.enter_email),
                InputMethodManager.SHOW_IMPLICIT
            )
        }
        // Cancel only closes the dialog; no state is changed.
        dialog.findViewById<Button>(R.id.delete_mail_cancel).setOnClickListener {
            mAlertDialog.cancel()
        }
    }

    /**
     * This method fetches the user email ID to be displayed under profile.
     */
    private fun getUserInfo() {
        // Does nothing unless the user-info-loaded flag is true, so after a successful add, which
        // clears the flag, the field is not prefilled.
        val mUserInfoFlag = fromServices { preferences.retrieveUserInfoLoaded() }
        if (mUserInfoFlag) {
            // An empty, blank or literal "null" stored email is treated as absent: a hint is shown
            // and the delete row is disabled.
            if (fromServices { preferences.retrieveEmail().isEmpty() } || fromServices { preferences.retrieveEmail() == "null" } || fromServices {
                    preferences.retrieveEmail().isBlank()
                }
            ) {
                requireView().findViewById<EditText>(R.id.enter_email)
                    .setHint(getString(R.string.enter_your_email_address))
                requireView().findViewById<LinearLayout>(R.id.ll_delete_email).isEnabled =
                    false
            } else {
                // Otherwise the stored email is put into the field as editable text.
                requireView().findViewById<EditText>(R.id.enter_email)
                    .setText(fromServices { preferences.retrieveEmail() })
            }
        }
    }

    /**
     * This method handles the response returned by the get user info API
     */
    private fun handleUserInfoResponse(personalinfoResponse: PersonalinfoResponse) {
        // Hides the loading view first, then fills the field from the reply's EMAIL or falls back
        // to the hint.
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
            requireView().findViewById<RelativeLayout>(R.id.loadingview_email).visibility =
                View.GONE
        if (personalinfoResponse.mResponse != null) {
            Log.d("TAG", "Email> " + personalinfoResponse.mResponse.EMAIL)
            // A null EMAIL shows the hint and disables deletion; a missing mResponse only shows
            // the hint and leaves the delete row as it was.
            if (personalinfoResponse.mResponse.EMAIL == null) {
                requireView().findViewById<EditText>(R.id.enter_email)
                    .setHint(resources.getString(R.string.enter_your_email_address))
                requireView().findViewById<LinearLayout>(R.id.ll_delete_email).isEnabled = false
            } else {
                requireView().findViewById<EditText>(R.id.enter_email)
                    .setText(personalinfoResponse.mResponse.EMAIL)
            }
        } else
            requireView().findViewById<EditText>(R.id.enter_email)
                .setHint(resources.getString(R.string.enter_your_email_address))
    }

    /**
     * This method handles the error thrown by the get user info API
     */
    private fun handleUserInfoError(t: Throwable) {
        // HttpException only hides the loading view and logs; every other error is handled by its
        // message below.
        if (t is HttpException) {
            try {
                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_email)?.visibility =
                        View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_email)?.visibility =
                        View.GONE
                e.printStackTrace()
            }
        } else {
            if (t.message != null) {
                if (context != null) {
                    // A message containing "session" in any case triggers re-authentication with
                    // the stored MSISDN instead of an error dialog.
                    if (t.message!!.toString().contains("session", true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(
                                preferences.retrieveMsisdn()
                            ).observeOn(AndroidSchedulers.mainThread()).subscribe({
                                // The new session token is saved before getUserInfo runs again;
                                // sessionToken is asserted non-null.
                                preferences.saveToken(it.sessionToken!!)
                                getUserInfo()
                            }, { error ->
                                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                                    requireView().findViewById<RelativeLayout>(R.id.loadingview_email)?.visibility =
                                        View.GONE
                                if (context != null)
                                    // A failed re-authentication shows its own message text in the
                                    // error dialog.
                                    ShowErroDialog(error.message.toString(), "")
                            })
                        }
                    } else {
                        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                            requireView().findViewById<RelativeLayout>(R.id.loadingview_email)?.visibility =
                                View.GONE
                        if (context != null) {
                            // Other messages are replaced by the generic "something went wrong"
                            // string rather than shown as they are.
                            val ErrorMessage =
                                requireContext().getString(R.string.something_went_wrong_please_try_again)
                            ShowErroDialog(ErrorMessage, "")
                        }
                    }
                }
            } else {
                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_email)?.visibility =
                        View.GONE
                if (context != null) {
                    val ErrorMessage =
                        requireContext().getString(R.string.something_went_wrong_please_try_again)
                    ShowErroDialog(ErrorMessage, "")
                }
            }
        }
    }

    /**
     * This method handles the successful api response of delete email.
     */
    private fun handleDeleteResponse(addModifyEmailResponse: AddModifyEmailResponse) {
        // Hides the loading view and clears the PIN whatever the status, so a failed delete needs
        // the PIN typed again.
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
            requireView().findViewById<RelativeLayout>(R.id.loadingview_email).visibility =
                View.GONE
        // The PIN field is cleared once the delete request has been answered.
        requireView().findViewById<CustomizedPinEntryView>(R.id.pin_code).clearText()
        // Status is compared ignoring case, so "OK" and "ok" both count as success.
        if (addModifyEmailResponse.Status.equals("Ok", ignoreCase = true)) {
            if (context != null) {
                val message = getString(R.string.success_email_deleted)
                ShowErroDialog(message, "")
            }
            // The stored email is emptied so getUserInfo will show the hint next time; then
            // HandleDeleteResponse is passed to fromServices.
            fromServices { preferences.saveEmail("") }
            fromServices(HandleDeleteResponse)
        } else {
            if (context != null)
                ShowErroDialog(addModifyEmailResponse.Message.toString(), "")
        }
    }

    /**
     * This method handles successful api response of add email.
     */
    private fun handleAddEmailResponse(addModifyEmailResponse: AddModifyEmailResponse) {
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
            requireView().findViewById<RelativeLayout>(R.id.loadingview_email).visibility =
                View.GONE
        // Success opens the add-success dialog before preferences are updated; any other status
        // shows the server's Message.
        if (addModifyEmailResponse.Status.equals("Ok", ignoreCase = true)) {
            addEmailDialog()
            // Clearing the flag makes getUserInfo skip prefilling until the flag is set to true
            // again.
            fromServices { preferences.saveUserInfoLoaded(false) }
            fromServices(HandleAddEmailResponse)
        } else {
            if (context != null)
                ShowErroDialog(addModifyEmailResponse.Message.toString(), "")

        }
    }

    /**
     * This method returns the dialog email added dialog.
     */
    private fun addEmailDialog() {
        // Stores the dialog in the mAlertDialog field, replacing any earlier one there.
        val dialog =
            LayoutInflater.from(context).inflate(R.layout.add_email_success_dialog, null)
        mAlertDialog =
            AlertDialog.Builder(context).setView(dialog).setTitle("").show()
        mAlertDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Outside taps are ignored, so the only way out is the OK button, which also leaves the
        // screen.
        mAlertDialog!!.setCanceledOnTouchOutside(false)

        dialog.findViewById<Button>(R.id.email_success_ok).setOnClickListener {
            mAlertDialog!!.dismiss()
            // After dismissal the main activity is asked to go back, closing this screen.
            fromMainActivity { onBackPressed() }
        }
    }

    /**
     * This method calls the dialog for collecting otp
     */
    private fun enterCodeDialog() {
        // Shows a code-entry dialog whose confirm button sends the code to verifyEmailCode and
        // whose resend link calls resendOTP.
        val dialog =
            LayoutInflater.from(context).inflate(R.layout.add_email_otp_input_dialog, null)
        mAlertDialog =
            AlertDialog.Builder(context).setView(dialog).setTitle("").show()
        mAlertDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog!!.setCanceledOnTouchOutside(false)

        dialog.findViewById<Button>(R.id.confirm_email_otp).setOnClickListener {
            // An empty code shows the inline valid_code error and sends nothing; any non-empty
            // text is sent as it is.
            if (mAlertDialog!!.findViewById<EditText>(R.id.enter_otp).text.isNotEmpty()) {
                mAlertDialog!!.findViewById<TextView>(R.id.error_email_otp).visibility = View.GONE
                verifyEmailCode(mAlertDialog!!.findViewById<EditText>(R.id.enter_otp).text.toString())
            } else {
                mAlertDialog!!.findViewById<TextView>(R.id.error_email_otp).visibility =
                    View.VISIBLE
                mAlertDialog!!.findViewById<TextView>(R.id.error_email_otp).text =
                    getString(R.string.valid_code)
            }
            // The keyboard is hidden on every confirm press, whether or not the code was sent.
            val imm =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                mAlertDialog!!.findViewById<EditText>(R.id.enter_otp).windowToken,
                0
            )

        }

        // The resend label is set in code, replacing whatever text the layout has.
        dialog.findViewById<TextView>(R.id.resend_email_otp).text =
            getString(R.string.kyc_resend_otp)
        dialog.findViewById<TextView>(R.id.resend_email_otp).setOnClickListener {
            resendOTP()
        }

        // Cancel only dismisses the dialog; the field still holds the dismissed dialog.
        dialog.findViewById<Button>(R.id.cancle_email_otp)
            .setOnClickListener { mAlertDialog!!.dismiss() }
    }

    /**
     * This method handles the error response of the API's for email.
     */
    private fun handleEmailError(t: Throwable) {
        // Same shape as handleUserInfoError, except that the session retry calls confirmEmail and
        // other messages are shown as they are.
        if (t is HttpException) {
            try {
                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_email)?.visibility =
                        View.GONE
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_email)?.visibility =
                        View.GONE
                e.printStackTrace()
            }
        } else {
            if (t.message != null) {
                if (context != null) {
                    // Matching is case-insensitive, e.g. "Invalid Session" triggers the retry.
                    if (t.message!!.toString().contains("session", true)) {
                        fromServices {
                            AuthenticateInteractor(api, preferences).authenticate(
                                preferences.retrieveMsisdn()
                            ).observeOn(AndroidSchedulers.mainThread()).subscribe({
                                preferences.saveToken(it.sessionToken!!)
                                // confirmEmail rereads the email, PIN and isDeleteClicked, so the
                                // retry uses the current field values with the new token.
                                confirmEmail()
                            }, { error ->
                                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                                    requireView().findViewById<RelativeLayout>(R.id.loadingview_email)?.visibility =
                                        View.GONE
                                ShowErroDialog(error.message.toString(), "")
                            })
                        }
                    } else {
                        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                            requireView().findViewById<RelativeLayout>(R.id.loadingview_email)?.visibility =
                                View.GONE
                        // Here the throwable's own message is shown, unlike the generic text used
                        // for user-info errors.
                        ShowErroDialog(t.message.toString(), "")
                    }
                }
            } else {
                if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                    requireView().findViewById<RelativeLayout>(R.id.loadingview_email)?.visibility =
                        View.GONE
                if (context != null) {
                    val ErrorMessage =
                        requireContext().getString(R.string.something_went_wrong_please_try_again)
                    ShowErroDialog(ErrorMessage, "")
                }
            }
        }
    }

    /**
     * This retrofit service calls the email verify API
     */
    private fun verifyEmailCode(code: String) {
        // Shows the loading view; the reply handlers below hide it.
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
            requireView().findViewById<RelativeLayout>(R.id.loadingview_email).visibility =
                View.VISIBLE

        // Sends an Update with no PIN, the trimmed email from the field, and the entered code.
        val emailOtpRequest = AddModifyEmailParameters(
            fromServices { preferences.retrieveToken() },
            "",
            requireView().findViewById<EditText>(R.id.enter_email).text.toString().trim(),
            "Update",
            code
        )
        // This subscription is not added to disposables.
        fromServices { AddModifyEmailInterator(api, preferences) }
            .addModifyEmail(emailOtpRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleVerifyEmailResponse, this::handleVerifyEmailError)
    }

    /**
     * Verify email api success response
     */
    private fun handleVerifyEmailResponse(emailOtpResponse: AddModifyEmailResponse) {
        // Status must equal "Ok" exactly, unlike the add and delete handlers, which ignore case.
        if (emailOtpResponse.Status.equals("Ok")) {
            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                requireView().findViewById<RelativeLayout>(R.id.loadingview_email).visibility =
                    View.GONE
            // Assumes the code dialog is still stored in mAlertDialog; a null field would throw
            // here.
            mAlertDialog!!.dismiss()
            if (context != null)
                ShowErroDialog(emailOtpResponse.Message.toString(), "")
            // The error dialog is opened just before going back, so its message may appear over
            // the previous screen.
            inMainActivity { onBackPressed() }
        } else {
            if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
                requireView().findViewById<RelativeLayout>(R.id.loadingview_email).visibility =
                    View.GONE
            if (context != null)
                ShowErroDialog(emailOtpResponse.Message.toString(), "")
        }
    }

    /**
     * Verify email api failed response
     */
    private fun handleVerifyEmailError(t: Throwable) {
        // Any failure shows a fixed English message rather than a string resource or the
        // throwable's text.
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
            requireView().findViewById<RelativeLayout>(R.id.loadingview_email).visibility =
                View.GONE
        if (context != null)
            ShowErroDialog("Something went wrong", "")
    }

    /**
     * This service method calls the resend OTP API
     */
    private fun resendOTP() {
        // A Resend request carries only the token and the trimmed email; PIN and code are empty.
        val resendOtpRequest = AddModifyEmailParameters(
            fromServices { preferences.retrieveToken() },
            "",
            requireView().findViewById<EditText>(R.id.enter_email).text.toString().trim(),
            "Resend",
            ""
        )

        // This request does not show the loading view; its handlers only hide it.
        fromServices { AddModifyEmailInterator(api, preferences) }
            .addModifyEmail(resendOtpRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResendOtpResponse, this::handleResendOtpError)
    }

    /**
     * This method handles successful resend OTP response
     */
    private fun handleResendOtpResponse(resendOtpResponse: AddModifyEmailResponse) {
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
            requireView().findViewById<RelativeLayout>(R.id.loadingview_email).visibility =
                View.GONE
        // Either way the server's Message is toasted, so success and failure look the same to the
        // user.
        if (resendOtpResponse.Status.equals("Ok"))
            Toast.makeText(context, resendOtpResponse.Message, Toast.LENGTH_SHORT).show()
        else
            Toast.makeText(context, resendOtpResponse.Message, Toast.LENGTH_SHORT).show()

    }

    /**
     * This method handles failed OTP resend response
     */
    private fun handleResendOtpError(t: Throwable) {
        if (requireView().findViewById<RelativeLayout>(R.id.loadingview_email) != null)
            requireView().findViewById<RelativeLayout>(R.id.loadingview_email).visibility =
                View.GONE
        // Uses the same fixed English text as handleVerifyEmailError.
        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        // Makes sure the action bar is visible whenever this screen returns to the foreground.
        inMainActivity { supportActionBar?.show() }
    }

    override fun onDestroyView() {
        // clear() disposes the pending add and delete calls but leaves the container usable if a
        // new view is created.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Shows any message, not only errors, in the shared error layout with one OK button.
     */
    private fun ShowErroDialog(Message: String, title: String) {
        val dialog = LayoutInflater.from(context).inflate(R.layout.errordialog, null)
        // This local dialog is distinct from the mAlertDialog field, so showing it never replaces
        // the stored code dialog.
        val mAlertDialog =
            AlertDialog.Builder(context).setView(dialog).setTitle(title).show()
        mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)

        // The message view is looked up through the shown dialog, so this must come after show().
        mAlertDialog.findViewById<TextView>(R.id.error_messages_otp).text = Message

        // The cancel button is relabelled "OK" and the confirm button hidden, so there is a single
        // way to close.
        dialog.findViewById<Button>(R.id.error_cancel).text = "OK"
        dialog.findViewById<Button>(R.id.error_confirm).visibility = View.GONE
        dialog.findViewById<Button>(R.id.error_cancel).setOnClickListener {
            mAlertDialog.dismiss()
            // After a delete has been confirmed, closing any such dialog also leaves the screen.
            if (isDeleteClicked)
                fromMainActivity { onBackPressed() }
        }
    }

    /**
     * Reuses the add-success layout with its title hidden and the given message in place of the
     * default text.
     */
    private fun ShowSuccessDialog(Message: String) {
        val dialog = LayoutInflater.from(context).inflate(R.layout.add_email_success_dialog, null)
        val mAlertDialog =
            AlertDialog.Builder(context).setView(dialog).setTitle("").show()
        mAlertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)

        dialog.findViewById<TextView>(R.id.success_title).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.success_message).text = Message

        dialog.findViewById<Button>(R.id.email_success_ok).setOnClickListener {
            mAlertDialog.dismiss()
            // As with the error dialog, leaving the screen follows only when the delete flow was
            // started.
            if (isDeleteClicked)
                fromMainActivity { onBackPressed() }
        }
    }
}
