/*
 * Binds contact rows for a RecyclerView from one of two sources: a contacts Cursor when one is
 * set, otherwise a list of Contact objects. Counting, binding, tapping and section-header lookup
 * all check the cursor first. Each row shows a name, an optional nickname or phonetic line, a
 * number line in list mode, an avatar image with an initial on a colored background, and a section
 * header that is filled only where the row's section differs from the previous row's. Taps go to
 * the view model with either the cursor moved to the row or the Contact at that index. setContacts
 * and setCursor do not notify the RecyclerView; refresh does.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welsanor.contacts.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {
    public final Context context;
    /**
     * Read only while cursor is null.
     */
    public List<? extends Contact> contacts;
    /**
     * When non-null it takes priority over contacts everywhere, and binding, tapping and
     * sectionLabel all move its position.
     */
    public Cursor cursor;
    public final LayoutInflater inflater;
    /**
     * Finds a Latin capital A to Z or one of ten hiragana; an initial outside this set gets an
     * empty section header.
     */
    public final Pattern sectionPattern;
    public final ContactListViewModel viewModel;

    /**
     * Looks up the seven views of one row once, when the row is inflated, and attaches the tap
     * handler to the row's parent layout.
     */
    public final class ContactViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView imageTextView;
        public TextView indexView;
        public RelativeLayout layoutParent;
        public TextView nameView;
        public TextView nickNameView;
        public TextView numberView;

        public ContactViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            View findViewById = view.findViewById(R.id.layoutParent);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.layoutParent)");
            this.layoutParent = (RelativeLayout) findViewById;
            View findViewById2 = view.findViewById(R.id.textName);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.textName)");
            this.nameView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.textNickName);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.textNickName)");
            this.nickNameView = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.textNumber);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.textNumber)");
            this.numberView = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.imageContact);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.imageContact)");
            this.imageView = (ImageView) findViewById5;
            View findViewById6 = view.findViewById(R.id.textImage);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.textImage)");
            this.imageTextView = (TextView) findViewById6;
            View findViewById7 = view.findViewById(R.id.textIndex);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "itemView.findViewById(R.id.textIndex)");
            this.indexView = (TextView) findViewById7;
            // The listener captures this holder, so a tap is resolved against the holder's current
            // adapter position, not the one it was bound at.
            this.layoutParent.setOnClickListener(clicked -> onLayoutClicked(ContactsAdapter.this, this, clicked));
        }

        public final void onLayoutClicked(ContactsAdapter contactsAdapter, ContactViewHolder contactViewHolder, View view) {
            Intrinsics.checkNotNullParameter(contactsAdapter, "this$0");
            Intrinsics.checkNotNullParameter(contactViewHolder, "this$1");
            // a row tapped while the list changed has no position, or one past the new list
            int position = contactViewHolder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || position >= contactsAdapter.getItemCount()) return;
            // Cursor mode moves the shared cursor to the row before handing it over, so the view
            // model reads the tapped contact from the cursor's current position.
            if (contactsAdapter.getCursor() != null) {
                Cursor cursor = contactsAdapter.getCursor();
                if (cursor != null) {
                    cursor.moveToPosition(contactViewHolder.getAdapterPosition());
                    ContactsAdapter.getViewModel(contactsAdapter).onCursorContactClicked(ContactsAdapter.getContext(contactsAdapter), cursor);
                }
            } else {
                // List mode passes the Contact at the tapped index.
                ContactsAdapter.getViewModel(contactsAdapter).onContactClicked(ContactsAdapter.getContext(contactsAdapter), contactsAdapter.getContacts().get(contactViewHolder.getAdapterPosition()));
            }
        }

        public final RelativeLayout getLayoutParent() {
            return this.layoutParent;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getNickNameView() {
            return this.nickNameView;
        }

        public final TextView getNumberView() {
            return this.numberView;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getImageTextView() {
            return this.imageTextView;
        }

        public final TextView getIndexView() {
            return this.indexView;
        }
    }

    public static final Context getContext(ContactsAdapter adapter) {
        return adapter.context;
    }

    public final List<Contact> getContacts() {
        return (List<Contact>) this.contacts;
    }

    public final Cursor getCursor() {
        return this.cursor;
    }

    public static final ContactListViewModel getViewModel(ContactsAdapter adapter) {
        return adapter.viewModel;
    }

    /**
     * contacts may be empty and cursor may be null; a null cursor selects list mode for every
     * later call.
     */
    public ContactsAdapter(Context context, List<? extends Contact> contacts, Cursor cursor, ContactListViewModel contactsViewModel) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        Intrinsics.checkNotNullParameter(contactsViewModel, "viewModel");
        this.context = context;
        this.contacts = contacts;
        this.cursor = cursor;
        this.viewModel = contactsViewModel;
        LayoutInflater from = LayoutInflater.from(context);
        Intrinsics.checkNotNullExpressionValue(from, "from(context)");
        this.inflater = from;
        // The class includes the 26 Latin capitals and ten hiragana, and find() accepts any string
        // that contains one of them.
        Pattern compile = Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZあかさたなはまやらわ]");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(\"[ABCDEFGHIJKLMNOPQRSTUVWXYZあかさたなはまやらわ]\")");
        this.sectionPattern = compile;
    }

    // Default-argument form: an empty list and no cursor unless the mask says they were given.
    public ContactsAdapter(Context context, List contacts, Cursor cursor, ContactListViewModel contactsViewModel, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask replaces the list with an empty one and bit 4 replaces the cursor with
        // null; mask 6 gives an empty list in list mode.
        this(context, (i & 2) != 0 ? CollectionsKt.emptyList() : contacts, (i & 4) != 0 ? null : cursor, contactsViewModel);
    }

    public final void refresh() {
        // Rebinds every row, which is needed after setContacts or setCursor because neither
        // notifies on its own.
        notifyDataSetChanged();
    }

    public final void setContacts(List<? extends Contact> contacts) {
        Intrinsics.checkNotNullParameter(contacts, "<set-?>");
        this.contacts = contacts;
    }

    public final void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View inflate = this.inflater.inflate(R.layout.adapter_contact_list, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new ContactViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {
        Intrinsics.checkNotNullParameter(contactViewHolder, "holder");
        // The same cursor-first test as getItemCount, so the row count and the binding always use
        // one source.
        if (this.cursor != null) {
            bindCursorItem(contactViewHolder, i);
        } else {
            bindListItem(contactViewHolder, i);
        }
    }

    @Override
    public int getItemCount() {
        int i;
        Cursor cursor = this.cursor;
        if (cursor != null) {
            Intrinsics.checkNotNull(cursor);
            i = cursor.getCount();
        } else {
            i = this.contacts.size();
        }
        return i;
    }

    /**
     * Fills a row from the Contact at index i, looking it up afresh for each step, and compares it
     * with the Contact at i - 1 to decide the section header.
     */
    public final void bindListItem(ContactViewHolder contactViewHolder, int i) {
        String name = this.contacts.get(i).getDisplayName(this.context);
        contactViewHolder.getNameView().setText(name);
        // With numbers shown the row gets nickname and number lines; otherwise a single summary
        // line and the number line is hidden.
        if (this.viewModel.showsNumbers()) {
            contactViewHolder.getNickNameView().setText(this.viewModel.getNicknameLine(this.contacts.get(i)));
            contactViewHolder.getNumberView().setText(this.viewModel.getNumberLine(this.contacts.get(i)));
            contactViewHolder.getNumberView().setVisibility(View.VISIBLE);
        } else {
            contactViewHolder.getNickNameView().setText(this.viewModel.getSummaryLine(this.contacts.get(i)));
            contactViewHolder.getNumberView().setText("");
            contactViewHolder.getNumberView().setVisibility(View.GONE);
        }
        View nickNameView = contactViewHolder.getNickNameView();
        CharSequence text = contactViewHolder.getNickNameView().getText();
        int i2 = 0;
        boolean hidden = true;
        if (text != null && !StringUtils.isBlank(text)) {
            hidden = false;
        }
        // 0 is View.VISIBLE, so the nickname line is shown only when its text is non-blank and
        // hidden for null or blank text.
        nickNameView.setVisibility(hidden ? View.GONE : i2);
        if (this.contacts.get(i).hasImUser()) {
            // The transparent placeholder is set first so a recycled row does not keep another
            // contact's picture while the IM user's image loads.
            ImageViewBinder.bindResource(contactViewHolder.getImageView(), R.drawable.transparent_image);
            this.viewModel.loadContactImage(contactViewHolder.getImageView(), this.contacts.get(i).getImUser(), false, R.drawable.transparent_image);
        } else {
            ImageViewBinder.bindResource(contactViewHolder.getImageView(), R.drawable.transparent_image);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("");
        // The avatar background is chosen from the contact id and the overlaid text is the
        // contact's index initial.
        contactViewHolder.getImageTextView().setBackground(AvatarBackgrounds.INSTANCE.getBackground(this.context, this.contacts.get(i).getId()));
        contactViewHolder.getImageTextView().setText(this.contacts.get(i).getIndexInitial(this.context));
        TextView indexView = contactViewHolder.getIndexView();
        // The header is filled only on the first row or when the pronunciation initial changes;
        // initials A, A, B give headers A, empty, B.
        if (i != 0 && Intrinsics.areEqual(this.contacts.get(i - 1).getIndexPronunciationInitial(this.context), this.contacts.get(i).getIndexPronunciationInitial(this.context))) {
            sb.append("");
        } else {
            String indexPronunciationInitial = this.contacts.get(i).getIndexPronunciationInitial(this.context);
            if (Intrinsics.areEqual(indexPronunciationInitial, "\uffff")) {
                indexPronunciationInitial = "#";
                sb.append("#");
            } else if (Intrinsics.areEqual(indexPronunciationInitial, String.valueOf(SortKeyPrefix.starredKey()))) {
                indexPronunciationInitial = "★";
                sb.append("★");
            } else if (Intrinsics.areEqual(indexPronunciationInitial, String.valueOf(SortKeyPrefix.otherKey()))) {
                indexPronunciationInitial = "...";
                sb.append("...");
            } else if (this.sectionPattern.matcher(indexPronunciationInitial).find()) {
                sb.append(indexPronunciationInitial);
            }
        }
        indexView.setText(sb.toString());
        // The taller three-line height is used only when both the nickname and number lines are
        // visible (0 is VISIBLE); with numbers hidden the row stays two lines.
        int heightRes = R.dimen.default_recycler_view_height_two_lines_dense;
        if (contactViewHolder.getNickNameView().getVisibility() == 0 && contactViewHolder.getNumberView().getVisibility() == 0) {
            heightRes = R.dimen.default_recycler_view_height_three_lines_dense;
        }
        contactViewHolder.getLayoutParent().setMinimumHeight(this.context.getResources().getDimensionPixelOffset(heightRes));
    }

    /**
     * Reads the row's columns from the shared cursor, composes the display name, checks for a
     * contact photo and fills the header from sectionLabel.
     */
    public final void bindCursorItem(ContactViewHolder contactViewHolder, int i) {
        Cursor cursor = this.cursor;
        if (cursor != null) {
            cursor.moveToPosition(i);
            // Each text column read here becomes "" when its value is null, so the name logic
            // below only has to test lengths.
            String contactId = cursor.getString(cursor.getColumnIndex("contact_id"));
            String str = "";
            if (contactId == null) {
                contactId = str;
            } else {
                Intrinsics.checkNotNullExpressionValue(contactId, "it.getString(it.getColum…t.Data.CONTACT_ID)) ?: \"\"");
            }
            // Per the check messages, data2 holds the given name and data3 the family name.
            String obj2 = cursor.getString(cursor.getColumnIndex("data2"));
            if (obj2 == null) {
                obj2 = str;
            } else {
                Intrinsics.checkNotNullExpressionValue(obj2, "it.getString(it.getColum…edName.GIVEN_NAME)) ?: \"\"");
            }
            String familyName = cursor.getString(cursor.getColumnIndex("data3"));
            if (familyName == null) {
                familyName = str;
            } else {
                Intrinsics.checkNotNullExpressionValue(familyName, "it.getString(it.getColum…dName.FAMILY_NAME)) ?: \"\"");
            }
            String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
            if (displayName == null) {
                displayName = str;
            } else {
                Intrinsics.checkNotNullExpressionValue(displayName, "it.getString(it.getColum…Data.DISPLAY_NAME)) ?: \"\"");
            }
            // The phonetic name becomes the second line, or "" when it is null.
            String phoneticName = cursor.getString(cursor.getColumnIndex("phonetic_name"));
            if (phoneticName != null) {
                Intrinsics.checkNotNullExpressionValue(phoneticName, "it.getString(it.getColum…ata.PHONETIC_NAME)) ?: \"\"");
                str = phoneticName;
            }
            String indexer = cursor.getString(cursor.getColumnIndex("indexer"));
            // Both parts empty uses display_name; both present joins them in the order from
            // DeviceUtils.getContactsOrderBy; one present uses that one alone. Given Ann and
            // family Lee give "Ann Lee" for order 0, otherwise "Lee Ann".
            if (((obj2.length() == 0 ? 1 : 0) & (familyName.length() == 0 ? 1 : 0)) != 0) {
                obj2 = displayName;
            } else if (((obj2.length() > 0 ? 1 : 0) & (familyName.length() > 0 ? 1 : 0)) != 0) {
                if (DeviceUtils.getContactsOrderBy(this.context) == 0) {
                    obj2 = obj2 + ' ' + familyName;
                } else {
                    obj2 = familyName + ' ' + obj2;
                }
            } else {
                obj2 = (obj2.length() == 0 ? 1 : 0) != 0 ? familyName : obj2;
            }
            Intrinsics.checkNotNullExpressionValue(indexer, "index");
            // The avatar letter is the indexer's first character upper-cased in the default
            // locale, so the indexer column must hold at least one character.
            String substring = indexer.substring(0, 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String upperCase = substring.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            // The contact's content URI is built from its numeric id.
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
            boolean hasPhoto = false;
            // Opening the photo stream only tests whether a photo exists; try-with-resources
            // closes it again at once.
            try (InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(this.context.getContentResolver(), contactUri)) {
                hasPhoto = photoStream != null;
            } catch (IOException e) {
                // a failed close does not change whether a photo exists
            }
            // The display_photo URI is bound only when a photo stream opened; otherwise null is
            // passed.
            ImageViewBinder.bindUri(contactViewHolder.getImageView(), hasPhoto ? Uri.withAppendedPath(contactUri, "display_photo") : null);
            contactViewHolder.getNameView().setText(obj2);
            contactViewHolder.getNickNameView().setText(str);
            View nickNameView = contactViewHolder.getNickNameView();
            CharSequence text = contactViewHolder.getNickNameView().getText();
            int i2 = 1;
            // i4 starts as 8 (GONE) and becomes 0 (VISIBLE) only when the phonetic text is
            // non-blank.
            int i3 = text == null || StringUtils.isBlank(text) ? 1 : 0;
            int i4 = 8;
            if (i3 == 0) {
                i2 = 0;
            }
            if (i2 == 0) {
                i4 = 0;
            }
            nickNameView.setVisibility(i4);
            // sectionLabel moves the shared cursor to i - 1 and back to i, which is why every
            // column is read above this line; a repeated section gets " " as its header.
            contactViewHolder.getIndexView().setText((i == 0 || !Intrinsics.areEqual(sectionLabel(i - 1), sectionLabel(i))) ? sectionLabel(i) : " ");
            // The avatar background is picked from the contact_id string, like the list path picks
            // it from the contact's id.
            contactViewHolder.getImageTextView().setBackground(AvatarBackgrounds.INSTANCE.getBackground(this.context, contactId));
            contactViewHolder.getImageTextView().setText(upperCase);
        }
    }

    // Section header text for the item at the given position.
    public final String sectionLabel(int i) {
        // In cursor mode the label comes from the first character of the indexer column; in list
        // mode from the contact's pronunciation initial.
        Cursor cursor = this.cursor;
        String label = "";
        if (cursor != null) {
            // Moves the shared cursor, so callers that read columns must do so before calling
            // this.
            cursor.moveToPosition(i);
            Cursor cursor3 = this.cursor;
            String indexer;
            if (cursor3 != null) {
                indexer = cursor3.getString(cursor3.getColumnIndex("indexer"));
                Intrinsics.checkNotNullExpressionValue(indexer, "it.getString(it.getColumnIndex(\"indexer\"))");
            } else {
                indexer = " ";
            }
            String substring = indexer.substring(0, 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String upperCase = substring.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(locale)");
            // A digit, '+' or '-' gives "#"; any other non-letter-or-digit gives "..."; a letter
            // found by sectionPattern gives itself and other letters give "". For example "b"
            // gives "B", "7" gives "#", "(" gives "..." and "é" gives "".
            if (!Character.isDigit(upperCase.charAt(0)) && upperCase.charAt(0) != '+' && upperCase.charAt(0) != '-') {
                if (!Character.isLetterOrDigit(upperCase.charAt(0))) {
                    label = "...";
                } else if (this.sectionPattern.matcher(upperCase).find()) {
                    label = upperCase;
                }
            } else {
                label = "#";
            }
            return label;
        }
        String indexPronunciationInitial = this.contacts.get(i).getIndexPronunciationInitial(this.context);
        if (Intrinsics.areEqual(indexPronunciationInitial, "\uffff")) {
            return "#";
        }
        return Intrinsics.areEqual(indexPronunciationInitial, String.valueOf(SortKeyPrefix.starredKey())) ? "★" : Intrinsics.areEqual(indexPronunciationInitial, String.valueOf(SortKeyPrefix.otherKey())) ? "..." : this.sectionPattern.matcher(indexPronunciationInitial).find() ? indexPronunciationInitial : "";
    }
}
