/*
 * Named by ApplicationComponent, which hands it to the components built on it.
 */
package helper

import javax.inject.Inject

class DataHelper @Inject constructor()
