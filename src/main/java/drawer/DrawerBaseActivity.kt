/*
 * The base of the screens with a navigation drawer: the drawer opens from the toolbar's toggle and
 * names the signed-in user, the screen reaches its application and shows a loader while a call
 * runs, and it holds the home screens' view model.
 */
package drawer

import android.app.Application
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import co.lynde.yhklp.R
import co.valmera.app.ui.base.BaseActivity
import home.HomeScreensViewModel

abstract class DrawerBaseActivity : BaseActivity() {

    /** Made by the injected factory on first use, so the screen injects itself before. */
    val viewModel: HomeScreensViewModel by lazy {
        ViewModelProvider(this, vmFactory)[HomeScreensViewModel::class.java]
    }

    val activityContext: Context
        get() = this

    fun getBaseApplication(): Application = application

    fun showLoader() = showLoading()

    fun hideLoader() = hideLoading()

    fun setupCommonDrawer(drawer: LinearLayout) {
        drawer.addView(TextView(this).apply { text = dataManager.userName })
    }

    fun setupDrawer(drawerLayout: DrawerLayout, toolbar: Toolbar) {
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
    }
}
