/*
 * Picks one batch from the list in param_selectable_list, the one in param_selected_item checked;
 * a tap closes the screen with RESULT_OK and the picked batch under param_selected_item.
 */
package co.valmera.app.ui.common.utils.singleitemselector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.ui.base.BaseActivity

class SelectSingleItemActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // May be null when no current pick is passed, and then no button starts checked.
        val selected = intent.getParcelableExtra<BatchBaseModel>(PARAM_SELECTED_ITEM)
        val items = RadioGroup(this)
        intent.getParcelableArrayListExtra<BatchBaseModel>(PARAM_SELECTABLE_LIST)?.forEach { item ->
            items.addView(RadioButton(this).apply {
                text = item.name
                // Items are matched by batchCode rather than by object, because the unparcelled
                // items are separate instances from the selected one.
                isChecked = item.batchCode == selected?.batchCode
                setOnClickListener {
                    // The tapped item is returned even when it was already the checked one, so
                    // every tap ends the screen with a result.
                    setResult(Activity.RESULT_OK, Intent().putExtra(PARAM_SELECTED_ITEM, item))
                    finish()
                }
            })
        }
        // The group sits in a ScrollView so lists longer than the screen can scroll. A null list
        // gives an empty screen.
        setContentView(ScrollView(this).apply { addView(items) })
    }

    companion object {
        const val PARAM_SELECTABLE_LIST = "param_selectable_list"
        const val PARAM_SELECTED_ITEM = "param_selected_item"
    }
}
