/*
 * Defines a flat table of named int constants with no methods or instance state. The names run in
 * ascending character-code order, with digits and uppercase letters sorting before the underscore
 * and the underscore before lowercase letters. The values rise strictly in the same order, so no
 * two fields share a value. Most fields have an inline initializer and are compile-time constants,
 * and thirteen are blank finals filled by the static initializer when the class is first
 * initialized.
 */
package app.res.ids;

/**
 * Being final with no declared constructor, the class gets the implicit public no-argument
 * constructor, and an instance holds nothing because every field is static.
 */
public final class ViewIds {

    /**
     * Smallest value here, 2131230769. From this field down most steps are +1, and where the step
     * is larger, the values in between have no name in this class.
     */
    public static final int action_bar = 2131230769;
    public static final int action_bar_activity_content = 2131230770;
    public static final int action_bar_container = 2131230771;
    public static final int action_bar_root = 2131230772;
    public static final int action_bar_spinner = 2131230773;
    public static final int action_bar_subtitle = 2131230774;
    public static final int action_bar_title = 2131230775;
    public static final int action_container = 2131230776;
    public static final int action_context_bar = 2131230777;
    public static final int action_divider = 2131230778;
    public static final int action_image = 2131230779;
    public static final int action_menu_divider = 2131230780;
    public static final int action_menu_presenter = 2131230781;
    public static final int action_mode_bar = 2131230782;
    public static final int action_mode_bar_stub = 2131230783;
    public static final int action_mode_close_button = 2131230784;
    public static final int action_text = 2131230785;
    public static final int actions = 2131230786;
    public static final int activity_chooser_view_content = 2131230787;
    public static final int add = 2131230788;
    public static final int alertTitle = 2131230789;
    /**
     * Step of four from alertTitle at 2131230789, which leaves 2131230790 to 2131230792 unnamed.
     */
    public static final int async = 2131230793;
    public static final int auto = 2131230794;
    public static final int blocking = 2131230798;
    public static final int bottom = 2131230800;
    public static final int buttonPanel = 2131230802;
    public static final int center = 2131230807;
    public static final int checkbox = 2131230811;
    public static final int chronometer = 2131230812;
    public static final int container = 2131230822;
    public static final int content = 2131230823;
    public static final int contentPanel = 2131230824;
    /**
     * Blank final: without an initializer it is not a constant variable, so callers read it at run
     * time and it cannot be a switch case label. Its static-block value, 2131230829, fits between
     * contentPanel and custom.
     */
    public static final int coordinator;
    public static final int custom = 2131230830;
    public static final int customPanel = 2131230831;
    public static final int decor_content_parent = 2131230838;
    public static final int default_activity_button = 2131230839;
    /**
     * Blank final set to 2131230842 in the static block, one below design_menu_item_action_area at
     * 2131230843.
     */
    public static final int design_bottom_sheet;
    public static final int design_menu_item_action_area = 2131230843;
    /**
     * This field and design_menu_item_text are blank finals set to 2131230844 and 2131230845,
     * which continues the run of consecutive values up to design_navigation_view.
     */
    public static final int design_menu_item_action_area_stub;
    public static final int design_menu_item_text;
    public static final int design_navigation_view = 2131230846;
    public static final int edit_query = 2131230854;
    public static final int end = 2131230855;
    public static final int expand_activities_button = 2131230860;
    public static final int expanded_menu = 2131230861;
    public static final int fill = 2131230863;
    public static final int filled = 2131230866;
    public static final int fixed = 2131230870;
    public static final int forever = 2131230873;
    public static final int ghost_view = 2131230875;
    public static final int group_divider = 2131230879;
    public static final int home = 2131230884;
    /**
     * Blank final set to 2131230887 in the static block, one below icon_group. The name icon sorts
     * first because it is a prefix of icon_group.
     */
    public static final int icon;
    public static final int icon_group = 2131230888;
    public static final int image = 2131230891;
    public static final int info = 2131230897;
    public static final int italic = 2131230901;
    public static final int item_touch_helper_previous_elevation = 2131230902;
    public static final int labeled = 2131230905;
    /**
     * largeLabel sorts after labeled and before left, which matches its static-block value
     * 2131230906 lying between 2131230905 and 2131230908.
     */
    public static final int largeLabel;
    public static final int left = 2131230908;
    public static final int line1 = 2131230910;
    public static final int line3 = 2131230911;
    public static final int listMode = 2131230913;
    /**
     * listMode precedes list_item because 'M' has a lower character code than '_', and their
     * values 2131230913 and 2131230914 follow that order.
     */
    public static final int list_item = 2131230914;
    public static final int masked = 2131230929;
    public static final int message = 2131230931;
    public static final int mini = 2131230940;
    /**
     * mtrl_child_content_container and mtrl_internal_children_alpha_tag are blank finals. Their
     * static-block values, 2131230942 and 2131230943, fall between mini at 2131230940 and multiply
     * at 2131230944.
     */
    public static final int mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag;
    public static final int multiply = 2131230944;
    public static final int navigation_header_container = 2131230946;
    public static final int none = 2131230949;
    public static final int normal = 2131230950;
    public static final int notification_background = 2131230951;
    public static final int notification_main_column = 2131230952;
    public static final int notification_main_column_container = 2131230953;
    public static final int outline = 2131230960;
    public static final int parallax = 2131230962;
    public static final int parentPanel = 2131230964;
    public static final int parent_matrix = 2131230965;
    public static final int pin = 2131230971;
    public static final int progress_circular = 2131230977;
    public static final int progress_horizontal = 2131230978;
    public static final int radio = 2131230981;
    public static final int right = 2131230991;
    public static final int right_icon = 2131230992;
    public static final int right_side = 2131230993;
    public static final int save_image_matrix = 2131230995;
    public static final int save_non_transition_alpha = 2131230996;
    public static final int save_scale_type = 2131230997;
    public static final int screen = 2131231000;
    /**
     * scrollIndicatorDown, scrollIndicatorUp, scrollView and scrollable are ordered by character
     * code, so capital 'I' and 'V' come before lowercase 'a'.
     */
    public static final int scrollIndicatorDown = 2131231002;
    public static final int scrollIndicatorUp = 2131231003;
    public static final int scrollView = 2131231004;
    public static final int scrollable = 2131231005;
    public static final int search_badge = 2131231007;
    public static final int search_bar = 2131231008;
    public static final int search_button = 2131231009;
    public static final int search_close_btn = 2131231010;
    public static final int search_edit_frame = 2131231011;
    public static final int search_go_btn = 2131231013;
    public static final int search_mag_icon = 2131231015;
    public static final int search_plate = 2131231016;
    public static final int search_src_text = 2131231017;
    public static final int search_voice_btn = 2131231018;
    public static final int select_dialog_listview = 2131231020;
    public static final int selected = 2131231021;
    public static final int shortcut = 2131231027;
    /**
     * smallLabel, snackbar_action and snackbar_text are blank finals set to the consecutive values
     * 2131231033 to 2131231035 in the static block.
     */
    public static final int smallLabel;
    public static final int snackbar_action;
    public static final int snackbar_text;
    public static final int spacer = 2131231038;
    public static final int split_action_bar = 2131231039;
    public static final int src_atop = 2131231042;
    public static final int src_in = 2131231043;
    public static final int src_over = 2131231044;
    public static final int start = 2131231048;
    public static final int stretch = 2131231053;
    public static final int submenuarrow = 2131231056;
    public static final int submit_area = 2131231057;
    public static final int tabMode = 2131231064;
    public static final int tag_transition_group = 2131231073;
    public static final int tag_unhandled_key_event_manager = 2131231074;
    public static final int tag_unhandled_key_listeners = 2131231075;
    public static final int text = 2131231076;
    /**
     * text2 comes before textSpacerNoButtons because the digit '2' sorts before uppercase 'S'.
     */
    public static final int text2 = 2131231077;
    public static final int textSpacerNoButtons = 2131231078;
    public static final int textSpacerNoTitle = 2131231079;
    public static final int text_input_password_toggle = 2131231082;
    /**
     * Blank final set to 2131231084. text_input_password_toggle precedes it because '_' sorts
     * before 'i', and 2131231083 between them is unnamed.
     */
    public static final int textinput_counter;
    public static final int textinput_error = 2131231085;
    public static final int textinput_helper_text = 2131231086;
    public static final int time = 2131231087;
    public static final int title = 2131231088;
    public static final int titleDividerNoCustom = 2131231090;
    public static final int title_template = 2131231093;
    public static final int top = 2131231101;
    public static final int topPanel = 2131231102;
    /**
     * Blank final set to 2131231104 in the static block, between topPanel at 2131231102 and
     * transition_current_scene at 2131231105.
     */
    public static final int touch_outside;
    public static final int transition_current_scene = 2131231105;
    public static final int transition_layout_save = 2131231106;
    public static final int transition_position = 2131231107;
    public static final int transition_scene_layoutid_cache = 2131231108;
    public static final int transition_transform = 2131231109;
    public static final int uniform = 2131231112;
    public static final int unlabeled = 2131231113;
    public static final int up = 2131231114;
    public static final int view_offset_helper = 2131231124;
    public static final int visible = 2131231131;
    /**
     * Largest value in the table, reached by a step of nine from visible at 2131231131.
     */
    public static final int wrap_content = 2131231140;

    static {
        // Each blank final above is assigned exactly once in this block, and the compiler rejects
        // a missing or repeated assignment. Adding an inline initializer to one of those fields
        // therefore requires deleting its line here.
        coordinator = 2131230829;
        design_bottom_sheet = 2131230842;
        design_menu_item_action_area_stub = 2131230844;
        design_menu_item_text = 2131230845;
        icon = 2131230887;
        largeLabel = 2131230906;
        mtrl_child_content_container = 2131230942;
        mtrl_internal_children_alpha_tag = 2131230943;
        smallLabel = 2131231033;
        snackbar_action = 2131231034;
        snackbar_text = 2131231035;
        textinput_counter = 2131231084;
        // Another thread that triggers initialization of this class blocks until this block
        // completes, so it does not see these fields at their default of 0.
        touch_outside = 2131231104;
    }
}
