/*
 * The student's home (and a guest's): the home shell (HomeActivity2) with this role's bottom tabs, whose pages are the
 * role's list screens; on the batches page the floating button asks for a batch code to join,
 * elsewhere it opens the drawer; the pages show once the user has accepted the organisation's declaration.
 */
package co.valmera.app.ui.student.home

import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import app.batches.StudentBatchesFragment
import app.batches2.BatchesFragment
import app.student.batchtests.StudentDashboardFragment
import app.di.HomeActivity2
import co.lynde.yhklp.R
import co.lynde.yhklp.databinding.HomeActivityBinding
import co.valmera.app.data.model.tabs.BottomTabs
import co.valmera.app.utils.AppConstants
import home.HomeTab
import home.setupTabs
import wellenia.WelleNiaFragment

class StudentHomeActivity : HomeActivity2(), StudentBatchesFragment.OnFragmentInteractionListener,
    BatchesFragment.OnFragmentInteractionListener {

    override val binding: HomeActivityBinding by lazy { HomeActivityBinding.inflate(layoutInflater) }

    override val bottomTabs = ArrayList<BottomTabs>()

    override fun onCreate(savedInstanceState: Bundle?) {
        activityComponent.injectStudentHomeActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
    }

    /** A guest's batches page is the one that offers the login. */
    override fun setupBottomNav() = setupTabs(listOf(
        HomeTab(
            BottomTabs("BATCHES"),
            if (dataManager.userType == AppConstants.UserType2.GUEST.value) BatchesFragment.newInstanceWithApiWork(null, null, true)
            else StudentBatchesFragment.newInstanceWithApiWork(null, null, true),
            getString(R.string.batches)
        ),
        HomeTab(BottomTabs("STORE"), WelleNiaFragment(), getString(R.string.store)),
        HomeTab(BottomTabs("TESTS"), StudentDashboardFragment.newInstance(), getString(R.string.tests))
    ))

    override fun onMenuClick() = (pagerAdapter.getItem(binding.viewPager.currentItem) as? StudentBatchesFragment)
        ?.showBatchCodeDialog() ?: binding.drawerLayout.openDrawer(GravityCompat.START)

    override fun onPermissionAccepted() {
        binding.viewPager.visibility = View.VISIBLE
    }
}
