/*
 * Renders one form step of a YAML-configured ticketing flow and moves the user to the next step.
 * It reads the step name from the arguments and finds that item in the cached ticketing
 * categories. It then walks the chain of items on the same screen into arrayYamlFlowModel and
 * builds a text field or a spinner for each text or dropdown item. On "next", the values are read
 * back into hashMap and checked for blanks, then copied into the services cache. The next step's
 * screen type then picks the navigation target.
 */
package com.cyvafen.pesa.main.ticketing

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.parseStringFromConfigYAML
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showErrorDialog
import io.reactivex.android.schedulers.AndroidSchedulers

class TicketingEntryFragment
    : RxFragment<ChapChapView, ChapChapViewState>() {

    // Set in createViewsProgrammatically from the inflated layout; every generated view is
    // appended to it.
    private var dynamicLayout: LinearLayout? = null

    // Lazy, so one PlanPresenter is built per fragment instance on first use and returned by
    // createPresenter for any restored state.
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    // The anonymous TypeReference subclass keeps the generic type, so Jackson can rebuild a
    // ChapChapViewState from the saved body text.
    override val deserializeState = { body: String ->
        ParserProvider.getInstance().readValue(body, object : TypeReference<ChapChapViewState>() {})
    }

    override val createPresenter = { _: ChapChapViewState? ->
        tiledPresenter
    }

    // Cached copy of every ticketing item; later lookups by name and navigation targets are
    // resolved against it.
    private var ticketingCategoryList :List<TicketingYamlDataItem>? = null
    var title : String = ""
    var screenTitle : String = ""
    // Accumulates entered values across clicks on "next": text items are keyed by their raw text,
    // dropdown items by their name.
    var hashMap : HashMap<String, String> = hashMapOf()
    var viewList:MutableList<HashMap<String,String>> = mutableListOf()
    // Ordered items shown on this screen; its order must match the order views are added to
    // allViewInstance.
    private val arrayYamlFlowModel = mutableListOf<TicketingYamlDataItem>()
    // Items whose screen equals the current item's screen; next-item lookups during the walk
    // search only this list.
    var filteredArray = mutableListOf<TicketingYamlDataItem>()
    // Holds only the input views (CaptionedSubmission or Spinner), never the label TextViews, one
    // per text or dropdown item.
    var allViewInstance = mutableListOf<View>()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {



       return inflater.inflate(R.layout.fragment_ticketing_entry, container, false)
    }

    override fun onResume() {
        super.onResume()
        // screenTitle is filled in onViewCreated, which runs before onResume, so the toolbar gets
        // the resolved title.
        renderToolbar(
            titleText = screenTitle
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts from the cached list of ticket maps, or an empty list when the cache gives null.
        viewList = fromServices{ getCachedTicketViewList}?: mutableListOf()
        var currentYamlModel : TicketingYamlDataItem? = null
        var currentStep: String? = null

        arguments?.let {
            currentStep = it.getString(CURRENT_STEP)
        }

        // The check compares against the literal text "null", so only that string takes the toast
        // branch.
        if(currentStep != "null") {
                Log.d("TAG","navigationCurrentStep "+currentStep)


                ticketingCategoryList =fromServices{getCachedTicketingCategory}!!
                // single() requires exactly one item with this name; zero or several matches throw
                // here, outside the try block below.
                currentYamlModel = ticketingCategoryList?.filter { ticketingYamlDataItem: TicketingYamlDataItem -> ticketingYamlDataItem.name == currentStep }?.single()


                currentYamlModel?.screentitle?.let {
                    screenTitle = parseStringFromConfigYAML(requireContext(), it)
                     }
                // An earlier non-empty title is kept; only an empty one takes the screen title.
                title = (if(title=="")screenTitle else title)


                try {


                        // Must run before view creation, because createViewsProgrammatically
                        // builds one view per entry of arrayYamlFlowModel; an exception in either
                        // is printed and the form stays as built so far.
                        fillFlowModelArray(currentYamlModel)

                    createViewsProgrammatically()




                } catch (e: Exception) {
                    e.printStackTrace()
                }

        }
        else {
            Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show()
        }

        // next button
        var nextStepComponent: TicketingYamlDataItem? = null

        view.findViewById<Button>(R.id.ticket_next).setOnClickListener {

            val isValid = getDataFromDynamicViews()
            if (isValid) {
                // This aliases the same list, so it is not a snapshot.
                val arrayFlowModel = arrayYamlFlowModel

                if (arrayFlowModel.size > 0) {

                    // The next step is the item named by the last shown item's handler.onSuccess;
                    // first() throws when no item has that name.
                    nextStepComponent = ticketingCategoryList?.first { ticketingArray ->
                        ticketingArray.name == arrayFlowModel.last().handler?.onSuccess
                    }

                    // CalculateFee is skipped: for example, if the last item leads to CalculateFee
                    // and its onSuccess is Confirm, Confirm becomes the next step.
                    if (nextStepComponent?.name == "CalculateFee") {
                        nextStepComponent=ticketingCategoryList?.first { ticketingArray ->
                            ticketingArray.name == nextStepComponent?.handler?.onSuccess
                        }
                    }
                }

                // For multiple tickets each confirmed form map is appended to the cached list, so
                // the list grows by one entry per ticket.
                if (nextStepComponent?.name == "Confirm" && fromServices{ getCachedIsMultipleTicket} == true) {
                    val map = fromServices{ getCachedTicketViewHashMap}
                    fromServices { cachedTicketViewList.add(map) }
                    Log.d("TEST", "Cached View List[Multiple Tickets]- " + fromServices{getCachedTicketViewList})

                } else if (nextStepComponent?.name == "Confirm") {
                    val map = fromServices{ getCachedTicketViewHashMap}
                    if (viewList.size > 0) {
                        // A single ticket keeps exactly one entry, so index 0 is overwritten
                        // rather than adding a second map.
                        viewList[0] = map
                    } else
                        viewList.add(map)
                    fromServices { cachedTicketViewList = viewList }
                    Log.d("TEST", "Cached View List [Single]- " + fromServices{getCachedTicketViewList})
                }

                // Requires arrayYamlFlowModel to be non-empty; otherwise nextStepComponent is
                // still null here.
                performNavigation(nextStepComponent!!)
            }
        }

        view.findViewById<Button>(R.id.cancel_ticket).setOnClickListener {
            // Cancel hands off to the base class's back handling without reading or caching any
            // input.
            super.onBackPressed()
        }
    }


    // Maps the item's screenType, compared as strings with Ticketing values, to a navigator route
    // and passes the item name as the step. The branches are tested in order, so the
    // multiple-ticket Confirm case must stay ahead of the general PIN_ENTRY case.
    fun performNavigation(ticketingCategory: TicketingYamlDataItem) {
        if (ticketingCategory.screenType == Ticketing.DYNAMIC_STATIC.toString()) {
            fromMainActivity {
                navigator.goTo(getString(R.string.api_name_ticketing_dynamic_static),ticketingCategory.name,false)
            }
        }
        else if (ticketingCategory.screenType == Ticketing.DB_LOOKUP.toString()) {
            fromMainActivity{navigator.goTo(getString(R.string.api_name_ticketing_db_lookup),ticketingCategory.name,false)}
        }
        else if (ticketingCategory.screenType == Ticketing.ENTRY.toString()) {
            fromMainActivity{navigator.goTo(getString(R.string.api_name_ticketing_entry),ticketingCategory.name,false)}
        }
        else if (ticketingCategory.screenType == Ticketing.PIN_ENTRY.toString() && ticketingCategory.name == "Confirm"&&fromServices{ getCachedIsMultipleTicket} == true) {
            fromMainActivity {
                navigator.goTo(
                    getString(R.string.api_name_ticketing_multiple_ticket_list),
                    ticketingCategory.name,
                    false
                )
            }
        }
        else if (ticketingCategory.screenType == Ticketing.PIN_ENTRY.toString()) {
            fromMainActivity{navigator.goTo(getString(R.string.api_name_ticketing_confirmation),ticketingCategory.name,false)}
        }
        else if(ticketingCategory.handler?.type == Ticketing.MATH_EXPR.toString()) {
            // A MATH_EXPR item has no screen of its own: navigation jumps to the last cached item
            // named by its onSuccess, recursing until a screen type matches.
            val ticketingCat = fromServices{getCachedTicketingCategory}!!.lastOrNull { it.name == ticketingCategory.handler?.onSuccess }
            performNavigation(ticketingCat!!)
        }
        else if (ticketingCategory.name == Ticketing.ConfirmViewTickets.toString()) {


        }}

    //// Model fill and navigation

    private fun fillFlowModelArray(yamlFlowModel: TicketingYamlDataItem?) {
        // Only arrayYamlFlowModel is reset here; filteredArray keeps whatever it already holds and
        // new matches are appended.
        arrayYamlFlowModel.clear()

        // Nothing is built when the item or its screenType is null, which leaves the form empty.
        yamlFlowModel?.screenType?.let {
            //This statement filters the model's response by navigation screen array

            val ticketingCategoryList = fromServices { getCachedTicketingCategory }!!
            ticketingCategoryList.forEach { yamlDataItem ->
                if (yamlFlowModel.screen == yamlDataItem.screen) {
                    filteredArray.add(yamlDataItem)
                }
            }

            Log.d("TAG","not if getNextYamlFlowModel()")
            if (filteredArray.size > 0) {
                Log.d("TAG","before if getNextYamlFlowModel()")
                // Example: items A and B on screen S with A.onSuccess = B and B.onSuccess = C on
                // another screen give filteredArray [A, B] and arrayYamlFlowModel [A, B].
                getNextYamlFlowModel(yamlFlowModel)
                Log.d("TAG","after if getNextYamlFlowModel() listSize "+arrayYamlFlowModel.size)

            }
        }
    }
    // Recursive walk: the first call (empty list) adds the starting item, and each later call adds
    // the item the last one points to. It stops when that name is null or not in filteredArray. An
    // endless cycle of names within one screen would never stop the recursion.
    private fun getNextYamlFlowModel(yamlFlowModel: TicketingYamlDataItem) {

        val nextModelComponent: TicketingYamlDataItem? =
        if(arrayYamlFlowModel.size !=0){
            val lastAddedModel = arrayYamlFlowModel.last()
            // A missing handler or missing checks counts as unchecked, which selects the onFail
            // path.
            val isChecked = lastAddedModel.handler?.checks?.isChecked == true

            var nextComponentName: String? = if (isChecked) {
                //On success
                lastAddedModel.handler!!.checks?.onSuccess
            } else {
                //On Failure
                lastAddedModel.handler?.checks?.onFail
            }
            if (nextComponentName == null) {

                // Fallback order when checks give no name: the selected option's next, then
                // handler.onSuccess.
                nextComponentName = lastAddedModel.handler?.selectedOption?.next ?: lastAddedModel.handler?.onSuccess
            }
            filteredArray.firstOrNull {
                it.name == nextComponentName
            }
        }else{
            yamlFlowModel
        }

        nextModelComponent?.let {
            arrayYamlFlowModel.add(it)
               if (it.handler?.inputType == "dropdown") {
                // A dropdown with no selection defaults to its first option before its branch is
                // followed; options must be non-empty, otherwise first() throws.
                it.handler?.selectedOption = it.handler?.selectedOption ?: it.handler?.options?.first()
                fillYamlFlowModelForSelectedDropdown(it)
            } else if (it.handler?.inputType == "checkbox") {
                fillYamlFlowModelForCheckbox(it)
            }
            // Recursion always continues from the current last item, which may be one just added
            // by the dropdown or checkbox helpers.
            getNextYamlFlowModel(yamlFlowModel)
            Log.d("TAG", "if getNextYamlFlowModel()")
        } ?: Log.d("TAG", "else getNextYamlFlowModel()")

    }

    // Adds the item reached through the selected option's next, then descends the same way through
    // nested dropdowns and checkboxes. Lookups are limited to filteredArray.
    private fun fillYamlFlowModelForSelectedDropdown(
        lastModel: TicketingYamlDataItem,
        resetValues: Boolean = false
    ) {
        val nextComponentName = lastModel.handler?.selectedOption?.next

        val nextModelComponent: TicketingYamlDataItem? = filteredArray.firstOrNull {
            it.name == nextComponentName
        }
        nextModelComponent?.let {
            arrayYamlFlowModel.add(it)
                // With resetValues the added item's text and selection are cleared to defaults and
                // the descent stops at this item; every shown call passes false.
                if (resetValues) {
                it.handler?.enteredText = null
                it.handler?.selectedOption = it.handler?.options?.first()
            } else {
                if (it.handler?.inputType == "dropdown") {
                    it.handler?.selectedOption = it.handler?.selectedOption ?: it.handler?.options?.first()
                    fillYamlFlowModelForSelectedDropdown(it, resetValues)
                } else if (it.handler?.inputType == "checkbox") {
                    fillYamlFlowModelForCheckbox(it, resetValues)
                }
            }
        }

    }

    // Picks the next name with the same checks, option and onSuccess order as
    // getNextYamlFlowModel, then adds and descends like the dropdown helper.
    private fun fillYamlFlowModelForCheckbox(
        lastModel: TicketingYamlDataItem,
        resetValues: Boolean = false
    ) {
        val isChecked = lastModel.handler?.checks?.isChecked == true

        var nextComponentName: String? = if (isChecked) {
            //On success
            lastModel.handler?.checks!!.onSuccess
        } else {
            //On Failure
            lastModel.handler?.checks?.onFail
        }
        if (nextComponentName == null) {
            //If next is not found move to path
            nextComponentName = lastModel.handler?.selectedOption?.next ?: lastModel.handler?.onSuccess
        }

        val nextModelComponent: TicketingYamlDataItem? = filteredArray.firstOrNull {
            it.name == nextComponentName
        }
        nextModelComponent?.let {
            arrayYamlFlowModel.add(it)
             if (resetValues) {
                it.handler?.enteredText = null
                it.handler?.selectedOption = it.handler?.options?.first()
            } else {
                if (it.handler?.inputType == "dropdown") {
                    it.handler?.selectedOption = it.handler?.selectedOption ?: it.handler?.options?.first()
                    fillYamlFlowModelForSelectedDropdown(it, resetValues)
                } else if (it.handler?.inputType == "checkbox") {
                    fillYamlFlowModelForCheckbox(it, resetValues)
                }
            }
        }

    }

    private fun createViewsProgrammatically() {
        allViewInstance.clear()
        // Replaced with a new list, so any earlier reference to the old list is no longer filled.
        allViewInstance = mutableListOf()

        Log.d("TAG","listSize "+arrayYamlFlowModel.size)

        dynamicLayout = view?.findViewById(R.id.ticketing_dynamic_layout)
                ?: throw NullPointerException("null cannot be cast to non-null type android.widget.LinearLayout")
        // Only text and dropdown items get views; checkbox and other items are walked but show
        // nothing.
        for ((index, item) in arrayYamlFlowModel.withIndex()) {
            Log.d("TAG","listSize "+arrayYamlFlowModel.size)
            if (item.handler?.inputType == "text") {
                val captionedSubmission = CaptionedSubmission(requireContext())

                var originalString =
                   parseStringFromConfigYAML(requireContext(),arrayYamlFlowModel[index].text!!)
                // A null or empty translation falls back to the raw YAML text for both caption and
                // hint.
                if (originalString.isNullOrEmpty()) {
                    captionedSubmission.setCaption(arrayYamlFlowModel[index].text!!)
                    captionedSubmission.setHint(arrayYamlFlowModel[index].text!!)
                } else {
                    captionedSubmission.setCaption(originalString)
                    captionedSubmission.setHint(originalString)
                }

                allViewInstance.add(captionedSubmission)
                dynamicLayout?.addView(captionedSubmission)
            }
            if (item.handler?.inputType == "dropdown") {

                // The label view is added to the layout only, not to allViewInstance, so the index
                // used in getDataFromDynamicViews stays aligned.
                var tv = TextView(context)
                var originalString =
                    parseStringFromConfigYAML(requireContext(),item.text!!)
                if (originalString.isNullOrEmpty()) {
                    tv.text = item.text
                } else {
                    tv.text = originalString
                }
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
                tv.setPadding(0, 15, 0, 0)
                tv.setTextColor(context?.resources?.getColor(R.color.black)!!)
                tv.setSingleLine(true)
                tv.ellipsize = TextUtils.TruncateAt.END
                dynamicLayout?.addView(tv)

                val options = item.handler?.options!!
                val quotaNameList = mutableListOf<String>()
                // Each option label is translated where a config string exists, keeping option
                // order, so spinner position N maps to options[N].
                options.forEach {
                    val originalString =
                        parseStringFromConfigYAML(requireContext(),it.label!!)
                    if (originalString.isNullOrEmpty()) {
                        quotaNameList.add(it.label)
                    } else {
                        quotaNameList.add(originalString)
                    }
                }

                val quotaSpinnerAdapter = ArrayAdapter(requireContext(),
                    R.layout.spinner_row, quotaNameList)

                quotaSpinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
                var quotaSpinner = Spinner(context)
                quotaSpinner.setBackgroundColor(resources.getColor(R.color.zxing_transparent))



                allViewInstance.add(quotaSpinner)

                quotaSpinner.adapter = quotaSpinnerAdapter
                // Selects the first entry without animation; the chosen value is read at submit
                // time from selectedItemPosition.
                quotaSpinner.setSelection(0,false)
                quotaSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?, view: View,
                        position: Int, id: Long
                    ) {
                        try {
                            val selectQuota = options[position].label
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
                dynamicLayout?.addView(quotaSpinner)
            }
        }
    }
    // Returns true only when every accumulated key and value is non-empty; then the map is merged
    // into the cached map. An invalid result shows an error dialog. A thrown exception (bad cast,
    // index, or null) returns false with no dialog.
    private fun getDataFromDynamicViews(): Boolean {
        try {
            var viewIndex = 0
            for ((index, item) in arrayYamlFlowModel.withIndex()) {
                if (item.handler?.inputType == "text") {

                    // allViewInstance only gets an entry for text and dropdown items, so it is
                    // read with its own index, which only counts those two types.
                    var dynamicView = allViewInstance[viewIndex++] as CaptionedSubmission
                    Log.d("Value ", "Val " + dynamicView.text)
                    // Keys use the raw item text, not the translated caption, so two text items
                    // with the same text overwrite each other.
                    hashMap.put(arrayYamlFlowModel[index].text!!, dynamicView.text)

                }
                if (item.handler?.inputType == "dropdown") {
                    var dynamicView = allViewInstance[viewIndex++] as Spinner
                    val options = item.handler?.options!!
                    val selectedOption =
                        options[dynamicView.selectedItemPosition].label
                    Log.d("variant_name", "" + selectedOption)
                    // Stores the original option label, not the translated spinner text, keyed by
                    // the item's name.
                    hashMap.put(arrayYamlFlowModel[index].name!!, selectedOption!!)
                }
            }
            var isValid = true
            // Validation covers every entry in hashMap, including ones kept from earlier clicks;
            // for example, {"Name" -> ""} fails it.
            for ((k, v) in hashMap)
             if (k.isNullOrEmpty() || v.isNullOrEmpty())
                isValid = false

       if( isValid) {
               // map is used only for its side effect of copying each pair into the cached map;
               // existing keys are overwritten.
               hashMap.map { (key, value) ->
                   fromServices { cachedTicketViewHashMap.put(key, value) }
               }
            Log.d("TEST", "Cached Hash Map - " + fromServices { getCachedTicketViewHashMap })} else context?.let { showErrorDialog(it,"Please enter the valid details!") }

            return isValid
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
    companion object {
        /**
         * Argument key shared by newInstance and onViewCreated.
         */
        const val CURRENT_STEP = "CURRENT_STEP"
        /**
         * Builds the fragment with the step name stored under CURRENT_STEP; onViewCreated looks
         * this name up in the cached categories.
         */
        fun newInstance(
            currentStep:String
        ): TicketingEntryFragment {
            val fragment = TicketingEntryFragment()
            val args = Bundle()
            args.putString(CURRENT_STEP,currentStep)
            fragment.arguments = args
            return fragment
        }
    }
}
