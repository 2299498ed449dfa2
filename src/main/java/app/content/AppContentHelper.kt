/*
 * Named by AppModule as the app's ContentHelper.
 */
package app.content

import javax.inject.Inject

class AppContentHelper @Inject constructor() : ContentHelper
