/*
 * Holds int constants used as Android string resource ids, which RatingDialogs passes to
 * Context.getString for its dialog titles, messages and button labels.
 */
package com.drasator.promo.dialogs;

/**
 * Each value must equal the id of the matching entry in the app's generated resources, since
 * getString looks the text up by number. A wrong value loads a different string or throws
 * Resources.NotFoundException.
 */
public final class Strings {
	public static final int abc_action_bar_home_description = 2131099681;
	public static final int abc_action_bar_up_description = 2131099682;
	public static final int abc_action_menu_overflow_description = 2131099683;
	public static final int abc_action_mode_done = 2131099680;
	public static final int abc_activity_chooser_view_see_all = 2131099690;
	public static final int abc_activitychooserview_choose_application = 2131099689;
	public static final int abc_searchview_description_clear = 2131099686;
	public static final int abc_searchview_description_query = 2131099685;
	public static final int abc_searchview_description_search = 2131099684;
	public static final int abc_searchview_description_submit = 2131099687;
	public static final int abc_searchview_description_voice = 2131099688;
	public static final int abc_shareactionprovider_share_with = 2131099692;
	public static final int abc_shareactionprovider_share_with_application = 2131099691;
	public static final int about = 2131099713;
	/**
	 * Title of the rating and share dialogs.
	 */
	public static final int app_name = 2131099715;
	public static final int check_for_updates = 2131099705;
	public static final int exit = 2131099714;
	public static final int facebook = 2131099716;
	public static final int folder_created_successfully = 2131099702;
	public static final int enter_folder_name = 2131099700;
	public static final int error_while_creating_folder = 2131099701;
	public static final int no_directories_found = 2131099693;
	public static final int google_plus = 2131099718;
	public static final int no_internet = 2131099707;
	public static final int more_options = 2131099712;
	public static final int path_cannot_contain_space = 2131099708;
	public static final int perform_long_click_to_select_folder = 2131099703;
	public static final int send_feedback = 2131099696;
	/**
	 * Labels the share dialog's positive button.
	 */
	public static final int share = 2131099695;
	public static final int share_message = 2131099694;
	public static final int share_this_app = 2131099704;
	public static final int twitter = 2131099717;
	public static final int unknown = 2131099706;
	
	/**
	 * With a question mark appended, rate_5_stars is the rating dialog's message. rate_now and
	 * later label its buttons, and later is reused on the promotion and share dialogs.
	 */
	public static final int rate_5_stars = 2131099697;
	public static final int rate_now = 2131099698;
	public static final int later = 2131099699;
	/**
	 * new_application titles the promotion dialog, and try_it_now labels its positive button.
	 */
	public static final int new_application = 2131099709;
	public static final int try_it_now = 2131099710;
	public static final int our_other_applications = 2131099711;
}
