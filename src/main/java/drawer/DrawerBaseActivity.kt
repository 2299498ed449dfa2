/*
 * The base of the screens with a navigation drawer: the drawer opens from the toolbar's toggle,
 * and the screen reaches its application and shows a loader while a call runs.
 */
package drawer

import android.app.Application
import android.content.Context
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import co.lynde.yhklp.R
import co.valmera.app.ui.base.BaseActivity

abstract class DrawerBaseActivity : BaseActivity() {

    val activityContext: Context
        get() = this

    fun getBaseApplication(): Application = application

    fun showLoader() = showLoading()

    fun hideLoader() = hideLoading()

    fun setupDrawer(drawerLayout: DrawerLayout, toolbar: Toolbar) {
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
    }
}
