/*
 * The sign-up screen that the login opens for a user who has no account yet.
 */
package co.valmera.app.ui.common.signup

import co.valmera.app.ui.base.BaseActivity

class SignUpActivityV2 : BaseActivity()
