/*
 * Shows message attachments in a RecyclerView, one row per MessageDetails. Image attachments get a
 * thumbnail loaded through ImageLoader from the local file. Every other attachment gets a tile
 * tinted by file type, with its name and size. Each tapped row passes its bound position to the
 * listener given through setClickListener.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.messaging.R

class AttachmentListAdapter(private val context: Context, private val imageLoader: ImageLoader, messageWithAttachment: List<MessageDetails>) : RecyclerView.Adapter<AttachmentListAdapter.AttachmentViewHolder>() {

    /**
     * Holds the list that items had at construction. Binding and getItemCount read only this
     * field.
     */
    private val attachments: List<MessageDetails>
    private val inflater: LayoutInflater
    private lateinit var clickListener: AttachmentClickListener

    var items: List<MessageDetails> = messageWithAttachment

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        attachments = items
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val view = inflater.inflate(R.layout.item_layout_attachment_list, parent, false)
        return AttachmentViewHolder(view)
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val item = attachments[position]
        with(holder) {
            thumbnail.scaleType = ImageView.ScaleType.CENTER_CROP
            // A null attachment does not count as an image, so it gets the file tile. Both
            // branches set both visibilities because holders are recycled between image rows and
            // file rows.
            if (item.attachment?.isImage == true) {
                thumbnail.visibility = View.VISIBLE
                fileLayout.visibility = View.GONE
                // path stays null until the attachment is downloaded, and that null is still
                // passed to loadImage.
                val thumbnailFile = item.attachment?.takeIf { it.isDownloaded }?.let { java.io.File(it.localPath) }
                var path:String? = null
                if (thumbnailFile != null) {
                    path = thumbnailFile.path
                }
                imageLoader.loadImage(path, thumbnail, 200)
            } else {
                // INVISIBLE rather than GONE keeps the thumbnail's layout space in file rows.
                thumbnail.visibility = View.INVISIBLE
                fileLayout.visibility = View.VISIBLE
                // A missing name becomes an empty string for both the color lookup and the label,
                // and a missing size becomes 0.
                fileLayout.setBackgroundTint(ContextCompat.getColor(context, FileTypeColors.getColorRes(item.attachment?.name ?: "")))
                nameView.text = item.attachment?.name ?: ""
                sizeView.text = DateFormatter.formatFileSize(
                        item.attachment?.size ?: 0, false)
            }
            // A tap before setClickListener throws UninitializedPropertyAccessException from the
            // lateinit field.
            rootLayout.setOnClickListener { view -> clickListener.onClick(view, position) }
        }
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    fun setClickListener(listener: AttachmentClickListener) {
        this.clickListener = listener
    }

    inner class AttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val sizeView: TextView = itemView.findViewById(R.id.tv_size)
        val thumbnail: ImageView = itemView.findViewById(R.id.ivThumbnail)
        val fileLayout: FrameLayout = itemView.findViewById(R.id.fl_file)
        val rootLayout: FrameLayout = itemView.findViewById(R.id.root)
    }
}
