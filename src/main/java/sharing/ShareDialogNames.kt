/*
 * AppSharingDialog under the name the resources tab calls it by (ShareDialog.newInstance).
 */
package sharing

import android.content.Context
import androidx.fragment.app.Fragment
import co.valmera.app.ui.common.appSharability.data.AppSharingData

fun AppSharingDialog.newInstance(context: Context, data: AppSharingData, fragment: Fragment) = create(context, data, fragment)
