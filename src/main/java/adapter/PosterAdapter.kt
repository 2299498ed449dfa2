/*
 * The posters screen's grid: each poster's image (a grey box until it loads) and its name.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.lynde.yhklp.databinding.ItemPosterBinding
import co.valmera.app.data.model.grow.posters.PostersModel.Poster
import co.valmera.app.utils.ImageUtils

class PosterAdapter : RecyclerView.Adapter<PosterAdapter.PosterViewHolder>() {

    private val posters = ArrayList<Poster>()

    class PosterViewHolder(val binding: ItemPosterBinding) : RecyclerView.ViewHolder(binding.root)

    /** clear replaces the list with the page (a first page); otherwise the page is appended. */
    fun updatePosters(page: List<Poster>?, clear: Boolean) {
        if (clear) posters.clear()
        page?.let { posters.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = posters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PosterViewHolder(ItemPosterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: PosterViewHolder, position: Int) {
        val poster = posters[position]
        holder.binding.tvPosterName.text = poster.name
        ImageUtils.loadImage(holder.binding.ivPoster, poster.imageUrl)
    }
}
