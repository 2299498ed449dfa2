package co.valmera.app.ui.common.recommendcourse

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecommendBundleCourseActivityTest {

    private val bundle = """{"data": {"heading": {"text": "Complete your prep", "emblem": {"text": "Bundle"}},
        "divisionEmblem": {"text": "Or pick"},
        "keys": [[{"id": 1, "name": "Algebra", "price": 500, "discount": 100, "finalPrice": 400}], [{"id": 2, "name": "Geometry", "price": 300}]],
        "value": [[{"id": 3, "name": "Physics", "price": 200}], [{"id": 4, "name": "Chemistry", "price": 200}]]}}"""

    private fun text(list: RecyclerView, position: Int, id: Int): TextView {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 6000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    @Test
    fun choosingACourseDropsTheChoiceInTheSameGroupOfTheOtherList() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RecommendBundleCourseActivity::class.java)
            .putExtra(RecommendBundleCourseActivity.PARAM_BUNDLE, bundle)
        val screen = Robolectric.buildActivity(RecommendBundleCourseActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvBundle)
        assertEquals(6, list.adapter!!.itemCount)
        assertEquals("Or pick", text(list, 3, R.id.tvSectionTitle).text.toString())
        assertEquals("Algebra", text(list, 1, R.id.tvName).text.toString())
        assertEquals("20% off", text(list, 1, R.id.tvDiscount).text.toString())

        text(list, 1, R.id.tvAction).performClick()
        text(list, 2, R.id.tvAction).performClick()
        val selected = screen.findViewById<TextView>(R.id.tvSelected)
        assertEquals("2 courses chosen", selected.text.toString())
        assertEquals("Remove", text(list, 1, R.id.tvAction).text.toString())

        text(list, 4, R.id.tvAction).performClick()
        assertEquals("2 courses chosen", selected.text.toString())
        assertEquals("Add", text(list, 1, R.id.tvAction).text.toString())
    }
}
