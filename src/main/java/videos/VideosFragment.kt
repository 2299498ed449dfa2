/*
 * A screen that ActivityComponent only names as an injection target.
 */
package videos

import app.di.BaseFragment

class VideosFragment : BaseFragment()
