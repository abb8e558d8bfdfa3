/*
 * Resolves resource IDs and exposes them through static fields, with one holder object for each of
 * ten resource kinds. The constructor that takes a Context makes each holder look up every field
 * name with Resources.getIdentifier in that context's package. A name that is not present leaves
 * its field at 0. The other constructor does no lookups and fills the holders by position from R
 * constants of the package named in its parameter types. The static fields stay null until a CR is
 * constructed, and each construction replaces all ten, so the CR built last supplies the IDs that
 * every reader sees.
 */
package com.obdenix.android.jeanth.fg;

import android.content.Context;

/**
 * R资源索引类
 */
public class CR {

	// 资源ID类
	public static array array = null;
	/**
	 * Must hold a holder before styleable() runs, because that constructor reads color and size
	 * through this field; CR(Context) assigns it earlier in its sequence.
	 */
	public static attr attr = null;
	public static color color = null;
	public static drawable drawable = null;
	/**
	 * The field and the inner class share the name id. In an expression such as id.view, Java
	 * resolves id to this static field rather than to the type, so readers get the instance fields
	 * of whichever holder is stored here at that moment. The same holds for every other field in
	 * this group.
	 */
	public static id id = null;
	public static layout layout = null;
	public static string string = null;// strings
	public static style style = null;

	public static xml xml = null;

	// 资源ID数组类
	public static styleable styleable = null;

	/**
	 * Only CR(Context) sets this. The argument constructor leaves it null, so on a CR built that
	 * way getResourceByName, and with it every no-argument holder constructor, would throw
	 * NullPointerException.
	 */
	private Context mContext = null;

	// 类构造函数，根据上下文获取资源ID
	public CR(Context context) {
		// Assigned before any holder is created, because each holder's no-argument constructor
		// calls getResourceByName, which reads this field at once.
		this.mContext = context;
		// Each holder is an inner-class instance bound to this CR as its enclosing object, and its
		// lookups go through this CR's mContext. While a static field holds the holder, this CR
		// and its Context stay reachable.
		array = new array();
		attr = new attr();
		color = new color();
		drawable = new drawable();
		id = new id();
		layout = new layout();
		string = new string();
		style = new style();
		xml = new xml();
		// Must stay after the attr assignment. styleable() copies attr.color and attr.size from
		// the static field, so if it were built earlier it would throw NullPointerException on the
		// first construction, or copy the IDs of the previously built CR on later ones.
		styleable = new styleable();
	}

	// 类构造函数，手动为资源ID赋值
	public CR(
			com.obtenex.android.ecp.R.array framework_R_array,
			com.obtenex.android.ecp.R.attr framework_R_attr,
			com.obtenex.android.ecp.R.color framework_R_color,
			com.obtenex.android.ecp.R.drawable framework_R_drawable,
			com.obtenex.android.ecp.R.id framework_R_id,
			com.obtenex.android.ecp.R.layout framework_R_layout,
			com.obtenex.android.ecp.R.string framework_R_string,
			com.obtenex.android.ecp.R.style framework_R_style,
			com.obtenex.android.ecp.R.xml framework_R_xml,
			com.obtenex.android.ecp.R.styleable framework_R_styleable

	) {

		// Arguments bind to the array constructor by position, not by name. The first two and the
		// last match their fields, but the third through sixth land in FingerGraffiti_font_size,
		// FingerGraffiti_font_size_values, FingerGraffiti_more and
		// FingerGraffiti_paint_size_values; for example, discussion_message_page_image ends up in
		// FingerGraffiti_font_size. Inserting or reordering an argument shifts every later field.
		array = new array( // 覆盖7个属性值
				com.obtenex.android.ecp.R.array.FingerGraffiti_background_canvas,
				com.obtenex.android.ecp.R.array.FingerGraffiti_background_page,
				com.obtenex.android.ecp.R.array.discussion_message_page_image,
				com.obtenex.android.ecp.R.array.new_message_page_image,
				com.obtenex.android.ecp.R.array.dialpage_pound_view,
				com.obtenex.android.ecp.R.array.discussion_groupmsg_info_image,
				com.obtenex.android.ecp.R.array.FingerGraffiti_values
				);

		// The order is color, then size, which matches the attr parameters. The styleable holder
		// built below takes its array from R.styleable directly, not from these two values.
		attr = new attr(// 覆盖2个属性值
				com.obtenex.android.ecp.R.attr.color,
				com.obtenex.android.ecp.R.attr.size
				);

		// The six constants follow the parameter order black, blue, gray, green, red, white, so
		// each field receives the constant of its own name.
		color = new color(// 覆盖6个属性值
				com.obtenex.android.ecp.R.color.black,
				com.obtenex.android.ecp.R.color.blue,
				com.obtenex.android.ecp.R.color.gray,
				com.obtenex.android.ecp.R.color.green,
				com.obtenex.android.ecp.R.color.red,
				com.obtenex.android.ecp.R.color.white
				);

		// Sixty-four arguments for a holder of sixty-eight fields. Positions 1, 3, 8 and
		// everything from 34 on do not match the parameter names: edit_portrait becomes
		// fingergraffiti_bg_color, edit_user_background becomes fingergraffiti_btn2_normal, and
		// the 57th constant, fingergraffiti_btn2_normal_right, becomes
		// fingergraffiti_space_pressed. The fields fingergraffiti_btn2_normal_left, _normal_right,
		// _pressed_left and _pressed_right have no parameter, so on this path they keep their
		// initial 0.
		drawable = new drawable(// 覆盖64个属性值
				com.obtenex.android.ecp.R.drawable.edit_portrait,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_bg_note,
				com.obtenex.android.ecp.R.drawable.edit_text_dialog_bg,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_brush_normal,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_brush_normal1,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_brush_pressed,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_brush_pressed1,
				com.obtenex.android.ecp.R.drawable.edit_user_background,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn2_pressed,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn_background_picture,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn_delete_normal,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn_left_focus,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn_left_reset,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn_normal,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn_pressed,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn_right_focus,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn_send,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn_toggle_normal,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn_toggle_pressed,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_1,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_10,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_11,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_12,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_2,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_3,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_4,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_5,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_6,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_7,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_8,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_9,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_bg_pressed,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_c,
				com.obtenex.android.ecp.R.drawable.edit_user_background_bg,
				com.obtenex.android.ecp.R.drawable.edit_user_sign_text_bg,
				com.obtenex.android.ecp.R.drawable.editext_bg,
				com.obtenex.android.ecp.R.drawable.edittext_foucs_bg,
				com.obtenex.android.ecp.R.drawable.edittext_unfoucs_bg,
				com.obtenex.android.ecp.R.drawable.emo_dialog_tab_left_button_nor,
				com.obtenex.android.ecp.R.drawable.emo_dialog_tab_right_button_nor,
				com.obtenex.android.ecp.R.drawable.emo_dialog_tab_right_button_pressed,
				com.obtenex.android.ecp.R.drawable.encount_ic,
				com.obtenex.android.ecp.R.drawable.enterprises_calllog_right_bg,
				com.obtenex.android.ecp.R.drawable.exit_ic,
				com.obtenex.android.ecp.R.drawable.expander_group,
				com.obtenex.android.ecp.R.drawable.expander_ic_maximized,
				com.obtenex.android.ecp.R.drawable.expander_ic_maximized_big,
				com.obtenex.android.ecp.R.drawable.expander_ic_minimized_big,
				com.obtenex.android.ecp.R.drawable.fanu,
				com.obtenex.android.ecp.R.drawable.fasong_bg,
				com.obtenex.android.ecp.R.drawable.fasong_bg_mianfei,
				com.obtenex.android.ecp.R.drawable.feature_content1_bg,
				com.obtenex.android.ecp.R.drawable.feature_content2_bg,
				com.obtenex.android.ecp.R.drawable.female_small,
				com.obtenex.android.ecp.R.drawable.fendou,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_bg_color_pressed,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn2_normal_right,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_btn2_pressed_right,
				com.obtenex.android.ecp.R.drawable.ic_contact_tab_bg_unpressed,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_10_pressed,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_3_pressed,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_5_pressed,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_9_pressed,
				com.obtenex.android.ecp.R.drawable.fingergraffiti_color_bg
				);

		// Thirty-two arguments for thirty-two id fields, bound by position. im_group_title_back is
		// stored in finger_button1, im_group_title_name in finger_button2, and so on, down to
		// rename_group_people_view in view. Code that reads CR.id after this constructor gets
		// these constants under the field names of the id class.
		id = new id(// 覆盖32个属性值
				com.obtenex.android.ecp.R.id.im_group_title_back,
				com.obtenex.android.ecp.R.id.im_group_title_name,
				com.obtenex.android.ecp.R.id.discussion_members_gv,
				com.obtenex.android.ecp.R.id.group_contentain,
				com.obtenex.android.ecp.R.id.discussion_members_ll,
				com.obtenex.android.ecp.R.id.numtel_txt,
				com.obtenex.android.ecp.R.id.top_title,
				com.obtenex.android.ecp.R.id.rear_title,
				com.obtenex.android.ecp.R.id.tv_people_name,
				com.obtenex.android.ecp.R.id.to_control_size,
				com.obtenex.android.ecp.R.id.iv_people_head,
				com.obtenex.android.ecp.R.id.numtel_ic,
				com.obtenex.android.ecp.R.id.digital_item_img,
				com.obtenex.android.ecp.R.id.msg_count,
				com.obtenex.android.ecp.R.id.digital_item_info,
				com.obtenex.android.ecp.R.id.digital_main,
				com.obtenex.android.ecp.R.id.digital_main_head_ll,
				com.obtenex.android.ecp.R.id.digtial_head_edit,
				com.obtenex.android.ecp.R.id.user_info_view,
				com.obtenex.android.ecp.R.id.user_head_portrait,
				com.obtenex.android.ecp.R.id.user_account_tv,
				com.obtenex.android.ecp.R.id.remark_edit_view,
				com.obtenex.android.ecp.R.id.appLayout,
				com.obtenex.android.ecp.R.id.digital_item_grid,
				com.obtenex.android.ecp.R.id.im_group_title_layout,
				com.obtenex.android.ecp.R.id.disclaimer_card,
				com.obtenex.android.ecp.R.id.digital_item,
				com.obtenex.android.ecp.R.id.digital_Layout,
				com.obtenex.android.ecp.R.id.rename_people_txt,
				com.obtenex.android.ecp.R.id.whether_to_reciver_group_msg,
				com.obtenex.android.ecp.R.id.discussion_info_view,
				com.obtenex.android.ecp.R.id.rename_group_people_view
				);

		// By position, discussion_grid_item goes to fingergraffiti_main, discussion_group_mes_info
		// to fingergraffiti_simpleview, and discussion_mes_info to fingergraffiti_titlebar.
		layout = new layout(// 覆盖3个属性值
				com.obtenex.android.ecp.R.layout.discussion_grid_item,
				com.obtenex.android.ecp.R.layout.discussion_group_mes_info,
				com.obtenex.android.ecp.R.layout.discussion_mes_info
				);

		// Also bound by position. namecard_edit_org fills FingerGraffiti_CANCEL,
		// im_newmessage_forbid_send_msg fills FingerGraffiti_OK, and im_newmessage_add_num fills
		// FingerGraffiti_app_name. The addr, role, email and phone constants then fill
		// FingerGraffiti_exit_message, FingerGraffiti_left, FingerGraffiti_menu_send and
		// FingerGraffiti_right, in that order.
		string = new string(// 覆盖7个属性值
				com.obtenex.android.ecp.R.string.namecard_edit_org,
				com.obtenex.android.ecp.R.string.im_newmessage_forbid_send_msg,
				com.obtenex.android.ecp.R.string.im_newmessage_add_num,
				com.obtenex.android.ecp.R.string.namecard_edit_addr,
				com.obtenex.android.ecp.R.string.namecard_edit_role,
				com.obtenex.android.ecp.R.string.namecard_edit_email,
				com.obtenex.android.ecp.R.string.namecard_edit_phone
				);

		// The three constants share the names of the style fields and arrive in the same order, so
		// each field gets its namesake.
		style = new style(// 覆盖3个属性值
				com.obtenex.android.ecp.R.style.FingerGraffiti_titlebar,
				com.obtenex.android.ecp.R.style.fg_customWindowTitleBackground,
				com.obtenex.android.ecp.R.style.fg_edittext_style
				);

		// A single value whose constant name matches the xml field.
		xml = new xml(// 覆盖1个属性值
				com.obtenex.android.ecp.R.xml.fingergraffiti_text_send
				);

		// Passes R.styleable's own array and index constants, so the indices come from R rather
		// than the fixed 0 and 1 that styleable() uses. The array is stored by reference, not
		// copied.
		styleable = new styleable(// 覆盖3个属性值
				com.obtenex.android.ecp.R.styleable.FingerGraffiti_SimpleView,
				com.obtenex.android.ecp.R.styleable.FingerGraffiti_SimpleView_color,
				com.obtenex.android.ecp.R.styleable.FingerGraffiti_SimpleView_size
				);

	}

	// 根据资源文件名称和类型返回资源ID
	private int getResourceByName(String name, String type) {
		// Asks the Resources of the stored Context for a resource of the given type and name
		// inside that Context's package. getIdentifier returns 0 when no such resource exists, so
		// an absent name produces a 0 field, not an exception. For example,
		// getResourceByName("red", "color") looks up color/red in that package.
		int resource = mContext.getResources().getIdentifier(name, type,
				mContext.getPackageName());
		// Returned without a check, so a 0 shows up only where a caller later uses the field as an
		// ID.
		return resource;
	}

	// array资源ID类
	public class array {
		/**
		 * Fields start at 0, the same value getIdentifier gives for an unknown name. Under either
		 * constructor, a 0 in any holder field therefore means the ID was not found or not
		 * supplied.
		 */
		public int FingerGraffiti_background_canvas = 0;
		public int FingerGraffiti_background_page = 0;
		public int FingerGraffiti_font_size = 0;
		public int FingerGraffiti_font_size_values = 0;
		public int FingerGraffiti_more = 0;
		public int FingerGraffiti_paint_size_values = 0;
		public int FingerGraffiti_values = 0;

		/**
		 * Resolves all seven names with type array through the enclosing CR, so it works only when
		 * that CR was built with a Context.
		 */
		public array() {
			this.FingerGraffiti_background_canvas = getResourceByName(
					"FingerGraffiti_background_canvas", "array");
			this.FingerGraffiti_background_page = getResourceByName(
					"FingerGraffiti_background_page", "array");
			this.FingerGraffiti_font_size = getResourceByName(
					"FingerGraffiti_font_size", "array");
			this.FingerGraffiti_font_size_values = getResourceByName(
					"FingerGraffiti_font_size_values", "array");
			this.FingerGraffiti_more = getResourceByName("FingerGraffiti_more",
					"array");
			this.FingerGraffiti_paint_size_values = getResourceByName(
					"FingerGraffiti_paint_size_values", "array");
			this.FingerGraffiti_values = getResourceByName(
					"FingerGraffiti_values", "array");
		}

		/**
		 * Stores the seven values in parameter order without any lookup or check, so it also works
		 * on a CR whose mContext is null.
		 */
		public array(// 覆盖7个属性值构造函数
				int FingerGraffiti_background_canvas,
				int FingerGraffiti_background_page,
				int FingerGraffiti_font_size,
				int FingerGraffiti_font_size_values,
				int FingerGraffiti_more,
				int FingerGraffiti_paint_size_values,
				int FingerGraffiti_values
				) {
			this.FingerGraffiti_background_canvas = FingerGraffiti_background_canvas;
			this.FingerGraffiti_background_page = FingerGraffiti_background_page;
			this.FingerGraffiti_font_size = FingerGraffiti_font_size;
			this.FingerGraffiti_font_size_values = FingerGraffiti_font_size_values;
			this.FingerGraffiti_more = FingerGraffiti_more;
			this.FingerGraffiti_paint_size_values = FingerGraffiti_paint_size_values;
			this.FingerGraffiti_values = FingerGraffiti_values;
		}

	}

	// attr资源ID类
	public class attr {
		/**
		 * styleable() packs these two into its attribute array, color at index 0 and size at index
		 * 1.
		 */
		public int color = 0;
		public int size = 0;

		/**
		 * Both lookups use resource type attr. A name missing from the package leaves 0, which
		 * styleable() would then copy into its array.
		 */
		public attr() {
			this.color = getResourceByName("color", "attr");
			this.size = getResourceByName("size", "attr");
		}

		/**
		 * A plain copy of the two IDs; no Context is touched.
		 */
		public attr(// 覆盖2个属性值构造函数
				int color, int size) {
			this.color = color;
			this.size = size;
		}

	}

	// color资源ID类
	public class color {
		public int black = 0;
		public int blue = 0;
		public int gray = 0;
		public int green = 0;
		public int red = 0;
		public int white = 0;

		/**
		 * Looks up six colour names with type color. The lookups are independent, so one missing
		 * name zeroes only its own field.
		 */
		public color() {
			this.black = getResourceByName("black", "color");
			this.blue = getResourceByName("blue", "color");
			this.gray = getResourceByName("gray", "color");
			this.green = getResourceByName("green", "color");
			this.red = getResourceByName("red", "color");
			this.white = getResourceByName("white", "color");
		}

		/**
		 * Java binds these by position, so callers must pass black, blue, gray, green, red, white
		 * in this order.
		 */
		public color(// 覆盖6个属性值构造函数
				int black, int blue, int gray, int green, int red, int white) {
			this.black = black;
			this.blue = blue;
			this.gray = gray;
			this.green = green;
			this.red = red;
			this.white = white;
		}

	}

	// drawable资源ID类
	public class drawable {
		/**
		 * Sixty-eight fields in all: the no-argument constructor fills every one, the argument
		 * constructor only sixty-four.
		 */
		public int fingergraffiti_bg_color = 0;
		public int fingergraffiti_bg_note = 0;
		public int fingergraffiti_bg_note_repeat = 0;
		public int fingergraffiti_brush_normal = 0;
		public int fingergraffiti_brush_normal1 = 0;
		public int fingergraffiti_brush_pressed = 0;
		public int fingergraffiti_brush_pressed1 = 0;
		public int fingergraffiti_btn2_normal = 0;
		/**
		 * This field, together with fingergraffiti_btn2_normal_left,
		 * fingergraffiti_btn2_pressed_left and fingergraffiti_btn2_pressed_right, appears in no
		 * parameter list, so only drawable() ever sets them.
		 */
		public int fingergraffiti_btn2_normal_left = 0;
		public int fingergraffiti_btn2_normal_right = 0;
		public int fingergraffiti_btn2_pressed_left = 0;
		public int fingergraffiti_btn2_pressed_right = 0;
		public int fingergraffiti_btn2_pressed = 0;
		public int fingergraffiti_btn_background_picture = 0;
		public int fingergraffiti_btn_delete_normal = 0;
		public int fingergraffiti_btn_left_focus = 0;
		public int fingergraffiti_btn_left_reset = 0;
		public int fingergraffiti_btn_normal = 0;
		public int fingergraffiti_btn_pressed = 0;
		public int fingergraffiti_btn_right_focus = 0;
		public int fingergraffiti_btn_send = 0;
		public int fingergraffiti_btn_toggle_normal = 0;
		public int fingergraffiti_btn_toggle_pressed = 0;
		public int fingergraffiti_color_1 = 0;
		public int fingergraffiti_color_10 = 0;
		public int fingergraffiti_color_11 = 0;
		public int fingergraffiti_color_12 = 0;
		public int fingergraffiti_color_2 = 0;
		public int fingergraffiti_color_3 = 0;
		public int fingergraffiti_color_4 = 0;
		public int fingergraffiti_color_5 = 0;
		public int fingergraffiti_color_6 = 0;
		public int fingergraffiti_color_7 = 0;
		public int fingergraffiti_color_8 = 0;
		public int fingergraffiti_color_9 = 0;
		public int fingergraffiti_color_bg_pressed = 0;
		public int fingergraffiti_color_c = 0;
		public int fingergraffiti_color_front = 0;
		public int fingergraffiti_color_normal = 0;
		public int fingergraffiti_color_normal1 = 0;
		public int fingergraffiti_color_pressed = 0;
		public int fingergraffiti_desktop = 0;
		public int fingergraffiti_desktop_repeat = 0;
		public int fingergraffiti_enter = 0;
		public int fingergraffiti_eraser_normal = 0;
		public int fingergraffiti_eraser_pressed = 0;
		public int fingergraffiti_icon = 0;
		public int fingergraffiti_pop_window_bar = 0;
		public int fingergraffiti_redo_normal = 0;
		public int fingergraffiti_redo_pressed = 0;
		public int fingergraffiti_restore_normal = 0;
		public int fingergraffiti_restore_pressed = 0;
		public int fingergraffiti_row_normal = 0;
		public int fingergraffiti_row_pressed = 0;
		public int fingergraffiti_save_normal = 0;
		public int fingergraffiti_save_pressed = 0;
		public int fingergraffiti_sendbtn_normal = 0;
		public int fingergraffiti_sendbtn_pressed = 0;
		public int fingergraffiti_space = 0;
		public int fingergraffiti_space_normal = 0;
		public int fingergraffiti_space_pressed = 0;
		public int fingergraffiti_statusbar_bg = 0;
		public int fingergraffiti_stroke_normal = 0;
		public int fingergraffiti_stroke_pressed = 0;
		public int fingergraffiti_tab_bottom_bg = 0;
		public int fingergraffiti_top_right_2_normal = 0;
		public int fingergraffiti_trash_normal = 0;
		public int fingergraffiti_trash_pressed = 0;

		/**
		 * One getIdentifier lookup per field, sixty-eight in all, each with type drawable, run
		 * while CR(Context) builds its holders.
		 */
		public drawable() {
			this.fingergraffiti_bg_color = getResourceByName(
					"fingergraffiti_bg_color", "drawable");
			this.fingergraffiti_bg_note = getResourceByName(
					"fingergraffiti_bg_note", "drawable");
			this.fingergraffiti_bg_note_repeat = getResourceByName(
					"fingergraffiti_bg_note_repeat", "drawable");
			this.fingergraffiti_brush_normal = getResourceByName(
					"fingergraffiti_brush_normal", "drawable");
			this.fingergraffiti_brush_normal1 = getResourceByName(
					"fingergraffiti_brush_normal1", "drawable");
			this.fingergraffiti_brush_pressed = getResourceByName(
					"fingergraffiti_brush_pressed", "drawable");
			this.fingergraffiti_brush_pressed1 = getResourceByName(
					"fingergraffiti_brush_pressed1", "drawable");
			this.fingergraffiti_btn2_normal = getResourceByName(
					"fingergraffiti_btn2_normal", "drawable");
			this.fingergraffiti_btn2_normal_left = getResourceByName(
					"fingergraffiti_btn2_normal_left", "drawable");
			this.fingergraffiti_btn2_normal_right = getResourceByName(
					"fingergraffiti_btn2_normal_right", "drawable");
			this.fingergraffiti_btn2_pressed_left = getResourceByName(
					"fingergraffiti_btn2_pressed_left", "drawable");
			this.fingergraffiti_btn2_pressed_right = getResourceByName(
					"fingergraffiti_btn2_pressed_right", "drawable");
			this.fingergraffiti_btn2_pressed = getResourceByName(
					"fingergraffiti_btn2_pressed", "drawable");
			this.fingergraffiti_btn_background_picture = getResourceByName(
					"fingergraffiti_btn_background_picture", "drawable");
			this.fingergraffiti_btn_delete_normal = getResourceByName(
					"fingergraffiti_btn_delete_normal", "drawable");
			this.fingergraffiti_btn_left_focus = getResourceByName(
					"fingergraffiti_btn_left_focus", "drawable");
			this.fingergraffiti_btn_left_reset = getResourceByName(
					"fingergraffiti_btn_left_reset", "drawable");
			this.fingergraffiti_btn_normal = getResourceByName(
					"fingergraffiti_btn_normal", "drawable");
			this.fingergraffiti_btn_pressed = getResourceByName(
					"fingergraffiti_btn_pressed", "drawable");
			this.fingergraffiti_btn_right_focus = getResourceByName(
					"fingergraffiti_btn_right_focus", "drawable");
			this.fingergraffiti_btn_send = getResourceByName(
					"fingergraffiti_btn_send", "drawable");
			this.fingergraffiti_btn_toggle_normal = getResourceByName(
					"fingergraffiti_btn_toggle_normal", "drawable");
			this.fingergraffiti_btn_toggle_pressed = getResourceByName(
					"fingergraffiti_btn_toggle_pressed", "drawable");
			this.fingergraffiti_color_1 = getResourceByName(
					"fingergraffiti_color_1", "drawable");
			this.fingergraffiti_color_10 = getResourceByName(
					"fingergraffiti_color_10", "drawable");
			this.fingergraffiti_color_11 = getResourceByName(
					"fingergraffiti_color_11", "drawable");
			this.fingergraffiti_color_12 = getResourceByName(
					"fingergraffiti_color_12", "drawable");
			this.fingergraffiti_color_2 = getResourceByName(
					"fingergraffiti_color_2", "drawable");
			this.fingergraffiti_color_3 = getResourceByName(
					"fingergraffiti_color_3", "drawable");
			this.fingergraffiti_color_4 = getResourceByName(
					"fingergraffiti_color_4", "drawable");
			this.fingergraffiti_color_5 = getResourceByName(
					"fingergraffiti_color_5", "drawable");
			this.fingergraffiti_color_6 = getResourceByName(
					"fingergraffiti_color_6", "drawable");
			this.fingergraffiti_color_7 = getResourceByName(
					"fingergraffiti_color_7", "drawable");
			this.fingergraffiti_color_8 = getResourceByName(
					"fingergraffiti_color_8", "drawable");
			this.fingergraffiti_color_9 = getResourceByName(
					"fingergraffiti_color_9", "drawable");
			this.fingergraffiti_color_bg_pressed = getResourceByName(
					"fingergraffiti_color_bg_pressed", "drawable");
			this.fingergraffiti_color_c = getResourceByName(
					"fingergraffiti_color_c", "drawable");
			this.fingergraffiti_color_front = getResourceByName(
					"fingergraffiti_color_front", "drawable");
			this.fingergraffiti_color_normal = getResourceByName(
					"fingergraffiti_color_normal", "drawable");
			this.fingergraffiti_color_normal1 = getResourceByName(
					"fingergraffiti_color_normal1", "drawable");
			this.fingergraffiti_color_pressed = getResourceByName(
					"fingergraffiti_color_pressed", "drawable");
			this.fingergraffiti_desktop = getResourceByName(
					"fingergraffiti_desktop", "drawable");
			this.fingergraffiti_desktop_repeat = getResourceByName(
					"fingergraffiti_desktop_repeat", "drawable");
			this.fingergraffiti_enter = getResourceByName(
					"fingergraffiti_enter", "drawable");
			this.fingergraffiti_eraser_normal = getResourceByName(
					"fingergraffiti_eraser_normal", "drawable");
			this.fingergraffiti_eraser_pressed = getResourceByName(
					"fingergraffiti_eraser_pressed", "drawable");
			this.fingergraffiti_icon = getResourceByName(
					"fingergraffiti_icon", "drawable");
			this.fingergraffiti_pop_window_bar = getResourceByName(
					"fingergraffiti_pop_window_bar", "drawable");
			this.fingergraffiti_redo_normal = getResourceByName(
					"fingergraffiti_redo_normal", "drawable");
			this.fingergraffiti_redo_pressed = getResourceByName(
					"fingergraffiti_redo_pressed", "drawable");
			this.fingergraffiti_restore_normal = getResourceByName(
					"fingergraffiti_restore_normal", "drawable");
			this.fingergraffiti_restore_pressed = getResourceByName(
					"fingergraffiti_restore_pressed", "drawable");
			this.fingergraffiti_row_normal = getResourceByName(
					"fingergraffiti_row_normal", "drawable");
			this.fingergraffiti_row_pressed = getResourceByName(
					"fingergraffiti_row_pressed", "drawable");
			this.fingergraffiti_save_normal = getResourceByName(
					"fingergraffiti_save_normal", "drawable");
			this.fingergraffiti_save_pressed = getResourceByName(
					"fingergraffiti_save_pressed", "drawable");
			this.fingergraffiti_sendbtn_normal = getResourceByName(
					"fingergraffiti_sendbtn_normal", "drawable");
			this.fingergraffiti_sendbtn_pressed = getResourceByName(
					"fingergraffiti_sendbtn_pressed", "drawable");
			this.fingergraffiti_space = getResourceByName(
					"fingergraffiti_space", "drawable");
			this.fingergraffiti_space_normal = getResourceByName(
					"fingergraffiti_space_normal", "drawable");
			this.fingergraffiti_space_pressed = getResourceByName(
					"fingergraffiti_space_pressed", "drawable");
			this.fingergraffiti_statusbar_bg = getResourceByName(
					"fingergraffiti_statusbar_bg", "drawable");
			this.fingergraffiti_stroke_normal = getResourceByName(
					"fingergraffiti_stroke_normal", "drawable");
			this.fingergraffiti_stroke_pressed = getResourceByName(
					"fingergraffiti_stroke_pressed", "drawable");
			this.fingergraffiti_tab_bottom_bg = getResourceByName(
					"fingergraffiti_tab_bottom_bg", "drawable");
			this.fingergraffiti_top_right_2_normal = getResourceByName(
					"fingergraffiti_top_right_2_normal", "drawable");
			this.fingergraffiti_trash_normal = getResourceByName(
					"fingergraffiti_trash_normal", "drawable");
			this.fingergraffiti_trash_pressed = getResourceByName(
					"fingergraffiti_trash_pressed", "drawable");
		}

		/**
		 * The parameter list skips the four left and right btn2 fields, so parameter n does not
		 * always match declared field n. For example, the ninth parameter is
		 * fingergraffiti_btn2_pressed, while the ninth declared field is
		 * fingergraffiti_btn2_normal_left. Callers must follow the parameter order, not the field
		 * order.
		 */
		public drawable(// 覆盖64个属性值构造函数
				int fingergraffiti_bg_color,
				int fingergraffiti_bg_note,
				int fingergraffiti_bg_note_repeat,
				int fingergraffiti_brush_normal,
				int fingergraffiti_brush_normal1,
				int fingergraffiti_brush_pressed,
				int fingergraffiti_brush_pressed1,
				int fingergraffiti_btn2_normal,
				int fingergraffiti_btn2_pressed,
				int fingergraffiti_btn_background_picture,
				int fingergraffiti_btn_delete_normal,
				int fingergraffiti_btn_left_focus,
				int fingergraffiti_btn_left_reset,
				int fingergraffiti_btn_normal,
				int fingergraffiti_btn_pressed,
				int fingergraffiti_btn_right_focus,
				int fingergraffiti_btn_send,
				int fingergraffiti_btn_toggle_normal,
				int fingergraffiti_btn_toggle_pressed,
				int fingergraffiti_color_1,
				int fingergraffiti_color_10,
				int fingergraffiti_color_11,
				int fingergraffiti_color_12,
				int fingergraffiti_color_2,
				int fingergraffiti_color_3,
				int fingergraffiti_color_4,
				int fingergraffiti_color_5,
				int fingergraffiti_color_6,
				int fingergraffiti_color_7,
				int fingergraffiti_color_8,
				int fingergraffiti_color_9,
				int fingergraffiti_color_bg_pressed,
				int fingergraffiti_color_c,
				int fingergraffiti_color_front,
				int fingergraffiti_color_normal,
				int fingergraffiti_color_normal1,
				int fingergraffiti_color_pressed,
				int fingergraffiti_desktop,
				int fingergraffiti_desktop_repeat,
				int fingergraffiti_enter,
				int fingergraffiti_eraser_normal,
				int fingergraffiti_eraser_pressed,
				int fingergraffiti_icon,
				int fingergraffiti_pop_window_bar,
				int fingergraffiti_redo_normal,
				int fingergraffiti_redo_pressed,
				int fingergraffiti_restore_normal,
				int fingergraffiti_restore_pressed,
				int fingergraffiti_row_normal,
				int fingergraffiti_row_pressed,
				int fingergraffiti_save_normal,
				int fingergraffiti_save_pressed,
				int fingergraffiti_sendbtn_normal,
				int fingergraffiti_sendbtn_pressed,
				int fingergraffiti_space,
				int fingergraffiti_space_normal,
				int fingergraffiti_space_pressed,
				int fingergraffiti_statusbar_bg,
				int fingergraffiti_stroke_normal,
				int fingergraffiti_stroke_pressed,
				int fingergraffiti_tab_bottom_bg,
				int fingergraffiti_top_right_2_normal,
				int fingergraffiti_trash_normal,
				int fingergraffiti_trash_pressed
				) {
			// Straight copies with no lookup: any value, including 0 or an ID of another resource
			// type, is stored unchanged.
			this.fingergraffiti_bg_color = fingergraffiti_bg_color;
			this.fingergraffiti_bg_note = fingergraffiti_bg_note;
			this.fingergraffiti_bg_note_repeat = fingergraffiti_bg_note_repeat;
			this.fingergraffiti_brush_normal = fingergraffiti_brush_normal;
			this.fingergraffiti_brush_normal1 = fingergraffiti_brush_normal1;
			this.fingergraffiti_brush_pressed = fingergraffiti_brush_pressed;
			this.fingergraffiti_brush_pressed1 = fingergraffiti_brush_pressed1;
			this.fingergraffiti_btn2_normal = fingergraffiti_btn2_normal;
			this.fingergraffiti_btn2_pressed = fingergraffiti_btn2_pressed;
			this.fingergraffiti_btn_background_picture = fingergraffiti_btn_background_picture;
			this.fingergraffiti_btn_delete_normal = fingergraffiti_btn_delete_normal;
			this.fingergraffiti_btn_left_focus = fingergraffiti_btn_left_focus;
			this.fingergraffiti_btn_left_reset = fingergraffiti_btn_left_reset;
			this.fingergraffiti_btn_normal = fingergraffiti_btn_normal;
			this.fingergraffiti_btn_pressed = fingergraffiti_btn_pressed;
			this.fingergraffiti_btn_right_focus = fingergraffiti_btn_right_focus;
			this.fingergraffiti_btn_send = fingergraffiti_btn_send;
			this.fingergraffiti_btn_toggle_normal = fingergraffiti_btn_toggle_normal;
			this.fingergraffiti_btn_toggle_pressed = fingergraffiti_btn_toggle_pressed;
			this.fingergraffiti_color_1 = fingergraffiti_color_1;
			this.fingergraffiti_color_10 = fingergraffiti_color_10;
			this.fingergraffiti_color_11 = fingergraffiti_color_11;
			this.fingergraffiti_color_12 = fingergraffiti_color_12;
			this.fingergraffiti_color_2 = fingergraffiti_color_2;
			this.fingergraffiti_color_3 = fingergraffiti_color_3;
			this.fingergraffiti_color_4 = fingergraffiti_color_4;
			this.fingergraffiti_color_5 = fingergraffiti_color_5;
			this.fingergraffiti_color_6 = fingergraffiti_color_6;
			this.fingergraffiti_color_7 = fingergraffiti_color_7;
			this.fingergraffiti_color_8 = fingergraffiti_color_8;
			this.fingergraffiti_color_9 = fingergraffiti_color_9;
			this.fingergraffiti_color_bg_pressed = fingergraffiti_color_bg_pressed;
			this.fingergraffiti_color_c = fingergraffiti_color_c;
			this.fingergraffiti_color_front = fingergraffiti_color_front;
			this.fingergraffiti_color_normal = fingergraffiti_color_normal;
			this.fingergraffiti_color_normal1 = fingergraffiti_color_normal1;
			this.fingergraffiti_color_pressed = fingergraffiti_color_pressed;
			this.fingergraffiti_desktop = fingergraffiti_desktop;
			this.fingergraffiti_desktop_repeat = fingergraffiti_desktop_repeat;
			this.fingergraffiti_enter = fingergraffiti_enter;
			this.fingergraffiti_eraser_normal = fingergraffiti_eraser_normal;
			this.fingergraffiti_eraser_pressed = fingergraffiti_eraser_pressed;
			this.fingergraffiti_icon = fingergraffiti_icon;
			this.fingergraffiti_pop_window_bar = fingergraffiti_pop_window_bar;
			this.fingergraffiti_redo_normal = fingergraffiti_redo_normal;
			this.fingergraffiti_redo_pressed = fingergraffiti_redo_pressed;
			this.fingergraffiti_restore_normal = fingergraffiti_restore_normal;
			this.fingergraffiti_restore_pressed = fingergraffiti_restore_pressed;
			this.fingergraffiti_row_normal = fingergraffiti_row_normal;
			this.fingergraffiti_row_pressed = fingergraffiti_row_pressed;
			this.fingergraffiti_save_normal = fingergraffiti_save_normal;
			this.fingergraffiti_save_pressed = fingergraffiti_save_pressed;
			this.fingergraffiti_sendbtn_normal = fingergraffiti_sendbtn_normal;
			this.fingergraffiti_sendbtn_pressed = fingergraffiti_sendbtn_pressed;
			this.fingergraffiti_space = fingergraffiti_space;
			this.fingergraffiti_space_normal = fingergraffiti_space_normal;
			this.fingergraffiti_space_pressed = fingergraffiti_space_pressed;
			this.fingergraffiti_statusbar_bg = fingergraffiti_statusbar_bg;
			this.fingergraffiti_stroke_normal = fingergraffiti_stroke_normal;
			this.fingergraffiti_stroke_pressed = fingergraffiti_stroke_pressed;
			this.fingergraffiti_tab_bottom_bg = fingergraffiti_tab_bottom_bg;
			this.fingergraffiti_top_right_2_normal = fingergraffiti_top_right_2_normal;
			this.fingergraffiti_trash_normal = fingergraffiti_trash_normal;
			this.fingergraffiti_trash_pressed = fingergraffiti_trash_pressed;
		}

	}

	// id资源ID类
	public class id {
		/**
		 * Thirty-two view IDs. Both constructors set all of them, so unlike drawable, no field
		 * here depends on which constructor ran.
		 */
		public int finger_button1 = 0;
		public int finger_button2 = 0;
		public int finger_button3 = 0;
		public int finger_button4 = 0;
		public int finger_button5 = 0;
		public int finger_view = 0;
		public int graffiti_button1 = 0;
		public int graffiti_button2 = 0;
		public int graffiti_button3 = 0;
		public int graffiti_button4 = 0;
		public int graffiti_button5 = 0;
		public int graffiti_view = 0;
		public int iv1_1 = 0;
		public int iv1_2 = 0;
		public int iv3_1 = 0;
		public int iv3_2 = 0;
		public int iv4_1 = 0;
		public int iv4_2 = 0;
		public int iv5_1 = 0;
		public int iv5_2 = 0;
		public int iv6_1 = 0;
		public int iv6_2 = 0;
		public int iv7_1 = 0;
		public int iv7_2 = 0;
		public int menu_finger = 0;
		public int menu_graffiti = 0;
		public int note_draw_overlay_view = 0;
		public int note_view = 0;
		public int statusbar_left = 0;
		public int statusbar_right = 0;
		public int text = 0;
		public int view = 0;

		/**
		 * Each name is looked up with type id, and the result is 0 for any name not declared in
		 * the Context's package.
		 */
		public id() {
			this.finger_button1 = getResourceByName("finger_button1", "id");
			this.finger_button2 = getResourceByName("finger_button2", "id");
			this.finger_button3 = getResourceByName("finger_button3", "id");
			this.finger_button4 = getResourceByName("finger_button4", "id");
			this.finger_button5 = getResourceByName("finger_button5", "id");
			this.finger_view = getResourceByName("finger_view", "id");
			this.graffiti_button1 = getResourceByName("graffiti_button1", "id");
			this.graffiti_button2 = getResourceByName("graffiti_button2", "id");
			this.graffiti_button3 = getResourceByName("graffiti_button3", "id");
			this.graffiti_button4 = getResourceByName("graffiti_button4", "id");
			this.graffiti_button5 = getResourceByName("graffiti_button5", "id");
			this.graffiti_view = getResourceByName("graffiti_view", "id");
			this.iv1_1 = getResourceByName("iv1_1", "id");
			this.iv1_2 = getResourceByName("iv1_2", "id");
			this.iv3_1 = getResourceByName("iv3_1", "id");
			this.iv3_2 = getResourceByName("iv3_2", "id");
			this.iv4_1 = getResourceByName("iv4_1", "id");
			this.iv4_2 = getResourceByName("iv4_2", "id");
			this.iv5_1 = getResourceByName("iv5_1", "id");
			this.iv5_2 = getResourceByName("iv5_2", "id");
			this.iv6_1 = getResourceByName("iv6_1", "id");
			this.iv6_2 = getResourceByName("iv6_2", "id");
			this.iv7_1 = getResourceByName("iv7_1", "id");
			this.iv7_2 = getResourceByName("iv7_2", "id");
			this.menu_finger = getResourceByName("menu_finger", "id");
			this.menu_graffiti = getResourceByName("menu_graffiti", "id");
			this.note_draw_overlay_view = getResourceByName(
					"note_draw_overlay_view", "id");
			this.note_view = getResourceByName("note_view", "id");
			this.statusbar_left = getResourceByName("statusbar_left", "id");
			this.statusbar_right = getResourceByName("statusbar_right", "id");
			this.text = getResourceByName("text", "id");
			this.view = getResourceByName("view", "id");
		}

		/**
		 * The parameter order equals the declaration order, and CR's second constructor fills it
		 * from its argument list by position.
		 */
		public id(// 覆盖32个属性值构造函数
				int finger_button1,
				int finger_button2,
				int finger_button3,
				int finger_button4,
				int finger_button5,
				int finger_view,
				int graffiti_button1,
				int graffiti_button2,
				int graffiti_button3,
				int graffiti_button4,
				int graffiti_button5,
				int graffiti_view,
				int iv1_1,
				int iv1_2,
				int iv3_1,
				int iv3_2,
				int iv4_1,
				int iv4_2,
				int iv5_1,
				int iv5_2,
				int iv6_1,
				int iv6_2,
				int iv7_1,
				int iv7_2,
				int menu_finger,
				int menu_graffiti,
				int note_draw_overlay_view,
				int note_view,
				int statusbar_left,
				int statusbar_right,
				int text,
				int view
				) {
			this.finger_button1 = finger_button1;
			this.finger_button2 = finger_button2;
			this.finger_button3 = finger_button3;
			this.finger_button4 = finger_button4;
			this.finger_button5 = finger_button5;
			this.finger_view = finger_view;
			this.graffiti_button1 = graffiti_button1;
			this.graffiti_button2 = graffiti_button2;
			this.graffiti_button3 = graffiti_button3;
			this.graffiti_button4 = graffiti_button4;
			this.graffiti_button5 = graffiti_button5;
			this.graffiti_view = graffiti_view;
			this.iv1_1 = iv1_1;
			this.iv1_2 = iv1_2;
			this.iv3_1 = iv3_1;
			this.iv3_2 = iv3_2;
			this.iv4_1 = iv4_1;
			this.iv4_2 = iv4_2;
			this.iv5_1 = iv5_1;
			this.iv5_2 = iv5_2;
			this.iv6_1 = iv6_1;
			this.iv6_2 = iv6_2;
			this.iv7_1 = iv7_1;
			this.iv7_2 = iv7_2;
			this.menu_finger = menu_finger;
			this.menu_graffiti = menu_graffiti;
			this.note_draw_overlay_view = note_draw_overlay_view;
			this.note_view = note_view;
			this.statusbar_left = statusbar_left;
			this.statusbar_right = statusbar_right;
			this.text = text;
			this.view = view;
		}

	}

	// layout资源ID类
	public class layout {
		public int fingergraffiti_main = 0;
		public int fingergraffiti_simpleview = 0;
		public int fingergraffiti_titlebar = 0;

		/**
		 * Three lookups with type layout, each falling back to 0 on its own.
		 */
		public layout() {
			this.fingergraffiti_main = getResourceByName(
					"fingergraffiti_main", "layout");
			this.fingergraffiti_simpleview = getResourceByName(
					"fingergraffiti_simpleview", "layout");
			this.fingergraffiti_titlebar = getResourceByName(
					"fingergraffiti_titlebar", "layout");
		}

		/**
		 * Takes the three IDs in field order: main, simpleview, titlebar.
		 */
		public layout(// 覆盖3个属性值构造函数
				int fingergraffiti_main,
				int fingergraffiti_simpleview,
				int fingergraffiti_titlebar
				) {
			this.fingergraffiti_main = fingergraffiti_main;
			this.fingergraffiti_simpleview = fingergraffiti_simpleview;
			this.fingergraffiti_titlebar = fingergraffiti_titlebar;
		}

	}

	// strings资源ID类
	public class string {
		public int FingerGraffiti_CANCEL = 0;
		public int FingerGraffiti_OK = 0;
		public int FingerGraffiti_app_name = 0;
		public int FingerGraffiti_exit_message = 0;
		public int FingerGraffiti_left = 0;
		public int FingerGraffiti_menu_send = 0;
		public int FingerGraffiti_right = 0;

		/**
		 * Seven lookups with type string, one per field, each falling back to 0 independently.
		 */
		public string() {
			this.FingerGraffiti_CANCEL = getResourceByName(
					"FingerGraffiti_CANCEL", "string");
			this.FingerGraffiti_OK = getResourceByName("FingerGraffiti_OK",
					"string");
			this.FingerGraffiti_app_name = getResourceByName(
					"FingerGraffiti_app_name", "string");
			this.FingerGraffiti_exit_message = getResourceByName(
					"FingerGraffiti_exit_message", "string");
			this.FingerGraffiti_left = getResourceByName(
					"FingerGraffiti_left", "string");
			this.FingerGraffiti_menu_send = getResourceByName(
					"FingerGraffiti_menu_send", "string");
			this.FingerGraffiti_right = getResourceByName(
					"FingerGraffiti_right", "string");
		}

		/**
		 * The parameter order is CANCEL, OK, app_name, exit_message, left, menu_send, right. CR's
		 * second constructor maps its seven string constants in exactly this order.
		 */
		public string(// 覆盖7个属性值构造函数
				int FingerGraffiti_CANCEL,
				int FingerGraffiti_OK,
				int FingerGraffiti_app_name,
				int FingerGraffiti_exit_message,
				int FingerGraffiti_left,
				int FingerGraffiti_menu_send,
				int FingerGraffiti_right
				) {
			this.FingerGraffiti_CANCEL = FingerGraffiti_CANCEL;
			this.FingerGraffiti_OK = FingerGraffiti_OK;
			this.FingerGraffiti_app_name = FingerGraffiti_app_name;
			this.FingerGraffiti_exit_message = FingerGraffiti_exit_message;
			this.FingerGraffiti_left = FingerGraffiti_left;
			this.FingerGraffiti_menu_send = FingerGraffiti_menu_send;
			this.FingerGraffiti_right = FingerGraffiti_right;
		}

	}

	// style资源ID类
	public class style {
		public int FingerGraffiti_titlebar = 0;
		public int fg_customWindowTitleBackground = 0;
		public int fg_edittext_style = 0;

		/**
		 * Three lookups with type style; the field names keep their mixed prefixes as given.
		 */
		public style() {
			this.FingerGraffiti_titlebar = getResourceByName(
					"FingerGraffiti_titlebar", "style");
			this.fg_customWindowTitleBackground = getResourceByName(
					"fg_customWindowTitleBackground", "style");
			this.fg_edittext_style = getResourceByName(
					"fg_edittext_style", "style");
		}

		/**
		 * Takes the three style IDs in declaration order.
		 */
		public style(// 覆盖3个属性值构造函数
				int FingerGraffiti_titlebar,
				int fg_customWindowTitleBackground,
				int fg_edittext_style
				) {
			this.FingerGraffiti_titlebar = FingerGraffiti_titlebar;
			this.fg_customWindowTitleBackground = fg_customWindowTitleBackground;
			this.fg_edittext_style = fg_edittext_style;
		}

	}

	// xml资源ID类
	public class xml {
		public int fingergraffiti_text_send = 0;

		/**
		 * A single lookup with type xml, giving 0 if the name is absent.
		 */
		public xml() {
			this.fingergraffiti_text_send = getResourceByName(
					"fingergraffiti_text_send", "xml");
		}

		public xml(// 覆盖1个属性值构造函数
				int fingergraffiti_text_send) {
			this.fingergraffiti_text_send = fingergraffiti_text_send;
		}

	}

	// styleable资源数组类
	public class styleable {
		/**
		 * Holds attribute IDs in the order that the index fields below point into, the form
		 * Context.obtainStyledAttributes takes as its attrs argument. Both constructors replace
		 * the two-element array from this initializer.
		 */
		public int[] FingerGraffiti_SimpleView = new int[2];
		public int FingerGraffiti_SimpleView_color = 0;
		/**
		 * An index into FingerGraffiti_SimpleView, not a resource ID. The initial 0 for color and
		 * 1 for size match the order styleable() builds.
		 */
		public int FingerGraffiti_SimpleView_size = 1;

		/**
		 * Reads the static field CR.attr, because a variable obscures the same-named type, so it
		 * copies the IDs of whichever holder is stored there now. For example,
		 * FingerGraffiti_SimpleView[FingerGraffiti_SimpleView_size] is element 1, which equals
		 * attr.size. If CR.attr is still null, this throws NullPointerException.
		 */
		public styleable() {
			// 获取FingerGraffiti_SimpleView数组资源ID
			this.FingerGraffiti_SimpleView = new int[] {
					attr.color,
					attr.size
					};
			// 获取color数组资源索引
			this.FingerGraffiti_SimpleView_color = 0;
			// 获取size数组资源索引
			this.FingerGraffiti_SimpleView_size = 1;
		}

		/**
		 * The two indices must fall inside the given array; they are stored exactly as passed.
		 */
		public styleable(// 覆盖3个属性值构造函数
				int[] FingerGraffiti_SimpleView,
				int FingerGraffiti_SimpleView_color,
				int FingerGraffiti_SimpleView_size
				) {
			// Stores the caller's array reference itself, so this holder and the caller share one
			// array and a write through either is seen by both.
			this.FingerGraffiti_SimpleView = FingerGraffiti_SimpleView;
			this.FingerGraffiti_SimpleView_color = FingerGraffiti_SimpleView_color;
			this.FingerGraffiti_SimpleView_size = FingerGraffiti_SimpleView_size;
		}

	}

}
