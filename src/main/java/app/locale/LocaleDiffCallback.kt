/*
 * Rows are the same item when languageCode matches, and they are redrawn only when the two
 * LocaleModel values are not equal.
 */
package app.locale

import androidx.recyclerview.widget.DiffUtil
import co.valmera.app.data.model.LocaleModel

class LocaleDiffCallback : DiffUtil.ItemCallback<LocaleModel>() {
    override fun areItemsTheSame(oldItem: LocaleModel, newItem: LocaleModel): Boolean {
        return oldItem.languageCode == newItem.languageCode
    }

    override fun areContentsTheSame(oldItem: LocaleModel, newItem: LocaleModel): Boolean {
        return oldItem == newItem
    }
}
