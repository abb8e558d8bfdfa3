/*
 * Drives the contact page that finds other users by account or name and sends them friend
 * requests. createView inflates the layout once and wires the views. enter focuses the query box,
 * shows the keyboard and asks QueryGroupAction for the user's circles, while leave resets the
 * query and the results. A search sends command 225 and shows a progress dialog, and notifyView
 * case 94 turns result arrays from a bundle into AddRosterBean rows in the static list
 * AddOrInviterAdapter.addRosterBeans, which this page and the adapter share. When the adapter
 * calls addRoster, a dialog lets circles be picked, and confirming sends command 226; notifyView
 * case 51 then updates the chosen row.
 */
package com.obdenix.android.framework.page.contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.adapter.AddOrInviterAdapter;
import com.obdenix.android.framework.page.adapter.CircleAdapter;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import java.util.ArrayList;
import java.util.ListIterator;

import logic.extenal.android.bean.AddRosterBean;
import logic.extenal.android.bean.Group;
import logic.extenal.android.ui.actions.QueryGroupAction;
import logic.extenal.android.ui.actions.UpdateSearchPyAction;
import logic.external.android.x.base.AbstractUIPage;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.ControlEtLengthUtil;
import logic.util.CommonUtil;
import logic.util.NetworkUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * Acts as the click, row-click and add-request listener for its own views, so one instance handles
 * every callback on this page.
 */
public class FindRosterPage extends AbstractUIPage<MainFrontActivity> implements View.OnClickListener,AdapterView.OnItemClickListener,AddOrInviterAdapter.AddRosterListener{
	/**
	 * Single cached page: getInstence fills it lazily and dispose clears it, so the next
	 * getInstence after dispose builds a fresh page with fresh views.
	 */
	private static FindRosterPage instence;
	private InputMethodManager inputMethodManager;
	private ImageButton mImageButtonContactInfoBack;
	/**
	 * Filled with the group_uid of each chosen circle when the circle picker is confirmed.
	 */
	private ArrayList<String> addList = new ArrayList<String >();
	/**
	 * Circles picked in the add dialog; kept across openings of the picker and emptied only when
	 * the add dialog is cancelled.
	 */
	private ArrayList<Group> mChoosedCircle = new ArrayList<Group>();
	private AutoCompleteTextView mQueryText;
	private QueryGroupAction queryGroupAction;// 显示所有的组
	private InputMethodManager mInputMethodManager;
	private ImageView mClearInputBtn;
	private ProgressDialog mProgressDialog;
	
	/**
	 * Last query read from the box by findRoster, or empty after the clear button is pressed.
	 */
	private String queryTempStr;
	private UpdateSearchPyAction searchPyAction;
	/**
	 * Row index of the last add request, set by addRoster and read by notifyView case 51 to mark
	 * that row as a friend.
	 */
	private int addCurPosition;
	private AddOrInviterAdapter addOrInviterAdapter;
	private TextView searchNullTv;
	private ListView searchListView;
	/**
	 * Progress dialog of a running search; notifyView case 94 dismisses it and drops the
	 * reference.
	 */
	private ProgressDialog findRosterDialog;
	private TextView searchBtn;
	/**
	 * Circle list adapter used by the circle picker and refreshed by notifyView case -1048489.
	 */
	private CircleAdapter mAdapter;
	
	public static FindRosterPage getInstence(MainFrontActivity context) {
		if (instence == null) {
			instence = new FindRosterPage(context);
		}
		return instence;
	}

	public FindRosterPage(MainFrontActivity context) {
		super(context);
	}
	
	@Override
	public View createView(BaseActivity context, int initobject)
	{
		// Views are built only once per instance; later calls return the cached view, so
		// findViewById and the actions below are set up a single time.
		if (curMyView != null)
		{
			return curMyView;
		}
		
		curMyView = LayoutInflater.from(this.context).inflate(
				R.layout.add_or_invited_view, null);
		queryGroupAction = new QueryGroupAction((MainFrontActivity) context);
		searchPyAction = new UpdateSearchPyAction((MainFrontActivity) context);
		mAdapter = new CircleAdapter(this.context);
		mInputMethodManager = (InputMethodManager) bActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById();
		
		return curMyView;
	}
	
	private void findViewById() {
		inputMethodManager = (InputMethodManager) bActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		mImageButtonContactInfoBack = (ImageButton) curMyView.findViewById(R.id.contact_info_back);
		mImageButtonContactInfoBack.setOnClickListener(this);
		
		searchNullTv = (TextView) curMyView.findViewById(R.id.search_result_null_tv);
		searchListView = (ListView) curMyView.findViewById(R.id.search_results_list);
		
		searchBtn = (TextView) curMyView.findViewById(R.id.search_btn);
		mQueryText = (AutoCompleteTextView) curMyView.findViewById(R.id.contact_search_box_main_search_src_text);
		searchNullTv.setVisibility(View.GONE);
		
		mQueryText.setFilters(new InputFilter[]{
				new ControlEtLengthUtil(bActivity, 16)
		});
		mQueryText.addTextChangedListener(watch);
		// Hides the keyboard whenever the query box loses focus.
		mQueryText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		
		addOrInviterAdapter = new AddOrInviterAdapter(context, this);
		searchListView.setAdapter(addOrInviterAdapter);
		searchListView.setOnItemClickListener(this);
		searchBtn.setOnClickListener(this);
		
		mClearInputBtn = (ImageView) curMyView.findViewById(R.id.contact_search_box_main_clearsearch);
		mClearInputBtn.setOnClickListener(this);
	}

	
	@Override
	public View updateView(int updateFlag)
	{
		return null;
	}
	
	/**
	 * Prefers the display name: ("bob", "Bobby") gives "Bobby"; when displayName fails
	 * Util.isNotEmpty the plain name is used if it passes, and null comes back when neither
	 * passes.
	 */
	private String getName(String name,String displayName){
		String searchedName = null;
		if (Util.isNotEmpty(displayName)) {
			searchedName = displayName;
		}else if (Util.isNotEmpty(name)) {
			searchedName = name;
		}
		return searchedName;
	}
	
	/**
	 * Same choice for the number: the account wins over the business number, and null comes back
	 * when neither passes Util.isNotEmpty.
	 */
	private String getNum(String account,String bussinessNum){
		String searchedNum = null;
		if (Util.isNotEmpty(account)) {
			searchedNum = account;
		}else if (Util.isNotEmpty(bussinessNum)) {
			searchedNum = bussinessNum;
		}
		return searchedNum;
	}
	
	@Override
	public void notifyView(int cmd, Bundle bundle)
	{
		switch (cmd)
		{
		// Only logs the outcome.
		case 147:
			ECPLog.dzp_d("添加好友后,取全量数据,刷新缓存,成功");
			break;
		case 94:
			// Hides the keyboard and closes the search progress dialog before the results are
			// shown.
			CommonUtil.hideInputMethodManager(mInputMethodManager, mQueryText);
			if (findRosterDialog != null) {
				findRosterDialog.dismiss();
				findRosterDialog=null;
			}
			String[] search_roster_account_array = bundle.getStringArray("account_array");
			String[] search_roster_name_array = bundle.getStringArray("name_array");
			String[] search_roster_displayeName_array = bundle.getStringArray("dispname_array");
			String[] search_roster_businessNum_array = bundle.getStringArray("businessTel_array");
			boolean[] search_roster_isEcpUser_array = bundle.getBooleanArray("isRoter_array");
			// The five arrays are parallel: index i of each describes one result, and each must
			// hold at least searchRosterSize entries or the loop throws
			// ArrayIndexOutOfBoundsException.
			int searchRosterSize = bundle.getInt("search_roster_size");				
			ArrayList<AddRosterBean> list = new ArrayList<AddRosterBean>();	
			if(searchRosterSize > 0){
			for (int i = 0; i < searchRosterSize; i++) {
				AddRosterBean bean = new AddRosterBean();
				String ecp_account = search_roster_account_array[i];
				String ecp_name = search_roster_name_array[i];
				String ecp_diaplay_name = search_roster_displayeName_array[i];
				String ecp_bussiness_num = search_roster_businessNum_array[i];
				boolean ecp_isecp_user = search_roster_isEcpUser_array[i];				
				// For example name "bob", display name "Bobby" and account "a1" give a row named
				// Bobby with account a1.
				bean.name = getName(ecp_name, ecp_diaplay_name);
				bean.account = getNum(ecp_account, ecp_bussiness_num);
				bean.isRoster = ecp_isecp_user;
				list.add(bean);
			}
			// The list is static and read by the adapter, so the old rows are cleared before the
			// new list replaces it.
			if(AddOrInviterAdapter.addRosterBeans != null){
				AddOrInviterAdapter.addRosterBeans.clear();
			}
			AddOrInviterAdapter.addRosterBeans = list;
			searchListView.setVisibility(View.VISIBLE);
			searchNullTv.setVisibility(View.GONE);
			addOrInviterAdapter.notifyDataSetChanged();
			
			}else{
				// No hits: the static list is set to null and the empty-result text takes the
				// list's place.
				AddOrInviterAdapter.addRosterBeans = null;
				addOrInviterAdapter.notifyDataSetChanged();
				searchNullTv.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
			}
			break;
		
		// The value enter passes to QueryGroupAction.initAllContactPage; this case only refreshes
		// the circle adapter.
		case -1048489:
			if (this.mAdapter != null)
			{
				this.mAdapter.notifyDataSetChanged();
			}
			break;
		case 51:
			// Closes the add progress dialog opened by the add dialog's confirm button.
			if(this.mProgressDialog!=null){
				mProgressDialog.dismiss();
			}
			if(bundle.getBoolean("ok")){
				// On success searchPyAction is restarted and a success toast is shown.
				searchPyAction.start(null);
				CommonUtil.showToast(context,"好友添加成功");
				ECPLog.dzp_d("添加好友成功: "+bundle);
				// The size check keeps addCurPosition inside the list, which leave or an emptied
				// query box may have cleared since the request was sent.
				if(AddOrInviterAdapter.addRosterBeans != null
					&&	AddOrInviterAdapter.addRosterBeans.size() > addCurPosition)
				{
					AddRosterBean bean = AddOrInviterAdapter.addRosterBeans.get(addCurPosition);
					bean.isRoster = true;
					addOrInviterAdapter.notifyDataSetChanged();
				}
			}else{
				// On failure the code string is parsed as an int: 409 shows the friend-limit
				// toast, 404 the user-not-found toast, 408 the timeout toast, and any other value
				// a generic failure toast.
				int code = Integer.parseInt(bundle.getString("code"));
				switch(code){
				case 409:
					CommonUtil.showToast(context,"好友已达到最大上限");
					return;
					
				case 404:
					CommonUtil.showToast(context,"该好友不存在");
					return;
					
				case 408:
					CommonUtil.showToast(context,"好友添加超时失败");
					return;

				default:
					CommonUtil.showToast(context,"好友添加失败");
					return;
				}
			}
			break;
		}
	}


	
	@Override
	public int enter(IUIPage<?> fromPage)
	{
		// Assumes createView has run, since every view used here is set there.
		mQueryText.setHint("输入帐号或名字查找好友");
		// getFocus re-parents the query box before focus is requested and the keyboard is shown.
		getFocus();
		if (!mQueryText.hasFocus()) {
			mQueryText.requestFocus();
		}
		
		mInputMethodManager.showSoftInput(mQueryText, 0);
		// Circles are loaded only when a logged-in user is cached in SharedStatic.user.
		if(SharedStatic.user!=null){
		queryGroupAction.initAllContactPage(-1048489,SharedStatic.user.getString("account"));
		queryGroupAction.start(null);
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> toPage)
	{
		// Closes any add progress dialog, empties the box and the shared result list, and hides
		// the keyboard so the page starts blank on the next enter.
		if(mProgressDialog!=null){
			mProgressDialog.dismiss();
		}
		searchNullTv.setVisibility(View.GONE);
		mQueryText.setText("");
		if(AddOrInviterAdapter.addRosterBeans != null){
			AddOrInviterAdapter.addRosterBeans.clear();
		}		
		if(addOrInviterAdapter != null){
			addOrInviterAdapter.notifyDataSetChanged();
		}
		CommonUtil.hideInputMethodManager(mInputMethodManager, mQueryText);
		return 0;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Opens the contact card page for the tapped row, building its view before filling in the
		// name and number.
		AddRosterBean item = addOrInviterAdapter.getItem(position);
		if (item != null) {
			String account = item.account;
			String phone = item.phone;
			String name = item.name;
			ContactCardInfosPage cardInfosPage = ContactCardInfosPage.getInstance(bActivity);
			cardInfosPage.createView(bActivity, 0);
			// Shows the account, or the phone when the account is empty; for example account ""
			// and phone "123" shows "123".
			String showText = !TextUtils.isEmpty(account) ? account : phone;
			cardInfosPage.initNamePhone(name,showText, 0);
			bActivity.changePage(cardInfosPage,-1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_info_back:
			bActivity.onBackPressed();
			break;
		case R.id.search_btn:			
			findRoster();				
			break;
		case R.id.contact_search_box_main_clearsearch:
			// Setting empty text fires the watcher, which clears the results and hides this
			// button.
			queryTempStr="";
			mQueryText.setText(queryTempStr);
			break;
		}
	}
	
	private void findRoster(){
		// Checks run in order: an empty query gives a toast, no network gives another, and with no
		// cached user nothing is sent.
		queryTempStr = mQueryText.getText().toString();
		if(Util.isEmpty(queryTempStr)){
			CommonUtil.showToast(context, R.string.search_num_none);
		}else if(!NetworkUtil.isNetAvailable(context)){
			CommonUtil.showToast(context, R.string.ad_physicalnetwork_message);
		}else if(SharedStatic.user!=null){
			Bundle bSearch = new Bundle();
			bSearch.putString("account",  SharedStatic.user.getString("account"));
			bSearch.putString("condition","all");
			// The query is sent trimmed, asking for page 1 with up to 30 results per page.
			bSearch.putString("search",queryTempStr.trim());
			bSearch.putInt("per",30);
			bSearch.putInt("page",1);
			bActivity.sendCMD(225, bSearch);
			// The dialog is kept so notifyView case 94 can dismiss it.
			findRosterDialog = CommonUtil.showProgressDialog(context.getString(R.string.find_roster_toast), context);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Clearing the cache lets getInstence build a new page after disposal.
		instence = null;
	}



	@Override
	public void addRoster(int position) {
		// Ignores positions outside the shared list; otherwise it remembers the position for the
		// success update in notifyView case 51 and opens the add dialog.
		if (AddOrInviterAdapter.addRosterBeans != null 
				&& AddOrInviterAdapter.addRosterBeans.size() > position)
		{
			ECPLog.dzp_d("addRoster onClick : " + position);
			addCurPosition = position;
			AddRosterBean bean = AddOrInviterAdapter.addRosterBeans.get(position);
			String account = bean.account;
			String name = bean.name;			
			showAddRosterDialog(account, name);
		}
	}

	public void showAddRosterDialog(final String account, String name) {
		BaseAlertDialog.Builder mAlertDialog = new BaseAlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View mView = inflater.inflate(R.layout.add_roster, null);
		TextView mPromptTv = (TextView) mView.findViewById(R.id.add_roster_prompt);
		final TextView mCirclesNameTv = (TextView) mView.findViewById(R.id.circles_name);//显示用户选择的圈子name
		final EditText mEditText = (EditText) mView.findViewById(R.id.contact_displayname);
		RelativeLayout mChooseCirclesLayout = (RelativeLayout) mView.findViewById(R.id.choose_circles);
		mAlertDialog.setView(mView);
		mAlertDialog.setTitle(context.getString(R.string.add_roster));
		mPromptTv.setText(context.getString(R.string.will_add_who_name, account));
		
		// One flag per circle known to CircleAdapter when this dialog opens; every opening of the
		// picker from this dialog shares it, so earlier ticks are kept.
		final boolean[] movePositions = new boolean[CircleAdapter.mCircles.size()];
		
		mChooseCirclesLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog mDialog = new Dialog(context, R.style.custom_dialog);
				LayoutInflater inflater = LayoutInflater.from(context);
				View mView = inflater.inflate(R.layout.namecard_circle_edit, null);
				ListView mListView = (ListView) mView.findViewById(R.id.circleList);
				TextView mTitleTextView = (TextView) mView.findViewById(R.id.title_text);
				Button mButton = (Button) mView.findViewById(R.id.sure_btn);
				mTitleTextView.setText(R.string.cirlce_list);
				mButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Rebuilds addList from the chosen circles and shows their joined names,
						// or the ungrouped-contacts label when that name is empty.
						addList.clear();
						for(Group mGroup : mChoosedCircle){
							addList.add(mGroup.group_uid);
						}
						
						String groupName = CommonUtil.handleCircleNameShow(mChoosedCircle);
						if(!TextUtils.isEmpty(groupName)){
							mCirclesNameTv.setText(groupName);
						}else{
							mCirclesNameTv.setText("未分组联系人");
						}
						mDialog.dismiss();
					}
				});
				// Hands the adapter this dialog's flag array along with the list.
				mAdapter.setmMovePositions(movePositions);
				mListView.setAdapter(mAdapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Group itemData = (Group) parent.getItemAtPosition(position);
						LinearLayout mParamLayout = (LinearLayout) view;
						// Finds the tick icon by walking first children three levels down, so this
						// depends on the row layout CircleAdapter inflates; rows of another shape
						// are ignored.
						if (mParamLayout.getChildAt(0) instanceof LinearLayout) {
							LinearLayout view1 = (LinearLayout) mParamLayout.getChildAt(0);
							LinearLayout view2 = (LinearLayout) view1.getChildAt(0);
							ImageView mButton = (ImageView) view2.getChildAt(0);
							
							// Circles are matched by group_uid rather than by object identity.
							boolean containCircle = false;
							for(Group group : mChoosedCircle){
								if(group.group_uid.equals(itemData.group_uid)){
									containCircle = true;
									break;
								}
							}
							
							if(!containCircle){
								mChoosedCircle.add(itemData);
								mButton.setBackgroundResource(R.drawable.select_check_on);
								movePositions[(int)position] = true;
							}else{
								// The iterator removes every entry with the same group_uid without
								// a ConcurrentModificationException.
								ListIterator<Group> mIterator = mChoosedCircle.listIterator();
								while(mIterator.hasNext()){
									Group group = mIterator.next();
									if(itemData.group_uid.equals(group.group_uid)){
										mIterator.remove();
									}
								}
								mButton.setBackgroundResource(R.drawable.select_check_off);
								movePositions[(int)position] = false;
							}
						}
					}
				});
				FrameLayout.LayoutParams mLayoutParams ;
				Display display = bActivity.getWindowManager().getDefaultDisplay();
				int width = display.getWidth();
				int height = display.getHeight();
				// Five or more circles get a fixed box of three quarters of the screen; for a
				// 1080x1920 display that is 810x1440, while fewer circles keep the 810 width and
				// wrap their height.
				if(CircleAdapter.mCircles != null && CircleAdapter.mCircles.size() >= 5){
					mLayoutParams = new FrameLayout.LayoutParams(3*width/4, 3*height/4);
				}else{
					mLayoutParams = new FrameLayout.LayoutParams(3*width/4, FrameLayout.LayoutParams.WRAP_CONTENT);
				}
				mDialog.setContentView(mView,mLayoutParams);
				mDialog.show();
			}
		});
		
		
		mEditText.setText(name);
		mEditText.setFilters(new InputFilter[]{
				new ControlEtLengthUtil(context, 16)
		});
		mAlertDialog.setPositiveButton(context.getString(R.string.btn_text_sure), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no cached user the self-check is skipped and user_id stays null in the
				// request.
				String user_id = null;
				if (!NetworkUtil.isNetAvailable(context)) {
					CommonUtil.showToast(context, R.string.ad_physicalnetwork_message);
				} else {
					if (SharedStatic.user != null) {
						user_id = SharedStatic.user.getString("account");
						// Adding one's own account is refused with a toast and nothing is sent.
						if (account.equals(user_id)) {
							CommonUtil.showToast(context, R.string.can_not_add_myself_to_friend);
							return;
						}
					}
					
					Bundle bundle = new Bundle();
					bundle.putString("account", user_id);
					// arid carries the target account; the progress dialog kept in mProgressDialog
					// is dismissed by notifyView case 51 or by leave.
					bundle.putString("arid", account);
					(bActivity).sendCMD(226, bundle);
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
		// The cancel listener empties the chosen circles so the next add dialog starts with none
		// picked.
		mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				mChoosedCircle.clear();
			}
		});
	}

	/**
	 * Only afterTextChanged acts: empty text clears the shared results and hides the clear button,
	 * and any text shows it.
	 */
	TextWatcher watch = new TextWatcher(){

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			if (s.length() == 0)
			{
				if (AddOrInviterAdapter.addRosterBeans != null)
				{
					AddOrInviterAdapter.addRosterBeans.clear();
				}
				
				if (addOrInviterAdapter != null)
				{
					addOrInviterAdapter.notifyDataSetChanged();
				}
				
				mClearInputBtn.setVisibility(View.GONE);
			} else
			{
				mClearInputBtn.setVisibility(View.VISIBLE);
			}
		}

	};

	// Moves the query box into the search container so it can take focus.
    private void getFocus() {
        // A view can have only one parent, so the box's current parent is emptied before the
        // search container takes it; the container is emptied too so it holds only the box.
        LinearLayout layout = (LinearLayout) curMyView.findViewById(R.id.contact_search_box_main_search_src_view);
        ((ViewGroup) mQueryText.getParent()).removeAllViews();
        layout.removeAllViews();
        layout.addView(mQueryText);
    }

}
