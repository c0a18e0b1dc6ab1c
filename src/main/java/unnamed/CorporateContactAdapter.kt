/*
 * Binds corporate directory entries to list rows, where the base adapter holds the entries and the
 * item listener and bind fills one row from one entry. Each row shows the entry's name, its
 * company or its primary number, and an avatar loaded through the application.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welsanor.contacts.R
import com.welsanor.contacts.picker.corporate.CorporateContact
import com.welsanor.frsiplibrary.applications.FrsipApplication

/** Rows of the corporate directory: avatar, name, and company or number. */
class CorporateContactAdapter(
    private val application: FrsipApplication, contacts: List<CorporateContact>, listener: ItemListener?
) : BaseListAdapter<CorporateContact, CorporateContactAdapter.Holder>(contacts, listener) {
    /**
     * Looks up the row's three views once, when the holder is made, so binding only sets their
     * contents.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imageContact)
        val name: TextView = view.findViewById(R.id.textName)
        val detail: TextView = view.findViewById(R.id.textNumber)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.corporate_contact_item, parent, false))

    override fun bind(holder: Holder, item: CorporateContact) {
        holder.name.text = item.displayName(application)
        // A contact with an empty company shows its primary number on the second line instead.
        holder.detail.text = item.company().ifEmpty { item.contact.primaryNumber }
        // The avatar is looked up by the entry's chat user, with the transparent drawable passed
        // as the default image.
        application.loadImageDefault(holder.image, item.imUser(), true, R.drawable.transparent_image)
    }
}
