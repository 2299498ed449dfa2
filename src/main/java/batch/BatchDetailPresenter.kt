/*
 * Declares the batch detail screen's presenter operations: three loaders keyed by batch code, plus
 * a check for the resources feature.
 */
package batch

import app.di.MvpPresenter

/**
 * Presenter contract for the batch detail screen: one API call per load method.
 */
interface BatchDetailPresenter<V : BatchDetailView> : MvpPresenter<V> {
    fun loadBatchDetail(batchCode: String)
    fun loadTabSettings(batchCode: String)
    fun loadResourceStatus(youtubeVideoId: String, batchCode: String)
    fun isResourcesFeatureEnabled(): Boolean
}
