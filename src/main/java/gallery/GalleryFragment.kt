/*
 * A screen that ActivityComponent only names as an injection target.
 */
package gallery

import app.di.BaseFragment

class GalleryFragment : BaseFragment()
