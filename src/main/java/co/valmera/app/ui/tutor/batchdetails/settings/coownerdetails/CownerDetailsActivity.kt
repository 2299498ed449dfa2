/*
 * The screen where a batch's owner adds a co-owner (faculty) or sees one; the batch overview opens
 * it. Its content comes with the batch settings.
 */
package co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails

import co.valmera.app.ui.base.BaseActivity

class CownerDetailsActivity : BaseActivity()
