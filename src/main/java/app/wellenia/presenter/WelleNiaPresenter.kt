package app.wellenia.presenter

import android.os.Bundle

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants

import javax.inject.Inject

import app.data.DataManager
import app.scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

import gson.JsonArray
import gson.JsonObject

/**
 * Generic over the view type, so one presenter serves any WelleNiaView. The injected data
 * manager, scheduler provider and composite disposable go straight to BasePresenter, and every
 * method here reaches them as dataManager, schedulerProvider and compositeDisposable. Implementing
 * CardsPresenterContract is what lets the view call the fetch methods without knowing this class.
 */
class WelleNiaPresenter<V: WelleNiaView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
): BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CardsPresenterContract<V> {

    // Callback of the last failed schedule item request, used when that request is retried
    private var itemYourScheduleCallback: ((ItemYourScheduleCardResponseModel) -> Unit)? = null

    /**
     * Loads a text list card for the adapter slot at position. The raw query string is wrapped by
     * buildQueryBody, and cacheKey reaches getTextListCard unchanged. Success goes to
     * handleTextListSuccess. Failure goes to handleTextListError, which reports it as TEXT_LIST,
     * the type that selects this method again in retryFailedRequest.
     */
    override fun fetchTextList(query: String?, position: Int, cacheKey: String?) {
        // Both inputs are required. A null or empty query or cache key fails the slot at once and
        // sends no request, so the slot is never left waiting for a response that cannot arrive.
        // With no view attached, view?. skips the call without error.
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        // subscribeOn puts the network work on the io scheduler and observeOn brings both
        // callbacks back to the ui scheduler, so the handlers may call view methods directly.
        // Adding the Disposable to compositeDisposable lets it be disposed with every other
        // pending card request. Inside these lambdas this is the presenter, which the static
        // handlers take as their first argument.
        compositeDisposable.add(
            dataManager.getTextListCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleTextListSuccess(this, position, it) },
                    { handleTextListError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads a web view card through getWebViewCard. Its failure is reported as WEB_VIEW, and
     * retryFailedRequest maps that type back to this method with the saved query, position and
     * cache key.
     */
    override fun fetchWebView(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        // The position and query are captured in the lambdas, so the handler that runs later still
        // knows which slot to fill or fail, even if other card requests finish first.
        compositeDisposable.add(
            dataManager.getWebViewCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleWebViewSuccess(this, position, it) },
                    { handleWebViewError(this, position, query, cacheKey, it) })
        )
    }

    // apiType is the card type reported on failure, so the request can be retried
    override fun fetchDynamicCardCommon(apiType: String?, query: String?, position: Int, cacheKey: String?) {
        // The same guard as the per-type fetches applies. Rejected input fails the slot before
        // apiType is used, so nothing is saved for a retry in that case.
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        // This is the one fetch whose failure type comes from the caller. handleCardError reports
        // whatever apiType was passed, where every other error handler here uses a fixed card
        // type.
        compositeDisposable.add(
            dataManager.getDynamicCardCommon(
                buildQueryBody(query), cacheKey
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleDynamicCardCommonSuccess(this, position, it) },
                    { handleCardError(this, position, query, cacheKey, apiType, it) })
        )
    }

    /**
     * Loads a fixed card through getFixedCard. Success hands the data to onSendFixedDataToAdapter.
     * Failure is reported as FIXED, which retryFailedRequest routes back here.
     */
    override fun fetchFixed(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        // The request body and the cache key are chosen here, before the async work begins. A
        // retry therefore rebuilds the body and picks up the current access token instead of
        // reusing the old one.
        compositeDisposable.add(
            dataManager.getFixedCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleFixedSuccess(this, position, it) },
                    { handleFixedError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * This is served by getKycVideoCard and handleKycVideoSuccess, not by a listing-named data
     * call. Failure is reported as LISTING_VIDEOS, and that type selects this method again when
     * the request is retried.
     */
    override fun fetchListingVideos(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        // handleListingVideosError saves the query, cache key and position for a retry.
        // handleKycVideoSuccess passes the video data to onSendKycVideoDataToAdapter.
        compositeDisposable.add(
            dataManager.getKycVideoCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleKycVideoSuccess(this, position, it) },
                    { handleListingVideosError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads a course image carousel with description through getCarouselFeaturedCard. The result
     * goes to onSendCarouselFeaturedCardToAdapter. Failure is reported as
     * COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG, which retries through this method.
     */
    override fun fetchCourseImageCarouselDescription(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        // Success and error each land in a handler that checks isViewAttached first. A response
        // that arrives after the view detached changes nothing on screen.
        compositeDisposable.add(
            dataManager.getCarouselFeaturedCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleCarouselFeaturedCardSuccess(this, position, it) },
                    { handleCourseImageCarouselDescriptionError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the list of cards for the whole screen, not one slot, so no position or cache key is
     * involved. The empty-query guard used by the card fetches is also absent: any query,
     * including an empty one, is wrapped and sent.
     */
    override fun fetchHomeCards(query: String) {
        // showLoading runs before the request is queued. Both handleFetchCardsSuccess and
        // handleFetchCardsError then call onSuccessResponse when the view is still attached.
        view?.showLoading()
        // The indentation differs from the card fetches, but the chain is the same. io is used for
        // the call, ui for the callbacks, and the subscription goes into compositeDisposable.
        compositeDisposable.add(
                dataManager.getHomeCards(buildQueryBody(query)).subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ handleFetchCardsSuccess(this, it) },
                                { handleFetchCardsError(this, query, it) })
        )
    }

    /**
     * The safety net token is passed to getSafetyNetCard in the position where the other fetches
     * pass a cache key. Success stores the returned data on the view through
     * setSafetyNetTokenData.
     */
    override fun fetchSafetyNet(query: String?, safetyNetToken: String?) {
        // This request has no card position to fail, so missing input returns quietly without
        // calling the view.
        if (query.isNullOrEmpty() || safetyNetToken.isNullOrEmpty()) {
            return
        }

        // Neither handler takes a position. handleSafetyNetSuccess reads only response.data, and
        // handleSafetyNetError does nothing beyond checking isViewAttached.
        compositeDisposable.add(
            dataManager.getSafetyNetCard(buildQueryBody(query), safetyNetToken).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleSafetyNetSuccess(this, it) },
                    { handleSafetyNetError(this, it) })
        )
    }

    /**
     * Loads the newer share-app card through getShareAppNewCard. handleShareAppSuccess sends the
     * data to onSendShareAppNewDataToAdapter. Failure is reported as SHARE_APP_NEW, which
     * retryFailedRequest routes back here.
     */
    override fun fetchShareAppNew(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        // The success handler takes a ShareCardBaseResponseModel, the same response type used by
        // the share and simple CTA heading cards.
        compositeDisposable.add(
            dataManager.getShareAppNewCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleShareAppSuccess(this, position, it) },
                    { handleShareAppNewError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Reports through the callback instead of a view method. The callback gets the server model
     * with responseStatus 0 on success, or an empty model with responseStatus 1 on failure. There
     * is no cache key and no empty-query check; the query is always sent.
     */
    override fun fetchItemYourSchedule(query: String, callback: (ItemYourScheduleCardResponseModel) -> Unit) {
        // The callback is captured by both lambdas. Neither handler calls it when the view has
        // detached, so the caller gets no answer in that case.
        compositeDisposable.add(
                dataManager.getItemYourScheduleCard(buildQueryBody(query)).subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ handleItemYourScheduleCardSuccess(this, callback, it) },
                                { handleItemYourScheduleCardError(this, callback, query, it) })
        )
    }

    /**
     * Loads the newer course image carousel through getCarouselCardNew. Failure is reported as
     * COURSE_IMAGE_CAROUSEL_NEW, which retryFailedRequest maps back to this method.
     */
    override fun fetchCourseImageCarouselNew(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        // handleCourseImageCarouselNewSuccess passes the data to
        // onSendCourseImageCarouselNewDataToAdapter together with the response's newPosition.
        compositeDisposable.add(
            dataManager.getCarouselCardNew(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleCourseImageCarouselNewSuccess(this, position, it) },
                    { handleCourseImageCarouselNewError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads a listing without filter or sort through getListingWithoutFilterCard. Failure is
     * reported as LISTING_WITHOUT_FILTER_SORT, the type retryFailedRequest uses to call this
     * method again.
     */
    override fun fetchListingWithoutFilterSort(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        // The chain is split across lines here but behaves like the others. The work runs on io,
        // the result arrives on ui, and the subscription is tracked in compositeDisposable.
        compositeDisposable.add(
            dataManager.getListingWithoutFilterCard(buildQueryBody(query), cacheKey)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleListingWithoutFilterSuccess(this, position, it) },
                    { handleListingWithoutFilterSortError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Each read asks the data manager again, so the value can change between reads and the
     * presenter caches nothing.
     */
    override val cardCount: Int
        get() = dataManager.getCardCount()

    /**
     * Loads the schedule card through getMyScheduleCard into onSendMyScheduleDataToAdapter. Its
     * error handler reports the failure as UPCOMING_LIVE_CLASSES, which retries through this
     * method.
     */
    override fun fetchDynamicSchedule(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        // The success handler copies response.data into a local before the null check. That lets
        // Kotlin smart-cast it without the !! used by the older handlers.
        compositeDisposable.add(
            dataManager.getMyScheduleCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleDynamicScheduleCardSuccess(this, position, it) },
                    { handleUpcomingLiveClassesError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the purchase course card through getPurchaseCourseCard. Success goes to
     * onSendPurchaseCourseDataToAdapter. Failure is reported as PURCHASE_COURSE_DESIGN_CARD.
     */
    override fun fetchPurchaseCourse(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        // handlePurchaseCourseDesignError builds the same three-key retry Bundle as the other card
        // errors.
        compositeDisposable.add(
            dataManager.getPurchaseCourseCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handlePurchaseCourseSuccess(this, position, it) },
                    { handlePurchaseCourseDesignError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads carousel cards with text through getCarouselCardsWithText. Failure is reported as
     * CAROUSEL_CARDS_WITH_TEXT_1, which retryFailedRequest routes back here.
     */
    override fun fetchCarouselCardsWithText(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        // On success onSendCardsWithTextToAdapter receives the data. A response without data fails
        // the slot instead.
        compositeDisposable.add(
            dataManager.getCarouselCardsWithText(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleCarouselCardsWithTextSuccess(this, position, it) },
                    { handleCarouselCardsWithTextError(this, position, query, cacheKey, it) })
        )
    }

    // Re-issues the request described by the bundle saved when it failed
    override fun onRetry(debounceData: Bundle?, debounceApiType: String?) {
        // A null type or a null Bundle makes the retry do nothing. The null check on debounceData
        // also lets the reads below call it without ?.
        debounceApiType ?: return
        debounceData ?: return

        // These keys are the ones every card error handler writes, so renaming one side alone
        // would break retries. A missing string reads as null, which the chosen fetch turns into
        // onFailResponse. A missing POSITION reads as 0, so such a retry fails or fills slot 0.
        val query = debounceData.getString("QUERY")
        // For a home-cards Bundle, which holds only FETCH_HOME_QUERY, query and cacheKey read as
        // null and position as 0, and none of them is used by that branch.
        val position = debounceData.getInt("POSITION")
        val cacheKey = debounceData.getString("CACHE_KEY")
        // The type string picks the fetch to repeat. The when is a statement with no else branch,
        // so a type that matches no branch ends the call without any request.
        when(debounceApiType) {
            "FETCH_HOME_CARDS_API" -> {
                // The empty-string default means fetchHomeCards, which takes a non-null query,
                // always gets a value. An empty query is still sent, because fetchHomeCards has no
                // guard.
                val fetchHomeQuery = debounceData.getString("FETCH_HOME_QUERY", "")
                fetchHomeCards(fetchHomeQuery)
            }

            // Each card branch passes the saved query, position and cache key back unchanged. The
            // repeated request therefore refills the same adapter slot under the same cache key.
            AppConstants.DynamicCardType.TEXT_LIST.type -> {
                fetchTextList(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.STAGGERED_TEXT.type -> {
                fetchStaggeredText(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.INFO_1.type -> {
                fetchInfo(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.FEEDBACK_CONTENT_RATING.type -> {
                fetchFeedbackContentRating(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.FEEDBACK_STAR.type -> {
                fetchFeedbackStar(query, position, cacheKey)
            }

            // The listing with filter and sort card retries through fetchListingWithFilterSort.
            // That method's error handler reports this same type, so repeated failures keep
            // cycling through this branch.
            AppConstants.DynamicCardType.COURSE_LISTING_FILTER_SORT_1.type -> {
                fetchListingWithFilterSort(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.CONTINUE.type -> {
                fetchContinue(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.FIXED.type -> {
                fetchFixed(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.SHARE.type -> {
                fetchShare(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.FOCUS_CONTENT.type -> {
                fetchFocusContent(query, position, cacheKey)
            }

            // Repeats getCarouselFeaturedCard through fetchCourseImageCarouselDescription, whose
            // error handler wrote this type into the Bundle.
            AppConstants.DynamicCardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type -> {
                fetchCourseImageCarouselDescription(query, position, cacheKey)
            }

            // The type written by handleListingWithoutFilterSortError leads back to
            // fetchListingWithoutFilterSort.
            AppConstants.DynamicCardType.LISTING_WITHOUT_FILTER_SORT.type -> {
                fetchListingWithoutFilterSort(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.CAROUSEL_CARDS_WITH_TEXT_1.type -> {
                fetchCarouselCardsWithText(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.PAYMENT_CAROUSEL_CARDS.type -> {
                fetchPaymentCarousel(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.EMPTY_RESOURCE.type -> {
                fetchEmptyResource(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.STATS.type -> {
                fetchStats(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.ACTION_CAROUSEL.type -> {
                fetchActionCarousel(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.CAROUSEL_EVENTS.type -> {
                fetchCarouselEvents(query, position, cacheKey)
            }

            // Banner carousel failures retry through fetchBannerCarousel, which loads its data
            // from getContentCarouselCard.
            AppConstants.DynamicCardType.BANNER_CAROUSEL.type -> {
                fetchBannerCarousel(query, position, cacheKey)
            }
            AppConstants.DynamicCardType.WEB_VIEW.type -> {
                fetchWebView(query, position, cacheKey)
            }
            AppConstants.DynamicCardType.EZ_CREDIT.type -> {
                fetchEzCredit(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.ONBOARDING_PROGESS.type -> {
                fetchOnboardingProcess(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.SHARE_APP_NEW.type -> {
                fetchShareAppNew(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.GAMES_LISTING.type -> {
                fetchGames(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.SIMPLE_CTA_HEADING.type -> {
                fetchSimpleCtaHeading(query, position, cacheKey)
            }

            // LISTING_VIDEOS leads to fetchListingVideos, which loads through getKycVideoCard.
            AppConstants.DynamicCardType.LISTING_VIDEOS.type -> {
                fetchListingVideos(query, position, cacheKey)
            }

            // The newer course image carousel retries through fetchCourseImageCarouselNew with the
            // saved slot and cache key.
            AppConstants.DynamicCardType.COURSE_IMAGE_CAROUSEL_NEW.type -> {
                fetchCourseImageCarouselNew(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.STATS_TILES_CARD.type -> {
                fetchStatsTiles(query, position, cacheKey)
            }

            AppConstants.DynamicCardType.LIVE.type -> fetchLiveClassesMain(query, position, cacheKey)

            AppConstants.DynamicCardType.UPCOMING_LIVE_CLASSES.type -> fetchDynamicSchedule(query, position, cacheKey)

            "FETCH_LIVE_CLASSES_NEW_API" -> fetchLiveClassesNew(query, position, cacheKey)

            "FETCH_ITEM_YOUR_SCHEDULE_API" -> {
                val scheduleCallback = itemYourScheduleCallback
                if (scheduleCallback != null) {
                    fetchItemYourSchedule(debounceData.getString("FETCH_HOME_QUERY", ""), scheduleCallback)
                }
            }

            AppConstants.DynamicCardType.JW_INLINE_LIST.type -> fetchInlineVideo(query, position, cacheKey)

            AppConstants.DynamicCardType.PURCHASE_COURSE_DESIGN_CARD.type -> fetchPurchaseCourse(query, position, cacheKey)

        }
    }

    /**
     * Loads the EZ credit card through getEzCreditCard into onSendEzCreditDataToAdapter. Failure
     * is reported as EZ_CREDIT, which maps back here in retryFailedRequest.
     */
    override fun fetchEzCredit(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getEzCreditCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleEzCreditSuccess(this, position, it) },
                    { handleEzCreditError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the stats card through getStatsCard. Failure is reported as STATS, and that type
     * selects this method again when retried.
     */
    override fun fetchStats(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getStatsCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleStatsCardSuccess(this, position, it) },
                    { handleStatsError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the content rating feedback card through getCourseFeedbackCard into
     * onSendCourseFeedbackDataToAdapter. Failure is reported as FEEDBACK_CONTENT_RATING, which
     * retries through this method.
     */
    override fun fetchFeedbackContentRating(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getCourseFeedbackCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleCourseFeedbackSuccess(this, position, it) },
                    { handleFeedbackContentRatingError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the live classes card through getLiveClassesCard into onSendLiveClassesDataToAdapter.
     * Its failures are reported under the LIVE type.
     */
    override fun fetchLiveClassesMain(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getLiveClassesCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleLiveClassesSuccess(this, position, it) },
                    { handleLiveClassesError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the payment carousel through getPaymentCarouselCard. Failure is reported as
     * PAYMENT_CAROUSEL_CARDS, the type that routes a retry back to this method.
     */
    override fun fetchPaymentCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getPaymentCarouselCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handlePaymentCarouselSuccess(this, position, it) },
                    { handlePaymentCarouselError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Builds the body every card request sends. For query "q" and a logged-in student with id 42,
     * the result is {"query":"q","variables":{"token":<access token>,"studentId":"42"}}. For
     * anyone else, variables holds only token.
     */
    fun buildQueryBody(query: String?): JsonObject {
        return JsonObject().apply {
            // The query is placed as given. The callers' guards keep it non-empty for card
            // fetches, but fetchHomeCards and fetchItemYourSchedule pass theirs unchecked.
            addProperty("query", query)
            // A new variables object is built on every call. A token changed between requests is
            // therefore picked up by the next one, including a retried one.
            add("variables", buildTokenVariables())
        }
    }

    // Builds the request body listing every sub category with the given selection state
    fun buildSubCategoryBody(subCategoryModel: SubCategoryModel?, isSelected: Int): JsonObject {
        // A null model gives an object with addCategory, addSubCategory and editScreenName set
        // from null and no subCategoryList.
        return JsonObject().apply {
            addProperty("addCategory", subCategoryModel?.addCategory)
            addProperty("addSubCategory", subCategoryModel?.addSubCategory)
            addProperty("editScreenName", subCategoryModel?.editScreenName)
            // Every entry gets the same isSelected value. For two sub categories and isSelected 1,
            // the array holds {id, parentId, isSelected: 1} twice, each with its own id and
            // parentId.
            val subCategoryList = JsonArray()
            // A null model or a null list leaves the array empty, which the size check below then
            // handles.
            subCategoryModel?.subCategoryList?.forEach { item ->
                subCategoryList.add(JsonObject().apply {
                    addProperty("id", item.id)
                    addProperty("parentId", item.parentId)
                    addProperty("isSelected", isSelected)
                })
            }
            // An empty array is left out of the body altogether rather than sent as [].
            if (subCategoryList.size() > 0) {
                add("subCategoryList", subCategoryList)
            }
        }
    }

    /**
     * The token is always added. studentId is added, as a string, only while isStudentLoggedIn is
     * true.
     */
    fun buildTokenVariables() = JsonObject().apply {
        addProperty("token", dataManager.getAccessToken())
        // Non-student sessions send no studentId key at all, not a null or empty value.
        if (isStudent()) {
            addProperty("studentId", dataManager.getStudentId().toString())
        }
    }


    /**
     * Loads the share card through getShareCard into onSendShareDataToAdapter. Failure is reported
     * as SHARE, which maps back to this method when retried.
     */
    override fun fetchShare(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getShareCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleShareSuccess(this, position, it) },
                    { handleShareError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the info card through getInfoCard. Failure is reported as INFO_1, and
     * retryFailedRequest sends that type back here.
     */
    override fun fetchInfo(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getInfoCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleInfoSuccess(this, position, it) },
                    { handleInfoError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Sends the chosen sub categories to updateCourseCategories with the access token and the
     * deeplink's paramOne; a null deeplink passes null. The position argument becomes the
     * isSelected value in buildSubCategoryBody, so it is written into every entry. There is no
     * input guard, and neither outcome saves anything for a retry.
     */
    override fun applyCourseCategory(
        deeplinkModel: DeeplinkModel?,
        subCategoryModelTemp: SubCategoryModel?,
        position: Int
    ) {
        // Success calls onSuccessFilterResponse and then onTabSelectCallback. Failure calls only
        // onSuccessFilterResponse before passing the error on.
        compositeDisposable.add(
            dataManager.updateCourseCategories(dataManager.getAccessToken(), deeplinkModel?.paramOne, buildSubCategoryBody(subCategoryModelTemp, position))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleCourseCategoryUpdated(this, it) },
                    { handleSubCategoryError(this, it) })
        )
    }

    /**
     * Loads the empty resource card through getEmptyResourceCard. Failure is reported as
     * EMPTY_RESOURCE, the type that routes a retry back to this method.
     */
    override fun fetchEmptyResource(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getEmptyResourceCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleEmptyResourceSuccess(this, position, it) },
                    { handleEmptyResourceError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * The banner carousel is loaded through getContentCarouselCard and shown through
     * onSendContentCarouselToAdapter. Its failures are reported as BANNER_CAROUSEL, which retries
     * through this method.
     */
    override fun fetchBannerCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getContentCarouselCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleContentCarouselSuccess(this, position, it) },
                    { handleBannerCarouselError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the continue card through getContinueCard. Failure is reported as CONTINUE, and
     * retryFailedRequest maps that type back here.
     */
    override fun fetchContinue(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getContinueCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleContinueSuccess(this, position, it) },
                    { handleContinueError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads staggered text through getStaggeredTextCard into onSendStaggeredTextDataToAdapter.
     * Failure is reported as STAGGERED_TEXT, which retries through this method.
     */
    override fun fetchStaggeredText(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getStaggeredTextCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleStaggeredTextSuccess(this, position, it) },
                    { handleStaggeredTextError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the newer live classes card through getLiveClassesNewCard. Its failures are reported
     * as FETCH_LIVE_CLASSES_NEW_API, which retries through this method.
     */
    override fun fetchLiveClassesNew(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getLiveClassesNewCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleLiveClassesNewSuccess(this, position, it) },
                    { handleUpcomingLiveClassesNewError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the games listing through getGamesCard into onSendPlayingGamesDataToAdapter. Failure
     * is reported as GAMES_LISTING, which maps back here.
     */
    override fun fetchGames(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getGamesCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleGamesSuccess(this, position, it) },
                    { handleGamesListingError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads carousel events through getCarouselEventsCard. Failure is reported as CAROUSEL_EVENTS,
     * and a retry with that type calls this method again.
     */
    override fun fetchCarouselEvents(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getCarouselEventsCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleCarouselEventsSuccess(this, position, it) },
                    { handleCarouselEventsError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the simple CTA heading card through getSimpleCtaHeadingCard. The response is typed as
     * ShareCardBaseResponseModel. Failure is reported as SIMPLE_CTA_HEADING, which retries through
     * this method.
     */
    override fun fetchSimpleCtaHeading(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getSimpleCtaHeadingCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleSimpleCtaHeadingSuccess(this, position, it) },
                    { handleSimpleCtaHeadingError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the stats tiles card through getStatsTilesCard. Failure is reported as
     * STATS_TILES_CARD, the type that leads back to this method in retryFailedRequest.
     */
    override fun fetchStatsTiles(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getStatsTilesCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleStatsTilesSuccess(this, position, it) },
                    { handleStatsTilesCardError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the onboarding progress card through getOnboardingProcessCard. Failure is reported as
     * ONBOARDING_PROGESS, spelled as the constant is, and that type retries through this method.
     */
    override fun fetchOnboardingProcess(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getOnboardingProcessCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleOnboardingProcessSuccess(this, position, it) },
                    { handleOnboardingProgressError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the inline video card through getInlineVideoCard into onSendInlineVideoToAdapter.
     * Failures are reported under the JW_INLINE_LIST type.
     */
    override fun fetchInlineVideo(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getInlineVideoCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleInlineVideoSuccess(this, position, it) },
                    { handleJwInlineListError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the action carousel through getActionCarouselCard. Failure is reported as
     * ACTION_CAROUSEL, which retryFailedRequest maps back here.
     */
    override fun fetchActionCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getActionCarouselCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { handleActionCarouselSuccess(this, position, it) },
                    { handleActionCarouselError(this, position, query, cacheKey, it) }
                )
        )
    }
    /**
     * Loads the listing with filter and sort through getCourseListingCard into
     * onSendCourseListingCardDataToAdapter. Failure is reported as COURSE_LISTING_FILTER_SORT_1,
     * which retries through this method.
     */
    override fun fetchListingWithFilterSort(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getCourseListingCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleCourseListingCardSuccess(this, position, it) },
                    { handleCourseListingFilterSortError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the star feedback card through getFeedbackCard. Failure is reported as FEEDBACK_STAR,
     * and a retry with that type calls this method again.
     */
    override fun fetchFeedbackStar(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getFeedbackCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleFeedbackSuccess(this, position, it) },
                    { handleFeedbackStarError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * Loads the focus content card through getFocusContentCard. Failure is reported as
     * FOCUS_CONTENT, which maps back to this method.
     */
    override fun fetchFocusContent(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            view?.apply { onFailResponse(position) }
            return
        }
        compositeDisposable.add(
            dataManager.getFocusContentCard(buildQueryBody(query), cacheKey).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ handleFocusContentSuccess(this, position, it) },
                    { handleFocusContentError(this, position, query, cacheKey, it) })
        )
    }

    /**
     * The handlers are static and take the presenter as an argument, so one set of functions
     * serves every view type V. Each reads presenter.view when it runs instead of holding a view
     * captured earlier.
     */
    companion object {
        /**
         * Delivers a text list result. A view that detached while the request was running gets
         * nothing. Otherwise onSuccessResponse runs first, then the data and the response's
         * newPosition go to the adapter, or the slot fails when data is null.
         */
        private fun handleTextListSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            response: TextListBaseResponseModel
        ) {
            // This check must come before any view call. Without it a late response would try to
            // update a screen that is no longer attached.
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                // onSuccessResponse is called even when data turns out to be null, so the view
                // always gets it before the slot-level outcome.
                onSuccessResponse()
                if (response.data == null) {
                    onFailResponse(position)
                } else {
                    val data = response.data
                    // Three values reach the adapter: the data, the slot the request was made for,
                    // and the response's newPosition, which the view receives as is.
                    onSendTextListDataToAdapter(
                        data!!,
                        position,
                        response.newPosition
                    )
                }
            }
        }

        /**
         * Same flow as the text list handler, for web view data sent to
         * onSendWebViewDataToAdapter.
         */
        private fun handleWebViewSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            webViewBaseResponseModel: WebViewBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (webViewBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    val data = webViewBaseResponseModel.data
                    onSendWebViewDataToAdapter(
                        data!!,
                        position,
                        webViewBaseResponseModel.newPosition
                    )
                }
            }
        }
        /**
         * Delivers the common card data from fetchDynamicCardCommon. Null data fails the slot.
         */
        private fun handleDynamicCardCommonSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            response: DynamicCardCommonResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                // Copying data into a local allows the smart cast in the next line, with no !!
                // needed.
                val data = response.data
                if(data != null) onSendDynamicCardCommonToAdapter(data,position,response.newPosition)
                else onFailResponse(position)
            }
        }

        /**
         * Shared error handler for fetchDynamicCardCommon; it records the caller's apiType with
         * the retry Bundle. A null apiType is passed on as null.
         */
        private fun handleCardError(
                presenter: WelleNiaPresenter<*>,
                position: Int,
                query: String?,
                cacheKey: String?,
                apiType: String?,
                throwable: Throwable
        ) {
            // The slot is failed before the attached check, so any view still present sees the
            // failure even though the rest of the handler may be skipped.
            presenter.view?.apply {
                onFailResponse(position)
            }
            // Below this point the retry details are saved and reported only while the view is
            // attached.
            if (!presenter.isViewAttached) {
                return
            }
            // The no-argument onSuccessResponse is called on the failure path too, as it is on
            // success.
            presenter.view?.onSuccessResponse()
            // The keys QUERY, CACHE_KEY and POSITION are exactly what retryFailedRequest reads
            // back. For query "q", cache key "k" and position 3, a later retry calls the fetch for
            // apiType with ("q", 3, "k").
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            // Only a RetrofitException is passed on as the error. Any other throwable becomes
            // null, while the Bundle and the type are still passed.
            val error = if (throwable is RetrofitException) throwable else null
            // The Bundle and the type travel together to handleError. Any later retry needs both,
            // since retryFailedRequest returns early when either is null.
            presenter.handleError(error, debounceData, apiType)
        }

        /**
         * Error handler for fetchLiveClassesMain. It fails the slot, then saves query, cache key
         * and position under the LIVE type.
         */
        private fun handleLiveClassesError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.LIVE.type)
        }

        /**
         * Error handler for text list cards. The TEXT_LIST type it reports is the one that selects
         * fetchTextList in retryFailedRequest.
         */
        private fun handleTextListError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.TEXT_LIST.type)
        }
        /**
         * Error handler for web view cards. It reports WEB_VIEW, which retryFailedRequest maps
         * back to fetchWebView.
         */
        private fun handleWebViewError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.WEB_VIEW.type)
        }
        /**
         * Error handler for fetchDynamicSchedule. It reports the failure as UPCOMING_LIVE_CLASSES
         * with the usual three-key Bundle.
         */
        private fun handleUpcomingLiveClassesError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.UPCOMING_LIVE_CLASSES.type)
        }

        /**
         * Error handler for fetchLiveClassesNew. Its body matches handleUpcomingLiveClassesError,
         * but it reports under FETCH_LIVE_CLASSES_NEW_API, which retries through fetchLiveClassesNew.
         */
        private fun handleUpcomingLiveClassesNewError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, "FETCH_LIVE_CLASSES_NEW_API")
        }

        /**
         * Delivers the schedule item result through the caller's callback instead of a view
         * method.
         */
        private fun handleItemYourScheduleCardSuccess(
            presenter: WelleNiaPresenter<*>,
            callback: (ItemYourScheduleCardResponseModel) -> Unit,
            itemYourScheduleCardResponseModel: ItemYourScheduleCardResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            // Setting responseStatus to 0 marks the model as a success. The error handler's model
            // carries 1, which is how the callback tells the two apart.
            itemYourScheduleCardResponseModel.responseStatus = 0
            callback(itemYourScheduleCardResponseModel)
        }

        /**
         * On failure the callback still gets a model, so its caller can clear any pending state.
         * The query is then saved for a retry.
         */
        private fun handleItemYourScheduleCardError(
                presenter: WelleNiaPresenter<*>,
                callback: (ItemYourScheduleCardResponseModel) -> Unit,
                query: String,
                throwable: Throwable
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            // A new, empty model with responseStatus 1 is used, because no server data exists on
            // this path.
            val errorData = ItemYourScheduleCardResponseModel().apply { responseStatus = 1 }
            callback(errorData)
            presenter.itemYourScheduleCallback = callback
            // The query is saved under FETCH_HOME_QUERY and reported as FETCH_ITEM_YOUR_SCHEDULE_API. A
            // retry of this Bundle therefore runs fetchItemYourSchedule with the same query and callback.
            val bundle = Bundle().apply {
                putString("FETCH_HOME_QUERY", query)
            }
            val error = if (throwable is RetrofitException) throwable else null
            // No position or cache key is saved, since the schedule item request has neither.
            presenter.handleError(error, bundle, "FETCH_ITEM_YOUR_SCHEDULE_API")

        }

        /**
         * The home list has no slot to fail, so this handler skips onFailResponse. It saves only
         * the query, under FETCH_HOME_QUERY, with type FETCH_HOME_CARDS_API, which
         * retryFailedRequest maps back to fetchHomeCards.
         */
        private fun handleFetchCardsError(presenter: WelleNiaPresenter<*>, query: String, throwable: Throwable) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val bundle = Bundle().apply {
                putString("FETCH_HOME_QUERY", query)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, bundle, "FETCH_HOME_CARDS_API")
        }

        /**
         * Delivers the simple CTA heading card. Null data fails the slot; otherwise the data goes
         * to onSendSimpleCtaHeadingDataToAdapter.
         */
        private fun handleSimpleCtaHeadingSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            response: ShareCardBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (response.data == null) {
                    onFailResponse(position)
                } else {
                    onSendSimpleCtaHeadingDataToAdapter(response.data!!, position, response.newPosition)
                }
            }
        }

        /**
         * Error handler for simple CTA heading cards. It reports SIMPLE_CTA_HEADING, which retries
         * through fetchSimpleCtaHeading.
         */
        private fun handleSimpleCtaHeadingError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            // Written as a direct safe call rather than apply, with the same effect: the slot
            // fails whenever a view exists, before the attached check.
            presenter.view?.onFailResponse(position)
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.SIMPLE_CTA_HEADING.type)
        }

        /**
         * Delivers the video listing result from fetchListingVideos to
         * onSendKycVideoDataToAdapter, or fails the slot on null data.
         */
        private fun handleKycVideoSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            response: KycVideoCardResposeModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (response.data == null) {
                    onFailResponse(position)
                } else {
                    onSendKycVideoDataToAdapter(response.data!!, position, response.newPosition)
                }
            }
        }

        /**
         * Delivers the games listing. The data goes to onSendPlayingGamesDataToAdapter with the
         * slot and the response's newPosition.
         */
        private fun handleGamesSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            response: GamesCardResposeModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (response.data == null) {
                    onFailResponse(position)
                } else {
                    onSendPlayingGamesDataToAdapter(
                        response.data!!,
                        position,
                        response.newPosition
                    )
                }
            }
        }

        /**
         * Error handler for games listings. It reports GAMES_LISTING, which leads back to
         * fetchGames.
         */
        private fun handleGamesListingError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.onFailResponse(position)
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.GAMES_LISTING.type)
        }

        /**
         * Error handler for fetchListingVideos. It reports LISTING_VIDEOS so the retry repeats the
         * getKycVideoCard request.
         */
        private fun handleListingVideosError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.LISTING_VIDEOS.type)
        }

        /**
         * Delivers the inline video data to onSendInlineVideoToAdapter, or fails the slot when the
         * response has no data.
         */
        private fun handleInlineVideoSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            response: InlineVideoResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (response.data == null) {
                    onFailResponse(position)
                } else {
                    onSendInlineVideoToAdapter(response.data!!, position, response.newPosition)
                }
            }
        }

        /**
         * Error handler for fetchInlineVideo. It saves the retry Bundle under the JW_INLINE_LIST
         * type.
         */
        private fun handleJwInlineListError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.JW_INLINE_LIST.type)
        }

        /**
         * Delivers the share-app card from fetchShareAppNew to onSendShareAppNewDataToAdapter.
         */
        private fun handleShareAppSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            response: ShareCardBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (response.data == null) {
                    onFailResponse(position)
                } else {
                    onSendShareAppNewDataToAdapter(response.data!!, position, response.newPosition)
                }
            }
        }

        /**
         * Stores the safety net result on the view. There is no slot, so a missing result is not
         * reported as a failure.
         */
        private fun handleSafetyNetSuccess(
            presenter: WelleNiaPresenter<*>,
            response: SafetyNetBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                // Null data leaves the view's token data as it was. Only a non-null value reaches
                // setSafetyNetTokenData.
                response.data?.let { setSafetyNetTokenData(it) }
            }
        }

        // Safety net failures are not reported
        private fun handleSafetyNetError(
                presenter: WelleNiaPresenter<*>,
                throwable: Throwable
        ) {
            if (!presenter.isViewAttached) {
                return
            }
        }

        /**
         * Delivers the list of cards for the whole screen.
         */
        private fun handleFetchCardsSuccess(presenter: WelleNiaPresenter<*>, response: FetchCardsResponseModel) {
            if (!presenter.isViewAttached) {
                return
            }
            // The no-argument onSuccessResponse runs first, as in every handler. The overload with
            // the card list follows.
            presenter.view?.onSuccessResponse()
            // The chain yields null if data or withAuth is missing. The view then receives null
            // cards rather than a failure call.
            val cards = response.data?.withAuth?.cards
            // isFromRenderedData is passed through as is and may also be null.
            presenter.view?.onSuccessResponse(cards, response.data?.isFromRenderedData)
        }

        /**
         * Error handler for the share-app card. It reports SHARE_APP_NEW, which retries through
         * fetchShareAppNew.
         */
        private fun handleShareAppNewError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.onFailResponse(position)
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.SHARE_APP_NEW.type)
        }

        /**
         * Delivers the newer course image carousel to onSendCourseImageCarouselNewDataToAdapter,
         * or fails the slot on null data.
         */
        private fun handleCourseImageCarouselNewSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            response: CarouselCardNewResponse
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (response.data == null) {
                    onFailResponse(position)
                } else {
                    onSendCourseImageCarouselNewDataToAdapter(
                        response.data!!,
                        position,
                        response.newPosition
                    )
                }
            }
        }

        /**
         * Delivers the listing without filter or sort to onSendListingWithoutFilterDataToAdapter.
         */
        private fun handleListingWithoutFilterSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            listingWithoutFilterBaseResponseModel: ListingWithoutFilterBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (listingWithoutFilterBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendListingWithoutFilterDataToAdapter(
                        listingWithoutFilterBaseResponseModel.data!!, position,
                        listingWithoutFilterBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Delivers the schedule card from fetchDynamicSchedule. A local copy of data is
         * smart-cast, and null fails the slot.
         */
        private fun handleDynamicScheduleCardSuccess(presenter: WelleNiaPresenter<*>,
                                                     position: Int,
                                                     response: DynamicScheduleCardResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                val data = response.data
                if(data != null) onSendMyScheduleDataToAdapter(data, position, response.newPosition)
                else onFailResponse(position)
            }
        }

        /**
         * Error handler for listings without filter or sort. It reports
         * LISTING_WITHOUT_FILTER_SORT, which maps back to fetchListingWithoutFilterSort.
         */
        private fun handleListingWithoutFilterSortError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            // The local is spelled debouneData here, but the Bundle keys are the same three that
            // retryFailedRequest reads.
            val debouneData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debouneData,
                AppConstants.DynamicCardType.LISTING_WITHOUT_FILTER_SORT.type
            )
        }

        /**
         * Error handler for the newer course image carousel. It reports COURSE_IMAGE_CAROUSEL_NEW
         * for the retry.
         */
        private fun handleCourseImageCarouselNewError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debounceData,
                AppConstants.DynamicCardType.COURSE_IMAGE_CAROUSEL_NEW.type
            )
        }

        /**
         * Delivers the star feedback card to onSendFeedbackToAdapter, or fails the slot when data
         * is null.
         */
        private fun handleFeedbackSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            response: FeedbackBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (response.data == null) {
                    onFailResponse(position)
                } else {
                    onSendFeedbackToAdapter(response.data!!, position, response.newPosition)
                }
            }
        }

        /**
         * Delivers the listing with filter and sort from getCourseListingCard to
         * onSendCourseListingCardDataToAdapter.
         */
        private fun handleCourseListingCardSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            courseListingCardBaseResponseModel: CourseListingCardBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (courseListingCardBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendCourseListingCardDataToAdapter(
                        courseListingCardBaseResponseModel.data!!,
                        position,
                        courseListingCardBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Error handler for listings with filter and sort. It reports
         * COURSE_LISTING_FILTER_SORT_1, which retries through fetchListingWithFilterSort.
         */
        private fun handleCourseListingFilterSortError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debounceData,
                AppConstants.DynamicCardType.COURSE_LISTING_FILTER_SORT_1.type
            )
        }

        /**
         * Error handler for star feedback cards. It reports FEEDBACK_STAR, which leads back to
         * fetchFeedbackStar.
         */
        private fun handleFeedbackStarError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debounceData,
                AppConstants.DynamicCardType.FEEDBACK_STAR.type
            )
        }

        /**
         * Delivers the fixed card to onSendFixedDataToAdapter with the slot and the response's
         * newPosition.
         */
        private fun handleFixedSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            fixedBaseResponseModel: FixedBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (fixedBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendFixedDataToAdapter(
                        fixedBaseResponseModel.data!!, position,
                        fixedBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Error handler for fixed cards. It reports FIXED, which retryFailedRequest maps back to
         * fetchFixed.
         */
        private fun handleFixedError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debounceData,
                AppConstants.DynamicCardType.FIXED.type
            )
        }

        /**
         * Delivers focus content to onSendFocusContentDataToAdapter, or fails the slot on null
         * data.
         */
        private fun handleFocusContentSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            focusContentBaseResponseModel: FocusContentBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (focusContentBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendFocusContentDataToAdapter(focusContentBaseResponseModel.data!!, position,focusContentBaseResponseModel.newPosition)
                }
            }
        }

        /**
         * Error handler for focus content. It reports FOCUS_CONTENT, which retries through
         * fetchFocusContent.
         */
        private fun handleFocusContentError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debounceData,
                AppConstants.DynamicCardType.FOCUS_CONTENT.type
            )
        }

        /**
         * Error handler for the course image carousel with description. It reports
         * COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG, which maps back to
         * fetchCourseImageCarouselDescription.
         */
        private fun handleCourseImageCarouselDescriptionError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.onFailResponse(position)
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debounceData,
                AppConstants.DynamicCardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type
            )
        }

        /**
         * Error handler for content rating feedback. It reports FEEDBACK_CONTENT_RATING, so the
         * retry repeats getCourseFeedbackCard.
         */
        private fun handleFeedbackContentRatingError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debounceData,
                AppConstants.DynamicCardType.FEEDBACK_CONTENT_RATING.type
            )
        }

        /**
         * Delivers the carousel from getCarouselFeaturedCard to
         * onSendCarouselFeaturedCardToAdapter.
         */
        private fun handleCarouselFeaturedCardSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            carouselFeaturedCardBaseResponseModel: CarouselFeaturedCardBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (carouselFeaturedCardBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendCarouselFeaturedCardToAdapter(
                        carouselFeaturedCardBaseResponseModel.data!!,
                        position,
                        carouselFeaturedCardBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Error handler for share cards. It reports SHARE, which retryFailedRequest maps back to
         * fetchShare.
         */
        private fun handleShareError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.onFailResponse(position)
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.SHARE.type)
        }

        /**
         * Error handler for carousel cards with text. It reports CAROUSEL_CARDS_WITH_TEXT_1, which
         * retries through fetchCarouselCardsWithText.
         */
        private fun handleCarouselCardsWithTextError(
          presenter: WelleNiaPresenter<*>,
          position: Int,
          query: String?,
          cacheKey: String?,
          throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debounceData,
                AppConstants.DynamicCardType.CAROUSEL_CARDS_WITH_TEXT_1.type
            )
        }

        /**
         * Delivers the share card to onSendShareDataToAdapter, or fails the slot on null data.
         */
        private fun handleShareSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            shareCardBaseResponseModel: ShareCardBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (shareCardBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendShareDataToAdapter(
                        shareCardBaseResponseModel.data!!,
                        position,
                        shareCardBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Delivers carousel cards with text to onSendCardsWithTextToAdapter.
         */
        private fun handleCarouselCardsWithTextSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            carouselCardsWithTextBaseResponseModel: CarouselCardsWithTextBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (carouselCardsWithTextBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendCardsWithTextToAdapter(
                        carouselCardsWithTextBaseResponseModel.data!!,
                        position,
                        carouselCardsWithTextBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Delivers stats tiles. A local copy of data is checked and smart-cast, and null fails the
         * slot.
         */
        private fun handleStatsTilesSuccess(
          presenter: WelleNiaPresenter<*>,
          position: Int,
          response: StatsTilesResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                val data = response.data
                if(data != null) onSendStatsTilesDataToAdapter(data,position, response.newPosition)
                else onFailResponse(position)
            }
        }

        /**
         * Delivers carousel events to onSendCarouselEventsToAdapter with the slot and the
         * response's newPosition.
         */
        private fun handleCarouselEventsSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            carouselEventsBaseResponseModel: CarouselEventsBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (carouselEventsBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendCarouselEventsToAdapter(
                        carouselEventsBaseResponseModel.data!!,
                        position,
                        carouselEventsBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Delivers staggered text to onSendStaggeredTextDataToAdapter, or fails the slot on null
         * data.
         */
        private fun handleStaggeredTextSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            staggeredTextBaseResponseModel: StaggeredTextBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (staggeredTextBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendStaggeredTextDataToAdapter(
                        staggeredTextBaseResponseModel.data!!,
                        position,
                        staggeredTextBaseResponseModel.newPosition
                    )
                }
            }
        }


        /**
         * Error handler for carousel events. It reports CAROUSEL_EVENTS, which leads back to
         * fetchCarouselEvents.
         */
        private fun handleCarouselEventsError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debouneData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debouneData,
                AppConstants.DynamicCardType.CAROUSEL_EVENTS.type
            )
        }

        /**
         * Error handler for staggered text. It reports STAGGERED_TEXT, which retries through
         * fetchStaggeredText.
         */
        private fun handleStaggeredTextError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debouneData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debouneData,
                AppConstants.DynamicCardType.STAGGERED_TEXT.type
            )
        }

        /**
         * Delivers the continue card to onSendContinueDataToAdapter.
         */
        private fun handleContinueSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            continueBaseResponseModel: ContinueBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (continueBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendContinueDataToAdapter(
                        continueBaseResponseModel.data!!, position,
                        continueBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Delivers the stats card to onSendStatsCardDataToAdapter, or fails the slot on null data.
         */
        private fun handleStatsCardSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            statsCardBaseResponseModel: StatsCardBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (statsCardBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendStatsCardDataToAdapter(
                        statsCardBaseResponseModel.data!!,
                        position,
                        statsCardBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Delivers onboarding progress to onSendOnboardingProcessToAdapter with the slot and the
         * response's newPosition.
         */
        private fun handleOnboardingProcessSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            response: OnboardingProcessModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (response.data == null) {
                    onFailResponse(position)
                } else {
                    onSendOnboardingProcessToAdapter(
                        response.data!!,
                        position,
                        response.newPosition
                    )
                }
            }
        }

        /**
         * Delivers the action carousel to onSendActionCarouselDataToAdapter.
         */
        private fun handleActionCarouselSuccess(
                presenter: WelleNiaPresenter<*>,
                position: Int,
                actionCarouselBaseResponseModel: ActionCarouselBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (actionCarouselBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendActionCarouselDataToAdapter(
                            actionCarouselBaseResponseModel.data!!,
                            position,
                            actionCarouselBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Error handler for action carousels. It reports ACTION_CAROUSEL, which retryFailedRequest
         * maps back to fetchActionCarousel.
         */
        private fun handleActionCarouselError(
                presenter: WelleNiaPresenter<*>,
                position: Int,
                query: String?,
                cacheKey: String?,
                throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.ACTION_CAROUSEL.type)
        }

        /**
         * Error handler for onboarding progress. It reports ONBOARDING_PROGESS, which retries
         * through fetchOnboardingProcess.
         */
        private fun handleOnboardingProgressError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debouneData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debouneData,
                AppConstants.DynamicCardType.ONBOARDING_PROGESS.type
            )
        }

        /**
         * Delivers the banner carousel's content data, loaded by fetchBannerCarousel, to
         * onSendContentCarouselToAdapter.
         */
        private fun handleContentCarouselSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            contentCarouselBaseResponseModel: ContentCarouselBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (contentCarouselBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendContentCarouselToAdapter(
                        contentCarouselBaseResponseModel.data!!,
                        position,
                        contentCarouselBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Error handler for banner carousels. It reports BANNER_CAROUSEL, so the retry repeats
         * getContentCarouselCard through fetchBannerCarousel.
         */
        private fun handleBannerCarouselError(
          presenter: WelleNiaPresenter<*>,
          position: Int,
          query: String?,
          cacheKey: String?,
          throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debouneData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                error, debouneData,
                AppConstants.DynamicCardType.BANNER_CAROUSEL.type
            )
        }

        /**
         * Delivers the purchase course card. A local copy of data is smart-cast, and null fails
         * the slot.
         */
        private fun handlePurchaseCourseSuccess(presenter: WelleNiaPresenter<*>,
                                                position: Int,
                                                response: PurchaseCourseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                val data = response.data
                if(data != null) onSendPurchaseCourseDataToAdapter(data,position,response.newPosition)
                else onFailResponse(position)
            }
        }

        /**
         * Error handler for purchase course cards. It saves the retry Bundle under
         * PURCHASE_COURSE_DESIGN_CARD.
         */
        private fun handlePurchaseCourseDesignError(
                presenter: WelleNiaPresenter<*>,
                position: Int,
                query: String?,
                cacheKey: String?,
                throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(
                    error, debounceData,
                    AppConstants.DynamicCardType.PURCHASE_COURSE_DESIGN_CARD.type
            )
        }

        /**
         * Delivers the EZ credit card to onSendEzCreditDataToAdapter, or fails the slot on null
         * data.
         */
        private fun handleEzCreditSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            response: EzCredCardResposeModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (response.data == null) {
                    onFailResponse(position)
                } else {
                    onSendEzCreditDataToAdapter(response.data!!, position, response.newPosition)
                }
            }
        }

        /**
         * Error handler for EZ credit cards. It reports EZ_CREDIT, which maps back to
         * fetchEzCredit.
         */
        private fun handleEzCreditError(
            presenter: WelleNiaPresenter<*>, position: Int, query: String?,
            cacheKey: String?, throwable: Throwable
        ) {
            presenter.view?.onFailResponse(position)
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.EZ_CREDIT.type)
        }

        /**
         * Error handler for stats cards. It reports STATS, which retries through fetchStats.
         */
        private fun handleStatsError(
            presenter: WelleNiaPresenter<*>, position: Int, query: String?,
            cacheKey: String?, throwable: Throwable
        ) {
            presenter.view?.onFailResponse(position)
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.STATS.type)
        }

        /**
         * Error handler for continue cards. It reports CONTINUE, which leads back to
         * fetchContinue.
         */
        private fun handleContinueError(
            presenter: WelleNiaPresenter<*>, position: Int, query: String?,
            cacheKey: String?, throwable: Throwable
        ) {
            presenter.view?.onFailResponse(position)
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debouneData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debouneData, AppConstants.DynamicCardType.CONTINUE.type)
        }

        /**
         * Delivers content rating feedback from getCourseFeedbackCard to
         * onSendCourseFeedbackDataToAdapter.
         */
        private fun handleCourseFeedbackSuccess(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            feedbackBaseResponseModel: CourseFeedbackBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (feedbackBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendCourseFeedbackDataToAdapter(
                        feedbackBaseResponseModel.data!!, position,
                        feedbackBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Error handler for stats tiles. It reports STATS_TILES_CARD, which retryFailedRequest
         * maps back to fetchStatsTiles.
         */
        private fun handleStatsTilesCardError(
            presenter: WelleNiaPresenter<*>,
            position: Int,
            query: String?,
            cacheKey: String?,
            throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debouneData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debouneData, AppConstants.DynamicCardType.STATS_TILES_CARD.type)
        }

        /**
         * Error handler for payment carousels. It reports PAYMENT_CAROUSEL_CARDS, which retries
         * through fetchPaymentCarousel.
         */
        private fun handlePaymentCarouselError(
                presenter: WelleNiaPresenter<*>,
                position: Int,
                query: String?,
                cacheKey: String?,
                throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.PAYMENT_CAROUSEL_CARDS.type)
        }

        /**
         * Delivers the payment carousel to onSendPaymentCarouselToAdapter, or fails the slot on
         * null data.
         */
        private fun handlePaymentCarouselSuccess(
                presenter: WelleNiaPresenter<*>,
                position: Int,
                paymentCarouselBaseResponseModel: PaymentCarouselBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (paymentCarouselBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendPaymentCarouselToAdapter(
                            paymentCarouselBaseResponseModel.data!!,
                            position,
                            paymentCarouselBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Delivers the empty resource card to onSendEmptyResourceDataToAdapter.
         */
        private fun handleEmptyResourceSuccess(
                presenter: WelleNiaPresenter<*>,
                position: Int,
                emptyResourceBaseResponseModel: EmptyResourceBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (emptyResourceBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendEmptyResourceDataToAdapter(
                            emptyResourceBaseResponseModel.data!!,
                            position,
                            emptyResourceBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Error handler for empty resource cards. It reports EMPTY_RESOURCE, which leads back to
         * fetchEmptyResource.
         */
        private fun handleEmptyResourceError(
                presenter: WelleNiaPresenter<*>,
                position: Int,
                query: String?,
                cacheKey: String?,
                throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.EMPTY_RESOURCE.type)
        }

        /**
         * Delivers the info card to onSendInfoDataToAdapter with the slot and the response's
         * newPosition.
         */
        private fun handleInfoSuccess(
                presenter: WelleNiaPresenter<*>,
                position: Int,
                infoBaseResponseModel: InfoBaseResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (infoBaseResponseModel.data == null) {
                    onFailResponse(position)
                } else {
                    onSendInfoDataToAdapter(
                            infoBaseResponseModel.data!!,
                            position,
                            infoBaseResponseModel.newPosition
                    )
                }
            }
        }

        /**
         * Error handler for info cards. It reports INFO_1, which retryFailedRequest maps back to
         * fetchInfo.
         */
        private fun handleInfoError(
                presenter: WelleNiaPresenter<*>,
                position: Int,
                query: String?,
                cacheKey: String?,
                throwable: Throwable
        ) {
            presenter.view?.apply {
                onFailResponse(position)
            }
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.onSuccessResponse()
            val debounceData = Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }
            val error = if (throwable is RetrofitException) throwable else null
            presenter.handleError(error, debounceData, AppConstants.DynamicCardType.INFO_1.type)
        }

        /**
         * Delivers the live classes card from fetchLiveClassesMain to
         * onSendLiveClassesDataToAdapter.
         */
        private fun handleLiveClassesSuccess(
                presenter: WelleNiaPresenter<*>,
                position: Int,
                response: LiveClassesMainResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                if (response.data == null) {
                    onFailResponse(position)
                } else {
                    onSendLiveClassesDataToAdapter(response.data!!, position, response.newPosition)
                }
            }
        }

        /**
         * Delivers the newer live classes card. A local copy of data is smart-cast, and null fails
         * the slot.
         */
        private fun handleLiveClassesNewSuccess(
                presenter: WelleNiaPresenter<*>,
                position: Int,
                response: LiveClassesNewResponseModel
        ) {
            if (!presenter.isViewAttached) {
                return
            }
            presenter.view?.apply {
                onSuccessResponse()
                val data = response.data
                if(data != null) onSendLiveClassesNewDataToAdapter(data, position, response.newPosition)
                else onFailResponse(position)
            }
        }

        /**
         * Error handler for the course category update from applyCourseCategory.
         */
        private fun handleSubCategoryError(
                presenter: WelleNiaPresenter<*>,
                throwable: Throwable
        ) {
            // This handler has no attached check, so view?. alone keeps a missing view from being
            // called.
            presenter.view?.apply {
                onSuccessFilterResponse()
            }
            val error = if (throwable is RetrofitException) throwable else null
            // The two-argument handleError gets a null Bundle, so nothing is saved for a retry of
            // the category update.
            presenter.handleError(error, null, null)
        }

        /**
         * Success handler for the course category update. The response model is not read, so any
         * successful response triggers both view callbacks.
         */
        private fun handleCourseCategoryUpdated(
                presenter: WelleNiaPresenter<*>,
                model: BaseResponseModel
        ) {
            // onSuccessFilterResponse runs before onTabSelectCallback. The failure path calls only
            // onSuccessFilterResponse.
            presenter.view?.apply {
                onSuccessFilterResponse()
                onTabSelectCallback()
            }
        }

    }

}
