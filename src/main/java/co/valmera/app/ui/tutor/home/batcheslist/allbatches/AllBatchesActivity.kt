/*
 * A screen that the home screens open; it is no more than a screen yet.
 */
package co.valmera.app.ui.tutor.home.batcheslist.allbatches

import co.valmera.app.ui.base.BaseActivity

class AllBatchesActivity : BaseActivity()
