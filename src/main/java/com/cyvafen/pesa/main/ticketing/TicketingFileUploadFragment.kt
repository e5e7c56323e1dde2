/*
 * Builds and reads Excel (.xlsx) files for bulk ticket purchases. The template button calls a
 * lookup API, caches the returned items and adds a "DistanceToRun" dropdown column. It then opens
 * a create-document picker, and the result is written by createWorkBook. The upload button opens a
 * file picker, and onActivityResult reads each row into a map. Where a cached lookup item matches
 * a row, its "DistanceToRun" value is replaced with "CategoryName", "Amount" and "TargetMSISDN".
 * The rows are stored in a services cache and the list screen is opened. Pricing uses the item
 * list cached by the lookup call, so uploaded rows stay unpriced when that cache is empty.
 */
package com.cyvafen.pesa.main.ticketing

import android.app.Activity
import android.content.ContentValues.TAG
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast
import com.fasterxml.jackson.core.type.TypeReference
import com.google.gson.Gson
import com.cyvafen.pesa.API_RESPONSE_TYPE
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.TicketingDbLookUp
import com.cyvafen.pesa.domain.api.responses.ResponseTicketingDbLookUp
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.showAPIResponseDialog
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.api.doAPICall
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import java.util.LinkedHashMap
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.util.CellRangeAddressList
import org.apache.poi.xssf.usermodel.XSSFCell
import org.apache.poi.xssf.usermodel.XSSFDataValidation
import org.apache.poi.xssf.usermodel.XSSFDataValidationConstraint
import org.apache.poi.xssf.usermodel.XSSFDataValidationHelper
import org.apache.poi.xssf.usermodel.XSSFRow
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.apache.poi.xssf.usermodel.XSSFWorkbook

class TicketingFileUploadFragment : RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * An empty string counts as unset and is replaced with "File Upload" in onViewCreated.
     */
    var title: String? = ""
    /**
     * Column definitions written as the template's header row; createWorkBook reloads them from
     * the services cache before writing.
     */
    var columnData: MutableList<TicketingYamlDataItem> = mutableListOf()
    /**
     * Created once on first use and returned by createPresenter whatever saved state is passed in.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    /**
     * Collects one Option per lookup item for the dropdown, and is cleared before each template
     * request so repeated downloads do not pile up entries.
     */
    var listOfOptions: MutableList<Option> = mutableListOf()
    /**
     * Holds the latest lookup response and is reset to null before every new request.
     */
    var ticketingGetCategoryPriceObj: ResponseTicketingDbLookUp? = null

    /**
     * Parses saved view state JSON with the shared Jackson mapper.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.getInstance().readValue(
            it,
            object : TypeReference<ChapChapViewState>() {}
        )
    }

    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> =
        { tiledPresenter }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ) =
        inflater.inflate(R.layout.fragment_ticketing_file_upload, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title = if (title == "") "File Upload" else title

        requireView().findViewById<Button>(R.id.btn_download_template).setOnClickListener {
            // Does nothing if no cached category has the DB_LOOKUP screen type. Otherwise it
            // clears the options, cached items, last response and upload column cache, so the new
            // template is built only from the fresh lookup.
            getDBLookUpModel()?.apply {
                listOfOptions.clear()
                fromServices {
                    setCachedTicketingItemList(null)
                }
                ticketingGetCategoryPriceObj = null
                fromServices {
                    cachedExcelColumnDataFileUpload.clear()
                }
                apiCategoryPriceDetails(this)
            }
        }

        requireView().findViewById<Button>(R.id.btn_upload_file).setOnClickListener {
            // Drops rows from any earlier upload so the list screen shows only the file about to
            // be picked.
            fromServices {
                cachedTicketViewListFileUpload.clear()
            }
            intentPickDocument()
        }
    }

    override fun onResume() {
        super.onResume()
        // The toolbar title is set from a literal on every resume, not from the title field.
        renderToolbar(titleText = "File Upload")
    }

    private fun intentCreateDocument() {
        // Asks the user where to create an .xlsx file; the result returns with request code 222,
        // and onActivityResult then fills it through createWorkBook.
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            putExtra(Intent.EXTRA_MIME_TYPES, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
        }
        startActivityForResult(
            Intent.createChooser(intent, "Create a Excel"),
            222
        )
    }

    private fun intentPickDocument() {
        // Opens a picker filtered to .xlsx files; the result returns with request code 111 and is
        // parsed in onActivityResult.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        // Extras are only added on API 30 and above, and which one depends on all-files access;
        // older versions rely only on the type filter.
        if (Build.VERSION.SDK_INT >= 30) {
            if (Environment.isExternalStorageManager()) {
                try {
                    intent.putExtra("android.provider.extra.PROMPT", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                } catch (e: Exception) {
                    intent.putExtra("android.provider.extra.PROMPT", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                }
            } else {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
            }
        }

        startActivityForResult(
            Intent.createChooser(intent, "Choose a Excel"),
            111
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only successful results for the two request codes this fragment uses; anything
        // else, including cancellation, is ignored.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            data?.data?.also { uri ->
                try {

                    // A null result (an IOException while reading) makes the !! below throw, and
                    // the catch at the end shows the "not compatible or corrupted" toast.
                    val dataMap = readExcelToMapList(uri)
                    println("Data Map: $dataMap")

                    // DistanceToRun is the dropdown column added by the lookup, and
                    // SelectIdentityType chooses which currency's items price the row.
                    val keyToCheck1 = "DistanceToRun"
                    val keyToCheck2 = "SelectIdentityType"

                    // Create a new list to store the updated maps
                    val updatedDataMap = dataMap!!.toMutableList()

                    for (i in updatedDataMap.indices) {
                        // The row is copied so it can be edited. newMap keeps only the two checked
                        // keys, so the containsValue calls below look only at those two cells.
                        val map = LinkedHashMap(updatedDataMap[i])
                        val newMap = mutableMapOf<String, String>()

                        // Copy only the specified keys to the new map
                        for ((key, value) in map) {
                            if (key == keyToCheck1 || key == keyToCheck2) {
                                newMap[key] = value
                            }
                        }
                        // A row whose identity type is "Passport" is priced from USD items; every
                        // other row is priced from TSH items.
                        val containsPassport = newMap.containsValue("Passport")
                        if (containsPassport){
                            val ticketingItemList = fromServices {
                                getCachedTicketingItemList
                            }
                            ticketingItemList?.filter {
                                it.currency == "USD"
                            }?.forEach {
                                // An item applies when its distance text equals one of the two
                                // kept cell values, normally the row's DistanceToRun.
                                val containDistance = newMap.containsValue(it.distance)
                                if (containDistance){
                                    val originalAmount = it.amount?.toInt()

                                     // Both values are truncated to Int and multiplied. Example:
                                     // amount 50 and exchange rate 2500 give Amount "125000".
                                     val usdToTshValue = originalAmount?.let { usd ->
                                        usd * it.exchangeRate?.toInt()!!
                                    }

                                    // Check if DistanceToRun key exists in newMap
                                    if (newMap.containsKey("DistanceToRun")) {
                                        // DistanceToRun is swapped for CategoryName, Amount and
                                        // TargetMSISDN. The second CategoryName assignment
                                        // overwrites the first with the item's distance. If
                                        // several items match, the last one wins, because newMap
                                        // still holds the original distance.
                                        map.remove("DistanceToRun")
                                        map["CategoryName"] = newMap["DistanceToRun"]!!
                                        map["Amount"] = usdToTshValue.toString()
                                        map["CategoryName"] = it.distance!!
                                        map["TargetMSISDN"] = it.targetMSISDN!!
                                    }

                                }
                            }
                        }
                        else{
                            val ticketingItemList = fromServices {
                                getCachedTicketingItemList
                            }

                            ticketingItemList?.filter {
                                it.currency == "TSH"
                            }?.forEach {
                                val containDistance = newMap.containsValue(it.distance)
                                if (containDistance){
                                    val originalAmount = it.amount?.toInt()

                                    // The same truncate-and-multiply formula applies to TSH items,
                                    // so their amount is also scaled by their own exchange rate.
                                    val usdToTshValue = originalAmount?.let { usd ->
                                        usd * it.exchangeRate?.toInt()!!
                                    }

                                    // Check if DistanceToRun key exists in newMap
                                    if (newMap.containsKey("DistanceToRun")) {
                                        map.remove("DistanceToRun")
                                        map["CategoryName"] = newMap["DistanceToRun"]!!
                                        map["Amount"] = usdToTshValue.toString()
                                        map["CategoryName"] = it.distance!!
                                        map["TargetMSISDN"] = it.targetMSISDN!!
                                    }

                                }
                            }
                        }

                        // Replace the original map with the updated map in the list
                        updatedDataMap[i] = map
                    }
                    println("Updated Data Map: $updatedDataMap")

                    val gson = Gson()
                    // The JSON is produced only for the log line below.
                    val jsonList = gson.toJson(updatedDataMap)
                    println("Data jsonList: $jsonList")

                    // Rows are stored and the list screen opened only when a DB_LOOKUP category is
                    // cached. Without one, nothing happens and no message appears.
                    if (updatedDataMap.size > 0) {
                        val categoryDbLookUpResponse = fromServices { getCachedTicketingCategory }!!.firstOrNull {
                            it.screenType == Ticketing.DB_LOOKUP.toString()
                        }
                        categoryDbLookUpResponse?.let {
                            fromServices {
                                cachedTicketViewListFileUpload.addAll(updatedDataMap)
                            }
                            fromMainActivity {
                                navigator.goTo(
                                    getString(R.string.api_name_ticketing_file_upload_list),
                                    null,
                                    false
                                )
                            }
                        }

                    } else {
                        // A sheet with only a header row, or no rows at all, yields an empty list
                        // and ends up here.
                        context?.also {
                            it.showErrorDialog(
                                getString(R.string.something_went_wrong_please_try_again), true
                            )
                        }
                    }
                } catch (ex: Exception) {
                    // Any failure while parsing or mapping, including a missing !! value, is
                    // reported with a single toast.
                    inMainActivity {
                        Toast.makeText(
                            this,
                            getString(R.string.ticketing_this_file_is_not_compatible_or_is_corrupted),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

            }
        } else if (requestCode == 222 && resultCode == Activity.RESULT_OK) {
            // The user has chosen where to save the template, so the workbook is built and written
            // there.
            data?.data?.also { uri ->
                createWorkBook(uri)
            }
        }
    }

    private fun createWorkBook(uri: Uri) {
        // Reads the column list cached by the lookup success handler, which includes the
        // DistanceToRun dropdown column.
        columnData = fromServices { getCachedExcelColumnDataFileUpload }

        val workbook = XSSFWorkbook()
        val sheet: XSSFSheet = workbook.createSheet("Test5")
        // A single default style is shared by every header cell.
        val style = workbook.createCellStyle()

        val headerRow: XSSFRow = sheet.createRow(0)

        for (i in columnData.indices) {
            val headerCell: XSSFCell = headerRow.createCell(i)

            headerCell.setCellValue(columnData[i].name)
            headerCell.setCellStyle(style)

            // Dropdown columns get a list validation built from their option labels in order.
            if (columnData[i].handler?.inputType == "dropdown") {
                val options = columnData[i].handler?.options
                val array: MutableList<String> = mutableListOf()
                options!!.forEach {
                    array.add(it.label!!)
                }
                val arrayOfData: Array<String> = array.toTypedArray()
                addDropDownToField(sheet, headerCell, arrayOfData)
            }

        }

        val fos: FileOutputStream
        lateinit var pfd : ParcelFileDescriptor
        try {
            // Opens the chosen document for writing. A null context makes the !! throw, which is
            // caught below and shown as the failure toast.
            pfd = context?.contentResolver?.openFileDescriptor(uri, "w")!!
            fos = FileOutputStream(pfd.fileDescriptor)
            workbook.write(fos)
            Log.e(TAG, "Writing file$pfd")

            fos.close()
            pfd.close()
            inMainActivity {
                Toast.makeText(
                    this,
                    getString(R.string.ticketing_file_created_successfully),
                    Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            inMainActivity {
                Toast.makeText(
                    this,
                    getString(R.string.ticketing_failed_to_create_file),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun addDropDownToField(
        sheet: XSSFSheet,
        cell: XSSFCell, arrayOfData: Array<String>,
        cellRangeAddressList: CellRangeAddressList? = null
    ) {
        // Adds an in-cell dropdown limited to arrayOfData. When no range is given, it covers rows
        // 0 to 200 of the cell's column, which is 201 rows including the header.
        val dvHelper = XSSFDataValidationHelper(sheet)
        val dvConstraint: XSSFDataValidationConstraint =
            dvHelper.createExplicitListConstraint(arrayOfData) as XSSFDataValidationConstraint

        val addressList = cellRangeAddressList ?: CellRangeAddressList(
            0,
            200,
            cell.getColumnIndex(),
            cell.getColumnIndex()
        )

        val dropdownBox: XSSFDataValidation =
            dvHelper.createValidation(
                dvConstraint,
                addressList
            ) as XSSFDataValidation
        dropdownBox.setShowErrorBox(true)

        // Callers pass header cells, so this is the column name shown in the error message.
        val cellValue = cell.stringCellValue

        dropdownBox.createErrorBox("Data Error!", "Please select valid data on field - '${cellValue}'")

        sheet.addValidationData(dropdownBox)

    }

    private fun readExcelToMapList(uri: Uri, sheetID: Int = 0): List<HashMap<String, String>>? {
        // Uses row 0 as keys and turns each later row into a header-to-value map, leaving out
        // cells that are absent. Example: header [Name, DistanceToRun] and row [A, 10 KM] give
        // {Name=A, DistanceToRun=10 KM}. Only an IOException returns null; other exceptions reach
        // the caller.
        val dataMapList: MutableList<HashMap<String, String>> = mutableListOf()

        try {
            val pfd = context?.contentResolver?.openFileDescriptor(uri, "r")
            val fileDescriptor = pfd?.fileDescriptor

            val fis = FileInputStream(fileDescriptor)
            val workbook = XSSFWorkbook(fis)
            val sheet = workbook.getSheetAt(sheetID)
            val headerRow = sheet.getRow(0)

            // lastRowNum is zero-based, so starting at 1 skips the header and still reaches the
            // last data row.
            for (rowIndex in 1..sheet.lastRowNum) {
                val rowMap = hashMapOf<String, String>()
                val row = sheet.getRow(rowIndex)

                // lastCellNum is one past the last header index, so cells to the right of the
                // header are ignored.
                val columnCount = sheet.getRow(0).lastCellNum.toInt()
                // A missing row, or a missing header cell, throws a NullPointerException and the
                // whole row is skipped.
                try {
                    for (columnIndex in 0 until columnCount) {
                        val headerKey = getCellValue(headerRow.getCell(columnIndex))
                        if (row.getCell(columnIndex) != null) {
                            val rowValue = getCellValue(row.getCell(columnIndex))
                            rowMap[headerKey] = rowValue
                        }

                    }
                    dataMapList.add(rowMap)
                } catch (exception: NullPointerException) {
                    //skip this row
                }
            }
            return dataMapList
        } catch (e: IOException) {
            return null
        }
    }

    /**
     * Returns the first cached category whose screenType equals the DB_LOOKUP name; the !! throws
     * if no categories are cached.
     */
    private fun getDBLookUpModel(): TicketingYamlDataItem? {
        return fromServices { getCachedTicketingCategory }!!.firstOrNull {
            it.screenType == Ticketing.DB_LOOKUP.toString()
        }
    }

    private fun getCellValue(cell: Cell?): String {
        // Numeric cells become Double text, so 10 reads as "10.0". Formula, blank, error and null
        // cells read as an empty string.
        return when (cell?.cellType) {
            Cell.CELL_TYPE_STRING -> cell.stringCellValue.toString()
            Cell.CELL_TYPE_NUMERIC -> cell.numericCellValue.toString()
            Cell.CELL_TYPE_BOOLEAN -> cell.booleanCellValue.toString()
            else -> ""
        }
    }

    private fun apiCategoryPriceDetails(ticketingCategory: TicketingYamlDataItem) {
        // The request carries the stored token, the category param from the handler, the category
        // name as the function and the cached event id, which the !! calls require to be present.
        val lookUpRequest = TicketingDbLookUp(fromServices {
            preferences.retrieveToken()
        }, category = ticketingCategory.handler?.params?.category,
            function = ticketingCategory.name,
            eventId = fromServices { getCachedEvent!!.id!!.toInt() })
        Log.d("TAG", "getSubDataDetails requestTest0> lookUpId=${ticketingCategory.name}")

        doAPICall(
            activity = requireActivity(),
            loadingView = requireView().findViewById<RelativeLayout>(R.id.loading_ticketing_file_upload),
            apiRequest =

            fromServices {
                // On a token refresh the apiAuthenticateTokenSuccess callback runs this method
                // again with the same category.
                TicketingInteractor(api, preferences).getDbLookUpDetails(
                    lookUpRequest
                )
            },
            apiSuccessResponse = {
                if (it.items != null) {
                    Log.d("TAG", "apiSuccessResponse> $it")
                    // cache the fetched items for mapping the uploaded file
                    fromServices {
                        // This cached list is what onActivityResult later uses to price uploaded
                        // rows.
                        setCachedTicketingItemList(it.items.item)
                    }

                    ticketingGetCategoryPriceObj = it
                    // Adds one option per item, in response order, with the item's index as its
                    // value; a null distance throws.
                    for (i in 0 until ticketingGetCategoryPriceObj!!.items!!.item!!.size) {
                        val item = ticketingGetCategoryPriceObj!!.items!!.item!![i].distance!!
                        listOfOptions.add(Option(item, "", i, "", ""))
                    }
                    // This local list shadows the field and removes labels repeated across
                    // currencies. Example: a USD and a TSH "10 KM" item become one option, while
                    // the field keeps both.
                    val listOfOptions = listOfOptions.distinctBy { it.label }

                    // convert handler option from above list
                    val dbLookUpDropDownDataItemList = TicketingYamlDataItem()
                    dbLookUpDropDownDataItemList.name = "DistanceToRun"
                    // The dropdown column is added last, after the cached columns, and the
                    // combined list is copied into the upload column cache that createWorkBook
                    // reads.
                    dbLookUpDropDownDataItemList.handler = Handler(inputType = "dropdown", options = listOfOptions)
                    val dataList = fromServices { getCachedExcelColumnData }
                    dataList.add(dbLookUpDropDownDataItemList)
                    fromServices {
                        cachedExcelColumnDataFileUpload.addAll(dataList)
                    }
                    // Cleared because createWorkBook reloads the column list from the cache; the
                    // create-document picker then opens.
                    columnData.clear()
                    intentCreateDocument()
                }
            },
            apiError = {
                context?.also { context ->
                    context.showAPIResponseDialog(it, true, true, API_RESPONSE_TYPE.FAILURE)
                }
            },
            apiAuthenticateTokenSuccess = {
                apiCategoryPriceDetails(ticketingCategory)
            }
        )
    }
}
