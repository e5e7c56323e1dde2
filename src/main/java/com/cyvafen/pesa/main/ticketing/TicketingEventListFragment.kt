/*
 * Shows a list of ticketing events. Tapping an event either opens a merchant dialog or downloads
 * that event's zip, which is extracted into the app's files directory and whose YAML files are
 * parsed into cached category and config data. Event data is read through fromServices first, and
 * an API call is made only when nothing comes back. Extraction ends by opening a payment-method
 * dialog. Its single and multiple options navigate from a cached category list, the file-upload
 * option fetches price details, builds products and collects upload columns, and the last option
 * shows the user's tickets. Every network call goes through doAPICall with success, failure and
 * retry lambdas, and each retry calls the same method again with the same input.
 */
package com.cyvafen.pesa.main.ticketing

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory
import com.google.gson.GsonBuilder
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.TicketingDbLookUp
import com.cyvafen.pesa.domain.api.requests.TicketingMyActivities
import com.cyvafen.pesa.domain.api.requests.TicketingSubmitPayment
import com.cyvafen.pesa.domain.api.responses.TicketingEventList
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.api.doAPICall
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.setLayoutBackgroundColor
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import io.reactivex.Observable
import kotlinx.android.synthetic.main.event_list_view.view.*
import kotlinx.android.synthetic.main.fragment_ticketing_home_dialog.view.*
import kotlinx.android.synthetic.main.fragment_ticketing_list.view.*
import kotlinx.android.synthetic.main.fragment_ticketing_merchant_home.view.*
import okhttp3.ResponseBody
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.zip.ZipFile

class TicketingEventListFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Created on first access and then reused, so createPresenter hands back the same presenter
     * instance every time it is invoked.
     */
    private val tiledPresenter: PlanPresenter by lazy(TiledPresenterFactory)
    /**
     * The empty string means "not set": onViewCreated replaces only that value with a fromServices
     * lookup, and any other value, including null, is kept.
     */
    var title: String? = ""
    /**
     * Rebuilt from scratch on every collectExcelColumnNames call, so items from an earlier
     * file-upload run never carry over.
     */
    var excelColumnNames: MutableList<TicketingYamlDataItem> = mutableListOf()

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override val deserializeState: (String) -> ChapChapViewState get() = ChapChapViewStateDeserializer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ticketing_list, container, false)
    }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = if (title == "") this.fromServices(ViewEventNameGetter) else title
        requireView().layout_ticketing_category_list.setLayoutBackgroundColor()

        // Set by newInstance. It is null when the fragment was built without it and is only used
        // when the event list has to be fetched.
        val functionName = arguments?.getString(FUNCTION_NAME)
        val eventList = this.fromServices(EventTicketingListGetter)
        // A cached list wins, and the API is called only when the lookup returns null; the cast to
        // a mutable list of TicketingEventList is not checked here.
        if (eventList != null) { setEventListDetails(eventList as MutableList<TicketingEventList>) } else { apiGetEventList(functionName) }
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is rendered again on every resume, so returning from a pushed screen
        // restores this screen's event name.
        renderToolbar(null, this.fromServices(ResumeEventNameGetter), false)
    }

    /**
     * The success lambda stores the response and renders it; the failure dialog's confirm button
     * pops back out of this screen; the retry lambda repeats the request with the same function
     * name.
     */
    private fun apiGetEventList(functionName: String?) {
        doAPICall(
            this.requireActivity(),
            requireView().loading_ticketing,
            false,
            false,
            this.fromServices(GetEventListCall(functionName)),
            {
                // A response with a null status is ignored, and the list stays empty with no
                // message.
                if (it.status != null) {
                    this.fromServices(GetEventListStore(it))
                    setEventListDetails(it.EventList?.toMutableList())
                }
            },
            {
                this.context?.apply {
                    this.showAPIResponseDialog(it, type = API_RESPONSE_TYPE.FAILURE,
                        onConfirmCliked = { this@TicketingEventListFragment.requireActivity().onBackPressed() })
                }
            }, {
                apiGetEventList(functionName)
            })
    }

    private fun setEventListDetails(eventList: MutableList<TicketingEventList>?) {
        // Binds each event to an event_list_view row whose button shows eventName; the list must
        // be non-null here.
        requireView().recycler_view_ticketing.setup(eventList!!, R.layout.event_list_view, { row, data ->
            row.btn_ticketing.text = data.eventName
            row.btn_ticketing.setOnClickListener {
                // The tapped event is cached before either branch runs.
                this@TicketingEventListFragment.fromServices { setCachedEvent(data) }
                // Merchants get the merchant dialog. Everyone else starts the download, which
                // requires a non-null event id.
                if(this@TicketingEventListFragment.fromServices(MerchantRetriever)) {
                    showMerchantTicketingDialog(data)
                }else {
                    downloadFile(data.id!!)
                }
            }
        }, { })
    }

    /**
     * Opened only after a zip has been extracted. Each option runs its action and then dismisses
     * the dialog, while cancel only dismisses it.
     */
    private fun choosePaymentMethodDialog() {
        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_ticketing_home_dialog, null)

        val mBuilder = AlertDialog.Builder(activity).setView(dialogView).setTitle("")
        val mAlertDialog = mBuilder.show()
        // The window exists once show() has returned; a transparent background lets the inflated
        // layout's own shape show through.
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Taps outside do not close the dialog, so the user has to pick one of its buttons.
        mAlertDialog.setCanceledOnTouchOutside(false)

        dialogView.ticketing_dialog_title.text = "Choose payment method"
        dialogView.ticketing_btn_single_payment.setOnClickListener {
            // The single-payment path resets the payment state before marking it single, while the
            // multiple-payment path sets its mode without a reset.
            this.fromServices(ChoosePaymentReset)
            this.fromServices(ChoosePaymentSingle)
            getFirstCategory()
            mAlertDialog.dismiss()
        }
        dialogView.ticketing_btn_multiple_payment.setOnClickListener {
            this.fromServices(ChoosePaymentMultiple)
            getFirstCategory()
            mAlertDialog.dismiss()
        }
        dialogView.ticketing_btn_file_upload.setOnClickListener {
            this.fromServices(FileUploadFlagSetter)
            val dbLookUpModel = getDBLookUpModel()
            // The price lookup starts only if the cached category list holds a DB_LOOKUP item;
            // otherwise the dialog just closes.
            if (dbLookUpModel != null) { apiCategoryPriceDetails(dbLookUpModel) }
            mAlertDialog.dismiss()
        }
        dialogView.ticketing_btn_view_my_tickets.setOnClickListener {
            this.fromServices(ChoosePaymentClearList)
            // The ticket list is cleared through fromServices before fromMainActivity navigates to
            // the tickets screen.
            this.fromMainActivity(ChoosePaymentViewTickets)
            mAlertDialog.dismiss()
        }
        dialogView.ticketing_btn_cancel.setOnClickListener { mAlertDialog.dismiss() }
    }

    /**
     * On success the body is written, unzipped and parsed, and the payment dialog is opened; a
     * retry downloads the same id again.
     */
    private fun downloadFile(id: String) {
        doAPICall(
            this.requireActivity(),
            requireView().loading_ticketing,
            false,
            false,
            this.fromServices(DownloadFileRequest(id)),
            {
                writeResponseBodyToDisk(it, id)
                Log.d("File download success? ", Unit.toString())
            },
            {
                this.context?.apply {
                    this.showAPIResponseDialog(it, type = API_RESPONSE_TYPE.FAILURE)
                }
            },
            {
                downloadFile(id)
            })
    }

    /**
     * Writes the body to filesDir/<id>.zip in 4096-byte chunks, so a 10000-byte body is read as
     * 4096, 4096 and 1808 bytes. contentLength can be -1 when the size is unknown, and it is only
     * logged. An IOException inside the inner try returns without unzipping, and the finally block
     * closes both streams. An existing file for the same id is overwritten.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody, id: String) {
        try {
            val path = requireActivity().filesDir.toString()
            val f = File(path, "$id.zip")
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                val fileReader = ByteArray(4096)
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                outputStream = FileOutputStream(f)
                while (true) {
                    val read = inputStream!!.read(fileReader)
                    // read returns -1 only at the end of the stream; a return of 0 keeps the loop
                    // going.
                    if (read == -1) { break }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    Log.d("File Download: ", "$fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                val d = f.absolutePath
                // Unzipping runs inside the try, before the finally block closes the output
                // stream.
                unZipFile(d)
            } catch (e: IOException) {
                return
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            println(e)
        }
    }

    /**
     * Every event extracts into the same unzippedYaml folder, so a later event overwrites entries
     * with the same name.
     */
    private fun unZipFile(localPath: String) {
        val travelerPath = requireActivity().filesDir.toString()
        this.unzip(localPath, "$travelerPath/unzippedYaml")
    }

    /**
     * Creates the destination when it is missing, then walks every entry. Files go to extractFile
     * and directories are created in place.
     */
    private fun unzip(zipFolder: String, destDirectory: String) {
        val destinationDirectory = File(destDirectory)
        if (!destinationDirectory.exists()) { destinationDirectory.mkdirs() }
        ZipFile(zipFolder).use { zip ->
            zip.entries().asSequence().forEach { entry ->
                zip.getInputStream(entry).use { input ->
                    val filePath = destDirectory + File.separator + entry.name
                    // Skip entries that would resolve outside the destination directory
                    if (!File(filePath).canonicalPath.startsWith(destinationDirectory.canonicalPath + File.separator)) {
                        // This leaves only the current entry's use block; the loop moves on to the
                        // next entry, and the entry's input stream is still closed by use.
                        return@use
                    }
                    if (!entry.isDirectory) {
                        extractFile(input, filePath)
                    } else {
                        val dir = File(filePath)
                        dir.mkdir()
                    }
                }
            }
        }

        // Observable.just emits one value and completes synchronously on the calling thread, so
        // the payment dialog opens right after the last entry has been processed.
        val stream = Observable.just(Unit)
        stream.subscribe(
            { value -> println("Received: $value") },
            { error -> println("Error: $error") },
            { println("Completed!"); choosePaymentMethodDialog() }
        )
    }

    /**
     * Copies the entry to disk, then decides how to parse it by substring checks on the whole
     * path. A path containing "flow" becomes the category list and one containing "config" becomes
     * config data. A path containing both is parsed both ways, and one containing neither is only
     * written.
     */
    private fun extractFile(inputStream: InputStream, destFilePath: String) {
        val bos = BufferedOutputStream(FileOutputStream(destFilePath))
        val bytesIn = ByteArray(4096)
        var read: Int
        while (inputStream.read(bytesIn).also { read = it } != -1) {
            bos.write(bytesIn, 0, read)
        }
        // The buffered stream is closed, which flushes it, before parsing, so the YAML reader sees
        // the complete file.
        bos.close()

        if (destFilePath.contains("flow")) {
            val selectedCategoryList = convertYamlFileToList(destFilePath)
            Log.d("TEST", "TicketingModel selectedCategoryList ===> $selectedCategoryList")
            this.fromServices(CacheCategoryUpdater(selectedCategoryList))
        }
        if (destFilePath.contains("config")) {
            val configData = convertConfigYamlFileToMap(destFilePath)
            Log.d("TEST", "TicketingModel selectedCategoryList ===> $configData")
            this.fromServices(CacheConfigUpdater(configData))
        }
    }

    /**
     * Parses the YAML into a generic value with Jackson, writes it back out as JSON, then lets
     * Gson map it to an array, so the YAML root must be a sequence. Only FileNotFoundException is
     * caught, and it yields an empty list; other parse errors propagate to the caller.
     */
    private fun convertYamlFileToList(destFilePath: String): List<TicketingYamlDataItem> {
        val categoryList: MutableList<TicketingYamlDataItem> = mutableListOf()
        try {
            val file = File(destFilePath)
            val fileContent = file.inputStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
            val yamlReader = ObjectMapper(YAMLFactory())
            val yamlValue = yamlReader.readValue(fileContent, Any::class.java)
            val jsonWriter = ObjectMapper().writeValueAsString(yamlValue)
            val gson = GsonBuilder().create()
            val yamlItems = gson.fromJson(jsonWriter, Array<TicketingYamlDataItem>::class.java) as Array<TicketingYamlDataItem>
            return yamlItems.toList()
        } catch (e: FileNotFoundException) {
            Log.e("TEST", "convertYamlFileToList error - $e")
        }
        return categoryList
    }

    /**
     * Uses the same YAML-to-JSON-to-Gson pipeline as convertYamlFileToList, but into one object,
     * so the root must be a mapping. If the file is missing, configData stays null and the final
     * !! throws.
     */
    private fun convertConfigYamlFileToMap(destFilePath: String): TicketingYamlConfigData {
        var configData: TicketingYamlConfigData? = null
        try {
            val file = File(destFilePath)
            val fileContent = file.inputStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
            val yamlReader = ObjectMapper(YAMLFactory())
            val yamlValue = yamlReader.readValue(fileContent, Any::class.java)
            val jsonWriter = ObjectMapper().writeValueAsString(yamlValue)
            val gson = GsonBuilder().create()
            configData = gson.fromJson(jsonWriter, TicketingYamlConfigData::class.java)
        } catch (e: FileNotFoundException) { Log.e("TEST", "convertConfigYamlFileToList error - $e") }
        return configData!!
    }

    private fun getFirstCategory() {
        // The cached list must be non-null and hold at least two items, or this throws before any
        // navigation happens.
        val getCategoryList = this.fromServices(FirstCategoryListGetter)
        // navigation starts from the category at index 1
        performNavigation(getCategoryList!![1])
    }

    /**
     * The branches are checked in order and the first match wins. The name ConfirmViewTickets is
     * tested only when screenType matches none of the four screen types, and an item that matches
     * nothing leaves the screen unchanged.
     */
    private fun performNavigation(ticketingCategory: TicketingYamlDataItem) {
        when {
            ticketingCategory.screenType == Ticketing.DYNAMIC_STATIC.toString() -> {
                this.fromMainActivity(DynamicStaticNavigator(ticketingCategory))
            }
            ticketingCategory.screenType == Ticketing.DB_LOOKUP.toString() -> {
                this.fromMainActivity(DbLookupNavigator(ticketingCategory))
            }
            ticketingCategory.screenType == Ticketing.ENTRY.toString() -> {
                this.fromMainActivity(EntryNavigator(ticketingCategory))
            }
            ticketingCategory.screenType == Ticketing.PIN_ENTRY.toString() -> {
                this.fromMainActivity(ConfirmationNavigator(ticketingCategory))
            }
            ticketingCategory.name == Ticketing.ConfirmViewTickets.toString() -> {
                submitPaymentView()
            }
        }
    }

    private fun submitPaymentView() {
        // The request carries the cached token, the fixed function "SendMyTickets" and the cached
        // event id; both token lookups must return non-null.
        val submitPayment = TicketingSubmitPayment(this.fromServices(SubmitPaymentRequestToken)!!, "SendMyTickets", this.fromServices(SubmitPaymentEventId))
        Log.d("TAG", "requestTest1> $submitPayment")

        doAPICall(
            this.requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.loading_ticketing_home),
            false,
            false,
            this.fromServices(SubmitPaymentCall(submitPayment)),
            {
                this.context?.apply {
                    // The success dialog needs a non-null message, and its confirm button pops
                    // back out of this screen.
                    this.showAPIResponseDialog( it.message!!, type = API_RESPONSE_TYPE.SUCCESS, onConfirmCliked = {
                        this@TicketingEventListFragment.requireActivity().onBackPressed() })
                }
            },
            {
                this.context?.apply {
                    this.showAPIResponseDialog(it, type = API_RESPONSE_TYPE.FAILURE)
                }
            }, { submitPaymentView() })
    }

    private fun collectExcelColumnNames() {
        excelColumnNames = mutableListOf()
        this.fromServices(YamlItemsGetter)!!.forEach {
            // An item qualifies when its handler is ENTRY with input "text" or DYNAMIC_STATIC with
            // input "dropdown". The null checks bind only to the first alternative, and the
            // equality tests already rule out null in the second.
            if (it.handler?.type != null && it.handler?.inputType != null
                && (it.handler?.type == Ticketing.ENTRY.toString()
                        && it.handler?.inputType == "text") || (it.handler?.type == Ticketing.DYNAMIC_STATIC.toString()
                        && it.handler?.inputType == "dropdown")) {
                excelColumnNames.add(it)
            }
        }
        // Navigation to file upload happens only when at least one column qualified. Otherwise
        // nothing visible happens.
        if (excelColumnNames.isNotEmpty()) {
            this.fromServices { setCachedExcelColumnData(excelColumnNames) }
            // The upload cache is cleared after the column data is stored and before navigating,
            // so the upload screen starts empty.
            this.fromServices { cachedExcelColumnDataFileUpload.clear() }
            this.fromMainActivity(FileUploadNavigator)
        }
    }

    /**
     * Offers verify-ticket, which clears cached tickets and navigates, and activities, which calls
     * the API. Both dismiss the dialog, as cancel does.
     */
    private fun showMerchantTicketingDialog(data: TicketingEventList) {
        val dialogView = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_ticketing_merchant_home, null)

        val mBuilder = AlertDialog.Builder(activity).setView(dialogView).setTitle("")
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)

        dialogView.category_event_name.text = data.eventName
        dialogView.btn_verify_ticket.setOnClickListener {
            this.fromServices(ClearCachedTickets1)
            this.fromMainActivity(NavigateToVerifyTicket)
            mAlertDialog.dismiss()
        }
        dialogView.btn_activities.setOnClickListener {
            apiGetMyActivities()
            mAlertDialog.dismiss() }
        dialogView.btn_cancel.setOnClickListener { mAlertDialog.dismiss() }
    }

    /**
     * Builds a range from today back 30 days, formatted yyyy-MM-dd in the default time zone. For
     * example, the 31st of a 31-day month gives the 1st of that same month as dueDate1.
     */
    private fun apiGetMyActivities() {
        val dateDate = Date()
        val df = SimpleDateFormat("yyyy-MM-dd")
        val cal = Calendar.getInstance()
        val date = df.format(dateDate)
        cal.add(Calendar.DAY_OF_YEAR, -30)
        val dueDate1 = df.format(cal.time)
        Log.d("TAG", "DATE_DATE :-> $date")
        Log.d("TAG", "DUE_DATE :-> $dueDate1")

        // The arguments go in as token, today's date, event id, msisdn and the date 30 days back.
        val myActivitiesRequest = TicketingMyActivities(this.fromServices(GetMyActivitiesToken),date,this.fromServices(GetMyActivitiesEventId),this.fromServices(GetMyActivitiesMsisdn),dueDate1,)
        Log.d("TAG", "Request my activities $myActivitiesRequest")

        doAPICall(
            this.requireActivity(),
            requireView().loading_ticketing,
            false,
            false,
            this.fromServices(GetMyActivitiesCall(myActivitiesRequest)),
            {
                val size = it.salesDetails?.size
                // A non-empty salesDetails is stored and opens the activities screen, and an empty
                // one shows "No data found!" as a success dialog. salesDetails must be non-null.
                if (size!! > 0) {
                    this.fromServices(GetMyActivitiesStore(it))
                    this.fromMainActivity(GetMyActivitiesNavigate)
                } else {
                    this.context?.apply {
                        this.showAPIResponseDialog("No data found!", type = API_RESPONSE_TYPE.SUCCESS)
                    }
                }
            },
            {
                this.context?.apply {
                    this.showAPIResponseDialog(it, type = API_RESPONSE_TYPE.FAILURE)
                }
            },
            {
                apiGetMyActivities()
            })
    }

    private fun getDBLookUpModel(): TicketingYamlDataItem? {
        // Returns the first DB_LOOKUP item or null; the category list itself must be non-null.
        return this.fromServices(FirstCategoryListGetter)!!.firstOrNull { it.screenType == Ticketing.DB_LOOKUP.toString() }
    }

    private fun apiCategoryPriceDetails(ticketingCategory: TicketingYamlDataItem) {
        // The request holds the cached token, the category from the handler params (which may be
        // null), the item name and the cached event id.
        val getSubDataDetails = TicketingDbLookUp(this.fromServices(CategoryPriceDetailsToken), ticketingCategory.handler?.params?.category, ticketingCategory.name, this.fromServices(CategoryPriceDetailsEventId) )
        Log.d("TAG", "getSubDataDetails requestTest0> $getSubDataDetails")

        doAPICall(
            this.requireActivity(),
            requireView().loading_ticketing,
            false,
            false,
            this.fromServices(CategoryPriceDetailsLookup(getSubDataDetails)),
            {
                // A response with null items is ignored, so the file-upload flow stops here
                // without a message.
                if (it.items != null) {
                    Log.d("TAG", "apiSuccessResponse> $it")
                    this.fromServices(CategoryPriceDetailsStore(it))
                    setProduct()
                }
            },
            {
                this.context?.apply {
                    this.showAPIResponseDialog(it, type = API_RESPONSE_TYPE.FAILURE)
                }
            },
            {
                apiCategoryPriceDetails(ticketingCategory)
            })
    }

    /**
     * Groups items by distance and builds one Product per group. Each item in a group overwrites
     * the shared fields, so the last item's values win. A USD item sets currency to "TSH", stores
     * amount times exchange rate in amountInUsd and keeps the raw USD amount for display. For
     * example, amount 10 at rate 2300 gives amountInUsd "23000". Other currencies store the same
     * product in amountInTsh.
     */
    private fun setProduct() {
        val getItem = this.fromServices(TicketingItemListGetter)
        val productList = mutableListOf<Product>()
        // This grouping only feeds the log; the loop below groups the items again.
        val groups = getItem?.groupBy { it.distance }
        Log.d("TAG", "groupBy $groups")
        getItem?.groupBy { it.distance }?.forEach { (_, subList) ->
            val product = Product()
            subList.forEach {
                product.distance = it.distance
                product.marathon = it.marathon
                product.targetMsisdn = it.targetMSISDN
                if (it.currency == "USD") {
                    product.currency = "TSH"
                    // Amount and exchange rate are each converted to Int before multiplying. The
                    // exchange rate must be non-null, and a null amount turns into the text
                    // "null".
                    val amountInUsd = it.amount?.toInt()?.times(it.exchangeRate!!.toInt())
                    product.amountInUsd = amountInUsd.toString()
                    product.amountInUsdToDisplay = it.amount.toString()
                    product.currencyToDisplay = it.currency
                } else {
                    product.currency = it.currency
                    val amountTsh = it.amount?.toInt()?.times(it.exchangeRate!!.toInt())
                    product.amountInTsh = amountTsh.toString()
                }
            }
            productList.add(product)
        }
        // Column collection, and from there the file-upload screen, proceeds only when the cached
        // products can be read back as non-null.
        this.fromServices(ProductCacheSetter(productList))

        val getProductDataFromServices = this.fromServices(CachedProductGetter)
        if (getProductDataFromServices != null) {
            collectExcelColumnNames()
        }
    }

    companion object {
        const val FUNCTION_NAME = "FUNCTION_NAME"
        /**
         * Stores the function name under FUNCTION_NAME, which onViewCreated reads back when it has
         * to fetch the event list.
         */
        fun newInstance(functionName: String): TicketingEventListFragment {
            val fragment = TicketingEventListFragment()
            val b = Bundle()
            b.putString(this.FUNCTION_NAME, functionName)
            fragment.arguments = b
            return fragment
        }
    }
}
