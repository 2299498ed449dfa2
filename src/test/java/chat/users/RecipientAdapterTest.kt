/*
 * Checks RecipientAdapter's role labels and selection state in a laid-out RecyclerView. A
 * recording listener keeps every count and all-selected callback in order. Group mode counts the
 * chosen users. Broadcast mode selects everyone through select-all and keeps unchecked users as
 * exclusions.
 */
package chat.users

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.valmera.app.data.model.chatV2.ChatUser
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecipientAdapterTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * Asha is an admin through permissions.isAdmin, Ravi has userType 2 and Mira has userType 3,
     * which the rows label ADMIN, PARENT and FACULTY.
     */
    private fun users() = arrayListOf(
        Gson().fromJson("""{"userId":1,"name":"Asha","permissions":{"isAdmin":1}}""", ChatUser::class.java),
        Gson().fromJson("""{"userId":2,"name":"Ravi","userType":2}""", ChatUser::class.java),
        Gson().fromJson("""{"userId":3,"name":"Mira","userType":3}""", ChatUser::class.java)
    )

    private fun show(adapter: RecipientAdapter): RecyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
        measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        )
        layout(0, 0, 480, 800)
    }

    /**
     * Keeps each callback's value in call order, so the tests can compare whole sequences.
     */
    private class Counts : RecipientAdapter.SelectionListener {
        val counts = mutableListOf<Int>()
        val allSelected = mutableListOf<Boolean>()
        override fun onUserClicked(selectable: ChatUser) {}
        override fun onSelectedCountChanged(count: Int) { counts.add(count) }
        override fun onAllSelectedChanged(allSelected: Boolean) { this.allSelected.add(allSelected) }
    }

    @Test
    fun rowsShowRoleLabelsAndTapsCountTheSelectedRecipients() {
        val counts = Counts()
        val adapter = RecipientAdapter(context, true, "group").apply { setListener(counts) }
        adapter.loadUsers(false, users())
        val list = show(adapter)

        val labels = (0..2).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_label).text.toString() }
        assertEquals(listOf("ADMIN", "PARENT", "FACULTY"), labels)
        // Taps on rows 0, 2 and 0 give counts 1, 2 and 1. Only user 3 (Mira) stays selected.
        list.getChildAt(0).performClick()
        list.getChildAt(2).performClick()
        list.getChildAt(0).performClick()

        assertEquals(listOf(1, 2, 1), counts.counts)
        assertEquals(setOf(3), adapter.getSelectedUsers().keys)
    }

    @Test
    fun broadcastSelectAllKeepsExclusionsAndReportsWhetherAllAreChosen() {
        val counts = Counts()
        val adapter = RecipientAdapter(context, true, "broadcast").apply { setListener(counts) }
        adapter.loadUsers(false, users())
        // Select-all is turned on before the rows are shown, so bound rows start checked.
        adapter.selectAllUsers(true)
        val list = show(adapter)
        assertEquals(true, list.getChildAt(1).findViewById<CheckBox>(R.id.cb_selectable).isChecked)

        // Unchecking Ravi adds user 2 to the exclusions. An id not in the list, 99, still counts
        // as selected because select-all covers everyone not excluded.
        list.getChildAt(1).findViewById<CheckBox>(R.id.cb_selectable).performClick()
        assertEquals(setOf(2), adapter.getExcludedUsers().keys)
        assertEquals(false, adapter.isUserSelected(2))
        assertEquals(true, adapter.isUserSelected(99))
        list.getChildAt(1).findViewById<CheckBox>(R.id.cb_selectable).performClick()

        // The sequence is true from select-all, false from the uncheck and true again from the
        // recheck. Turning select-all off then leaves user 1 unselected.
        assertEquals(listOf(true, false, true), counts.allSelected)
        adapter.selectAllUsers(false)
        assertEquals(false, adapter.isUserSelected(1))
    }
}
