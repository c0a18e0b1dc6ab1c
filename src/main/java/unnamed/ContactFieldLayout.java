/*
 * Supplies the layout of a contact screen: which contact fields appear, how they are grouped into
 * titled sections, and the label shown for each section and field. Callers reach everything
 * through the static companion instance. Each getter returns a category-to-fields map whose fields
 * can be labelled with getColumnTitle and whose keys can be labelled with getCategoryTitle. No
 * state is kept, and every map is rebuilt on each call.
 */
package unnamed;

import android.content.Context;

import com.welsanor.contacts.R;

import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ContactFieldLayout {

    /**
     * All 31 displayable fields. The last five are alternate name and number slots used only by
     * the phonetic layout.
     */
    public enum ContactField {
        id,
        firstName,
        lastName,
        otherName,
        nameTitle,
        company,
        department,
        jobTitle,
        phoneNumber,
        mobileNumber,
        otherNumber,
        smsNumber,
        fax,
        email,
        location,
        buddy,
        ringType,
        firstNamePronunciation,
        lastNamePronunciation,
        fullName,
        employeeType,
        faculty,
        studentProgram,
        studentYear,
        studentLevel,
        imUser,

        nativeFirstName,
        nativeLastName,
        phoneticFirstName,
        phoneticLastName,
        nativeNumber;

        /**
         * Returns a new array on every call, listing all 31 constants in declaration order, so
         * callers may change it without touching other callers.
         */
        public static ContactField[] getAll() {
            return new ContactField[]{
                    id,
                    firstName,
                    lastName,
                    otherName,
                    nameTitle,
                    company,
                    department,
                    jobTitle,
                    phoneNumber,
                    mobileNumber,
                    otherNumber,
                    smsNumber,
                    fax,
                    email,
                    location,
                    buddy,
                    ringType,
                    firstNamePronunciation,
                    lastNamePronunciation,
                    fullName,
                    employeeType,
                    faculty,
                    studentProgram,
                    studentYear,
                    studentLevel,
                    imUser,

                    nativeFirstName,
                    nativeLastName,
                    phoneticFirstName,
                    phoneticLastName,
                    nativeNumber
            };
        }
    }

    /**
     * Section groups used as map keys. Empty appears in none of the section maps, so it only
     * reaches getCategoryTitle if a caller passes it in directly.
     */
    public enum FieldCategory {
        Empty,
        Name,
        Contact,
        Work,
        About;

        public static FieldCategory[] getAll() {
            return new FieldCategory[]{
                    Empty,
                    Name,
                    Contact,
                    Work,
                    About
            };
        }
    }

    /**
     * Built through the marker constructor with a null marker; the marker is ignored and the
     * no-argument constructor runs.
     */
    public static final LayoutCompanion companion = new LayoutCompanion(null);

    public static final class LayoutCompanion {
        public LayoutCompanion() {
        }

        /**
         * Three sections: Name with 6 fields, Contact with 7 and Work with 3. Kotlin's mapOf keeps
         * the order of the pairs, so sections iterate as Name, Contact, Work. Fields such as id,
         * buddy, ringType, imUser and the student fields are in no default section.
         */
        public final Map<FieldCategory, List<ContactField>> getDefaultSections() {
            return MapsKt.mapOf(
                TuplesKt.to(FieldCategory.Name, CollectionsKt.listOf(new ContactField[]{
                        ContactField.firstName,
                        ContactField.lastName,
                        ContactField.firstNamePronunciation,
                        ContactField.lastNamePronunciation,
                        ContactField.otherName,
                        ContactField.nameTitle})),
                TuplesKt.to(FieldCategory.Contact, CollectionsKt.listOf(new ContactField[]{
                        ContactField.phoneNumber,
                        ContactField.mobileNumber,
                        ContactField.email,
                        ContactField.smsNumber,
                        ContactField.otherNumber,
                        ContactField.fax,
                        ContactField.location})),
                TuplesKt.to(FieldCategory.Work, CollectionsKt.listOf(new ContactField[]{
                        ContactField.company,
                        ContactField.department,
                        ContactField.jobTitle})));
        }

        /**
         * Name holds the four native and phonetic name slots and Contact holds only nativeNumber;
         * getSections never returns this layout.
         */
        public final Map<FieldCategory, List<ContactField>> getPhoneticSections() {

            return MapsKt.mapOf(
                TuplesKt.to(FieldCategory.Name, CollectionsKt.listOf(new ContactField[]{ContactField.nativeFirstName, ContactField.nativeLastName, ContactField.phoneticFirstName, ContactField.phoneticLastName})),
                TuplesKt.to(FieldCategory.Contact, CollectionsKt.listOf(ContactField.nativeNumber)));
        }

        /**
         * About mixes identity fields with phoneNumber, so phoneNumber can appear in this layout
         * and in the default Contact section. Keys iterate as About, then Work.
         */
        public final Map<FieldCategory, List<ContactField>> getStudentSections() {
            return MapsKt.mapOf(
                    TuplesKt.to(FieldCategory.About, CollectionsKt.listOf(new ContactField[]{
                            ContactField.id,
                            ContactField.fullName,
                            ContactField.phoneNumber,
                            ContactField.studentLevel,
                            ContactField.studentProgram,
                            ContactField.studentYear})),
                    TuplesKt.to(FieldCategory.Work, CollectionsKt.listOf(new ContactField[]{
                            ContactField.department,
                            ContactField.employeeType,
                            ContactField.faculty
                    })));
        }

        /**
         * Always the default layout; the phonetic and student layouts are never picked here.
         */
        public final Map<FieldCategory, List<ContactField>> getSections() {
            return this.getDefaultSections();
        }

        /**
         * Currently identical to getSections, so a fallback gives the same sections as the primary
         * layout.
         */
        public final Map<FieldCategory, List<ContactField>> getFallbackSections() {
            return this.getDefaultSections();
        }

        /**
         * The context parameter is unused and the titles are fixed English strings. A null
         * category makes the switch throw NullPointerException.
         */
        public final String getCategoryTitle(Context context, FieldCategory category) {
            String title;
            switch (category) {
                case Name:
                    title = "Name";
                    break;
                case Contact:
                    title = "Contact";
                    break;
                case Work:
                    title = "Work";
                    break;
                case About:
                    title = "About";
                    break;
                // Only Empty reaches this branch, so its title is the constant name "Empty".
                default:
                    title = category.name();
            }

            return title;
        }

        /**
         * Most labels come from string resources through the context, but fullName, the phonetic
         * names and employeeType use fixed English text.
         */
        public final String getColumnTitle(Context context, ContactField column) {
            String title;
            switch (column) {
                case id:
                    title = context.getString(R.string.ssoid);
                    break;
                // Native variants share the plain field's label, so in the phonetic layout
                // nativeFirstName is shown as the first-name label.
                case firstName:
                case nativeFirstName:
                    title = context.getString(R.string.contact_view_first_name);
                    break;
                case lastName:
                case nativeLastName:
                    title = context.getString(R.string.contact_view_last_name);
                    break;
                case fullName:
                    title = "Full Name";
                    break;
                case firstNamePronunciation:
                    title = context.getString(R.string.contact_view_first_name_pronunciation);
                    break;
                case lastNamePronunciation:
                    title = context.getString(R.string.contact_view_last_name_pronunciation);
                    break;
                case phoneticFirstName:
                    title = "Phonetic First Name";
                    break;
                case phoneticLastName:
                    title = "Phonetic Last Name";
                    break;
                case otherName:
                    title = context.getString(R.string.contact_view_other_name);
                    break;
                case nameTitle:
                    title = context.getString(R.string.contact_view_name_title);
                    break;
                case company:
                    title = context.getString(R.string.contact_view_company);
                    break;
                case department:
                    title = context.getString(R.string.contact_view_department);
                    break;
                case jobTitle:
                    title = context.getString(R.string.contact_view_job_title);
                    break;
                // nativeNumber shares the phone-number label, keeping the phonetic Contact section
                // labelled like the default one.
                case phoneNumber:
                case nativeNumber:
                    title = context.getString(R.string.contact_view_phone_number);
                    break;
                case mobileNumber:
                    title = context.getString(R.string.contact_view_mobile_number);
                    break;
                case otherNumber:
                    title = context.getString(R.string.contact_view_other_number);
                    break;
                case smsNumber:
                    title = context.getString(R.string.contact_view_sms_number);
                    break;
                case fax:
                    title = context.getString(R.string.contact_view_fax);
                    break;
                case email:
                    title = context.getString(R.string.contact_view_email);
                    break;
                case location:
                    title = context.getString(R.string.contact_view_location);
                    break;
                case employeeType:
                    title = "Employee type";
                    break;
                case faculty:
                    title = context.getString(R.string.faculty);
                    break;
                case studentProgram:
                    title = context.getString(R.string.student_program);
                    break;
                case studentLevel:
                    title = context.getString(R.string.student_level);
                    break;
                case studentYear:
                    title = context.getString(R.string.student_year);
                    break;
                // Reached by buddy, ringType and imUser, which have no label of their own, so the
                // raw constant name such as "imUser" is shown.
                default:
                    title = column.name();
            }

            return title;
        }

        /**
         * The marker only tells this constructor apart from the no-argument one; it is never read,
         * so null is accepted.
         */
        public LayoutCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
