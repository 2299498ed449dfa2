/*
 * Shows CustomerFeedbackFilterSheet in a BatchTimingActivity and checks what it reports through
 * FeedbackSheetListener. A single-select question submits its one picked option under the
 * question's id and passes that option's follow-up id to onOptionChosen. A multi-select question
 * loaded with updateFeedback submits every picked option. Rows only exist after a measure and
 * layout pass, so each test lays out the list before clicking.
 */
package app.feedback.filter

import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.feedback.CustomerFeedbackModel
import co.valmera.app.data.model.feedback.Option
import co.valmera.app.ui.tutor.batchTimings.BatchTimingActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomerFeedbackFilterSheetTest {

    @Test
    fun anAnswerIsSubmittedOncePickedWithItsFollowUpQuestion() {
        // isMultiselect is the string "0", so this is single-select. Only the first option,
        // "Good", carries a childQuestionId.
        val model = Gson().fromJson("""{"id": 7, "heading": "How was the class?", "isMultiselect": "0",
            "options": [{"responseText": "Good", "childQuestionId": "12"}, {"responseText": "Bad"}]}""", CustomerFeedbackModel::class.java)
        val host = Robolectric.buildActivity(BatchTimingActivity::class.java).setup().get()
        val sheet = CustomerFeedbackFilterSheet.newInstance(model)
        var submitted: Pair<Int, List<String?>>? = null
        var followUp: String? = null
        sheet.setListener(object : CustomerFeedbackFilterSheet.FeedbackSheetListener {
            override fun onFeedbackSubmitted(feedbackCategoryId: Int, answers: HashSet<Option>) {
                submitted = feedbackCategoryId to answers.map { it.responseText }
            }
            override fun onSheetDismissed() {}
            override fun onOptionChosen(childQuestionId: String?, responseText: String?, deeplinkModel: DeeplinkModel?) {
                followUp = childQuestionId
            }
        })
        sheet.show(host.supportFragmentManager, "feedback")
        // Idling runs the sheet's pending fragment work, so requireView returns its view.
        shadowOf(Looper.getMainLooper()).idle()
        val apply = sheet.requireView().findViewById<Button>(R.id.btnApplyFilter)
        // The button reads NEXT and stays disabled until an option is picked.
        assertEquals("NEXT", apply.text.toString())
        assertFalse(apply.isEnabled)

        // Without this layout pass the RecyclerView would have no child rows, and getChildAt(0)
        // would be null.
        val options = sheet.requireView().findViewById<RecyclerView>(R.id.rvOptions).apply { measure(0, 0); layout(0, 0, 1000, 500) }
        options.getChildAt(0).performClick()
        assertTrue(apply.isEnabled)
        apply.performClick()

        // The submit carries the question id 7 and the one picked answer. onOptionChosen receives
        // Good's childQuestionId, "12".
        assertEquals(7 to listOf("Good"), submitted)
        assertEquals("12", followUp)
    }

    @Test
    fun aMultiSelectFollowUpKeepsEveryPickedAnswer() {
        val first = Gson().fromJson("""{"id": 7, "isMultiselect": "0", "options": [{"responseText": "Good", "childQuestionId": "12"}]}""", CustomerFeedbackModel::class.java)
        val next = Gson().fromJson("""{"id": 12, "isMultiselect": "1", "options": [{"responseText": "Pace"}, {"responseText": "Notes"}]}""", CustomerFeedbackModel::class.java)
        val host = Robolectric.buildActivity(BatchTimingActivity::class.java).setup().get()
        val sheet = CustomerFeedbackFilterSheet.newInstance(first)
        var submitted: List<String?>? = null
        sheet.setListener(object : CustomerFeedbackFilterSheet.FeedbackSheetListener {
            override fun onFeedbackSubmitted(feedbackCategoryId: Int, answers: HashSet<Option>) {
                // Sorted because a HashSet's iteration order is not fixed.
                submitted = answers.map { it.responseText }.sortedBy { it }
            }
            override fun onSheetDismissed() {}
            override fun onOptionChosen(childQuestionId: String?, responseText: String?, deeplinkModel: DeeplinkModel?) {}
        })
        sheet.show(host.supportFragmentManager, "feedback")
        shadowOf(Looper.getMainLooper()).idle()

        // Replaces the question on the sheet that is already showing with question 12, a
        // multi-select.
        sheet.updateFeedback(next)
        val options = sheet.requireView().findViewById<RecyclerView>(R.id.rvOptions)
        // The list is laid out again before each click so the row at that position exists.
        for (position in 0..1) options.apply { measure(0, 0); layout(0, 0, 1000, 500) }.getChildAt(position).performClick()
        sheet.requireView().findViewById<Button>(R.id.btnApplyFilter).performClick()

        // Both picks are kept, which shows a multi-select question does not replace one answer
        // with another.
        assertEquals(listOf("Notes", "Pace"), submitted)
    }
}
