/*
 * A screen that the home screens open; it is no more than a screen yet.
 */
package co.valmera.app.ui.common.offline.download

import co.valmera.app.ui.base.BaseActivity

class OfflineDownloadActivity : BaseActivity()
