/*
 * Lets the user tick tags from the list it is given (param_selectable_list, each with its selection
 * flag) and hands the list back with the new flags as PARAM_ITEMS.
 */
package co.valmera.app.ui.common.freeresources.selecttags

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import co.lynde.yhklp.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.ui.base.BaseActivity

class SelectTagsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tags = intent.getParcelableArrayListExtra<NameId>("param_selectable_list") ?: ArrayList()
        val list = ListView(this).apply {
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            adapter = ArrayAdapter(this@SelectTagsActivity, android.R.layout.simple_list_item_multiple_choice, tags.map { it.name })
            tags.forEachIndexed { i, tag -> setItemChecked(i, tag.isSelected == true) }
        }
        val done = Button(this).apply {
            setText(R.string.done)
            setOnClickListener {
                tags.forEachIndexed { i, tag -> tag.isSelected = list.isItemChecked(i) }
                setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("PARAM_ITEMS", tags))
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(done)
        })
    }
}
