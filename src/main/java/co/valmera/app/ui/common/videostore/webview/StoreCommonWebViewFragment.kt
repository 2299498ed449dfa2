/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.common.videostore.webview

import app.di.BaseFragment

class StoreCommonWebViewFragment : BaseFragment()
