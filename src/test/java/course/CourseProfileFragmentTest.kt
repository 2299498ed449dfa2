/*
 * Builds two CourseModel items from JSON with Gson and shows them in CourseProfileFragment inside
 * a plain activity. A course with buyDate shows its enrollment date and hides the expiry block;
 * one with only expiresAt does the reverse. hasPermission 1 shows the options icon and 0 makes it
 * invisible. A tap on a row starts CourseDetailActivity, read back through Screens.nextIntent.
 */
package course

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.Screens

@RunWith(RobolectricTestRunner::class)
class CourseProfileFragmentTest {

    @Test
    fun coursesShowTheirDatesAndOptionsAndOpenOnTap() {
        // Dates come as ISO-8601 UTC strings and rows show day, short month and year, so
        // 2024-01-05T10:00:00.000Z reads 05 Jan 2024.
        val courses = Gson().fromJson("""[
            {"id": "1", "name": "Algebra", "buyDate": "2024-01-05T10:00:00.000Z", "hasPermission": 1},
            {"id": "2", "name": "Physics", "expiresAt": "2025-03-09T10:00:00.000Z", "hasPermission": 0}]""",
            Array<CourseModel>::class.java).toList()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, CourseProfileFragment.newInstance(courses)).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.rvCourses)
        // The RecyclerView creates view holders only when laid out. It is therefore measured and
        // placed in a 1000 by 2000 box before the holders are looked up; otherwise both lookups
        // return null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView

        assertEquals("Algebra", first.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("05 Jan 2024", first.findViewById<TextView>(R.id.tvEnrollDateValue).text.toString())
        assertEquals(View.INVISIBLE, first.findViewById<View>(R.id.llExpiryDate).visibility)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.ivOptions).visibility)
        assertEquals(View.INVISIBLE, second.findViewById<View>(R.id.llEnrollDate).visibility)
        assertEquals("09 Mar 2025", second.findViewById<TextView>(R.id.tvExpiryDateValue).text.toString())
        assertEquals(View.INVISIBLE, second.findViewById<View>(R.id.ivOptions).visibility)

        second.performClick()
        assertEquals(CourseDetailActivity::class.java.name, Screens.nextIntent().component!!.className)
    }
}
