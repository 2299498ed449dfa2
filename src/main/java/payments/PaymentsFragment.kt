/*
 * A screen that ActivityComponent only names as an injection target.
 */
package payments

import app.di.BaseFragment

class PaymentsFragment : BaseFragment()
