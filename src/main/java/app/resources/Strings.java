/*
 * Maps each string name to an int identifier, mixing inline compile-time constants with blank
 * finals assigned once in the static initializer. The 27 abc_ fields take an unbroken run from
 * 2131755026 to 2131755052, and the remaining two sit far above it.
 */
package app.resources;

public final class Strings {
    public static final int abc_action_bar_home_description = 2131755026;
    /**
     * This blank final is assigned 2131755027 in the static block, between the inline 2131755026
     * and 2131755028. Code that reads it therefore triggers this class's initialization and does
     * not get a value copied in at compile time.
     */
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description = 2131755028;
    public static final int abc_action_mode_done = 2131755029;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off = 2131755032;
    public static final int abc_capital_on = 2131755033;
    public static final int abc_menu_alt_shortcut_label;
    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_menu_space_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_prepend_shortcut_label;
    public static final int abc_search_hint = 2131755044;
    public static final int abc_searchview_description_clear = 2131755045;
    public static final int abc_searchview_description_query = 2131755046;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit = 2131755048;
    public static final int abc_searchview_description_voice = 2131755049;
    public static final int abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description = 2131755052;
    /**
     * The jump from 2131755052 to 2131755377 means neighbouring names need not have neighbouring
     * values.
     */
    public static final int search_menu_title = 2131755377;
    public static final int status_bar_notification_info_overflow = 2131755384;

    static {
        // These assignments run once, at class initialization, and fill the slots the inline
        // constants leave open. For example, the nine shortcut labels plus
        // abc_prepend_shortcut_label take 2131755034 to 2131755043.
        abc_action_bar_up_description = 2131755027;
        abc_activity_chooser_view_see_all = 2131755030;
        abc_activitychooserview_choose_application = 2131755031;
        abc_menu_alt_shortcut_label = 2131755034;
        abc_menu_ctrl_shortcut_label = 2131755035;
        abc_menu_delete_shortcut_label = 2131755036;
        abc_menu_enter_shortcut_label = 2131755037;
        abc_menu_function_shortcut_label = 2131755038;
        abc_menu_meta_shortcut_label = 2131755039;
        abc_menu_shift_shortcut_label = 2131755040;
        abc_menu_space_shortcut_label = 2131755041;
        abc_menu_sym_shortcut_label = 2131755042;
        abc_prepend_shortcut_label = 2131755043;
        abc_searchview_description_search = 2131755047;
        abc_shareactionprovider_share_with = 2131755050;
        abc_shareactionprovider_share_with_application = 2131755051;
    }
}
