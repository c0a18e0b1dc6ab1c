/*
 * Maps animation resource names to fixed int IDs that code hands to Android's resource APIs, for
 * example when loading an animation or setting fragment and navigation transitions. The class
 * holds only constants, so callers just read a field and there is no state or call order to
 * respect.
 */
package welsanor.com.root;

/**
 * Declared final with static fields only, so nothing is gained by subclassing it or by creating
 * instances of it.
 */
public final class R$anim {
    /**
     * Each value is a compile-time constant, so javac copies the number into every class that
     * reads it. Changing a number here without rebuilding those classes leaves them holding the
     * old ID. The 62 IDs run without gaps from 2130771968, which is 0x7F010000 in hex, up to
     * 2130772029.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * Names are sorted alphabetically, and each ID is one greater than the one before it. Bounce
     * follows the twelve abc_ entries, so its ID is 2130771968 + 12 = 2130771980.
     */
    public static final int bounce = 2130771980;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;
    /**
     * Because the numbers are consecutive, no two names share an ID. That matters because a lookup
     * given only the int could not tell two such names apart.
     */
    public static final int design_bottom_sheet_slide_in = 2130771993;
    public static final int design_bottom_sheet_slide_out = 2130771994;
    public static final int design_snackbar_in = 2130771995;
    public static final int design_snackbar_out = 2130771996;
    public static final int enter_from_left = 2130771997;
    public static final int enter_from_right = 2130771998;
    public static final int exit_to_left = 2130771999;
    public static final int exit_to_right = 2130772000;
    public static final int fab_scale_down = 2130772001;
    public static final int fab_scale_up = 2130772002;
    public static final int fab_slide_in_from_left = 2130772003;
    public static final int fab_slide_in_from_right = 2130772004;
    public static final int fab_slide_out_to_left = 2130772005;
    public static final int fab_slide_out_to_right = 2130772006;
    public static final int fragment_fast_out_extra_slow_in = 2130772007;
    public static final int mtrl_bottom_sheet_slide_in = 2130772008;
    public static final int mtrl_bottom_sheet_slide_out = 2130772009;
    public static final int mtrl_card_lowers_interpolator = 2130772010;
    public static final int nav_default_enter_anim = 2130772011;
    public static final int nav_default_exit_anim = 2130772012;
    public static final int nav_default_pop_enter_anim = 2130772013;
    public static final int nav_default_pop_exit_anim = 2130772014;
    /**
     * Left, right, up, down, top and bottom are separate names with separate IDs, so each
     * direction of a slide is picked by choosing its own field.
     */
    public static final int slide_in_bottom_to_top = 2130772015;
    public static final int slide_in_left = 2130772016;
    public static final int slide_in_left_to_right = 2130772017;
    public static final int slide_in_right = 2130772018;
    public static final int slide_in_right_to_left = 2130772019;
    public static final int slide_in_top_to_bottom = 2130772020;
    public static final int slide_in_up = 2130772021;
    public static final int slide_out_bottom_to_top = 2130772022;
    public static final int slide_out_down = 2130772023;
    public static final int slide_out_left = 2130772024;
    public static final int slide_out_left_to_right = 2130772025;
    public static final int slide_out_right = 2130772026;
    public static final int slide_out_right_to_left = 2130772027;
    public static final int slide_out_top_to_bottom = 2130772028;
    /**
     * tween is the last entry, so 2130772029 is the largest value here. The difference 2130772029
     * − 2130771968 = 61 matches 62 entries counted from zero.
     */
    public static final int tween = 2130772029;
}
