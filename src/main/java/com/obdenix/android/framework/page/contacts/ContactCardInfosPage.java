/*
 * Shows one contact's name card and rebuilds its detail list from query results. createView
 * inflates the layout once and creates the query actions. initNamePhone or setProfile supplies the
 * contact, and enter shows a spinner and starts either a phone-number check or a card query by
 * contact id. Results come back through notifyView by view ID, which clears parentView and adds
 * section headers with one row per phone, email, address, organisation or other field. Rows can
 * dial, open a message page or add the number as a friend. leave resets the shared views for the
 * next contact.
 */
package com.obdenix.android.framework.page.contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;

import cn.zalsara.yiliao.dial.model.mode.PhoneManager;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.AccountAdapter;
import com.obdenix.android.framework.page.adapter.CircleAdapter;
import com.obdenix.android.framework.page.conversation.message.MessagePage;
import com.obdenix.android.framework.page.digital.SubmitEcpCallPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;
import com.obtenex.android.ecp.customview.IDialViewCallBack;

import java.util.ArrayList;
import java.util.ListIterator;

import logic.extenal.android.bean.ECPContactRawProfile;
import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.Sms_TelWay_enum;
import logic.extenal.android.bean.enums.User_sex_enum;
import logic.extenal.android.ui.actions.CheckNumIsContactAction;
import logic.extenal.android.ui.actions.QueryContactCardInfoAction;
import logic.extenal.android.ui.actions.QueryGroupAction;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ControlEtLengthUtil;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * Callers reach one shared instance through getInstance, so every field below outlives a single
 * visit and must be reset in leave or overwritten before reuse.
 */
public class ContactCardInfosPage extends AbstractUIPage<MainFrontActivity> implements OnClickListener {

	private AccountAdapter mAccountAdapter;
	/**
	 * Created on the first getInstance call and kept afterwards.
	 */
	private static ContactCardInfosPage instance;
	private TextView cardName, cardNickName, cardRemark, symbolNickName;
	private ImageView cardHeadImg, cardSex, cardAddOrSaveImg;
	private ImageButton backImgBtn, editImg;
	private LinearLayout parentView;
	/**
	 * Group uids of the circles picked in the circle dialog, rebuilt each time that dialog's
	 * confirm button is pressed.
	 */
	private ArrayList<String> addList = new ArrayList<String>();
	/**
	 * Set by initNamePhone; enter clears mPhoneNum when a contact id is present, so the number
	 * check and the card query do not both run.
	 */
	private String mName, mPhoneNum;
	/**
	 * Shown after the add-friend command is sent and cancelled by the view 51 result or by leave;
	 * null whenever no request is pending.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * A value above zero makes enter query the card by this id instead of checking mPhoneNum.
	 */
	private int contactId;
	/**
	 * Circles ticked in the picker; it is kept between picker openings and emptied when the
	 * add-friend dialog is cancelled.
	 */
	private ArrayList<Group> mChoosedCircle = new ArrayList<Group>();
	private CircleAdapter mAdapter;
	int choicePosition;
	String ecpName;
	String hasEcpUser;

	/**
	 * Used for ordinary dialing when the user's call type is not the ecp route.
	 */
	private PhoneManager phoneManager = PhoneManager.getInstatnce();
	private CheckNumIsContactAction checkNumIsContactAction;
	ArrayList<String> ecpAccount = new ArrayList<String>();
	/**
	 * Holds the id from the most recent view 112 notification.
	 */
	private int cid;
	private QueryContactCardInfoAction queryContactCardInfoAction;
	private QueryGroupAction queryGroupAction;
	/**
	 * Profile rendered by showCardInfo and read by the row click handlers and the edit button; set
	 * through setProfile.
	 */
	private ECPContactRawProfile contactRawProfile;
	/**
	 * Static, so it is shared by every instance; iDialViewCallBack reads it to choose the call
	 * route and treats null as plain dialing.
	 */
	public static User mUser;

	public ContactCardInfosPage(MainFrontActivity t) {
		super(t);
	}

	/**
	 * Must be called before notifyView(34), which renders whatever profile is stored here; the
	 * edit button does nothing while it is null.
	 */
	public void setProfile(ECPContactRawProfile contactRawProfile) {
		this.contactRawProfile = contactRawProfile;
	}

	/**
	 * The argument is used only on the first call; later calls return the existing page even if a
	 * different activity is passed.
	 */
	public static ContactCardInfosPage getInstance(MainFrontActivity t) {
		if (instance == null) {
			instance = new ContactCardInfosPage(t);
		}
		return instance;
	}

	@Override
	public View createView(BaseActivity activity, int reuse_id) {
		if (curMyView != null) {
			return curMyView;
		} else {
			curMyView = LayoutInflater.from(context).inflate(R.layout.contact_info_namecard, null);
			// Only the card query gets this page through setPage; the group and number-check
			// actions are created without it.
			queryContactCardInfoAction = new QueryContactCardInfoAction((MainFrontActivity) activity);
			queryContactCardInfoAction.setPage(this);
			queryGroupAction = new QueryGroupAction((MainFrontActivity) activity);
			checkNumIsContactAction = new CheckNumIsContactAction((MainFrontActivity) activity);
			mAdapter = new CircleAdapter(context);
			init();
		}
		return curMyView;
	}

	/**
	 * Looks up the views once per inflation; the back and edit buttons are routed to this class's
	 * onClick.
	 */
	private void init() {
		parentView = (LinearLayout) curMyView.findViewById(R.id.card_detail_info_content);
		editImg = (ImageButton) curMyView.findViewById(R.id.edit_contact_btn);
		backImgBtn = (ImageButton) curMyView.findViewById(R.id.contact_info_back);
		editImg.setOnClickListener(this);
		backImgBtn.setOnClickListener(this);
		cardHeadImg = (ImageView) curMyView.findViewById(R.id.contact_logo);
		cardName = (TextView) curMyView.findViewById(R.id.contact_name);
		cardNickName = (TextView) curMyView.findViewById(R.id.nickname);
		symbolNickName = (TextView) curMyView.findViewById(R.id.nickname_symbol);
		cardSex = (ImageView) curMyView.findViewById(R.id.contact_sex_image);
		cardRemark = (TextView) curMyView.findViewById(R.id.contact_sign_value);
		cardAddOrSaveImg = (ImageView) curMyView.findViewById(R.id.add_or_invited_or_save_btn);
	}

	/**
	 * cardName is only assigned in init, so createView must run before this method.
	 */
	public void initNamePhone(String name, String phoneNum, int id) {
		this.mName = name;
		this.mPhoneNum = phoneNum;
		this.contactId = id;
		cardName.setText(mName);
	}

	/**
	 * Set while handling view 34 and read later, at click time, by the add-friend listener
	 * registered there.
	 */
	private String phoneNum;

	@Override
	public View updateView(int reuse_id) {
		return null;
	}

	@Override
	public void notifyView(int viewID, Bundle extra) {
		switch (viewID) {
		// Renders the stored profile, then decides whether to offer the add-friend button.
		case 34:
			ECPLog.dzp_d("名片结果返回到页面，数据---" + contactRawProfile);
			parentView.removeAllViews();
			if (contactRawProfile != null) {
				showCardInfo();
				ECPLog.dzp_d("该用户是否为ecp用户 ：" + contactRawProfile.isEcpUser);
				if (contactRawProfile.phones != null) {
					// Only the last row survives the loop: with rows {"111","2"} and {"222","1"}
					// phoneNum ends as "222".
					for (int i = 0, size = contactRawProfile.phones.length; i < size; i++) {
						phoneNum = contactRawProfile.phones[i][0];
					}
				}
				// The button appears only for a user flagged isEcpUser whose ecp_account list is
				// null; it adds phoneNum under the profile's display name.
				if (contactRawProfile.isEcpUser && contactRawProfile.ecp_account == null) {
					cardAddOrSaveImg.setVisibility(View.VISIBLE);
					cardAddOrSaveImg.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ECPLog.dzp_d("当前在添加好友为: " + phoneNum);
							showAddRosterDialog(phoneNum, contactRawProfile.displayName);
						}
					});
				}
			}
			break;
		// Bundle.getInt returns 0 when "id" is missing, which takes the no-card branch.
		case 112:
			parentView.removeAllViews();
			int cID = extra.getInt("id");
			cid = cID;
			ECPLog.dzp_d("contactcardinfos cId : " + cID);
			// Id 0 means there is no stored card, so a single mobile row is built from mPhoneNum
			// and the server is asked whether that number belongs to an ecp user.
			if (cID == 0) {
				queryIsEcpUser(mPhoneNum);
				// Nothing stored can be edited, so the edit button is hidden.
				editImg.setVisibility(View.GONE);
				// Built by hand rather than through getItemView, because getItemView's message
				// handler reads contactRawProfile; this row passes an empty contact id instead.
				ViewHold viewHold = new ViewHold(bActivity);
				viewHold.titleLine.setVisibility(View.VISIBLE);
				viewHold.title.setVisibility(View.VISIBLE);
				viewHold.title.setText("联系方式");
				viewHold.name.setText("手机");
				viewHold.callIcon.setVisibility(View.VISIBLE);
				viewHold.splitView.setVisibility(View.VISIBLE);
				viewHold.smsIcon.setVisibility(View.VISIBLE);
				viewHold.callIcon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								iDialViewCallBack.callPhoneByContactInfo(mPhoneNum);
							}
						});

				viewHold.smsIcon.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								gotoMessagePage(mName, mPhoneNum, true, "");
							}
						});
				viewHold.content.setText(mPhoneNum);
				parentView.addView(viewHold.getView());
			} else {
				// With no logged-in user nothing is requested, and the cleared list stays empty.
				if (SharedStatic.user != null) {
					String userId = SharedStatic.user.getString("account");
					Bundle bundle = new Bundle();
					bundle.putString("account", userId);
					bundle.putInt("contact_id", cID);
					queryContactCardInfoAction.start(bundle);
				}
			}
			break;
		// Result of the add-friend request: success hides the add button so the same contact is
		// not offered twice.
		case 51:
			boolean isOk = extra.getBoolean("ok");
			if (isOk) {
				CommonUtil.showToast(context, "好友添加成功");
				cardAddOrSaveImg.setVisibility(View.GONE);
				// The progress dialog is closed on success here and on failure below.
				if (mProgressDialog != null) {
					mProgressDialog.cancel();
					mProgressDialog = null;
				}
			} else {
				if (mProgressDialog != null) {
					mProgressDialog.cancel();
					mProgressDialog = null;
				}
				// The "code" string is parsed with Integer.parseInt, which throws
				// NumberFormatException if it is missing or not numeric. Codes 404, 408 and 409
				// each get their own message, and any other code gets the generic failure message.
				int errorCode = Integer.parseInt(extra.getString("code"));
				switch (errorCode) {
				case 404:
					CommonUtil.showToast(context, "该好友不存在");
					break;
				case 408:
					CommonUtil.showToast(context, "好友添加超时失败");
					break;
				case 409:
					CommonUtil.showToast(context, "好友已达到最大上限");
					break;
				default:
					CommonUtil.showToast(context, "好友添加失败");
					break;
				}
			}
			break;
		// Result of the number check: when "ok" is set and "number_array" holds at least one
		// entry, the add button is shown.
		case 107:
			boolean checkOk = extra.getBoolean("ok");
			if (checkOk) {
				ArrayList<String> accounts = extra.getStringArrayList("number_array");
				if (accounts != null && accounts.size() > 0) {
					cardAddOrSaveImg.setVisibility(View.VISIBLE);
					cardAddOrSaveImg.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// No display name is known on this path, so the number serves
									// as both the account and the prefilled name.
									showAddRosterDialog(mPhoneNum, mPhoneNum);
								}
							});
					ECPLog.dzp_d("服务器查询该号码为ECP用户");
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends command 48 with the user's own account, fixed etag and type values, and a one-element
	 * list holding the number; without a logged-in user nothing is sent.
	 */
	private void queryIsEcpUser(String phoneNum) {
		Bundle bundle = new Bundle();
		if (SharedStatic.user != null) {
			bundle.putString("ecpnumber", SharedStatic.user.getString("account"));
			bundle.putString("etag", "0");
			bundle.putString("type", "4");
			ArrayList<String> numbers = new ArrayList<String>();
			numbers.add(phoneNum);
			bundle.putStringArrayList("number", numbers);
			bActivity.sendCMD(48, bundle);
		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		ProgressBar waitBar = new ProgressBar(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		waitBar.setLayoutParams(lp);
		parentView.addView(waitBar);
		editImg.setVisibility(View.VISIBLE);
		cardAddOrSaveImg.setVisibility(View.GONE);
		curMyView.requestFocus();
		// A contact id wins over a number: dropping mPhoneNum here skips the number check below.
		if (contactId > 0) {
			mPhoneNum = null;
		}
		// Runs when the page was opened with a number but no contact id; its result is expected as
		// view 107, which shows the add button.
		if (!Util.isEmpty(mPhoneNum) && SharedStatic.user != null){
			Bundle bundle = new Bundle();
			bundle.putString("account", SharedStatic.user.getString("account"));
			bundle.putString("phone", mPhoneNum);
			checkNumIsContactAction.start(bundle);
		}
		if(contactId > 0 && SharedStatic.user != null){
			String userId = SharedStatic.user.getString("account");
			ECPLog.dzp_d("进入名片页初始联系人ID -=-----------: " + contactId);
			Bundle bundle = new Bundle();
			bundle.putString("account", userId);
			bundle.putInt("contact_id", contactId);
			queryContactCardInfoAction.start(bundle);
		}
		
		// Like the calls above, this runs only when SharedStatic.user is set.
		if (SharedStatic.user != null) {
			QueryUserAction queryUserAction = new QueryUserAction(bActivity);
			Bundle QueryUserActionbundle = new Bundle();
			QueryUserActionbundle.putString("account", SharedStatic.user.getString("account"));
			QueryUserActionbundle.putInt("cmd", -1048520);
			queryUserAction.start(QueryUserActionbundle);
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		ecpAccount.clear();
		cardRemark.setText("");
		cardSex.setVisibility(View.GONE);
		cardAddOrSaveImg.setVisibility(View.GONE);
		parentView.removeAllViews();
		cardHeadImg.setImageResource(R.drawable.ic_head_img);
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
		
		editImg.setVisibility(View.VISIBLE);
		
		return 0;
	}

	/**
	 * Builds the add-friend dialog: a prompt naming the account, an editable name prefilled with
	 * name, and a row that opens a circle picker. Confirming sends command 226 with the user's own
	 * account as "account" and the target as "arid", then shows a progress dialog that the view 51
	 * result closes.
	 */
	public void showAddRosterDialog(final String account, String name) {
		BaseAlertDialog.Builder mAlertDialog = new BaseAlertDialog.Builder(context);
		final View mView = LayoutInflater.from(context).inflate(R.layout.add_roster, null);
		TextView mPromptTv = (TextView) mView.findViewById(R.id.add_roster_prompt);
		final TextView mCirclesNameTv = (TextView) mView.findViewById(R.id.circles_name);
		EditText mEditText = (EditText) mView.findViewById(R.id.contact_displayname);
		RelativeLayout mChooseCirclesLayout = (RelativeLayout) mView.findViewById(R.id.choose_circles);
		mAlertDialog.setView(mView);
		mAlertDialog.setTitle(context.getString(R.string.add_roster));
		mPromptTv.setText(context.getString(R.string.will_add_who_name, account));
		// One tick flag per circle in CircleAdapter.mCircles. A new array is made for each add
		// dialog, but it is shared by every picker opened from that dialog, so ticks survive
		// reopening.
		final boolean[] movePositions = new boolean[CircleAdapter.mCircles.size()];
		mChooseCirclesLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh picker dialog and view are built on each tap, while the adapter is the
				// page's shared mAdapter.
				final Dialog mDialog = new Dialog(context, R.style.custom_dialog);
				View mView = LayoutInflater.from(context).inflate(R.layout.namecard_circle_edit, null);
				ListView mListView = (ListView) mView.findViewById(R.id.circleList);
				TextView mTitleTextView = (TextView) mView.findViewById(R.id.title_text);
				Button mButton = (Button) mView.findViewById(R.id.sure_btn);
				mTitleTextView.setText(R.string.cirlce_list);
				mButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirm turns the picked circles into uids and a summary line; with
						// nothing picked the summary falls back to the ungrouped label.
						addList.clear();
						for (Group mGroup : mChoosedCircle) {
							addList.add(mGroup.group_uid);
						}
						String groupName = CommonUtil.handleCircleNameShow(mChoosedCircle);
						if (!TextUtils.isEmpty(groupName)) {
							mCirclesNameTv.setText(groupName);
						} else {
							mCirclesNameTv.setText("未分组联系人");
						}
						mDialog.dismiss();

					}
				});
				// The adapter draws each row's tick from this shared flag array.
				mAdapter.setmMovePositions(movePositions);
				mListView.setAdapter(mAdapter);
				mListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
						// Toggles the tapped circle. The row must be a LinearLayout whose first
						// child is a LinearLayout holding another LinearLayout with the check
						// ImageView first; if the first child is not a LinearLayout, the tap is
						// ignored.
						Group itemData = (Group) paramAdapterView.getItemAtPosition(paramInt);
						LinearLayout mParamLayout = (LinearLayout) paramView;
						if (mParamLayout.getChildAt(0) instanceof LinearLayout) {
							LinearLayout mLinearLayout1 = (LinearLayout) mParamLayout.getChildAt(0);
							ImageView mButton = (ImageView) ((LinearLayout) (mLinearLayout1.getChildAt(0))).getChildAt(0);
							boolean containCircle = false;
							// Membership is tested by group_uid, not by object identity, so an
							// equal circle from a fresh adapter load still counts as picked.
							for (Group group : mChoosedCircle) {
								if (group.group_uid.equals(itemData.group_uid)) {
									containCircle = true;
									break;
								}
							}
							if (!containCircle) {
								mChoosedCircle.add(itemData);
								mButton.setBackgroundResource(R.drawable.select_check_on);
								movePositions[paramInt] = true;
							} else {
								// Removes every entry with the tapped uid, so any duplicates
								// disappear together.
								ListIterator<Group> mIterator = mChoosedCircle.listIterator();
								while (mIterator.hasNext()) {
									Group group = mIterator.next();
									if (itemData.group_uid.equals(group.group_uid)) {
										mIterator.remove();
									}
								}
								mButton.setBackgroundResource(R.drawable.select_check_off);
								movePositions[paramInt] = false;
							}

						}
					}
				});
				// The width is always three quarters of the screen. With five or more circles the
				// height is fixed at three quarters too, otherwise the dialog wraps its content;
				// on a 1080x1920 display that gives 810x1440 or 810 by wrap.
				Display display = bActivity.getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				FrameLayout.LayoutParams mLayoutParams;
				if (CircleAdapter.mCircles != null && CircleAdapter.mCircles.size() >= 5) {
					mLayoutParams = new FrameLayout.LayoutParams(width * 3 / 4, height * 3 / 4);
				} else {
					mLayoutParams = new FrameLayout.LayoutParams(width * 3 / 4, FrameLayout.LayoutParams.WRAP_CONTENT);
				}
				mDialog.setContentView(mView, mLayoutParams);
				mDialog.show();
			}
		});

		mEditText.setText(name);
		// Caps the name input with ControlEtLengthUtil built with a limit of 16.
		mEditText.setFilters(new InputFilter[] {
			new ControlEtLengthUtil(context, 16)
		});
		mAlertDialog.setPositiveButton(context.getString(R.string.btn_text_sure), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stays null when no user is logged in; the self-check is then skipped and the
				// request is sent with a null account.
				String user_id = null;
				// Without a network only a toast is shown and no request or progress dialog is
				// created.
				if (!NetworkUtil.isNetAvailable(context)) {
					CommonUtil.showToast(context, R.string.ad_physicalnetwork_message);
				} else {
					if (SharedStatic.user != null) {
						user_id = SharedStatic.user.getString("account");
						// Adding one's own account is refused before anything is sent.
						if (account.equals(user_id)) {
							CommonUtil.showToast(context, R.string.can_not_add_myself_to_friend);
							return;
						}
					}
					Bundle bundle = new Bundle();
					bundle.putString("account", user_id);
					bundle.putString("arid", account);
					bActivity.sendCMD(226, bundle);
					// Stored in the field so that the view 51 result or leave can cancel it.
					mProgressDialog = CommonUtil.showProgressDialog(context.getString(R.string.in_process_of_please_wait, context.getString(R.string.roster_add)), context);
				}
			}
		}).setNegativeButton(context.getString(R.string.btn_text_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create();
		mAlertDialog.show();
		// Any selection made in this dialog is discarded when it is cancelled.
		mAlertDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				mChoosedCircle.clear();
			}
		});
	}

	/**
	 * Creates a new MessagePage on every call; createView runs before initNumAndId, and showSoft
	 * is passed straight through.
	 */
	private void gotoMessagePage(String name, String phoneNum, boolean showSoft, String contactId) {
		MessagePage messagePage = new MessagePage(bActivity);
		messagePage.createView(bActivity, -1);
		messagePage.initNumAndId(phoneNum, name, contactId, showSoft);
		bActivity.changePage(messagePage, -1);
	}

	/**
	 * Expects contactRawProfile to be non-null, as notifyView(34) ensures. Each section adds its
	 * header first, adds rows through getItemView or getEcpItemView, and removes the header again
	 * if its counter stayed zero. The head image is set afterwards and the remark last.
	 */
	private void showCardInfo() {
		// A card with no local contact id has nothing local to edit.
		if (contactRawProfile != null && contactRawProfile.local_contact_id == 0) {
			editImg.setVisibility(View.GONE);
		}
		ECPLog.dzp_d("查询联系人成功返回-----");
		// Name priority is displayName, then showName; the nickname line is shown only when both
		// are empty.
		if (Util.isNotEmpty(contactRawProfile.displayName)) {
			cardName.setText(contactRawProfile.displayName);
		} else if (Util.isNotEmpty(contactRawProfile.showName)) {
			cardName.setText(contactRawProfile.showName);
		} else if (Util.isNotEmpty(contactRawProfile.nickName)) {
			cardNickName.setVisibility(View.VISIBLE);
			symbolNickName.setVisibility(View.VISIBLE);
			cardNickName.setText(contactRawProfile.nickName);
		}
		// F and M set their icons and O hides the icon; any other non-empty value leaves it
		// visible with its previous image.
		if (Util.isNotEmpty(contactRawProfile.gender)) {
			cardSex.setVisibility(View.VISIBLE);
			if (User_sex_enum.F.getValue().equals(contactRawProfile.gender)) {
				cardSex.setImageResource(R.drawable.female_small);
			} else if (User_sex_enum.M.getValue().equals(contactRawProfile.gender)) {
				cardSex.setImageResource(R.drawable.male_small);
			} else if (User_sex_enum.O.getValue().equals(contactRawProfile.gender)) {
				cardSex.setVisibility(View.GONE);
			}
		}
		ViewHold interNetTitleView = new ViewHold(context);
		interNetTitleView.titleLine.setVisibility(View.VISIBLE);
		interNetTitleView.title.setVisibility(View.VISIBLE);
		interNetTitleView.title.setText("社交");
		interNetTitleView.contentViews.setVisibility(View.GONE);
		parentView.addView(interNetTitleView.getView());
		// A non-null ecp_account array counts once however many entries it has, so even an empty
		// array keeps the header.
		int interNetCount = 0;
		if (contactRawProfile.ecp_account != null) {
			interNetCount++;
			for (String ecpAccount : contactRawProfile.ecp_account) {
				getEcpItemView(ecpAccount, "协同通信");
			}
		}
		if (interNetCount == 0) {
			parentView.removeView(interNetTitleView.getView());
		}

		ViewHold contactTitleView = new ViewHold(context);
		contactTitleView.titleLine.setVisibility(View.VISIBLE);
		contactTitleView.title.setVisibility(View.VISIBLE);
		contactTitleView.title.setText("联系方式");
		contactTitleView.contentViews.setVisibility(View.GONE);
		parentView.addView(contactTitleView.getView());
		// Counts how many of the six phone, email and address arrays are non-null, not how many
		// rows they hold.
		int contactCount = 0;
		if (contactRawProfile.phones != null) {
			contactCount++;
			// Each row is {value, type code, custom label}. A null type code defaults to 7, and
			// code 0 takes column 2 as its label with a fallback. An unrecognised code leaves both
			// label and number empty, but a row is still added.
			for (int i = 0, size = contactRawProfile.phones.length; i < size; i++) {
				String[] phone = contactRawProfile.phones[i];
				int type = 7;
				if (phone[1] != null) {
					type = Integer.parseInt(phone[1]);
				}
				String phoneNum = "";
				String label = "";
				switch (type) {
				case 1:
					label = "住宅电话";
					phoneNum = phone[0];
					break;
				case 3:
					label = "单位电话";
					phoneNum = phone[0];
					break;
				case 2:
					label = "手机";
					phoneNum = phone[0];
					break;
				case 5:
					label = "住宅传真";
					phoneNum = phone[0];
					break;
				case 4:
					label = "单位传真";
					phoneNum = phone[0];
					break;
				case 6:
					label = "寻呼机";
					phoneNum = phone[0];
					break;
				case 7:
					label = "其它";
					phoneNum = phone[0];
					break;
				case 0:
					label = phone[2];
					if (Util.isEmpty(label)) {
						label = "其它";
					}
					phoneNum = phone[0];
					break;
				default:
					break;
				}
				// Position codes choose the rounded background: 3 for a lone row, 0 first, 1
				// middle, 2 last. Three rows give 0, 1, 2; one row gives 3.
				if (i == 0) {
					if (size - 1 == 0) {
						getItemView(phoneNum, label, true, true, 3);
					} else {
						getItemView(phoneNum, label, true, true, 0);
					}
				} else if (i == size - 1) {
					getItemView(phoneNum, label, true, true, 2);
				} else {
					getItemView(phoneNum, label, true, true, 1);
				}
			}
		}
		// Same row layout and position rules as the phones above, with different label wording.
		if (contactRawProfile.ecp_phones != null) {
			contactCount++;
			for (int i = 0, size = contactRawProfile.ecp_phones.length; i < size; i++) {
				String[] phone = contactRawProfile.ecp_phones[i];
				int type = 7;
				if (phone[1] != null) {
					type = Integer.parseInt(phone[1]);
				}
				String phoneNum = "";
				String label = "";
				switch (type) {
				case 1:
					label = "家庭电话";
					phoneNum = phone[0];
					break;
				case 3:
					label = "工作电话";
					phoneNum = phone[0];
					break;
				case 2:
					label = "手机";
					phoneNum = phone[0];
					break;
				case 5:
					label = "家庭传真";
					phoneNum = phone[0];
					break;
				case 4:
					label = "工作传真";
					phoneNum = phone[0];
					break;
				case 6:
					label = "寻呼机";
					phoneNum = phone[0];
					break;
				case 7:
					label = "其它";
					phoneNum = phone[0];
					break;
				case 0:
					label = phone[2];
					if (Util.isEmpty(label)) {
						label = "其它";
					}
					phoneNum = phone[0];
					break;
				default:
					break;
				}
				if (i == 0) {
					if (size - 1 == 0) {
						getItemView(phoneNum, label, true, true, 3);
					} else {
						getItemView(phoneNum, label, true, true, 0);
					}
				} else if (i == size - 1) {
					getItemView(phoneNum, label, true, true, 2);
				} else {
					getItemView(phoneNum, label, true, true, 1);
				}
			}
		}
		// Unlike phones, an email row whose type column is null is skipped entirely. Code 0 reads
		// a custom label only when the row has at least three columns.
		if (contactRawProfile.emails != null) {
			contactCount++;
			for (int i = 0, size = contactRawProfile.emails.length; i < size; i++) {
				String[] email = contactRawProfile.emails[i];
				if (email[1] != null) {
					int type = Integer.parseInt(email[1]);
					String emailAdd = "";
					String label = "";
					switch (type) {
					case 1:
						label = "住宅邮箱";
						emailAdd = email[0];
						break;
					case 2:
						label = "单位邮箱";
						emailAdd = email[0];
						break;
					case 4:
						label = "手机邮箱";
						emailAdd = email[0];
						break;
					case 3:
						label = "其它邮箱";
						emailAdd = email[0];
						break;
					case 0:
						if (email.length >= 3) {
							label = email[2];
						} else {
							label = "其它邮箱";
						}
						emailAdd = email[0];
						break;
					default:
						break;
					}
					if (i == 0) {
						if (size - 1 == 0) {
							getItemView(emailAdd, label, false, false, 3);
						} else {
							getItemView(emailAdd, label, false, false, 0);
						}
					} else if (i == size - 1) {
						getItemView(emailAdd, label, false, false, 2);
					} else if (i > 0 && i < size - 1) {
						getItemView(emailAdd, label, false, false, 1);
					}
				}
			}
		}
		// Same as the emails above, except that code 0 reads column 2 directly and falls back only
		// when it is empty.
		if (contactRawProfile.ecp_emails != null) {
			contactCount++;
			for (int i = 0, size = contactRawProfile.ecp_emails.length; i < size; i++) {
				String[] email = contactRawProfile.ecp_emails[i];
				if (email[1] != null) {
					int type = Integer.parseInt(email[1]);
					String emailAdd = "";
					String label = "";
					switch (type) {
					case 1:
						label = "个人邮箱";
						emailAdd = email[0];
						break;
					case 2:
						label = "工作邮箱";
						emailAdd = email[0];
						break;
					case 4:
						label = "手机邮箱";
						emailAdd = email[0];
						break;
					case 3:
						label = "其它邮箱";
						emailAdd = email[0];
						break;
					case 0:
						label = email[2];
						if (Util.isEmpty(label)) {
							label = "其它邮箱";
						}
						emailAdd = email[0];
						break;
					default:
						break;
					}
					if (i == 0) {
						if (size - 1 == 0) {
							getItemView(emailAdd, label, false, false, 3);
						} else {
							getItemView(emailAdd, label, false, false, 0);
						}
					} else if (i == size - 1) {
						getItemView(emailAdd, label, false, false, 2);
					} else if (i > 0 && i < size - 1) {
						getItemView(emailAdd, label, false, false, 1);
					}
				}
			}
		}
		// Addresses default to type 3 when the type column is null, and they show no call or
		// message icons.
		if (contactRawProfile.addresses != null) {
			contactCount++;
			for (int i = 0, size = contactRawProfile.addresses.length; i < size; i++) {
				String[] address = contactRawProfile.addresses[i];
				int type = 3;
				if (address[1] != null) {
					type = Integer.parseInt(address[1]);
				}
				String addressContent = "";
				String label = "";
				switch (type) {
				case 1:
					label = "住宅地址";
					addressContent = address[0];
					break;
				case 2:
					label = "单位地址";
					addressContent = address[0];
					break;
				case 3:
					label = "其它地址";
					addressContent = address[0];
					break;
				case 0:
					label = address[2];
					if (Util.isEmpty(label)) {
						label = "其它地址";
					}
					addressContent = address[0];
					break;
				default:
					break;
				}
				if (i == 0) {
					if (size - 1 == 0) {
						getItemView(addressContent, label, false, false, 3);
					} else {
						getItemView(addressContent, label, false, false, 0);
					}
				} else if (i == size - 1) {
					getItemView(addressContent, label, false, false, 2);
				} else if (i > 0 && i < size - 1) {
					getItemView(addressContent, label, false, false, 1);
				}
			}
		}
		if (contactRawProfile.ecp_addresses != null) {
			contactCount++;
			for (int i = 0, size = contactRawProfile.ecp_addresses.length; i < size; i++) {
				String[] address = contactRawProfile.ecp_addresses[i];
				int type = 3;
				if (address[1] != null) {
					type = Integer.parseInt(address[1]);
				}
				String addressContent = "";
				String label = "";
				switch (type) {
				case 1:
					label = "家庭地址";
					addressContent = address[0];
					break;
				case 2:
					label = "工作地址";
					addressContent = address[0];
					break;
				case 3:
					label = "其它地址";
					addressContent = address[0];
					break;
				case 0:
					label = address[2];
					if (Util.isEmpty(label)) {
						label = "其它地址";
					}
					addressContent = address[0];
					break;
				default:
					break;
				}
				if (i == 0) {
					if (size - 1 == 0) {
						getItemView(addressContent, label, false, false, 3);
					} else {
						getItemView(addressContent, label, false, false, 0);
					}
				} else if (i == size - 1) {
					getItemView(addressContent, label, false, false, 2);
				} else if (i > 0 && i < size - 1) {
					getItemView(addressContent, label, false, false, 1);
				}
			}
		}
		if (contactCount == 0) {
			parentView.removeView(contactTitleView.getView());
		}

		ViewHold orgTitleView = new ViewHold(context);
		orgTitleView.titleLine.setVisibility(View.VISIBLE);
		orgTitleView.title.setVisibility(View.VISIBLE);
		orgTitleView.title.setText("组织单位");
		orgTitleView.contentViews.setVisibility(View.GONE);
		parentView.addView(orgTitleView.getView());
		int orgCount = 0;
		// Organisations count only when the array is non-empty; the type defaults to 2.
		if (contactRawProfile.orgs != null && contactRawProfile.orgs.length > 0) {
			orgCount++;
			for (int i = 0, size = contactRawProfile.orgs.length; i < size; i++) {
				String[] org = contactRawProfile.orgs[i];
				int type = 2;
				if (org[1] != null) {
					type = Integer.parseInt(org[1]);
				}
				String orgContent = "";
				String label = "";
				switch (type) {
				case 1:
					label = "公司";
					orgContent = org[0];
					break;
				case 2:
					label = "其它";
					orgContent = org[0];
					break;
				case 0:
					label = org[2];
					if (Util.isEmpty(label)) {
						label = "其它";
					}
					orgContent = org[0];
					break;
				default:
					break;
				}
				if (i == 0) {
					if (size - 1 == 0) {
						getItemView(orgContent, label, false, false, 3);
					} else {
						getItemView(orgContent, label, false, false, 0);
					}
				} else if (i == size - 1) {
					getItemView(orgContent, label, false, false, 2);
				} else {
					getItemView(orgContent, label, false, false, 1);
				}
			}
		}
		if (orgCount == 0) {
			parentView.removeView(orgTitleView.getView());
		}

		ViewHold otherTitleView = new ViewHold(context);
		otherTitleView.titleLine.setVisibility(View.VISIBLE);
		otherTitleView.title.setVisibility(View.VISIBLE);
		otherTitleView.title.setText("其它信息");
		otherTitleView.contentViews.setVisibility(View.GONE);
		parentView.addView(otherTitleView.getView());
		int otherCount = 0;
		// Each URL, the birthday and the note get their own lone-style row, so several URLs are
		// drawn as separate single boxes.
		if (contactRawProfile.webUrls != null) {
			otherCount++;
			for (String webUrl : contactRawProfile.webUrls) {
				getItemView(webUrl, "网址", false, false, 3);
			}
		}
		if (Util.isNotEmpty(contactRawProfile.birthday)) {
			otherCount++;
			getItemView(contactRawProfile.birthday, "生日", false, false, 3);
		}
		if (Util.isNotEmpty(contactRawProfile.note)) {
			otherCount++;
			getItemView(contactRawProfile.note, "备注", false, false, 3);
		}
		if (otherCount == 0) {
			parentView.removeView(otherTitleView.getView());
		}
		// A local photo is loaded when localPhotoID is not -1, and a non-null img_blob set below
		// replaces it.
		if (contactRawProfile.localPhotoID != -1) {
			Bitmap localHeadBitmap = CommonUtil.getLocalPhoto(contactRawProfile.localPhotoID, contactRawProfile.local_contact_id, context.getContentResolver());
			cardHeadImg.setImageBitmap(localHeadBitmap);
		}
		if (contactRawProfile.img_blob != null) {
			Bitmap rosterHeadBitmap = CommonUtil.byteToBitmap(contactRawProfile.img_blob);
			cardHeadImg.setImageBitmap(rosterHeadBitmap);
		}

		// The remark is shown only for cards with an ecp_account list and passes through
		// identifyFaceExpression before it reaches cardRemark.
		if (Util.isNotEmpty(contactRawProfile.ecp_remark) && contactRawProfile.ecp_account != null) {
			CommonUtil.identifyFaceExpression(context, cardRemark, contactRawProfile.ecp_remark);
		}

	}

	/**
	 * Adds a lone-style row with a chat button. Both the row and the button open the message page
	 * for this number with the profile's raw contact id and showSoft false.
	 */
	private void getEcpItemView(final String phoneNum, String label) {
		ViewHold viewHold = new ViewHold(bActivity);
		viewHold.name.setText(label);
		viewHold.content.setText(phoneNum);
		viewHold.chatButton.setVisibility(View.VISIBLE);
		viewHold.contentViews.setBackgroundResource(R.drawable.card_roundlist_single);
		viewHold.contentPhoneView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoMessagePage(mName, phoneNum, false, String.valueOf(contactRawProfile.getRawContactID()));
			}
		});
		viewHold.chatButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoMessagePage(mName, phoneNum, false, String.valueOf(contactRawProfile.getRawContactID()));
			}
		});
		parentView.addView(viewHold.getView());
	}

	/**
	 * Adds one detail row. viewPosition picks the background; callShow makes both the row and the
	 * call icon dial through iDialViewCallBack; smsShow adds a message icon that opens the message
	 * page with showSoft true.
	 */
	private void getItemView(final String phoneNum, final String label, boolean callShow, boolean smsShow, int viewPosition) {
		ViewHold viewHold = new ViewHold(bActivity);
		viewHold.name.setText(label);
		switch (viewPosition) {
		case 0:
			viewHold.contentViews.setBackgroundResource(R.drawable.card_roundlist_head);
			break;
		case 1:
			viewHold.contentViews.setBackgroundResource(R.drawable.card_roundlist_body);
			break;
		case 2:
			viewHold.contentViews.setBackgroundResource(R.drawable.card_roundlist_tail);
			break;
		case 3:
			viewHold.contentViews.setBackgroundResource(R.drawable.card_roundlist_single);
			break;
		default:
			break;
		}
		if (callShow) {
			viewHold.callIcon.setVisibility(View.VISIBLE);
			viewHold.contentPhoneView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							iDialViewCallBack.callPhoneByContactInfo(phoneNum);
						}
					});
			viewHold.callIcon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							iDialViewCallBack.callPhoneByContactInfo(phoneNum);
						}
					});
		}
		if (smsShow) {
			viewHold.splitView.setVisibility(View.VISIBLE);
			viewHold.smsIcon.setVisibility(View.VISIBLE);
			viewHold.smsIcon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							gotoMessagePage(mName, phoneNum, true, String.valueOf(contactRawProfile.getRawContactID()));
						}
					});
		}
		viewHold.content.setText(phoneNum);
		parentView.addView(viewHold.getView());
	}

	/**
	 * The LinearLayout itself is never added to a parent; callers add the separately inflated
	 * getView() and use the cached children to configure it.
	 */
	class ViewHold extends LinearLayout {

		public ViewHold(Context context) {
			super(context);
			view = LayoutInflater.from(context).inflate(R.layout.contact_card_info_detail_item, null);
			titleLine = view.findViewById(R.id.card_title_line);
			title = (TextView) view.findViewById(R.id.card_title_name);
			contentViews = (RelativeLayout) view.findViewById(R.id.card_content_view);
			name = (TextView) view.findViewById(R.id.card_kind_item_name);
			content = (TextView) view.findViewById(R.id.card_kind_item_content);
			callIcon = (ImageView) view.findViewById(R.id.card_call_icon);
			smsIcon = (ImageView) view.findViewById(R.id.card_sms_icon);
			chatButton = (ImageView) view.findViewById(R.id.card_chat_btn);
			splitView = view.findViewById(R.id.card_view_split_call);
			contentPhoneView = (LinearLayout) view.findViewById(R.id.card_phone_content_ll);
		}

		LinearLayout contentPhoneView;
		View titleLine, splitView;
		RelativeLayout contentViews;
		TextView title;
		TextView name, content;
		ImageView callIcon, smsIcon, chatButton;
		View view;

		public View getView() {
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_info_back:
			bActivity.onBackPressed();
			break;
		case R.id.edit_contact_btn:
			NameCardEditPage cardEditPage = NameCardEditPage.getInstence(bActivity);
			if (contactRawProfile != null) {
				contactRawProfile.toDo = 4;
				cardEditPage.init(contactRawProfile);
				bActivity.changePage(cardEditPage, 0);
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Only callPhoneByContactInfo does any work. It refuses an empty number with a toast, opens
	 * SubmitEcpCallPage with mUser.bind_phone when mUser's CallPhoneType equals the ecp value, and
	 * otherwise dials through PhoneManager on the current SIM type.
	 */
	private IDialViewCallBack iDialViewCallBack = new IDialViewCallBack() {

		@Override
		public void onHeadImageContactDetailByCommonContactInfo(SearchInfo comInfo) {
		}

		@Override
		public void smsUserByContactInfo(Object contactInfo) {
		}

		@Override
		public void localSmsUserByContactInfo(Object contactInfo) {
			
		}
		@Override
		public void gotoUserDetailByContactInfo(Object contactInfo) {
		}

		@Override
		public void callPhoneByContactInfo(String phoneNumber) {
			if (!Util.isEmpty(phoneNumber)) {
				String typePhone = "";
				if(mUser == null){
					typePhone = "";
				}else{
					typePhone = mUser.CallPhoneType;
				}
				if(!TextUtils.isEmpty(typePhone) && Sms_TelWay_enum.ecp.getValue().equals(typePhone)){
					SubmitEcpCallPage ecpCallPage = new SubmitEcpCallPage(bActivity, phoneNumber, mUser.bind_phone);
					bActivity.changePage(ecpCallPage, 0);
				}else {
					phoneManager.dial(context, phoneNumber, phoneManager.getCurrentSimType(context));
				}
			} else {
				CommonUtil.makeToast(context, "被叫号码不能为空！").show();
			}
		}

		@Override
		public void addcontactToNowByNumber(String name) {
		}

		@Override
		public void addcontactByNumber(String phoneNumber) {
		}
	};

}
