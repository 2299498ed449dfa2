/*
 * The store feed screen as its presenter sees it: the list of cards, then each card slot's data
 * (the card's text and the slot the server moves it to), a failed slot, the attestation data and
 * the course category choice.
 */
package app.wellenia.presenter

import app.di.MvpView
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel

/**
 * Every method returns Unit, so the presenter only pushes results into the screen and reads
 * nothing back.
 */
interface WelleNiaView : MvpView {
    /**
     * The no-argument overload reports success without data; the next one carries the card list.
     */
    fun onSuccessResponse()
    /**
     * cards may be null, and isFromRenderedData is a String rather than a Boolean, so any check on
     * it compares text.
     */
    fun onSuccessResponse(cards: ArrayList<FetchCardsResponseModel.Card>?, isFromRenderedData: String?)
    /**
     * Reports a failed slot by its position alone, with no error detail.
     */
    fun onFailResponse(position: Int)
    /**
     * Like onTabSelectCallback below, it carries no data, so the view must act on state it already
     * holds.
     */
    fun onSuccessFilterResponse()
    fun onTabSelectCallback()
    /**
     * Receives the token data as a non-null String, unlike the nullable token that the presenter's
     * fetchSafetyNet accepts.
     */
    fun setSafetyNetTokenData(data: String)
    /**
     * Every onSend…ToAdapter call from here down shares this shape: data is the card's payload as
     * a String, position is the slot that asked for it, and newPosition is a nullable String, not
     * an Int, naming where the server moves the card.
     */
    fun onSendActionCarouselDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendCardsWithTextToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendCarouselEventsToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendCarouselFeaturedCardToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendContentCarouselToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendContinueDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendCourseFeedbackDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendCourseImageCarouselNewDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendCourseListingCardDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendDynamicCardCommonToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendEmptyResourceDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendEzCreditDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendFeedbackToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendFixedDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendFocusContentDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendInfoDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendInlineVideoToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendKycVideoDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendListingWithoutFilterDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendLiveClassesDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendLiveClassesNewDataToAdapter(data: String, position: Int, newPosition: String?)
    /**
     * Slot data reaches the view only through these calls; the schedule item that the presenter's
     * fetchItemYourSchedule loads goes to its callback instead.
     */
    fun onSendMyScheduleDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendOnboardingProcessToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendPaymentCarouselToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendPlayingGamesDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendPurchaseCourseDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendShareAppNewDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendShareDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendSimpleCtaHeadingDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendStaggeredTextDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendStatsCardDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendStatsTilesDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendTextListDataToAdapter(data: String, position: Int, newPosition: String?)
    fun onSendWebViewDataToAdapter(data: String, position: Int, newPosition: String?)
}
