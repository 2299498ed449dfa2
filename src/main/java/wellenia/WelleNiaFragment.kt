/*
 * The store feed, a page of the home screens (ActivityComponent names it for WelleNiaPresenter):
 * it loads the list of cards, then asks for each card's slot by its kind and shows the card's text
 * in its slot; a slot that fails is hidden; the number of cards is kept as the presenter's card count. The category and subject sheets change what the feed
 * offers, and the feed loads again when they are done.
 */
package wellenia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di.BaseFragment
import app.ui.sheets.CategoryBottomSheet
import app.ui.sheets.SubjectBottomSheet
import app.wellenia.presenter.CategoryCallback
import app.wellenia.presenter.WelleNiaPresenter
import app.wellenia.presenter.WelleNiaView
import co.lynde.yhklp.databinding.FragmentWelleniaBinding
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.utils.AppConstants
import javax.inject.Inject

/**
 * Implements WelleNiaView so the presenter can deliver card lists, per-card results and failures
 * back here, and CategoryCallback so the sheets opened below, which receive this fragment as their
 * callback, can ask for a reload.
 */
class WelleNiaFragment : BaseFragment(), WelleNiaView, CategoryCallback {

    /**
     * Set by activityComponent.injectWelleNiaFragment in onCreateView; nothing may touch it before
     * that call, the fetches map below included, or the lateinit access throws.
     */
    @Inject
    lateinit var presenter: WelleNiaPresenter<WelleNiaView>

    /**
     * Assigned in onCreateView and read by every presenter callback; the presenter is attached
     * only after it is set.
     */
    private lateinit var binding: FragmentWelleniaBinding

    /**
     * Lazy because each entry is a bound reference that reads presenter when the map is built;
     * building it at construction would hit the uninitialised lateinit, so it is first built on
     * the first card list, after injection, and keeps that presenter from then on.
     */
    private val fetches by lazy {
        // Maps a card's type string to the presenter fetch for it, each taking the card's query,
        // its slot index and its cacheKey; a type missing here goes to fetchDynamicCardCommon
        // instead.
        mapOf<String, (String?, Int, String?) -> Unit>(
            AppConstants.DynamicCardType.TEXT_LIST.type to presenter::fetchTextList,
            AppConstants.DynamicCardType.WEB_VIEW.type to presenter::fetchWebView,
            AppConstants.DynamicCardType.FIXED.type to presenter::fetchFixed,
            AppConstants.DynamicCardType.LISTING_VIDEOS.type to presenter::fetchListingVideos,
            AppConstants.DynamicCardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type to presenter::fetchCourseImageCarouselDescription,
            AppConstants.DynamicCardType.SHARE_APP_NEW.type to presenter::fetchShareAppNew,
            AppConstants.DynamicCardType.COURSE_IMAGE_CAROUSEL_NEW.type to presenter::fetchCourseImageCarouselNew,
            AppConstants.DynamicCardType.LISTING_WITHOUT_FILTER_SORT.type to presenter::fetchListingWithoutFilterSort,
            AppConstants.DynamicCardType.UPCOMING_LIVE_CLASSES.type to presenter::fetchDynamicSchedule,
            AppConstants.DynamicCardType.PURCHASE_COURSE_DESIGN_CARD.type to presenter::fetchPurchaseCourse,
            AppConstants.DynamicCardType.CAROUSEL_CARDS_WITH_TEXT_1.type to presenter::fetchCarouselCardsWithText,
            AppConstants.DynamicCardType.EZ_CREDIT.type to presenter::fetchEzCredit,
            AppConstants.DynamicCardType.STATS.type to presenter::fetchStats,
            AppConstants.DynamicCardType.FEEDBACK_CONTENT_RATING.type to presenter::fetchFeedbackContentRating,
            AppConstants.DynamicCardType.LIVE.type to presenter::fetchLiveClassesMain,
            AppConstants.DynamicCardType.PAYMENT_CAROUSEL_CARDS.type to presenter::fetchPaymentCarousel,
            AppConstants.DynamicCardType.SHARE.type to presenter::fetchShare,
            AppConstants.DynamicCardType.INFO_1.type to presenter::fetchInfo,
            AppConstants.DynamicCardType.EMPTY_RESOURCE.type to presenter::fetchEmptyResource,
            AppConstants.DynamicCardType.BANNER_CAROUSEL.type to presenter::fetchBannerCarousel,
            AppConstants.DynamicCardType.CONTINUE.type to presenter::fetchContinue,
            AppConstants.DynamicCardType.STAGGERED_TEXT.type to presenter::fetchStaggeredText,
            AppConstants.DynamicCardType.GAMES_LISTING.type to presenter::fetchGames,
            AppConstants.DynamicCardType.CAROUSEL_EVENTS.type to presenter::fetchCarouselEvents,
            AppConstants.DynamicCardType.SIMPLE_CTA_HEADING.type to presenter::fetchSimpleCtaHeading,
            AppConstants.DynamicCardType.STATS_TILES_CARD.type to presenter::fetchStatsTiles,
            AppConstants.DynamicCardType.ONBOARDING_PROGESS.type to presenter::fetchOnboardingProcess,
            AppConstants.DynamicCardType.JW_INLINE_LIST.type to presenter::fetchInlineVideo,
            AppConstants.DynamicCardType.ACTION_CAROUSEL.type to presenter::fetchActionCarousel,
            AppConstants.DynamicCardType.COURSE_LISTING_FILTER_SORT_1.type to presenter::fetchListingWithFilterSort,
            AppConstants.DynamicCardType.FEEDBACK_STAR.type to presenter::fetchFeedbackStar,
            AppConstants.DynamicCardType.FOCUS_CONTENT.type to presenter::fetchFocusContent
        )
    }

    /**
     * Injection runs first because the presenter, and the fetches map that reads it, must exist
     * before anything below or any later callback uses them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activityComponent.injectWelleNiaFragment(this)
        binding = FragmentWelleniaBinding.inflate(inflater, container, false)
        binding.btnCategory.setOnClickListener {
            // Only the category sheet is told to notify on dismiss; the subject sheet is shown
            // without that setting.
            CategoryBottomSheet(null, vmFactory, this).apply { setNotifyOnDismiss(true) }.show(childFragmentManager, "category")
        }
        binding.btnSubject.setOnClickListener { SubjectBottomSheet(null, vmFactory, this).show(childFragmentManager, "subject") }
        return binding.root
    }

    /**
     * BaseFragment's one-argument hook, not the framework's two-argument onViewCreated. The view
     * is attached before the first fetch so the card list has somewhere to land.
     */
    override fun onViewCreated(view: View) {
        presenter.attachView(this)
        presenter.fetchHomeCards(HOME_CARDS_QUERY)
    }

    /**
     * The presenter is detached before super so no result reaches the fragment while its view is
     * being torn down.
     */
    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onSuccessResponse() = hideLoading()

    /**
     * Rebuilds the feed from scratch: the old slots go first, so a reload after a sheet replaces
     * the cards rather than appending to them. Each card gets one TextView whose index equals its
     * position, and that position travels with the fetch so the result returns to the same slot.
     * For example, cards [TEXT_LIST, an unlisted type] make slots 0 and 1, then
     * fetchTextList(query, 0, cacheKey) and fetchDynamicCardCommon(type, query, 1, cacheKey).
     */
    override fun onSuccessResponse(cards: ArrayList<FetchCardsResponseModel.Card>?, isFromRenderedData: String?) {
        binding.llCards.removeAllViews()
        // Stored before any slot is made; a null list counts as zero cards and leaves the feed
        // empty.
        presenter.dataManager.setCardCount(cards?.size ?: 0)
        cards?.forEachIndexed { position, card ->
            binding.llCards.addView(TextView(context).apply { setPadding(32, 24, 32, 24) })
            val fetch = fetches[card.type]
            // fetch is the looked-up function value; invoking it passes the card's query, this
            // slot's index and its cacheKey.
            if (fetch != null) fetch(card.query, position, card.cacheKey)
            else presenter.fetchDynamicCardCommon(card.type, card.query, position, card.cacheKey)
        }
    }

    /**
     * Writes the result into the slot at position; a position past the last slot, as after a
     * reload with fewer cards, makes getChildAt return null and the text is dropped.
     */
    private fun showCard(data: String, position: Int) {
        (binding.llCards.getChildAt(position) as? TextView)?.text = data
    }

    /**
     * GONE rather than INVISIBLE, so a failed card takes no space; an out-of-range position does
     * nothing.
     */
    override fun onFailResponse(position: Int) {
        binding.llCards.getChildAt(position)?.visibility = View.GONE
    }

    override fun onSuccessFilterResponse() = hideLoading()

    /**
     * Both sheet callbacks reload the whole feed with the same query; onSuccessResponse then
     * clears the old slots.
     */
    override fun onTabSelectCallback() = presenter.fetchHomeCards(HOME_CARDS_QUERY)

    override fun onCategoryFlowComplete() = presenter.fetchHomeCards(HOME_CARDS_QUERY)

    override fun setSafetyNetTokenData(data: String) {
    }

    /**
     * Every per-kind callback below ends in showCard and ignores newPosition, so which one the
     * presenter calls changes nothing on screen; only data and position matter.
     */
    override fun onSendActionCarouselDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendCardsWithTextToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendCarouselEventsToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendCarouselFeaturedCardToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendContentCarouselToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendContinueDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendCourseFeedbackDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendCourseImageCarouselNewDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendCourseListingCardDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendDynamicCardCommonToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendEmptyResourceDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendEzCreditDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendFeedbackToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendFixedDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendFocusContentDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendInfoDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendInlineVideoToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendKycVideoDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendListingWithoutFilterDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendLiveClassesDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendLiveClassesNewDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendMyScheduleDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendOnboardingProcessToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendPaymentCarouselToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendPlayingGamesDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendPurchaseCourseDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendShareAppNewDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendShareDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendSimpleCtaHeadingDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendStaggeredTextDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendStatsCardDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendStatsTilesDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendTextListDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    override fun onSendWebViewDataToAdapter(data: String, position: Int, newPosition: String?) = showCard(data, position)

    companion object {
        // Asks for each card's type, query and cacheKey, the three fields the loop in
        // onSuccessResponse reads; the first load and both reloads send this same string.
        const val HOME_CARDS_QUERY = "query { withAuth { cards { type query cacheKey } } }"
    }
}
