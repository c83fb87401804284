/*
 * Holds a flat table of int ids, one public static final field per name, with no methods and no
 * mutable state. Most fields are set inline by a constant expression, so the compiler copies the
 * number into every class that reads it. The rest are blank finals that receive their value once
 * in the static block at the end; readers fetch those from this class at run time, which first
 * runs its initialization. Values rise by one as the names go on in character-code order, so the
 * two groups interleave: activityLabel holds 0x7f090043, the static block gives activityTextView
 * 0x7f090044, and activity_chooser_view_content holds 0x7f090045.
 */
package com.selmetec.dls;

/**
 * Final, so no subclass can add or shadow ids, and every member is static, so callers read ids as
 * ResourceIds.NAME without ever creating an instance.
 */
public final class ResourceIds {

  /**
   * First and lowest value in the table. Upper-case names come before all lower-case ones because
   * 'A' to 'Z' sort below 'a' to 'z' by character code, so this run of constants starts at
   * 0x7f090000 ahead of acceptButton.
   */
  public static final int ALT = 0x7f090000;

  public static final int BOTTOM_END = 0x7f090001;

  public static final int BOTTOM_START = 0x7f090002;

  public static final int CTRL = 0x7f090003;

  public static final int FUNCTION = 0x7f090004;

  public static final int META = 0x7f090005;

  public static final int SHIFT = 0x7f090006;

  public static final int SYM = 0x7f090007;

  public static final int TOP_END = 0x7f090008;

  /**
   * Ends the upper-case run at 0x7f090009. The next field, acceptButton, continues at 0x7f09000a,
   * so the numbering carries straight on across the change of case without a gap.
   */
  public static final int TOP_START = 0x7f090009;

  /**
   * A constant expression, so any class that reads acceptButton gets 0x7f09000a written into its
   * own compiled code. If the number here changes, those readers keep the old one until they are
   * compiled again as well.
   */
  public static final int acceptButton = 0x7f09000a;

  public static final int accessibility_action_clickable_span = 0x7f09000b;

  public static final int accessibility_custom_action_0 = 0x7f09000c;

  public static final int accessibility_custom_action_1 = 0x7f09000d;

  /**
   * Ids follow the names character by character, not the numeric suffix: _1 is 0x7f09000d, _10 is
   * 0x7f09000e, and _2 only comes at 0x7f090018, right after _19 at 0x7f090017. So adding n to the
   * value of _0 does not give the value of _n.
   */
  public static final int accessibility_custom_action_10 = 0x7f09000e;

  public static final int accessibility_custom_action_11 = 0x7f09000f;

  public static final int accessibility_custom_action_12 = 0x7f090010;

  public static final int accessibility_custom_action_13 = 0x7f090011;

  public static final int accessibility_custom_action_14 = 0x7f090012;

  public static final int accessibility_custom_action_15 = 0x7f090013;

  public static final int accessibility_custom_action_16 = 0x7f090014;

  public static final int accessibility_custom_action_17 = 0x7f090015;

  public static final int accessibility_custom_action_18 = 0x7f090016;

  public static final int accessibility_custom_action_19 = 0x7f090017;

  public static final int accessibility_custom_action_2 = 0x7f090018;

  public static final int accessibility_custom_action_20 = 0x7f090019;

  public static final int accessibility_custom_action_21 = 0x7f09001a;

  public static final int accessibility_custom_action_22 = 0x7f09001b;

  public static final int accessibility_custom_action_23 = 0x7f09001c;

  public static final int accessibility_custom_action_24 = 0x7f09001d;

  public static final int accessibility_custom_action_25 = 0x7f09001e;

  public static final int accessibility_custom_action_26 = 0x7f09001f;

  public static final int accessibility_custom_action_27 = 0x7f090020;

  public static final int accessibility_custom_action_28 = 0x7f090021;

  public static final int accessibility_custom_action_29 = 0x7f090022;

  public static final int accessibility_custom_action_3 = 0x7f090023;

  /**
   * Same ordering at the top of the series: _3 is 0x7f090023, then _30 at 0x7f090024 and _31 at
   * 0x7f090025, and only then _4 at 0x7f090026, because the string "30" sorts between "3" and "4".
   */
  public static final int accessibility_custom_action_30 = 0x7f090024;

  public static final int accessibility_custom_action_31 = 0x7f090025;

  public static final int accessibility_custom_action_4 = 0x7f090026;

  public static final int accessibility_custom_action_5 = 0x7f090027;

  public static final int accessibility_custom_action_6 = 0x7f090028;

  public static final int accessibility_custom_action_7 = 0x7f090029;

  public static final int accessibility_custom_action_8 = 0x7f09002a;

  /**
   * Last of the numbered series at 0x7f09002b. The next field, accomplishedProgressBar, takes
   * 0x7f09002c because "acce" sorts before "acco" ('e' before 'o').
   */
  public static final int accessibility_custom_action_9 = 0x7f09002b;

  public static final int accomplishedProgressBar = 0x7f09002c;

  public static final int accomplishedTextView = 0x7f09002d;

  public static final int action0 = 0x7f09002e;

  /**
   * Follows action0 (0x7f09002e) because the digit '0' has character code 0x30 and the underscore
   * has 0x5f, so action_bar sorts after it and takes 0x7f09002f.
   */
  public static final int action_bar = 0x7f09002f;

  public static final int action_bar_activity_content = 0x7f090030;

  public static final int action_bar_container = 0x7f090031;

  public static final int action_bar_like_view = 0x7f090032;

  public static final int action_bar_root = 0x7f090033;

  public static final int action_bar_spinner = 0x7f090034;

  public static final int action_bar_subtitle = 0x7f090035;

  public static final int action_bar_title = 0x7f090036;

  public static final int action_container = 0x7f090037;

  public static final int action_context_bar = 0x7f090038;

  public static final int action_divider = 0x7f090039;

  public static final int action_image = 0x7f09003a;

  public static final int action_menu_divider = 0x7f09003b;

  public static final int action_menu_presenter = 0x7f09003c;

  public static final int action_mode_bar = 0x7f09003d;

  public static final int action_mode_bar_stub = 0x7f09003e;

  public static final int action_mode_close_button = 0x7f09003f;

  public static final int action_text = 0x7f090040;

  /**
   * Comes after action_text (0x7f090040) and takes 0x7f090041: the underscore (0x5f) sorts below
   * 's' (0x73), so every "action_" name is placed before "actions".
   */
  public static final int actions = 0x7f090041;

  public static final int activation_date_picker = 0x7f090042;

  public static final int activityLabel = 0x7f090043;

  /**
   * Blank final with no initializer here. The static block gives it 0x7f090044, between
   * activityLabel (0x7f090043) and activity_chooser_view_content (0x7f090045). Because it is not a
   * constant expression, it cannot be used as a switch case label or as an annotation value.
   */
  public static final int activityTextView;

  public static final int activity_chooser_view_content = 0x7f090045;

  public static final int ad_background_image_view = 0x7f090046;

  public static final int ad_container = 0x7f090047;

  public static final int ad_image_view = 0x7f090048;

  public static final int ad_in_progress_label = 0x7f090049;

  public static final int ad_label = 0x7f09004a;

  public static final int ad_skip_button = 0x7f09004b;

  public static final int ad_skip_text = 0x7f09004c;

  public static final int add = 0x7f09004d;

  public static final int add_note_item = 0x7f09004e;

  public static final int adjust_height = 0x7f09004f;

  public static final int adjust_width = 0x7f090050;

  public static final int agreeCheckBox = 0x7f090051;

  public static final int alertTitle = 0x7f090052;

  public static final int all = 0x7f090053;

  public static final int always = 0x7f090054;

  public static final int answerTextView = 0x7f090055;

  public static final int answer_label_text_view = 0x7f090056;

  public static final int assignmentLabel = 0x7f090057;

  /**
   * Starts a run of four blank finals, 0x7f090058 to 0x7f09005b in the static block. Each must be
   * assigned exactly once there: leave one out and the class does not compile because the final
   * may be unassigned, and assigning it twice is rejected as reassigning a final.
   */
  public static final int assignmentMarkRatingBar;

  public static final int assignmentNameTextView;

  public static final int assignmentRatingBar;

  public static final int assignmentsCountButton;

  /**
   * Back to inline constants at 0x7f09005c, straight after assignmentsCountButton (0x7f09005b).
   * assignmentRatingBar (0x7f09005a) sorts before the "assignments" names because 'R' sorts before
   * 's'.
   */
  public static final int assignmentsGroup = 0x7f09005c;

  public static final int assignmentsLabel = 0x7f09005d;

  /**
   * assignmentsRatingBar (0x7f09005e) and assignmentRatingBar (0x7f09005a) differ only by one 's'
   * but hold different numbers, so swapping the two names silently selects a different id.
   */
  public static final int assignmentsRatingBar = 0x7f09005e;

  public static final int assignmentsTextView = 0x7f09005f;

  public static final int async = 0x7f090060;

  public static final int attachment_name = 0x7f090061;

  public static final int attachment_progress_bar = 0x7f090062;

  public static final int attendanceNoImageView = 0x7f090063;

  public static final int attendancePlanLabel = 0x7f090064;

  /**
   * Gets 0x7f090065 in the static block, between attendancePlanLabel (0x7f090064) and
   * attendanceYesImageView (0x7f090066). Reading it from another class runs ResourceIds'
   * initialization first; reading a constant such as attendancePlanLabel does not.
   */
  public static final int attendancePlanTextView;

  public static final int attendanceYesImageView = 0x7f090066;

  public static final int audio_list_view = 0x7f090067;

  public static final int auto = 0x7f090068;

  /**
   * Set to 0x7f090069 in the static block. It comes before background_image_view (0x7f09006a)
   * because upper-case 'B' sorts below 'g', even though both names begin with "back".
   */
  public static final int backButton;

  public static final int background_image_view = 0x7f09006a;

  public static final int background_place_holder_image_view = 0x7f09006b;

  /**
   * Gets 0x7f09006c, between background_place_holder_image_view (0x7f09006b) and barrier
   * (0x7f09006d); the 'C' of barChart sorts below the 'r' of barrier.
   */
  public static final int barChart;

  public static final int barrier = 0x7f09006d;

  public static final int barrier2 = 0x7f09006e;

  public static final int beginning = 0x7f09006f;

  public static final int blocking = 0x7f090070;

  public static final int blurred_background_image_view = 0x7f090071;

  public static final int bonus = 0x7f090072;

  /**
   * First of three blank finals, 0x7f090073 to 0x7f090075, that sit between the constant bonus
   * (0x7f090072) and bottom (0x7f090076). Any name that extends "bonus" sorts right after it.
   */
  public static final int bonusCreditsTextView;

  public static final int bonusImageView;

  public static final int bonusTextView;

  public static final int bottom = 0x7f090076;

  /**
   * Receives 0x7f090077 in the static block, between bottom (0x7f090076) and button (0x7f090078).
   * Since "bottom" is a prefix of bottomSheet, the shorter name comes first.
   */
  public static final int bottomSheet;

  public static final int button = 0x7f090078;

  public static final int buttonPanel = 0x7f090079;

  public static final int button_0 = 0x7f09007a;

  public static final int button_1 = 0x7f09007b;

  public static final int button_2 = 0x7f09007c;

  public static final int button_3 = 0x7f09007d;

  public static final int button_play_pause_toggle = 0x7f09007e;

  /**
   * One of three consecutive blank finals, 0x7f09007f to 0x7f090081, after
   * button_play_pause_toggle (0x7f09007e). The constant cancelButton picks up again at 0x7f090082.
   */
  public static final int calendarDataCurrentDateTextView;

  public static final int calendarDayTextView;

  public static final int calendarTasksGroup;

  public static final int cancelButton = 0x7f090082;

  public static final int cancel_action = 0x7f090083;

  /**
   * cancel_button (0x7f090084) and cancelButton (0x7f090082) differ only in case and underscore,
   * yet hold different values, with cancel_action (0x7f090083) between them; code must use the
   * exact name that the id was registered under.
   */
  public static final int cancel_button = 0x7f090084;

  public static final int cast_button_type_closed_caption = 0x7f090085;

  public static final int cast_button_type_custom = 0x7f090086;

  public static final int cast_button_type_empty = 0x7f090087;

  public static final int cast_button_type_forward_30_seconds = 0x7f090088;

  public static final int cast_button_type_mute_toggle = 0x7f090089;

  public static final int cast_button_type_play_pause_toggle = 0x7f09008a;

  public static final int cast_button_type_rewind_30_seconds = 0x7f09008b;

  public static final int cast_button_type_skip_next = 0x7f09008c;

  public static final int cast_button_type_skip_previous = 0x7f09008d;

  public static final int cast_featurehighlight_help_text_body_view = 0x7f09008e;

  public static final int cast_featurehighlight_help_text_header_view = 0x7f09008f;

  public static final int cast_featurehighlight_view = 0x7f090090;

  public static final int cast_notification_id = 0x7f090091;

  public static final int cast_seek_bar = 0x7f090092;

  public static final int center = 0x7f090093;

  public static final int center_horizontal = 0x7f090094;

  public static final int center_vertical = 0x7f090095;

  public static final int chains = 0x7f090096;

  /**
   * Given 0x7f090097 in the static block, between chains (0x7f090096) and chart (0x7f090098). Like
   * every blank final, it is 0 until the static block has run.
   */
  public static final int changeDateButton;

  public static final int chart = 0x7f090098;

  public static final int chatProgressBar = 0x7f090099;

  public static final int chatTextView;

  public static final int checkbox = 0x7f09009b;

  public static final int checked = 0x7f09009c;

  public static final int chip = 0x7f09009d;

  public static final int chip_group = 0x7f09009e;

  public static final int choose_file_button = 0x7f09009f;

  /**
   * Set to 0x7f0900a0, between choose_file_button (0x7f09009f) and chronometer (0x7f0900a1).
   * "chos" sorts after "choo" ('s' after 'o'), so it follows the underscore name.
   */
  public static final int chosenCheckBox;

  public static final int chronometer = 0x7f0900a1;

  public static final int classesLabel = 0x7f0900a2;

  public static final int classesTextView;

  public static final int clear_text = 0x7f0900a4;

  public static final int clip_horizontal = 0x7f0900a5;

  public static final int clip_vertical = 0x7f0900a6;

  public static final int closeDatePickerImageButton;

  public static final int collapseActionView = 0x7f0900a8;

  public static final int collapseBottomSheetButton = 0x7f0900a9;

  public static final int comment_edit_text = 0x7f0900aa;

  public static final int competences_item = 0x7f0900ab;

  /**
   * Pair of blank finals, 0x7f0900ac and 0x7f0900ad, between competences_item (0x7f0900ab) and
   * confirm_button (0x7f0900ae). "competen" comes before "complet" because 'e' sorts below 'l'.
   */
  public static final int competenciesTextView;

  public static final int completedCheckBox;

  public static final int confirm_button = 0x7f0900ae;

  public static final int constraintLayout = 0x7f0900af;

  public static final int constraintLayout2 = 0x7f0900b0;

  public static final int container = 0x7f0900b1;

  public static final int container_all = 0x7f0900b2;

  public static final int container_current = 0x7f0900b3;

  public static final int content = 0x7f0900b4;

  public static final int contentPanel = 0x7f0900b5;

  /**
   * Gets 0x7f0900b6 in the static block, right after contentPanel (0x7f0900b5): 'P' sorts below
   * 'T', so the two names that extend "content" take consecutive numbers.
   */
  public static final int contentTextView;

  public static final int controllers = 0x7f0900b7;

  public static final int coordinator = 0x7f0900b8;

  public static final int countGroup = 0x7f0900b9;

  public static final int count_button_count = 0x7f0900ba;

  public static final int count_button_text = 0x7f0900bb;

  /**
   * Two blank finals, 0x7f0900bc and 0x7f0900bd, follow count_button_text (0x7f0900bb).
   * course_label_text_view comes next at 0x7f0900be because upper-case 'B' and 'N' both sort below
   * '_'.
   */
  public static final int courseBonusImageView;

  public static final int courseNameTextView;

  public static final int course_label_text_view = 0x7f0900be;

  public static final int course_list_empty_message_text_view = 0x7f0900bf;

  public static final int course_list_fragment_container = 0x7f0900c0;

  public static final int coursesProgressBar = 0x7f0900c1;

  public static final int creditProgressBar = 0x7f0900c2;

  public static final int creditTextView = 0x7f0900c3;

  /**
   * Given 0x7f0900c4. Order by character code puts it after creditTextView (0x7f0900c3, 'T' below
   * 's') and before creditsLabel (0x7f0900c5, the digit '1' below 'L').
   */
  public static final int credits1TextView;

  public static final int creditsLabel = 0x7f0900c5;

  /**
   * creditsProgressBar (0x7f0900c6) and creditsTextView (0x7f0900c7) both come from the static
   * block and come right after the constant creditsLabel at 0x7f0900c5.
   */
  public static final int creditsProgressBar;

  public static final int creditsTextView;

  public static final int cs_spinner = 0x7f0900c8;

  /**
   * Assigned 0x7f0900c9, between cs_spinner (0x7f0900c8) and curriculumLabel (0x7f0900ca); "cs"
   * sorts before "cu".
   */
  public static final int currentAttendanceTextView;

  public static final int curriculumLabel = 0x7f0900ca;

  /**
   * Two blank finals, 0x7f0900cb and 0x7f0900cc, after the constant curriculumLabel (0x7f0900ca).
   * The constant stays usable as a case label; these two do not.
   */
  public static final int curriculumProgressBar;

  public static final int curriculumTextView;

  public static final int custom = 0x7f0900cd;

  public static final int customPanel = 0x7f0900ce;

  public static final int cut = 0x7f0900cf;

  public static final int dark = 0x7f0900d0;

  public static final int dateDaysCompletedTextView = 0x7f0900d1;

  /**
   * Three blank finals in a row, 0x7f0900d2 to 0x7f0900d4, between dateDaysCompletedTextView
   * (0x7f0900d1) and date_picker_actions (0x7f0900d5); the underscore name sorts after every
   * camel-case "date" name.
   */
  public static final int dateGroup;

  public static final int datePicker;

  public static final int dateTextView;

  public static final int date_picker_actions = 0x7f0900d5;

  public static final int decor_content_parent = 0x7f0900d6;

  public static final int default_activity_button = 0x7f0900d7;

  /**
   * deleteDownloadButton (0x7f0900d8) and deleteDutyNoteImageButton (0x7f0900d9) are blank finals,
   * followed by the constant deleteImageButton (0x7f0900da), so constants and static-block values
   * alternate within a single prefix.
   */
  public static final int deleteDownloadButton;

  public static final int deleteDutyNoteImageButton;

  public static final int deleteImageButton = 0x7f0900da;

  /**
   * Set to 0x7f0900db in the static block, right after the constant deleteImageButton
   * (0x7f0900da); 'O' follows 'I'.
   */
  public static final int deleteOfflineVideoButton;

  /**
   * Gets 0x7f0900dc, before design_bottom_sheet (0x7f0900dd): "desc" sorts below "desi" because
   * 'c' comes before 'i'.
   */
  public static final int descriptionTextView;

  public static final int design_bottom_sheet = 0x7f0900dd;

  public static final int design_menu_item_action_area = 0x7f0900de;

  public static final int design_menu_item_action_area_stub = 0x7f0900df;

  public static final int design_menu_item_text = 0x7f0900e0;

  public static final int design_navigation_view = 0x7f0900e1;

  public static final int detailsImageButton = 0x7f0900e2;

  public static final int details_fragment_container = 0x7f0900e3;

  public static final int dialog_add_to_playlist_negative_button = 0x7f0900e4;

  public static final int dialog_add_to_playlist_positive_button = 0x7f0900e5;

  public static final int dialog_add_to_playlist_title = 0x7f0900e6;

  public static final int dialog_button = 0x7f0900e7;

  public static final int dialog_choose_file_file_manager = 0x7f0900e8;

  public static final int dialog_chose_file_camera = 0x7f0900e9;

  public static final int dialog_chose_file_gallery = 0x7f0900ea;

  public static final int dialog_create_playlist_negative_button = 0x7f0900eb;

  public static final int dialog_create_playlist_positive_button = 0x7f0900ec;

  public static final int dialog_create_playlist_title = 0x7f0900ed;

  public static final int dialog_create_playlist_title_edit_text = 0x7f0900ee;

  public static final int dialog_delete_playlist_negative_button = 0x7f0900ef;

  public static final int dialog_delete_playlist_positive_button = 0x7f0900f0;

  public static final int dialog_exam_details_title = 0x7f0900f1;

  public static final int dialog_loading_message = 0x7f0900f2;

  public static final int dialog_password_reset_cancel_button = 0x7f0900f3;

  public static final int dialog_password_reset_message_text_view = 0x7f0900f4;

  public static final int dialog_password_reset_reset_button = 0x7f0900f5;

  public static final int dialog_password_reset_username_edit_text = 0x7f0900f6;

  public static final int dialog_password_reset_view_mail_button = 0x7f0900f7;

  public static final int dialog_timetable_popup_course = 0x7f0900f8;

  public static final int dialog_timetable_popup_description = 0x7f0900f9;

  public static final int dialog_timetable_popup_lecturer = 0x7f0900fa;

  public static final int dialog_timetable_popup_lecturer_image = 0x7f0900fb;

  public static final int dialog_timetable_popup_location = 0x7f0900fc;

  public static final int dialog_timetable_popup_location_image = 0x7f0900fd;

  public static final int dialog_timetable_popup_start_time = 0x7f0900fe;

  public static final int dialog_timetable_popup_subject = 0x7f0900ff;

  public static final int dimensions = 0x7f090100;

  public static final int direct = 0x7f090101;

  public static final int disableHome = 0x7f090102;

  public static final int dividerView = 0x7f090103;

  public static final int dividerView2 = 0x7f090104;

  /**
   * Three blank finals, 0x7f090105 to 0x7f090107, after dividerView2 (0x7f090104). The spelling of
   * documentDesriptionTextView has to be used exactly as it stands; any other spelling is a
   * different name and does not compile.
   */
  public static final int documentDesriptionTextView;

  public static final int documentNameTextView;

  public static final int downloadButton;

  public static final int downloadItemProgressBar = 0x7f090108;

  /**
   * Run of three static-block values, 0x7f090109 to 0x7f09010b, after the constant
   * downloadItemProgressBar (0x7f090108).
   */
  public static final int downloadPercentageTextView;

  public static final int downloadProgressBar;

  public static final int downloadStatusTextView;

  /**
   * A constant at 0x7f09010c, between downloadStatusTextView (0x7f09010b) and downloadingView
   * (0x7f09010d): 'T' sorts below 'i', so it sits between two blank finals.
   */
  public static final int downloadTestButton = 0x7f09010c;

  public static final int downloadingView;

  public static final int drawer = 0x7f09010e;

  public static final int drawerLayout = 0x7f09010f;

  public static final int drawer_header_unit_view_course_name = 0x7f090110;

  public static final int drawer_header_unit_view_unit_name = 0x7f090111;

  /**
   * drawer_layout (0x7f090112) and drawerLayout (0x7f09010f) differ only in case and underscore.
   * The three values between them belong to drawer_header_unit_view_* names, since 'L' < '_' <
   * 'l'.
   */
  public static final int drawer_layout = 0x7f090112;

  public static final int drawer_main_attendance = 0x7f090113;

  public static final int drawer_main_edu_tv = 0x7f090114;

  public static final int drawer_main_exams = 0x7f090115;

  public static final int drawer_main_finances = 0x7f090116;

  public static final int drawer_main_library = 0x7f090117;

  public static final int drawer_main_logout = 0x7f090118;

  public static final int drawer_main_material_links = 0x7f090119;

  public static final int drawer_main_materials = 0x7f09011a;

  public static final int drawer_main_selection_optional_courses = 0x7f09011b;

  public static final int drawer_main_settings = 0x7f09011c;

  public static final int drawer_main_support = 0x7f09011d;

  public static final int drawer_main_thesis = 0x7f09011e;

  public static final int drawer_main_timetable = 0x7f09011f;

  public static final int drawer_main_traditional_group = 0x7f090120;

  public static final int dropdown_menu = 0x7f090121;

  /**
   * dutyNoteTextView (0x7f090122) and dutyTypeAndNameTextView (0x7f090123) come from the static
   * block and come right before the constant editAssignmentAnswerContent at 0x7f090124.
   */
  public static final int dutyNoteTextView;

  public static final int dutyTypeAndNameTextView;

  public static final int editAssignmentAnswerContent = 0x7f090124;

  /**
   * Set to 0x7f090125 in the static block, between editAssignmentAnswerContent (0x7f090124) and
   * editEduWallPostComposeContent (0x7f090126): "editD" sorts below "editE".
   */
  public static final int editDutyNoteImageButton;

  public static final int editEduWallPostComposeContent = 0x7f090126;

  public static final int editForumPostComposeContent = 0x7f090127;

  public static final int editForumPostComposeSubject = 0x7f090128;

  public static final int editLiveChatMessage = 0x7f090129;

  public static final int editMessageComposeContent = 0x7f09012a;

  public static final int editMessageComposeSubject = 0x7f09012b;

  public static final int editPersonalRecordAdresaStalnogBoravka = 0x7f09012c;

  public static final int editPersonalRecordDatumRodjenja = 0x7f09012d;

  public static final int editPersonalRecordDrzavljanstvo = 0x7f09012e;

  /**
   * This group mixes both kinds: Email (0x7f09012f) and FirstName (0x7f090130) are blank finals,
   * ImeRoditelja (0x7f090131) is a constant, and LastName (0x7f090132) is a blank final again. A
   * switch over this group can only label the constants.
   */
  public static final int editPersonalRecordEmail;

  public static final int editPersonalRecordFirstName;

  public static final int editPersonalRecordImeRoditelja = 0x7f090131;

  public static final int editPersonalRecordLastName;

  public static final int editPersonalRecordMaticniBroj = 0x7f090133;

  public static final int editPersonalRecordMestoRodjenja = 0x7f090134;

  public static final int editPersonalRecordMestoStalnogBoravka = 0x7f090135;

  /**
   * Gets 0x7f090136, after the constant editPersonalRecordMestoStalnogBoravka (0x7f090135) and
   * before editRegisterEmail (0x7f090137); "Pers" sorts below "Regi".
   */
  public static final int editPersonalRecordUsername;

  public static final int editRegisterEmail = 0x7f090137;

  public static final int editRegisterEmail2 = 0x7f090138;

  public static final int editRegisterFirstName = 0x7f090139;

  public static final int editRegisterLastName = 0x7f09013a;

  public static final int editRegisterPassword = 0x7f09013b;

  public static final int editRegisterUsername = 0x7f09013c;

  public static final int editSendEmailContent = 0x7f09013d;

  public static final int editSendEmailSubject = 0x7f09013e;

  public static final int editTaskAnswerContent = 0x7f09013f;

  public static final int edit_query = 0x7f090140;

  /**
   * Assigned 0x7f090141, between edit_query (0x7f090140) and edu_wall_count_button (0x7f090142).
   * "eduT" comes after "edit_" because 'u' sorts above 'i'.
   */
  public static final int eduTvPlayerView;

  public static final int edu_wall_count_button = 0x7f090142;

  public static final int edutv_progress_bar = 0x7f090143;

  public static final int edutv_simple_exo_player_view = 0x7f090144;

  /**
   * emptyOfflineTextView (0x7f090145) and emptyTextView (0x7f090146) are blank finals. The
   * constant empty_view follows at 0x7f090147 because '_' sorts above the upper-case letters.
   */
  public static final int emptyOfflineTextView;

  public static final int emptyTextView;

  public static final int empty_view = 0x7f090147;

  public static final int end = 0x7f090148;

  /**
   * Receives 0x7f090149, between end (0x7f090148) and end_padder (0x7f09014a); camel-case names
   * that extend "end" sort before its underscore names.
   */
  public static final int endDateTextView;

  public static final int end_padder = 0x7f09014a;

  public static final int end_text = 0x7f09014b;

  public static final int end_text_container = 0x7f09014c;

  public static final int engleski = 0x7f09014d;

  /**
   * Set to 0x7f09014e in the static block, after engleski (0x7f09014d), since "engl" sorts below
   * "engli" only from the fifth letter on, where 'e' < 'i'.
   */
  public static final int englishTextView;

  public static final int enterAlways = 0x7f09014f;

  public static final int enterAlwaysCollapsed = 0x7f090150;

  public static final int error_text_view = 0x7f090151;

  /**
   * Two blank finals, 0x7f090152 and 0x7f090153, follow error_text_view (0x7f090151).
   * examHistoryTitleTextView comes before examsHistoryRecyclerView because 'H' sorts below 's'.
   */
  public static final int examHistoryTitleTextView;

  public static final int examsHistoryRecyclerView;

  public static final int exams_exam_application_count_button = 0x7f090154;

  public static final int exams_exam_dates_count_button = 0x7f090155;

  public static final int exams_exam_not_passed_count_button = 0x7f090156;

  public static final int exams_exam_passed_count_button = 0x7f090157;

  public static final int exams_exam_points_count_button = 0x7f090158;

  public static final int exams_exam_schedule_count_button = 0x7f090159;

  public static final int exitUntilCollapsed = 0x7f09015a;

  public static final int exo_artwork = 0x7f09015b;

  public static final int exo_buffering = 0x7f09015c;

  public static final int exo_content_frame = 0x7f09015d;

  public static final int exo_controller = 0x7f09015e;

  public static final int exo_controller_placeholder = 0x7f09015f;

  public static final int exo_duration = 0x7f090160;

  public static final int exo_error_message = 0x7f090161;

  public static final int exo_ffwd = 0x7f090162;

  public static final int exo_next = 0x7f090163;

  public static final int exo_overlay = 0x7f090164;

  public static final int exo_pause = 0x7f090165;

  public static final int exo_play = 0x7f090166;

  public static final int exo_position = 0x7f090167;

  public static final int exo_prev = 0x7f090168;

  public static final int exo_progress = 0x7f090169;

  public static final int exo_repeat_toggle = 0x7f09016a;

  public static final int exo_rew = 0x7f09016b;

  public static final int exo_shuffle = 0x7f09016c;

  public static final int exo_shutter = 0x7f09016d;

  public static final int exo_subtitles = 0x7f09016e;

  public static final int exo_track_selection_view = 0x7f09016f;

  public static final int expandBottomSheetButton = 0x7f090170;

  public static final int expandImageView = 0x7f090171;

  public static final int expand_activities_button = 0x7f090172;

  public static final int expandable_list_view = 0x7f090173;

  public static final int expanded_controller_layout = 0x7f090174;

  public static final int expanded_menu = 0x7f090175;

  public static final int exportForDayImageButton = 0x7f090176;

  public static final int exportTimetableImageButton = 0x7f090177;

  public static final int extendButton = 0x7f090178;

  public static final int extendPeriodListView = 0x7f090179;

  public static final int extraordinaryLabel = 0x7f09017a;

  /**
   * extraordinaryTextView (0x7f09017b) follows the constant extraordinaryLabel (0x7f09017a), and
   * fab gets 0x7f09017c; both come from the static block.
   */
  public static final int extraordinaryTextView;

  public static final int fab;

  public static final int fade = 0x7f09017d;

  public static final int faq_item = 0x7f09017e;

  public static final int fb_upbutton = 0x7f09017f;

  public static final int fb_usethisdirbutton = 0x7f090180;

  /**
   * Three blank finals, 0x7f090181 to 0x7f090183, after fb_usethisdirbutton (0x7f090180).
   * fileTaskProgressBar continues as a constant at 0x7f090184.
   */
  public static final int fileIconImageView;

  public static final int fileNameTextView;

  public static final int fileSizeTextView;

  public static final int fileTaskProgressBar = 0x7f090184;

  public static final int filelist = 0x7f090185;

  public static final int filepath = 0x7f090186;

  /**
   * filesButton (0x7f090187) and filesListView (0x7f090188) sort after filelist and filepath
   * (0x7f090185, 0x7f090186) because 's' sorts above both 'l' and 'p'.
   */
  public static final int filesButton;

  public static final int filesListView;

  public static final int fill = 0x7f090189;

  public static final int fill_horizontal = 0x7f09018a;

  public static final int fill_vertical = 0x7f09018b;

  public static final int filled = 0x7f09018c;

  public static final int filter_chip = 0x7f09018d;

  public static final int finance_amount_overdue = 0x7f09018e;

  public static final int finance_average_installment = 0x7f09018f;

  public static final int finance_last_payment = 0x7f090190;

  public static final int finance_last_payment_date = 0x7f090191;

  public static final int finance_paid_out = 0x7f090192;

  public static final int finance_total_dept = 0x7f090193;

  /**
   * Given 0x7f090194, between finance_total_dept (0x7f090193) and finished (0x7f090195); "finis"
   * sorts above "finan".
   */
  public static final int finishDateButton;

  public static final int finished = 0x7f090195;

  public static final int finishedDateImageView = 0x7f090196;

  public static final int fit = 0x7f090197;

  public static final int fitToContents = 0x7f090198;

  public static final int fixed = 0x7f090199;

  public static final int fixed_height = 0x7f09019a;

  public static final int fixed_width = 0x7f09019b;

  public static final int forever = 0x7f09019c;

  public static final int forum_count_button = 0x7f09019d;

  public static final int fragment_container = 0x7f09019e;

  public static final int fragment_container_view_tag = 0x7f09019f;

  public static final int frameLayout = 0x7f0901a0;

  public static final int ghost_view = 0x7f0901a1;

  public static final int ghost_view_holder = 0x7f0901a2;

  public static final int gone = 0x7f0901a3;

  /**
   * Assigned 0x7f0901a4, between gone (0x7f0901a3) and gridView (0x7f0901a5): "gr" with 'a' sorts
   * before "gr" with 'i'.
   */
  public static final int graphFab;

  public static final int gridView = 0x7f0901a5;

  public static final int group_divider = 0x7f0901a6;

  public static final int groups = 0x7f0901a7;

  public static final int guideline = 0x7f0901a8;

  /**
   * Same suffix ordering as the accessibility series: guideline is 0x7f0901a8, guideline10
   * 0x7f0901a9, guideline11 0x7f0901aa, and guideline2 only comes at 0x7f0901ab.
   */
  public static final int guideline10 = 0x7f0901a9;

  public static final int guideline11 = 0x7f0901aa;

  public static final int guideline2 = 0x7f0901ab;

  public static final int guideline3 = 0x7f0901ac;

  public static final int guideline4 = 0x7f0901ad;

  public static final int guideline5 = 0x7f0901ae;

  public static final int guideline6 = 0x7f0901af;

  public static final int guideline7 = 0x7f0901b0;

  public static final int guideline8 = 0x7f0901b1;

  public static final int guideline9 = 0x7f0901b2;

  /**
   * Gets 0x7f0901b3, after guideline9 (0x7f0901b2), the last of its series, and before heldLabel
   * (0x7f0901b4): 'D' sorts below 'L'.
   */
  public static final int heldDateTextView;

  public static final int heldLabel = 0x7f0901b4;

  public static final int hideable = 0x7f0901b5;

  public static final int home = 0x7f0901b6;

  public static final int homeAsUp = 0x7f0901b7;

  public static final int homework_answer = 0x7f0901b8;

  public static final int homework_answer_attachment_name = 0x7f0901b9;

  public static final int homework_choose_file_button = 0x7f0901ba;

  public static final int homework_comments_button = 0x7f0901bb;

  public static final int homework_expired = 0x7f0901bc;

  public static final int homework_item_date = 0x7f0901bd;

  public static final int homework_item_lecturer = 0x7f0901be;

  public static final int homework_item_mark = 0x7f0901bf;

  public static final int homework_item_name = 0x7f0901c0;

  public static final int homework_item_status = 0x7f0901c1;

  public static final int homework_item_subject = 0x7f0901c2;

  public static final int homework_lecturer = 0x7f0901c3;

  public static final int homework_mark = 0x7f0901c4;

  public static final int homework_mark_comment = 0x7f0901c5;

  public static final int homework_name = 0x7f0901c6;

  public static final int homework_question = 0x7f0901c7;

  public static final int homework_question_attachment_name = 0x7f0901c8;

  public static final int homework_send_button = 0x7f0901c9;

  public static final int homework_subject = 0x7f0901ca;

  public static final int icon = 0x7f0901cb;

  /**
   * Static-block value 0x7f0901cc, between icon (0x7f0901cb) and icon_frame (0x7f0901cd); again
   * the camel-case extension precedes the underscore names.
   */
  public static final int iconImageView;

  public static final int icon_frame = 0x7f0901cd;

  public static final int icon_group = 0x7f0901ce;

  public static final int icon_only = 0x7f0901cf;

  public static final int icon_view = 0x7f0901d0;

  public static final int ifRoom = 0x7f0901d1;

  public static final int image = 0x7f0901d2;

  public static final int imageImageView = 0x7f0901d3;

  public static final int imageView2 = 0x7f0901d4;

  public static final int imageView3 = 0x7f0901d5;

  public static final int imageView4 = 0x7f0901d6;

  public static final int imageView5 = 0x7f0901d7;

  public static final int imageView6 = 0x7f0901d8;

  public static final int imgEduWallPostListitemKorisnik = 0x7f0901d9;

  public static final int imgForumPostListitemAutor = 0x7f0901da;

  public static final int imgForumPostViewProfileImage = 0x7f0901db;

  public static final int imgFullscreenImage = 0x7f0901dc;

  public static final int imgMailboxMessageItemIcon = 0x7f0901dd;

  public static final int imgMessageViewProfileImage = 0x7f0901de;

  /**
   * Set to 0x7f0901df in the static block, between imgMessageViewProfileImage (0x7f0901de) and
   * info (0x7f0901e0).
   */
  public static final int imgPersonalRecordProfileImage;

  public static final int info = 0x7f0901e0;

  public static final int infoImageView = 0x7f0901e1;

  public static final int invisible = 0x7f0901e2;

  public static final int italic = 0x7f0901e3;

  public static final int item_accepted_exam_mark = 0x7f0901e4;

  public static final int item_accepted_exam_name = 0x7f0901e5;

  public static final int item_add_to_playlist_check_box = 0x7f0901e6;

  public static final int item_comment_comment = 0x7f0901e7;

  public static final int item_comment_date = 0x7f0901e8;

  public static final int item_comment_file = 0x7f0901e9;

  public static final int item_comment_file_name = 0x7f0901ea;

  public static final int item_comment_sender = 0x7f0901eb;

  public static final int item_exam_details_name = 0x7f0901ec;

  public static final int item_exam_details_points = 0x7f0901ed;

  public static final int item_exam_part_name = 0x7f0901ee;

  public static final int item_exam_part_points = 0x7f0901ef;

  public static final int item_exam_point_name = 0x7f0901f0;

  public static final int item_exam_point_points = 0x7f0901f1;

  public static final int item_finance_debt_info_date = 0x7f0901f2;

  public static final int item_finance_debt_info_name = 0x7f0901f3;

  public static final int item_finance_debt_info_price = 0x7f0901f4;

  public static final int item_finance_transaction_account = 0x7f0901f5;

  public static final int item_finance_transaction_date = 0x7f0901f6;

  public static final int item_finance_transaction_desctiption = 0x7f0901f7;

  public static final int item_finance_transaction_income = 0x7f0901f8;

  public static final int item_finance_transaction_info_name = 0x7f0901f9;

  public static final int item_finance_transaction_info_price = 0x7f0901fa;

  public static final int item_finance_transaction_info_quantity = 0x7f0901fb;

  public static final int item_main_count = 0x7f0901fc;

  public static final int item_main_icon = 0x7f0901fd;

  public static final int item_main_title = 0x7f0901fe;

  public static final int item_message_group_check_box = 0x7f0901ff;

  public static final int item_passed_exam_examination_count = 0x7f090200;

  public static final int item_passed_exam_fail_count = 0x7f090201;

  public static final int item_passed_exam_mark = 0x7f090202;

  public static final int item_passed_exam_name = 0x7f090203;

  public static final int item_popup_timetable_class_name = 0x7f090204;

  public static final int item_popup_timetable_instructor = 0x7f090205;

  public static final int item_popup_timetable_start_time = 0x7f090206;

  public static final int item_registration_exam_applied = 0x7f090207;

  public static final int item_registration_exam_checkbox = 0x7f090208;

  public static final int item_registration_exam_name = 0x7f090209;

  public static final int item_registration_exam_price = 0x7f09020a;

  public static final int item_registration_exam_registrations_count = 0x7f09020b;

  public static final int item_repository_element_image = 0x7f09020c;

  public static final int item_repository_element_name = 0x7f09020d;

  public static final int item_scheduled_exam_date = 0x7f09020e;

  public static final int item_scheduled_exam_exam_term_name = 0x7f09020f;

  public static final int item_scheduled_exam_name = 0x7f090210;

  public static final int item_scheduled_examination_date = 0x7f090211;

  public static final int item_scheduled_examination_hall = 0x7f090212;

  public static final int item_scheduled_examination_name = 0x7f090213;

  public static final int item_scheduled_examination_staer_end_time = 0x7f090214;

  public static final int item_touch_helper_previous_elevation = 0x7f090215;

  public static final int item_video_course_element_image = 0x7f090216;

  public static final int item_video_course_element_name = 0x7f090217;

  public static final int item_video_course_module_name = 0x7f090218;

  public static final int item_video_course_unit_name = 0x7f090219;

  public static final int item_video_course_unit_watched_icon = 0x7f09021a;

  public static final int item_video_session_add_button = 0x7f09021b;

  public static final int item_video_session_course_name = 0x7f09021c;

  public static final int item_video_session_date = 0x7f09021d;

  public static final int item_video_session_name = 0x7f09021e;

  public static final int item_video_session_remove_button = 0x7f09021f;

  public static final int itemimage = 0x7f090220;

  public static final int itemtext = 0x7f090221;

  public static final int itemtext2 = 0x7f090222;

  public static final int izborni = 0x7f090223;

  public static final int labelEndDateTextView = 0x7f090224;

  public static final int labelModulesTextView = 0x7f090225;

  public static final int labelStartDateText = 0x7f090226;

  /**
   * Assigned 0x7f090227, between labelStartDateText (0x7f090226) and labelUnitsTextView
   * (0x7f090228): 'T' falls between 'S' and 'U'.
   */
  public static final int labelTextView;

  public static final int labelUnitsTextView = 0x7f090228;

  public static final int labeled = 0x7f090229;

  public static final int lactEditText = 0x7f09022a;

  public static final int largeLabel = 0x7f09022b;

  public static final int layoutAssignmentAnswerSaveBtn = 0x7f09022c;

  public static final int layoutAssignmentFileUploadBtn = 0x7f09022d;

  public static final int layoutCourseDetails = 0x7f09022e;

  public static final int layoutCoursetestDetails = 0x7f09022f;

  public static final int layoutCoursetestListProgressBar = 0x7f090230;

  public static final int layoutEduWallAttachmentFileSelectBtn = 0x7f090231;

  public static final int layoutEduWallPostNewBtnbar = 0x7f090232;

  public static final int layoutEduWallThreadReplyBtnbar = 0x7f090233;

  public static final int layoutForumPostListitemAutor = 0x7f090234;

  public static final int layoutForumPostViewBtnbar = 0x7f090235;

  public static final int layoutForumPostViewReplyBtn = 0x7f090236;

  public static final int layoutForumSubforumSelectionBtn = 0x7f090237;

  public static final int layoutLiveChatSendBtn = 0x7f090238;

  public static final int layoutLiveChatSendMessage = 0x7f090239;

  public static final int layoutLiveClassSessionsProgressBar = 0x7f09023a;

  public static final int layoutMailboxBtnbar = 0x7f09023b;

  public static final int layoutMailboxMessageItemIcon = 0x7f09023c;

  public static final int layoutMailboxNewMessageBtn = 0x7f09023d;

  public static final int layoutMessageComposeCourseTeacher = 0x7f09023e;

  public static final int layoutMessageComposeFrom = 0x7f09023f;

  public static final int layoutMessageViewBtnbar = 0x7f090240;

  public static final int layoutMessageViewReplyBtn = 0x7f090241;

  public static final int layoutModuleListProgressBar = 0x7f090242;

  public static final int layoutModuleTestsDetails = 0x7f090243;

  public static final int layoutRegisterBtnBar = 0x7f090244;

  public static final int layoutRegisterSignUpBtn = 0x7f090245;

  public static final int layoutSendEmailReceiverSelectionBtn = 0x7f090246;

  public static final int layoutTaskAnswerSaveBtn = 0x7f090247;

  public static final int layoutTaskFileUploadBtn = 0x7f090248;

  public static final int layoutTestDetails = 0x7f090249;

  public static final int layoutTestDetailsBtnbar = 0x7f09024a;

  public static final int layoutTestDetailsJustOnce = 0x7f09024b;

  public static final int layoutTestDetailsNotAllowed = 0x7f09024c;

  public static final int layoutTestDetailsStartBtn = 0x7f09024d;

  public static final int layoutTestExecutionGoNextBtn = 0x7f09024e;

  public static final int layoutTestExecutionGoPrevBtn = 0x7f09024f;

  public static final int layoutTestItemCommentText = 0x7f090250;

  public static final int layoutTestItemCommentTitle = 0x7f090251;

  public static final int layoutTestItemDataCheckbox = 0x7f090252;

  public static final int layoutTestItemDataFill = 0x7f090253;

  public static final int layoutTestItemDataRadioButton = 0x7f090254;

  public static final int layoutTestItemDataText = 0x7f090255;

  public static final int layoutTestResultsGoNextBtn = 0x7f090256;

  public static final int layoutTestResultsGoPrevBtn = 0x7f090257;

  public static final int layout_root = 0x7f090258;

  public static final int learning_diary_item = 0x7f090259;

  public static final int learning_support_group = 0x7f09025a;

  public static final int learning_support_item = 0x7f09025b;

  public static final int left = 0x7f09025c;

  /**
   * legendGroup (0x7f09025d) and legendToggleImageButton (0x7f09025e) are blank finals placed
   * before legend_finish_date_text (0x7f09025f), since upper-case letters sort below '_'.
   */
  public static final int legendGroup;

  public static final int legendToggleImageButton;

  public static final int legend_finish_date_text = 0x7f09025f;

  public static final int legend_planned_date_text = 0x7f090260;

  public static final int legend_recommended_date_text = 0x7f090261;

  public static final int library_book_author = 0x7f090262;

  public static final int library_book_title = 0x7f090263;

  public static final int library_reserve_book_author = 0x7f090264;

  public static final int library_reserve_book_description = 0x7f090265;

  public static final int library_reserve_book_publisher = 0x7f090266;

  public static final int library_reserve_book_title = 0x7f090267;

  public static final int library_reserve_location = 0x7f090268;

  public static final int library_reserve_reserve = 0x7f090269;

  public static final int light = 0x7f09026a;

  public static final int line1 = 0x7f09026b;

  public static final int line3 = 0x7f09026c;

  /**
   * Given 0x7f09026d, between line3 (0x7f09026c) and linearLayout (0x7f09026e). Digits sort below
   * letters, so line1 and line3 come first.
   */
  public static final int lineChart;

  public static final int linearLayout = 0x7f09026e;

  /**
   * Receives 0x7f09026f, right after linearLayout (0x7f09026e): "listC" sorts below "listCh", so
   * it comes before listChat (0x7f090270).
   */
  public static final int listCalendarTasks;

  public static final int listChat = 0x7f090270;

  public static final int listChatSessions = 0x7f090271;

  public static final int listCourseModules = 0x7f090272;

  public static final int listCourses = 0x7f090273;

  public static final int listCoursetestTests = 0x7f090274;

  public static final int listEduWall = 0x7f090275;

  public static final int listEduWallPost = 0x7f090276;

  public static final int listEduWallThread = 0x7f090277;

  public static final int listForum = 0x7f090278;

  public static final int listForumPost = 0x7f090279;

  public static final int listForumTheme = 0x7f09027a;

  public static final int listLiveClassArchiveCourse = 0x7f09027b;

  public static final int listLiveClassSessions = 0x7f09027c;

  public static final int listMailbox = 0x7f09027d;

  public static final int listMode = 0x7f09027e;

  public static final int listModuleTests = 0x7f09027f;

  public static final int listModuleUnits = 0x7f090280;

  public static final int listTeachers = 0x7f090281;

  public static final int list_item = 0x7f090282;

  public static final int list_view = 0x7f090283;

  /**
   * Set to 0x7f090284 in the static block, between list_view (0x7f090283) and
   * liveClassAttendanceLabel (0x7f090285); "liv" sorts above "lis".
   */
  public static final int liveChatTextView;

  public static final int liveClassAttendanceLabel = 0x7f090285;

  /**
   * liveClassAttendanceTextView (0x7f090286) and liveClassTextView (0x7f090287) are blank finals
   * after the constant label at 0x7f090285.
   */
  public static final int liveClassAttendanceTextView;

  public static final int liveClassTextView;

  public static final int live_class_count_button = 0x7f090288;

  public static final int live_class_list_item_icon = 0x7f090289;

  public static final int live_indicator_dot = 0x7f09028a;

  public static final int live_indicator_text = 0x7f09028b;

  public static final int live_indicators = 0x7f09028c;

  public static final int loading_indicator = 0x7f09028d;

  /**
   * Opens a run of login ids where the kinds alternate: four blank finals 0x7f09028e to
   * 0x7f090291, the constant loginPasswordTextInputLayout at 0x7f090292, loginProgressBar through
   * loginUsernameEditText from the static block, and loginUsernameTextInputLayout as a constant at
   * 0x7f090296.
   */
  public static final int loginForgotPasswordButton;

  public static final int loginLoginButton;

  public static final int loginOfflineModeButton;

  public static final int loginPasswordEditText;

  /**
   * Only this member and loginUsernameTextInputLayout of the login names can appear in a switch
   * case or annotation; the other six are read at run time.
   */
  public static final int loginPasswordTextInputLayout = 0x7f090292;

  public static final int loginProgressBar;

  public static final int loginRegisterButton;

  public static final int loginUsernameEditText;

  public static final int loginUsernameTextInputLayout = 0x7f090296;

  public static final int lowerControlsLayout = 0x7f090297;

  public static final int masked = 0x7f090298;

  public static final int material_categories_fragment_title = 0x7f090299;

  public static final int material_category_child_class = 0x7f09029a;

  public static final int material_category_child_date = 0x7f09029b;

  public static final int material_category_child_presence = 0x7f09029c;

  public static final int material_category_child_subject = 0x7f09029d;

  public static final int material_category_title = 0x7f09029e;

  public static final int material_course_child_number_of_classes = 0x7f09029f;

  public static final int material_course_child_school_year = 0x7f0902a0;

  public static final int material_course_child_title = 0x7f0902a1;

  public static final int material_course_group_title = 0x7f0902a2;

  public static final int material_courses_fragment_title = 0x7f0902a3;

  public static final int material_list_fragment_container = 0x7f0902a4;

  public static final int materialsImageView = 0x7f0902a5;

  public static final int materialsTextView = 0x7f0902a6;

  public static final int medalOfHonorTextView = 0x7f0902a7;

  /**
   * Gets 0x7f0902a8, between medalOfHonorTextView (0x7f0902a7) and media_actions (0x7f0902a9): 'R'
   * sorts below '_'.
   */
  public static final int mediaRouteButton;

  public static final int media_actions = 0x7f0902a9;

  public static final int menu_assignment_execution_send = 0x7f0902aa;

  public static final int menu_chat_refresh = 0x7f0902ab;

  public static final int menu_chat_sessions_refresh = 0x7f0902ac;

  public static final int menu_chat_settings = 0x7f0902ad;

  public static final int menu_chat_users = 0x7f0902ae;

  public static final int menu_eduwall_post_compose_send = 0x7f0902af;

  public static final int menu_eduwall_post_refresh = 0x7f0902b0;

  public static final int menu_eduwall_refresh = 0x7f0902b1;

  public static final int menu_eduwall_thread_post_refresh = 0x7f0902b2;

  public static final int menu_exam_application = 0x7f0902b3;

  public static final int menu_exam_schedule = 0x7f0902b4;

  public static final int menu_examination_schedule = 0x7f0902b5;

  public static final int menu_failed_exams = 0x7f0902b6;

  public static final int menu_forum_post_compose_send = 0x7f0902b7;

  public static final int menu_forum_post_new = 0x7f0902b8;

  public static final int menu_forum_post_refresh = 0x7f0902b9;

  public static final int menu_forum_refresh = 0x7f0902ba;

  public static final int menu_forum_theme_refresh = 0x7f0902bb;

  public static final int menu_item_register_exams = 0x7f0902bc;

  public static final int menu_item_unit_view_message = 0x7f0902bd;

  public static final int menu_item_unit_view_pdf = 0x7f0902be;

  public static final int menu_item_unit_view_tasks = 0x7f0902bf;

  public static final int menu_item_unit_view_text_size = 0x7f0902c0;

  public static final int menu_item_unit_view_video = 0x7f0902c1;

  public static final int menu_item_video_archive_create_playlist = 0x7f0902c2;

  public static final int menu_item_video_archive_delete_playlist = 0x7f0902c3;

  public static final int menu_item_video_archive_refresh = 0x7f0902c4;

  public static final int menu_live_class_sessions_refresh = 0x7f0902c5;

  public static final int menu_mailbox_refresh = 0x7f0902c6;

  public static final int menu_module_details_tests = 0x7f0902c7;

  public static final int menu_msg_compose_send = 0x7f0902c8;

  public static final int menu_msg_view_delete = 0x7f0902c9;

  public static final int menu_passed_exams = 0x7f0902ca;

  public static final int menu_personal_record_camera = 0x7f0902cb;

  public static final int menu_personal_record_gallery = 0x7f0902cc;

  public static final int menu_points_from_exams = 0x7f0902cd;

  public static final int menu_support_live_help = 0x7f0902ce;

  public static final int menu_support_live_manuals = 0x7f0902cf;

  public static final int menu_support_send_email = 0x7f0902d0;

  public static final int menu_task_execution_send = 0x7f0902d1;

  public static final int menu_test_execution_finish = 0x7f0902d2;

  public static final int message = 0x7f0902d3;

  public static final int messageTextView = 0x7f0902d4;

  public static final int message_compose_course_spinner = 0x7f0902d5;

  public static final int message_compose_teacher_spinner = 0x7f0902d6;

  /**
   * Assigned 0x7f0902d7, between message_compose_teacher_spinner (0x7f0902d6) and middle
   * (0x7f0902d8). "messages" sorts after "message_" because 's' (0x73) is above '_' (0x5f).
   */
  public static final int messagesTextView;

  public static final int middle = 0x7f0902d8;

  public static final int mini = 0x7f0902d9;

  /**
   * moduleCountTextView (0x7f0902da) and moduleNameTextView (0x7f0902db) come from the static
   * block; module_label_text_view follows as a constant at 0x7f0902dc.
   */
  public static final int moduleCountTextView;

  public static final int moduleNameTextView;

  public static final int module_label_text_view = 0x7f0902dc;

  public static final int month_grid = 0x7f0902dd;

  public static final int month_navigation_bar = 0x7f0902de;

  public static final int month_navigation_fragment_toggle = 0x7f0902df;

  public static final int month_navigation_next = 0x7f0902e0;

  public static final int month_navigation_previous = 0x7f0902e1;

  public static final int month_title = 0x7f0902e2;

  public static final int mr_art = 0x7f0902e3;

  public static final int mr_cast_checkbox = 0x7f0902e4;

  public static final int mr_cast_close_button = 0x7f0902e5;

  public static final int mr_cast_divider = 0x7f0902e6;

  public static final int mr_cast_group_icon = 0x7f0902e7;

  public static final int mr_cast_group_name = 0x7f0902e8;

  public static final int mr_cast_group_progress_bar = 0x7f0902e9;

  public static final int mr_cast_header_name = 0x7f0902ea;

  public static final int mr_cast_list = 0x7f0902eb;

  public static final int mr_cast_meta_art = 0x7f0902ec;

  public static final int mr_cast_meta_background = 0x7f0902ed;

  public static final int mr_cast_meta_black_scrim = 0x7f0902ee;

  public static final int mr_cast_meta_subtitle = 0x7f0902ef;

  public static final int mr_cast_meta_title = 0x7f0902f0;

  public static final int mr_cast_mute_button = 0x7f0902f1;

  public static final int mr_cast_route_icon = 0x7f0902f2;

  public static final int mr_cast_route_name = 0x7f0902f3;

  public static final int mr_cast_route_progress_bar = 0x7f0902f4;

  public static final int mr_cast_stop_button = 0x7f0902f5;

  public static final int mr_cast_volume_layout = 0x7f0902f6;

  public static final int mr_cast_volume_slider = 0x7f0902f7;

  public static final int mr_chooser_list = 0x7f0902f8;

  public static final int mr_chooser_route_desc = 0x7f0902f9;

  public static final int mr_chooser_route_icon = 0x7f0902fa;

  public static final int mr_chooser_route_name = 0x7f0902fb;

  public static final int mr_chooser_title = 0x7f0902fc;

  public static final int mr_close = 0x7f0902fd;

  public static final int mr_control_divider = 0x7f0902fe;

  public static final int mr_control_playback_ctrl = 0x7f0902ff;

  public static final int mr_control_subtitle = 0x7f090300;

  public static final int mr_control_title = 0x7f090301;

  public static final int mr_control_title_container = 0x7f090302;

  public static final int mr_custom_control = 0x7f090303;

  public static final int mr_default_control = 0x7f090304;

  public static final int mr_dialog_area = 0x7f090305;

  public static final int mr_expandable_area = 0x7f090306;

  public static final int mr_group_expand_collapse = 0x7f090307;

  public static final int mr_group_volume_route_name = 0x7f090308;

  public static final int mr_media_main_control = 0x7f090309;

  public static final int mr_name = 0x7f09030a;

  public static final int mr_picker_close_button = 0x7f09030b;

  public static final int mr_picker_header_name = 0x7f09030c;

  public static final int mr_picker_list = 0x7f09030d;

  public static final int mr_picker_route_icon = 0x7f09030e;

  public static final int mr_picker_route_name = 0x7f09030f;

  public static final int mr_picker_route_progress_bar = 0x7f090310;

  public static final int mr_playback_control = 0x7f090311;

  public static final int mr_title_bar = 0x7f090312;

  public static final int mr_volume_control = 0x7f090313;

  public static final int mr_volume_group_list = 0x7f090314;

  public static final int mr_volume_item_icon = 0x7f090315;

  public static final int mr_volume_slider = 0x7f090316;

  public static final int mtrl_calendar_day_selector_frame = 0x7f090317;

  public static final int mtrl_calendar_days_of_week = 0x7f090318;

  public static final int mtrl_calendar_frame = 0x7f090319;

  public static final int mtrl_calendar_main_pane = 0x7f09031a;

  public static final int mtrl_calendar_months = 0x7f09031b;

  public static final int mtrl_calendar_selection_frame = 0x7f09031c;

  public static final int mtrl_calendar_text_input_frame = 0x7f09031d;

  public static final int mtrl_calendar_year_selector_frame = 0x7f09031e;

  public static final int mtrl_card_checked_layer_id = 0x7f09031f;

  public static final int mtrl_child_content_container = 0x7f090320;

  public static final int mtrl_internal_children_alpha_tag = 0x7f090321;

  public static final int mtrl_picker_fullscreen = 0x7f090322;

  public static final int mtrl_picker_header = 0x7f090323;

  public static final int mtrl_picker_header_selection_text = 0x7f090324;

  public static final int mtrl_picker_header_title_and_selection = 0x7f090325;

  public static final int mtrl_picker_header_toggle = 0x7f090326;

  public static final int mtrl_picker_text_input_date = 0x7f090327;

  public static final int mtrl_picker_text_input_range_end = 0x7f090328;

  public static final int mtrl_picker_text_input_range_start = 0x7f090329;

  public static final int mtrl_picker_title_text = 0x7f09032a;

  public static final int multimediaLayout = 0x7f09032b;

  public static final int multimediaListView = 0x7f09032c;

  public static final int multimediaNameTextView = 0x7f09032d;

  public static final int multimediaThumbnailImageView = 0x7f09032e;

  public static final int multiply = 0x7f09032f;

  /**
   * Given 0x7f090330 in the static block, between multiply (0x7f09032f) and
   * navigation_header_container (0x7f090331).
   */
  public static final int nameTextView;

  public static final int navigation_header_container = 0x7f090331;

  public static final int navigation_view = 0x7f090332;

  /**
   * Gets 0x7f090333 in the static block; its counterpart by name, positiveButton, gets 0x7f090379,
   * so the two are far apart in number and neither follows from the other.
   */
  public static final int negativeButton;

  public static final int never = 0x7f090334;

  public static final int newChatButton = 0x7f090335;

  /**
   * nextVideoButton is 0x7f090336 and prevVideoButton is 0x7f09037b. The values come from name
   * order, so no arithmetic relates the pair.
   */
  public static final int nextVideoButton;

  public static final int noScroll = 0x7f090337;

  public static final int nofilemessage = 0x7f090338;

  public static final int none = 0x7f090339;

  public static final int normal = 0x7f09033a;

  /**
   * Three blank finals, 0x7f09033b to 0x7f09033d, between normal (0x7f09033a) and
   * note_label_text_view (0x7f09033e). "notI" sorts below "note" because 'I' is upper case.
   */
  public static final int notInProgressTextView;

  public static final int noteCountTextView;

  public static final int noteEditText;

  public static final int note_label_text_view = 0x7f09033e;

  /**
   * Set to 0x7f09033f, after note_label_text_view (0x7f09033e) and before notes_item (0x7f090340):
   * 'R' sorts below '_'.
   */
  public static final int notesRecyclerView;

  public static final int notes_item = 0x7f090340;

  public static final int notification_background = 0x7f090341;

  public static final int notification_main_column = 0x7f090342;

  public static final int notification_main_column_container = 0x7f090343;

  public static final int obavezni = 0x7f090344;

  /**
   * First of four blank finals, 0x7f090345 to 0x7f090348, after obavezni (0x7f090344). The static
   * block lists them in the same order as they are declared here.
   */
  public static final int obligationAssignmentNameTextView;

  public static final int obligationTaskNameTextView;

  public static final int obligationTestNameTextView;

  public static final int obligationsCourseNameTextView;

  public static final int off = 0x7f090349;

  /**
   * Receives 0x7f09034a, between off (0x7f090349) and on (0x7f09034b): "offl" extends "off", so it
   * sorts right after it.
   */
  public static final int offlineVideoNameTextView;

  public static final int on = 0x7f09034b;

  public static final int one = 0x7f09034c;

  public static final int openDrawerImageView = 0x7f09034d;

  public static final int openingCountProgressBar = 0x7f09034e;

  /**
   * Assigned 0x7f09034f, after the constant openingCountProgressBar (0x7f09034e); 'P' sorts below
   * 'T'.
   */
  public static final int openingCountTextView;

  public static final int optionImageButton = 0x7f090350;

  /**
   * Given 0x7f090351, between optionImageButton (0x7f090350) and options_fab (0x7f090352).
   * "optionalT" sorts below "optionI" because 'a' is lower case and sorts higher, so check: 'I'
   * (0x49) < 'a' (0x61), which puts optionImageButton first.
   */
  public static final int optionalTextView;

  public static final int options_fab = 0x7f090352;

  public static final int options_progress_bar = 0x7f090353;

  public static final int options_recycler_view = 0x7f090354;

  public static final int outline = 0x7f090355;

  public static final int packed = 0x7f090356;

  public static final int pager = 0x7f090357;

  public static final int pager_fragment_container = 0x7f090358;

  public static final int parallax = 0x7f090359;

  public static final int parent = 0x7f09035a;

  public static final int parentPanel = 0x7f09035b;

  public static final int parent_matrix = 0x7f09035c;

  /**
   * passedMaterialsProgressBar (0x7f09035d) and passedMaterialsTextView (0x7f09035e) come from the
   * static block, between parent_matrix (0x7f09035c) and password_toggle (0x7f09035f).
   */
  public static final int passedMaterialsProgressBar;

  public static final int passedMaterialsTextView;

  public static final int password_toggle = 0x7f09035f;

  public static final int peekHeight = 0x7f090360;

  public static final int percent = 0x7f090361;

  public static final int periodTextView = 0x7f090362;

  public static final int physicalAttendanceLabel = 0x7f090363;

  /**
   * Set to 0x7f090364, right after the constant physicalAttendanceLabel (0x7f090363).
   */
  public static final int physicalAttendanceTextView;

  public static final int pin = 0x7f090365;

  /**
   * Gets 0x7f090366, between pin (0x7f090365) and the constant plannedDateImageView (0x7f090367);
   * 'B' sorts below 'I'.
   */
  public static final int plannedDateButton;

  public static final int plannedDateImageView = 0x7f090367;

  public static final int playOfflineImageView = 0x7f090368;

  public static final int playTestButton = 0x7f090369;

  /**
   * Three blank finals, 0x7f09036a to 0x7f09036c, between playTestButton (0x7f090369) and player
   * (0x7f09036d). "playb" sorts above "playT" because lower-case 'b' is above upper-case 'T'.
   */
  public static final int playbackSpeedItemTextView;

  public static final int playbackSpeedListView;

  public static final int playbackSpeedTextView;

  public static final int player = 0x7f09036d;

  public static final int player_controls_fullscreen_button = 0x7f09036e;

  public static final int player_controls_module_name = 0x7f09036f;

  public static final int player_controls_reload_button = 0x7f090370;

  public static final int player_controls_subtitle_button = 0x7f090371;

  public static final int player_controls_unit_name = 0x7f090372;

  /**
   * pointsProgressBar (0x7f090373) and pointsTextView (0x7f090374) follow
   * player_controls_unit_name (0x7f090372).
   */
  public static final int pointsProgressBar;

  public static final int pointsTextView;

  /**
   * Four blank finals, 0x7f090375 to 0x7f090378, followed by positiveButton at 0x7f090379;
   * preostalo then resumes the constants at 0x7f09037a.
   */
  public static final int popupDateTextView;

  public static final int popupLabelTextView;

  public static final int popupMaxCreditsTextView;

  public static final int popupTypeNameTextView;

  public static final int positiveButton;

  public static final int preostalo = 0x7f09037a;

  public static final int prevVideoButton;

  public static final int previewImageView = 0x7f09037c;

  /**
   * progressBar (0x7f09037d) and progress_bar (0x7f09037e) are adjacent but distinct: the 'B' of
   * one sorts below the '_' of the other, and only progress_bar is a constant.
   */
  public static final int progressBar;

  public static final int progress_bar = 0x7f09037e;

  public static final int progress_bar_wrapper = 0x7f09037f;

  public static final int progress_circular = 0x7f090380;

  public static final int progress_horizontal = 0x7f090381;

  /**
   * Given 0x7f090382, after progress_horizontal (0x7f090381). The constant questionInTestView
   * (0x7f090383) sits between it and questionTextView.
   */
  public static final int questionImageView;

  public static final int questionInTestView = 0x7f090383;

  /**
   * questionTextView (0x7f090384) and questionVideoView (0x7f090385) are blank finals;
   * question_label_text_view follows as a constant at 0x7f090386.
   */
  public static final int questionTextView;

  public static final int questionVideoView;

  public static final int question_label_text_view = 0x7f090386;

  public static final int radio = 0x7f090387;

  /**
   * Three blank finals, 0x7f090388 to 0x7f09038a: ratioFillButton, ratioFitButton and
   * recommendedDateButton. "Fil" sorts below "Fit" because 'l' is below 't'.
   */
  public static final int ratioFillButton;

  public static final int ratioFitButton;

  public static final int recommendedDateButton;

  public static final int recommendedDateImageView = 0x7f09038b;

  /**
   * recyclerView (0x7f09038c) is read at run time, while recycler_view (0x7f09038d) is a constant;
   * they are different ids even though the names differ only in case and underscore.
   */
  public static final int recyclerView;

  public static final int recycler_view = 0x7f09038d;

  public static final int registerProgressBar = 0x7f09038e;

  /**
   * Assigned 0x7f09038f, between the constant registerProgressBar (0x7f09038e) and registeredLabel
   * (0x7f090390); 'D' sorts below 'L'.
   */
  public static final int registeredDateTextView;

  public static final int registeredLabel = 0x7f090390;

  public static final int relativeLayout = 0x7f090391;

  public static final int relativeLayout3 = 0x7f090392;

  /**
   * Gets 0x7f090393, between relativeLayout3 (0x7f090392) and remaining_duties_item (0x7f090394).
   */
  public static final int reloadButton;

  public static final int remaining_duties_item = 0x7f090394;

  public static final int remove_attachment_button = 0x7f090395;

  public static final int representation_list = 0x7f090396;

  /**
   * Set to 0x7f090397, between representation_list (0x7f090396) and required_finished
   * (0x7f090398); 'T' sorts below '_'.
   */
  public static final int requiredTextView;

  public static final int required_finished = 0x7f090398;

  public static final int required_total = 0x7f090399;

  /**
   * restartDownloadButton (0x7f09039a) and resultMarkImageView (0x7f09039b) come from the static
   * block, after required_total (0x7f090399).
   */
  public static final int restartDownloadButton;

  public static final int resultMarkImageView;

  public static final int right = 0x7f09039c;

  public static final int right_icon = 0x7f09039d;

  public static final int right_side = 0x7f09039e;

  public static final int rounded = 0x7f09039f;

  /**
   * saveNoteButton (0x7f0903a0) and saveOptionalCoursesButton (0x7f0903a1) are blank finals ahead
   * of save_non_transition_alpha (0x7f0903a2).
   */
  public static final int saveNoteButton;

  public static final int saveOptionalCoursesButton;

  public static final int save_non_transition_alpha = 0x7f0903a2;

  public static final int save_overlay_view = 0x7f0903a3;

  public static final int scale = 0x7f0903a4;

  public static final int schedule_duration_label = 0x7f0903a5;

  public static final int schedule_item = 0x7f0903a6;

  public static final int schedule_status_label = 0x7f0903a7;

  public static final int screen = 0x7f0903a8;

  public static final int scroll = 0x7f0903a9;

  public static final int scrollIndicatorDown = 0x7f0903aa;

  public static final int scrollIndicatorUp = 0x7f0903ab;

  public static final int scrollView = 0x7f0903ac;

  public static final int scrollView2 = 0x7f0903ad;

  public static final int scrollable = 0x7f0903ae;

  public static final int search_badge = 0x7f0903af;

  public static final int search_bar = 0x7f0903b0;

  public static final int search_button = 0x7f0903b1;

  public static final int search_close_btn = 0x7f0903b2;

  public static final int search_edit_frame = 0x7f0903b3;

  public static final int search_go_btn = 0x7f0903b4;

  public static final int search_mag_icon = 0x7f0903b5;

  public static final int search_plate = 0x7f0903b6;

  public static final int search_src_text = 0x7f0903b7;

  public static final int search_view = 0x7f0903b8;

  public static final int search_voice_btn = 0x7f0903b9;

  public static final int seek_bar = 0x7f0903ba;

  public static final int seek_bar_indicators = 0x7f0903bb;

  public static final int seekbar = 0x7f0903bc;

  public static final int seekbar_value = 0x7f0903bd;

  public static final int select_dialog_listview = 0x7f0903be;

  public static final int selected = 0x7f0903bf;

  public static final int selectionRadioButton = 0x7f0903c0;

  /**
   * sendMessageButton (0x7f0903c1) is read at run time, and the next id, send_button (0x7f0903c2),
   * is a constant.
   */
  public static final int sendMessageButton;

  public static final int send_button = 0x7f0903c2;

  public static final int send_email_fab = 0x7f0903c3;

  public static final int shortcut = 0x7f0903c4;

  public static final int showCustom = 0x7f0903c5;

  public static final int showHome = 0x7f0903c6;

  public static final int showTitle = 0x7f0903c7;

  /**
   * Assigned 0x7f0903c8, between showTitle (0x7f0903c7) and skipCollapsed (0x7f0903c9).
   */
  public static final int simpleExoPlayerView;

  public static final int skipCollapsed = 0x7f0903c9;

  public static final int slide = 0x7f0903ca;

  public static final int smallLabel = 0x7f0903cb;

  public static final int snackbar_action = 0x7f0903cc;

  public static final int snackbar_text = 0x7f0903cd;

  public static final int snap = 0x7f0903ce;

  public static final int snapMargins = 0x7f0903cf;

  /**
   * Gets 0x7f0903d0, between snapMargins (0x7f0903cf) and spacer (0x7f0903d1).
   */
  public static final int sortByCourseButton;

  public static final int spacer = 0x7f0903d1;

  /**
   * spinner gets 0x7f0903d2 from the static block; spinnerParentFrameLayout follows as a constant
   * at 0x7f0903d3, since a name sorts before every longer name it is a prefix of.
   */
  public static final int spinner;

  public static final int spinnerParentFrameLayout = 0x7f0903d3;

  public static final int split_action_bar = 0x7f0903d4;

  public static final int spread = 0x7f0903d5;

  public static final int spread_inside = 0x7f0903d6;

  public static final int src_atop = 0x7f0903d7;

  public static final int src_in = 0x7f0903d8;

  public static final int src_over = 0x7f0903d9;

  public static final int standard = 0x7f0903da;

  public static final int start = 0x7f0903db;

  /**
   * Receives 0x7f0903dc, after start (0x7f0903db) and before start_text (0x7f0903dd).
   */
  public static final int startDateTextView;

  public static final int start_text = 0x7f0903dd;

  public static final int start_text_container = 0x7f0903de;

  public static final int statistics_item = 0x7f0903df;

  public static final int statsFab = 0x7f0903e0;

  public static final int statusLabel = 0x7f0903e1;

  /**
   * Set to 0x7f0903e2, after the constant statusLabel (0x7f0903e1) and before
   * status_bar_latest_event_content (0x7f0903e3).
   */
  public static final int statusTextView;

  public static final int status_bar_latest_event_content = 0x7f0903e3;

  public static final int status_text = 0x7f0903e4;

  /**
   * Gets 0x7f0903e5, between status_text (0x7f0903e4) and stretch (0x7f0903e6).
   */
  public static final int stopDownloadButton;

  public static final int stretch = 0x7f0903e6;

  public static final int student_communication_item = 0x7f0903e7;

  public static final int student_profile_image = 0x7f0903e8;

  public static final int student_profile_name = 0x7f0903e9;

  public static final int sub_menu_languages_bosnian = 0x7f0903ea;

  public static final int sub_menu_languages_english = 0x7f0903eb;

  public static final int sub_menu_languages_romanian = 0x7f0903ec;

  public static final int sub_menu_languages_russian = 0x7f0903ed;

  public static final int sub_menu_languages_serbian = 0x7f0903ee;

  public static final int submenuarrow = 0x7f0903ef;

  public static final int submit_area = 0x7f0903f0;

  public static final int subtitle_view = 0x7f0903f1;

  public static final int surface_view = 0x7f0903f2;

  public static final int switchWidget = 0x7f0903f3;

  /**
   * tabLayout (0x7f0903f4) comes from the static block, while tabMode (0x7f0903f5) and tab_layout
   * (0x7f0903f7) are constants. tab_layout and tabLayout are separate ids.
   */
  public static final int tabLayout;

  public static final int tabMode = 0x7f0903f5;

  public static final int tab_host = 0x7f0903f6;

  public static final int tab_layout = 0x7f0903f7;

  public static final int tag_accessibility_actions = 0x7f0903f8;

  public static final int tag_accessibility_clickable_spans = 0x7f0903f9;

  public static final int tag_accessibility_heading = 0x7f0903fa;

  public static final int tag_accessibility_pane_title = 0x7f0903fb;

  public static final int tag_screen_reader_focusable = 0x7f0903fc;

  public static final int tag_transition_group = 0x7f0903fd;

  public static final int tag_unhandled_key_event_manager = 0x7f0903fe;

  public static final int tag_unhandled_key_listeners = 0x7f0903ff;

  /**
   * taskMarkRatingBar (0x7f090400) and taskNameTextView (0x7f090401) are blank finals. The
   * constant taskProgressBar at 0x7f090402 comes between them and tasksCountButton.
   */
  public static final int taskMarkRatingBar;

  public static final int taskNameTextView;

  public static final int taskProgressBar = 0x7f090402;

  /**
   * Assigned 0x7f090403; tasksRatingBar gets 0x7f090406 further on. The constants tasksGroup and
   * tasksLabel fill 0x7f090404 and 0x7f090405.
   */
  public static final int tasksCountButton;

  public static final int tasksGroup = 0x7f090404;

  public static final int tasksLabel = 0x7f090405;

  public static final int tasksRatingBar;

  public static final int tasksTextView = 0x7f090407;

  /**
   * testNameTextView (0x7f090408), testsCountButton (0x7f09040b) and testsProgressBar (0x7f09040e)
   * come from the static block, with the constants testsGroup and testsLabel between them.
   */
  public static final int testNameTextView;

  public static final int test_checkbox_android_button_tint = 0x7f090409;

  public static final int test_checkbox_app_button_tint = 0x7f09040a;

  public static final int testsCountButton;

  public static final int testsGroup = 0x7f09040c;

  public static final int testsLabel = 0x7f09040d;

  public static final int testsProgressBar;

  public static final int testsTextView = 0x7f09040f;

  public static final int text = 0x7f090410;

  public static final int text2 = 0x7f090411;

  public static final int textEnd = 0x7f090412;

  public static final int textSpacerNoButtons = 0x7f090413;

  public static final int textSpacerNoTitle = 0x7f090414;

  public static final int textStart = 0x7f090415;

  public static final int textTitle = 0x7f090416;

  public static final int textView = 0x7f090417;

  /**
   * Numbered names sort by character: textView (0x7f090417), textView10 (0x7f090418) through
   * textView19 (0x7f090421), then textView2 at 0x7f090422 and textView20 at 0x7f090423.
   */
  public static final int textView10 = 0x7f090418;

  public static final int textView11 = 0x7f090419;

  public static final int textView12 = 0x7f09041a;

  public static final int textView13 = 0x7f09041b;

  public static final int textView14 = 0x7f09041c;

  public static final int textView15 = 0x7f09041d;

  public static final int textView16 = 0x7f09041e;

  public static final int textView17 = 0x7f09041f;

  public static final int textView18 = 0x7f090420;

  public static final int textView19 = 0x7f090421;

  public static final int textView2 = 0x7f090422;

  public static final int textView20 = 0x7f090423;

  public static final int textView21 = 0x7f090424;

  public static final int textView22 = 0x7f090425;

  public static final int textView23 = 0x7f090426;

  public static final int textView24 = 0x7f090427;

  public static final int textView25 = 0x7f090428;

  public static final int textView26 = 0x7f090429;

  public static final int textView27 = 0x7f09042a;

  public static final int textView28 = 0x7f09042b;

  public static final int textView29 = 0x7f09042c;

  public static final int textView3 = 0x7f09042d;

  public static final int textView30 = 0x7f09042e;

  public static final int textView4 = 0x7f09042f;

  public static final int textView5 = 0x7f090430;

  public static final int textView6 = 0x7f090431;

  public static final int textView7 = 0x7f090432;

  public static final int textView8 = 0x7f090433;

  /**
   * textView9 (0x7f090434) ends the series because "9" sorts above every other suffix.
   * text_input_end_icon follows at 0x7f090435 since '_' is above every digit and upper-case
   * letter.
   */
  public static final int textView9 = 0x7f090434;

  public static final int text_input_end_icon = 0x7f090435;

  public static final int text_input_start_icon = 0x7f090436;

  public static final int text_list_view = 0x7f090437;

  public static final int textinput_counter = 0x7f090438;

  public static final int textinput_error = 0x7f090439;

  public static final int textinput_helper_text = 0x7f09043a;

  public static final int texture_view = 0x7f09043b;

  /**
   * Set to 0x7f09043c, between texture_view (0x7f09043b) and time (0x7f09043d).
   */
  public static final int thesisTitleTextView;

  public static final int time = 0x7f09043d;

  /**
   * Gets 0x7f09043e, after time (0x7f09043d) and before timerImageView (0x7f09043f). 'O' sorts
   * below 'r', so it comes first.
   */
  public static final int timeOnSystemTextView;

  public static final int timerImageView = 0x7f09043f;

  public static final int timetableCalendarFab = 0x7f090440;

  public static final int timetable_current_month_year = 0x7f090441;

  public static final int timetable_item_classes = 0x7f090442;

  public static final int timetable_item_day = 0x7f090443;

  public static final int timetable_item_icon = 0x7f090444;

  public static final int timetablesForDayListView = 0x7f090445;

  public static final int title = 0x7f090446;

  public static final int titleDividerNoCustom = 0x7f090447;

  /**
   * Assigned 0x7f090448, between titleDividerNoCustom (0x7f090447) and title_template
   * (0x7f090449).
   */
  public static final int titleTextView;

  public static final int title_template = 0x7f090449;

  public static final int title_view = 0x7f09044a;

  public static final int toolbar = 0x7f09044b;

  public static final int tooltip = 0x7f09044c;

  public static final int tooltip_container = 0x7f09044d;

  public static final int top = 0x7f09044e;

  public static final int topPanel = 0x7f09044f;

  public static final int total = 0x7f090450;

  public static final int totalAttendanceLabel = 0x7f090451;

  /**
   * Receives 0x7f090452, after the constant totalAttendanceLabel (0x7f090451).
   */
  public static final int totalAttendanceTextView;

  public static final int touch_outside = 0x7f090453;

  public static final int transition_current_scene = 0x7f090454;

  public static final int transition_layout_save = 0x7f090455;

  public static final int transition_position = 0x7f090456;

  public static final int transition_scene_layoutid_cache = 0x7f090457;

  public static final int transition_transform = 0x7f090458;

  public static final int txtAssignmentDetailsName = 0x7f090459;

  public static final int txtAssignmentFileDescription = 0x7f09045a;

  public static final int txtAssignmentFileSelectBtn = 0x7f09045b;

  public static final int txtCalendarTaskListitemCourseName = 0x7f09045c;

  public static final int txtCalendarTaskListitemName = 0x7f09045d;

  public static final int txtCalendarTaskListitemTime = 0x7f09045e;

  public static final int txtChatMessageListitemName = 0x7f09045f;

  public static final int txtChatMessageListitemText = 0x7f090460;

  public static final int txtChatMessageListitemTime = 0x7f090461;

  public static final int txtChatSessionListitemCourseName = 0x7f090462;

  public static final int txtChatSessionListitemName = 0x7f090463;

  public static final int txtChatSessionListitemTime = 0x7f090464;

  public static final int txtChatSessionsEmptyNotice = 0x7f090465;

  public static final int txtCourseDetailsDescription = 0x7f090466;

  public static final int txtCourseDetailsName = 0x7f090467;

  public static final int txtCoursetestDetailsDescription = 0x7f090468;

  public static final int txtCoursetestDetailsName = 0x7f090469;

  public static final int txtCoursetestListEmptyNotice = 0x7f09046a;

  public static final int txtEduWallAttachmentFileSelectBtn = 0x7f09046b;

  public static final int txtEduWallEmptyNotice = 0x7f09046c;

  public static final int txtEduWallListitemName = 0x7f09046d;

  public static final int txtEduWallListitemUnreadPostCount = 0x7f09046e;

  public static final int txtEduWallName = 0x7f09046f;

  public static final int txtEduWallPostComposeContentTitle = 0x7f090470;

  public static final int txtEduWallPostEmptyNotice = 0x7f090471;

  public static final int txtEduWallPostListitemAttachmentList = 0x7f090472;

  public static final int txtEduWallPostListitemContent = 0x7f090473;

  public static final int txtEduWallPostListitemKorisnikName = 0x7f090474;

  public static final int txtEduWallPostListitemPostCount = 0x7f090475;

  public static final int txtEduWallPostListitemTime = 0x7f090476;

  public static final int txtEduWallThreadEmptyNotice = 0x7f090477;

  public static final int txtForumDesc = 0x7f090478;

  public static final int txtForumEmptyNotice = 0x7f090479;

  public static final int txtForumListitemDesc = 0x7f09047a;

  public static final int txtForumListitemLastPost = 0x7f09047b;

  public static final int txtForumListitemName = 0x7f09047c;

  public static final int txtForumListitemPostCount = 0x7f09047d;

  public static final int txtForumListitemThemeCount = 0x7f09047e;

  public static final int txtForumName = 0x7f09047f;

  public static final int txtForumPostEmptyNotice = 0x7f090480;

  public static final int txtForumPostListitemAutorName = 0x7f090481;

  public static final int txtForumPostListitemContent = 0x7f090482;

  public static final int txtForumPostListitemTime = 0x7f090483;

  public static final int txtForumPostViewFullName = 0x7f090484;

  public static final int txtForumPostViewSentDate = 0x7f090485;

  public static final int txtForumPostViewSubject = 0x7f090486;

  public static final int txtForumPostViewSubjectSeparator = 0x7f090487;

  public static final int txtForumThemeEmptyNotice = 0x7f090488;

  public static final int txtForumThemeListitemAutor = 0x7f090489;

  public static final int txtForumThemeListitemLastPost = 0x7f09048a;

  public static final int txtForumThemeListitemName = 0x7f09048b;

  public static final int txtForumThemeListitemPostCount = 0x7f09048c;

  public static final int txtForumThemeName = 0x7f09048d;

  public static final int txtFullscreenImageDescription = 0x7f09048e;

  public static final int txtLiveClassArchiveListCourseEmptyNotice = 0x7f09048f;

  public static final int txtLiveClassListitemDesc = 0x7f090490;

  public static final int txtLiveClassListitemName = 0x7f090491;

  public static final int txtLiveClassListitemTime = 0x7f090492;

  public static final int txtLiveClassSessionsEmptyNotice = 0x7f090493;

  public static final int txtLiveSessionArchivedCourse = 0x7f090494;

  public static final int txtLiveSessionArchivedDesc = 0x7f090495;

  public static final int txtLiveSessionArchivedName = 0x7f090496;

  public static final int txtLiveSessionArchivedTime = 0x7f090497;

  public static final int txtMailboxEmptyNotice = 0x7f090498;

  public static final int txtMailboxMessageItemFrom = 0x7f090499;

  public static final int txtMailboxMessageItemText = 0x7f09049a;

  public static final int txtMailboxMessageItemTime = 0x7f09049b;

  public static final int txtMessageComposeFromCourse = 0x7f09049c;

  public static final int txtMessageComposeFromName = 0x7f09049d;

  public static final int txtMessageViewContent = 0x7f09049e;

  public static final int txtMessageViewFullName = 0x7f09049f;

  public static final int txtMessageViewSentDate = 0x7f0904a0;

  public static final int txtMessageViewSubject = 0x7f0904a1;

  public static final int txtModuleDetailsDescription = 0x7f0904a2;

  public static final int txtModuleDetailsName = 0x7f0904a3;

  public static final int txtModuleListEmptyNotice = 0x7f0904a4;

  public static final int txtModuleListitemName = 0x7f0904a5;

  public static final int txtModuleTestsModuleDescription = 0x7f0904a6;

  public static final int txtModuleTestsModuleName = 0x7f0904a7;

  public static final int txtPersonalRecordAdresaStalnogBoravka = 0x7f0904a8;

  public static final int txtPersonalRecordDatumRodjenja = 0x7f0904a9;

  public static final int txtPersonalRecordDrzavljanstvo = 0x7f0904aa;

  public static final int txtPersonalRecordEmail = 0x7f0904ab;

  public static final int txtPersonalRecordFirstName = 0x7f0904ac;

  public static final int txtPersonalRecordImeRoditelja = 0x7f0904ad;

  public static final int txtPersonalRecordLastName = 0x7f0904ae;

  public static final int txtPersonalRecordMaticniBroj = 0x7f0904af;

  public static final int txtPersonalRecordMestoRodjenja = 0x7f0904b0;

  public static final int txtPersonalRecordMestoStalnogBoravka = 0x7f0904b1;

  public static final int txtPersonalRecordUsername = 0x7f0904b2;

  public static final int txtRegisterIntro = 0x7f0904b3;

  public static final int txtRegisterIntroDetails = 0x7f0904b4;

  public static final int txtSendEmailReceiverSelectionBtn = 0x7f0904b5;

  public static final int txtTaskDetailsName = 0x7f0904b6;

  public static final int txtTaskFileSelectBtn = 0x7f0904b7;

  public static final int txtTeacherListitemName = 0x7f0904b8;

  public static final int txtTestDetailsName = 0x7f0904b9;

  public static final int txtTestDetailsNotAllowed = 0x7f0904ba;

  public static final int txtTestDetailsNumQuestions = 0x7f0904bb;

  public static final int txtTestDetailsTime = 0x7f0904bc;

  public static final int txtTestExecutionTimer = 0x7f0904bd;

  public static final int txtTestItemName = 0x7f0904be;

  public static final int txtTestItemPoints = 0x7f0904bf;

  public static final int txtTestItemPosition = 0x7f0904c0;

  public static final int txtTestResultsTimer = 0x7f0904c1;

  public static final int txtUnitListitemName = 0x7f0904c2;

  /**
   * typeAndNameTextView (0x7f0904c3) and typeTextView (0x7f0904c6) come from the static block;
   * typeDutyNameTextView and typeImageView keep the constants 0x7f0904c4 and 0x7f0904c5 between
   * them.
   */
  public static final int typeAndNameTextView;

  public static final int typeDutyNameTextView = 0x7f0904c4;

  public static final int typeImageView = 0x7f0904c5;

  public static final int typeTextView;

  public static final int unchecked = 0x7f0904c7;

  public static final int uniform = 0x7f0904c8;

  /**
   * Three blank finals, 0x7f0904c9 to 0x7f0904cb, after uniform (0x7f0904c8); unit_label_text_view
   * follows as a constant at 0x7f0904cc.
   */
  public static final int unitCountTextView;

  public static final int unitNameTextView;

  public static final int unitVideoFileName;

  public static final int unit_label_text_view = 0x7f0904cc;

  public static final int unit_module_list_item_watched = 0x7f0904cd;

  public static final int unit_view_go_next = 0x7f0904ce;

  public static final int unit_view_go_prev = 0x7f0904cf;

  public static final int unit_view_timer_text_view = 0x7f0904d0;

  public static final int unlabeled = 0x7f0904d1;

  public static final int up = 0x7f0904d2;

  public static final int upperControlsLayout = 0x7f0904d3;

  public static final int useLogo = 0x7f0904d4;

  public static final int user_services_group = 0x7f0904d5;

  public static final int user_services_item = 0x7f0904d6;

  /**
   * videoNameTextView (0x7f0904d7) and videoProgressBar (0x7f0904d8) come from the static block,
   * before videoSessionDownloadButton (0x7f0904d9).
   */
  public static final int videoNameTextView;

  public static final int videoProgressBar;

  public static final int videoSessionDownloadButton = 0x7f0904d9;

  public static final int video_archive_count_button = 0x7f0904da;

  public static final int video_archive_item = 0x7f0904db;

  public static final int video_course_description_description = 0x7f0904dc;

  public static final int video_course_description_title = 0x7f0904dd;

  public static final int video_course_simple_exo_player_view = 0x7f0904de;

  public static final int view = 0x7f0904df;

  /**
   * viewPager (0x7f0904e0) and view_pager (0x7f0904e3) are different ids; view_content and
   * view_offset_helper take the two values between them.
   */
  public static final int viewPager;

  public static final int view_content = 0x7f0904e1;

  public static final int view_offset_helper = 0x7f0904e2;

  public static final int view_pager = 0x7f0904e3;

  public static final int visible = 0x7f0904e4;

  public static final int visible_removing_fragment_view_tag = 0x7f0904e5;

  public static final int volume_item_container = 0x7f0904e6;

  public static final int webAssignmentDetailsDescription = 0x7f0904e7;

  public static final int webForumPostViewContent = 0x7f0904e8;

  public static final int webTaskDetailsDescription = 0x7f0904e9;

  public static final int webTestItemCommentText = 0x7f0904ea;

  /**
   * webView gets 0x7f0904eb from the static block, and web_view follows at 0x7f0904ec as a
   * constant.
   */
  public static final int webView;

  public static final int web_view = 0x7f0904ec;

  public static final int web_view_iframe = 0x7f0904ed;

  public static final int wide = 0x7f0904ee;

  public static final int withText = 0x7f0904ef;

  public static final int word_description_web_view = 0x7f0904f0;

  public static final int wrap = 0x7f0904f1;

  public static final int wrap_content = 0x7f0904f2;

  /**
   * Last and highest value, 0x7f0904f3; names that sort after "zoom" would continue at 0x7f0904f4
   * under the same order.
   */
  public static final int zoom = 0x7f0904f3;

  // Assigned here rather than inline, so these ids are not compile-time constants.
  static {
    // The static block runs once, when ResourceIds is first initialized. Until then each of these
    // fields reads 0, and the constants above are already usable because constant variables are
    // set before any initializer runs.
    activityTextView = 0x7f090044;
    assignmentMarkRatingBar = 0x7f090058;
    assignmentNameTextView = 0x7f090059;
    assignmentRatingBar = 0x7f09005a;
    assignmentsCountButton = 0x7f09005b;
    attendancePlanTextView = 0x7f090065;
    backButton = 0x7f090069;
    barChart = 0x7f09006c;
    bonusCreditsTextView = 0x7f090073;
    bonusImageView = 0x7f090074;
    bonusTextView = 0x7f090075;
    bottomSheet = 0x7f090077;
    calendarDataCurrentDateTextView = 0x7f09007f;
    calendarDayTextView = 0x7f090080;
    calendarTasksGroup = 0x7f090081;
    changeDateButton = 0x7f090097;
    chatTextView = 0x7f09009a;
    chosenCheckBox = 0x7f0900a0;
    classesTextView = 0x7f0900a3;
    closeDatePickerImageButton = 0x7f0900a7;
    competenciesTextView = 0x7f0900ac;
    completedCheckBox = 0x7f0900ad;
    contentTextView = 0x7f0900b6;
    courseBonusImageView = 0x7f0900bc;
    courseNameTextView = 0x7f0900bd;
    credits1TextView = 0x7f0900c4;
    creditsProgressBar = 0x7f0900c6;
    creditsTextView = 0x7f0900c7;
    currentAttendanceTextView = 0x7f0900c9;
    curriculumProgressBar = 0x7f0900cb;
    curriculumTextView = 0x7f0900cc;
    dateGroup = 0x7f0900d2;
    datePicker = 0x7f0900d3;
    dateTextView = 0x7f0900d4;
    deleteDownloadButton = 0x7f0900d8;
    deleteDutyNoteImageButton = 0x7f0900d9;
    deleteOfflineVideoButton = 0x7f0900db;
    descriptionTextView = 0x7f0900dc;
    documentDesriptionTextView = 0x7f090105;
    documentNameTextView = 0x7f090106;
    downloadButton = 0x7f090107;
    downloadPercentageTextView = 0x7f090109;
    downloadProgressBar = 0x7f09010a;
    downloadStatusTextView = 0x7f09010b;
    downloadingView = 0x7f09010d;
    dutyNoteTextView = 0x7f090122;
    dutyTypeAndNameTextView = 0x7f090123;
    editDutyNoteImageButton = 0x7f090125;
    editPersonalRecordEmail = 0x7f09012f;
    editPersonalRecordFirstName = 0x7f090130;
    editPersonalRecordLastName = 0x7f090132;
    editPersonalRecordUsername = 0x7f090136;
    eduTvPlayerView = 0x7f090141;
    emptyOfflineTextView = 0x7f090145;
    emptyTextView = 0x7f090146;
    endDateTextView = 0x7f090149;
    englishTextView = 0x7f09014e;
    examHistoryTitleTextView = 0x7f090152;
    examsHistoryRecyclerView = 0x7f090153;
    extraordinaryTextView = 0x7f09017b;
    fab = 0x7f09017c;
    fileIconImageView = 0x7f090181;
    fileNameTextView = 0x7f090182;
    fileSizeTextView = 0x7f090183;
    filesButton = 0x7f090187;
    filesListView = 0x7f090188;
    finishDateButton = 0x7f090194;
    graphFab = 0x7f0901a4;
    heldDateTextView = 0x7f0901b3;
    iconImageView = 0x7f0901cc;
    imgPersonalRecordProfileImage = 0x7f0901df;
    labelTextView = 0x7f090227;
    legendGroup = 0x7f09025d;
    legendToggleImageButton = 0x7f09025e;
    lineChart = 0x7f09026d;
    listCalendarTasks = 0x7f09026f;
    liveChatTextView = 0x7f090284;
    liveClassAttendanceTextView = 0x7f090286;
    liveClassTextView = 0x7f090287;
    // The login assignments follow the order in which the blank finals are declared, which keeps
    // the values rising: 0x7f09028e to 0x7f090291 here, then 0x7f090293 to 0x7f090295, skipping
    // the constant loginPasswordTextInputLayout at 0x7f090292.
    loginForgotPasswordButton = 0x7f09028e;
    loginLoginButton = 0x7f09028f;
    loginOfflineModeButton = 0x7f090290;
    loginPasswordEditText = 0x7f090291;
    loginProgressBar = 0x7f090293;
    loginRegisterButton = 0x7f090294;
    loginUsernameEditText = 0x7f090295;
    mediaRouteButton = 0x7f0902a8;
    messagesTextView = 0x7f0902d7;
    moduleCountTextView = 0x7f0902da;
    moduleNameTextView = 0x7f0902db;
    nameTextView = 0x7f090330;
    negativeButton = 0x7f090333;
    nextVideoButton = 0x7f090336;
    notInProgressTextView = 0x7f09033b;
    noteCountTextView = 0x7f09033c;
    noteEditText = 0x7f09033d;
    notesRecyclerView = 0x7f09033f;
    obligationAssignmentNameTextView = 0x7f090345;
    obligationTaskNameTextView = 0x7f090346;
    obligationTestNameTextView = 0x7f090347;
    obligationsCourseNameTextView = 0x7f090348;
    offlineVideoNameTextView = 0x7f09034a;
    openingCountTextView = 0x7f09034f;
    optionalTextView = 0x7f090351;
    passedMaterialsProgressBar = 0x7f09035d;
    passedMaterialsTextView = 0x7f09035e;
    physicalAttendanceTextView = 0x7f090364;
    plannedDateButton = 0x7f090366;
    playbackSpeedItemTextView = 0x7f09036a;
    playbackSpeedListView = 0x7f09036b;
    playbackSpeedTextView = 0x7f09036c;
    pointsProgressBar = 0x7f090373;
    pointsTextView = 0x7f090374;
    popupDateTextView = 0x7f090375;
    popupLabelTextView = 0x7f090376;
    popupMaxCreditsTextView = 0x7f090377;
    popupTypeNameTextView = 0x7f090378;
    positiveButton = 0x7f090379;
    prevVideoButton = 0x7f09037b;
    // Gives progressBar 0x7f09037d, one below the constant progress_bar (0x7f09037e); the two are
    // never interchangeable.
    progressBar = 0x7f09037d;
    questionImageView = 0x7f090382;
    questionTextView = 0x7f090384;
    questionVideoView = 0x7f090385;
    ratioFillButton = 0x7f090388;
    ratioFitButton = 0x7f090389;
    recommendedDateButton = 0x7f09038a;
    recyclerView = 0x7f09038c;
    registeredDateTextView = 0x7f09038f;
    reloadButton = 0x7f090393;
    requiredTextView = 0x7f090397;
    restartDownloadButton = 0x7f09039a;
    resultMarkImageView = 0x7f09039b;
    saveNoteButton = 0x7f0903a0;
    saveOptionalCoursesButton = 0x7f0903a1;
    sendMessageButton = 0x7f0903c1;
    simpleExoPlayerView = 0x7f0903c8;
    sortByCourseButton = 0x7f0903d0;
    spinner = 0x7f0903d2;
    startDateTextView = 0x7f0903dc;
    statusTextView = 0x7f0903e2;
    stopDownloadButton = 0x7f0903e5;
    tabLayout = 0x7f0903f4;
    taskMarkRatingBar = 0x7f090400;
    taskNameTextView = 0x7f090401;
    tasksCountButton = 0x7f090403;
    tasksRatingBar = 0x7f090406;
    testNameTextView = 0x7f090408;
    testsCountButton = 0x7f09040b;
    testsProgressBar = 0x7f09040e;
    thesisTitleTextView = 0x7f09043c;
    timeOnSystemTextView = 0x7f09043e;
    titleTextView = 0x7f090448;
    totalAttendanceTextView = 0x7f090452;
    typeAndNameTextView = 0x7f0904c3;
    typeTextView = 0x7f0904c6;
    unitCountTextView = 0x7f0904c9;
    unitNameTextView = 0x7f0904ca;
    unitVideoFileName = 0x7f0904cb;
    videoNameTextView = 0x7f0904d7;
    videoProgressBar = 0x7f0904d8;
    viewPager = 0x7f0904e0;
    // The last assignment; after it, every blank final declared above holds its value, and no
    // field is written again, because the compiler rejects any second assignment to a final.
    webView = 0x7f0904eb;
  }
}
