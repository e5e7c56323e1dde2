package com.cyvafen.pesa.main.superAgent.wakalaManagement

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.doAsync
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.transfers.mfsAgent.MFSAgentView
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.transfers.MoneyTransferFragment
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import org.json.JSONArray
import org.json.JSONObject

/**
 * Form fragment for agent details: each spinner gets its list, a preselection and a listener that
 * copies the chosen text into a matching TextView, which later steps read back.
 */
class AddMFSAgentDetailsFragment: MoneyTransferFragment(), MFSAgentView,View.OnClickListener {

    /**List declaration*/
    private var businessTypeList: List<String> = ArrayList()
    private var addressTypeList: List<String> = ArrayList()
    private var regionList: ArrayList<String> = ArrayList()
    private var districtList: ArrayList<String> = ArrayList()


    private lateinit var entityDetails: EntityDetails
    private lateinit var entityAddressDetails: EntityAddressDetails

    private var retry=0


    private fun setTypeOfOwnerShip(){
        if(fromServices { it.isMfsAgent }){
            // The list is replaced only for MFS agents; otherwise the spinner shows whatever the
            // list already holds, which is empty at first.
            businessTypeList = Arrays.asList(*resources.getStringArray(R.array.business_type_mfs_agent))
        }
        requireView().findViewById<Spinner>(R.id.entityOwnershipTypeSpinner).adapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_ipo, businessTypeList) {}

        // A null category code falls back to the first entry.
        requireView().findViewById<Spinner>(R.id.entityOwnershipTypeSpinner).setSelection(if(entityDetails.businessCategoryCode!=null) businessTypeList.indexOf(entityDetails.businessCategoryCode) else 0)
        requireView().findViewById<Spinner>(R.id.entityOwnershipTypeSpinner).isEnabled = true


        //set the width of dropdown according to the ContainerLayer width
        val popup = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        val popupWindow = popup.get(requireView().findViewById<Spinner>(R.id.businessTypeSpinner)) as ListPopupWindow
        val originalLayoutParams = requireView().findViewById<TextView>(R.id.entityOwnershipTypeListSpinnerValue).layoutParams
        // Copies the value TextView's layout width onto the spinner so both line up.
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).layoutParams.width = originalLayoutParams.width
        //Save user selection
        requireView().findViewById<Spinner>(R.id.entityOwnershipTypeSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The TextView text is the stored choice; other code reads these values instead of
                // the spinner.
                requireView().findViewById<TextView>(R.id.entityOwnershipTypeListSpinnerValue).text = parent.getItemAtPosition(position).toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                // With no selection, the first item is shown as the value.
                requireView().findViewById<TextView>(R.id.entityOwnershipTypeListSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }

    }

    /**
     * Checks run in order and the first matching flag wins. Sole proprietor reuses the individual
     * array, and with no match the list keeps its previous contents.
     */
    private fun setTypeOfBusiness(){
        if(fromServices { it.isCorporate }){
            businessTypeList = Arrays.asList(*resources.getStringArray(R.array.business_type_corporate))
        }else if(fromServices { it.isIndividual }){
            businessTypeList = Arrays.asList(*resources.getStringArray(R.array.business_type_individual))
        }else if(fromServices { it.isMachinga }){
            businessTypeList = Arrays.asList(*resources.getStringArray(R.array.business_type_machinga))
        }else if(fromServices { it.isSoleProprietor }){
            businessTypeList = Arrays.asList(*resources.getStringArray(R.array.business_type_individual))
        }
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).adapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_ipo, businessTypeList) {}

        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).setSelection(if(entityDetails.businessCategoryCode!=null) businessTypeList.indexOf(entityDetails.businessCategoryCode) else 0)
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).isEnabled = true


        //set the width of dropdown according to the ContainerLayer width
        val popup = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        val popupWindow = popup.get(requireView().findViewById<Spinner>(R.id.businessTypeSpinner)) as ListPopupWindow
        val originalLayoutParams = requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue).layoutParams
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).layoutParams.width = originalLayoutParams.width
        //Save user selection
        requireView().findViewById<Spinner>(R.id.businessTypeSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue).text = parent.getItemAtPosition(position).toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }

    }

    fun setAddressType(){
        /**set agent address type spinner value*/
        addressTypeList = Arrays.asList(*resources.getStringArray(R.array.address_type))
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).adapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_ipo, addressTypeList) {}
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).setSelection(if(entityAddressDetails.addressType!=null) addressTypeList.indexOf(entityAddressDetails.addressType) else 0)
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).isEnabled = true

        //set the width of dropdown according to the ContainerLayer width
        val popup = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        val originalLayoutParams = requireView().findViewById<TextView>(R.id.businessTypeListSpinnerValue).layoutParams
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).layoutParams.width = originalLayoutParams.width
        //Save user selection
        requireView().findViewById<Spinner>(R.id.addressTypeSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.addressTypeListSpinnerValue).text = parent.getItemAtPosition(position).toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                requireView().findViewById<TextView>(R.id.addressTypeListSpinnerValue).text = parent.getItemAtPosition(0).toString()
            }
        }

    }

    private fun setRegion(){
        /*region*/
        if(fromServices { it.hasRegions } && fromServices { it.regionList.size } >0 ){
            regionList = fromServices { it.regionList }
        }else {
            val tempRegionList: JSONArray? = fromServices { it.regionDistrictData }
            if(tempRegionList != null) {
                for (i in 0 until tempRegionList.length()) {
                    // Each row must be a JSONObject with a REGION key; a row of another type
                    // throws ClassCastException, and a missing key makes getString throw.
                    val itemObj = tempRegionList.get(i) as JSONObject
                    regionList.add(itemObj.getString("REGION"))
                }
            }
            //remove duplicates
            val regionSet = HashSet<String>(regionList)
            regionList.clear()
            regionList.addAll(regionSet)
            Collections.sort(regionList, String.CASE_INSENSITIVE_ORDER)
            // The placeholder is added after sorting so it stays at index 0. For example, rows
            // Mbeya, Arusha, Mbeya give ["Select Region", "Arusha", "Mbeya"].
            regionList.add(0, "Select Region")
        }

        val adapterRegion:ArrayAdapter<String> = SpinnerAdapter(requireContext(), R.layout.spinner_ipo,regionList)
        adapterRegion.setDropDownViewResource(R.layout.spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner).adapter = adapterRegion
        // Index 0 is the placeholder when the list was built from rows.
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner).setSelection(0)
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner).isEnabled = true
        /**set the width of dropdown according to the ContainerLayer width*/
        try{
            // Reflection failures here are caught and ignored, so the width below is still
            // applied.
            val popup = Spinner::class.java.getDeclaredField("mPopup")
            popup.isAccessible = true
        }catch (e: NoClassDefFoundError){
        }catch (e: ClassCastException){
        }catch (e: NoSuchFieldException){
        }catch (e: IllegalAccessException){
        }
        val originalLayoutParams = requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).layoutParams
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner).layoutParams.width = originalLayoutParams.width

        /**Save user selection*/
        requireView().findViewById<Spinner>(R.id.merchantRegionListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                // Each region choice, including the first one the spinner reports, rebuilds the
                // district list.
                setDistrict()
            }
            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    private fun setDistrict() {
        try {
            // Cleared first so districts of the previously chosen region do not remain.
            districtList.clear()
            val tempRegionList: JSONArray? = fromServices { it.regionDistrictData }
            if (tempRegionList != null) {
                for (i in 0 until tempRegionList.length()) {
                    val itemObj = tempRegionList.get(i) as JSONObject
                    // The region is matched without regard to case, against the text stored by the
                    // region listener. "Select Region" matches no row, leaving only the district
                    // placeholder.
                    if (itemObj.getString("REGION").equals(
                            requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString(),
                            true)
                    ) {
                        districtList.add(itemObj.getString("DISTRICT"))
                    }
                }
            }
            //remove duplicates
            val districtSet = HashSet<String>(districtList)
            districtList.clear()
            districtList.addAll(districtSet)
            Collections.sort(districtList, String.CASE_INSENSITIVE_ORDER)
            districtList.add(0, "Select District")

            val adapterDistrict: ArrayAdapter<String> = SpinnerAdapter(requireContext(), R.layout.spinner_ipo,districtList)
            adapterDistrict.setDropDownViewResource(R.layout.spinner_dropdown_item)
            requireView().findViewById<Spinner>(R.id.merchantDistrictListSpinner).adapter = adapterDistrict
            /**set the width of dropdown according to the ContainerLayer width*/
            try{
                val popup = Spinner::class.java.getDeclaredField("mPopup")
                popup.isAccessible = true
            }catch (e: NoClassDefFoundError){
            }catch (e: ClassCastException){
            }catch (e: NoSuchFieldException){
            }catch (e: IllegalAccessException){
            }
            val originalLayoutParams = requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).layoutParams
            requireView().findViewById<Spinner>(R.id.merchantDistrictListSpinner).layoutParams.width = originalLayoutParams.width

            /**Save user selection*/
            requireView().findViewById<Spinner>(R.id.merchantDistrictListSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                    if(fromPostalCodeUpdate){
                        val index = districtList.indexOf(requireView().findViewById<TextView>(R.id.merchantRegionListSpinnerValue).text.toString())
                        requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text = parent.getItemAtPosition(index).toString()
                    }else{
                        requireView().findViewById<TextView>(R.id.merchantDistrictListSpinnerValue).text = parent.getItemAtPosition(position).toString()
                    }
                    // Every district choice moves on to filling the ward spinner.
                    setWard()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            }
        } catch (e: Exception) {
            // Any failure while building districts, such as a missing DISTRICT key, reloads all
            // spinner data while retry is below 2; otherwise the user sees an error dialog.
            if(retry<2){
                doAsync {
                    getAllSpinnerData()
                }.execute()
            }else{
                showErrorDialog("There is no data available. Please try after sometimes")
            }

        }
    }
    
}
