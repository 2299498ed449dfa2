/*
 * A screen that ActivityComponent only names as an injection target.
 */
package co.valmera.app.ui.common.videostore.recommendCourse

import co.valmera.app.ui.base.BaseActivity

class RecommendCourseActivity : BaseActivity()
