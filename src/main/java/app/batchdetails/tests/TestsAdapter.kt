/*
 * The batch tests list: a row per test with its name and, for an online or practice test not yet
 * attempted, an attempt button. The adapter shows the list last submitted, held by reference, so
 * the view model's own list can be handed in and submitted again after it grows.
 */
package app.batchdetails.tests

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.databinding.ItemBatchTestBinding
import co.valmera.app.utils.AppConstants
import listeners.TestItemActions
import utils.ViewUtils

class TestsAdapter(
    private var items: List<TestListUiModel>,
    private val actions: TestItemActions
) : RecyclerView.Adapter<TestsAdapter.TestViewHolder>() {

    class TestViewHolder(val binding: ItemBatchTestBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<TestListUiModel>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TestViewHolder(ItemBatchTestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TestViewHolder, position: Int) {
        val test = items[position].test
        holder.binding.tvTestName.text = test.testName
        val attemptable = test.testType == AppConstants.TestType.Online.value ||
            test.testType == AppConstants.TestType.Practice.value
        holder.binding.btnAttempt.visibility = ViewUtils.toVisibility(attemptable && !ViewUtils.isTrue(test.isAttempted))
        holder.binding.btnAttempt.setOnClickListener { actions.onAttemptTest(test) }
        holder.binding.root.setOnClickListener { actions.onTestSelected(test) }
    }
}
