/*
 * Builds and reads .xlsx workbooks with Apache POI. createWorkBook writes a single header row of
 * prompts and gives two of them drop-down validation through addDropDownToField.
 * readExcelToMapList turns each data row of a sheet into a map keyed by the header text in the
 * first row, and getCellValue renders every cell as a string. main runs both functions as a manual
 * check and prints the rows it read, both as maps and as JSON produced by Gson.
 */
package com.cyvafen.pesa.common

import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.util.CellRangeAddressList
import org.apache.poi.xssf.usermodel.XSSFCell
import org.apache.poi.xssf.usermodel.XSSFDataValidation
import org.apache.poi.xssf.usermodel.XSSFDataValidationConstraint
import org.apache.poi.xssf.usermodel.XSSFDataValidationHelper
import org.apache.poi.xssf.usermodel.XSSFName
import org.apache.poi.xssf.usermodel.XSSFRow
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.apache.poi.xssf.usermodel.XSSFWorkbook

@Throws(IOException::class)
fun main() {
    println("test")
    createWorkBook("./test.xlsx")
    val mapList = readExcelToMapList("./UpdateTestFile1.xlsx")
    println("Data Map: $mapList")
    val gson = Gson()
    val bodyString: String = gson.toJson(mapList)
    println("Data jsonList: $bodyString")
}

@Throws(IOException::class)
fun createWorkBook(filePath: String) {
    val workBook = XSSFWorkbook()
    val sheet = workBook.createSheet("Test")
    val style = workBook.createCellStyle()
    val row = sheet.createRow(0)

    val cell0 = row.createCell(0)
    // Defines a workbook-level name, FName, that refers to the first cell's reference string, A1.
    val name1: XSSFName = workBook.createName()
    name1.nameName = "FName"
    name1.refersToFormula = cell0.reference
    cell0.setCellValue("Enter First Name")
    cell0.cellStyle = style
    val cell1 = row.createCell(1)
    cell1.setCellValue("Enter Last Name")
    cell1.cellStyle = style
    val cell2 = row.createCell(2)
    cell2.setCellValue("Enter Age")
    cell2.cellStyle = style
    val cell3 = row.createCell(3)
    cell3.setCellValue("Enter Phone Number")
    cell3.cellStyle = style
    val cell4 = row.createCell(4)
    cell4.setCellValue("Enter Identity Type")
    cell4.cellStyle = style
    // No range is passed here, so the list covers rows 0 to 200 of column 4, including the header
    // cell itself.
    addDropDownToField(
        sheet, cell4,
        arrayOf("NationalID", "VotersID", "WorkersID", "DrivingLicense", "Passport")
    )
    val cell5 = row.createCell(5)
    cell5.setCellValue("Enter Gender")
    cell5.cellStyle = style
    addDropDownToField(sheet, cell5, arrayOf("Male", "Female"))

    workBook.write(FileOutputStream(filePath))
}

fun addDropDownToField(
    sheet: XSSFSheet,
    cell: XSSFCell,
    arrayOfData: Array<String>,
    cellRangeAddressList: CellRangeAddressList? = null
) {
    val dataValidationHelper = XSSFDataValidationHelper(sheet)
    val validation1 = dataValidationHelper.createExplicitListConstraint(arrayOfData)
            as XSSFDataValidationConstraint

    // Without an explicit range, validation spans rows 0 through 200 of the cell's own column; for
    // example, cell4 yields E1:E201.
    val addresses =
        cellRangeAddressList ?: CellRangeAddressList(
            0, 200,
            cell.columnIndex, cell.columnIndex
        )
    val dataValidation1 = dataValidationHelper.createValidation(validation1, addresses)
            as XSSFDataValidation
    dataValidation1.setShowErrorBox(true)
    // The message quotes the cell's text through stringCellValue, so the cell must already hold a
    // string; createWorkBook sets each value before it adds the drop-down.
    dataValidation1.createErrorBox(
        "Data Error!",
        "Please select valid data on field - '${cell.stringCellValue}'"
    )
    sheet.addValidationData(dataValidation1)
}

/**
 * Returns null when the file cannot be opened or parsed, and otherwise returns one map per row,
 * from row 1 through lastRowNum.
 */
private fun readExcelToMapList(filePath: String, sheetID: Int = 0): MutableList<Map<String, String>>? {
    var list: MutableList<Map<String, String>> = mutableListOf()
    try {
        val inputStream = FileInputStream(File(filePath))
        val workbook = XSSFWorkbook(inputStream)
        val sheet: XSSFSheet = workbook.getSheetAt(sheetID)

        val headersRow: XSSFRow? = sheet.getRow(0)
        val rows = sheet.lastRowNum

        // Row 0 holds the headers, so data starts at row 1; a sheet that contains only the header
        // row yields an empty list.
        for (rowIndex in 1..rows) {
            val resultMap = mutableMapOf<String, String>()
            val row: XSSFRow? = sheet.getRow(rowIndex)
            val cellCount = sheet.getRow(0).lastCellNum
            // When a row is absent, row!! throws, and the catch below drops that whole row from
            // the list.
            try {
                for (cellIndex in 0 until cellCount) {
                    // Headings pass through getCellValue, so two blank or identical headings share
                    // one key, and the later column's value overwrites the earlier one.
                    val heading = getCellValue(headersRow!!.getCell(cellIndex))
                    // Null cells are left out of the map rather than being stored as empty
                    // strings.
                    if (row!!.getCell(cellIndex) != null) {
                        val cellValue = row.getCell(cellIndex)
                        resultMap[heading] = getCellValue(cellValue)
                    }
                }
                list.add(resultMap)
            } catch (e: NullPointerException) {
            }
        }
    } catch (e: IOException) {
        return null
    }
    return list
}

private fun getCellValue(cell: Cell?): String {
    // Only string, numeric and boolean cells yield text; formula, blank and error cells, as well
    // as a null cell, all give an empty string.
    return when (cell?.cellType) {
        Cell.CELL_TYPE_STRING -> cell.stringCellValue.toString()
        Cell.CELL_TYPE_NUMERIC -> {
            // Numbers come out as Double text, so an age of 30 reads as "30.0".
            cell.numericCellValue.toString()
        }
        Cell.CELL_TYPE_BOOLEAN -> cell.booleanCellValue.toString()
        else -> ""
    }
}
