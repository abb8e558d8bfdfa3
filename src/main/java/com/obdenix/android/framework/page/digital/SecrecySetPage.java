/*
 * Shows privacy settings: how the user can be found by search, chosen from three exclusive
 * options, plus a recommendation checkbox. The page is a lazily created singleton that dispose
 * clears. createView opens per-account preferences and initRadioBtnState copies the stored codes
 * into the controls. Each option click shows a progress dialog and sends a command through
 * bActivity.sendCMD. notifyView cancels that dialog; on success it stores the returned code and
 * redraws the controls, and on failure it shows an alert. leave writes the current codes back to
 * preferences.
 */
package com.obdenix.android.framework.page.digital;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.util.CommonUtil;
import logic.util.ECPSharedPreferencesUtil;
import logic.util.NetworkUtil;

public class SecrecySetPage extends
		AbstractUIPage<MainFrontActivity> {

	private static SecrecySetPage instence;

	private SecrecySetPage(MainFrontActivity t) {
		super(t);
	}

	/**
	 * The argument is used only when no instance exists; after that the same page is returned
	 * until dispose resets it.
	 */
	public static SecrecySetPage getInstence(MainFrontActivity t) {
		if (instence == null) {
			instence = new SecrecySetPage(t);
		}
		return instence;
	}

	private ECPSharedPreferencesUtil mPreferences;
	private String userId;
	/**
	 * Until createView loads the stored codes these are empty, so no option matches and none is
	 * checked.
	 */
	private String searchCode = "";
	private String recommCode = "";
	private CheckBox cardInfoToPublicSwitCheck;

	private CheckBox recommendCommCb;
	private CheckedTextView nickOnlyCtv;
	private ImageButton mImageButtonContactInfoBack;
	private ProgressDialog mProgressDialog;
	private BaseAlertDialog pd;
	private String message = "";
	private CheckedTextView nickOrAccountCtv;
	private CheckedTextView couldNotCtv;
	private View recommView;
	private View allowFindView;
	private View nickOnlyView;
	private View couldNotFindView;
	private View cardInfoSwitchView;

	@Override
	public View createView(BaseActivity activity, int stateOnCreate) {
		View view = null;
		
		if (this.curMyView != null) {
			view = this.curMyView;
		} else {
			this.curMyView = LayoutInflater.from(context).inflate(
					R.layout.secrecy_set_view, null);
			// createView needs SharedStatic.user to be set. Preferences are keyed by this account,
			// so each account keeps its own stored codes.
			userId = SharedStatic.user
					.getString("account");
			mPreferences = ECPSharedPreferencesUtil.getInstance(activity,
					userId);
			initView();
			initRadioBtnState();
			view = this.curMyView;
		}
		return view;

	}


	private void initView() {
		message = context.getString(
				R.string.please_check_net_is_error, context.getResources()
						.getString(R.string.update_setting));
		mImageButtonContactInfoBack = (ImageButton) this.curMyView.findViewById(
				R.id.contact_info_back);
		
		nickOrAccountCtv = (CheckedTextView) this.curMyView
				.findViewById(R.id.nick_ecpaccout_set_img);
		nickOnlyCtv = (CheckedTextView) this.curMyView.findViewById(
				R.id.nick_only_set_img);
		couldNotCtv = (CheckedTextView) this.curMyView.findViewById(
				R.id.could_find_me_img);
		recommendCommCb = (CheckBox) this.curMyView.findViewById(
				R.id.recommend_comm_friend_btn);
		recommView = this.curMyView.findViewById(R.id.recomm_comm_layout);
		allowFindView = this.curMyView.findViewById(R.id.allow_find_me_layout);
		nickOnlyView = this.curMyView.findViewById(R.id.find_only_by_nick_layout);
		couldNotFindView = this.curMyView.findViewById(
				R.id.could_not_find_layout);
		mImageButtonContactInfoBack.setOnClickListener(onClickListener);
		nickOnlyCtv.setOnClickListener(onClickListener);
		nickOrAccountCtv.setOnClickListener(onClickListener);
		couldNotCtv.setOnClickListener(onClickListener);
		recommView.setOnClickListener(onClickListener);
		allowFindView.setOnClickListener(onClickListener);
		nickOnlyView.setOnClickListener(onClickListener);
		couldNotFindView.setOnClickListener(onClickListener);
		// All options start unchecked; initRadioBtnState then checks at most one, depending on the
		// stored code.
		nickOnlyCtv.setChecked(false);
		nickOrAccountCtv.setChecked(false);
		couldNotCtv.setChecked(false);
		cardInfoSwitchView = this.curMyView.findViewById(
				R.id.set_my_card_info_to_public_view);
		cardInfoToPublicSwitCheck = (CheckBox) this.curMyView.findViewById(R.id.my_card_info_switch_check);
		cardInfoToPublicSwitCheck.setChecked(false);
		cardInfoSwitchView.setOnClickListener(onClickListener);
	}


	// searchCode: "0" nick or account, "1" nick only, "2" not searchable
	private void initRadioBtnState() {
		// A code other than "0", "1" or "2" leaves all three unchecked. A recommendation code
		// other than "0" or "1" leaves the checkbox unchanged. For example, searchCode "1" checks
		// only the nick-only option.
		searchCode = mPreferences.getAllowSearchCode();
		recommCode = mPreferences.getRecomCommCode();
		if (searchCode.equals("0")) {
			nickOrAccountCtv.setChecked(true);
			nickOnlyCtv.setChecked(false);
			couldNotCtv.setChecked(false);
		} else if (searchCode.equals("1")) {
			nickOrAccountCtv.setChecked(false);
			nickOnlyCtv.setChecked(true);
			couldNotCtv.setChecked(false);
		} else if (searchCode.equals("2")) {
			nickOrAccountCtv.setChecked(false);
			nickOnlyCtv.setChecked(false);
			couldNotCtv.setChecked(true);
		}
		if (recommCode.equals("0")) {
			recommendCommCb.setChecked(false);
		} else if (recommCode.equals("1")) {
			recommendCommCb.setChecked(true);
		}
	}


	/**
	 * Any progress dialog still showing is cancelled first. The alert is built once; later calls
	 * reshow that dialog without passing the new text.
	 */
	private void showDialog(String message) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
		if (pd == null) {
			pd = CommonUtil.showAlertDialog(message, bActivity, true);
		} else {
			pd.show();
		}
	}

	@Override
	public View updateView(int layoutstate) {

		return null;
	}

	@Override
	public void notifyView(int type, Bundle bundle) {
		switch (type) {
		case -1048508: // allow-search setting result
			// Cancelled before either outcome so the spinner never outlives the request.
			if (mProgressDialog != null) {
				mProgressDialog.cancel();
			}
			if (bundle.getBoolean("ok")) {
				// The value returned in the result, not the one clicked, becomes the page state.
				// On failure searchCode keeps its previous value.
				searchCode = bundle.getString("search_allow");
				mPreferences.setSearchCode(searchCode);
				initRadioBtnState();
			} else {
				showDialog(message);
			}
			break;
		case -1048507: // nominate setting result
			if (mProgressDialog != null) {
				mProgressDialog.cancel();
			}
			if (bundle.getBoolean("ok")) {
				recommCode = bundle.getString("nominate");
				mPreferences.setRecomCommcode(recommCode);
				initRadioBtnState();
			} else {
				showDialog(message);
			}
			break;
		default:
			break;
		}

	}


	@Override
	public int enter(IUIPage<?> pre) {

		return 0;
	}


	@Override
	public int leave(IUIPage<?> next) {
		// Persists the in-memory codes, which change only on a successful result, so a failed
		// request leaves the stored value as it was.
		mPreferences.setSearchCode(searchCode);
		mPreferences.setRecomCommcode(recommCode);
		return 0;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.contact_info_back:
				bActivity.onBackPressed();
				break;
			case R.id.recomm_comm_layout:
				if (!NetworkUtil.isNetAvailable(context)) {
					showDialog(message);
				} else {
					// Requests the opposite of the checkbox's current state: checked sends "0",
					// unchecked sends "1". The checkbox itself changes only when the success
					// result arrives.
					if (recommendCommCb.isChecked()) {
						mProgressDialog = CommonUtil
								.showProgressDialog(
										context.getString(
												R.string.in_process_of_please_wait,
												context.getResources()
														.getString(
																R.string.update_setting)),
										context);
						Bundle bundle = new Bundle();
						bundle.putString("nominate", "0");
						bActivity.sendCMD(
								-1048507, bundle);
					} else {
						mProgressDialog = CommonUtil
								.showProgressDialog(
										context.getString(
												R.string.in_process_of_please_wait,
												context.getResources()
														.getString(
																R.string.update_setting)),
										context);
						Bundle bundle = new Bundle();
						bundle.putString("nominate", "1");
						bActivity.sendCMD(
								-1048507, bundle);
					}
				}
				break;
			case R.id.nick_ecpaccout_set_img:
			case R.id.allow_find_me_layout:
				// Tapping the option that is already selected sends nothing; for example, with
				// searchCode "0" a tap on this row does nothing. Without a network the alert is
				// shown instead of sending.
				if (!searchCode.equals("0")) {
					if (!NetworkUtil.isNetAvailable(context)) {
						showDialog(message);
					} else {
						mProgressDialog = CommonUtil
								.showProgressDialog(
										context.getString(
												R.string.in_process_of_please_wait,
												context.getResources()
														.getString(
																R.string.update_setting)),
										context);
						Bundle bundle = new Bundle();
						bundle.putString("search_allow", "0");
						bActivity.sendCMD(
								-1048508, bundle);
					}
				}
				break;
			case R.id.nick_only_set_img:
			case R.id.find_only_by_nick_layout:
				if (!searchCode.equals("1")) {
					if (!NetworkUtil.isNetAvailable(context)) {
						showDialog(message);
					} else {
						mProgressDialog = CommonUtil
								.showProgressDialog(
										context.getString(
												R.string.in_process_of_please_wait,
												context.getResources()
														.getString(
																R.string.update_setting)),
										context);
						Bundle bundle = new Bundle();
						bundle.putString("search_allow", "1");
						bActivity.sendCMD(
								-1048508, bundle);
					}
				}
				break;
			case R.id.could_find_me_img:
			case R.id.could_not_find_layout:
				if (!searchCode.equals("2")) {
					if (!NetworkUtil.isNetAvailable(context)) {
						showDialog(message);
					} else {
						mProgressDialog = CommonUtil
								.showProgressDialog(
										context.getString(
												R.string.in_process_of_please_wait,
												context.getResources()
														.getString(
																R.string.update_setting)),
										context);
						Bundle bundle = new Bundle();
						bundle.putString("search_allow", "2");
						bActivity.sendCMD(
								-1048508, bundle);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void dispose() {
		super.dispose();
		// Clearing the singleton makes the next getInstence build a new page, with freshly
		// inflated views.
		instence = null;
	}
}
