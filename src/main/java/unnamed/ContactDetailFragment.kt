/*
 * Shows the details of one corporate contact. onCreate reads the contact from the arguments that
 * newInstance puts there. onViewCreated fills the name header, then populateDetails hides or fills
 * the company, department and job title views and builds a list of (label resource, value) pairs
 * for the non-empty fields. The nested adapter draws each pair and decides from the label's text
 * whether the row gets call and video icons, an email icon or no icon, and whether the value is
 * formatted as a number. Tapping an icon hands the raw value to CallMaker.starter or to a mailto
 * intent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.welsanor.contacts.picker.corporate.CorporateContact
import welsanor.com.root.R

/**
 * A fragment showing the details of a single corporate contact.
 */
class ContactDetailFragment : Fragment(), View.OnClickListener{

	/**
	 * The contact this fragment is presenting.
	 */
	lateinit var contact: CorporateContact
	/**
	 * Assigned in onViewCreated before populateDetails runs, because populateDetails sets its
	 * adapter.
	 */
	lateinit var listView: ListView

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val nameLabel = view.findViewById<TextView>(R.id.ContactNameLabel)
		// contact is lateinit, so this line throws if onCreate found no contact in the arguments.
		nameLabel.text = contact.displayName(this.requireContext())
		listView = view.findViewById(R.id.frSIPContactDetails)
		populateDetails(view)

		val rlMenu = view.findViewById<RelativeLayout>(R.id.rlMenu)

		rlMenu.setBackgroundColor(getColor(requireContext(),R.color.login_bg))

	}

	/**
	 * The order of the add calls sets the row order: pronunciations, other name, title, phone,
	 * mobile, other and SMS numbers, fax, email, location. Fields with an empty string get no row.
	 * Empty company, department or job title views are set to GONE, so they take up no space.
	 */
	fun populateDetails(view: View) {
		val details = ArrayList<Pair<Int, String>>()

		if (contact.firstNamePronunciation().isNotEmpty()) {
			details.add(Pair(R.string.contact_view_first_name_pronunciation, contact.firstNamePronunciation()))
		}
		if (contact.lastNamePronunciation().isNotEmpty()) {
			details.add(Pair(R.string.contact_view_last_name_pronunciation, contact.lastNamePronunciation()))
		}
		if (contact.otherName().isNotEmpty()) {
			details.add(Pair(R.string.contact_view_other_name, contact.otherName()))
		}
		if (contact.nameTitle().isNotEmpty()) {
			details.add(Pair(R.string.contact_view_name_title, contact.nameTitle()))
		}
		if (contact.phoneNumber().isNotEmpty()) {
			details.add(Pair(R.string.contact_view_phone_number, contact.phoneNumber()))
		}
		if (contact.mobileNumber().isNotEmpty()) {
			details.add(Pair(R.string.contact_view_mobile_number, contact.mobileNumber()))
		}
		if (contact.otherNumber().isNotEmpty()) {
			details.add(Pair(R.string.contact_view_other_number, contact.otherNumber()))
		}
		if (contact.smsNumber().isNotEmpty()) {
			details.add(Pair(R.string.contact_view_sms_number, contact.smsNumber()))
		}
		if (contact.fax().isNotEmpty()) {
			details.add(Pair(R.string.contact_view_fax, contact.fax()))
		}
		if (contact.email().isNotEmpty()) {
			details.add(Pair(R.string.contact_view_email, contact.email()))
		}
		if (contact.location().isNotEmpty()) {
			details.add(Pair(R.string.contact_view_location, contact.location()))
		}
		val company = view.findViewById<TextView>(R.id.ContactCompany)
		if (contact.company().isEmpty()) {
			company.visibility = View.GONE
		} else {
			company.text = contact.company()
		}
		val department = view.findViewById<TextView>(R.id.ContactDepartment)
		if (contact.department().isEmpty()) {
			department.visibility = View.GONE
		} else {
			department.text = contact.department()
		}
		val jobTitle = view.findViewById<TextView>(R.id.ContactJobTitle)
		if (contact.jobTitle().isEmpty()) {
			jobTitle.visibility = View.GONE
		} else {
			jobTitle.text = contact.jobTitle()
		}

		// The adapter keeps this fragment so it can resolve labels with getString, start
		// activities and read the contact's display name from the row click handlers.
		val adapter = ContactDetailAdapter(details, this, requireActivity(), R.layout.contact_detail_list_item, R.id.details)
		listView.adapter = adapter
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// If the argument is missing or is not a CorporateContact, contact stays uninitialized and
		// the first read in onViewCreated fails.
		arguments?.let {
			it.getParcelable<CorporateContact>(ARG_CONTACT)?.let {
				contact = it
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_corporate_contact_detail, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	/**
	 * newInstance must be used so that ARG_CONTACT is present when onCreate runs.
	 */
	companion object Factory2{
		const val ARG_CONTACT = "contact"

		/**
		 * Factory function to create [ContactDetailFragment] instance.
		 */
		fun newInstance(contact: CorporateContact): ContactDetailFragment {
			val frag = ContactDetailFragment()

			val args = Bundle()
			args.putParcelable(ARG_CONTACT, contact)
			frag.arguments = args

			return frag
		}
	}

	/**
	 * getView is overridden and binds every row itself, so the textViewResourceId passed to
	 * ArrayAdapter does not decide what is shown.
	 */
	class ContactDetailAdapter(list: ArrayList<Pair<Int, String>>, private val fragment: ContactDetailFragment, activity: FragmentActivity, resource: Int, textViewResourceId: Int) : ArrayAdapter<Pair<Int, String>>(activity, resource, textViewResourceId, list) {
		override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
			var cv = convertView
			// Recycled rows are reused. A fresh row is inflated without a parent and the ListView
			// attaches it.
			if (cv == null) {
				val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
				cv = vi.inflate(R.layout.contact_detail_list_item, null)
			}

			val detail = getItem(position)
			if (detail != null) {
				// dets[0] is the resolved label text and dets[1] the raw value. The click lambdas
				// capture this array, so each listener acts on the value of the row it was bound
				// for.
				val dets = arrayOf(fragment.getString(detail.first), detail.second)
				// Rows are classified by comparing resolved label strings, not resource ids. A fax
				// row is formatted as a number but gets no call icons.
				var formatAsNumber = dets[0] == fragment.getString(R.string.contact_view_fax)
				if (dets[0] == fragment.getString(R.string.contact_view_phone_number) ||
						dets[0] == fragment.getString(R.string.contact_view_work_number) ||
						dets[0] == fragment.getString(R.string.contact_view_mobile_number) ||
						dets[0] == fragment.getString(R.string.contact_view_other_number) ||
						dets[0] == fragment.getString(R.string.contact_view_sms_number)) {
					val callIcon = cv.findViewById<View>(R.id.dial) as ImageView
					val videoCallIcon = cv.findViewById<View>(R.id.video_dial) as ImageView
					callIcon.visibility = View.VISIBLE
					callIcon.setOnClickListener { placeCall(fragment, dets, this, it) }
					videoCallIcon.visibility = View.VISIBLE
					formatAsNumber = true
					videoCallIcon.setOnClickListener { placeVideoCall(fragment, dets, this, it) }
					callIcon.setImageResource(R.drawable.call_answer)
				} else if (dets[0] == fragment.getString(R.string.contact_view_email)) {
					val callIcon = cv.findViewById<View>(R.id.dial) as ImageView
					val videoCallIcon = cv.findViewById<View>(R.id.video_dial) as ImageView
					// INVISIBLE keeps the video icon's space, so the email icon stays in the same
					// place as on phone rows.
					videoCallIcon.visibility = View.INVISIBLE
					// a recycled row may have hidden the icon
					callIcon.visibility = View.VISIBLE
					callIcon.setOnClickListener { sendEmail(dets, fragment, it) }
					callIcon.setImageResource(R.drawable.email)
				} else {
					(cv.findViewById<View>(R.id.dial) as ImageView).setImageDrawable(null)
					cv.setOnClickListener(null)
					cv.findViewById<View>(R.id.dial).setOnClickListener(null)
					cv.findViewById<View>(R.id.dial).visibility = View.INVISIBLE
					cv.findViewById<View>(R.id.video_dial).visibility = View.INVISIBLE
				}
				// Every row, whatever its type, sends whole-row clicks to the fragment's onClick.
				cv.setOnClickListener(fragment)

				// we do all of our formatting here
				val typeText = cv.findViewById<TextView>(R.id.detailType)
				val detailsText = cv.findViewById<TextView>(R.id.details)
				val send = cv.findViewById<FrameLayout>(R.id.textSendMessage)
				typeText.visibility = View.VISIBLE
				detailsText.visibility = View.VISIBLE
				// The send-message frame is always hidden and unbound in this list.
				send.visibility = View.GONE
				send.setOnClickListener(null)
				typeText.text = dets[0]
				// Applied to phone and fax values only. Spaces are stripped so the
				// formatter can regroup digits, then its dashes become spaces. The result is
				// parsed as HTML.
				if (formatAsNumber) {
					// Example: "+1 212 555 0100" becomes "+12125550100". If the formatter returns
					// "+1-212-555-0100", the dashes then become "+1 212 555 0100".
					val ph = Regex(" ").replace(dets[1], "")
					var text = PhoneNumberUtils.formatNumber(ph)
					text = Regex("-").replace(text, " ")
					detailsText.text = Html.fromHtml(text)
				} else {
					// Values that are not numbers are shown as plain text, not parsed as HTML.
					detailsText.text = dets[1]
				}
			}

			return cv
		}

		companion object {
			private fun sendEmail(detail: Array<String>, fragment: ContactDetailFragment, v: View?) {
				// An empty address launches nothing. Otherwise an ACTION_VIEW intent with a
				// mailto: URI is sent.
				if (detail[1].isNotEmpty()) {
					val i = Intent(Intent.ACTION_VIEW)
					i.data = Uri.parse("mailto:" + detail[1])
					fragment.startActivity(i)
				}
			}

			private fun placeCall(fragment: ContactDetailFragment, detail: Array<String>, adapter: ContactDetailAdapter, v: View?) {
				// Dials the unformatted stored value and passes the contact's display name,
				// resolved with the adapter's context.
				CallMaker.starter.dialOrPrompt(fragment.requireActivity(), detail[1], fragment.contact.displayName(adapter.context))
			}

			private fun placeVideoCall(fragment: ContactDetailFragment, detail: Array<String>, adapter: ContactDetailAdapter, v: View?) {
				// Same inputs as placeCall, but starts a video call.
				CallMaker.starter.dialWithVideo(fragment.requireActivity(), detail[1], fragment.contact.displayName(adapter.context))
			}
		}
	}

	override fun onClick(v: View) {

	}
}
