/*
 * Lets a merchant add or edit a notification contact: a contact type picked from a spinner, a
 * phone number, an optional email and a preferred language. On confirm the inputs are checked in
 * turn: phone format, then the email if one was typed, then that the number is not taken by
 * another listed contact. The result is then written as an EntityContactDetails into the services
 * cache before moving to the summary screen. That shared cache drives the rest. When it holds
 * details and the selected mode is "add_edit_contact", the form is prefilled for editing, and
 * onResume picks the toolbar title from the same two cached values. Contact type labels pass
 * through getContactType, so outside en_TZ the cache holds the label in the other language from
 * the one shown.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.MerchantAddNotificationParameters
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMerchantNotificationContact
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup
import com.cyvafen.pesa.views.setupSpinner
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.sanitizePhoneNumber

/**
 * Uses the ChapChapView state type and a PlanPresenter, but the form logic in this class reads and
 * writes the services cache directly.
 */
class MerchantAddNotificationFragment: RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Index of the last spinner choice, written on each selection.
     */
    private var selectedPosition: Int = 0
    /**
     * Reset to false whenever the spinner falls back to its default entry.
     */
    private  var isSpinnerFirst: Boolean = false
    /**
     * Contact type label of the current choice after getContactType conversion; also set when edit
     * mode prefills the form.
     */
    private var selectedContactType: String = ""
    /**
     * Built on first access with the Android main-thread scheduler; createPresenter returns this
     * same instance whatever state it is given.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    /**
     * Preferred language id sent with the contact: 2 for the Swahili button, 1 for English, stored
     * as its string form in entityContactPreferredLanguageId. Starts as Swahili.
     */
    var selectedLanguage = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.merchant_add_notification_fragment, container, false)
    }

    /**
     * Restores saved view state from its JSON string with the shared Jackson mapper; the
     * TypeReference keeps the full ChapChapViewState type.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {}) }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Builds the form and wires the buttons. As its last step it either prefills for editing
     * (cached details present and mode "add_edit_contact") or checks Swahili as the default. Both
     * paths run after the radio listeners exist, so checking a button there also updates
     * selectedLanguage.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<FrameLayout>(R.id.notificationManagementLayout).setLayoutBackgroundColor()
        setupDailyScheduleSpinner()

        requireView().findViewById<Button>(R.id.confirm).text = getString(R.string.next)
        // The phone field takes digits only, at most 12, and starts empty; edit mode refills it
        // afterwards.
        requireView().findViewById<CaptionedSubmission>(R.id.notification_input).setMaxLength(12)
        requireView().findViewById<CaptionedSubmission>(R.id.notification_input).setInputType(InputType.TYPE_CLASS_NUMBER)
        requireView().findViewById<CaptionedSubmission>(R.id.notification_input).setText("")

        // The two language buttons are kept exclusive by hand: checking one sets selectedLanguage
        // and unchecks the other. The uncheck fires the other listener with isChecked false, which
        // does nothing, so the two listeners do not loop.
        requireView().findViewById<RadioButton>(R.id.swahilli_langugae).setOnCheckedChangeListener { _, isChecked -> if (isChecked) {
            selectedLanguage = 2
            requireView().findViewById<RadioButton>(R.id.english_langugae).isChecked = false } }
        requireView().findViewById<RadioButton>(R.id.english_langugae).setOnCheckedChangeListener { _, isChecked -> if (isChecked) {
            selectedLanguage = 1
            requireView().findViewById<RadioButton>(R.id.swahilli_langugae).isChecked = false } }

        requireView().findViewById<Button>(R.id.confirm).setOnClickListener {
            // The first failing check shows its dialog and stops the rest. The order is phone
            // format, then email (skipped when the field is empty), then the duplicate check in
            // validateNumber. A null valid flag makes !! throw.
            val phoneNumberValidationResult =  PhoneNumberValidator(fromServices { getCachedParameters }).validate(requireView().findViewById<CaptionedSubmission>(R.id.notification_input).text)
            val emailValidationResult = EmailValidator().validate(requireView().findViewById<CaptionedSubmission>(R.id.email_input).text)
            when {
                phoneNumberValidationResult.valid!! -> when {
                    (requireView().findViewById<CaptionedSubmission>(R.id.email_input).text).isEmpty() || emailValidationResult.valid!! -> when {
                        validateNumber() -> {
                            fromServices {
                                // An existing cached contact keeps its id, so the saved details
                                // refer to that record. A new one goes in with a null id, and a
                                // cached contact without an id keeps the null id.
                                when(cachedAddNotificationDetails){
                                    // The type label is converted by getContactType, and the
                                    // number is sanitized and then trimmed before it is cached.
                                    null -> { cachedAddNotificationDetails = (EntityContactDetails(
                                            null, getContactType(requireView().findViewById<TextView>(R.id.daily_schedule_text_view).text.toString()), getTrimmedMerchantNotificationContact(requireView().findViewById<CaptionedSubmission>(R.id.notification_input).text.sanitizePhoneNumber()), requireView().findViewById<CaptionedSubmission>(R.id.email_input).text, entityContactPreferredLanguageId = selectedLanguage.toString())) }
                                    else -> { cachedAddNotificationDetails = (EntityContactDetails(cachedAddNotificationDetails!!.id, getContactType(requireView().findViewById<TextView>(R.id.daily_schedule_text_view).text.toString()), getTrimmedMerchantNotificationContact(requireView().findViewById<CaptionedSubmission>(R.id.notification_input).text.sanitizePhoneNumber()), requireView().findViewById<CaptionedSubmission>(R.id.email_input).text, entityContactPreferredLanguageId = selectedLanguage.toString())) }
                                }
                            }
                            // The cache is written before navigating, so the summary screen is
                            // opened only after the new details are stored.
                            fromMainActivity { navigator.goTo(getString(R.string.api_name_merchant_summary_notification_management), null, false) }
                        }
                        else -> requireContext().showErrorDialog(getString(R.string.phone_number_you_entered_already_exist)) } else -> requireContext().showErrorDialog(getString(R.string.email_is_invalid)) } else -> requireContext().showErrorDialog(getString(R.string.phone_number_you_entered_is_invalid)) } }

        // Leaves the form without writing anything to the cache.
        requireView().findViewById<Button>(R.id.cancel).setOnClickListener {
            inMainActivity { navigator.goBack() }
        }

        when {
            (fromServices { cachedAddNotificationDetails } != null && fromServices { getCachedSelectedMerchantNotification } == "add_edit_contact") -> setupEditNotification()
            else -> requireView().findViewById<RadioButton>(R.id.swahilli_langugae).isChecked = true } }

    // Returns false when the entered number already belongs to another notification contact.
    private fun validateNumber(): Boolean {
        // Starts as true, so with no cached contact list nothing counts as a duplicate.
        var isSuccess = true
        fromServices {
            when(getCachedMerchantNotificationManageList){
                null -> Unit
                else    -> when(cachedAddNotificationDetails){
                    null -> {
                        // Adding: any listed contact whose sanitized number equals the sanitized
                        // input counts as a duplicate.
                        val blackList = fromServices { getCachedMerchantNotificationManageList }!!.filter { it.EntityContactMobileNo!!.sanitizePhoneNumber() == requireView().findViewById<CaptionedSubmission>(R.id.notification_input).text.sanitizePhoneNumber()}
                        when (blackList.isNotEmpty()) {
                            true -> isSuccess = false
                            else -> Unit } }

                    else -> {
                        // Editing: keeps only listed contacts whose sanitized number does not
                        // contain the cached contact's number, so the contact being edited is
                        // skipped. Example: cached 255712345678, and the list holds 255712345678
                        // and 255700000000. Only the second is kept, so typing 255700000000 fails
                        // while re-entering 255712345678 passes.
                        val dupChallengeList = arrayListOf<MerchantAddNotificationParameters>()
                        fromServices { getCachedMerchantNotificationManageList!! }.forEach { data ->
                            when(data.EntityContactMobileNo!!.sanitizePhoneNumber().contains(cachedAddNotificationDetails!!.entityContactMobileNo!!.sanitizePhoneNumber())){
                                false -> dupChallengeList.add(data)
                                else -> Unit } }

                        if(dupChallengeList.isNotEmpty()){
                            val blackList =  dupChallengeList.filter { it.EntityContactMobileNo!!.sanitizePhoneNumber() == requireView().findViewById<CaptionedSubmission>(R.id.notification_input).text.sanitizePhoneNumber()}
                            when (blackList.isNotEmpty()) {
                                true -> isSuccess = false
                                else -> Unit } } } } }
            // The lambda's result is ignored; isSuccess carries the answer out.
            Unit }
        return isSuccess }

    /**
     * Switches labels and captions to their edit wording and fills the form from the cached
     * contact. It needs cachedAddNotificationDetails to be non-null, which the caller in
     * onViewCreated checks.
     */
    private fun setupEditNotification(){
        requireView().findViewById<TextView>(R.id.merchant_contact_type).text = getString(R.string.merchant_notification_edit_contact_type)
        requireView().findViewById<TextView>(R.id.contact_preferred_label).text = getString(R.string.merchant_notification_edit_language)
        requireView().findViewById<CaptionedSubmission>(R.id.notification_input).setCaption(getString(R.string.merchant_notification_edit_notification_number))
        requireView().findViewById<CaptionedSubmission>(R.id.email_input).setCaption(getString(R.string.merchant_notification_edit_email_address))

        fromServices {
            // Email is optional, so the field is filled only when one is cached.
            when(cachedAddNotificationDetails!!.entityContactEmailAddress){
                null -> Unit
                else -> requireView().findViewById<CaptionedSubmission>(R.id.email_input).setText(cachedAddNotificationDetails!!.entityContactEmailAddress.toString()) }

            // Language id "1" selects English; any other value, null included, falls back to
            // Swahili.
            when(cachedAddNotificationDetails!!.entityContactPreferredLanguageId){
                "1" -> {
                    requireView().findViewById<RadioButton>(R.id.english_langugae).isChecked = true
                    selectedLanguage = 1 }
                else -> {
                    requireView().findViewById<RadioButton>(R.id.swahilli_langugae).isChecked = true
                    selectedLanguage = 2 } } }

        // The stored type is converted back with getContactType, so outside en_TZ a label stored
        // in English is shown in Swahili.
        requireView().findViewById<TextView>(R.id.daily_schedule_text_view).text = getContactType(fromServices { cachedAddNotificationDetails!!.entityContactType }!!)
        selectedContactType = getContactType(fromServices { cachedAddNotificationDetails!!.entityContactType }!!)
        requireView().findViewById<CaptionedSubmission>(R.id.notification_input).setText(fromServices { cachedAddNotificationDetails!!.entityContactMobileNo.toString() }) }

    /**
     * Picks the toolbar title from the cache. With no cached details it is the add title.
     * Otherwise the mode decides: edit or delete, with add for any other mode.
     */
    override fun onResume() {
        super.onResume()
        val notificationDetails = fromServices { cachedAddNotificationDetails }

        inMainActivity {
            when (notificationDetails){
                null -> setUpToolbar(ToolbarSetup(false, R.string.merchant_notification_management_add_title), Navigator.MONEY_TAB)
                else -> when(this.fromServices { getCachedSelectedMerchantNotification }){
                    "add_edit_contact" -> setUpToolbar(ToolbarSetup(false, R.string.merchant_notification_management_edit_title), Navigator.MONEY_TAB)
                    "deactive_contact" -> setUpToolbar(ToolbarSetup(false, R.string.merchant_notification_management_delete_title), Navigator.MONEY_TAB)
                    else ->  setUpToolbar(ToolbarSetup(false, R.string.merchant_notification_management_add_title), Navigator.MONEY_TAB) } } } }

    /**
     * Shows the contact type picker and fills the spinner from the notification_contact_type
     * array. It mirrors the chosen item into daily_schedule_text_view, which confirm reads later.
     * Falling back to the default entry restores the hint and clears any error.
     */
    private fun setupDailyScheduleSpinner() {
        requireView().findViewById<RelativeLayout>(R.id.daily_spinner_layout).visibility = View.VISIBLE
        val array = resources.getStringArray(R.array.notification_contact_type)
        requireView().findViewById<TextView>(R.id.daily_schedule_text_view).hint = getString(R.string.merchant_notification_management_select_contact_hint)

        requireView().findViewById<Spinner>(R.id.daily_schedule_spinner).setupSpinner(
                requireView().findViewById(R.id.daily_schedule_text_view),
                array,
                onDefaultSelection = { requireView().findViewById<TextView>(R.id.daily_schedule_text_view).hint = getString(R.string.merchant_notification_management_select_contact_hint)
                    requireView().findViewById<TextView>(R.id.daily_schedule_text_view).error = null
                    isSpinnerFirst = false },
                onItemSelection = { parent, position ->
                    selectedPosition = position
                    requireView().findViewById<TextView>(R.id.daily_schedule_text_view).text = parent.getItemAtPosition(position).toString()
                    selectedContactType = getContactType(parent.getItemAtPosition(position).toString()) }) }


    /**
     * Maps a Swahili day name to its English name unless the app language is en_TZ, where the
     * value is returned unchanged. Any name not listed makes !! throw.
     */
    private fun getWeeklySchedule(selectedWeeklySchedule: String): String {
        return when(fromServices { preferences.retrieveLanguage() }.toString()){
            "en_TZ" -> selectedWeeklySchedule
            else -> when (selectedWeeklySchedule){
                "Jumapili" -> "Sunday"
                "Jumatatu" -> "Monday"
                "Jumanne" -> "Tuesday"
                "Jumatano" -> "Wednesday"
                "Alhamisi" -> "Thursday"
                "Ijumaa" -> "Friday"
                "Jumamosi" -> "Saturday"
                else -> null }!! } }

    // Swaps a contact type label between Swahili and English unless the language is en_TZ.
    fun getContactType(contactTypeValue: String): String {
        // The mapping works both ways, so "Namba kuu" becomes "Main Notification" and "Main
        // Notification" becomes "Namba kuu". Any label not listed makes !! throw a
        // NullPointerException.
        return when(fromServices { preferences.retrieveLanguage() }.toString()){
            "en_TZ" -> contactTypeValue
            else -> when (contactTypeValue){
                "Namba kuu" -> "Main Notification"
                "Namba za ziada" -> "Till Notification"
                "Main Notification" -> "Namba kuu"
                "Till Notification" -> "Namba za ziada"
                else -> null }!! } }

}
