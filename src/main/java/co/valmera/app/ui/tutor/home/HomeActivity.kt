/*
 * The tutor's home: the home shell (HomeActivity2) with this role's bottom tabs, whose pages are the
 * role's list screens; the floating button opens the drawer, and the pages show once the user has
 * accepted the organisation's declaration.
 */
package co.valmera.app.ui.tutor.home

import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import app.batches2.BatchesFragment
import app.di.HomeActivity2
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.HomeActivityBinding
import co.valmera.app.data.model.tabs.BottomTabs
import home.HomeTab
import home.setupTabs
import timetable.TimetableFragment
import wellenia.WelleNiaFragment

class HomeActivity : HomeActivity2(), BatchesFragment.OnFragmentInteractionListener {

    override val binding: HomeActivityBinding by lazy { HomeActivityBinding.inflate(layoutInflater) }

    override val bottomTabs = ArrayList<BottomTabs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        activityComponent.injectHomeActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
    }

    override fun setupBottomNav() = setupTabs(listOf(
        HomeTab(BottomTabs("BATCHES"), BatchesFragment.newInstanceWithApiWork(null, null, true), getString(R.string.batches)),
        HomeTab(BottomTabs("STORE"), WelleNiaFragment(), getString(R.string.store)),
        HomeTab(BottomTabs("TIMETABLE"), TimetableFragment.newInstance(null), getString(R.string.timetable))
    ))

    override fun onMenuClick() = binding.drawerLayout.openDrawer(GravityCompat.START)

    override fun onPermissionAccepted() {
        binding.viewPager.visibility = View.VISIBLE
    }
}
