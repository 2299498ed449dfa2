/*
 * What the store feed screen asks of its presenter: the list of cards, one request for each card
 * slot by its kind, the schedule item, the attestation card and the course category choice.
 */
package app.wellenia.presenter

import app.di.MvpPresenter
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel

/**
 * V is bounded by WelleNiaView, so an implementation answers requests through that view's per-slot
 * callbacks rather than through return values; every method here returns Unit.
 */
interface CardsPresenterContract<V : WelleNiaView> : MvpPresenter<V> {
    val cardCount: Int
    /**
     * Most fetches share this shape: query may be null, position names the card slot the result
     * belongs to (the same Int that the view's callbacks and onFailResponse take back), and
     * cacheKey may be null.
     */
    fun fetchTextList(query: String?, position: Int, cacheKey: String?)
    fun fetchWebView(query: String?, position: Int, cacheKey: String?)
    /**
     * The only fetch with an apiType as well, passed ahead of the usual three arguments.
     */
    fun fetchDynamicCardCommon(apiType: String?, query: String?, position: Int, cacheKey: String?)
    fun fetchFixed(query: String?, position: Int, cacheKey: String?)
    fun fetchListingVideos(query: String?, position: Int, cacheKey: String?)
    fun fetchCourseImageCarouselDescription(query: String?, position: Int, cacheKey: String?)
    /**
     * Unlike the slot fetches, it takes no position or cache key, and its query may not be null.
     */
    fun fetchHomeCards(query: String)
    /**
     * Takes a token in place of a slot position; setSafetyNetTokenData is the view's call that
     * receives token data.
     */
    fun fetchSafetyNet(query: String?, safetyNetToken: String?)
    fun fetchShareAppNew(query: String?, position: Int, cacheKey: String?)
    /**
     * The one request answered through its callback instead of through the view; its query may not
     * be null.
     */
    fun fetchItemYourSchedule(query: String, callback: (ItemYourScheduleCardResponseModel) -> Unit)
    fun fetchCourseImageCarouselNew(query: String?, position: Int, cacheKey: String?)
    fun fetchListingWithoutFilterSort(query: String?, position: Int, cacheKey: String?)
    fun fetchDynamicSchedule(query: String?, position: Int, cacheKey: String?)
    fun fetchPurchaseCourse(query: String?, position: Int, cacheKey: String?)
    fun fetchCarouselCardsWithText(query: String?, position: Int, cacheKey: String?)
    fun fetchEzCredit(query: String?, position: Int, cacheKey: String?)
    fun fetchStats(query: String?, position: Int, cacheKey: String?)
    fun fetchFeedbackContentRating(query: String?, position: Int, cacheKey: String?)
    fun fetchLiveClassesMain(query: String?, position: Int, cacheKey: String?)
    fun fetchPaymentCarousel(query: String?, position: Int, cacheKey: String?)
    fun fetchShare(query: String?, position: Int, cacheKey: String?)
    fun fetchInfo(query: String?, position: Int, cacheKey: String?)
    /**
     * Takes no query: a deep link and a subcategory, either of which may be null, plus the slot
     * position.
     */
    fun applyCourseCategory(deeplinkModel: DeeplinkModel?, subCategoryModelTemp: SubCategoryModel?, position: Int)
    fun fetchEmptyResource(query: String?, position: Int, cacheKey: String?)
    fun fetchBannerCarousel(query: String?, position: Int, cacheKey: String?)
    fun fetchContinue(query: String?, position: Int, cacheKey: String?)
    fun fetchStaggeredText(query: String?, position: Int, cacheKey: String?)
    fun fetchLiveClassesNew(query: String?, position: Int, cacheKey: String?)
    fun fetchGames(query: String?, position: Int, cacheKey: String?)
    fun fetchCarouselEvents(query: String?, position: Int, cacheKey: String?)
    fun fetchSimpleCtaHeading(query: String?, position: Int, cacheKey: String?)
    fun fetchStatsTiles(query: String?, position: Int, cacheKey: String?)
    fun fetchOnboardingProcess(query: String?, position: Int, cacheKey: String?)
    fun fetchInlineVideo(query: String?, position: Int, cacheKey: String?)
    fun fetchActionCarousel(query: String?, position: Int, cacheKey: String?)
    fun fetchListingWithFilterSort(query: String?, position: Int, cacheKey: String?)
    fun fetchFeedbackStar(query: String?, position: Int, cacheKey: String?)
    fun fetchFocusContent(query: String?, position: Int, cacheKey: String?)
}
