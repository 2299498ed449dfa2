/*
 * The posters screen: hosts PostersFragment for the category given in the intent (or else the first
 * one). Nothing in the code opens it yet.
 */
package grow.posters.ui

import android.os.Bundle
import co.lynde.yhklp.R
import co.valmera.app.ui.base.BaseActivity

class PostersActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.posters)
        if (savedInstanceState == null) {
            val categoryId = intent.getIntExtra("PARAM_INITIAL_CATEGORY_ID", -1)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PostersFragment.newInstance(categoryId)).commit()
        }
    }
}
