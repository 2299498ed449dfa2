/*
 * The course plan screen, which ActivityComponent names for CoursePlanPresenter: it lists the
 * course's validity plans with the row that adds one, promotes a plan when it is tapped, removes
 * one from its delete icon, and saves the plans with the course's category, sub category and GST
 * option (each chosen from its list) and its promoted plan as the active installment.
 */
package co.valmera.app.ui.common.videostore.editCourse

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.courseplan.CoursePlanListener
import app.courseplan.CoursePlanPresenter
import app.courseplan.CoursePlanView
import app.courseplan.CoursePlanViewHolder
import co.lynde.yhklp.databinding.ActivityEditCourseBinding
import co.lynde.yhklp.databinding.CoursePlanBinding
import co.lynde.yhklp.databinding.SubCategoryBinding
import co.valmera.app.data.model.base.TaxGstModel
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import utils.isTrue
import javax.inject.Inject

class EditCourseActivity : BaseActivity(), CoursePlanView, CoursePlanListener {

    @Inject
    lateinit var presenter: CoursePlanPresenter<CoursePlanView>

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivityEditCourseBinding.inflate(layoutInflater) }
    /**
     * Each list backs its spinner index for index, so a spinner position reads the matching entry
     * here on save.
     */
    private var categories = ArrayList<CategoryResponseModel.CategoryResponse>()
    private var subCategories = ArrayList<CategoryResponseModel.CategoryResponse>()
    private var taxGstList = ArrayList<TaxGstModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the presenter is already set during the base
        // class setup.
        activityComponent.injectEditCourseActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        presenter.attachView(this)
        binding.rvPlans.layoutManager = LinearLayoutManager(this)
        binding.rvPlans.adapter = PlansAdapter()
        // The body is built at tap time from the visible plans and the current spinner positions.
        binding.btnSave.setOnClickListener {
            val body = JsonObject()
            body.addProperty("courseId", courseId())
            body.add("validity", Gson().toJsonTree(presenter.getVisiblePlans()))
            // getOrNull turns a missing selection (position -1) or an empty list into a JSON null
            // instead of an index exception. The two lines below work the same way.
            body.addProperty("categoryId", categories.getOrNull(binding.spCategory.selectedItemPosition)?.id)
            body.addProperty("subCategoryId", subCategories.getOrNull(binding.spSubCategory.selectedItemPosition)?.id)
            body.addProperty("gst", taxGstList.getOrNull(binding.spGst.selectedItemPosition)?.value)
            // Passes the first promoted visible plan's id, or null when none is promoted.
            presenter.updateCourse(body, courseId(), presenter.getVisiblePlans().firstOrNull { it.isPromoted.isTrue() }?.id)
        }
        binding.spCategory.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Each pick calls the presenter again with that category's id. The indices line up
            // because showCategories builds the adapter from the same list it stores.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
                presenter.loadCategories(categories[position].id)

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // The first load passes -1 as the category id, before any category has been picked.
        presenter.loadCategories(-1)
        presenter.loadTaxGst()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Read from the intent on every call, giving -1 when the extra is missing.
     */
    private fun courseId() = intent.getIntExtra(PARAM_COURSE_ID, -1)

    override fun onItemClicked() {
        // getPlans holds every adapter row, including any row of view type 1. Three rows give a
        // new plan of 9 months.
        val months = 3 * presenter.getPlans().size
        // The title is the month count followed by a fixed suffix. The other arguments are fixed
        // defaults passed by position.
        presenter.addPlan(MultipleValidityModel("$months months \u2022\u00a0\u20b91", 1.0f, 0.0f, months, 2, 0, 1.0f, 0, 0))
        // A full refresh is used because the new plan's position is not tracked here.
        binding.rvPlans.adapter?.notifyDataSetChanged()
    }

    override fun showError(errorMessage: String?) = onError(errorMessage)

    override fun showMessage(message: String?) = showToastMessage(message)

    /**
     * Each call replaces the spinner's adapter, so its choices become the new names.
     */
    private fun Spinner.show(names: List<String?>) {
        adapter = ArrayAdapter(this@EditCourseActivity, android.R.layout.simple_spinner_item, names)
    }

    override fun showCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?) {
        // A null reply leaves an empty list, so the spinner shows nothing and save sends a null
        // category id.
        this.categories = categories ?: ArrayList()
        binding.spCategory.show(this.categories.map { it.name })
    }

    override fun showSubCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?) {
        // A null reply empties the sub category list the same way.
        subCategories = categories ?: ArrayList()
        binding.spSubCategory.show(subCategories.map { it.name })
    }

    override fun showOverview(overview: GetOverviewModel.OverViewModel) {
    }

    override fun showTaxGst(taxGstList: ArrayList<TaxGstModel>) {
        this.taxGstList = taxGstList
        binding.spGst.show(taxGstList.map { it.name })
    }

    private inner class PlanHolder(val binding: SubCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class PlansAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Rows come straight from the presenter's list, so every change to that list needs a
         * notify call here.
         */
        override fun getItemCount() = presenter.getPlans().size

        override fun getItemViewType(position: Int) = presenter.getPlans()[position].viewType

        /**
         * View type 1 gets the add row, with this screen as its listener. Any other type becomes a
         * plan row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == 1) CoursePlanViewHolder(CoursePlanBinding.inflate(layoutInflater, parent, false), this@EditCourseActivity)
            else PlanHolder(SubCategoryBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val plan = presenter.getPlans()[position]
            // The add row binds without plan data.
            if (holder is CoursePlanViewHolder) return holder.bind()
            val row = (holder as PlanHolder).binding
            // A promoted plan's title gets a marker appended.
            row.tvName.text = if (plan.isPromoted.isTrue()) "${plan.title} \u2605" else plan.title
            // Only an explicit true hides the delete icon. False or null shows it.
            row.ivDelete.visibility = if (plan.isDeleteDisabled == true) View.GONE else View.VISIBLE
            row.ivDelete.setOnClickListener {
                presenter.removePlan(plan)
                // All rows are rebound because the positions after the removed plan shift.
                notifyDataSetChanged()
            }
            row.root.setOnClickListener {
                // The plan is deep-copied through JSON and the copy is marked promoted, so the
                // row's own model is not edited before the presenter receives it.
                presenter.updatePlan(Gson().fromJson(Gson().toJson(plan), MultipleValidityModel::class.java).apply { isPromoted = 1 })
                // Every row is rebound, so any row whose promotion changed is redrawn.
                notifyDataSetChanged()
            }
        }
    }

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
    }
}
