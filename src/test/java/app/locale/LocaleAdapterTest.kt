/*
 * Checks that LocaleAdapter shows one row per submitted locale and passes the tapped row's model
 * to its click lambda, by hosting it in a real RecyclerView that is measured and laid out.
 */
package app.locale

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.valmera.app.data.model.LocaleModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocaleAdapterTest {

    @Test
    fun rowsShowTheLocalesAndATapReportsTheTappedOne() {
        // The themed wrapper lets the inflated rows resolve attributes from the app theme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val tapped = mutableListOf<LocaleModel>()
        val adapter = LocaleAdapter { tapped.add(it) }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        adapter.submitList(listOf(LocaleModel("en"), LocaleModel("hi")))
        // RecyclerView creates and binds its child rows only during layout, so without measure and
        // layout childCount would stay zero.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 480, 800)

        assertEquals(2, list.childCount)
        assertEquals("hi", list.getChildAt(1).findViewById<TextView>(R.id.tv_language).text.toString())

        // Clicking the second row must report exactly its model, once.
        list.getChildAt(1).performClick()
        assertEquals(listOf(LocaleModel("hi")), tapped)
    }
}
