/*
 * The bottom tabs of a home screen: each tab's item goes in the bottom navigation and its page in
 * the pager, the item's id being its page's index, so that choosing an item shows its page.
 */
package home

import android.view.Menu
import androidx.fragment.app.Fragment
import app.di.HomeActivity2
import co.valmera.app.data.model.tabs.BottomTabs

class HomeTab(val tab: BottomTabs, val page: Fragment, val title: String)

fun HomeActivity2.setupTabs(tabs: List<HomeTab>) {
    tabs.forEachIndexed { index, homeTab ->
        bottomTabs?.add(homeTab.tab)
        pagerAdapter.addFragment(homeTab.page, homeTab.title)
        binding.bottomNavigation.menu.add(Menu.NONE, index, index, homeTab.title)
    }
    binding.bottomNavigation.setOnItemSelectedListener { item ->
        binding.viewPager.currentItem = item.itemId
        true
    }
}
