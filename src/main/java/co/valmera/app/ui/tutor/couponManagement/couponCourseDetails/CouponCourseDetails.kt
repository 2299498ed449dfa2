/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.tutor.couponManagement.couponCourseDetails

import co.valmera.app.ui.base.BaseActivity

class CouponCourseDetails : BaseActivity()
