/*
 * Shows LocaleModel rows in a RecyclerView, with ListAdapter and LocaleDiffCallback working out
 * which rows changed when a new list is submitted. A tapped row's LocaleModel is passed to the
 * itemClickCallBack given at construction.
 */
package app.locale

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.LocaleModel
import co.lynde.yhklp.databinding.ItemLocaleBinding

class LocaleAdapter(private val itemClickCallBack: (LocaleModel) -> Unit) :
    ListAdapter<LocaleModel, LocaleAdapter.LocaleViewHolder>(LocaleDiffCallback()) {

    /**
     * Passes false for attachToParent because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocaleViewHolder {
        val binding =
            ItemLocaleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return LocaleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LocaleViewHolder, position: Int) {
        holder.bind(position)
    }


    inner class LocaleViewHolder(val binding: ItemLocaleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Reads the item at bind time, and the click listener captures that same locale. A later
         * tap therefore reports the model shown when the row was last bound.
         */
        fun bind(position: Int) {
            val locale = getItem(position)
            binding.setLocale(locale)
            binding.executePendingBindings()
            itemView.setOnClickListener {
                onItemClicked(this@LocaleAdapter,locale, it)
            }
        }

        private fun onItemClicked(
            adapter: LocaleAdapter,
            locale: LocaleModel,
            view: View
        ) {
            adapter.itemClickCallBack(locale)
        }
    }
}
