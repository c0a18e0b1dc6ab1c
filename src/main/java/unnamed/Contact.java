/*
 * Holds one directory contact read from JSON: name, work, student, phone, email and record fields,
 * plus four derived index strings used for sorting and section headers. The constructors give
 * every String field a non-null value, empty by default and the symbol key for the index fields,
 * and the has* checks and display helpers read those fields on that basis. updateIndexNames must
 * run after the name fields and favorite flag are set, so that indexFirst, indexLast and their
 * section keys match them; getIndexInitial and getIndexPronunciationInitial then read those keys.
 * Name order follows DeviceUtils.getContactsOrderBy, where 0 puts the given name first. Favorite
 * state lives in the field and, depending on device support and restricted mode, also in
 * FavoriteStore; updateFavorite and isFavoriteResolved branch on that same condition.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import android.content.Context;
import android.os.Build;
import android.text.Html;

import com.google.gson.annotations.SerializedName;
import com.welsanor.contacts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Contact entry deserialized from JSON; the annotations list the accepted keys.
 */
public class Contact implements java.io.Serializable {

    /**
     * Compared with recordType in isCurrentUser; Companion.getUserType also returns it.
     */
    public static final String USER_TYPE = "User";
    /**
     * Only read through Companion.getStudentType in this class.
     */
    public static final String STUDENT_TYPE = "STUDENT";

    /**
     * Single static companion instance; the null marker picks the marker constructor, which only
     * delegates to the no-argument one.
     */
    public static final Companion Companion = new Companion(null);


    /**
     * Gson fills contactId from "id" or from either alternate key; the same value keys
     * FavoriteStore lookups and is the last fallback in getDisplayName.
     */
    @SerializedName(alternate = {"ssoid", "bookid"}, value = "id")
    private String contactId;
    @SerializedName("im_user")
    private String imUser;

    @SerializedName("firstname")
    private String firstName;
    @SerializedName("lastname")
    private String lastName;
    @SerializedName("othername")
    private String otherName;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("firstname_p")
    private String firstNamePronunciation;
    @SerializedName("lastname_p")
    private String lastNamePronunciation;
    @SerializedName("nametitle")
    private String nameTitle;

    @SerializedName("company")
    private String company;
    /**
     * Accepts "dept_unit_code" as well as "department", so either JSON shape lands in the same
     * field that hasDepartment and hasWorkInfo read.
     */
    @SerializedName(alternate = "dept_unit_code", value = "department")
    private String department;
    @SerializedName("jobTitle")
    private String jobTitle;
    @SerializedName("employee_type")
    private String employeeType;
    /**
     * faculty takes no part in equals, hashCode, isSameContent or isBlank, so two contacts that
     * differ only here compare equal.
     */
    @SerializedName("faculty_office_resrch_cntr")
    private String faculty;
    @SerializedName("sty_pgm")
    private String studentProgram;
    @SerializedName("sty_year")
    private String studentYear;
    @SerializedName("sty_level")
    private String studentLevel;

    /**
     * Accepts "tel_no" as an alternate key; this number comes first in getPrimaryNumber.
     */
    @SerializedName(alternate = "tel_no", value = "phone_number")
    private String phoneNumber;
    @SerializedName("mobile_number")
    private String mobileNumber;
    @SerializedName("other_number")
    private String otherNumber;
    /**
     * "sms1" and "sms2" both map here, so one contact holds a single SMS number.
     */
    @SerializedName(alternate = {"sms1", "sms2"}, value = "sms_number")
    private String smsNumber;
    @SerializedName("fax")
    private String fax;

    @SerializedName("email")
    private String email;
    @SerializedName("location")
    private String location;

    @SerializedName("buddy")
    private String buddy;
    @SerializedName("ringtype")
    private String ringType;

    /**
     * isCurrentUser requires this to equal USER_TYPE exactly.
     */
    @SerializedName("recordType")
    private String recordType;
    /**
     * isCurrentUser compares this with AccountKeys.getCurrentUserId.
     */
    @SerializedName("recordOwner")
    private String recordOwner;

    // marked as favorite or not
    @SerializedName("isFavorite")
    private boolean isFavorite;

    /** Normalized name with the given name first. */
    public String indexFirst;
    /** Normalized name with the family name first. */
    public String indexLast;
    /** Section key derived from indexFirst. */
    public String indexFirstPronunciation;
    /** Section key derived from indexLast. */
    public String indexLastPronunciation;

    /**
     * Primary constructor: each String argument goes through the Kotlin null check, which throws
     * before any field is assigned, so a contact built here has no null String fields.
     */
    public Contact(String id, String imUser, String firstName, String lastName, String otherName,
                   String fullName, String firstNamePronunciation, String lastNamePronunciation,
                   String nameTitle, String company, String department, String jobTitle,
                   String employeeType, String faculty, String studentProgram, String studentYear,
                   String studentLevel, String phoneNumber, String mobileNumber, String otherNumber,
                   String smsNumber, String fax, String email, String location, String buddy,
                   String ringType, String recordType, String recordOwner, boolean isFavorite,
                   String indexFirst, String indexLast, String indexFirstPronunciation,
                   String indexLastPronunciation) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(imUser, "imUser");
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(otherName, "otherName");
        Intrinsics.checkNotNullParameter(fullName, "fullName");
        Intrinsics.checkNotNullParameter(firstNamePronunciation, "firstNamePronunciation");
        Intrinsics.checkNotNullParameter(lastNamePronunciation, "lastNamePronunciation");
        Intrinsics.checkNotNullParameter(nameTitle, "nameTitle");
        Intrinsics.checkNotNullParameter(company, "company");
        Intrinsics.checkNotNullParameter(department, "department");
        Intrinsics.checkNotNullParameter(jobTitle, "jobTitle");
        Intrinsics.checkNotNullParameter(employeeType, "employeeType");
        Intrinsics.checkNotNullParameter(faculty, "faculty");
        Intrinsics.checkNotNullParameter(studentProgram, "studentProgram");
        Intrinsics.checkNotNullParameter(studentYear, "studentYear");
        Intrinsics.checkNotNullParameter(studentLevel, "studentLevel");
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        Intrinsics.checkNotNullParameter(mobileNumber, "mobileNumber");
        Intrinsics.checkNotNullParameter(otherNumber, "otherNumber");
        Intrinsics.checkNotNullParameter(smsNumber, "smsNumber");
        Intrinsics.checkNotNullParameter(fax, "fax");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(location, "location");
        Intrinsics.checkNotNullParameter(buddy, "buddy");
        Intrinsics.checkNotNullParameter(ringType, "ringType");
        Intrinsics.checkNotNullParameter(recordType, "recordType");
        Intrinsics.checkNotNullParameter(recordOwner, "recordOwner");
        Intrinsics.checkNotNullParameter(indexFirst, "indexFirst");
        Intrinsics.checkNotNullParameter(indexLast, "indexLast");
        Intrinsics.checkNotNullParameter(indexFirstPronunciation, "indexFirstPronunciation");
        Intrinsics.checkNotNullParameter(indexLastPronunciation, "indexLastPronunciation");
        this.contactId = id;
        this.imUser = imUser;
        this.firstName = firstName;
        this.lastName = lastName;
        this.otherName = otherName;
        this.fullName = fullName;
        this.firstNamePronunciation = firstNamePronunciation;
        this.lastNamePronunciation = lastNamePronunciation;
        this.nameTitle = nameTitle;
        this.company = company;
        this.department = department;
        this.jobTitle = jobTitle;
        this.employeeType = employeeType;
        this.faculty = faculty;
        this.studentProgram = studentProgram;
        this.studentYear = studentYear;
        this.studentLevel = studentLevel;
        this.phoneNumber = phoneNumber;
        this.mobileNumber = mobileNumber;
        this.otherNumber = otherNumber;
        this.smsNumber = smsNumber;
        this.fax = fax;
        this.email = email;
        this.location = location;
        this.buddy = buddy;
        this.ringType = ringType;
        this.recordType = recordType;
        this.recordOwner = recordOwner;
        this.isFavorite = isFavorite;
        this.indexFirst = indexFirst;
        this.indexLast = indexLast;
        this.indexFirstPronunciation = indexFirstPronunciation;
        this.indexLastPronunciation = indexLastPronunciation;
    }

    // Each set bit in mask and mask2 replaces the matching argument with its default.
    public Contact(String id, String imUser, String firstName, String lastName, String otherName,
                   String fullName, String firstNamePronunciation, String lastNamePronunciation,
                   String nameTitle, String company, String department, String jobTitle,
                   String employeeType, String faculty, String studentProgram, String studentYear,
                   String studentLevel, String phoneNumber, String mobileNumber, String otherNumber,
                   String smsNumber, String fax, String email, String location, String buddy,
                   String ringType, String recordType, String recordOwner, boolean isFavorite,
                   String indexFirst, String indexLast, String indexFirstPronunciation,
                   String indexLastPronunciation, int mask, int mask2, DefaultConstructorMarker marker) {
        // Worked example: mask 0x20000005 has bits 0, 2 and 29 set, so id and firstName become ""
        // and indexFirst becomes the symbol key, while every other argument is kept. Bit 31
        // (0x80000000) is the int sign bit, but the & test still isolates it. The one argument
        // beyond 32 bits, indexLastPronunciation, sits in mask2. Defaults are "" for text fields,
        // false for isFavorite and a one-character string of SortKeyPrefix.getSymbolKey() for the
        // four index fields.
        this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? "" : imUser,
                (mask & 4) != 0 ? "" : firstName, (mask & 8) != 0 ? "" : lastName,
                (mask & 0x10) != 0 ? "" : otherName, (mask & 0x20) != 0 ? "" : fullName,
                (mask & 0x40) != 0 ? "" : firstNamePronunciation,
                (mask & 0x80) != 0 ? "" : lastNamePronunciation,
                (mask & 0x100) != 0 ? "" : nameTitle, (mask & 0x200) != 0 ? "" : company,
                (mask & 0x400) != 0 ? "" : department, (mask & 0x800) != 0 ? "" : jobTitle,
                (mask & 0x1000) != 0 ? "" : employeeType, (mask & 0x2000) != 0 ? "" : faculty,
                (mask & 0x4000) != 0 ? "" : studentProgram,
                (mask & 0x8000) != 0 ? "" : studentYear,
                (mask & 0x10000) != 0 ? "" : studentLevel,
                (mask & 0x20000) != 0 ? "" : phoneNumber,
                (mask & 0x40000) != 0 ? "" : mobileNumber,
                (mask & 0x80000) != 0 ? "" : otherNumber,
                (mask & 0x100000) != 0 ? "" : smsNumber, (mask & 0x200000) != 0 ? "" : fax,
                (mask & 0x400000) != 0 ? "" : email, (mask & 0x800000) != 0 ? "" : location,
                (mask & 0x1000000) != 0 ? "" : buddy, (mask & 0x2000000) != 0 ? "" : ringType,
                (mask & 0x4000000) != 0 ? "" : recordType,
                (mask & 0x8000000) != 0 ? "" : recordOwner,
                (mask & 0x10000000) != 0 ? false : isFavorite,
                (mask & 0x20000000) != 0 ? String.valueOf(SortKeyPrefix.getSymbolKey()) : indexFirst,
                (mask & 0x40000000) != 0 ? String.valueOf(SortKeyPrefix.getSymbolKey()) : indexLast,
                (mask & 0x80000000) != 0 ? String.valueOf(SortKeyPrefix.getSymbolKey())
                        : indexFirstPronunciation,
                (mask2 & 1) != 0 ? String.valueOf(SortKeyPrefix.getSymbolKey())
                        : indexLastPronunciation);
    }

    /**
     * mask -1 sets all 32 bits and mask2 1 sets the last one, so every null passed here is
     * replaced before the checked constructor sees it. The result has 28 empty text fields,
     * isFavorite false and all four index fields set to the symbol key. When Gson builds an
     * instance through this constructor, keys absent from the JSON keep these defaults.
     */
    public Contact() {
        this(null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, false,
                null, null, null, null, -1, 1, null);
    }

    public final String getLocation() {
        return this.location;
    }

    public final void setImUser(String imUser) {
        // Each String setter in this class applies the same Kotlin null check as the primary
        // constructor, so fields set this way stay non-null.
        Intrinsics.checkNotNullParameter(imUser, "<set-?>");
        this.imUser = imUser;
    }

    public final String getMobileNumber() {
        return this.mobileNumber;
    }

    /**
     * updateIndexNames assigns indexFirst without reading its old value, so a value set here lasts
     * only until that method next runs.
     */
    public final void setIndexFirst(String indexFirst) {
        Intrinsics.checkNotNullParameter(indexFirst, "<set-?>");
        this.indexFirst = indexFirst;
    }

    public final String getNameTitle() {
        return this.nameTitle;
    }

    public final void setIndexLast(String indexLast) {
        Intrinsics.checkNotNullParameter(indexLast, "<set-?>");
        this.indexLast = indexLast;
    }

    public final void setJobTitle(String jobTitle) {
        Intrinsics.checkNotNullParameter(jobTitle, "<set-?>");
        this.jobTitle = jobTitle;
    }

    public final void setLastName(String lastName) {
        Intrinsics.checkNotNullParameter(lastName, "<set-?>");
        this.lastName = lastName;
    }

    public final String getOtherName() {
        return this.otherName;
    }

    public final void setLastNamePronunciation(String lastNamePronunciation) {
        Intrinsics.checkNotNullParameter(lastNamePronunciation, "<set-?>");
        this.lastNamePronunciation = lastNamePronunciation;
    }

    public final String getOtherNumber() {
        return this.otherNumber;
    }

    public final void setLocation(String location) {
        Intrinsics.checkNotNullParameter(location, "<set-?>");
        this.location = location;
    }

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    public final void setMobileNumber(String mobileNumber) {
        Intrinsics.checkNotNullParameter(mobileNumber, "<set-?>");
        this.mobileNumber = mobileNumber;
    }

    public final void setNameTitle(String nameTitle) {
        Intrinsics.checkNotNullParameter(nameTitle, "<set-?>");
        this.nameTitle = nameTitle;
    }

    public final String getRecordOwner() {
        return this.recordOwner;
    }

    public final void setOtherName(String otherName) {
        Intrinsics.checkNotNullParameter(otherName, "<set-?>");
        this.otherName = otherName;
    }

    public final String getRecordType() {
        return this.recordType;
    }

    public final void setOtherNumber(String otherNumber) {
        Intrinsics.checkNotNullParameter(otherNumber, "<set-?>");
        this.otherNumber = otherNumber;
    }

    public final String getRingType() {
        return this.ringType;
    }

    public final void setPhoneNumber(String phoneNumber) {
        Intrinsics.checkNotNullParameter(phoneNumber, "<set-?>");
        this.phoneNumber = phoneNumber;
    }

    public final String getSmsNumber() {
        return this.smsNumber;
    }

    public final void setRecordOwner(String recordOwner) {
        Intrinsics.checkNotNullParameter(recordOwner, "<set-?>");
        this.recordOwner = recordOwner;
    }

    public final String getStudentLevel() {
        return this.studentLevel;
    }

    public final void setRecordType(String recordType) {
        Intrinsics.checkNotNullParameter(recordType, "<set-?>");
        this.recordType = recordType;
    }

    public final String getStudentProgram() {
        return this.studentProgram;
    }

    public final void setRingType(String ringType) {
        Intrinsics.checkNotNullParameter(ringType, "<set-?>");
        this.ringType = ringType;
    }

    public final String getStudentYear() {
        return this.studentYear;
    }

    public final void setSmsNumber(String smsNumber) {
        Intrinsics.checkNotNullParameter(smsNumber, "<set-?>");
        this.smsNumber = smsNumber;
    }

    /**
     * Whitespace-only text counts as absent: "  " gives false, " Acme " gives true.
     */
    public final boolean hasCompany() {
        return !StringsKt.isBlank(this.company) && this.company.length() > 0;
    }

    public final void setStudentLevel(String studentLevel) {
        Intrinsics.checkNotNullParameter(studentLevel, "<set-?>");
        this.studentLevel = studentLevel;
    }

    /**
     * True when any one of company, job title or department holds a non-whitespace character.
     */
    public final boolean hasWorkInfo() {
        return this.hasCompany() || this.hasJobTitle() || this.hasDepartment();
    }

    public final void setStudentProgram(String studentProgram) {
        Intrinsics.checkNotNullParameter(studentProgram, "<set-?>");
        this.studentProgram = studentProgram;
    }

    public final boolean hasDepartment() {
        return !StringsKt.isBlank(this.department) && this.department.length() > 0;
    }

    public final void setStudentYear(String studentYear) {
        Intrinsics.checkNotNullParameter(studentYear, "<set-?>");
        this.studentYear = studentYear;
    }

    public final boolean hasEmail() {
        return !StringsKt.isBlank(this.email) && this.email.length() > 0;
    }

    public final boolean hasFaculty() {
        // Same whitespace test as the other has* methods, but joined with a non-short-circuit &,
        // so both sides are always evaluated.
        return !StringsKt.isBlank(this.faculty) & this.faculty.length() > 0;
    }

    public final boolean hasFax() {
        return !StringsKt.isBlank(this.fax) && this.fax.length() > 0;
    }

    public final boolean hasJobTitle() {
        return !StringsKt.isBlank(this.jobTitle) && this.jobTitle.length() > 0;
    }

    public final boolean hasLocation() {
        return !StringsKt.isBlank(this.location) && this.location.length() > 0;
    }

    public final boolean hasImUser() {
        return !StringsKt.isBlank(this.imUser) && this.imUser.length() > 0;
    }

    public final boolean hasMobileNumber() {
        return !StringsKt.isBlank(this.mobileNumber) && this.mobileNumber.length() > 0;
    }

    public final boolean hasNameTitle() {
        return !StringsKt.isBlank(this.nameTitle) && this.nameTitle.length() > 0;
    }

    public final boolean hasOtherName() {
        return !StringsKt.isBlank(this.otherName) && this.otherName.length() > 0;
    }

    /**
     * Needs both a matching owner and recordType exactly "User"; the & evaluates both comparisons
     * even when the first fails.
     */
    public final boolean isCurrentUser(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return Intrinsics.areEqual(this.recordOwner, AccountKeys.getCurrentUserId(context)) & Intrinsics.areEqual(this.recordType,
                USER_TYPE);
    }

    public final boolean hasOtherNumber() {
        return !StringsKt.isBlank(this.otherNumber) && this.otherNumber.length() > 0;
    }

    public final String getBuddy() {
        return this.buddy;
    }

    public final boolean hasPhoneNumber() {
        return !StringsKt.isBlank(this.phoneNumber) && this.phoneNumber.length() > 0;
    }

    public final String getCompany() {
        return this.company;
    }

    public final String getDepartment() {
        return this.department;
    }

    public final boolean hasSmsNumber() {
        return !StringsKt.isBlank(this.smsNumber) && this.smsNumber.length() > 0;
    }

    public final boolean hasStudentLevel() {
        // Besides blank values, a value of exactly "-" counts as absent: "-" gives false and "2"
        // gives true. hasStudentProgram and hasStudentYear apply the same rule.
        return !StringsKt.isBlank(this.studentLevel) & this.studentLevel.length() > 0 & !Intrinsics.areEqual(this.studentLevel, "-");
    }

    public final String getEmail() {
        return this.email;
    }

    public final boolean hasStudentProgram() {
        return !StringsKt.isBlank(this.studentProgram) & this.studentProgram.length() > 0 & !Intrinsics.areEqual(this.studentProgram, "-");
    }

    public final String getEmployeeType() {
        return this.employeeType;
    }

    public final boolean hasStudentYear() {
        return !StringsKt.isBlank(this.studentYear) & this.studentYear.length() > 0 & !Intrinsics.areEqual(this.studentYear, "-");
    }

    public final String getFaculty() {
        return this.faculty;
    }

    /**
     * Only pronunciations, otherName and nameTitle count, so a contact with just firstName and
     * lastName gives false.
     */
    public final boolean hasAnyName() {
        return this.hasPronunciation() || this.hasOtherName() || this.hasNameTitle();
    }

    /**
     * When favorites are supported by the device or restricted mode is on, the result is the
     * stored field. Otherwise FavoriteStore is asked for this contactId. updateFavorite writes the
     * store under exactly the opposite condition, so reads and writes use the same source.
     */
    public final boolean isFavoriteResolved(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return DeviceUtils.isSupportFavorite(context) | PermissionUtils.isRestrictedMode(context) ? this.isFavorite : FavoriteStore.instance.isFavorite(context, this.contactId);
    }

    public final String getFax() {
        return this.fax;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getFirstNamePronunciation() {
        return this.firstNamePronunciation;
    }

    /**
     * Raw field value; unlike isFavoriteResolved it never consults FavoriteStore.
     */
    public final boolean isFavorite() {
        return this.isFavorite;
    }

    public final String getFullName() {
        return this.fullName;
    }

    public final void setBuddy(String buddy) {
        Intrinsics.checkNotNullParameter(buddy, "<set-?>");
        this.buddy = buddy;
    }

    public final void setCompany(String company) {
        Intrinsics.checkNotNullParameter(company, "<set-?>");
        this.company = company;
    }

    public final void setDepartment(String department) {
        Intrinsics.checkNotNullParameter(department, "<set-?>");
        this.department = department;
    }

    public final void setEmail(String email) {
        Intrinsics.checkNotNullParameter(email, "<set-?>");
        this.email = email;
    }

    public final void setEmployeeType(String employeeType) {
        Intrinsics.checkNotNullParameter(employeeType, "<set-?>");
        this.employeeType = employeeType;
    }

    public final void setFaculty(String faculty) {
        Intrinsics.checkNotNullParameter(faculty, "<set-?>");
        this.faculty = faculty;
    }

    /**
     * Sets only the field. updateFavorite also writes FavoriteStore when that store is in use, and
     * neither method rebuilds the favorite prefix on the index keys; that needs updateIndexNames.
     */
    public final void setFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public final void setFax(String fax) {
        Intrinsics.checkNotNullParameter(fax, "<set-?>");
        this.fax = fax;
    }

    public final void setFirstName(String firstName) {
        Intrinsics.checkNotNullParameter(firstName, "<set-?>");
        this.firstName = firstName;
    }

    public final void setFirstNamePronunciation(String firstNamePronunciation) {
        Intrinsics.checkNotNullParameter(firstNamePronunciation, "<set-?>");
        this.firstNamePronunciation = firstNamePronunciation;
    }

    public final void setFullName(String fullName) {
        Intrinsics.checkNotNullParameter(fullName, "<set-?>");
        this.fullName = fullName;
    }

    public final String getId() {
        return this.contactId;
    }

    public final String getImUser() {
        return this.imUser;
    }

    /**
     * Section letter for the written-name index: order 0 reads indexFirst, any other order reads
     * indexLast.
     */
    public String getIndexInitial(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The chosen index must be non-empty, since substring(0, 1) throws on "". The constructor
        // defaults satisfy this, but updateIndexNames can leave indexFirst or indexLast empty.
        String initial = (DeviceUtils.getContactsOrderBy(context) == 0 ? this.indexFirst : this.indexLast).substring(0, 1);
        Intrinsics.checkNotNullExpressionValue(initial, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        // Upper-casing uses the device default locale, so the letter can differ between locales,
        // for example the Turkish rules for 'i'.
        String upper = initial.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upper, "this as java.lang.String).toUpperCase(locale)");
        return upper;
    }

    public final void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.contactId = id;
    }

    public final String getIndexFirst() {
        return this.indexFirst;
    }

    public final String getIndexFirstPronunciation() {
        return this.indexFirstPronunciation;
    }

    /**
     * Same lookup on the pronunciation keys. For a favorite these start with the favorite prefix,
     * so the initial returned is the prefix's first character rather than a name letter.
     */
    public String getIndexPronunciationInitial(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String initial = (DeviceUtils.getContactsOrderBy(context) == 0 ? this.indexFirstPronunciation : this.indexLastPronunciation).substring(0, 1);
        Intrinsics.checkNotNullExpressionValue(initial, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        String upper = initial.toUpperCase(locale);
        Intrinsics.checkNotNullExpressionValue(upper, "this as java.lang.String).toUpperCase(locale)");
        return upper;
    }

    public final String getIndexLast() {
        return this.indexLast;
    }

    public final String getIndexLastPronunciation() {
        return this.indexLastPronunciation;
    }

    public final String getJobTitle() {
        return this.jobTitle;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getLastNamePronunciation() {
        return this.lastNamePronunciation;
    }

    @Override
    public String toString() {
        // Includes only ids, names, the four numbers, recordType and the favorite flag; email,
        // work and student fields are not printed.
        return "Contact(id='" + this.contactId + "', imUser='" + this.imUser + "', firstName='" +
                this.firstName + "', lastName='" + this.lastName + "', phoneNumber='" + this
                .phoneNumber + "', mobileNumber='" + this.mobileNumber + "', otherNumber='" + this
                .otherNumber + "', smsNumber='" + this.smsNumber + "', recordType='" + this
                .recordType + "', isFavorite=" + this.isFavorite + ')';
    }

    /**
     * Static helpers reached through Contact.Companion.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the enum constant names of these 25 ContactFieldLayout fields. id, recordType,
         * recordOwner, the favorite flag and the index fields are not listed. A new array is built
         * on every call.
         */
        public final ArrayList<String> getSearchFieldNames() {
            String[] fieldNames = new String[]{ContactFieldLayout.ContactField.firstName.name(),
                    ContactFieldLayout.ContactField.lastName.name(), ContactFieldLayout.ContactField.otherName.name(),
                    ContactFieldLayout.ContactField.nameTitle.name(), ContactFieldLayout.ContactField.company.name(),
                    ContactFieldLayout.ContactField.department.name(), ContactFieldLayout.ContactField.jobTitle.name(),
                    ContactFieldLayout.ContactField.phoneNumber.name(), ContactFieldLayout.ContactField.mobileNumber.name(),
                    ContactFieldLayout.ContactField.otherNumber.name(), ContactFieldLayout.ContactField.smsNumber.name(),
                    ContactFieldLayout.ContactField.fax.name(), ContactFieldLayout.ContactField.email.name(),
                    ContactFieldLayout.ContactField.location.name(), ContactFieldLayout.ContactField.buddy.name(),
                    ContactFieldLayout.ContactField.ringType.name(),
                    ContactFieldLayout.ContactField.firstNamePronunciation.name(),
                    ContactFieldLayout.ContactField.lastNamePronunciation.name(),
                    ContactFieldLayout.ContactField.fullName.name(), ContactFieldLayout.ContactField.employeeType.name(),
                    ContactFieldLayout.ContactField.faculty.name(), ContactFieldLayout.ContactField.studentProgram.name(),
                    ContactFieldLayout.ContactField.studentYear.name(), ContactFieldLayout.ContactField.studentLevel.name(),
                    ContactFieldLayout.ContactField.imUser.name()};
            // Returns a mutable ArrayList in the same order as the array above.
            return CollectionsKt.arrayListOf(fieldNames);
        }

        public final String getStudentType() {
            return STUDENT_TYPE;
        }

        public final String getUserType() {
            return USER_TYPE;
        }
    }

    /**
     * Joins the two pronunciations in the configured order when both are non-empty, otherwise
     * returns whichever one is set. When both are empty the result is "".
     */
    public String getPhoneticName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String str;

        // Example: first "an", last "lee" gives "an lee" when order is 0 and "lee an" otherwise.
        // Lengths are tested, not blankness, so a single space still counts as present.
        if (firstNamePronunciation.length() > 0 & lastNamePronunciation.length() > 0) {
            String joined;
            if (DeviceUtils.getContactsOrderBy(context) == 0) {
                joined = firstNamePronunciation + " " + lastNamePronunciation;
            } else {
                joined = lastNamePronunciation + " " + firstNamePronunciation;
            }
            // the joined name is unescaped once, on return
            str = joined;
        } else if (firstNamePronunciation.length() == 0) {
            str = lastNamePronunciation;
        } else {
            str = firstNamePronunciation;
        }
        // Every branch unescapes HTML. Above SDK level N the legacy-mode flag overload is used,
        // and at N or below the single-argument form is used.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) ? Html.fromHtml(str, Html
                .FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(str).toString();
    }


    /**
     * Builds a map from localized label to trimmed number, containing only the numbers whose has*
     * check passes. A contact with no numbers gives an empty map.
     */
    public final Map<String, String> getContactNumbers(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // HashMap keeps no insertion order, so callers cannot rely on phone, mobile, other, sms
        // ordering. If two labels resolve to the same text, the later put replaces the earlier
        // entry.
        Map<String, String> map = new HashMap<>();
        String label;
        if (this.hasPhoneNumber()) {
            label = context.getString(R.string.contact_view_phone_number);
            Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.stri\u2026ontact_view_phone_number)");
            // has* already rejects whitespace-only values, so the trimmed value stored here is
            // never empty.
            map.put(label, StringsKt.trim((CharSequence) this.phoneNumber).toString());
        }

        if (this.hasMobileNumber()) {
            label = context.getString(R.string.contact_view_mobile_number);
            Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.stri\u2026ntact_view_mobile_number)");
            map.put(label, StringsKt.trim((CharSequence) this.mobileNumber).toString());
        }

        if (this.hasOtherNumber()) {
            label = context.getString(R.string.contact_view_other_number);
            Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.stri\u2026ontact_view_other_number)");
            map.put(label, StringsKt.trim((CharSequence) this.otherNumber).toString());
        }

        if (this.hasSmsNumber()) {
            label = context.getString(R.string.contact_view_sms_number);
            Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.stri\u2026.contact_view_sms_number)");
            map.put(label, StringsKt.trim((CharSequence) this.smsNumber).toString());
        }

        return map;
    }

    /**
     * Precedence is phone, mobile, other, then sms. For example, phone "  " and mobile " 555 "
     * give "555". When the first three fail, smsNumber is returned unchecked, so the result can be
     * "", which getDisplayName treats as no number.
     */
    public final String getPrimaryNumber() {
        String number = this.hasPhoneNumber() ? this.phoneNumber : (this.hasMobileNumber() ? this.mobileNumber : (this.hasOtherNumber() ? this.otherNumber : this.smsNumber));
        return StringsKt.trim((CharSequence) number).toString();
    }

    /**
     * Always updates the field, and persists to FavoriteStore only in the mode where
     * isFavoriteResolved reads from that store. The index keys keep their old favorite prefix
     * until updateIndexNames runs again.
     */
    public final void updateFavorite(Context context, boolean isFavorite) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.isFavorite = isFavorite;
        // Both operands are evaluated because of the &; the store is written only when favorites
        // are not device-supported and restricted mode is off.
        if (!DeviceUtils.isSupportFavorite(context) & !PermissionUtils.isRestrictedMode(context)) {
            FavoriteStore.instance.setFavorite(context, this.contactId, isFavorite);
        }

    }

    /**
     * True when either pronunciation has a non-whitespace character; the && and || keep the usual
     * precedence, pairing each isBlank test with its own length test.
     */
    public final boolean hasPronunciation() {
        return !StringsKt.isBlank(this.firstNamePronunciation) && this.firstNamePronunciation
                .length() > 0 || !StringsKt.isBlank(this.lastNamePronunciation) && this
                .lastNamePronunciation.length() > 0;
    }

    /**
     * Compares 28 fields: the 27 listed text fields and the favorite flag. faculty and the four
     * index fields are left out, so contacts differing only in those are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof Contact) {
            String thisId = this.contactId;
            Contact otherContact = (Contact) other;
            return Intrinsics.areEqual(thisId, otherContact.contactId) && Intrinsics.areEqual(this.imUser, otherContact.imUser) &&
                    Intrinsics.areEqual(this.firstName, otherContact.firstName) && Intrinsics.areEqual(this.lastName,
                    otherContact.lastName) && Intrinsics.areEqual(this.otherName, otherContact.otherName) &&
                    Intrinsics.areEqual(this.fullName, otherContact.fullName) && Intrinsics.areEqual(this
                    .firstNamePronunciation, otherContact.firstNamePronunciation) && Intrinsics.areEqual(this
                    .lastNamePronunciation, otherContact.lastNamePronunciation) && Intrinsics.areEqual(this
                    .nameTitle, otherContact.nameTitle) && Intrinsics.areEqual(this.company, otherContact.company)
                    && Intrinsics.areEqual(this.department, otherContact.department) && Intrinsics.areEqual(this.jobTitle,
                    otherContact.jobTitle) && Intrinsics.areEqual(this.employeeType, otherContact.employeeType) &&
                    Intrinsics.areEqual(this.studentProgram, otherContact.studentProgram) && Intrinsics.areEqual(this
                    .studentYear, otherContact.studentYear) && Intrinsics.areEqual(this.studentLevel,
                    otherContact.studentLevel) && Intrinsics.areEqual(this.phoneNumber, otherContact.phoneNumber)
                    && Intrinsics.areEqual(this.mobileNumber, otherContact.mobileNumber) && Intrinsics.areEqual(this
                    .otherNumber, otherContact.otherNumber) && Intrinsics.areEqual(this.smsNumber,
                    otherContact.smsNumber) && Intrinsics.areEqual(this.fax, otherContact.fax) && Intrinsics.areEqual(this.email,
                    otherContact.email) && Intrinsics.areEqual(this.location, otherContact.location) && Intrinsics.areEqual(this
                    .buddy, otherContact.buddy) && Intrinsics.areEqual(this.ringType, otherContact.ringType) &&
                    Intrinsics.areEqual(this.recordType, otherContact.recordType) && Intrinsics.areEqual(this.recordOwner,
                    otherContact.recordOwner) && this.isFavorite == otherContact.isFavorite;
        }
        // Reached for null or a non-Contact, where the identity comparison always yields false.
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal contacts always share a hash code.
        return Objects.hash(contactId, imUser, firstName, lastName, otherName, fullName,
                firstNamePronunciation, lastNamePronunciation, nameTitle, company, department,
                jobTitle, employeeType, studentProgram, studentYear, studentLevel, phoneNumber,
                mobileNumber, otherNumber, smsNumber, fax, email, location, buddy, ringType,
                recordType, recordOwner, isFavorite);
    }

    /**
     * The result is always unescaped text and comes from the first rule in the chain that applies.
     */
    public String getDisplayName(Context context) {
        String displayName;
        Intrinsics.checkNotNullParameter(context, "context");
        // The fallback chain is both names in the configured order, then fullName only when first
        // and last are both empty, then whichever single name exists, then the primary number,
        // then imUser, then contactId. Every branch unescapes HTML, so "&amp;" is shown as "&".
        if (firstName.length() > 0 & lastName.length() > 0) {
            // Order 0 puts the given name first, so "Ann" and "Lee" give "Ann Lee"; any other
            // order gives "Lee Ann". Lengths are tested rather than blankness, so a name of only
            // spaces still takes this branch.
            if (DeviceUtils.getContactsOrderBy(context) == 0) {
                String firstName = this.firstName;
                StringBuilder str = new StringBuilder();
                str.append(firstName).append(" ");
                str.append(lastName);
                return (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) ? Html.fromHtml(str.toString(), Html
                        .FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(str.toString()).toString();
            } else {
                String lastName = this.lastName;
                StringBuilder str = new StringBuilder();
                str.append(lastName).append(" ");
                str.append(firstName);
                return (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) ? Html.fromHtml(str.toString(), Html
                        .FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(str.toString()).toString();
            }
        } else {
            // fullName is used only when both name fields are empty. With exactly one name present
            // this branch is skipped, even if fullName is set.
            boolean matches = firstName.length() == 0 & lastName.length() == 0 & this.fullName
                    .length() > 0;
            if (matches) {
                displayName = fullName;
                return (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) ? Html.fromHtml(displayName, Html
                        .FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(displayName).toString();
            } else {
                // Only the family name exists: first "" and last "Lee" give "Lee".
                matches = this.firstName.length() == 0 & lastName.length() > 0;
                if (matches) {
                    displayName = lastName;
                    return (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) ? Html.fromHtml(displayName, Html
                            .FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(displayName).toString();
                } else {
                    // Only the given name exists. The name branches have now covered every
                    // combination except both names empty with fullName empty too.
                    matches = lastName.length() == 0 & this.firstName.length() > 0;
                    if (matches) {
                        displayName = firstName;
                        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) ? Html.fromHtml(displayName, Html
                                .FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(displayName).toString();
                    } else if (getPrimaryNumber().length() > 0) {
                        displayName = getPrimaryNumber();
                        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) ? Html.fromHtml(displayName, Html
                                .FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(displayName).toString();
                    } else if (imUser.length() > 0) {
                        displayName = imUser;
                        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) ? Html.fromHtml(displayName, Html
                                .FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(displayName).toString();
                    } else {
                        // Last resort. For a contact built with all defaults this is "", so the
                        // method can return an empty string.
                        displayName = contactId;
                        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) ? Html.fromHtml(displayName, Html
                                .FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(displayName).toString();
                    }
                }
            }
        }
    }

    /**
     * Builds the normalized sort names and their section keys. Symbols map to the symbol key,
     * digits to U+FFFF, and favorites get a prefix.
     */
    public final void updateIndexNames(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A pronunciation is preferred. firstName is used only when lastNamePronunciation is
        // empty, so a written given name is never paired with a family-name pronunciation;
        // otherwise fullName, if present, fills the slot. Example: pronunciations empty, firstName
        // "Ann" gives "Ann".
        String firstPart = firstNamePronunciation.length() > 0 ? firstNamePronunciation : (firstName
                .length() > 0 & lastNamePronunciation.length() == 0 ? firstName : (fullName.length
                () > 0 ? fullName : ""));
        // Symmetric rule, but with no fullName fallback: lastName "Lee" is used only when
        // firstNamePronunciation is empty, so setting only the given-name pronunciation drops the
        // written family name from the index.
        String lastPart = lastNamePronunciation.length() > 0 ? lastNamePronunciation : (lastName
                .length() > 0 & firstNamePronunciation.length() == 0 ? lastName : "");

        TextNormalizer normalizer = TextNormalizer.INSTANCE;
        // Given-name-first form: "Ann" and "Lee" are normalized as "Ann Lee". If only one part is
        // set, that part alone is normalized, and if neither is set, "" is normalized.
        String value = String.valueOf(normalizer.normalize(firstPart.length() > 0 & lastPart.length() > 0
                ? firstPart + " " + lastPart : (lastPart.length() == 0 ? firstPart : lastPart)));
        // Matches a single character from the listed punctuation set; the escaped brackets are
        // literal, and the trailing '-' is literal because it ends the class.
        Pattern specialChar = Pattern.compile("[!@#$%&*()_+=|<>?{}\\[\\]~-]");
        Intrinsics.checkNotNullExpressionValue(specialChar, "compile(\"[!@#$%&*()_+=|<>?{}\\\\[\\\\]~-]\")");
        // indexFirst is assigned even when empty. In that case the block below is skipped and
        // indexFirstPronunciation keeps whatever value it had before.
        this.indexFirst = value;
        if (value.length() > 0) {
            // Without any pronunciation, the key collapses to its first character followed by
            // U+FFFF, so every such contact with the same initial gets an identical section key.
            if (this.firstNamePronunciation.length() == 0 && lastNamePronunciation.length() == 0) {
                value = value.charAt(0) + "\uffff";
            }

            this.indexFirstPronunciation = value;
            char[] chars = value.toCharArray();
            Intrinsics.checkNotNullExpressionValue(chars, "this as java.lang.String).toCharArray()");
            chars[0] = specialChar.matcher(String.valueOf(this.indexFirstPronunciation.charAt(0))).find()
                    ? SortKeyPrefix.getSymbolKey()
                    : Character.isDigit(this.indexFirstPronunciation.charAt(0)) ? '\uffff' : chars[0];
            this.indexFirstPronunciation = new String(chars);
            // Reads the raw isFavorite field, not isFavoriteResolved, and adds the prefix only
            // outside restricted mode. The prefix goes before the already rewritten key, so it
            // also becomes the first character.
            if (this.isFavorite && !PermissionUtils.isRestrictedMode(context)) {
                StringBuilder str = new StringBuilder();
                str.append(SortKeyPrefix.getFavoritePrefix()).append(this.indexFirstPronunciation);
                this.indexFirstPronunciation = str.toString();
            }
        }

        // Family-name-first form built from the same parts: "Ann" and "Lee" give "Lee Ann" before
        // normalization.
        if (firstPart.length() > 0 & lastPart.length() > 0) {
            StringBuilder str = new StringBuilder();
            str.append(lastPart).append(" ").append(firstPart);
            value = str.toString();
        } else {
            if (lastPart.length() == 0) {
                value = firstPart;
            } else {
                value = lastPart;
            }
        }
        // As with indexFirst, an empty result is stored as indexLast and leaves
        // indexLastPronunciation unchanged.
        String lastIndex = String.valueOf(normalizer.normalize(value));
        this.indexLast = lastIndex;
        if (lastIndex.length() > 0) {
            // Same collapse as for the given-name key, keyed on whether either pronunciation
            // exists.
            if (this.firstNamePronunciation.length() == 0 && lastNamePronunciation.length() == 0) {
                lastIndex = lastIndex.charAt(0) + "\uffff";
            }

            this.indexLastPronunciation = lastIndex;
            char[] chars = lastIndex.toCharArray();
            Intrinsics.checkNotNullExpressionValue(chars, "this as java.lang.String).toCharArray()");
            // Same first-character rewrite as above, applied to the family-name key.
            chars[0] = specialChar.matcher(String.valueOf(this.indexLastPronunciation.charAt(0))).find()
                    ? SortKeyPrefix.getSymbolKey()
                    : Character.isDigit(this.indexLastPronunciation.charAt(0)) ? '\uffff' : chars[0];
            this.indexLastPronunciation = new String(chars);
            // Same favorite-prefix rule, so both section keys of a favorite start with the prefix.
            if (this.isFavorite && !PermissionUtils.isRestrictedMode(context)) {
                StringBuilder str = new StringBuilder();
                str.append(SortKeyPrefix.getFavoritePrefix()).append(this.indexLastPronunciation);
                this.indexLastPronunciation = str.toString();
            }
        }
    }

    /**
     * True when 16 fields are all null or empty: the names, title and pronunciations, the five
     * numbers, email, company, job title, department and location. Unlike the has* checks, a value
     * of only spaces counts as content here. fullName, imUser, ids, student and record fields are
     * ignored, and &= evaluates every check.
     */
    public final boolean isBlank() {
        CharSequence firstCheck = this.nameTitle;
        boolean firsstResult = firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.firstName;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.lastName;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.otherName;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.firstNamePronunciation;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.lastNamePronunciation;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.phoneNumber;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.mobileNumber;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.otherNumber;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.smsNumber;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.fax;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.email;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.company;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.jobTitle;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.department;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        firstCheck = this.location;
        firsstResult &= firstCheck == null || firstCheck.length() == 0;
        return firsstResult;
    }

    /**
     * Compares the same 16 fields that isBlank checks. Unlike equals, it ignores id, imUser,
     * fullName, the favorite flag, the student and record fields, so two records with different
     * ids but the same visible details return true.
     */
    public final boolean isSameContent(Contact contact) {
        Intrinsics.checkNotNullParameter(contact, "contact");
        boolean firsstResult = Intrinsics.areEqual(nameTitle, contact.nameTitle);
        firsstResult &= Intrinsics.areEqual(firstName, contact.firstName);
        firsstResult &= Intrinsics.areEqual(lastName, contact.lastName);
        firsstResult &= Intrinsics.areEqual(otherName, contact.otherName);
        firsstResult &= Intrinsics.areEqual(firstNamePronunciation, contact.firstNamePronunciation);
        firsstResult &= Intrinsics.areEqual(lastNamePronunciation, contact.lastNamePronunciation);
        firsstResult &= Intrinsics.areEqual(phoneNumber, contact.phoneNumber);
        firsstResult &= Intrinsics.areEqual(mobileNumber, contact.mobileNumber);
        firsstResult &= Intrinsics.areEqual(otherNumber, contact.otherNumber);
        firsstResult &= Intrinsics.areEqual(smsNumber, contact.smsNumber);
        firsstResult &= Intrinsics.areEqual(fax, contact.fax);
        firsstResult &= Intrinsics.areEqual(email, contact.email);
        firsstResult &= Intrinsics.areEqual(company, contact.company);
        firsstResult &= Intrinsics.areEqual(jobTitle, contact.jobTitle);
        firsstResult &= Intrinsics.areEqual(department, contact.department);
        firsstResult &= Intrinsics.areEqual(location, contact.location);
        return firsstResult;
    }
}
