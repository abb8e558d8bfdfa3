/*
 * Builds and runs the edit screen for a single contact: it fills a cached view tree from a
 * ContactRawProfile, lets the user add, delete and change field rows, and writes the rows back
 * into that same profile when the user saves. The caller must call initContact before enter, and
 * createView must already have run, because enter reads the profile straight into views made by
 * setupView. Each multi-value section (phones, emails, addresses, organisations, web sites,
 * groups) is a LinearLayout whose child rows are both what the user sees and the only source that
 * save reads. mListFields holds the field names still offered by the "add field" dialog; enter
 * removes the names of fields the profile already has, and leave refills the list. Saving turns
 * the profile into a PabContactInfo and sends it with command 29; notifyView then handles the
 * photo result (66) and the update result (30).
 */
package com.obdenix.android.framework.page.contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.NamecardAddFieldAdapter;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;
import com.obtenex.android.ecp.customview.NameCardItemGroupOrgsItem;
import com.obtenex.android.ecp.customview.NameCardItemGroupSingleView;
import com.obtenex.android.ecp.customview.NameCardItemView;
import com.obtenex.android.ecp.customview.NamecardEditItemOndeleteListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import logic.extenal.android.bean.Contact;
import logic.extenal.android.bean.ContactRawProfile;
import logic.extenal.android.bean.PabContactInfo;
import logic.extenal.android.bean.enums.User_sex_enum;
import logic.external.android.x.base.AbstractUIPage;
import logic.io.socket.protocol.util.IDGenerater;
import logic.util.BitmapTools;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * @category 联系人的编辑页面
 */
public class NetCardEditPage extends AbstractUIPage<MainFrontActivity> {

	/**
	 * The single shared page. Because getInstence creates it once, the activity passed on that
	 * first call is the one the page keeps for its whole life.
	 */
	private static NetCardEditPage instence = null;

	// list选择对话框的布局
	private ListView chooseListView;
	// 选择所属分组列表集合
	private ArrayList<String> mListMemberShipsToChoice = new ArrayList<String>();
	/**
	 * Maps a group name to its id so save can fill groupMemberShipID. Any name missing from this
	 * map gets id 0, and leave clears the map.
	 */
	private HashMap<String, Long> groupMap = new HashMap<String, Long>();
	// 选择添加字段列表集合
	private ArrayList<String> mListFields = new ArrayList<String>();
	// 联系人详细属性
	private ContactRawProfile rawContactProfile;

	/**
	 * The constructor is private so that getInstence is the only way to create the page.
	 */
	private NetCardEditPage(MainFrontActivity aCtivity) {
		super(aCtivity);
	}

	/**
	 * Builds the page lazily on the first call. Later calls return the same object and ignore
	 * their argument, so passing a different activity has no effect.
	 */
	public static NetCardEditPage getInstence(MainFrontActivity aCtivity) {

		if (instence == null) {
			instence = new NetCardEditPage(aCtivity);

		}
		return instence;

	}

	/**
	 * Inflates the layout only once and returns the cached curMyView on later calls. Inside the
	 * else branch the order matters: initFields fills mListFields before setupView wraps it in
	 * addMoreFieldAdapter, and setupView must find every view before addListener attaches click
	 * handlers to them.
	 */
	@Override
	public View createView(BaseActivity aCtivity, int containerId) {

		if (curMyView != null) {

			return curMyView;

		} else {

			mInputMethodManager = (InputMethodManager) aCtivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			curMyView = LayoutInflater.from(context).inflate(R.layout.namecard_edit, null);
			initFields();

			setupView();

			addListener();

			return curMyView;
		}

	}

	/**
	 * The page does no refresh here; it reloads its content in enter instead.
	 */
	@Override
	public View updateView(int containerId) {

		return null;
	}

	@Override
	public void notifyView(int updateCMD, Bundle bundle) {

		// Handles two commands. Case 66 is the photo result and case 30 is the answer to the
		// update sent by save. Every other value is ignored.
		switch (updateCMD) {

		case 66:// 图片获取成功

			CommonUtil.makeToast(bActivity, "获取图片啦啦啦啦").show();
			// Closes the "camera or gallery" chooser before the new picture is shown.
			modifyUserPhotoDlg.cancel();
			modifyUserPhotoDlg.dismiss();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// A bundle that carries "filename" names the picked file. When no bundle arrives, the
			// code falls back to mImageFile, the file path captureImage created for the camera.
			if (null != bundle) {
				String filePath = bundle.getString("filename");
				if (!TextUtils.isEmpty(filePath)) {

					// The image is decoded through BitmapTools with 55 and 55 as its size
					// arguments. Re-encoding it as PNG means img_blob holds those bytes, and save
					// later sends them with the contact; PNG is lossless, so the quality value 100
					// has no effect.
					Bitmap bm = BitmapTools.getBitmap(filePath, 55, 55);
					bm.compress(Bitmap.CompressFormat.PNG, 100, os);
					ECPLog.lhh_d("rawContactProfile" + rawContactProfile);
					rawContactProfile.img_blob = os.toByteArray();
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					contactPhotoImageView.setImageBitmap(bm);
				}
			} else {
				// This branch is the camera path. It depends on captureImage having set mImageFile
				// beforehand.
				if (null != mImageFile) {
					Bitmap bm = BitmapTools.getBitmap(mImageFile.getAbsolutePath(), 55, 55);
					bm.compress(Bitmap.CompressFormat.PNG, 100, os);
					rawContactProfile.img_blob = os.toByteArray();
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					contactPhotoImageView.setImageBitmap(bm);
				}
			}

			break;
		// Case 30 reports the result of the update that save started. updatePabEdit shows the
		// toast and closes the progress dialog that save opened.
		case 30:// 更新联系人成功
			updatePabEdit(bundle);
			break;

		default:
			break;
		}

	}

	/**
	 * Fills every section from the profile given to initContact. A null profile fails on the first
	 * field read in getContactInfo, so initContact must come first.
	 */
	@Override
	public int enter(IUIPage<?> preIPage) {
		getContactInfo(rawContactProfile);
		return 0;
	}

	/**
	 * Resets state for the next contact. It empties groupMap, refills mListFields with every field
	 * name so the add-field dialog offers all of them again, refreshes that adapter and hides the
	 * keyboard. The dynamic rows stay until the next enter calls removeAllViews on each section.
	 */
	@Override
	public int leave(IUIPage<?> preIPage) {

		groupMap.clear();
		initFields();
		addMoreFieldAdapter.notifyDataSetChanged();
		hideSoftInput();

		return 0;
	}

	/**
	 * Uses the view that currently holds focus inside curMyView as the target when hiding the
	 * input method.
	 */
	private void hideSoftInput() {

		CommonUtil.hideInputMethodManager(mInputMethodManager, curMyView.findFocus());
	}

	/*---初始化rawContactProfile */
	public void initContact(ContactRawProfile contact) {

		// Stores a reference to the profile and does not copy it, so save writes its edits
		// straight into the caller's object.
		rawContactProfile = contact;

	}

	/* 初始化添加字段列表数据 */
	private void initFields() {
		// Reloads the field names from the netcard_fields_list_texts array. The list is cleared
		// first so that repeated calls, such as the one in leave, do not add duplicates.
		// getContactInfo later removes entries by exact string, so names in this array must match
		// the literals used there, such as "生日"; removing a name that is not present changes
		// nothing.
		String[] files = bActivity.getResources().getStringArray(R.array.netcard_fields_list_texts);
		mListFields.clear();
		for (String string : files) {
			mListFields.add(string);
		}
	}

	/**
	 * Adds one typed edit row to a section. The LayoutParams arguments -1 and -2 are MATCH_PARENT
	 * width and WRAP_CONTENT height.
	 */
	private void addFieldItem(LinearLayout mLinearLayoutItems, String field, ArrayList<Integer> typeRes,
			int arrayRes, String hint, String[] data, NamecardEditItemOndeleteListener listener) {

		NameCardItemView nameCardItemView = new NameCardItemView(bActivity, field, typeRes, arrayRes, hint, listener,
				data);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
		mLinearLayoutItems.addView(nameCardItemView, layoutParams);

	}

	/**
	 * Shows the section container viewResId, then adds rows. Null data adds one empty row;
	 * otherwise each String[] becomes its own row, so two stored phones give two rows. Each row
	 * gets its own NameCardItemViewListener holding the same settings, so that removing the last
	 * row can rebuild an empty one of the same kind.
	 */
	private void addField(String[][] data, String field, ArrayList<Integer> typeRes, int viewResId,
			LinearLayout mLinearLayoutItems, int arrayRes, String hint) {
		curMyView.findViewById(viewResId).setVisibility(View.VISIBLE);
		if (null == data) {

			addFieldItem(mLinearLayoutItems, field, typeRes, arrayRes, hint, null, new NameCardItemViewListener(
					mLinearLayoutItems, field, typeRes, arrayRes, hint));

		} else {
			for (String[] strings : data) {

				addFieldItem(mLinearLayoutItems, field, typeRes, arrayRes, hint, strings, new NameCardItemViewListener(
						mLinearLayoutItems, field, typeRes, arrayRes, hint));
			}
		}
	}

	/**
	 * Adds one organisation row built from the namecard_orgs_type_list_texts type list. A null org
	 * gives a blank row.
	 */
	private void addOrgItemView(LinearLayout mLinearLayoutItems, String[] org,
			NamecardEditItemOndeleteListener listener) {
		NameCardItemGroupOrgsItem cardItemGroupOrgsItem = new NameCardItemGroupOrgsItem(bActivity,
				R.array.namecard_orgs_type_list_texts, org, listener);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
		mLinearLayoutItems.addView(cardItemGroupOrgsItem, layoutParams);
	}

	/*
	 * 组织add，特殊div
	 */
	private void addOrg(String[][] org) {

		if (org != null) {

			for (String[] strings : org) {

				addOrgItemView(mLinearLayoutOrgAddViewGroup, strings, new NameCardItemOrgViewListener(
						mLinearLayoutOrgAddViewGroup));
			}

		} else {

			addOrgItemView(mLinearLayoutOrgAddViewGroup, null, new NameCardItemOrgViewListener(
					mLinearLayoutOrgAddViewGroup));
		}
	}

	/**
	 * Adds one single-text row per value, or one empty row when values is null. editAble is passed
	 * to each row and also kept by its delete listener, so a row rebuilt after a delete behaves
	 * like the one removed.
	 */
	private void addFieldForSingle(String hint, String[] values, LinearLayout mLinearLayout, boolean editAble) {

		if (values != null) {

			for (String string : values) {

				NameCardItemGroupSingleView cardItemGroupSingleView = new NameCardItemGroupSingleView(bActivity, hint,
						string, new NameCardItemSingleLister(mLinearLayout, hint, editAble), editAble);
				mLinearLayout.addView(cardItemGroupSingleView);
			}

		} else {

			NameCardItemGroupSingleView cardItemGroupSingleView = new NameCardItemGroupSingleView(bActivity, hint, null,
					new NameCardItemSingleLister(mLinearLayout, hint, editAble), editAble);
			mLinearLayout.addView(cardItemGroupSingleView);
		}
	}

	/**
	 * The delete handler for single-text sections. When the section loses its last row, it adds a
	 * new blank row so the section still shows an input.
	 */
	class NameCardItemSingleLister implements NamecardEditItemOndeleteListener {

		LinearLayout mLinearLayoutItems;
		String hint;
		boolean editAble;

		public NameCardItemSingleLister(LinearLayout mLinearLayoutItems, String hint, boolean editAble) {

			this.mLinearLayoutItems = mLinearLayoutItems;
			this.hint = hint;
			this.editAble = editAble;
		}

		@Override
		public void removeItemView(View view) {
			mLinearLayoutItems.removeView(view);
			if (mLinearLayoutItems.getChildCount() == 0) {
				/* 判断已经没有可操作的view了，显示一个空的view */
				addFieldForSingle(hint, null, mLinearLayoutItems, editAble);

			}

		}
	}

	/**
	 * The delete handler for organisation rows. When the last row is removed, it re-adds a blank
	 * row and reuses this same listener for it.
	 */
	class NameCardItemOrgViewListener implements NamecardEditItemOndeleteListener {
		LinearLayout mLinearLayoutItems;

		public NameCardItemOrgViewListener(LinearLayout mLinearLayoutItems) {

			super();
			this.mLinearLayoutItems = mLinearLayoutItems;
		}

		@Override
		public void removeItemView(View view) {

			mLinearLayoutItems.removeView(view);
			if (mLinearLayoutItems.getChildCount() == 0) {
				/* 判断已经没有可操作的view了,显示一个空的view */

				addOrgItemView(mLinearLayoutItems, null, this);

			}

		}
	}

	/**
	 * The delete handler for typed rows (phone, email, address). It keeps the field name, the type
	 * ids, the type-text array and the hint, so it can rebuild an identical empty row when the
	 * section becomes empty.
	 */
	class NameCardItemViewListener implements NamecardEditItemOndeleteListener {

		LinearLayout mLinearLayoutItems;
		ArrayList<Integer> typeRes;
		int arrayRes;
		String hint;
		String field;

		public NameCardItemViewListener(LinearLayout mLinearLayoutItems, String field, ArrayList<Integer> typeRes,
				int arrayRes, String hint) {
			super();
			this.mLinearLayoutItems = mLinearLayoutItems;

			this.arrayRes = arrayRes;
			this.hint = hint;
			this.field = field;
			this.typeRes = typeRes;
		}

		@Override
		public void removeItemView(View view) {
			mLinearLayoutItems.removeView(view);

			if (mLinearLayoutItems.getChildCount() == 0) {
				// 判断已经没有可操作的view了
				addFieldItem(mLinearLayoutItems, field, typeRes, arrayRes, hint, null, this);
			}

		}
	}

	/**
	 * Adds one read-only group row. Empty names and the literal "添加分组" are skipped, so neither
	 * produces a row.
	 */
	private void addMemberShip(String group) {

		if (!TextUtils.isEmpty(group) && !"添加分组".equals(group)) {

			mLinearLayoutMemberAddViewGroup.setVisibility(View.VISIBLE);

			// Unlike the other sections, the group section is hidden rather than refilled when its
			// last row is deleted.
			NamecardEditItemOndeleteListener itemOndeleteListener = new NamecardEditItemOndeleteListener() {

				@Override
				public void removeItemView(View view) {

					mLinearLayoutMemberAddViewGroup.removeView(view);
					if (mLinearLayoutMemberAddViewGroup.getChildCount() == 0) {
						mLinearLayoutMemberAddViewGroup.setVisibility(View.GONE);
					}

				}
			};

			NameCardItemGroupSingleView child = new NameCardItemGroupSingleView(bActivity, "", group,
					itemOndeleteListener, false);
			mLinearLayoutMemberAddViewGroup.addView(child);

		}

	}

	/**
	 * 根据类型添加一个新的编辑框
	 * 
	 * @param type
	 *            添加类型（电话，邮箱，地址，网站）
	 * @param data
	 * 
	 */
	private void addFiledByType(String type, String[][] data) {
		// Picks the section by the exact Chinese field name and shows it. Null data means "add one
		// blank entry"; non-null data comes from the profile. Single-value fields read data[0][0].
		// The web and group branches read data[0] as the whole list, which is why getContactInfo
		// wraps those arrays as new String[][]{ values }.
		if ("电话".equals(type)) {

			mLinearLayoutPhoneView.setVisibility(View.VISIBLE);
			mLinearLayoutPhoneAddViewGroup.setVisibility(View.VISIBLE);
			// These integers are passed unchanged as typeRes to every phone row, together with the
			// namecard_num_type_list_texts labels.
			ArrayList<Integer> templateTypes = new ArrayList<Integer>();
			templateTypes.add(1);
			templateTypes.add(2);
			templateTypes.add(3);
			templateTypes.add(4);
			templateTypes.add(5);
			templateTypes.add(6);

			templateTypes.add(7);
			templateTypes.add(-1);
			addField(data, "电话", templateTypes, R.id.namecard_edit_phone_view, mLinearLayoutPhoneAddViewGroup,
					R.array.namecard_num_type_list_texts,
					bActivity.getResources().getString(R.string.namecard_edit_hint_phone));

		} else if ("邮箱".equals(type)) {

			mLinearLayoutEmailView.setVisibility(View.VISIBLE);
			mLinearLayoutEmailAddViewGroup.setVisibility(View.VISIBLE);
			// The email type ids are listed in the order 1, 2, 4, 3, and this list is passed as
			// typeRes alongside namecard_mail_type_list_texts.
			ArrayList<Integer> templateTypes = new ArrayList<Integer>();

			templateTypes.add(1);
			templateTypes.add(2);
			templateTypes.add(4);
			templateTypes.add(3);
			templateTypes.add(-1);

			addField(data, "邮箱", templateTypes, R.id.namecard_edit_email_view, mLinearLayoutEmailAddViewGroup,
					R.array.namecard_mail_type_list_texts,
					bActivity.getResources().getString(R.string.namecard_edit_hint_email));

		} else if ("地址".equals(type)) {

			mLinearLayoutAddrView.setVisibility(View.VISIBLE);
			mLinearLayoutAddrAddViewGroup.setVisibility(View.VISIBLE);
			ArrayList<Integer> templateTypes = new ArrayList<Integer>();

			// TYPE_CUSTOM, TYPE_HOME , TYPE_WORK,TYPE_OTHER
			templateTypes.add(0);
			templateTypes.add(1);
			templateTypes.add(2);
			templateTypes.add(3);
			templateTypes.add(-1);
			addField(data, "地址", templateTypes, R.id.namecard_edit_addr_view, mLinearLayoutAddrAddViewGroup,
					R.array.namecard_addr_type_list_texts,
					bActivity.getResources().getString(R.string.namecard_edit_hint_addr));
		} else if ("组织".equals(type)) {

			mLinearLayoutOrgView.setVisibility(View.VISIBLE);
			mLinearLayoutOrgAddViewGroup.setVisibility(View.VISIBLE);
			addOrg(data);

		} else if ("网站".equals(type)) {

			mLinearLayoutNetView.setVisibility(View.VISIBLE);
			mLinearLayoutNetAddViewGroup.setVisibility(View.VISIBLE);
			// Only the first row of data is used, and each string in it becomes one URL row. Null
			// data gives one empty editable row with the hint text.
			String[] dataSingle = null;
			if (data != null) {
				dataSingle = data[0];
			}
			addFieldForSingle("在此输入网址", dataSingle, mLinearLayoutNetAddViewGroup, true);

		} else if ("分组".equals(type)) {

			mLinearLayoutMemberShipView.setVisibility(View.VISIBLE);

			mLinearLayoutMemberShipChoiceView.setVisibility(View.VISIBLE);

			// For each group already on the contact, the name is removed from the choice list so
			// the group dialog cannot offer it twice, and then a row is added. Without data, no
			// row is added and the row container stays hidden, while the choice view stays
			// visible.
			if (data != null) {
				String[] dataSingle = data[0];

				for (String group : dataSingle) {

					if (mListMemberShipsToChoice.contains(group)) {
						mListMemberShipsToChoice.remove(group);
						adapterMemberShips.notifyDataSetChanged();
					}
					addMemberShip(group);

				}
			} else {
				mLinearLayoutMemberAddViewGroup.setVisibility(View.GONE);
			}

		} else if ("备注".equals(type)) {

			mLinearLayoutNoteView.setVisibility(View.VISIBLE);
			if (data != null) {
				// Note, birthday and nickname are single values that are written into fixed views.
				// With null data these branches only make their section visible.
				String note = data[0][0];
				mEditTextNote.setText(note);
			}
		} else if ("生日".equals(type)) {

			mLinearLayoutBirthdayView.setVisibility(View.VISIBLE);
			if (data != null) {
				String birthday = data[0][0];
				mTextViewBirthday.setText(birthday);
				// Once a birthday is known, the reminder row and its title become visible as well.
				mRelativeLayoutBirthdayRemindView.setVisibility(View.VISIBLE);
				mTextViewBirthdayRemindTitle.setVisibility(View.VISIBLE);
			}
		} else if ("昵称".equals(type)) {

			mLinearLayoutNickNameView.setVisibility(View.VISIBLE);
			if (data != null) {
				String nickname = data[0][0];
				mEditTextNickName.setText(nickname);
			}

		} else if ("性别".equals(type)) {
			// A radio button is checked only when the value equals one of the three User_sex_enum
			// values. Any other value leaves the current checks unchanged.
			mLinearLayoutSexView.setVisibility(View.VISIBLE);
			String sex = "";
			if (data != null) {
				sex = data[0][0];
			}
			if (User_sex_enum.F.getValue().equals(sex)) {
				mRadioButtonsSexFemale.setChecked(true);
			} else if (User_sex_enum.M.getValue().equals(sex)) {
				mRadioButtonsSexMale.setChecked(true);
			} else if (User_sex_enum.O.getValue().equals(sex)) {
				mRadioButtonsSexOther.setChecked(true);
			}
		}
	}

	/**
	 * 初始化生日日期设置对话框
	 */
	private void initDialogDate() {
		// Builds the birthday picker dialog once, during setupView. mdDateBirthday changes only
		// when the user moves the picker, and changBirthday clears it before each show.
		BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder(context);
		DatePicker datePicker = new DatePicker(context);
		datePicker.setBackgroundColor(Color.BLUE);
		DatePicker.OnDateChangedListener changedListener = new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// java.util.Date takes years counted from 1900 and a zero-based month, the same
				// month base DatePicker reports. For example, picking 2000-02-01 gives year 2000
				// and monthOfYear 1, so Date(100, 1, 1), which is then formatted as "2000-02-01".
				mdDateBirthday = new Date(year - 1900, monthOfYear, dayOfMonth);
			}
		};
		// The picker opens on 1 February 2000, because the month argument is zero-based.
		datePicker.init(2000, 1, 1, changedListener);

		builder.setTitle("设置日期").setView(datePicker);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// If the user presses set without moving the picker, mdDateBirthday is still null
				// (changBirthday cleared it), so the displayed birthday stays as it was.
				if (mdDateBirthday != null) {
					// The "yyyy-MM-dd" text put in mTextViewBirthday is exactly what save later
					// copies into rawContactProfile.birthday.
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					String str = df.format(mdDateBirthday);
					mTextViewBirthday.setText(str);
					mImageButtonBirthdayReset.setVisibility(View.VISIBLE);
					mRelativeLayoutBirthdayRemindView.setVisibility(View.VISIBLE);
					mTextViewBirthdayRemindTitle.setVisibility(View.VISIBLE);

				}

			}
		});
		mDialogResetDate = builder.create();
	}

	/**
	 * 初始化添加更多字段对话框
	 */
	private void initAddMoreDialog() {

		// Builds the "add field" dialog over addMoreFieldAdapter, so setupView must create that
		// adapter before calling this. The shared chooseListView field is reassigned here and
		// again by the next two init methods; each click listener reads from its own list, not
		// from that field.
		mDialogAddMore = new Dialog(context, R.style.ctcDialogTheme);
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.namecard_add_field_choosenum, null);
		((TextView) view.findViewById(R.id.comm_header_bar_name)).setText("添加字段");
		chooseListView = (ListView) view.findViewById(R.id.chooselist);

		chooseListView.setAdapter(addMoreFieldAdapter);
		chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked position indexes mListFields, the same list the adapter shows. The
				// name is removed and the adapter refreshed before the section is added, so the
				// same field cannot be picked twice while the page stays open.
				String field = mListFields.get(arg2);
				mListFields.remove(field);
				addMoreFieldAdapter.notifyDataSetChanged();
				// Null data adds the section with one blank row.
				addFiledByType(field, null);
				mDialogAddMore.dismiss();
			}

		});
		Button btn_cansol = (Button) view.findViewById(R.id.dialog_btn_cansol);
		btn_cansol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogAddMore.dismiss();
			}
		});
		mDialogAddMore.getWindow().setContentView(view);
	}

	/**
	 * 初始化添加群组对话框
	 */
	private void initAddMembersDialog() {

		// Builds the group-choice dialog over adapterMemberShips, which wraps
		// mListMemberShipsToChoice.
		mDialogAddMemberShip = new Dialog(context, R.style.ctcDialogTheme);
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.namecard_add_field_choosenum, null);
		((TextView) view.findViewById(R.id.comm_header_bar_name)).setText("添加分组");
		chooseListView = (ListView) view.findViewById(R.id.chooselist);

		chooseListView.setAdapter(adapterMemberShips);
		chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The chosen name is removed from the choices and then added as a one-element
				// group list; addFiledByType tries to remove it from the choice list again, and
				// that second removal finds nothing.
				String memberShip = mListMemberShipsToChoice.get(arg2);
				mListMemberShipsToChoice.remove(memberShip);
				adapterMemberShips.notifyDataSetChanged();
				addFiledByType("分组", new String[][] { { memberShip } });
				mDialogAddMemberShip.dismiss();
			}
		});
		Button btn_cansol = (Button) view.findViewById(R.id.dialog_btn_cansol);
		btn_cansol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogAddMemberShip.dismiss();
			}
		});
		mDialogAddMemberShip.getWindow().setContentView(view);
	}

	/**
	 * 初始化生日提醒对话框
	 */
	private void initBirthdayRemindDialog() {
		// Builds the birthday reminder dialog from namecard_edit_birthday_remind_list_texts. The
		// adapter gets a copied list, while the click handler indexes the original array; both
		// hold the items in the same order, so a position maps to the same text in each.
		mDialogBirthdayRemind = new Dialog(context, R.style.ctcDialogTheme);
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.namecard_add_field_choosenum, null);
		((TextView) view.findViewById(R.id.comm_header_bar_name)).setText("生日提醒");
		chooseListView = (ListView) view.findViewById(R.id.chooselist);
		String[] strs = bActivity.getResources().getStringArray(R.array.namecard_edit_birthday_remind_list_texts);
		ArrayList<String> remindMode = new ArrayList<String>();
		for (String string : strs) {
			remindMode.add(string);
		}
		NamecardAddFieldAdapter adapter = new NamecardAddFieldAdapter(bActivity, remindMode, false);
		chooseListView.setAdapter(adapter);
		chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The chosen text is shown in mTextViewBirthdayRemind. save does not read this
				// view.
				String remind = strs[arg2];
				mTextViewBirthdayRemind.setText(remind);
				mDialogBirthdayRemind.dismiss();
			}
		});
		Button btn_cansol = (Button) view.findViewById(R.id.dialog_btn_cansol);
		btn_cansol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialogBirthdayRemind.dismiss();
			}
		});
		mDialogBirthdayRemind.getWindow().setContentView(view);

	}

	/**
	 * Shows the group names that are still available to add; it is backed by
	 * mListMemberShipsToChoice.
	 */
	private NamecardAddFieldAdapter adapterMemberShips;
	/**
	 * Shows the names in mListFields and must be refreshed after every change to that list.
	 */
	private NamecardAddFieldAdapter addMoreFieldAdapter;
	/**
	 * Created by save and dismissed in updatePabEdit.
	 */
	private ProgressDialog progressDialog;

	/** 对话框 */
	private Dialog mDialogAddMore;
	private Dialog mDialogAddMemberShip;
	private Dialog mDialogBirthdayRemind;
	private BaseAlertDialog mDialogResetDate;

	private InputMethodManager mInputMethodManager;

	/**
	 * Holds the date last picked in the dialog, or null when the picker has not been moved since
	 * the dialog opened, and also after the birthday is cleared.
	 */
	private Date mdDateBirthday;

	private LinearLayout mLinearLayoutEcpaccountsView;
	private LinearLayout mLinearLayoutOrgView;
	private LinearLayout mLinearLayoutNickNameView;
	private LinearLayout mLinearLayoutNetView;
	private LinearLayout mLinearLayoutPhoneView;
	private LinearLayout mLinearLayoutEmailView;
	private LinearLayout mLinearLayoutAddrView;
	private LinearLayout mLinearLayoutAddrAddViewGroup;
	private LinearLayout mLinearLayoutEmailAddViewGroup;
	private LinearLayout mLinearLayoutOrgAddViewGroup;
	private LinearLayout mLinearLayoutPhoneAddViewGroup;
	private LinearLayout mLinearLayoutNetAddViewGroup;
	private LinearLayout mLinearLayoutMemberAddViewGroup;
	private LinearLayout mLinearLayoutMemberShipChoiceView;
	private LinearLayout mLinearLayoutMemberShipView;
	private LinearLayout mLinearLayoutSexView;

	private ImageButton mImageButtonAddMoreOrg;
	private ImageButton mImageButtonAddMorePhone;
	private ImageButton mImageButtonAddMoreAddr;
	private ImageButton mImageButtonAddMoreEmail;
	private ImageButton mImageButtonAddMoreNet;
	private RelativeLayout mRelativeLayoutBirthdayRemindView;
	private ImageButton mImageButtonDeleteNickName;
	private ImageButton mImageButtonDeleteNote;
	private ImageButton mImageButtonDeleteBirthday;
	private ImageButton mImageButtonDeleteBirthdayRemind;

	private ImageButton mImageButtonContactInfoBack;
	private ImageButton mImageButtonBirthdayReset;

	private LinearLayout mLinearLayoutBirthdayView;

	private TextView mTextViewMemberShipChoice;
	private TextView mTextViewBirthdayRemindTitle;
	private TextView mTextViewBirthdayRemind;
	private TextView mTextViewBirthday;

	private LinearLayout mAddMore;
	private LinearLayout mLinearLayoutNoteView;

	private EditText mEditTextNote;
	private EditText mEditTextNickName;

	private ImageButton mButtonSave;
	private ImageView contactPhotoImageView;

	/**
	 * 初始化视图控件
	 */
	private void setupView() {

		// Resolves every view from the cached layout. These references stay valid for the page's
		// whole life because createView inflates only once.
		mLinearLayoutEcpaccountsView = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_ecpaccount_view);
		mImageButtonContactInfoBack = (ImageButton) curMyView.findViewById(R.id.contact_info_back);
		// mImageButtonBirthdayReset and mImageButtonDeleteBirthday are looked up by the same id,
		// so they refer to the same button.
		mImageButtonBirthdayReset = (ImageButton) curMyView.findViewById(R.id.namecard_edit_birthday_content_delete);
		mAddMore = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_add_more);

		mButtonSave = (ImageButton) curMyView.findViewById(R.id.edit_contact_btn);
		mButtonSave.setBackgroundResource(R.drawable.center_edit_save);
		contactPhotoImageView = (ImageView) curMyView.findViewById(R.id.contact_logo);
		curMyView.findViewById(R.id.contact_head_edit).setVisibility(View.VISIBLE);

		mLinearLayoutOrgView = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_org_view);

		mLinearLayoutPhoneView = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_phone_view);

		mLinearLayoutAddrView = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_addr_view);
		mLinearLayoutEmailView = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_email_view);

		mLinearLayoutNetView = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_net_view);
		mLinearLayoutMemberShipView = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_membership_view);
		mLinearLayoutMemberShipChoiceView = (LinearLayout) curMyView
				.findViewById(R.id.namecard_edit_membership_choise_view);
		mLinearLayoutSexView = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_sex_view);
		mRelativeLayoutBirthdayRemindView = (RelativeLayout) curMyView
				.findViewById(R.id.namecard_edit_birthday_remind_view);
		mTextViewBirthdayRemindTitle = (TextView) curMyView.findViewById(R.id.namecard_edit_biethday_remind_title_name);
		mLinearLayoutNoteView = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_note_view);
		mLinearLayoutBirthdayView = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_birthday_view);
		mLinearLayoutNickNameView = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_nickname_view);

		mLinearLayoutOrgAddViewGroup = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_org_ll);
		mLinearLayoutPhoneAddViewGroup = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_phone_ll);
		mLinearLayoutAddrAddViewGroup = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_addr_ll);
		mLinearLayoutEmailAddViewGroup = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_email_ll);
		mLinearLayoutNetAddViewGroup = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_net_ll);
		mLinearLayoutMemberAddViewGroup = (LinearLayout) curMyView.findViewById(R.id.namecard_edit_membership_ll);

		mTextViewMemberShipChoice = (TextView) curMyView.findViewById(R.id.namecard_edit_membership_choise_tv);

		tvDisplayName = (EditText) curMyView.findViewById(R.id.contact_displayname);
		tvDisplayName.setVisibility(View.VISIBLE);
		mEditTextNote = (EditText) curMyView.findViewById(R.id.namecard_edit_note_content);
		mEditTextNickName = (EditText) curMyView.findViewById(R.id.namecard_edit_nickname_content);
		mTextViewBirthday = (TextView) curMyView.findViewById(R.id.namecard_edit_birthday_content);
		mTextViewBirthdayRemind = (TextView) curMyView.findViewById(R.id.namecard_edit_birthday_remind_sp);
		mRadioButtonsSexFemale = (RadioButton) curMyView.findViewById(R.id.namecard_edit_sex_female);
		mRadioButtonsSexMale = (RadioButton) curMyView.findViewById(R.id.namecard_edit_sex_male);
		mRadioButtonsSexOther = (RadioButton) curMyView.findViewById(R.id.namecard_edit_sex_other);

		mImageButtonDeleteNickName = (ImageButton) curMyView.findViewById(R.id.namecard_edit_nickname_content_delete);
		mImageButtonDeleteNote = (ImageButton) curMyView.findViewById(R.id.namecard_edit_note_content_delete);

		mImageButtonDeleteBirthday = (ImageButton) curMyView.findViewById(R.id.namecard_edit_birthday_content_delete);
		mImageButtonDeleteBirthdayRemind = (ImageButton) curMyView
				.findViewById(R.id.namecard_edit_birthday_remind_delete);
		mImageButtonAddMoreAddr = (ImageButton) curMyView.findViewById(R.id.namecard_edit_addr_add_more);
		mImageButtonAddMoreEmail = (ImageButton) curMyView.findViewById(R.id.namecard_edit_email_add_more);
		mImageButtonAddMoreNet = (ImageButton) curMyView.findViewById(R.id.namecard_edit_net_add_more);
		mImageButtonAddMoreOrg = (ImageButton) curMyView.findViewById(R.id.namecard_edit_org_add_more);
		mImageButtonAddMorePhone = (ImageButton) curMyView.findViewById(R.id.namecard_edit_phone_add_more);

		// The display name field is disabled, so it shows the name without taking edits; save
		// still reads its text back into the profile.
		tvDisplayName.setEnabled(false);

		// The add-more buttons for email and organisation are INVISIBLE, so they take up space but
		// do not respond to taps, even though addListener gives them a handler.
		mImageButtonAddMoreEmail.setVisibility(View.INVISIBLE);

		mImageButtonAddMoreOrg.setVisibility(View.INVISIBLE);

		// The adapters have to exist before the dialog init calls below, because those calls
		// attach them to their list views.
		adapterMemberShips = new NamecardAddFieldAdapter(bActivity, mListMemberShipsToChoice, false);
		addMoreFieldAdapter = new NamecardAddFieldAdapter(bActivity, mListFields, true);
		initDialogDate();
		initAddMoreDialog();
		initAddMembersDialog();
		initBirthdayRemindDialog();
	}

	private EditText tvDisplayName;
	private RadioButton mRadioButtonsSexFemale;
	private RadioButton mRadioButtonsSexMale;
	private RadioButton mRadioButtonsSexOther;
	/**
	 * The file the camera is told to write to; captureImage sets it and notifyView reads it when
	 * command 66 arrives without a bundle.
	 */
	private File mImageFile;

	/**
	 * The currently shown photo-source dialog. modifyHeadImage replaces it each time, and
	 * notifyView closes it when a picture arrives.
	 */
	private BaseAlertDialog modifyUserPhotoDlg;

	/**
	 * 加入全部监听事件
	 */
	private void addListener() {
		// Every clickable view shares the single clickListener, which tells them apart by view id.
		mImageButtonContactInfoBack.setOnClickListener(clickListener);
		mImageButtonBirthdayReset.setOnClickListener(clickListener);
		mAddMore.setOnClickListener(clickListener);
		mButtonSave.setOnClickListener(clickListener);
		mTextViewBirthday.setOnClickListener(clickListener);
		mImageButtonDeleteNickName.setOnClickListener(clickListener);
		mImageButtonDeleteNote.setOnClickListener(clickListener);
		mImageButtonDeleteBirthday.setOnClickListener(clickListener);
		mImageButtonDeleteBirthdayRemind.setOnClickListener(clickListener);
		mImageButtonAddMoreAddr.setOnClickListener(clickListener);
		mImageButtonAddMoreEmail.setOnClickListener(clickListener);
		mImageButtonAddMoreNet.setOnClickListener(clickListener);
		mImageButtonAddMoreOrg.setOnClickListener(clickListener);
		mImageButtonAddMorePhone.setOnClickListener(clickListener);
		tvDisplayName.setOnClickListener(clickListener);
		mEditTextNote.setOnClickListener(clickListener);
		mEditTextNickName.setOnClickListener(clickListener);
		mTextViewBirthdayRemind.setOnClickListener(clickListener);
		mTextViewMemberShipChoice.setOnClickListener(clickListener);
		curMyView.findViewById(R.id.namecard_edit_membership_choise_icon).setOnClickListener(clickListener);
		curMyView.findViewById(R.id.contact_head).setOnClickListener(clickListener);
	}

	/**
	 * Dispatches clicks by view id. R.id.contact_logo has a case here, but addListener never
	 * registers a listener on that view, so that case is reached only if some other code does.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.edit_contact_btn:
				save();
				break;
			case R.id.contact_info_back:

				// The profile is dropped before leaving, so showing the page again needs a new
				// initContact call.
				rawContactProfile = null;
				bActivity.onBackPressed();
				break;

			case R.id.namecard_edit_note_content_delete:
				mEditTextNote.setText("");
				break;
			case R.id.namecard_edit_nickname_content:
			case R.id.contact_displayname:
			case R.id.namecard_edit_note_content:
				// Tapping one of the text fields switches the window to pan mode, so the keyboard
				// moves the content instead of resizing it.
				bActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

				break;
			case R.id.namecard_edit_nickname_content_delete:
				mEditTextNickName.setText("");
				break;
			case R.id.namecard_edit_org_add_more:
				addFiledByType("组织", null);
				break;
			case R.id.namecard_edit_phone_add_more:
				addFiledByType("电话", null);
				break;
			case R.id.namecard_edit_email_add_more:
				addFiledByType("邮箱", null);
				break;
			case R.id.namecard_edit_addr_add_more:
				addFiledByType("地址", null);
				break;
			case R.id.namecard_edit_net_add_more:
				addFiledByType("网站", null);
				break;
			case R.id.namecard_edit_membership_choise_tv:
			case R.id.namecard_edit_membership_choise_icon:
				// The dialog opens only when at least one group can still be chosen; otherwise a
				// toast is shown.
				if (mListMemberShipsToChoice.size() > 0 && mDialogAddMemberShip != null) {
					mDialogAddMemberShip.show();
				} else {
					CommonUtil.makeToast(bActivity, "没有分组可以添加").show();
				}
				break;

			case R.id.contact_head:
			case R.id.contact_logo:
				modifyHeadImage();
				break;
			case R.id.namecard_edit_birthday_content:
				CommonUtil.makeToast(context, "更改生日日期").show();
				changBirthday();
				break;
			// This is the button shared with mImageButtonBirthdayReset. Clearing the text means
			// save stores an empty birthday, and the reminder views are hidden along with it.
			case R.id.namecard_edit_birthday_content_delete:
				mTextViewBirthday.setText("");
				mdDateBirthday = null;
				mImageButtonBirthdayReset.setVisibility(View.INVISIBLE);
				mRelativeLayoutBirthdayRemindView.setVisibility(View.GONE);
				mTextViewBirthdayRemindTitle.setVisibility(View.GONE);
				break;
			case R.id.namecard_edit_birthday_remind_sp:
				if (mDialogBirthdayRemind != null) {
					mDialogBirthdayRemind.show();
				}
				break;
			case R.id.namecard_edit_birthday_remind_delete:
				// This resets the visible reminder text to the literal "不提醒".
				mTextViewBirthdayRemind.setText("不提醒");
				break;
			case R.id.namecard_edit_add_more:
				// The dialog opens only when mListFields still holds at least one field name.
				if (mListFields.size() > 0 && mDialogAddMore != null) {
					mDialogAddMore.show();
				} else {
					CommonUtil.makeToast(bActivity, "没有其他项可以添加").show();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Clears the previous pick before showing the picker, so its set button can tell whether the
	 * user chose a date this time.
	 */
	void changBirthday() {
		mdDateBirthday = null;
		mDialogResetDate.show();
	}

	/**
	 * Sets up the camera capture only when isSDCardSapceForWriteWithTip returns false. The output
	 * file gets a random 36-character UUID name, and the result comes back under request code
	 * 4097.
	 */
	private void captureImage() {

		if (!CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true)) {

			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			String fileName = IDGenerater.get36UUID() + ".jpg";
			mImageFile = new File(CommonUtil.getWritePathIgnoreError(fileName));
			Uri capturedImgUri = Uri.fromFile(mImageFile);

			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImgUri);

			try {
				Intent wrapperIntent = Intent.createChooser(captureIntent, null);
				// The intent is wrapped in a chooser. If no camera activity exists, the
				// ActivityNotFoundException is caught and a toast is shown instead.
				bActivity.startActivityForResult(wrapperIntent, 4097);
			} catch (ActivityNotFoundException e) {
				CommonUtil.showToast(bActivity, R.string.camera_invalid);
			}
		}

	}

	/**
	 * 跳转到图片本地库
	 */
	protected void gotoLocal() {
		// Uses the same storage check as captureImage. The gallery result uses request code 4098,
		// which keeps it apart from the camera's 4097.
		if (!CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true)) {
			// 取得相片后返回本页面
			Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
			mIntent.setType("image/*");
			Intent wrapperIntent = Intent.createChooser(mIntent, null);
			bActivity.startActivityForResult(wrapperIntent, 4098);
		}

	}

	/**
	 * Builds a new dialog listing two choices, camera first and gallery second, and maps list
	 * positions 0 and 1 to captureImage and gotoLocal.
	 */
	private BaseAlertDialog modifyUserPhoto() {
		String[] choices = { context.getString(R.string.choice_from_camera),
				context.getString(R.string.choice_from_local) };
		BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder(context);
		ListView listViewHeadImage = new ListView(bActivity);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listViewHeadImage.setLayoutParams(mLayoutParams);
		ArrayAdapter<String> mAdapterHeadIamge = new ArrayAdapter<String>(bActivity, R.layout.simple_list_item,
				choices) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call and convertView is never reused; the list
				// only ever has two items.
				View view = LayoutInflater.from(bActivity).inflate(R.layout.namecard_edit_spinner_item, parent, false);
				TextView label = (TextView) view.findViewById(R.id.namecard_edit_spinner_item_tv);
				label.setText(getItem(position));
				label.setTextColor(bActivity.getResources().getColor(R.color.namecard_item_spinner_text));
				view.setBackgroundColor(bActivity.getResources().getColor(R.color.namecard_item_spinner_background));
				view.findViewById(R.id.namecard_edit_spinner_item_iv).setVisibility(View.GONE);
				return view;
			}
		};
		listViewHeadImage.setAdapter(mAdapterHeadIamge);
		builder.setView(listViewHeadImage);
		BaseAlertDialog userDlg = builder.create(R.style.add_more_Dialog);
		listViewHeadImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					captureImage();
					break;
				case 1:
					gotoLocal();
					break;
				default:
					break;
				}
			}
		});
		return userDlg;
	}

	void modifyHeadImage() {
		// A network check comes first and the SD-card check second, so with no network the SD-card
		// message never appears.
		if (!NetworkUtil.isNetAvailable(context)) {
			CommonUtil.showAlertDialog(
					context.getString(R.string.please_check_net_is_error,
							context.getResources().getString(R.string.modify_user_photo)), context, false);
		} else if (CommonUtil.isSDcardExist()) {

			// Any dialog still showing is closed before a new one is built, so at most one chooser
			// is on screen.
			if (modifyUserPhotoDlg != null && modifyUserPhotoDlg.isShowing()) {
				modifyUserPhotoDlg.dismiss();
				modifyUserPhotoDlg = null;
			}
			modifyUserPhotoDlg = modifyUserPhoto();
			modifyUserPhotoDlg.show();
		} else {
			CommonUtil.showToast(context, R.string.image_save_sdcard_deny);
		}
	}

	/**
	 * 保存编辑的联系人
	 */
	void save() {

		// Without a profile there is nothing to save into, so the method only logs and returns.
		if (rawContactProfile == null) {
			ECPLog.lhh_d("rawContactProfile不能为空!");
			return;

		} else {
			/* 得到组织信息 拼出特定格式 */

			rawContactProfile.orgs = new String[mLinearLayoutOrgAddViewGroup.getChildCount()][5];
			// Each organisation row's getEditResult replaces the pre-allocated row of 5, so each
			// entry has whatever length the row view returns.
			for (int i = 0; i < rawContactProfile.orgs.length; i++) {

				rawContactProfile.orgs[i] = ((NameCardItemGroupOrgsItem) mLinearLayoutOrgAddViewGroup.getChildAt(i))
						.getEditResult();
			}

			/* 得到电话信息 拼出特定格式 */
			rawContactProfile.phones = new String[mLinearLayoutPhoneAddViewGroup.getChildCount()][4];
			for (int i = 0; i < rawContactProfile.phones.length; i++) {
				// Only phone rows whose first element is non-empty are copied. A blank row keeps
				// the allocated array of 4 nulls; for example, three rows with the middle one
				// empty give phones[1] equal to {null, null, null, null}.
				if (!TextUtils.isEmpty(((NameCardItemView) mLinearLayoutPhoneAddViewGroup.getChildAt(i))
						.getEditResult()[0])) {
					rawContactProfile.phones[i] = ((NameCardItemView) mLinearLayoutPhoneAddViewGroup.getChildAt(i))
							.getEditResult();
				}
			}

			/* 得到邮箱信息 拼出特定格式 */
			rawContactProfile.emails = new String[mLinearLayoutEmailAddViewGroup.getChildCount()][3];
			for (int i = 0; i < rawContactProfile.emails.length; i++) {
				if (!TextUtils.isEmpty(((NameCardItemView) mLinearLayoutEmailAddViewGroup.getChildAt(i))
						.getEditResult()[0])) {

					// The first non-empty email that fails checkIsEmail stops the whole save with
					// a toast. Organisations and phones have already been written into the profile
					// by then, and no request is sent.
					if (!CommonUtil.checkIsEmail(((NameCardItemView) mLinearLayoutEmailAddViewGroup.getChildAt(i))
							.getEditResult()[0])) {
						CommonUtil.showToast(bActivity, "邮箱格式不正确");
						return;
					}
					rawContactProfile.emails[i] = ((NameCardItemView) mLinearLayoutEmailAddViewGroup.getChildAt(i))
							.getEditResult();
				}
			}

			/* 得到地址信息 拼出特定格式 */
			rawContactProfile.addresses = new String[mLinearLayoutAddrAddViewGroup.getChildCount()][10];
			for (int i = 0; i < rawContactProfile.addresses.length; i++) {
				// Addresses are copied without a blank check, so an empty address row is saved as
				// whatever that row returns.
				rawContactProfile.addresses[i] = ((NameCardItemView) mLinearLayoutAddrAddViewGroup.getChildAt(i))
						.getEditResult();
			}

			/* 得到网站信息 */
			rawContactProfile.webUrls = new String[mLinearLayoutNetAddViewGroup.getChildCount()];
			for (int i = 0; i < rawContactProfile.webUrls.length; i++) {
				// A blank URL row leaves its entry null, so webUrls can contain null entries
				// between real ones.
				if (!TextUtils.isEmpty(((NameCardItemGroupSingleView) mLinearLayoutNetAddViewGroup.getChildAt(i))
						.getEditResult())) {
					rawContactProfile.webUrls[i] = ((NameCardItemGroupSingleView) mLinearLayoutNetAddViewGroup
							.getChildAt(i)).getEditResult();
				}
			}

			/* 得到分组信息 */
			rawContactProfile.groupMemberShip = new String[mLinearLayoutMemberAddViewGroup.getChildCount()];
			rawContactProfile.groupMemberShipID = new long[mLinearLayoutMemberAddViewGroup.getChildCount()];
			for (int i = 0; i < rawContactProfile.groupMemberShip.length; i++) {
				// Group names come from the read-only rows in their on-screen order, so the name
				// array and the id array stay aligned by index.
				rawContactProfile.groupMemberShip[i] = ((NameCardItemGroupSingleView) mLinearLayoutMemberAddViewGroup
						.getChildAt(i)).getEditResult();
				// groupMap is never filled in this class: a cloud group has no local id (0)
				Long groupId = groupMap.get(rawContactProfile.groupMemberShip[i]);
				rawContactProfile.groupMemberShipID[i] = groupId == null ? 0 : groupId;
			}

			String name = tvDisplayName.getText().toString().trim();
			if (rawContactProfile.name == null) {
				// The nine-slot name array is created only when missing. Slot 0 receives the
				// display name and slot 7 the nickname, and every other slot keeps its earlier
				// value.
				rawContactProfile.name = new String[9];
			}
			rawContactProfile.displayName = name;
			rawContactProfile.name[0] = name;
			String nickName = mEditTextNickName.getText().toString().trim();
			rawContactProfile.nickName = mEditTextNickName.getText().toString().trim();
			rawContactProfile.name[7] = nickName;

			rawContactProfile.note = mEditTextNote.getText().toString().trim();
			rawContactProfile.birthday = mTextViewBirthday.getText().toString().trim();

			// Gender is written only while the sex section is visible, so a contact without that
			// section keeps its stored gender. When several buttons are checked, the last matching
			// check wins.
			if (mLinearLayoutSexView.getVisibility() == View.VISIBLE) {
				if (mRadioButtonsSexMale.isChecked()) {
					rawContactProfile.gender = User_sex_enum.M.getValue();
				}
				if (mRadioButtonsSexFemale.isChecked()) {
					rawContactProfile.gender = User_sex_enum.F.getValue();
				}
				if (mRadioButtonsSexOther.isChecked()) {
					rawContactProfile.gender = User_sex_enum.O.getValue();
				}
			}

			// The progress dialog stays open until updatePabEdit dismisses it.
			progressDialog = CommonUtil.showProgressDialog(
					context.getString(R.string.in_process_of_please_wait,
							context.getString(R.string.modify_userinfo)), context);

			// The edited profile goes through Contact into a PabContactInfo, which is sent under
			// the key "pabContactInfo" with command 29.
			Contact contact = Contact.ContactRawProfileToContact(rawContactProfile);

			PabContactInfo pci = Contact.ContactToPabContactInfo(contact);

			Bundle bundle = new Bundle();

			bundle.putParcelable("pabContactInfo", pci);
			bActivity.sendCMD(29, bundle);
		}

	}

	/**
	 * @category 修改名片信息成功回调
	 * 
	 * @param bundle
	 */
	private void updatePabEdit(Bundle bundle) {
		// getBoolean returns false when "ok" is missing, so a bundle without that key counts as a
		// failure.
		boolean ok = bundle.getBoolean("ok");
		if (ok) {
			Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
		}
		// This closes the dialog that save opened.
		progressDialog.dismiss();
	}

	/**
	 * Rebuilds every section from the given profile. For each field that has data, its name is
	 * removed from mListFields so the add-field dialog does not offer it again; the section is
	 * filled through addFiledByType, and empty fields hide their section. Every dynamic section is
	 * cleared with removeAllViews before filling, so entering again does not duplicate rows.
	 */
	private void getContactInfo(ContactRawProfile rawContactProfile) {
		/* 获取联系方式可见的联系方式集合 */
		mLinearLayoutEcpaccountsView.removeAllViews();
		if (rawContactProfile.ecp_account != null) {
			for (int i = 0, len = rawContactProfile.ecp_account.length; i < len; i++) {
				if (Util.isNotEmpty(rawContactProfile.ecp_account[i]))

				{
					View contactTypeView = LayoutInflater.from(bActivity).inflate(
							R.layout.contact_card_info_detail_item, null);

					TextView textViewTitle = (TextView) contactTypeView.findViewById(R.id.card_title_name);
					// Only index 0 gets the title row. If ecp_account[0] is empty but
					// ecp_account[1] is not, the single row shown has no title.
					if (i == 0) {
						textViewTitle.setVisibility(View.VISIBLE);
						textViewTitle.setText("社交");
					} else {
						textViewTitle.setVisibility(View.GONE);

					}

					TextView tvName = (TextView) contactTypeView.findViewById(R.id.card_kind_item_name);
					tvName.setText("ECP");
					TextView tvContent = (TextView) contactTypeView.findViewById(R.id.card_kind_item_content);
					tvContent.setText(rawContactProfile.ecp_account[i]);
					mLinearLayoutEcpaccountsView.addView(contactTypeView);
				}
			}

		} else {

			// Rows left from an earlier entry have already been removed above.
			mLinearLayoutEcpaccountsView.removeAllViews();
		}

		// Start time for the per-section timing logs; it is reset after each section so that each
		// log shows only that section's time.
		long date = System.currentTimeMillis();

		if (rawContactProfile.img_blob != null) {
			// The SoftReference is read immediately, so the ImageView holds a normal reference to
			// the bitmap.
			Bitmap bitmap = BitmapTools.getBitmap(rawContactProfile.img_blob, 55, 55);
			SoftReference<Bitmap> reference = new SoftReference<Bitmap>(bitmap);
			contactPhotoImageView.setImageBitmap(reference.get());
		} else {
			contactPhotoImageView.setImageResource(R.drawable.namecard_portrait);
		}
		String displayName = rawContactProfile.displayName;
		if (!TextUtils.isEmpty(displayName)) {
			tvDisplayName.setText(displayName);
		} else {
			tvDisplayName.setText("");
		}

		// ------生日方面
		String birthday = rawContactProfile.birthday;
		if (!TextUtils.isEmpty(birthday)) {
			mListFields.remove("生日");
			mTextViewBirthday.setText(birthday);
			mImageButtonBirthdayReset.setVisibility(View.VISIBLE);
			// addFiledByType sets the same text again and also shows the birthday section and its
			// reminder views.
			addFiledByType("生日", new String[][] { { birthday } });
		} else {
			mTextViewBirthday.setText("");
			mImageButtonBirthdayReset.setVisibility(View.INVISIBLE);
			mLinearLayoutBirthdayView.setVisibility(View.GONE);
			mRelativeLayoutBirthdayRemindView.setVisibility(View.GONE);
			mTextViewBirthdayRemindTitle.setVisibility(View.GONE);
		}
		// ------昵称
		String nickName = rawContactProfile.nickName;

		if (!TextUtils.isEmpty(nickName)) {
			addFiledByType("昵称", new String[][] { { nickName } });
			mListFields.remove("昵称");
		} else {
			mLinearLayoutNickNameView.setVisibility(View.GONE);
			mEditTextNickName.setText("");
		}
		// ------性别
		String gender = rawContactProfile.gender;

		if (!TextUtils.isEmpty(gender)) {
			mListFields.remove("性别");
			addFiledByType("性别", new String[][] { { gender } });
		} else {

			mLinearLayoutSexView.setVisibility(View.GONE);
			// With no stored gender, the section is hidden and female is pre-checked. If the user
			// later adds the sex field, that default is what save records.
			mRadioButtonsSexFemale.setChecked(true);
			mRadioButtonsSexMale.setChecked(false);
			mRadioButtonsSexOther.setChecked(false);

		}

		/* 组织 */
		String[][] orgs = rawContactProfile.orgs;
		ECPLog.lhh_d("ORGS=" + Arrays.toString(orgs));
		// Rows from the previous contact are removed before any new ones are added.
		mLinearLayoutOrgAddViewGroup.removeAllViews();
		if (orgs != null && orgs.length > 0) {
			mListFields.remove("组织");
			addFiledByType("组织", orgs);
		} else {
			mLinearLayoutOrgView.setVisibility(View.GONE);
			mLinearLayoutOrgAddViewGroup.setVisibility(View.GONE);
		}
		ECPLog.lhh_d("组织耗时" + (System.currentTimeMillis() - date) + "毫秒");
		date = System.currentTimeMillis();

		/* 电话 */
		String[][] phones = rawContactProfile.phones;

		mLinearLayoutPhoneAddViewGroup.removeAllViews();
		if (phones != null && phones.length > 0) {
			mListFields.remove("电话");
			addFiledByType("电话", phones);
		} else {
			mLinearLayoutPhoneView.setVisibility(View.GONE);
			mLinearLayoutPhoneAddViewGroup.setVisibility(View.GONE);
		}
		ECPLog.lhh_d("电话耗时" + (System.currentTimeMillis() - date) + "毫秒");
		date = System.currentTimeMillis();

		/* 地址 */
		String[][] addrs = rawContactProfile.addresses;

		mLinearLayoutAddrAddViewGroup.removeAllViews();

		if (addrs != null && addrs.length > 0) {
			mListFields.remove("地址");
			addFiledByType("地址", addrs);
		} else {
			mLinearLayoutAddrView.setVisibility(View.GONE);
			mLinearLayoutAddrAddViewGroup.setVisibility(View.GONE);
		}
		ECPLog.lhh_d("地址耗时" + (System.currentTimeMillis() - date) + "毫秒");
		date = System.currentTimeMillis();

		/* 邮箱 */
		String[][] emails = rawContactProfile.emails;

		mLinearLayoutEmailAddViewGroup.removeAllViews();
		if (emails != null && emails.length > 0) {
			mListFields.remove("邮箱");
			addFiledByType("邮箱", emails);
		} else {
			mLinearLayoutEmailView.setVisibility(View.GONE);
			mLinearLayoutEmailAddViewGroup.setVisibility(View.GONE);
		}
		ECPLog.lhh_d("邮箱耗时" + (System.currentTimeMillis() - date) + "毫秒");
		date = System.currentTimeMillis();

		/* 网站 */
		String[] webUrls = rawContactProfile.webUrls;

		mLinearLayoutNetAddViewGroup.removeAllViews();
		if (webUrls != null && webUrls.length > 0) {
			mListFields.remove("网站");
			// The whole URL array is wrapped as a single row, because addFiledByType reads data[0]
			// as the list of URLs.
			addFiledByType("网站", new String[][] { webUrls });
		} else {
			mLinearLayoutNetView.setVisibility(View.GONE);
			mLinearLayoutNetAddViewGroup.setVisibility(View.GONE);
		}
		ECPLog.lhh_d("网站耗时" + (System.currentTimeMillis() - date) + "毫秒");
		date = System.currentTimeMillis();

		/* 分组 */
		String[] groupMemberShip = rawContactProfile.groupMemberShip;

		mLinearLayoutMemberAddViewGroup.removeAllViews();
		if (groupMemberShip != null && groupMemberShip.length > 0) {
			mListFields.remove("分组");
			// Wrapped the same way as the URLs: data[0] holds every group name, and each one gets
			// its own row.
			addFiledByType("分组", new String[][] { groupMemberShip });
		} else {

			mLinearLayoutMemberShipView.setVisibility(View.GONE);
			mLinearLayoutMemberShipChoiceView.setVisibility(View.GONE);
			mLinearLayoutMemberAddViewGroup.setVisibility(View.GONE);

		}
		ECPLog.lhh_d("分组耗时" + (System.currentTimeMillis() - date) + "毫秒");
		date = System.currentTimeMillis();

		/* 备注 */
		String note = rawContactProfile.note;

		// A null note and an empty note are treated the same: the section is hidden and the text
		// field is cleared.
		if (note == null || "".equals(note)) {

			mLinearLayoutNoteView.setVisibility(View.GONE);
			mEditTextNote.setText("");
		} else {
			mListFields.remove("备注");
			addFiledByType("备注", new String[][] { { note } });
		}
		ECPLog.lhh_d("备注耗时" + (System.currentTimeMillis() - date) + "毫秒");
		date = System.currentTimeMillis();

		// Refreshes the add-field adapter once, after every section has removed its name from
		// mListFields.
		addMoreFieldAdapter.notifyDataSetChanged();
	}
}
