/*
 * Holds named int identifiers as public static final fields and nothing else: the class has no
 * methods, no instance state and no logic, so its only job is to map each name to one fixed
 * number. Every field is a compile-time constant. Code that reads one has the literal number
 * compiled into it rather than a field lookup at run time. A changed value therefore reaches a
 * caller only after that caller is recompiled too, and any of these names can serve as a switch
 * case label or an annotation argument.
 */
package com.welsanor.contacts;

/**
 * Declared final with no declared constructor, so it cannot be subclassed but keeps Java's
 * implicit public no-argument constructor. Creating an instance gains nothing, because all 615
 * fields are static and are read through the class name, as in R$id.toolbar. The dollar sign is an
 * ordinary part of this class's identifier.
 */
public final class R$id {
    /**
     * BOTTOM_END is 2131361798 and BOTTOM_START is 2131361799, one apart. Adjacent numbers are
     * never a reason to treat two entries as the same: code that compares ids must use exact
     * equality, because a range or tolerance check would accept the neighbouring name as well.
     */
    public static final int BOTTOM_END = 2131361798;
    public static final int BOTTOM_START = 2131361799;
    /**
     * FirstFragment (2131361818) and SecondFragment (2131361834) are separate numbers from
     * action_FirstFragment_to_SecondFragment and its reverse further down. Passing a FirstFragment
     * value where one of the action_ values is expected yields a different number and will not
     * match it.
     */
    public static final int FirstFragment = 2131361818;
    public static final int NO_DEBUG = 2131361825;
    public static final int SHOW_ALL = 2131361829;
    public static final int SHOW_PATH = 2131361830;
    public static final int SHOW_PROGRESS = 2131361831;
    public static final int SecondFragment = 2131361834;
    public static final int TOP_END = 2131361839;
    public static final int TOP_START = 2131361840;
    /**
     * The next value after TOP_START's 2131361840 is 2131361843, not 2131361841. Ids are not
     * dense, so stepping from one constant by +1 does not reliably land on the next listed name.
     */
    public static final int accelerate = 2131361843;
    public static final int accessibility_action_clickable_span = 2131361845;
    /**
     * The 32 accessibility_custom_action_ entries cover exactly 2131361846 through 2131361877
     * (2131361877 - 2131361846 = 31), with no gaps. Their suffix is not their offset, though: _0
     * is 2131361846, _1 is 2131361847 and _10 is 2131361848. So _0 + 2 gives _10's value, not
     * _2's. Map a suffix to an id through these names, not by adding the suffix to _0.
     */
    public static final int accessibility_custom_action_0 = 2131361846;
    public static final int accessibility_custom_action_1 = 2131361847;
    public static final int accessibility_custom_action_10 = 2131361848;
    public static final int accessibility_custom_action_11 = 2131361849;
    public static final int accessibility_custom_action_12 = 2131361850;
    public static final int accessibility_custom_action_13 = 2131361851;
    public static final int accessibility_custom_action_14 = 2131361852;
    public static final int accessibility_custom_action_15 = 2131361853;
    public static final int accessibility_custom_action_16 = 2131361854;
    public static final int accessibility_custom_action_17 = 2131361855;
    public static final int accessibility_custom_action_18 = 2131361856;
    public static final int accessibility_custom_action_19 = 2131361857;
    /**
     * accessibility_custom_action_2 is 2131361858, one above _19's 2131361857, because the _10 to
     * _19 entries sit between _1 and _2. Likewise _9 closes the block at 2131361877 after _30 and
     * _31. A range test from _0 to _9 therefore covers all 32 entries, not ten.
     */
    public static final int accessibility_custom_action_2 = 2131361858;
    public static final int accessibility_custom_action_20 = 2131361859;
    public static final int accessibility_custom_action_21 = 2131361860;
    public static final int accessibility_custom_action_22 = 2131361861;
    public static final int accessibility_custom_action_23 = 2131361862;
    public static final int accessibility_custom_action_24 = 2131361863;
    public static final int accessibility_custom_action_25 = 2131361864;
    public static final int accessibility_custom_action_26 = 2131361865;
    public static final int accessibility_custom_action_27 = 2131361866;
    public static final int accessibility_custom_action_28 = 2131361867;
    public static final int accessibility_custom_action_29 = 2131361868;
    public static final int accessibility_custom_action_3 = 2131361869;
    public static final int accessibility_custom_action_30 = 2131361870;
    public static final int accessibility_custom_action_31 = 2131361871;
    public static final int accessibility_custom_action_4 = 2131361872;
    public static final int accessibility_custom_action_5 = 2131361873;
    public static final int accessibility_custom_action_6 = 2131361874;
    public static final int accessibility_custom_action_7 = 2131361875;
    public static final int accessibility_custom_action_8 = 2131361876;
    public static final int accessibility_custom_action_9 = 2131361877;
    /**
     * action0 (2131361879) and the two fragment-transition ids that follow (2131361882,
     * 2131361883) are distinct values despite the shared prefix. Prefix matching on names says
     * nothing about how the numbers relate.
     */
    public static final int action0 = 2131361879;
    /**
     * action_FirstFragment_to_SecondFragment is 2131361882 and
     * action_SecondFragment_to_FirstFragment is 2131361883. Each direction has its own id, so code
     * that triggers a transition must pick the constant for the direction it wants. Swapping them
     * yields the opposite number with no compile error.
     */
    public static final int action_FirstFragment_to_SecondFragment = 2131361882;
    public static final int action_SecondFragment_to_FirstFragment = 2131361883;
    /**
     * The action_bar entries run 2131361885 to 2131361891 with no gap. After action_bar_title the
     * next value is action_container at 2131361895, so the action_bar group cannot be extended by
     * counting past its last member.
     */
    public static final int action_bar = 2131361885;
    public static final int action_bar_activity_content = 2131361886;
    public static final int action_bar_container = 2131361887;
    public static final int action_bar_root = 2131361888;
    public static final int action_bar_spinner = 2131361889;
    public static final int action_bar_subtitle = 2131361890;
    public static final int action_bar_title = 2131361891;
    public static final int action_container = 2131361895;
    public static final int action_context_bar = 2131361896;
    /**
     * action_delete is 2131361898 and has no numeric link to menuDelete (2131362925) or
     * cbDeleteFile (2131362048). Three delete-related names are three unrelated numbers, and a
     * handler listening for one will not receive the others.
     */
    public static final int action_delete = 2131361898;
    public static final int action_divider = 2131361899;
    public static final int action_image = 2131361904;
    public static final int action_menu_divider = 2131361906;
    public static final int action_menu_presenter = 2131361907;
    public static final int action_mode_bar = 2131361908;
    public static final int action_mode_bar_stub = 2131361909;
    public static final int action_mode_close_button = 2131361910;
    public static final int action_text = 2131361920;
    public static final int actions = 2131361922;
    public static final int activity_chooser_view_content = 2131361924;
    /**
     * add is 2131361925 and the next listed value, adjust_height, is 2131361940: a gap of 15. No
     * number in between belongs to any name here, so a lookup of, say, 2131361930 matches nothing.
     */
    public static final int add = 2131361925;
    public static final int adjust_height = 2131361940;
    public static final int adjust_width = 2131361941;
    public static final int alertTitle = 2131361942;
    public static final int aligned = 2131361943;
    public static final int always = 2131361952;
    public static final int animateToEnd = 2131361953;
    public static final int animateToStart = 2131361954;
    public static final int appBarLayout = 2131361956;
    public static final int asConfigured = 2131361959;
    public static final int async = 2131361960;
    public static final int auto = 2131361966;
    public static final int autoComplete = 2131361967;
    public static final int autoCompleteToEnd = 2131361968;
    public static final int autoCompleteToStart = 2131361969;
    public static final int barrier = 2131361977;
    public static final int baseline = 2131361978;
    public static final int beginning = 2131361980;
    public static final int blocking = 2131361985;
    public static final int bottom = 2131361986;
    public static final int bounce = 2131361988;
    /**
     * btnImportQrImage (2131362003) stands alone, with no neighbouring value that shares its
     * prefix. It must be referenced by name wherever that id is compared or looked up.
     */
    public static final int btnImportQrImage = 2131362003;
    public static final int buttonPanel = 2131362019;
    public static final int cSubTitle = 2131362025;
    public static final int cancel_action = 2131362044;
    public static final int cancel_button = 2131362045;
    public static final int cbDeleteFile = 2131362048;
    public static final int center = 2131362053;
    public static final int chain = 2131362056;
    /**
     * checkBoxExactMatch is 2131362062 and checkbox is 2131362063. Similar spellings differ in
     * number, and writing the wrong one compiles cleanly but targets a different id.
     * layoutExactMatch (2131362709) and layoutParentExactMatch (2131362742) are further separate
     * values.
     */
    public static final int checkBoxExactMatch = 2131362062;
    public static final int checkbox = 2131362063;
    public static final int checked = 2131362064;
    /**
     * Here the suffix happens to equal the offset: chip is 2131362065, chip1 is 2131362066, chip2
     * is 2131362067 and chip3 is 2131362068, so chip + n yields chipn for n from 1 to 3. This
     * depends on the current values and does not hold for other numbered groups, such as the
     * accessibility actions.
     */
    public static final int chip = 2131362065;
    public static final int chip1 = 2131362066;
    public static final int chip2 = 2131362067;
    public static final int chip3 = 2131362068;
    public static final int chip_group = 2131362069;
    public static final int chronometer = 2131362070;
    public static final int circle_center = 2131362071;
    /**
     * clParen is 2131362072 and clear_text is 2131362075. The two names share a first letter but
     * no numeric link, and values 2131362073 and 2131362074 belong to no constant here.
     */
    public static final int clParen = 2131362072;
    public static final int clear_text = 2131362075;
    public static final int clockwise = 2131362078;
    public static final int collapseActionView = 2131362082;
    public static final int collapsingToolbarLayout = 2131362083;
    public static final int confirm_button = 2131362097;
    public static final int contactActionHint = 2131362098;
    public static final int container = 2131362112;
    public static final int content = 2131362115;
    public static final int contentPanel = 2131362118;
    public static final int contiguous = 2131362121;
    public static final int coordinator = 2131362123;
    public static final int cos = 2131362124;
    public static final int counterclockwise = 2131362125;
    public static final int custom = 2131362127;
    public static final int customPanel = 2131362128;
    public static final int cut = 2131362132;
    public static final int dark = 2131362147;
    public static final int date_picker_actions = 2131362151;
    public static final int decelerate = 2131362152;
    public static final int decelerateAndComplete = 2131362153;
    public static final int decor_content_parent = 2131362154;
    public static final int default_activity_button = 2131362156;
    public static final int deltaRelative = 2131362168;
    public static final int design_bottom_sheet = 2131362173;
    public static final int design_menu_item_action_area = 2131362174;
    public static final int design_menu_item_action_area_stub = 2131362175;
    public static final int design_menu_item_text = 2131362176;
    public static final int design_navigation_view = 2131362177;
    public static final int dialog_button = 2131362189;
    public static final int disableHome = 2131362193;
    public static final int disjoint = 2131362199;
    /**
     * The five divider entries, dividerCompanyDetails through dividerNumber, occupy 2131362200 to
     * 2131362204 back to back. Inserting a new divider name would need a value outside this run
     * unless the entries after it also move, and any code that hardcodes the range would then be
     * wrong.
     */
    public static final int dividerCompanyDetails = 2131362200;
    public static final int dividerDetails = 2131362201;
    public static final int dividerEmail = 2131362202;
    public static final int dividerEnd = 2131362203;
    public static final int dividerNumber = 2131362204;
    public static final int dragDown = 2131362209;
    public static final int dragEnd = 2131362210;
    public static final int dragLeft = 2131362211;
    public static final int dragRight = 2131362212;
    public static final int dragStart = 2131362213;
    public static final int dragUp = 2131362214;
    public static final int dropdown_menu = 2131362215;
    public static final int easeIn = 2131362218;
    public static final int easeInOut = 2131362219;
    public static final int easeOut = 2131362220;
    public static final int edit = 2131362221;
    /**
     * The 18 editText entries run from 2131362241 (editTextCompany) to 2131362258
     * (editTextSmsNumber), a difference of 17, so the block is contiguous. editTextSearch
     * (2131362257) lies inside it, so a range test over this block also matches the search entry.
     */
    public static final int editTextCompany = 2131362241;
    public static final int editTextCountryCode = 2131362242;
    public static final int editTextDepartment = 2131362243;
    public static final int editTextEmail = 2131362244;
    public static final int editTextFaxNumber = 2131362245;
    public static final int editTextFirstName = 2131362246;
    public static final int editTextFirstPronunciation = 2131362247;
    public static final int editTextJobTitle = 2131362248;
    public static final int editTextLastName = 2131362249;
    public static final int editTextLastPronunciation = 2131362250;
    public static final int editTextLocation = 2131362251;
    public static final int editTextMobileNumber = 2131362252;
    public static final int editTextNameTitle = 2131362253;
    public static final int editTextOtherName = 2131362254;
    public static final int editTextOtherNumber = 2131362255;
    public static final int editTextPhoneNumber = 2131362256;
    /**
     * Several search-related names carry unrelated values: editTextSearch 2131362257, edit_query
     * 2131362262, edtSearch 2131362276, relativeLayoutSearch 2131363101 and textInputLayoutSearch
     * 2131363423. Choosing among them must follow which id the consuming code actually uses,
     * because none can stand in for another.
     */
    public static final int editTextSearch = 2131362257;
    public static final int editTextSmsNumber = 2131362258;
    public static final int edit_query = 2131362262;
    public static final int edtSearch = 2131362276;
    public static final int elastic = 2131362284;
    public static final int emptyPlaceHolder = 2131362301;
    public static final int end = 2131362305;
    public static final int endToStart = 2131362307;
    public static final int end_padder = 2131362308;
    public static final int expand_activities_button = 2131362319;
    public static final int expanded_menu = 2131362320;
    /**
     * fab is 2131362324, fabAdd 2131362326 and fabEdit 2131362332. The gaps of 2 and 6 mean no
     * arithmetic relation links them, and an equality check on fab will not catch fabAdd or
     * fabEdit.
     */
    public static final int fab = 2131362324;
    public static final int fabAdd = 2131362326;
    public static final int fabEdit = 2131362332;
    public static final int fade = 2131362345;
    public static final int fastScroller = 2131362346;
    public static final int fast_scroller_thumb = 2131362347;
    public static final int fast_scroller_thumb_icon = 2131362348;
    public static final int fast_scroller_thumb_text = 2131362349;
    public static final int fill = 2131362352;
    public static final int filled = 2131362355;
    /**
     * firstNameExample (2131362357) and firstNameFirstButton (2131362359) form a pair two apart.
     * The lastName pair below is also two apart (2131362683 and 2131362685). The two pairs are not
     * a fixed distance from each other, so deriving one pair's id from the other does not work.
     */
    public static final int firstNameExample = 2131362357;
    public static final int firstNameFirstButton = 2131362359;
    public static final int fixed = 2131362365;
    public static final int flContainer = 2131362382;
    public static final int flLoading = 2131362401;
    public static final int flip = 2131362435;
    public static final int floating = 2131362436;
    public static final int forever = 2131362437;
    public static final int fragment_container_view_tag = 2131362448;
    public static final int frameLayout = 2131362450;
    public static final int ghost_view = 2131362469;
    public static final int ghost_view_holder = 2131362470;
    public static final int gone = 2131362471;
    public static final int group_divider = 2131362478;
    public static final int guideline = 2131362485;
    public static final int header_title = 2131362492;
    public static final int home = 2131362500;
    public static final int homeAsUp = 2131362501;
    public static final int honorRequest = 2131362502;
    public static final int icon = 2131362515;
    public static final int icon_frame = 2131362516;
    public static final int icon_group = 2131362517;
    public static final int icon_only = 2131362518;
    public static final int ifRoom = 2131362519;
    public static final int ignore = 2131362520;
    public static final int ignoreRequest = 2131362521;
    /**
     * The image entries run consecutively from image (2131362522) to imageViewSmsVideo
     * (2131362545) except for one hole at 2131362526, between imageFilter and imageMessage. The 23
     * names here therefore span 24 numbers.
     */
    public static final int image = 2131362522;
    public static final int imageAvatar = 2131362523;
    public static final int imageContact = 2131362524;
    public static final int imageFilter = 2131362525;
    public static final int imageMessage = 2131362527;
    public static final int imageMobile = 2131362528;
    public static final int imageMore = 2131362529;
    public static final int imageMoreCompany = 2131362530;
    public static final int imageMorePhone = 2131362531;
    public static final int imageOtherNumber = 2131362532;
    public static final int imagePhone = 2131362533;
    public static final int imageQuickEmail = 2131362534;
    public static final int imageQuickLocation = 2131362535;
    public static final int imageQuickMessage = 2131362536;
    public static final int imageSms = 2131362537;
    public static final int imageVideo = 2131362538;
    public static final int imageViewCall = 2131362539;
    public static final int imageViewClear = 2131362540;
    public static final int imageViewCompanyDetailsIcon = 2131362541;
    public static final int imageViewMobileVideo = 2131362542;
    public static final int imageViewOtherVideo = 2131362543;
    public static final int imageViewPhoneVideo = 2131362544;
    public static final int imageViewSmsVideo = 2131362545;
    public static final int info = 2131362552;
    /**
     * The 17 inputLayout entries span 2131362553 to 2131362569, contiguous, and pair by name with
     * the editText entries except for search. The offset between a pair is not fixed:
     * editTextCompany minus inputLayoutCompany is 2131362241 - 2131362553 = -312, but
     * editTextSmsNumber minus inputLayoutSmsNumber is 2131362258 - 2131362569 = -311, because
     * editTextSearch sits in the first block and has no partner.
     */
    public static final int inputLayoutCompany = 2131362553;
    public static final int inputLayoutCountryCode = 2131362554;
    public static final int inputLayoutDepartment = 2131362555;
    public static final int inputLayoutEmail = 2131362556;
    public static final int inputLayoutFaxNumber = 2131362557;
    public static final int inputLayoutFirstName = 2131362558;
    public static final int inputLayoutFirstPronunciation = 2131362559;
    public static final int inputLayoutJobTitle = 2131362560;
    public static final int inputLayoutLastName = 2131362561;
    public static final int inputLayoutLastPronunciation = 2131362562;
    public static final int inputLayoutLocation = 2131362563;
    public static final int inputLayoutMobileNumber = 2131362564;
    public static final int inputLayoutNameTitle = 2131362565;
    public static final int inputLayoutOtherName = 2131362566;
    public static final int inputLayoutOtherNumber = 2131362567;
    public static final int inputLayoutPhoneNumber = 2131362568;
    public static final int inputLayoutSmsNumber = 2131362569;
    public static final int invisible = 2131362570;
    public static final int inward = 2131362572;
    public static final int italic = 2131362577;
    public static final int item_touch_helper_previous_elevation = 2131362578;
    public static final int ivHeader = 2131362613;
    public static final int ivIcon = 2131362618;
    public static final int jumpToEnd = 2131362676;
    public static final int jumpToStart = 2131362677;
    public static final int labelGroup = 2131362679;
    public static final int labeled = 2131362680;
    public static final int largeLabel = 2131362681;
    public static final int lastNameExample = 2131362683;
    public static final int lastNameFirstButton = 2131362685;
    /**
     * The layout entries form one unbroken run from layout (2131362691) to layoutVideo
     * (2131362760): 70 names over 70 numbers. Related names such as layoutEmail, layoutEmailIcon
     * and layoutEmailVideo are adjacent only because of how the names sort, not because one is
     * derived from another.
     */
    public static final int layout = 2131362691;
    public static final int layoutAction = 2131362692;
    public static final int layoutAllNumbers = 2131362693;
    public static final int layoutAvatar = 2131362694;
    public static final int layoutCall = 2131362695;
    public static final int layoutCompanies = 2131362696;
    public static final int layoutCompany = 2131362697;
    public static final int layoutCompanyDetails = 2131362698;
    public static final int layoutCompanyDetailsIcon = 2131362699;
    public static final int layoutCompanyIcon = 2131362700;
    public static final int layoutContactDetails = 2131362701;
    public static final int layoutContactDetailsIcon = 2131362702;
    public static final int layoutContent = 2131362703;
    public static final int layoutDepartment = 2131362704;
    public static final int layoutDummyImage = 2131362705;
    public static final int layoutEmail = 2131362706;
    public static final int layoutEmailIcon = 2131362707;
    public static final int layoutEmailVideo = 2131362708;
    /**
     * layoutExactMatch (2131362709) and layoutParentExactMatch (2131362742) differ by 33. Nesting
     * implied by a name does not show up in the numbers, so nothing here can be found from a
     * parent's id by arithmetic.
     */
    public static final int layoutExactMatch = 2131362709;
    public static final int layoutFaculty = 2131362710;
    public static final int layoutFax = 2131362711;
    public static final int layoutFaxIcon = 2131362712;
    public static final int layoutFaxNumber = 2131362713;
    public static final int layoutFaxNumberVideo = 2131362714;
    public static final int layoutFilter = 2131362715;
    public static final int layoutFirstName = 2131362716;
    public static final int layoutIcon = 2131362717;
    public static final int layoutImage = 2131362718;
    public static final int layoutImageFilter = 2131362719;
    public static final int layoutIndex = 2131362720;
    public static final int layoutJobTitle = 2131362721;
    public static final int layoutLastName = 2131362722;
    public static final int layoutLocation = 2131362723;
    public static final int layoutLocationIcon = 2131362724;
    public static final int layoutLocationVideo = 2131362725;
    public static final int layoutMessage = 2131362726;
    public static final int layoutMobileIcon = 2131362727;
    public static final int layoutMobileNumber = 2131362728;
    public static final int layoutMobileNumberVideo = 2131362729;
    public static final int layoutMoreCompany = 2131362730;
    public static final int layoutMoreNames = 2131362731;
    public static final int layoutMorePhone = 2131362732;
    public static final int layoutNameTitle = 2131362733;
    public static final int layoutNames = 2131362734;
    public static final int layoutNumbers = 2131362735;
    public static final int layoutOtherIcon = 2131362736;
    public static final int layoutOtherName = 2131362737;
    public static final int layoutOtherNumber = 2131362738;
    public static final int layoutOtherNumberVideo = 2131362739;
    public static final int layoutParent = 2131362740;
    public static final int layoutParentEmail = 2131362741;
    public static final int layoutParentExactMatch = 2131362742;
    public static final int layoutParentLocation = 2131362743;
    public static final int layoutPhoneIcon = 2131362744;
    public static final int layoutPhoneNumber = 2131362745;
    public static final int layoutPhoneNumberVideo = 2131362746;
    public static final int layoutPhoneOptions = 2131362747;
    public static final int layoutPronunciation = 2131362748;
    public static final int layoutQuickEmail = 2131362749;
    public static final int layoutQuickLocation = 2131362750;
    public static final int layoutQuickMessage = 2131362751;
    public static final int layoutSmsIcon = 2131362752;
    public static final int layoutSmsNumber = 2131362753;
    public static final int layoutSmsNumberVideo = 2131362754;
    public static final int layoutSsoid = 2131362755;
    public static final int layoutStudentLevel = 2131362756;
    public static final int layoutStudentProgram = 2131362757;
    public static final int layoutStudentYear = 2131362758;
    public static final int layoutTab = 2131362759;
    public static final int layoutVideo = 2131362760;
    public static final int left = 2131362763;
    public static final int leftToRight = 2131362764;
    public static final int light = 2131362766;
    /**
     * line1 is 2131362767 and line3 is 2131362768. There is no line2 constant, so code that builds
     * a name from a counter and looks it up will find nothing for 2.
     */
    public static final int line1 = 2131362767;
    public static final int line3 = 2131362768;
    public static final int linear = 2131362770;
    public static final int listMode = 2131362772;
    public static final int list_item = 2131362774;
    public static final int llTexts = 2131362844;
    public static final int masked = 2131362871;
    public static final int material_clock_display = 2131362873;
    public static final int material_clock_face = 2131362874;
    public static final int material_clock_hand = 2131362875;
    public static final int material_clock_period_am_button = 2131362876;
    public static final int material_clock_period_pm_button = 2131362877;
    public static final int material_clock_period_toggle = 2131362878;
    public static final int material_hour_text_input = 2131362879;
    public static final int material_hour_tv = 2131362880;
    public static final int material_label = 2131362881;
    public static final int material_minute_text_input = 2131362882;
    public static final int material_minute_tv = 2131362883;
    public static final int material_textinput_timepicker = 2131362884;
    public static final int material_timepicker_cancel_button = 2131362885;
    public static final int material_timepicker_container = 2131362886;
    public static final int material_timepicker_edit_text = 2131362887;
    public static final int material_timepicker_mode_button = 2131362888;
    public static final int material_timepicker_ok_button = 2131362889;
    public static final int material_timepicker_view = 2131362890;
    public static final int material_value_index = 2131362891;
    public static final int media_actions = 2131362922;
    /**
     * menuDelete, menuDone and menuFavorite are 2131362925, 2131362926 and 2131362927. A menu
     * handler comparing the selected id must use exact equality on each, because the numbers are
     * consecutive and a range test would merge them.
     */
    public static final int menuDelete = 2131362925;
    public static final int menuDone = 2131362926;
    public static final int menuFavorite = 2131362927;
    public static final int message = 2131362935;
    public static final int middle = 2131362941;
    public static final int mini = 2131362942;
    public static final int month_grid = 2131362953;
    public static final int month_navigation_bar = 2131362954;
    public static final int month_navigation_fragment_toggle = 2131362955;
    public static final int month_navigation_next = 2131362956;
    public static final int month_navigation_previous = 2131362957;
    public static final int month_title = 2131362958;
    public static final int motion_base = 2131362968;
    /**
     * The mtrl entries run from 2131362969 to 2131362991, 23 names over 23 numbers, directly after
     * motion_base at 2131362968. Nothing in this class uses them; they are plain constants like
     * the rest.
     */
    public static final int mtrl_anchor_parent = 2131362969;
    public static final int mtrl_calendar_day_selector_frame = 2131362970;
    public static final int mtrl_calendar_days_of_week = 2131362971;
    public static final int mtrl_calendar_frame = 2131362972;
    public static final int mtrl_calendar_main_pane = 2131362973;
    public static final int mtrl_calendar_months = 2131362974;
    public static final int mtrl_calendar_selection_frame = 2131362975;
    public static final int mtrl_calendar_text_input_frame = 2131362976;
    public static final int mtrl_calendar_year_selector_frame = 2131362977;
    public static final int mtrl_card_checked_layer_id = 2131362978;
    public static final int mtrl_child_content_container = 2131362979;
    public static final int mtrl_internal_children_alpha_tag = 2131362980;
    public static final int mtrl_motion_snapshot_view = 2131362981;
    public static final int mtrl_picker_fullscreen = 2131362982;
    public static final int mtrl_picker_header = 2131362983;
    public static final int mtrl_picker_header_selection_text = 2131362984;
    public static final int mtrl_picker_header_title_and_selection = 2131362985;
    public static final int mtrl_picker_header_toggle = 2131362986;
    public static final int mtrl_picker_text_input_date = 2131362987;
    public static final int mtrl_picker_text_input_range_end = 2131362988;
    public static final int mtrl_picker_text_input_range_start = 2131362989;
    public static final int mtrl_picker_title_text = 2131362990;
    public static final int mtrl_view_tag_bottom_padding = 2131362991;
    public static final int multiply = 2131362992;
    /**
     * nav_controller_view_tag, nav_graph and nav_host_fragment_container are 2131363001,
     * 2131363002 and 2131363003. The next value, navigation_header_container, is 2131363004, so
     * the four share one contiguous run even though their names differ after the first letters.
     */
    public static final int nav_controller_view_tag = 2131363001;
    public static final int nav_graph = 2131363002;
    public static final int nav_host_fragment_container = 2131363003;
    public static final int navigation_header_container = 2131363004;
    public static final int never = 2131363005;
    public static final int none = 2131363015;
    public static final int normal = 2131363016;
    public static final int notification_background = 2131363019;
    public static final int notification_main_column = 2131363020;
    public static final int notification_main_column_container = 2131363021;
    public static final int off = 2131363028;
    public static final int on = 2131363031;
    public static final int orderByOptions = 2131363037;
    public static final int outline = 2131363044;
    public static final int outward = 2131363045;
    public static final int packed = 2131363048;
    public static final int parallax = 2131363049;
    public static final int parent = 2131363050;
    public static final int parentLayout = 2131363051;
    public static final int parentPanel = 2131363052;
    public static final int parentRelative = 2131363053;
    public static final int parent_matrix = 2131363055;
    public static final int password_toggle = 2131363057;
    public static final int path = 2131363058;
    public static final int pathRelative = 2131363059;
    public static final int percent = 2131363068;
    public static final int pin = 2131363077;
    public static final int position = 2131363080;
    public static final int postLayout = 2131363081;
    public static final int profile_root_frame_layout = 2131363084;
    public static final int progress_circular = 2131363090;
    public static final int progress_horizontal = 2131363091;
    public static final int radio = 2131363092;
    public static final int rectangles = 2131363097;
    /**
     * recyclerView is 2131363098 and recycler_view is 2131363099: the names differ only in case
     * and underscore, yet they are distinct ids. rvContacts (2131363204) is a third, separate
     * value. Referencing the wrong spelling compiles but targets a different id.
     */
    public static final int recyclerView = 2131363098;
    public static final int recycler_view = 2131363099;
    public static final int relativeLayoutSearch = 2131363101;
    public static final int reverseSawtooth = 2131363106;
    public static final int right = 2131363107;
    public static final int rightToLeft = 2131363108;
    public static final int right_icon = 2131363109;
    public static final int right_side = 2131363110;
    public static final int rlMenu = 2131363144;
    public static final int rounded = 2131363199;
    /**
     * row_index_key is 2131363201, the only entry between rounded (2131363199) and rvContacts
     * (2131363204). The values 2131363200, 2131363202 and 2131363203 belong to no constant here.
     */
    public static final int row_index_key = 2131363201;
    public static final int rvContacts = 2131363204;
    public static final int save_non_transition_alpha = 2131363229;
    public static final int save_overlay_view = 2131363230;
    public static final int sawtooth = 2131363232;
    public static final int scale = 2131363251;
    public static final int screen = 2131363253;
    public static final int scrollIndicatorDown = 2131363255;
    public static final int scrollIndicatorUp = 2131363256;
    public static final int scrollView = 2131363257;
    public static final int scrollable = 2131363258;
    public static final int search_badge = 2131363261;
    public static final int search_bar = 2131363262;
    public static final int search_button = 2131363263;
    public static final int search_close_btn = 2131363264;
    public static final int search_edit_frame = 2131363265;
    public static final int search_go_btn = 2131363266;
    public static final int search_mag_icon = 2131363267;
    public static final int search_plate = 2131363268;
    public static final int search_src_text = 2131363269;
    public static final int search_voice_btn = 2131363271;
    public static final int seekbar = 2131363272;
    public static final int seekbar_value = 2131363273;
    public static final int select_dialog_listview = 2131363274;
    public static final int selected = 2131363276;
    public static final int selection_type = 2131363278;
    public static final int shortcut = 2131363306;
    public static final int showCustom = 2131363307;
    public static final int showHome = 2131363309;
    public static final int showTitle = 2131363310;
    public static final int sin = 2131363312;
    public static final int slide = 2131363316;
    public static final int smallLabel = 2131363318;
    public static final int snackbar_action = 2131363321;
    public static final int snackbar_text = 2131363322;
    public static final int spacer = 2131363329;
    public static final int special_effects_controller_view_tag = 2131363332;
    public static final int spinner = 2131363338;
    public static final int spline = 2131363339;
    public static final int split_action_bar = 2131363340;
    public static final int spread = 2131363341;
    public static final int spread_inside = 2131363342;
    public static final int square = 2131363343;
    public static final int src_atop = 2131363344;
    public static final int src_in = 2131363345;
    public static final int src_over = 2131363346;
    public static final int standard = 2131363353;
    public static final int start = 2131363354;
    public static final int startHorizontal = 2131363355;
    public static final int startToEnd = 2131363356;
    public static final int startVertical = 2131363357;
    public static final int staticLayout = 2131363358;
    public static final int staticPostLayout = 2131363359;
    public static final int status_bar_latest_event_content = 2131363375;
    public static final int stop = 2131363384;
    public static final int stretch = 2131363385;
    public static final int submenuarrow = 2131363386;
    public static final int submit_area = 2131363387;
    public static final int swipeRefreshLayout = 2131363389;
    public static final int switchWidget = 2131363394;
    public static final int tabLayout = 2131363395;
    public static final int tabMode = 2131363396;
    /**
     * The 13 tag entries occupy 2131363397 through 2131363409 with no gap. They are separate
     * numbers from every other group, so a value meant as a tag key never equals any other listed
     * constant in this run.
     */
    public static final int tag_accessibility_actions = 2131363397;
    public static final int tag_accessibility_clickable_spans = 2131363398;
    public static final int tag_accessibility_heading = 2131363399;
    public static final int tag_accessibility_pane_title = 2131363400;
    public static final int tag_on_apply_window_listener = 2131363401;
    public static final int tag_on_receive_content_listener = 2131363402;
    public static final int tag_on_receive_content_mime_types = 2131363403;
    public static final int tag_screen_reader_focusable = 2131363404;
    public static final int tag_state_description = 2131363405;
    public static final int tag_transition_group = 2131363406;
    public static final int tag_unhandled_key_event_manager = 2131363407;
    public static final int tag_unhandled_key_listeners = 2131363408;
    public static final int tag_window_insets_animation_callback = 2131363409;
    public static final int test_checkbox_android_button_tint = 2131363412;
    public static final int test_checkbox_app_button_tint = 2131363413;
    public static final int test_radiobutton_android_button_tint = 2131363414;
    public static final int test_radiobutton_app_button_tint = 2131363415;
    /**
     * text is 2131363416, text12 is 2131363418 and text2 is 2131363419. text12 does not mean text
     * plus 12 (which would be 2131363428, textSpacerNoButtons), and the missing 2131363417 matches
     * nothing.
     */
    public static final int text = 2131363416;
    public static final int text12 = 2131363418;
    public static final int text2 = 2131363419;
    public static final int textImage = 2131363421;
    public static final int textIndex = 2131363422;
    public static final int textInputLayoutSearch = 2131363423;
    public static final int textName = 2131363424;
    public static final int textNickName = 2131363425;
    public static final int textNumber = 2131363426;
    public static final int textSpacerNoButtons = 2131363428;
    public static final int textSpacerNoTitle = 2131363429;
    /**
     * The 23 textView entries run unbroken from textViewAbout (2131363433) to textViewStudentYear
     * (2131363455). Their numeric order follows their names, so the fields they pair with in other
     * groups (textViewCompany 2131363434 against editTextCompany 2131362241) are not a fixed
     * distance apart.
     */
    public static final int textViewAbout = 2131363433;
    public static final int textViewCompany = 2131363434;
    public static final int textViewDepartment = 2131363435;
    public static final int textViewDisplayPronunciation = 2131363436;
    public static final int textViewEmail = 2131363437;
    public static final int textViewFaculty = 2131363438;
    public static final int textViewFacultyName = 2131363439;
    public static final int textViewFax = 2131363440;
    public static final int textViewFullName = 2131363441;
    public static final int textViewInitials = 2131363442;
    public static final int textViewJobTitle = 2131363443;
    public static final int textViewLocation = 2131363444;
    public static final int textViewMobileNumber = 2131363445;
    public static final int textViewNameTitle = 2131363446;
    public static final int textViewOtherName = 2131363447;
    public static final int textViewOtherNumber = 2131363448;
    public static final int textViewPhoneNumber = 2131363449;
    public static final int textViewPronunciation = 2131363450;
    public static final int textViewSmsNumber = 2131363451;
    public static final int textViewSsoid = 2131363452;
    public static final int textViewStudentLevel = 2131363453;
    public static final int textViewStudentProgram = 2131363454;
    public static final int textViewStudentYear = 2131363455;
    /**
     * text_input_end_icon, text_input_error_icon and text_input_start_icon (2131363457 to
     * 2131363459) are a different set from the textinput entries (2131363460 to 2131363465). Names
     * differing only by an underscore give different numbers, so each use must match the exact
     * spelling.
     */
    public static final int text_input_end_icon = 2131363457;
    public static final int text_input_error_icon = 2131363458;
    public static final int text_input_start_icon = 2131363459;
    public static final int textinput_counter = 2131363460;
    public static final int textinput_error = 2131363461;
    public static final int textinput_helper_text = 2131363462;
    public static final int textinput_placeholder = 2131363463;
    public static final int textinput_prefix_text = 2131363464;
    public static final int textinput_suffix_text = 2131363465;
    public static final int time = 2131363477;
    public static final int title = 2131363498;
    public static final int titleDividerNoCustom = 2131363499;
    public static final int title_template = 2131363500;
    /**
     * tlTransferType (2131363507) and vpTransfer (2131363814) are 307 apart. Their shared word
     * does not place them near each other in number, and neither can be computed from the other.
     */
    public static final int tlTransferType = 2131363507;
    public static final int toolbar = 2131363530;
    public static final int top = 2131363532;
    public static final int topPanel = 2131363534;
    public static final int touch_outside = 2131363536;
    public static final int transition_current_scene = 2131363543;
    public static final int transition_layout_save = 2131363544;
    public static final int transition_position = 2131363545;
    public static final int transition_scene_layoutid_cache = 2131363546;
    public static final int transition_transform = 2131363547;
    public static final int triangle = 2131363548;
    /**
     * The tv names are scattered, not contiguous: tvDialogMesage 2131363596, tvError 2131363604,
     * tvFastScroller 2131363606, tvPrimarySubtitle 2131363671, tvStatus 2131363706 and tvTitle
     * 2131363723. Each must be referenced by its own name, spelled exactly as it stands.
     */
    public static final int tvDialogMesage = 2131363596;
    public static final int tvError = 2131363604;
    public static final int tvFastScroller = 2131363606;
    public static final int tvPrimarySubtitle = 2131363671;
    public static final int tvStatus = 2131363706;
    public static final int tvTitle = 2131363723;
    public static final int unchecked = 2131363763;
    public static final int uniform = 2131363765;
    public static final int unlabeled = 2131363766;
    public static final int up = 2131363768;
    public static final int useLogo = 2131363772;
    /**
     * view_offset_helper is 2131363799, and the three view_tree entries follow at 2131363801
     * through 2131363803. The value 2131363800 is unassigned here, so the view entries do not form
     * one contiguous block.
     */
    public static final int view_offset_helper = 2131363799;
    public static final int view_tree_lifecycle_owner = 2131363801;
    public static final int view_tree_saved_state_registry_owner = 2131363802;
    public static final int view_tree_view_model_store_owner = 2131363803;
    public static final int visible = 2131363804;
    public static final int visible_removing_fragment_view_tag = 2131363805;
    public static final int vpTransfer = 2131363814;
    public static final int wide = 2131363828;
    public static final int windowHeading = 2131363829;
    public static final int withText = 2131363830;
    public static final int withinBounds = 2131363831;
    public static final int wrap = 2131363832;
    public static final int wrap_content = 2131363833;
    public static final int zero_corner_chip = 2131363840;
    /**
     * zxScannerView, at 2131363841, is the last entry. It is 2043 above the first, BOTTOM_END at
     * 2131361798, so 2044 numbers are spanned by only 615 constants. Most numbers in the span name
     * nothing, and every constant is positive, so zero or a negative number never equals any of
     * them.
     */
    public static final int zxScannerView = 2131363841;
}
