/*
 * Binds paged Gif items to plain ImageViews. Each cell's height comes from the Gif's fixedWidth
 * rendition times scaleFactor, and Glide loads that rendition's URL. A tap passes an ImageSource
 * built from the same URL to onClick. SameGif treats two items as equal, in identity and in
 * content, when their ids match.
 */
package giphy.sticker

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import ly.img.android.pesdk.backend.decoder.ImageSource
import service.Gif

/** The GIF grid: each cell shows a GIF at [scaleFactor] times its height; a click hands it on as a sticker. */
class GiphyStickerAdapter(
    private val onClick: (ImageSource) -> Unit,
    private val scaleFactor: Float
) : PagingDataAdapter<Gif, GiphyStickerAdapter.Holder>(SameGif) {
    class Holder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(parent.context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // getItem returns null for placeholders not yet loaded, and such a holder keeps whatever
        // it was bound to before.
        val gif = getItem(position) ?: return
        val image = gif.images.fixedWidth
        holder.image.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (image.height * scaleFactor).toInt()
        )
        holder.image.contentDescription = gif.title
        Glide.with(holder.image).load(image.url).into(holder.image)
        holder.image.setOnClickListener { onClick(ImageSource.create(Uri.parse(image.url))) }
    }

    private object SameGif : DiffUtil.ItemCallback<Gif>() {
        override fun areItemsTheSame(oldItem: Gif, newItem: Gif) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Gif, newItem: Gif) = oldItem.id == newItem.id
    }
}
