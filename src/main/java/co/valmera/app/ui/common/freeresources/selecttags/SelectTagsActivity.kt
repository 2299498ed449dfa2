/*
 * Picks tags to filter a list by: the tags given as param_selectable_list, each with a tick that
 * starts from its selection; Done returns them, ticks applied, as PARAM_ITEMS.
 */
package co.valmera.app.ui.common.freeresources.selecttags

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import co.lynde.yhklp.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.ui.base.BaseActivity

class SelectTagsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tags = intent.getParcelableArrayListExtra<NameId>("param_selectable_list") ?: ArrayList()
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        tags.forEach { tag ->
            layout.addView(CheckBox(this).apply {
                text = tag.name
                isChecked = tag.isSelected
                setOnCheckedChangeListener { _, checked -> tag.setIsSelected(checked) }
            })
        }
        layout.addView(Button(this).apply {
            setText(R.string.done)
            setOnClickListener {
                setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("PARAM_ITEMS", tags))
                finish()
            }
        })
        setContentView(layout)
    }
}
