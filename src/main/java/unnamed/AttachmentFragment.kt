package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.welsanor.messaging.R

class AttachmentFragment : Fragment(R.layout.fragment_attachment) {
    private val viewModel by activityViewModels<AttachmentViewModel>()
    private lateinit var viewPager: ViewPager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Views must be bound before observing, because an emission may call updateViewPager,
        // which reads the lateinit viewPager.
        bindViews(view)
        observeData()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun observeData() {
        // The view model is shared with the activity, and the observer is tied to this fragment's
        // view lifecycle.
        viewModel.attachments.observe(viewLifecycleOwner, Observer { updateViewPager(it) })
    }

    private fun updateViewPager(attachments: List<MessageDetails>) {
        // The adapter is created on the first emission only; later emissions replace its list
        // instead.
        if (viewPager.adapter == null) {
            // initialise view pager
            viewPager.adapter = AttachmentPagerAdapter(childFragmentManager, attachments)
            viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    viewModel.setCurrentIndex(position)
                }
            })
            // Restores the index kept in the view model; with none set, -1 is passed, which
            // ViewPager clamps to the first page.
            viewPager.currentItem = viewModel.currentIndex.value ?: -1
        } else {
            // if data was already set earlier, just update the new data
            val adapter = viewPager.adapter as AttachmentPagerAdapter
            adapter.attachments = attachments
            adapter.notifyDataSetChanged()
        }
    }

    private fun bindViews(view: View) {
        viewPager = view.findViewById(R.id.view_pager)
    }

    inner class AttachmentPagerAdapter(
        fragmentManager: FragmentManager,
        messageWithAttachment: List<MessageDetails>
    ) : FragmentPagerAdapter(
        fragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        var attachments = messageWithAttachment

        /**
         * Each page is built from the list and the view model's conversation at the moment the
         * page is created.
         */
        override fun getItem(position: Int): Fragment {
            return AttachmentItemFragment.newInstance(
                attachments[position],
                viewModel.conversation
            )
        }

        override fun getCount(): Int {
            return attachments.size
        }

        // A page is kept under its message, and every page is looked up again when the list
        // changes, so no page shows the attachment that was at its place before.
        override fun getItemId(position: Int): Long = attachments[position].message.id.hashCode().toLong()

        override fun getItemPosition(item: Any): Int = POSITION_NONE
    }
}
