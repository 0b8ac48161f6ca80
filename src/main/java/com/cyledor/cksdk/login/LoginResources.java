/*
 * Mirrors selected entries of the module's R class in nested classes named like R's own (string,
 * layout, drawable, id), so code can refer to them through one holder. Each field is copied from R
 * when its nested class is first loaded, so the values always match R at run time.
 */
package com.cyledor.cksdk.login;

/** The login pages' resources, by their names (the same values as R). */
public class LoginResources {

    /**
     * String resource ids, to be passed to Context.getString or a Toast rather than used as text.
     */
    public static class StringRes {
        public static final int ck_npc_login_data_failed = R.string.ck_npc_login_data_failed;
        public static final int ck_npc_login_network_error = R.string.ck_npc_login_network_error;
        public static final int ck_npc_dialog_del_message = R.string.ck_npc_dialog_del_message;
        public static final int ck_npc_send_verify_code_sending = R.string.ck_npc_send_verify_code_sending;
        public static final int ck_npc_send_verify_code_success = R.string.ck_npc_send_verify_code_success;
    }

    /**
     * Layout ids for inflation or setContentView.
     */
    public static class LayoutRes {
        public static final int ck_npc_phone_login_page = R.layout.ck_npc_phone_login_page;
        public static final int ck_npc_login_onekeyclear_edittext = R.layout.ck_npc_login_onekeyclear_edittext;
    }

    /**
     * Drawable ids for setImageResource or setBackgroundResource.
     */
    public static class DrawableRes {
        public static final int ck_npc_game_bj = R.drawable.ck_npc_game_bj;
        public static final int ck_npc_game_logo_default = R.drawable.ck_npc_game_logo_default;
    }

    /**
     * View ids for findViewById. Each one reads R directly, so removing an id from the layouts
     * makes this class fail to compile.
     */
    public static class IdRes {
        public static final int game_name = R.id.game_name;
        public static final int ck_npc_login_game_bg = R.id.ck_npc_login_game_bg;
        public static final int ck_npc_game_logo = R.id.ck_npc_game_logo;
        public static final int login_game_title = R.id.login_game_title;
        public static final int login_game_icon = R.id.login_game_icon;
        public static final int et_phone = R.id.et_phone;
        public static final int et_code = R.id.et_code;
        public static final int btn_code = R.id.btn_code;
        public static final int cp_npc_login_back = R.id.cp_npc_login_back;
        public static final int btn_login_and_progress_lin = R.id.btn_login_and_progress_lin;
        public static final int ck_npc_sdk_bottom_btn_login = R.id.ck_npc_sdk_bottom_btn_login;
        public static final int ck_npc_sdk_prograssbar = R.id.ck_npc_sdk_prograssbar;
        public static final int lin_root = R.id.lin_root;
        public static final int space_free = R.id.space_free;
        public static final int frameTop = R.id.frameTop;
        public static final int lin_icon_name = R.id.lin_icon_name;
    }
}
