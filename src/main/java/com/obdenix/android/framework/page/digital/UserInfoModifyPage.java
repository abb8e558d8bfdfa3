/*
 * Shows the signed-in user's avatar, sex, nickname and email, and lets each one be changed through
 * its own dialog. Each time the page is entered, enter() starts a user query tagged cmd 59. When
 * notifyView receives cmd 59, it copies oldUser into the labels and into newUser. The dialogs then
 * edit newUser, mBundle and the labels. Saving compares newUser with oldUser and sends cmd 32, and
 * a successful result (-1048567) starts the query again. An avatar taken by camera or picked from
 * the gallery comes back through notifyView 4096 and is sent at once as cmd 33. Its result (31)
 * also starts a new query.
 */
package com.obdenix.android.framework.page.digital;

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
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.NamecardAddFieldAdapter;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.User_sex_enum;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.io.socket.protocol.util.IDGenerater;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ControlEtLengthUtil;
import logic.util.BitmapTools;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * 用户个人信息修改界面
 */
public class UserInfoModifyPage extends AbstractUIPage<MainFrontActivity> {

	/**
	 * Single shared page. getInstence builds it on first use, and dispose() clears it so the next
	 * call builds a fresh one.
	 */
	private static UserInfoModifyPage instence;

	private QueryUserAction queryUserAction;
	private ProgressDialog progressDialog;
	public File mImageFile;
	private Button mButtonContactInfoSave;
	private ImageButton mImageButtonContactInfoBack;
	private ImageView miImageViewHeadIamge;
	private Dialog modifyUserPhotoDlg;
	private Dialog sexDlg;
	private BaseAlertDialog nickDlg, emailDlg;
	/**
	 * Working copy of the edits. It is seeded from oldUser on cmd 59 and read by modifyUser() and
	 * modifyUserPhotoToNet().
	 */
	private User newUser = new User();
	/**
	 * Input method handle. Each nickname or email dialog replaces it, so the keyboard shown for
	 * that dialog is hidden again when its buttons are pressed.
	 */
	private InputMethodManager manager;
	private EditText mEditText;
	private RelativeLayout mRelativeLayoutHeadImageSet,mRelativeLayoutSexSet,mRelativeLayoutNickSet,mRelativeLayoutEmailSet;
	private TextView  mtTextViewSex,mtTextViewNickName,mtTextViewEmail;
	/**
	 * One bundle is reused for every command this page sends. Keys put in by earlier steps (for
	 * example "photo_bt" or a dialog's "nickName") stay in it for later sends.
	 */
	private Bundle mBundle =new Bundle();

	/**
	 * Last queried profile that save compares against. Case 59 only reads it when it is not null.
	 */
	public static User oldUser;
	private Bitmap bm;// 用户原头像

	private UserInfoModifyPage(MainFrontActivity a) {
		super(a);
	}

	/**
	 * Once an instance exists, the activity passed here is ignored until dispose() clears it.
	 */
	public static UserInfoModifyPage getInstence(MainFrontActivity a) {
		if (instence == null) {
			instence = new UserInfoModifyPage(a);
		}
		return instence;
	}

	@Override
	public View createView(BaseActivity activity, int widthMeasureSpec) {
		// Inflates and wires the layout only once and returns the cached curMyView after that.
		// queryUserAction is also created only here, so createView must run before enter() uses
		// it.
		View rootView;
		if (curMyView != null) {
			rootView = curMyView;
		} else {
			queryUserAction = new QueryUserAction((MainFrontActivity) activity);
			curMyView = LayoutInflater.from(context).inflate(R.layout.center_userinfo_modify, null);
			setupView();
			addListener();
			rootView = curMyView;
		}

		return rootView;
	}

	private void setupView() {
		mImageButtonContactInfoBack = (ImageButton) curMyView.findViewById(R.id.contact_info_back);
		mButtonContactInfoSave = (Button) curMyView.findViewById(R.id.add_or_invited_or_save_btn);
		miImageViewHeadIamge = (ImageView) curMyView.findViewById(R.id.contact_logo);
		mRelativeLayoutHeadImageSet = (RelativeLayout) curMyView.findViewById(R.id.user_head__view);
		mRelativeLayoutSexSet = (RelativeLayout) curMyView.findViewById(R.id.user_sex_view);
		mRelativeLayoutNickSet = (RelativeLayout) curMyView.findViewById(R.id.user_nickname_view);
		mRelativeLayoutEmailSet = (RelativeLayout) curMyView.findViewById(R.id.user_email_view);
		mtTextViewSex = (TextView) curMyView.findViewById(R.id.user_sex_tv);
		mtTextViewNickName = (TextView) curMyView.findViewById(R.id.user_nickname_tv);
		mtTextViewEmail = (TextView) curMyView.findViewById(R.id.user_email_tv);
	}

	private void addListener() {
		
		mImageButtonContactInfoBack.setOnClickListener(clickListener);
		mButtonContactInfoSave.setOnClickListener(clickListener);
		mRelativeLayoutHeadImageSet.setOnClickListener(clickListener);
		mRelativeLayoutSexSet.setOnClickListener(clickListener);
		mRelativeLayoutNickSet.setOnClickListener(clickListener);
		mRelativeLayoutEmailSet.setOnClickListener(clickListener);

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves the page rows and the three buttons in the sex dialog, so the
			// cases are keyed by view id across both layouts.
			switch (v.getId()) {
			case R.id.contact_info_back:
				bActivity.onBackPressed();
				break;
			case R.id.add_or_invited_or_save_btn:
				modifyUser();
				break;
			/*************** 修改用户头像start *************/
			case R.id.user_head__view:
				// Each editing row checks the network first and shows an alert naming that field
				// instead of opening its dialog.
				if (!NetworkUtil.isNetAvailable(context)) {
					CommonUtil.showAlertDialog(context.getString(R.string.please_check_net_is_error, context.getResources().getString(R.string.modify_user_photo)), context, false);
					return;
				}

				// Changing the photo needs external storage, because the camera writes its picture
				// to a file there.
				if (CommonUtil.isSDcardExist()) {
					if (modifyUserPhotoDlg == null) {
						// 修改用户头像
						initModifyUserPhoto();
					}
					// A dialog that is still showing is dismissed and rebuilt, so show() always
					// works on a freshly initialised dialog.
					if (modifyUserPhotoDlg != null && modifyUserPhotoDlg.isShowing()) {
						modifyUserPhotoDlg.dismiss();
						modifyUserPhotoDlg = null;
						initModifyUserPhoto();
					}
					modifyUserPhotoDlg.show();
				} else {
					CommonUtil.showToast(context, R.string.image_save_sdcard_deny);
				}

				break;
			case R.id.user_sex_view:
				if (!NetworkUtil.isNetAvailable(context)) {
					CommonUtil.showAlertDialog(context.getString(R.string.please_check_net_is_error, context.getResources().getString(R.string.moidify_sex)), context, false);
					return;
				}
				// The sex dialog is built once and kept, because it has no per-call content.
				if (sexDlg == null) {
					// 性别修改
					sexDlg = modifySex();
				}
				sexDlg.show();
				break;
			case R.id.user_nickname_view:
				if (!NetworkUtil.isNetAvailable(context)) {
					CommonUtil.showAlertDialog(context.getString(R.string.please_check_net_is_error, context.getResources().getString(R.string.moidify_nick)), context, false);
					return;
				}
				// The nickname dialog is rebuilt on every click so its text field starts from the
				// label's current text.
				if (nickDlg != null && nickDlg.isShowing()) {
					nickDlg.dismiss();
					nickDlg = null;
				}
				String nickName = mtTextViewNickName.getText().toString();
				ECPLog.lhh_d("弹出修改昵称对话框时候 nickName="+nickName);
				if (nickName==null) {
					nickName = "";
				}
				nickDlg = modifyNickName(nickName);
				nickDlg.show();
				break;
			case R.id.user_email_view:
				if (!NetworkUtil.isNetAvailable(context)) {
					CommonUtil.showAlertDialog(context.getString(R.string.please_check_net_is_error, context.getResources().getString(R.string.modify_email)), context, false);
					return;
				}
				if (emailDlg != null && emailDlg.isShowing()) {
					emailDlg.dismiss();
					emailDlg = null;
				}
				String email = mtTextViewEmail.getText().toString();
				ECPLog.lhh_d("弹出修改昵称对话框时候 email="+email);
				if (email==null) {
					email = "";
				}
				// The same dialog builder is shared with other fields. The view id selects the
				// email handling and the title.
				emailDlg = modifyMobileOrEmail(email, R.id.user_email_view);
				emailDlg.show();
				
				break;
			/*************** 修改性别start *************/
			case R.id.male_btn: // 男
				// A choice updates newUser and the label only. Nothing is sent until Save is
				// pressed.
				newUser.sex = User_sex_enum.M.getValue();
				mBundle.putString("sex", User_sex_enum.O.getValue());
				sexDlg.cancel();
				mtTextViewSex.setText(R.string.namecard_edit_sex_male);
				break;

			case R.id.female_btn: // 女
				newUser.sex = User_sex_enum.F.getValue();
				mBundle.putString("sex", User_sex_enum.F.getValue());
				sexDlg.cancel();
				mtTextViewSex.setText(R.string.namecard_edit_sex_female);
				break;

			case R.id.other_btn: // 其他
				newUser.sex = User_sex_enum.O.getValue();
				mBundle.putString("sex", User_sex_enum.O.getValue());
				sexDlg.cancel();
				mtTextViewSex.setText(R.string.namecard_edit_sex_other);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 保存用户修改信息
	 */
	private void modifyUser() {
		// Without a network the save is refused with an alert, and no edits are lost because
		// newUser keeps them.
		if (!NetworkUtil.isNetAvailable(context)) {
			CommonUtil.showAlertDialog(context.getString(R.string.please_check_net_is_error, context.getString(R.string.modify_userinfo)), context, false);
			return;
		}
		if (null != SharedStatic.user) {

			// newUser starts empty and is filled from oldUser when the query result (cmd 59)
			// arrives. Until then oldUser is null and there is nothing to compare with, so the
			// page just goes back; the fields are compared in a null-safe way. If nothing differs
			// from oldUser, no command is sent and the page just goes back.
			if (oldUser == null || TextUtils.equals(newUser.sex, oldUser.sex) && TextUtils.equals(newUser.email, oldUser.email) && TextUtils.equals(newUser.nickname, oldUser.nickname)) {
				bActivity.onBackPressed();
			} else {
				// The progress dialog stays up until notifyView receives -1048567 and cancels it.
				progressDialog = CommonUtil.showProgressDialog(context.getString(R.string.in_process_of_please_wait, context.getString(R.string.modify_userinfo)), context);

				mBundle.putString("account", SharedStatic.user.getString("account"));
				mBundle.putString("ecpnumber", Util.NullToString(SharedStatic.user.getString("ecpnumber")));
				mBundle.putString("sex", newUser.sex);
				mBundle.putString("email", newUser.email);
				mBundle.putString("nickName", newUser.nickname);
				// Sends the whole profile (sex, email, nickname) along with the account and
				// ecpnumber, not only the field that changed.
				bActivity.sendCMD(32, mBundle);
			}
		}

	}

	/**
	 * 修改性别
	 */
	private Dialog modifySex() {
		// Builds the three-choice dialog. Its taps go to clickListener, which stores the sex and
		// cancels the dialog.
		Dialog sexDia = new Dialog(context, R.style.ctcDialogTheme);
		View modifySexView = LayoutInflater.from(context).inflate(R.layout.sex_edit_dialog, null);
		LinearLayout maleBtn = (LinearLayout) modifySexView.findViewById(R.id.male_btn);
		LinearLayout femaleBtn = (LinearLayout) modifySexView.findViewById(R.id.female_btn);
		LinearLayout otherBtn = (LinearLayout) modifySexView.findViewById(R.id.other_btn);

		maleBtn.setOnClickListener(clickListener);
		femaleBtn.setOnClickListener(clickListener);
		otherBtn.setOnClickListener(clickListener);

		sexDia.getWindow().setContentView(modifySexView);

		return sexDia;
	}
	
	/**
	 * 发送新头像到网络层
	 */
	private void modifyUserPhotoToNet() {
		// Runs only when a logged-in user exists and image bytes arrived. The progress dialog it
		// opens is closed by case 31 in notifyView.
		if (null != SharedStatic.user && newUser.img_blob != null) {

			progressDialog = CommonUtil.showProgressDialog(context.getString(R.string.in_process_of_please_wait, 
					context.getString(R.string.modify_user_photo)), context);
			mBundle.putString("account", SharedStatic.user.getString("account"));
			mBundle.putByteArray("photo_bt", newUser.img_blob);
			bActivity.sendCMD(33,mBundle);
		}
	}
	
	/**
	 * 修改用户头像
	 */
	private void initModifyUserPhoto() {
		// Offers two list rows: position 0 starts the camera and position 1 opens the gallery.
		// Either choice cancels the dialog before the picture comes back.
		modifyUserPhotoDlg = new Dialog(context, R.style.ctcDialogTheme);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.namecard_edit_head_choose_dialog, null);

		TextView com_headerbar_name = (TextView) view.findViewById(R.id.comm_header_bar_name);
		com_headerbar_name.setText(R.string.modify_user_photo);
		ListView chooseListView = (ListView) view.findViewById(R.id.chooselist);
		ArrayList<String> data = new ArrayList<String>();
		data.add(context.getString(R.string.choice_from_camera));
		data.add(context.getString(R.string.choice_from_local));
		NamecardAddFieldAdapter adapter = new NamecardAddFieldAdapter(bActivity, data, false);
		chooseListView.setAdapter(adapter);
		chooseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					// 调用相机拍摄头像
					captureImage();
					modifyUserPhotoDlg.cancel();
					break;
				case 1:
					// 选择本地图片作为头像
					gotoLocal();
					modifyUserPhotoDlg.cancel();
					break;
				}
			}
		});

		Button btn_cansol = (Button) view.findViewById(R.id.dialog_btn_cansol);

		btn_cansol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyUserPhotoDlg.dismiss();
			}
		});

		modifyUserPhotoDlg.getWindow().setContentView(view);

	}

	private void captureImage() {
		// The capture goes ahead only when this storage check returns false.
		boolean noSace = CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true);
		if (!noSace) {
			// 直接用照相机拍照
			Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// A random UUID file name keeps each capture from overwriting an earlier one.
			// mImageFile is public and keeps the path after the camera returns.
			String mUUID = IDGenerater.get36UUID();
			String fileName = mUUID + ".jpg";
			mImageFile = new File(CommonUtil.getWritePathIgnoreError(fileName));
			Uri uri = Uri.fromFile(mImageFile);
			// EXTRA_OUTPUT makes the camera write the full picture to mImageFile instead of
			// returning a thumbnail.
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			try {
				Intent wrapperIntent = Intent.createChooser(mIntent, null);
				// Request code 4097 marks a camera result, and 4098 below marks a gallery pick.
				// The chooser wrapper lets the user pick the app.
				bActivity.startActivityForResult(wrapperIntent, 4097);
			} catch (ActivityNotFoundException ex) {
				CommonUtil.showToast(bActivity, R.string.camera_invalid);
			}
		}
	}

	protected void gotoLocal() {
		boolean noSace = CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true);
		if (!noSace) {
			Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
			mIntent.setType("image/*");
			Intent wrapperIntent = Intent.createChooser(mIntent, null);

			bActivity.startActivityForResult(wrapperIntent, 4098);
		}

	}
	
	/**
	 * 修改昵称
	 * 
	 * @param content
	 *            当前昵称
	 */
	private BaseAlertDialog modifyNickName(String content) {
		View modifyView = LayoutInflater.from(context).inflate(R.layout.modify_psw_or_nickname, null);

		mEditText = (EditText) modifyView.findViewById(R.id.nickname_or_psw);

		// Shows the keyboard for the new text field. Both buttons hide it through the same
		// manager.
		manager = CommonUtil.showInputMethodManager(context, mEditText);
		mEditText.setTextColor(Color.BLACK);
		mEditText.setText(content);
		Editable mEditable = mEditText.getText();
		if (mEditable != null) {
			// Puts the cursor after the existing text so typing continues the current nickname.
			Selection.setSelection(mEditable, mEditable.length());
		}
		// 设置昵称最多16个字符
		mEditText.setFilters(new InputFilter[] { new ControlEtLengthUtil(context, 16) });
		BaseAlertDialog modifyDia = new BaseAlertDialog.Builder(context).setView(modifyView).setTitle(R.string.moidify_nick).setPositiveButton(R.string.btn_text_sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonUtil.hideInputMethodManager(manager, mEditText);
				String newContent = mEditText.getText().toString();
				// A second cap at confirm time: a 20-character entry keeps only its first 16
				// characters.
				if (newContent.length() > 16) {
					newContent = newContent.substring(0, 16);
				}

				String nickName = SharedStatic.user.getString("nickName");
				// When the stored nickname is empty, any input, including an empty one, is
				// accepted. When it is not empty, an empty input is refused with a toast and
				// nothing changes.
				if (TextUtils.isEmpty(nickName)) {
					newUser.nickname = newContent;
					mBundle.putString("nickName", newContent);
					mtTextViewNickName.setText(newContent);

				} else {
				 if (TextUtils.isEmpty(newContent)) {
					CommonUtil.showToast(context, R.string.user_nickname_is_null);
				} else if (nickName.equals(newContent)) {
					
					newUser.nickname = newContent;
					mBundle.putString("nickName", newContent);
					mtTextViewNickName.setText(newContent);

				} else {

					newUser.nickname = newContent;
					mBundle.putString("nickName", newContent);
					mtTextViewNickName.setText(newContent);
				}
			 } 

			}

		}).setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonUtil.hideInputMethodManager(manager, mEditText);
				dialog.cancel();
			}
		}).create();

		return modifyDia;

	}
	
	
	/**
	 * 修改邮箱
	 * 
	 * @param content
	 *            当前内容
	 */

	private BaseAlertDialog modifyMobileOrEmail(String content, int code) {
		View modifyView = LayoutInflater.from(context).inflate(R.layout.modify_psw_or_nickname, null);

		// Replaces the shared mEditText and manager, so only the most recently built dialog's
		// field is tracked.
		mEditText = (EditText) modifyView.findViewById(R.id.nickname_or_psw);
		mEditText.setTextColor(Color.BLACK);
		mEditText.setText(content);
		
		manager = CommonUtil.showInputMethodManager(context, mEditText);

		Editable mEditable = mEditText.getText();
		if (mEditable != null) {
			Selection.setSelection(mEditable, mEditable.length());
		}
		
		try {
			mEditText.addTextChangedListener(new TextWatcher() {
	            private boolean isEditAble=true;
	            private CharSequence temp;
	            @Override
	            public void onTextChanged(CharSequence s, int start,
	                    int before, int count) {

	            	// Runs when the truncating setText below fires the watcher again. It shows the
	            	// limit toast once and re-arms the flag.
	            	if(!isEditAble){//如果编辑状态则不提示并允许编辑
	            		isEditAble=true;//在次允许编辑
	            		CommonUtil.showToast(context, R.string.out_limit);
	            	}

	            }

	            @Override
	            public void beforeTextChanged(CharSequence s, int start,
	                    int count, int after) {
	                temp = s;
	            }

	            @Override
	            public void afterTextChanged(Editable s) {
	            	// Caps email input at 128 characters. Pasting 130 characters deletes positions
	            	// 128 to 130, leaves 128, and the setText call re-triggers onTextChanged to
	            	// show the toast.
	            	if(temp.length()>128){//若输入的字符大于规定的限制字符数则不允许编辑，直接提示
	            		isEditAble = false;//取消编辑
	            		s.delete(128, temp.length());
	            		mEditText.setText(s);//设置显示编辑后的原来的内容
	            	}
	            }

	        });
		} catch (StackOverflowError e) {
		}
		
		BaseAlertDialog modifyME = new BaseAlertDialog.Builder(context).setView(modifyView)
				.setPositiveButton(R.string.szrs_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtil.hideInputMethodManager(manager, mEditText);

						String mModifyMoEStr = mEditText.getText().toString();

						// Acts only when the entered text differs from the stored email. An equal
						// value closes the dialog without touching newUser.
						if (code == R.id.user_email_view && !mModifyMoEStr.equals(SharedStatic.user.getString("email"))) {
							// 修改邮箱
							if (CommonUtil.checkIsEmail(mModifyMoEStr) || TextUtils.isEmpty(mModifyMoEStr)) {
								newUser.email = mModifyMoEStr;
								mBundle.putString("email", mModifyMoEStr);
								
								mtTextViewEmail.setText(mModifyMoEStr);
							} else {
								CommonUtil.showToast(context, R.string.illegal_format_email);
							}
						}
					}
				}).setNegativeButton(R.string.btn_text_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonUtil.hideInputMethodManager(manager, mEditText);
						dialog.cancel();
					}
				}).create();

		// Only the email case sets a title. Other codes leave the dialog untitled.
		if (code == R.id.user_email_view) {
			modifyME.setTitle(R.string.bind_email);
		}

		return modifyME;

	}


	@Override
	public View updateView(int viewId) {
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle e) {
		switch (cmd) {
		// The picked or captured image arrives here as bytes. The preview is decoded at 48×48 with
		// a corner radius of 5, and the upload starts right away without waiting for Save.
		case 4096:// 从相机拍摄头像拍摄完成
			if (e != null) {
				byte[] blob = e.getByteArray("img_blob_bt");

				if (blob != null) {
					newUser.img_blob = e.getByteArray("img_blob_bt");
					Bitmap headBitmap = BitmapTools.getBitmap(blob, 48, 48);
					headBitmap = CommonUtil.toRoundCorner(headBitmap, 5);
					miImageViewHeadIamge.setImageBitmap(headBitmap);
					modifyUserPhotoToNet();
				}
			}
			break;
		case 31: {// 头像更新结果
			ECPLog.lhh_d("头像更新");
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			// Closes the photo choice dialog as well as the progress dialog once the upload result
			// arrives.
			modifyUserPhotoDlg.cancel();
			boolean isModifyPhotoOK = e.getBoolean("ok");
			if (isModifyPhotoOK) {
				CommonUtil.makeToast(bActivity, R.string.modify_success);
				// A successful upload queries the profile again so the new avatar is shown. Unlike
				// the other queries, this bundle carries no "cmd" key.
				String userId = SharedStatic.user.getString("account");
				Bundle bundle = new Bundle();
				bundle.putString("account", userId);
				queryUserAction.start(bundle);
				
			} else {
				CommonUtil.makeToast(bActivity, R.string.modify_fail);
			}
			break;
		}
		case -1048567: {// 用户信息更新结果
			ECPLog.lhh_d("用户信息更新");
			if (progressDialog != null) {
				progressDialog.cancel();
			}
			// The toast reflects the "ok" flag. Only success refreshes the profile, through a
			// query tagged cmd 59 that lands in the case below.
			boolean isModifyOK = e.getBoolean("ok");
			if (isModifyOK) {
			CommonUtil.showToast(bActivity, R.string.modify_success);
			}else {
			CommonUtil.showToast(bActivity, R.string.modify_fail);	
			}
			if (isModifyOK) {
				String userId = SharedStatic.user.getString("account");
				Bundle bundle = new Bundle();
				bundle.putString("account", userId);
				bundle.putInt("cmd", 59);
				queryUserAction.start(bundle);
			}
			break;
		}
		
		case 59:// 查询用户详细信息回调
		ECPLog.lhh_d("notifyView UPDATEUI_USERINFO_SET");
		// Nothing is updated when oldUser is null. A null or empty nickname or email clears its
		// label but leaves the matching newUser field unchanged.
		if (null != oldUser) {
			byte[] iamgeBolb = oldUser.img_blob;
			String nickName = oldUser.nickname;
			String email = oldUser.email;
			String sex = oldUser.sex;
			if (iamgeBolb != null) {
				newUser.img_blob = iamgeBolb;
				// The avatar is shown at 48×48 with a corner radius of 5, the same as a newly
				// picked image.
				bm = BitmapTools.getBitmap(iamgeBolb, 48, 48);// bm为要转换的Bitmap
				bm = CommonUtil.toRoundCorner(bm, 5);
				SoftReference<Bitmap> reference = new SoftReference<Bitmap>(bm);
				if (reference.get() == null) {
					reference = new SoftReference<Bitmap>(bm);
				}
				miImageViewHeadIamge.setImageBitmap(reference.get());
			}

			if (!TextUtils.isEmpty(nickName)) {
				mtTextViewNickName.setText(nickName);
				newUser.nickname = nickName;
			} else {
				mtTextViewNickName.setText("");
			}
			if (!TextUtils.isEmpty(email)) {
				mtTextViewEmail.setText(email);
				newUser.email = email;
			} else {
				mtTextViewEmail.setText("");
			}
			// A sex value that matches none of F, M or O is kept in newUser but leaves the label
			// unchanged.
			if (!TextUtils.isEmpty(sex)) {
				newUser.sex = sex;
				if (User_sex_enum.F.getValue().equals(sex)) {
					mtTextViewSex.setText(R.string.namecard_edit_sex_female);
				} else if (User_sex_enum.M.getValue().equals(sex)) {
					mtTextViewSex.setText(R.string.namecard_edit_sex_male);
				} else if (User_sex_enum.O.getValue().equals(sex)) {
					mtTextViewSex.setText(R.string.namecard_edit_sex_other);
				}

			} else {
				mtTextViewSex.setText("");
			}
			

		}
		break;
		}
	}
	
	@Override
	public boolean isDisposable() {
		// Returning false keeps the page, along with its cached view and dialogs, when it is left.
		return false;
	}

	@Override
	public int enter(IUIPage<?> lastPage) {
		// Re-queries the profile on every entry so the page shows current data. The result arrives
		// as cmd 59 in notifyView.
		if (SharedStatic.user != null) {
			String userId = SharedStatic.user.getString("account");
			Bundle bundle = new Bundle();
			bundle.putString("account", userId);
			bundle.putInt("cmd", 59);
			queryUserAction.start(bundle);
		}

		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	@Override
	public void dispose() {
		super.dispose();
		// Clearing the static instance makes the next getInstence build a new page with a new
		// view.
		instence = null;
	}
}
