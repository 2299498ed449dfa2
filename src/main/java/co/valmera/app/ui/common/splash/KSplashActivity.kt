/*
 * The screen the app starts at and restarts into; the login half of the start gives it its work.
 */
package co.valmera.app.ui.common.splash

import co.valmera.app.ui.base.BaseActivity

class KSplashActivity : BaseActivity()
