/*
 * Shows a horizontal list of marketing filter tags above a two-column grid of posters, both fed by
 * a PosterViewModel that is shared with the host activity. When the view is created it requests
 * the filter tags. When they arrive, the tag matching the category id given to newInstance (or
 * else the first tag) is selected and a fresh first page of its posters is requested. Tapping a
 * tag or pulling to refresh reloads from the start, and scrolling to the last poster appends the
 * next page. The swipe-refresh spinner serves as the loading indicator, and showContent switches
 * between the lists and the empty layout.
 */
package grow.posters.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.PosterAdapter
import app.di.ApiError
import app.di.BaseFragment
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.ui.base.Status
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.PosterBinding
import tags.FilterTagAdapter
import utils.isEqualTo
import utils.toVisibility
import app.poster.PosterViewModel

class PostersFragment : BaseFragment() {

    companion object Factory {
        /**
         * Passed to showContent to name the request that finished; only the filter request also
         * toggles the tag list's visibility.
         */
        private const val SOURCE_POSTERS_API = "SOURCE_POSTERS_API"
        private const val SOURCE_FILTER_API = "SOURCE_FILTER_API"

        /**
         * Stores the id in the arguments bundle, where findInitialTag reads it back when the tags
         * load.
         */
        fun newInstance(initialCategoryId: Int) =
            PostersFragment().also {
                it.arguments = Bundle().apply {
                    putInt("PARAM_INITIAL_CATEGORY_ID", initialCategoryId)
                }
            }
    }

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private var _binding: PosterBinding? = null
    /**
     * Created with the fragment rather than the view, so loaded posters survive a view being
     * destroyed and recreated.
     */
    private var posterAdapter: PosterAdapter? = PosterAdapter()
    private val touchListener = TouchInterceptListener()

    private lateinit var viewModel: PosterViewModel

    /**
     * setupViewModel must run first, because the observers, the scroll listener and refresh all
     * read the lateinit viewModel.
     */
    override fun onViewCreated(view: View?) {
        setupViewModel()
        observeViewModel()
        setupPosterList()
        setupRefresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = PosterBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Relies on setupViews having already assigned viewModel. The result is delivered through
        // filterTagsLiveData, not returned here.
        viewModel.fetchFilterTags()
    }

    private fun observeViewModel() {
        viewModel.filterTagsLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    val findInitial = findInitialTag(resource.data)
                    findInitial.first?.let { tag ->
                        viewModel.setSelectedTag(tag)
                        // The flag is set on the same tag object that setupTagList then hands to
                        // the tag adapter.
                        tag.isSelected = true
                        // true asks for a fresh first page for this tag rather than the next page.
                        viewModel.loadPosters(tag.id, true)
                    }
                    val data = resource.data
                    val list = data?.marketingFilterTags
                    if (list != null) {
                        setupTagList(list)
                    }
                    // The layout manager was just created by setupTagList. If the tag list was
                    // null it may be missing, and then the scroll is skipped.
                    binding.tagsRecycler.layoutManager?.scrollToPosition(findInitial.second)
                    showContent(findInitial.first == null, SOURCE_FILTER_API)
                }
                Status.ERROR -> {
                    hideLoading()
                    onError((resource.error as? ApiError)?.error?.errorMessage)
                    showContent(true, SOURCE_FILTER_API)
                }
            }
        }

        viewModel.postersLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    showContent(false, SOURCE_POSTERS_API)
                    hideLoading()
                    val data = resource.data
                    if (data != null) {
                        // Forwards toClear from the response, so one observer serves both a fresh
                        // load and an appended page.
                        posterAdapter?.updatePosters(data.data, data.toClear)
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    if (posterAdapter?.itemCount.isEqualTo(0)) {
                        showContent(true, SOURCE_POSTERS_API)
                    }
                    onError((resource.error as? ApiError)?.error?.errorMessage)
                }
            }
        }
    }

    /**
     * Returns the tag to select and its index in the list. For example, with initial id 7 and tags
     * with ids [3, 7, 9] it returns (tag 7, 1). With no arguments, or no tag matching the id, it
     * returns (first tag, 0). Null data gives (null, 0).
     */
    private fun findInitialTag(data: PosterFilterTagsResponseModel?): Pair<MarketingFilterTag?, Int> {
        data?.marketingFilterTags?.let {
            // Bundle.getInt returns 0 for a missing key, so -1 only appears when arguments itself
            // is null.
            val initialCategory = arguments?.getInt("PARAM_INITIAL_CATEGORY_ID") ?: -1
            if (initialCategory == -1) return Pair(it.firstOrNull(), 0)
            for ((index, tag) in it.withIndex()) {
                if (tag.id == initialCategory) return Pair(tag, index)
            }
        }
        return Pair(data?.marketingFilterTags?.firstOrNull(), 0)
    }

    /**
     * isError true shows the empty layout and hides the posters. A poster error leaves the tag
     * list visible so another tag can still be picked.
     */
    private fun showContent(isError: Boolean, requester: String) {
        binding.emptyLayout.root.visibility = isError.toVisibility()
        binding.postersRecycler.visibility = (!isError).toVisibility()
        if (requester == SOURCE_FILTER_API) binding.tagsRecycler.visibility = (!isError).toVisibility()
    }

    override fun showLoading() {
        // The pull-to-refresh spinner is the only loading indicator, and isNotRefreshing reads the
        // same flag.
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    private fun setupViewModel() {
        activityComponent.inject(this)
        // Injection must come first because vmFactory is supplied by it. Scoping to the activity
        // shares one view model instance with everything else using that activity.
        viewModel = ViewModelProvider(requireActivity(), vmFactory)[PosterViewModel::class.java]
    }

    private fun setupTagList(tags: List<MarketingFilterTag>) {
        val recyclerView = binding.tagsRecycler
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // as? hands the adapter null when the list is not an ArrayList.
        recyclerView.adapter = FilterTagAdapter(
            tags as? ArrayList<MarketingFilterTag>,
            recyclerView.resources.getColor(R.color.colorPrimary),
            object : FilterTagAdapter.OnTagClickListener {
                override fun onTagClick(tag: MarketingFilterTag, position: Int) {
                    viewModel.loadPosters(tag.id, true)
                    // Records the tag so that pagination and refresh request pages for it. The tag
                    // list then scrolls so the tapped tag sits 20 pixels from the start edge.
                    viewModel.setSelectedTag(tag)
                    (binding.tagsRecycler.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        position, 20
                    )
                }
            }
        )
        recyclerView.addOnScrollListener(FadeScrollListener(recyclerView))
        recyclerView.addOnItemTouchListener(touchListener)
    }

    private fun setupPosterList() {
        // The span count is overridden to 2 on the next line, giving two posters per row.
        val layoutManager = GridLayoutManager(requireContext(), 1)
        layoutManager.spanCount = 2
        binding.postersRecycler.layoutManager = layoutManager
        binding.postersRecycler.adapter = posterAdapter
        // Loads the next page once the last poster is visible
        binding.postersRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.layoutManager == null) return
                val lastPosition: Int =
                    (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                // The next page is requested only when the very last item is on screen. For
                // example, with 20 posters, last visible position 19 gives 19 + 1 == 20.
                if (recyclerView.adapter != null && lastPosition + 1 == recyclerView.adapter!!.itemCount) {
                    // onScrolled fires many times per gesture, so the isLoading and hasMorePages
                    // checks keep duplicate or empty page requests from being sent.
                    if (!viewModel.isLoading) {
                        if (viewModel.hasMorePages) {
                            // false appends the next page for the selected tag instead of clearing
                            // the list.
                            viewModel.selectedTag?.let { viewModel.loadPosters(it.id, false) }
                        }
                    }
                }
            }
        })
    }

    private fun setupRefresh() {
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        // A user pull turns the spinner on before this listener runs. If the spinner is not
        // showing, no reload is made.
        if (isNotRefreshing()) return

        // Guards the lateinit property, which is unassigned until setupViewModel runs.
        if (::viewModel.isInitialized) {
            viewModel.selectedTag?.let {
                viewModel.loadPosters(it.id, true)
            }
        }
    }

    // Keeps the parent from intercepting touches on the tag list
    internal class TouchInterceptListener : RecyclerView.OnItemTouchListener {
        /**
         * Each intercept check tells the parent not to take over the gesture, so drags on the tags
         * stay with this list. Returning false leaves normal RecyclerView handling in place.
         */
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            rv.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    /**
     * Keeps the last fully visible tag at full opacity and dims the one after it to 0.8. For
     * example, if tags 0 to 3 are fully shown and tag 4 is cut off, tag 3 gets alpha 1 and tag 4
     * gets 0.8.
     */
    internal class FadeScrollListener(
        private val tagList: RecyclerView
    ) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (recyclerView.layoutManager == null) return

            val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager

            // position of last visible item which is visible completely
            val lastPosition = (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()

            // get last visible item
            val lastVisibleView: View? = layoutManager.findViewByPosition(lastPosition)

            // set alpha of last visible item to 1
            lastVisibleView?.alpha = 1f

            // get next item of last visible item
            val nextViewPosition: Int = lastPosition + 1
            // When the last fully visible tag is the final item, nothing comes after it and
            // nothing is dimmed.
            if (nextViewPosition < (tagList.adapter?.itemCount ?: 0)) {
                val nextViewToLast: View? = layoutManager.findViewByPosition(nextViewPosition)

                // decrease alpha of next visible item a little
                nextViewToLast?.alpha = 0.8f
            }
        }
    }

    /**
     * onRefresh calls this to stop early when the spinner is not showing.
     */
    override fun isNotRefreshing(): Boolean {
        return !binding.swipeRefresh.isRefreshing
    }
}
