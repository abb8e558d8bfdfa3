/*
 * Renders one contact's name card from the static contactRawProfile and offers call, message and
 * add-contact actions from it. createView inflates the layout, and init binds the views and fills
 * the card, so initContact has to run before createView for anything to appear. showCardInfo
 * appends one ViewHold row per value to parentView, grouped under section headers, and leave
 * removes those rows again. Call icons go through iDialViewCallBack, which picks an ECP call page
 * or a plain dial from mUser. Chat and SMS icons open a MessagePage, and showAddRosterDialog
 * collects circles into mChoosedCircle before it sends the add request.
 */
package com.obdenix.android.framework.page.contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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

import logic.extenal.android.bean.ContactRawProfile;
import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.Sms_TelWay_enum;
import logic.extenal.android.bean.enums.User_sex_enum;
import logic.extenal.android.ui.actions.CheckNumIsContactAction;
import logic.extenal.android.ui.actions.QueryContactInfoAction;
import logic.extenal.android.ui.actions.QueryGroupAction;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ControlEtLengthUtil;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.Util;

/**
 * A page of MainFrontActivity that also handles its own back and edit clicks; the profile and user
 * it reads are static, so every instance shares them.
 */
public class NetCardPage extends AbstractUIPage<MainFrontActivity> implements
		View.OnClickListener {

	private LinearLayout parentView;
	private ImageButton editImg;
	private ImageButton backImgBtn;
	private ImageView cardHeadImg;
	private ImageView cardSex;
	private TextView cardName;
	private TextView cardRemark;
	private ImageView cardAddOrSaveImg;

	private QueryGroupAction queryGroupAction;
	private CheckNumIsContactAction checkNumIsContactAction;
	private QueryContactInfoAction queryContactInfoAction;
	private ProgressDialog mProgressDialog;
	private String mName;
	private String mPhoneNum;
	private String contactId;

	/**
	 * Filled from mChoosedCircle with the group_uid values when the circle list's confirm button
	 * is pressed.
	 */
	private ArrayList<String> addList = new ArrayList<String>();
	/**
	 * Groups ticked in the circle list; ticking an entry adds it, and ticking it again removes it
	 * by group_uid; cancelling the add dialog empties the list.
	 */
	private ArrayList<Group> mChoosedCircle = new ArrayList<Group>();
	private CircleAdapter mAdapter;
	private AccountAdapter mAccountAdapter;

	/**
	 * Lazily created by getInstance and kept for the life of the process.
	 */
	private static NetCardPage instance;
	private PhoneManager phoneManager = PhoneManager.getInstatnce();
	/**
	 * Read when rows are built and again when a row's chat or SMS icon is clicked, so replacing it
	 * after rendering changes the raw contact id passed to the message page.
	 */
	public static ContactRawProfile contactRawProfile;
	/**
	 * Read by iDialViewCallBack on each call; when null the call type is empty, so the call falls
	 * back to the phone dialer.
	 */
	public static User mUser;
	int choicePosition;
	String ecpName;
	String hasEcpUser;
	ArrayList<String> ecpAccount = new ArrayList<String>();

	public NetCardPage(MainFrontActivity t) {
		super(t);
	}

	/**
	 * The activity argument is used only on the first call; later calls return the stored instance
	 * whatever activity they pass.
	 */
	public static NetCardPage getInstance(MainFrontActivity t) {
		if (instance == null) {
			instance = new NetCardPage(t);
		}
		return instance;
	}

	@Override
	public View createView(BaseActivity baseActivity, int initializers) {
		// curMyView must be inflated first, because init looks up every view inside it.
		curMyView = LayoutInflater.from(context).inflate(
				R.layout.contact_info_namecard, null);
		// showAddRosterDialog uses this adapter for its circle list, so createView must have run
		// before that list is opened.
		mAdapter = new CircleAdapter(context);
		init();
		return curMyView;
	}

	/**
	 * Only stores the profile; rendering happens in init, so a profile set after createView is not
	 * shown until the view is created again.
	 */
	public void initContact(ContactRawProfile contact) {
		contactRawProfile = contact;

	}

	private void init() {
		parentView = (LinearLayout) curMyView
				.findViewById(R.id.card_detail_info_content);
		editImg = (ImageButton) curMyView.findViewById(R.id.edit_contact_btn);
		// The edit button starts hidden but still gets a listener, so the edit branch in onClick
		// runs only once the button is made visible.
		editImg.setVisibility(View.GONE);
		backImgBtn = (ImageButton) curMyView
				.findViewById(R.id.contact_info_back);
		editImg.setOnClickListener(this);
		backImgBtn.setOnClickListener(this);
		cardHeadImg = (ImageView) curMyView.findViewById(R.id.contact_logo);
		cardName = (TextView) curMyView.findViewById(R.id.contact_name);
		cardSex = (ImageView) curMyView.findViewById(R.id.contact_sex_image);
		cardRemark = (TextView) curMyView.findViewById(R.id.contact_sign_value);
		cardAddOrSaveImg = (ImageView) curMyView
				.findViewById(R.id.add_or_invited_or_save_btn);
		// Runs last, because showCardInfo writes into every view bound above.
		showContactRawProfile();

	}

	/**
	 * mName is passed as the display name to MessagePage on every chat and SMS click; it is not
	 * taken from the profile.
	 */
	public void initName(String name) {
		mName = name;

	}

	@Override
	public View updateView(int status) {

		// Returns null and changes nothing; the card is filled only through init.
		return null;
	}

	private void showContactRawProfile() {
		if (contactRawProfile != null) {
			showCardInfo();
		}
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {
		// Every command falls to the default branch and is ignored.
		switch (cmd) {
		default:
			return;
		}

	}

	/**
	 * Sends command 48 with the logged-in account, fixed etag and type values, and a one-element
	 * number list; does nothing when no user is logged in.
	 */
	private void queryIsEcpUser(String curNumber) {
		Bundle bundle = new Bundle();
		if (SharedStatic.user != null) {
			bundle.putString("ecpnumber", SharedStatic.user.getString("account"));
			bundle.putString("etag", "0");
			bundle.putString("type", "4");
			ArrayList<String> numberlist = new ArrayList<String>();
			numberlist.add(curNumber);
			bundle.putStringArrayList("number", numberlist);
			bActivity.sendCMD(48, bundle);
		}

	}

	/**
	 * Starts a QueryUserAction for the logged-in account and returns 0 at once; no result is
	 * handled in this method.
	 */
	public int enter(IUIPage<?> prePage) {
		if (SharedStatic.user != null) {
			QueryUserAction qua = new QueryUserAction(bActivity);
			Bundle args = new Bundle();
			args.putInt("cmd", -1048519);
			args.putString("account", SharedStatic.user.getString("account"));
			qua.start(args);
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		// showCardInfo only ever adds rows, so clearing parentView here keeps the next render from
		// stacking onto the old rows; the progress dialog opened by the add-contact confirm is
		// also cancelled.
		ecpAccount.clear();
		cardRemark.setText("");
		cardSex.setVisibility(View.GONE);
		parentView.removeAllViews();
		cardHeadImg.setImageResource(R.drawable.ic_head_img);
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
		return 0;
	}

	/**
	 * Builds a fresh MessagePage each time, creates its view, passes it the number, name, id and
	 * SMS flag, and then switches to it.
	 */
	private void gotoMessagePage(String name, String num, boolean isSms, String id) {
		MessagePage page = new MessagePage(bActivity);
		page.createView(bActivity, 0);
		page.initNumAndId(num, name, id, isSms);
		bActivity.changePage(page, 0);

	}

	/**
	 * Each section follows the same steps: add a title-only header, add rows, then remove the
	 * header if its counter is still 0. The counters count non-null arrays, not rows, so a
	 * non-null but empty phones array keeps the "联系方式" header with no rows under it.
	 */
	private void showCardInfo() {
		if (contactRawProfile != null) {
			// When displayName is empty the name view keeps whatever text it had before.
			if (Util.isNotEmpty(contactRawProfile.displayName)) {
				cardName.setText(contactRawProfile.displayName);
			}
			if (Util.isNotEmpty(contactRawProfile.gender)) {
				cardSex.setVisibility(View.VISIBLE);
				// F and M pick an icon and O hides it; any other non-empty value leaves the icon
				// visible with its previous image.
				if (User_sex_enum.F.getValue().equals(contactRawProfile.gender)) {
					cardSex.setImageResource(R.drawable.female_small);
				} else if (User_sex_enum.M.getValue().equals(contactRawProfile.gender)) {
					cardSex.setImageResource(R.drawable.male_small);
				} else if (User_sex_enum.O.getValue().equals(contactRawProfile.gender)) {
					cardSex.setVisibility(View.GONE);
				}
			}

			// A ViewHold used as a header: the title line and title are shown and the content area
			// is hidden.
			final ViewHold interTitle = new ViewHold(context);
			interTitle.titleLine.setVisibility(View.VISIBLE);
			interTitle.title.setVisibility(View.VISIBLE);
			interTitle.title.setText("社交");
			interTitle.contentViews.setVisibility(View.GONE);
			parentView.addView(interTitle.getView());
			int interCount = 0;

			// The counter rises once for the whole array, and each account becomes its own
			// single-style row with a chat button.
			if (contactRawProfile.ecp_account != null) {
				interCount++;
				for (String ecpAccoun : contactRawProfile.ecp_account) {
					getEcpItemView(ecpAccoun, "ECP");
				}
			}

			if (interCount == 0) {
				parentView.removeView(interTitle.getView());
			}

			final ViewHold contactTitle = new ViewHold(context);
			contactTitle.titleLine.setVisibility(View.VISIBLE);
			contactTitle.title.setVisibility(View.VISIBLE);
			contactTitle.title.setText("联系方式");
			contactTitle.contentViews.setVisibility(View.GONE);
			parentView.addView(contactTitle.getView());
			int contactCount = 0;

			if (contactRawProfile.phones != null) {
				contactCount++;
				int length = contactRawProfile.phones.length;
				for (int i = 0; i < length; i++) {
					String[] object = contactRawProfile.phones[i];
					// Each entry holds the value in [0], a numeric type in [1] and, for type 0
					// only, a custom label in [2]. A non-numeric type makes parseInt throw, and an
					// unknown type still adds a row with an empty label and content.
					int type = Integer.parseInt(object[1]);
					String concent = "";
					String kind = "";
					switch (type) {
					case 0:
						kind = object[2];
						concent = object[0];
						break;
					case 1:
						kind = "家庭电话";
						concent = object[0];
						break;
					case 2:
						kind = "手机";
						concent = object[0];
						break;
					case 3:
						kind = "工作电话";
						concent = object[0];
						break;
					case 4:
						kind = "工作传真";
						concent = object[0];
						break;
					case 5:
						kind = "家庭传真";
						concent = object[0];
						break;
					case 6:
						kind = "寻呼机";
						concent = object[0];
						break;
					case 7:
						kind = "其它";
						concent = object[0];
						break;
					default:
						break;
					}
					// Position codes pick the row background: 3 for a lone row, 0 for the first of
					// several, 1 for a middle row and 2 for the last. For three phones that gives
					// 0, 1, 2; for one phone it gives 3. Phone rows show both the call and SMS
					// icons, with isSms true.
					if (i == 0) {
						if ((length - 1) == 0) {
							getItemView(concent, kind, true, true, true, 3);
						} else {
							getItemView(concent, kind, true, true, true, 0);
						}
					} else if (i == length - 1) {
						getItemView(concent, kind, true, true, true, 2);
					} else {
						getItemView(concent, kind, true, true, true, 1);
					}
				}

			}

			if (contactRawProfile.emails != null) {
				contactCount++;
				int length = contactRawProfile.emails.length;
				for (int i = 0; i < length; i++) {
					String[] email = contactRawProfile.emails[i];
					// Entries whose type is null add no row at all, so a skipped last entry leaves
					// the row before it with a body background. For example, with three emails and
					// a null type on the third, the rows are head then body.
					if (email[1] != null) {

						int type = Integer.parseInt(email[1]);
						String concent = "";
						String kind = "";
						switch (type) {
						case 0:
							kind = email[2];
							concent = email[0];
							break;
						case 1:
							kind = "个人邮箱";
							concent = email[0];
							break;
						case 2:
							kind = "工作邮箱";
							concent = email[0];
							break;
						case 3:
							kind = "其它邮箱";
							concent = email[0];
							break;
						case 4:
							kind = "手机邮箱";
							concent = email[0];
							break;
						default:
							break;
						}
						if (i == 0) {
							if ((length - 1) == 0) {
								// Email rows show no call or SMS icons; only their label and text
								// are set.
								getItemView(concent, kind, false, false, true, 3);
							} else {
								getItemView(concent, kind, false, false, true, 0);
							}
						} else if (i == length - 1) {
							getItemView(concent, kind, false, false, true, 2);
						} else if (i > 0 && i < length - 1) {
							getItemView(concent, kind, false, false, true, 1);
						}
					}
				}

			}

			if (contactRawProfile.addresses != null) {
				contactCount++;
				int length = contactRawProfile.addresses.length;
				for (int i = 0; i < length; i++) {
					// Addresses use the same [value, type, custom label] layout as phones, and the
					// type must parse as an integer.
					String[] email = contactRawProfile.addresses[i];
					int type = Integer.parseInt(email[1]);
					String concent = "";
					String kind = "";
					switch (type) {
					case 0:
						kind = email[2];
						concent = email[0];
						break;
					case 1:
						kind = "家庭地址";
						concent = email[0];
						break;
					case 2:
						kind = "工作地址";
						concent = email[0];
						break;
					case 3:
						kind = "其它地址";
						concent = email[0];
						break;
					default:
						break;
					}
					if (i == 0) {
						if ((length - 1) == 0) {
							getItemView(concent, kind, false, false, true, 3);
						} else {
							getItemView(concent, kind, false, false, true, 0);
						}
					} else if (i == length - 1) {
						getItemView(concent, kind, false, false, true, 2);
					} else if (i > 0 && i < length - 1) {
						getItemView(concent, kind, false, false, true, 1);
					}
				}

			}

			if (contactCount == 0) {
				parentView.removeView(contactTitle.getView());
			}

			final ViewHold orgTitle = new ViewHold(context);
			orgTitle.titleLine.setVisibility(View.VISIBLE);
			orgTitle.title.setVisibility(View.VISIBLE);
			orgTitle.title.setText("组织单位");
			orgTitle.contentViews.setVisibility(View.GONE);
			parentView.addView(orgTitle.getView());
			int orgCount = 0;

			// Unlike the other arrays, orgs counts only when it has at least one entry.
			if (contactRawProfile.orgs != null && contactRawProfile.orgs.length > 0) {
				orgCount++;
				int length = contactRawProfile.orgs.length;
				for (int i = 0; i < length; i++) {
					String[] org = contactRawProfile.orgs[i];
					int type = Integer.parseInt(org[1]);
					String concent = "";
					String kind = "";
					switch (type) {
					case 0:
						kind = org[2];
						concent = org[0];
						break;
					case 1:
						kind = "公司";
						concent = org[0];
						break;
					case 2:
						kind = "其它";
						concent = org[0];
						break;
					default:
						break;
					}
					if (i == 0) {
						if ((length - 1) == 0) {
							getItemView(concent, kind, false, false, true, 3);
						} else {
							getItemView(concent, kind, false, false, true, 0);
						}
					} else if (i == length - 1) {
						getItemView(concent, kind, false, false, true, 2);
					} else {
						getItemView(concent, kind, false, false, true, 1);
					}
				}
			}

			if (orgCount == 0) {
				parentView.removeView(orgTitle.getView());
			}

			final ViewHold otherTitle = new ViewHold(context);
			otherTitle.titleLine.setVisibility(View.VISIBLE);
			otherTitle.title.setVisibility(View.VISIBLE);
			otherTitle.title.setText("其它信息");
			otherTitle.contentViews.setVisibility(View.GONE);
			parentView.addView(otherTitle.getView());
			int otherCount = 0;

			if (contactRawProfile.groupMemberShip != null
					&& contactRawProfile.groupMemberShip.length > 0) {
				otherCount++;

				// Names are joined with commas and the trailing comma is cut off: {"a","b"}
				// becomes "a,b," and then "a,b". The length check above ensures there is at least
				// one comma, so the substring end is never negative.
				String group = "";
				for (String aa : contactRawProfile.groupMemberShip) {
					group += aa + ",";
				}
				getItemView(group.substring(0, group.length() - 1), "所在分组", false,
						false, true, 3);
				
			}

			// Each web URL gets its own single-style row.
			if (contactRawProfile.webUrls != null) {
				otherCount++;
				for (String aa : contactRawProfile.webUrls) {

					getItemView(aa, "网址", false, false, true, 3);
				}
			}

			if (Util.isNotEmpty(contactRawProfile.birthday)) {
				otherCount++;
				getItemView(contactRawProfile.birthday, "生日", false, false, true, 3);
			}

			// When ECP accounts exist, the note is written into the signature area with face
			// expressions rendered; otherwise it becomes an ordinary "备注" row.
			if (Util.isNotEmpty(contactRawProfile.note) && contactRawProfile.ecp_account != null) {
				otherCount++;
				CommonUtil.identifyFaceExpression(context, cardRemark,
						contactRawProfile.note);
			} else if (Util.isNotEmpty(contactRawProfile.note)) {
				otherCount++;
				getItemView(contactRawProfile.note, "备注", false, false, true, 3);
			}

			if (otherCount == 0) {
				parentView.removeView(otherTitle.getView());
			}

			// The local photo is set first and img_blob afterwards, so the blob image wins when
			// both are present.
			if (contactRawProfile.localPhotoID != -1) {
				Bitmap localPhoto = CommonUtil.getLocalPhoto(
						contactRawProfile.localPhotoID, contactRawProfile.local_contact_id,
						context.getContentResolver());
				cardHeadImg.setImageBitmap(localPhoto);
			}
			if (contactRawProfile.img_blob != null) {
				Bitmap rosterHead = CommonUtil.byteToBitmap(contactRawProfile.img_blob);
				cardHeadImg.setImageBitmap(rosterHead);
			}
		}

	}

	/**
	 * The holder itself is never added to a parent; its inflated item view, returned by getView,
	 * is what goes into parentView.
	 */
	class ViewHold extends LinearLayout {
		// / 条目视图
		View view;
		// /标题的分割线
		View titleLine;
		// /标题名;
		TextView title;
		// /内容区域
		RelativeLayout contentViews;
		// /联系人名片Item姓名
		TextView name;
		// /联系人名片item内容
		TextView content;
		// /联系人Item的通话
		ImageView callIcon;
		// /联系人Item的短信
		ImageView smsIcon;
		/** ECP账户聊天按钮 */
		View chatButton;
		// /分割
		View splitView;

		public ViewHold(Context context) {
			super(context);
			// Inflated with no parent, so the layout params come from the parent it is later added
			// to.
			view = LayoutInflater.from(context).inflate(
					R.layout.contact_card_info_detail_item, null);
			titleLine = view.findViewById(R.id.card_title_line);
			title = (TextView) view.findViewById(R.id.card_title_name);
			contentViews = (RelativeLayout) view.findViewById(R.id.card_content_view);
			name = (TextView) view.findViewById(R.id.card_kind_item_name);
			content = (TextView) view.findViewById(R.id.card_kind_item_content);
			callIcon = (ImageView) view.findViewById(R.id.card_call_icon);
			smsIcon = (ImageView) view.findViewById(R.id.card_sms_icon);
			chatButton = view.findViewById(R.id.card_chat_btn);
			splitView = view.findViewById(R.id.card_view_split_call);
		}

		public View getView() {
			return view;
		}
	}

	/**
	 * ECP账户加载
	 * 
	 * @param number
	 */
	private void getEcpItemView(final String number, String type) {

		// ECP rows always use the single-row background. The chat button opens the message page
		// with isSms false and reads contactRawProfile when it is clicked.
		final ViewHold holder = new ViewHold(bActivity);
		holder.name.setText(type);
		holder.content.setText(number);
		holder.chatButton.setVisibility(View.VISIBLE);
		holder.contentViews.setBackgroundResource(R.drawable.card_roundlist_single);
		holder.chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoMessagePage(mName, number, false,
						String.valueOf(contactRawProfile.getRawContactID()));

			}
		});
		parentView.addView(holder.getView());
	}

	/**
	 * callShow shows the call icon, which dials through iDialViewCallBack; smsShow shows the
	 * divider and the SMS icon, which passes isSms to MessagePage. position picks the background,
	 * and values outside 0 to 3 keep the layout's default.
	 */
	private void getItemView(final String number, final String type, boolean callShow,
			boolean smsShow, final boolean isSms, int position) {
		final ViewHold holder = new ViewHold(bActivity);
		holder.name.setText(type);
		switch (position) {
		case 0:
			holder.contentViews.setBackgroundResource(R.drawable.card_roundlist_head);
			break;
		case 1:
			holder.contentViews.setBackgroundResource(R.drawable.card_roundlist_body);
			break;
		case 2:
			holder.contentViews.setBackgroundResource(R.drawable.card_roundlist_tail);
			break;
		case 3:
			holder.contentViews.setBackgroundResource(R.drawable.card_roundlist_single);
			break;
		default:
			break;
		}
		if (callShow) {
			holder.callIcon.setVisibility(View.VISIBLE);
			holder.callIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					iDialViewCallBack.callPhoneByContactInfo(number);
				}
			});
		}
		if (smsShow) {
			holder.splitView.setVisibility(View.VISIBLE);
			holder.smsIcon.setVisibility(View.VISIBLE);
			holder.smsIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoMessagePage(mName, number, isSms,
							String.valueOf(contactRawProfile.getRawContactID()));
				}
			});
		}
		holder.content.setText(number);

		parentView.addView(holder.getView());
	}

	@Override
	public void onClick(View v) {
		// Back is handed to the activity; edit opens the shared NetCardEditPage with the current
		// profile.
		switch (v.getId()) {
		case R.id.contact_info_back:
			bActivity.onBackPressed();
			break;
		case R.id.edit_contact_btn:
			NetCardEditPage emp = NetCardEditPage.getInstence(bActivity);
			emp.initContact(contactRawProfile);
			bActivity.changePage(emp, 0);
			break;

		}
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Builds the add-contact dialog. movePositions is sized from CircleAdapter.mCircles when this
	 * runs, so that list must be non-null here. The same array is given to the adapter each time
	 * the circle list opens, so ticks carry over between openings of this dialog.
	 */
	@SuppressWarnings("unused")
	public void showAddRosterDialog(final String account, String name) {
		BaseAlertDialog.Builder mAlertDialog = new BaseAlertDialog.Builder(context);

		View mView = LayoutInflater.from(context).inflate(R.layout.add_roster, null);
		final TextView mPromptTv = (TextView) mView.findViewById(R.id.add_roster_prompt);
		final TextView mCirclesNameTv = (TextView) mView.findViewById(R.id.circles_name);
		EditText mEditText = (EditText) mView.findViewById(R.id.contact_displayname);
		RelativeLayout mChooseCirclesLayout = (RelativeLayout) mView
				.findViewById(R.id.choose_circles);
		mAlertDialog.setView(mView);
		mAlertDialog.setTitle(context.getString(R.string.add_roster));

		mPromptTv.setText(context.getString(R.string.will_add_who_name, account));
		final boolean[] movePositions = new boolean[CircleAdapter.mCircles.size()];
		mChooseCirclesLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Dialog mDialog = new Dialog(context, R.style.custom_dialog);
				View mView = LayoutInflater.from(context).inflate(R.layout.namecard_circle_edit,
						null);
				ListView mListView = (ListView) mView.findViewById(R.id.circleList);
				TextView mTitleTextView = (TextView) mView.findViewById(R.id.title_text);
				Button mButton = (Button) mView.findViewById(R.id.sure_btn);
				mTitleTextView.setText(R.string.cirlce_list);

				mButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Rebuilds addList from the chosen groups; when handleCircleNameShow gives
						// an empty string, the label falls back to "未分组联系人".
						addList.clear();
						for (Group mGroup : mChoosedCircle) {
							addList.add(mGroup.group_uid);
						}
						String mCirclesName = CommonUtil.handleCircleNameShow(mChoosedCircle);
						if (!TextUtils.isEmpty(mCirclesName)) {
							mCirclesNameTv.setText(mCirclesName);
						} else {
							mCirclesNameTv.setText("未分组联系人");
						}
						mDialog.dismiss();
					}
				});

				mAdapter.setmMovePositions(movePositions);
				mListView.setAdapter(mAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
							int position, long paramLong) {
						// Expects each row to nest LinearLayout, then LinearLayout, then the check
						// ImageView, each as child 0. Membership is tested by group_uid, and the
						// removal loop drops every entry with that uid.
						Group itemData = (Group) paramAdapterView.getItemAtPosition(position);
						LinearLayout mParamLayout = (LinearLayout) paramView;
						if (mParamLayout.getChildAt(0) instanceof LinearLayout) {
							LinearLayout mLayout = (LinearLayout) mParamLayout.getChildAt(0);
							ImageView mButton = (ImageView) ((LinearLayout) mLayout.getChildAt(0))
									.getChildAt(0);
							boolean containCircle = false;
							for (Group mGroupIt : mChoosedCircle) {
								if (mGroupIt.group_uid.equals(itemData.group_uid)) {
									containCircle = true;
									break;
								}
							}
							if (!containCircle) {
								mChoosedCircle.add(itemData);
								mButton.setBackgroundResource(R.drawable.select_check_on);
								movePositions[position] = true;
							} else {
								ListIterator<Group> mIterator = mChoosedCircle.listIterator();
								while (mIterator.hasNext()) {
									Group mGroup = mIterator.next();
									if (itemData.group_uid.equals(mGroup.group_uid)) {
										mIterator.remove();
									}
								}
								mButton.setBackgroundResource(R.drawable.select_check_off);
								movePositions[position] = false;
							}
						}
					}
				});

				Display display = bActivity.getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				FrameLayout.LayoutParams mLayoutParams;
				// With fewer than 5 circles the dialog wraps its height; otherwise it takes 3/4 of
				// the screen height. The width is always 3/4 of the screen, so a 1080-pixel-wide
				// display gives 810.
				if ((CircleAdapter.mCircles == null) || (CircleAdapter.mCircles.size() < 5))
					mLayoutParams = new FrameLayout.LayoutParams(width * 3 / 4,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				else {
					mLayoutParams = new FrameLayout.LayoutParams(width * 3 / 4, height * 3 / 4);
				}
				mDialog.setContentView(mView, mLayoutParams);
				mDialog.show();

			}
		});
		mEditText.setText(name);
		// The display name input is limited through ControlEtLengthUtil with a value of 16.
		mEditText.setFilters(new InputFilter[] { new ControlEtLengthUtil(context,
				16) });
		mAlertDialog.setPositiveButton(context.getString(R.string.btn_text_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without a network only a toast is shown. Adding your own account shows a
						// toast and returns. With no logged-in user, user_id stays null and goes
						// into the bundle as null. Otherwise command 226 is sent and the progress
						// dialog is kept in mProgressDialog so that leave can cancel it.
						String user_id = null;
						// 判断手机是否联网
						if (!NetworkUtil.isNetAvailable(context)) {
							CommonUtil.showToast(context, R.string.ad_physicalnetwork_message);
						} else {
							// 不能自己给自己添加好友
							if (SharedStatic.user != null) {
								user_id = SharedStatic.user.getString("account");
								if (account.equals(user_id)) {
									CommonUtil.showToast(context,
											R.string.can_not_add_myself_to_friend);
									return;
								}
							}
							Bundle bundle = new Bundle();
							bundle.putString("account", user_id);
							bundle.putString("arid", account);
							bActivity.sendCMD(226, bundle);
							mProgressDialog = CommonUtil.showProgressDialog(
									(String) context.getString(
											R.string.in_process_of_please_wait,
											context.getString(R.string.roster_add)), context);
						}

					}
				});

		mAlertDialog.setNegativeButton(context.getString(R.string.btn_text_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
		mAlertDialog.show();
		// The cancel listener empties mChoosedCircle, so the next dialog starts with no circles
		// chosen.
		mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				mChoosedCircle.clear();

			}
		});
	}

	/**
	 * Only callPhoneByContactInfo does anything; the other callbacks are empty. An empty number
	 * shows a toast. An ECP call type opens SubmitEcpCallPage with mUser.bind_phone, and any other
	 * type dials through PhoneManager with the current SIM type.
	 */
	private IDialViewCallBack iDialViewCallBack = new IDialViewCallBack() {
		public void callPhoneByContactInfo(String phoneNum) {
			if (!Util.isEmpty(phoneNum)) {
				String callPhoneType = mUser == null ? "" : mUser.CallPhoneType;
				if (!TextUtils.isEmpty(callPhoneType)
						&& Sms_TelWay_enum.ecp.getValue().equals(callPhoneType)) {
					// 使用ECP方式拨打
					SubmitEcpCallPage ecpCall = new SubmitEcpCallPage(
							(MainFrontActivity) bActivity, phoneNum, mUser.bind_phone);
					bActivity.changePage(ecpCall, 0);
				} else {
					// 使用手机号方式
					phoneManager.dial(context, phoneNum, phoneManager.getCurrentSimType(context));
				}
			} else {
				CommonUtil.makeToast(context, "被叫号码不能为空！").show();
			}

		}

		@Override
		public void smsUserByContactInfo(Object infoObj) {

		}

		@Override
		public void gotoUserDetailByContactInfo(Object infoObj) {

		}

		@Override
		public void addcontactByNumber(String mobile_number) {

		}

		@Override
		public void onHeadImageContactDetailByCommonContactInfo(SearchInfo contactInfo) {

		}

		@Override
		public void localSmsUserByContactInfo(Object infoObj) {

		}

		@Override
		public void addcontactToNowByNumber(String mobile_number) {

		}
	};

}
