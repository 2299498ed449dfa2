/*
 * DrawerLayout's members under the short names that callers use.
 */
package androidx.drawerlayout.widget

fun DrawerLayout.C(gravity: Int): Boolean = isDrawerOpen(gravity)

fun DrawerLayout.h() = closeDrawers()
