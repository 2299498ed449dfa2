/*
 * The bundle recommendation screen, the context SoltaViaAdapter reports selections to: it shows
 * the bundle handed to it (PARAM_BUNDLE, the bundle's JSON) and the number of courses chosen.
 */
package co.valmera.app.ui.common.recommendcourse

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.soltavia.SoltaViaAdapter
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ActivityRecommendBundleBinding
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson

class RecommendBundleCourseActivity : BaseActivity(), SoltaViaAdapter.SelectionListener {

    private val binding by lazy { ActivityRecommendBundleBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        activityComponent.injectRecommendBundleCourseActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val adapter = SoltaViaAdapter(this, null)
        binding.rvBundle.layoutManager = LinearLayoutManager(this)
        binding.rvBundle.adapter = adapter
        intent.getStringExtra(PARAM_BUNDLE)?.let { adapter.bindBundle(Gson().fromJson(it, BaseBundleModel::class.java)) }
    }

    override fun onSelectionChanged(selectedIds: HashSet<Int>) {
        binding.tvSelected.text = resources.getQuantityString(R.plurals.courses_selected, selectedIds.size, selectedIds.size)
    }

    companion object {
        const val PARAM_BUNDLE = "PARAM_BUNDLE"
    }
}
