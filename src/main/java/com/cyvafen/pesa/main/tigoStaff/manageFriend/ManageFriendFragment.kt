/*
 * Loads a staff member's dependents from TigoStaffInteractor and shows them in a list, where a
 * confirmation dialog lets the user delete one. The fetch runs from getDependentList to
 * handleResultDependentList, which stores the newest-first list in dependentListFiltered and
 * passes it to setupDependentList. The sort menu re-sorts copies of that stored list.
 * selectedFilter picks between a date-ordered list and a name-ordered list with letter headers
 * plus a side index, whose taps scroll through mapIndex and layoutManager. A delete runs from
 * deleteDependent to handleResultDeleteDependent and then navigates away; on errors whose message
 * mentions a session, both error handlers re-authenticate and repeat their call.
 */
package com.cyvafen.pesa.main.tigoStaff.manageFriend

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffAddDependent
import com.cyvafen.pesa.domain.api.responses.ResponseTigoStaffDependentList
import com.cyvafen.pesa.domain.api.responses.TigoStaffDependentListData
import com.cyvafen.pesa.domain.onboarding.AuthenticateInteractor
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.helpers.setup
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.main.tigoStaff.TigoStaffInteractor
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.showErrorDialog
import com.cyvafen.pesa.toolbar.ToolbarSetup
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import retrofit2.HttpException
import java.io.IOException

/**
 * Implements IndexAdapter.SelectListner so that selectedIndex receives taps on the letters of the
 * side index built in setupDependentList.
 */
class ManageFriendFragment : RxFragment<ChapChapView, ChapChapViewState>(), IndexAdapter.SelectListner {
    /**
     * Created on first use and observed on the main thread; createPresenter hands out this same
     * instance every time.
     */
    private val tiledPresenter: PlanPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread())
    }

    /**
     * Written while rows are bound and again when a delete is chosen; handleResultDeleteDependent
     * reads it for the success message, so it must hold the chosen dependent's name at that point.
     */
    private var fullName: String? = null
    /**
     * Maps an uppercase initial to the position of its header row; it is filled by getIndexList
     * and read by setupDependentList and selectedIndex.
     */
    private var mapIndex: HashMap<String, Int>? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Id of the dependent awaiting deletion, kept in a field so the confirm callback and the retry
     * after re-authentication can reuse it.
     */
    var deleteId: String? = null
    /**
     * The list as last received from the service, sorted newest first; the menu sorts copies of it
     * and leaves it unchanged.
     */
    private var dependentListFiltered: List<TigoStaffDependentListData>? = null
    /**
     * 0 selects the date-ordered view and 1 the name-ordered view with headers and an index.
     */
    private var selectedFilter: Int? = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tigo_staff_manage_friend, container, false)
        // Without this, onCreateOptionsMenu is not called and the sort menu never appears.
        setHasOptionsMenu(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The result comes back through observeOn(mainThread), so the handler runs after this
        // method returns, by which time mapIndex below has been assigned.
        getDependentList()
        mapIndex = LinkedHashMap()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.sort_menu, menu)
        val sortByName = menu.findItem(R.id.action_name)
        val sortByDate = menu.findItem(R.id.action_date)

        // Only the option that switches to the other ordering is shown; invalidateOptionsMenu
        // after each switch rebuilds the menu with the new selectedFilter.
        if (selectedFilter == 0) {
            sortByName.isVisible = true
            sortByDate.isVisible = false
        } else {
            sortByName.isVisible = false
            sortByDate.isVisible = true
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = when (item.itemId) {
            R.id.action_name -> {
                val loaded = dependentListFiltered ?: return true
                // Set before setupDependentList so that it takes the name branch.
                selectedFilter = 1
                // Before the list has loaded this does nothing. Every firstName must be non-null;
                // otherwise `!!` throws.
                val nameSort = loaded.sortedBy {
                    it.FirstName!!
                }
                setupDependentList(nameSort)
                ActivityCompat.invalidateOptionsMenu(activity)
                true
            }
            R.id.action_date -> {
                // Switching back to date order uses the name "nameSort" but sorts newest first;
                // dependentListFiltered must already be loaded, since `!!` throws on null.
                selectedFilter = 0
                val nameSort = dependentListFiltered!!.sortedByDescending {
                    it.CreatedDate!!
                }
                setupDependentList(nameSort)
                ActivityCompat.invalidateOptionsMenu(activity)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
        return result
    }

    /**
     * Ignores any restored state and always returns the single lazy presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> get() = { tiledPresenter }

    /**
     * Parses a saved state string through the shared parser; the anonymous TypeReference tells it
     * the target type.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    /**
     * Binds the list, in the order given, to manageFriendRecyclerView through the setup helper,
     * whose row lambda fills each row's views and wires its delete icon.
     */
    private fun setupDateDependentList(list: List<TigoStaffDependentListData>) {
        val recyclerView = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.manageFriendRecyclerView)

        recyclerView.setup(list, R.layout.tigo_staff_manage_friends_item,

                { row: View, data: TigoStaffDependentListData -> row.apply {
                    // Shows FirstName, falling back to LastName when FirstName is null; this
                    // overwrites the fullName field for every row bound.
                    fullName = data.FirstName ?: "${data.LastName}"
                    findViewById<TextView>(R.id.dependent_name).text = fullName
                    findViewById<TextView>(R.id.dependent_number).text = data.Msisdn
                    findViewById<TextView>(R.id.dependent_added_date).text = String.format(getString(R.string.tigo_staff_added_date), data.CreatedDate)
                    // DeleteFlag must be non-null for every row, or `!!` throws; when it is true
                    // the delete icon is shown.
                    if (data.DeleteFlag!!) {
                        findViewById<ImageView>(R.id.depenedent_delete).findViewById<ImageView>(R.id.depenedent_delete).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.depenedent_delete).findViewById<ImageView>(R.id.depenedent_delete).visibility = View.GONE
                    }
                    // This first name, and the one checked just below, both compared without
                    // regard to case, get the delete icon even when DeleteFlag is false.
                    if (data.FirstName.equals("JANE DOE", ignoreCase = true)) {
                        findViewById<ImageView>(R.id.depenedent_delete).findViewById<ImageView>(R.id.depenedent_delete).visibility = View.VISIBLE
                    }
                    if (data.FirstName.equals("UcX343N6", ignoreCase = true)) {
                        findViewById<ImageView>(R.id.depenedent_delete).findViewById<ImageView>(R.id.depenedent_delete).visibility = View.VISIBLE
                    }
                    // The dialog's confirm callback runs later, so the id is stored in a field
                    // rather than read from a row that may since have been rebound.
                    findViewById<ImageView>(R.id.depenedent_delete).setOnClickListener {
                        deleteId = data.id
                        // Rebinding other rows overwrites fullName, so it is set again here to the
                        // tapped dependent before the dialog builds its message.
                        fullName = data.FirstName ?: "${data.LastName}"
                        // The first lambda runs on confirm and starts the delete; the second only
                        // logs.
                        requireContext().showErrorDialog(String.format(getString(R.string.tigo_staff_delete_confirmation), fullName), false, false, false,
                                {
                                    deleteDependent(deleteId!!)
                                },
                                {
                                    Log.d("TEST", "Do nothing on click!!")
                                })
                    }

                } },
                { })


    }

    /**
     * Chooses the view from selectedFilter. With 0 it shows the plain list and hides
     * relativeLayout; otherwise it shows relativeLayout with the name list and the letter index.
     */
    private fun setupDependentList(list: List<TigoStaffDependentListData>) {
        if (selectedFilter == 0) {
            setupDateDependentList(list)
            requireView().findViewById<ConstraintLayout>(R.id.relativeLayout).visibility = View.GONE
        } else {

            // Must run first: through getIndexList it fills mapIndex, whose keys become the index
            // letters below.
            getData(list)
            requireView().findViewById<ConstraintLayout>(R.id.relativeLayout).visibility = View.VISIBLE


            // Kept in a field because selectedIndex scrolls through this same manager attached to
            // manageFriendRecyclerViewName.
            layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.manageFriendRecyclerViewName).layoutManager = layoutManager

            // addAlphabets needs entries with the same initial to be adjacent, which this sort
            // provides; every FirstName must be non-null.
            val memberList = list.sortedBy { it.FirstName!! }

            // For [Amy, Ann, Bob] this gives [A header, Amy, Ann, B header, Bob], so the B header
            // sits at position 3, matching mapIndex.
            val newList = addAlphabets(memberList)
            val adapter = ManageDataAdapter(newList)
            // Same confirm-then-delete flow as in the date list, this time fired by the adapter's
            // delete callback.
            adapter.onItemDelete = { item ->
                fullName = item.FirstName ?: "${item.LastName}"
                deleteId = item.id
                requireContext().showErrorDialog(String.format(getString(R.string.tigo_staff_delete_confirmation), fullName), false, false, false,
                        {
                            deleteDependent(deleteId!!)
                        },
                        {
                            Log.d("TEST", "Do nothing on click!!")
                        })
            }
            requireView().findViewById<RecyclerView>(R.id.manageFriendRecyclerViewName).adapter = adapter
            // The keys are read in LinkedHashMap insertion order, which is the order in which each
            // initial first appears.
            val indexList = ArrayList(mapIndex!!.keys)
            val indexAdapter = IndexAdapter(indexList, this)
            requireView().findViewById<RecyclerView>(R.id.rvIndex).layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rvIndex).adapter = indexAdapter
        }

    }

    // Inserts a header item (type 1) before each group of names sharing an initial; entries become type 2.
    private fun addAlphabets(list: List<TigoStaffDependentListData>): List<TigoStaffDependentListData> {
        // An empty list returns early, which also keeps FirstName!![0] below from reading a
        // missing first item.
        if (list.isEmpty()) return list
        val newItem = arrayListOf<TigoStaffDependentListData>()
        var item = TigoStaffDependentListData()
        // Initials are compared as raw characters, so "amy" and "Amy" get separate headers here,
        // while getIndexList upper-cases them.
        val first: Char = list[0].FirstName!![0]
        item.index = first.toString()
        item.type = 1
        newItem.add(item)

        var i: Int
        i = 0
        // Each pass compares entry i with entry i + 1, so the loop stops one short of the end and
        // the last entry is added after it.
        while (i < list.size - 1) {
            item = TigoStaffDependentListData()
            val c1: Char = list[i].FirstName!![0]
            val c2: Char = list[i + 1].FirstName!![0]
            if (c1 == c2) {
                // Sets the type on the caller's own entry objects rather than on copies.
                list[i].type = 2
                newItem.add(list[i])
            } else {
                list[i].type = 2
                newItem.add(list[i])
                item.index = c2.toString()
                item.type = 1
                newItem.add(item)
            }
            i++
        }


        // After the loop i equals list.size - 1, so this adds the final entry; a one-item list
        // skips the loop and lands here with i = 0.
        list[i].type = 2
        newItem.add(list[i])
        return newItem
    }


    /**
     * Maps each uppercase initial to the position of its header row in the list with headers
     * inserted (one header per earlier initial). Keys already present keep their position, and
     * the map is never cleared between calls. Example: [Amy, Ann, Bob] gives A→0, B→3.
     */
    private fun getIndexList(memberList: List<TigoStaffDependentListData>) {
        val cSize = memberList.size

        for (x in 0 until cSize) {
            // Entries with a null FirstName are skipped here, although the other helpers
            // dereference FirstName with `!!`.
            if (memberList[x].FirstName != null) {
                val ch = memberList[x].FirstName!![0]
                val i = Character.toString(ch)

                if (!mapIndex!!.containsKey(i.toUpperCase())) {
                    // mapIndex.size counts the headers before this one, so adding it to x converts
                    // a list position into a position in the list with headers.
                    mapIndex!![i.toUpperCase()] = x + mapIndex!!.size
                }
            }
        }
    }

    /**
     * Marks the last entry of each run of equal initials by setting its index to that uppercase
     * initial, then fills mapIndex from the same list; for [Amy, Ann, Bob] Ann gets "A" and Bob
     * gets "B".
     */
    private fun getData(list: List<TigoStaffDependentListData>) {
        val copyArr: MutableSet<String> = HashSet()
        val intialCount1 = 0
        val finalCount1 = list.size
        for (i in intialCount1 until finalCount1) {
            val ch: Char = list[i].FirstName!![0]
            val first: String = Character.toString(ch).toUpperCase()
            val second: String
            // For the final entry list[i + 1] throws IndexOutOfBoundsException, and "#" stands in,
            // so the final entry is marked unless its own initial is "#".
            second = try {
                val ch1: Char = list[i + 1].FirstName!![0]
                Character.toString(ch1).toUpperCase()
            } catch (e: IndexOutOfBoundsException) {
                "#"
            }
            if (!first.equals(second, ignoreCase = true)) {
                list[i].index = first
                copyArr.add(first)
            }
        }
        list.sortedBy { it.FirstName!! }
        getIndexList(list)
    }

    /**
     * The tapped view's text must be a key of mapIndex and layoutManager must be set, or `!!`
     * throws; offset 0 puts that letter's header at the top.
     */
    override fun selectedIndex(view: View) {
        val tvSelected = view as TextView
        layoutManager!!.scrollToPositionWithOffset(mapIndex!![tvSelected.text.toString()]!!, 0)
    }

    override fun onResume() {
        super.onResume()
        // Sets the title and back arrow each time the screen resumes, with MONEY_TAB passed along
        // to the activity.
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.manage_family_friends, showBackArrow = true), Navigator.MONEY_TAB)
        }
    }

    /**
     * Shows message in the dse_dialog layout on a transparent background with the logo hidden;
     * touches outside do not close it, and only its button dismisses it. It returns at once if the
     * fragment has no context.
     */
    private fun ShowErroDialog(message: String) {
        context ?: return
        val infInflater = LayoutInflater.from(requireContext())
        val dialogView = infInflater.inflate(R.layout.dse_dialog, null)
        val errorDialog = AlertDialog.Builder(requireContext())
                .setView(dialogView)
                .setTitle("").show()
        errorDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.findViewById<ImageView>(R.id.logo_image).visibility = View.GONE
        errorDialog.findViewById<TextView>(R.id.dsetitle).text = getResources().getString(R.string.dear_customer)
        errorDialog.findViewById<TextView>(R.id.dsedescription).text = message
        errorDialog.findViewById<TextView>(R.id.dsetitle).setTypeface(errorDialog.findViewById<TextView>(R.id.dsetitle).getTypeface(), Typeface.BOLD)
        errorDialog.findViewById<TextView>(R.id.dsedescription).setTextColor(Color.DKGRAY)
        errorDialog.findViewById<Button>(R.id.dse_cancleprmotp).setBackgroundResource(R.drawable.confirm_button)
        dialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            errorDialog.dismiss()
        }
        return
    }

    private var isDataUpdate = false
    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }

    /**
     * Shows the loading view if the layout has one, then fetches the list; both outcomes arrive on
     * the main thread.
     */
    fun getDependentList() {
        if (requireView().findViewById<View>(R.id.loading) != null) {
            requireView().findViewById<View>(R.id.loading).visibility = View.VISIBLE
        }

        fromServices {
            TigoStaffInteractor(api, preferences)
        }.tigoStaffDependentList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResultDependentList, this::handleErrorDepedentList)
    }

    private fun handleResultDependentList(responseStatus: ResponseTigoStaffDependentList) {

        // The response may come back after the fragment has detached, so nothing is done without a
        // context.
        if (context != null) {
            if (requireView().findViewById<View>(R.id.loading) != null) {
                requireView().findViewById<View>(R.id.loading).visibility = View.GONE
            }

            inMainActivity {
                dismissDialog()
            }
            // A status other than "OK", in any case, only hides the loading view and shows nothing
            // further.
            if (responseStatus.status.equals("OK", true)) {
                // DependentList must be non-null when the status is OK; entries with a null
                // CreatedDate sort last.
                val list = responseStatus.DependentList!!.sortedByDescending { it.CreatedDate }
                dependentListFiltered = list
                setupDependentList(list)
            }
        }

    }

    /**
     * Dismisses the activity's dialog even when detached, then returns if there is no context.
     */
    private fun handleErrorDepedentList(t: Throwable) {
        inMainActivity {
            dismissDialog()
        }
        if (context == null) {
            return
        }
        fromServices {
            cachedcallfromEngrafi = false
        }
        // An HTTP error only hides the loading view and logs; the user sees no dialog.
        if (t is HttpException) {
            try {
                if (requireView().findViewById<View>(R.id.loading) != null) {
                    requireView().findViewById<View>(R.id.loading).visibility = View.GONE
                }
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {
                if (requireView().findViewById<View>(R.id.loading) != null) {
                    requireView().findViewById<View>(R.id.loading).visibility = View.GONE
                }
                exception.printStackTrace()
            }

        } else if (t.message != null) {
            if (!activity!!.isFinishing) {
                // Any message containing "session", in any case, triggers re-authentication with
                // the stored MSISDN; on success the new token is saved in both token slots and the
                // list is fetched again.
                if (t.message.toString().contains("session", true)) {

                    fromServices {
                        val authenticated = AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())

                        authenticated.subscribe(Consumer {
                            it.apply {
                                preferences.saveToken(it.sessionToken!!)
                                preferences.saveSubscriberToken(it.sessionToken)
                            }
                            getDependentList()
                        },
                                Consumer {

                                    // If re-authentication fails, its error message is shown in
                                    // place of the original one.
                                    if (requireView().findViewById<View>(R.id.loading) != null) {
                                        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
                                    }
                                    requireContext().showErrorDialog(it.message.toString(), true)

                                })
                    }


                } else {
                    if (requireView().findViewById<View>(R.id.loading) != null) {
                        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
                    }

                    // Other messages are shown as they are, but only while the activity is not
                    // finishing.
                    if (!activity!!.isFinishing) {
                        requireContext().showErrorDialog(t.message!!, true)
                    }

                }
            }
        } else {
            if (requireView().findViewById<View>(R.id.loading) != null) {
                requireView().findViewById<View>(R.id.loading).visibility = View.GONE
            }
            if (!activity!!.isFinishing) {
                // A throwable with no message gets the generic retry text.
                requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }

    /**
     * The deleteId parameter hides the field of the same name; the retry path in
     * handleErrorDeleteDependent passes the field back in.
     */
    fun deleteDependent(deleteId: String) {
        if (requireView().findViewById<View>(R.id.loading) != null) {
            requireView().findViewById<View>(R.id.loading).visibility = View.VISIBLE
        }

        fromServices {
            TigoStaffInteractor(api, preferences)
        }.tigoStaffDeleteDependent(deleteId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResultDeleteDependent, this::handleErrorDeleteDependent)
    }

    private fun handleResultDeleteDependent(responseStatus: ResponseTigoStaffAddDependent) {

        if (context != null) {
            if (requireView().findViewById<View>(R.id.loading) != null) {
                requireView().findViewById<View>(R.id.loading).visibility = View.GONE
            }

            inMainActivity {
                dismissDialog()
            }
            // On success the message names fullName, and the dialog's callback leaves through
            // onBackPressed; any other status only hides the loading view.
            if (responseStatus.status.equals("OK", true)) {
                requireContext().showErrorDialog(String.format(getString(R.string.tigo_staff_delete_dependent), fullName)) {
                    onBackPressed()
                }

            }
        }

    }

    /**
     * Navigates forward to the benefits screen named by a string resource instead of popping back,
     * and always returns true.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_tigo_staff_pesa_benefits), null, true)
        }
        return true
    }


    /**
     * Takes the same branches as handleErrorDepedentList, except that a successful
     * re-authentication repeats the delete.
     */
    private fun handleErrorDeleteDependent(t: Throwable) {
        inMainActivity {
            dismissDialog()
        }
        if (context == null) {
            return
        }
        fromServices {
            cachedcallfromEngrafi = false
        }
        if (t is HttpException) {
            try {
                if (requireView().findViewById<View>(R.id.loading) != null) {
                    requireView().findViewById<View>(R.id.loading).visibility = View.GONE
                }
                Log.e("Error", "HTTP Exception")
            } catch (exception: IOException) {
                if (requireView().findViewById<View>(R.id.loading) != null) {
                    requireView().findViewById<View>(R.id.loading).visibility = View.GONE
                }
                exception.printStackTrace()
            }

        } else if (t.message != null) {
            if (!activity!!.isFinishing) {
                if (t.message.toString().contains("session", true)) {

                    fromServices {
                        val authenticated = AuthenticateInteractor(api, preferences)
                                .authenticate(preferences.retrieveMsisdn())
                                .observeOn(AndroidSchedulers.mainThread())

                        authenticated.subscribe(Consumer {
                            it.apply {
                                preferences.saveToken(it.sessionToken!!)
                                preferences.saveSubscriberToken(it.sessionToken)
                            }
                            // let skips the retry when deleteId is null, so no request goes out
                            // without an id.
                            deleteId?.let { deleteDependent(it) }
                        },
                                Consumer {

                                    if (requireView().findViewById<View>(R.id.loading) != null) {
                                        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
                                    }
                                    requireContext().showErrorDialog(it.message.toString(), true)

                                })
                    }


                } else {
                    if (requireView().findViewById<View>(R.id.loading) != null) {
                        requireView().findViewById<View>(R.id.loading).visibility = View.GONE
                    }

                    if (!activity!!.isFinishing) {
                        requireContext().showErrorDialog(t.message!!, true)
                    }

                }
            }
        } else {
            if (requireView().findViewById<View>(R.id.loading) != null) {
                requireView().findViewById<View>(R.id.loading).visibility = View.GONE
            }

            if (!activity!!.isFinishing) {
                requireContext().showErrorDialog(getString(R.string.something_went_wrong_please_try_again))
            }
        }
    }
}
