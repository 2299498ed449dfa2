/*
 * Shows a bundle-recommendation list with add/remove controls on each course row. The rows are a
 * header, a block of course rows from the model's keys groups, an optional section row, and then
 * course rows from its value groups. bindBundle flattens both nested lists into keyList and
 * records the group index each id came from. getItemCount and getItemViewType derive the row
 * layout from those sizes, and rows bound as courses take keys from a running counter rather than
 * from their position. Selecting a course drops selections in the same-index group of the other
 * list, updates the shared selectedIds set and reports it to the hosting activity.
 */
package app.soltavia

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.helpers.DateHelper
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.bundlerecommendation.Data
import co.valmera.app.data.model.bundlerecommendation.Key
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.common.recommendcourse.RecommendBundleCourseActivity
import co.valmera.app.utils.DurationConverter
import co.valmera.app.utils.ImageUtils
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.ItemRecommendCourseBinding as CourseItemBinding
import co.lynde.yhklp.databinding.ItemHeaderBundleLayoutBinding as HeaderItemBinding
import co.lynde.yhklp.databinding.ItemSectionLayoutBinding as SectionItemBinding

class SoltaViaAdapter(
    val context: Context,
    model: GetOverviewModel.OverViewCourseModel?
) : RecyclerView.Adapter<SoltaViaAdapter.BundleViewHolder>() {

    var bundleModel: BaseBundleModel? = null
    var inflater: LayoutInflater? = null

    /**
     * Maps a key id to the index of its group within data.keys. Because it is keyed by id, a
     * duplicate id keeps only its last group and counts once in size, and getItemViewType relies
     * on that size.
     */
    private val courseSectionIndex = hashMapOf<Int, Int>()
    /**
     * Maps a key id to the index of its group within data.value, with the same duplicate-id
     * behaviour as courseSectionIndex.
     */
    private val valueSectionIndex = hashMapOf<Int, Int>()
    /**
     * Holds the course keys in display order: every keys-group entry first, then every value-group
     * entry.
     */
    private val keyList = ArrayList<Key>()
    private val selectedIds = HashSet<Int>()

    /**
     * Set to 1 when any keys-group or value-group entry exists; getItemCount counts it as the header row, and
     * getItemViewType uses it to place the section row.
     */
    private var courseSectionCount = 0
    /**
     * Set to 1 when any value-group entry exists, which adds the section row to the count.
     */
    private var valueSectionCount = 0

    /**
     * The context must be a RecommendBundleCourseActivity, because this cast throws for any other
     * type.
     */
    private var listener: SelectionListener? = context as RecommendBundleCourseActivity


    /**
     * Drops the list to zero rows and clears every selection, while bundleModel is
     * left as it is.
     */
    fun reset() {
        courseSectionCount = 0
        valueSectionCount = 0
        courseSectionIndex.clear()
        valueSectionIndex.clear()
        keyList.clear()
        selectedIds.clear()
        notifyDataSetChanged()
    }


    /**
     * Returns the live set, so changes the caller makes also change which rows show as selected.
     */
    fun getSelectedIds(): HashSet<Int> = selectedIds


    /**
     * Chooses the text, icon and colour that applyButtonState gives the action control.
     */
    sealed class SelectionState {
        object AddState : SelectionState()
        object RemoveState : SelectionState()
    }




    abstract class BundleViewHolder(binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(data: Data?, key: Key?)
    }

    inner class HeaderViewHolder(private val binding: HeaderItemBinding) :
        BundleViewHolder(binding) {

        override fun bind(data: Data?, key: Key?) {
            binding.setHeadingText(data?.heading?.text)
            binding.setEmblemText(data?.heading?.emblem?.text)
        }
    }

    inner class SectionViewHolder(binding: SectionItemBinding) :
        BundleViewHolder(binding) {

        private val binding: SectionItemBinding = binding

        override fun bind(data: Data?, key: Key?) {
            binding.tvSectionTitle.text = data?.divisionEmblem?.text
        }
    }

    inner class CourseViewHolder(binding: CourseItemBinding) :
        BundleViewHolder(binding) {

        internal val binding: CourseItemBinding? = binding

        override fun bind(data: Data?, key: Key?) {

            binding?.setKey(key)
            // Checks the shared selection set, and a null key id is never contained, so that row
            // shows the add state.
            val isSelected = selectedIds.contains(key?.id)

            if (isSelected) applyButtonState(binding?.tvAction, binding?.ivAction, SelectionState.RemoveState)
            else applyButtonState(binding?.tvAction, binding?.ivAction, SelectionState.AddState)

            // Labels
            val rectDrawable  = DateHelper.getDrawable(R.drawable.rectangle, context)
            val triangleColor = DateHelper.getDrawable(R.drawable.bg_left_label_triangle, context)

            // With no label text, both the label and the triangle are hidden.
            if (key?.label?.text.isNullOrEmpty()) {
                binding?.tvLabel?.visibility = View.GONE
                binding?.ivTriangle?.visibility = View.GONE

            } else {
                binding?.tvLabel?.visibility = View.VISIBLE
                ImageUtils.setDrawableBackground(rectDrawable, binding?.tvLabel!!, key?.label?.bgColor, "#000000")
                ImageUtils.setTextColor(binding?.tvLabel!!, key?.label?.color, "#000000")
            }

            Log.d("TAG_VALUE", "check: ${key?.tag?.bgTriangleColor}")

            binding?.ivTagIcon?.visibility = View.GONE

            if (!key?.tag?.text.isNullOrEmpty()) {
                binding?.llTag?.visibility = View.VISIBLE
                binding?.tvTag?.text = key?.tag?.text

                Log.d("TAG_VALUE", "check: ${key?.tag?.bgTriangleColor}")

                var triangleSet = false
                // triangleSet stays false when the binding has no ivTriangle view or the colour
                // cannot be parsed, and the triangle then becomes INVISIBLE.
                key?.tag?.let { tag ->
                    binding?.ivTriangle?.visibility = View.VISIBLE

                    binding?.ivTriangle?.let {
                        runCatching { Color.parseColor(tag.bgTriangleColor) }.getOrNull()?.let { c ->
                            it.setColorFilter(c)
                            triangleSet = true
                        }
                    }
                }
                if (!triangleSet) {
                    binding?.ivTriangle?.visibility = View.INVISIBLE
                }

                binding?.tvTag?.let { tagView ->

                    ImageUtils.setBgColor(tagView, key?.tag?.bgColor, "#FF5454")
                    ImageUtils.setTextColor(tagView, key?.tag?.color, "#FF5454")

                }
            } else {
                binding?.llTag?.visibility = View.GONE
            }

            ImageUtils.loadImage(binding?.ivCourse, key?.imageUrl, R.drawable.course_placeholder)
            binding?.tvLabel?.let { ImageUtils.setTextColor(it, key?.label?.color, "#ffffff") }


            binding?.tvFinalPrice?.text = formatPrice(context, key?.finalPrice)

            // When discount is null, the price views are hidden and this block is skipped.
            if (key?.discount == null) {
                binding?.tvPrice?.visibility = View.GONE
                binding?.tvDiscount?.visibility = View.GONE
            }
            key?.discount?.let { disc ->
                if (disc < 0) {
                    binding?.tvPrice?.visibility = View.GONE
                    binding?.tvDiscount?.visibility = View.GONE
                } else {
                    binding?.tvPrice?.visibility = View.VISIBLE
                    binding?.tvDiscount?.visibility = View.VISIBLE
                    // Strike through the original price
                    binding?.tvPrice?.apply {
                        // The original price takes tvFinalPrice's paint flags plus strike-through.
                        paintFlags = binding?.tvFinalPrice?.paintFlags?.or(Paint.STRIKE_THRU_TEXT_FLAG)!!
                    }
                }
            }

            binding?.apply {
                tvPrice.text = formatPrice(context, key?.price?.toFloat())

                // For example, a price of 500 with a discount of 100 gives (100 / 500 *
                // 100).toInt() = 20 for the percent-off text.
                tvDiscount.text = formatPercentOff(key?.price, key?.discount)


                // Both the icon and the text toggle the same key and restyle this row's own views.
                ivAction.setOnClickListener(View.OnClickListener {
                    toggleSelection(key?.name, key?.id, binding?.tvAction, binding?.ivAction)
                })

                tvAction.setOnClickListener(View.OnClickListener {
                    toggleSelection(key?.name, key?.id, binding?.tvAction, binding?.ivAction)
                })
            }
        }
    }


    /**
     * For example, keys [[a,b],[c]] and value [[d],[e]] give keyList a,b,c,d,e and course ids
     * a,b→0, c→1, value ids d→0, e→1. Both counts become 1, so the list has 7 rows.
     */
    fun bindBundle(list: BaseBundleModel) {
        bundleModel = list
        courseSectionIndex.clear()
        valueSectionIndex.clear()
        keyList.clear()
        selectedIds.clear()

        list.data?.keys?.forEachIndexed { i, outer ->
            outer.forEach { inner ->
                courseSectionIndex[inner.id] = i
                keyList.add(inner)
            }
        }
        courseSectionCount = if (courseSectionIndex.isNotEmpty()) 1 else 0

        list.data?.value?.forEachIndexed { i, outer ->
            outer.forEach { inner ->
                valueSectionIndex[inner.id] = i
                keyList.add(inner)
            }
        }
        valueSectionCount = if (valueSectionIndex.isNotEmpty()) 1 else 0
        if (valueSectionCount == 1) courseSectionCount = 1

        Log.d("BUNDLE_LIST", "size : ${keyList.size}")
        notifyDataSetChanged()
    }



    /**
     * A zero price makes the float ratio non-finite, and toInt clamps it, so the result then
     * depends on the discount's sign. A null price or discount gives an empty string.
     */
    private fun formatPercentOff(price: Int?, discount: Float?): String {
        return if (price != null && discount != null) {
            val percentage = (discount / price * 100).toInt()
            context.getString(R.string.percentage_off, percentage)
        } else {
            ""
        }
    }

    /**
     * The amount is formatted from its Float text, so 499f is passed as "499.0", while a null
     * amount gives an empty string.
     */
    private fun formatPrice(context: Context, amount: Float?): String {
        return amount?.let { DurationConverter.getInstance().formatAmount(it.toString()) } ?: ""
    }


    /**
     * textView must be non-null, because both branches dereference it with !!.
     */
    fun applyButtonState(
        textView: TextView?,
        imageView: ImageView?,
        state: SelectionState
    ) {
        when (state) {
            is SelectionState.AddState -> {
                textView?.text = context.getString(R.string.add)
                ImageUtils.loadImage(imageView, null, DateHelper.getDrawable(R.drawable.mdi_add, context))
                ImageUtils.setTextColor(textView!!, "#52B062", "#ffffff")

            }

            is SelectionState.RemoveState -> {
                textView?.text = context.getString(R.string.remove)
                ImageUtils.loadImage(imageView, null, DateHelper.getDrawable(R.drawable.remove_item, context))
                ImageUtils.setTextColor(textView!!, "#FF4058", "#ffffff")
            }
        }
    }


    /**
     * Removing updates only the tapped row's views and the listener. Adding also clears the
     * matching group in the other list and rebuilds every row, since that clearing can deselect
     * rows that are not visible.
     */
    private fun toggleSelection(name: String?, id: Int?, textView: TextView?, imageView: ImageView?) {
        if (id != null && selectedIds.contains(id)) {
            selectedIds.remove(id)
            applyButtonState(textView, imageView, SelectionState.AddState)
            Toast.makeText(context, context.getString(R.string.name_removed), Toast.LENGTH_SHORT).show()
            listener?.onSelectionChanged(selectedIds)
        } else {
            id?.let {
                val message = context.getString(R.string.name_added)
                Toast.makeText(context, String.format(message, name), Toast.LENGTH_SHORT).show()
                selectedIds.add(it)
            }
            clearSectionFor(id)
            listener?.onSelectionChanged(selectedIds)
            notifyDataSetChanged()
        }
    }



    /**
     * Selecting from keys group i removes selections in value group i, and selecting from value
     * group i removes them in keys group i. An id in neither map changes nothing.
     */
    fun clearSectionFor(id: Int?) {
        if (courseSectionIndex.containsKey(id)) {
            removeValueSection(courseSectionIndex[id])
        } else if (valueSectionIndex.containsKey(id)) {
            removeCourseSection(valueSectionIndex[id])
        }
    }

    fun removeCourseSection(sectionIndex: Int?) {
        if (sectionIndex != null) {
            courseSectionIndex.filter { it.value == sectionIndex }.forEach { entry ->
                if (selectedIds.contains(entry.key)) selectedIds.remove(entry.key)
            }
        }
    }

    fun removeValueSection(sectionIndex: Int?) {
        if (sectionIndex != null) {
            valueSectionIndex.filter { it.value == sectionIndex }.forEach { entry ->
                if (selectedIds.contains(entry.key)) selectedIds.remove(entry.key)
            }
        }
    }



    /**
     * A course row's key is the keyList entry at its position, less the header row and, past it,
     * the section row.
     */
    override fun onBindViewHolder(holder: BundleViewHolder, position: Int) {
        val sectionRows = if (valueSectionIndex.size > 0 && position > courseSectionIndex.size + courseSectionCount) 1 else 0
        holder.bind(
            bundleModel?.data,
            key = if (holder is CourseViewHolder) keyList.getOrNull(position - 1 - sectionRows) else null
        )
    }

    /**
     * With 3 keys-group entries and 2 value entries, the count is 3 + 2 + 1 + 1 = 7.
     */
    override fun getItemCount(): Int = keyList.size + courseSectionCount + valueSectionCount

    /**
     * Position 0 is always the header. With 3 distinct course ids and courseSectionCount 1, the
     * section row sits at position 4, and every other position is a course row.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> R.layout.item_header_bundle_layout
        valueSectionIndex.size > 0 && position == courseSectionIndex.size + courseSectionCount ->
            R.layout.item_section_layout
        else -> R.layout.item_recommend_course
    }

    /**
     * The inflater is created on first use and reused after that. View types are the layout ids
     * from getItemViewType, and any other value leaves holder uninitialized, so reading it throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BundleViewHolder {
        if (inflater == null) inflater = LayoutInflater.from(parent.context)
        lateinit var holder: BundleViewHolder
        when (viewType) {
            R.layout.item_recommend_course -> holder = CourseViewHolder(
                DataBindingUtil.inflate<CourseItemBinding>(inflater!!, R.layout.item_recommend_course, parent, false)
            )
            R.layout.item_header_bundle_layout -> holder = HeaderViewHolder(
                DataBindingUtil.inflate<HeaderItemBinding>(inflater!!, R.layout.item_header_bundle_layout, parent, false)
            )
            R.layout.item_section_layout -> holder = SectionViewHolder(
                DataBindingUtil.inflate<SectionItemBinding>(inflater!!, R.layout.item_section_layout, parent, false)
            )
        }
        return holder
    }




    /**
     * Receives the live selection set after every toggle, whether an id was added or removed.
     */
    interface SelectionListener {
        fun onSelectionChanged(selectedIds: HashSet<Int>)
    }
}
