/*
 * A screen that ActivityComponent only names as an injection target.
 */
package downloads

import app.di.BaseFragment

class DownloadsFragment : BaseFragment()
