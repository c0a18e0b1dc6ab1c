/*
 * Forwards a picked contact to the fragment, which returns it as the activity's result.
 */
package unnamed

class ContactClickHandler(private val fragment: ContactSearchFragment) : ContactClickListener {
    override fun onContactClick(contact: ContactInfo) {
        ContactSearchFragment.onContactPicked(fragment, contact)
    }

}
