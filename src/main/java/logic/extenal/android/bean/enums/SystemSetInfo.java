/*
 * Plain holder for one user's settings, with every value kept as a string, plus shared code
 * constants and a toString for logging.
 */
package logic.extenal.android.bean.enums;

public class SystemSetInfo
{
	public String user_id;
	public String current_num;
	public String flag_sound;
	public String flag_vibrate;
	public String	desk_msg_pop_switch;

	public String is_add_invite_content;
	public String receiver_local_msg;
	public String receiver_ecp_msg;
	public String smspush_allow;

	/**
	 * Search permission codes, held as the strings "0" to "2".
	 */
	public static final String	SEARCH_FORBID	= "2";
	public static final String	SEARCH_URI		= "1";
	public static final String	SEARCH_ALLOW	= "0";
	public String	last_image;
	/**
	 * Static but not final, so an assignment anywhere changes these two codes for every reader.
	 */
	public static String		FLAG_FALSE		= "0";
	public static String		FLAG_TRUE		= "1";
	public String recomm_code;
	public String search_me_code;
	/**
	 * Leaves out last_image, recomm_code and search_me_code, and null fields print as "null".
	 */
	@Override
	public String toString()
	{
		return "user_id=[" + user_id + "]  " + "current_num=[" + current_num + "]  " + "flag_sound=[" + flag_sound + "]  " + "flag_vibrate=[" + flag_vibrate + "]   desk_msg_pop_switch=["
				+ desk_msg_pop_switch + "]  " + "is_add_invite_content=[" + is_add_invite_content + "]  " + "receiver_local_msg=[" + receiver_local_msg + "]  " + "receiver_ecp_msg=[" + receiver_ecp_msg
				+ "]  " + "smspush_allow=[" + smspush_allow + "]";
	}

}
