/*
 * Lets the user pick contacts' phone numbers, up to a limit, then saves the picks and returns a
 * result string. onCreate reads the intent extras, starts an IoAService and asks for the group
 * list. Each background task reports back through updateUIHandler by message code. The group
 * result builds the local contact list and the selected panel. Checkbox taps, search-result taps
 * and a per-contact number dialog add or remove System_tmp entries in the static contactSelecteds
 * list, which the receiver strip mirrors through receiverViewMap. The OK button stores the list,
 * and the handler returns the stored result; onDestroy clears the list and stops the service.
 */
package com.obtenex.android.ecp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.tina.external.contacts.serach.SearchInfo;
import base.tina.external.contacts.serach.SearchPy;

import com.norsavik.external.android.task.IoAService;
import com.obdenix.android.framework.page.adapter.ContactCheckAdapter;
import com.obdenix.android.framework.page.adapter.ContactSelectPopAdapter;
import com.obdenix.android.framework.page.adapter.ContactSelectedAdapter;
import com.obdenix.android.framework.page.adapter.NewMessageReceiveView;
import com.obdenix.android.framework.page.contacts.SearchContactsView;
import com.obdenix.android.framework.page.dial.adapter.PhonesSelectAdapter;
import com.obdenix.android.framework.page.selectcontacts.ContactSelectLocalView;
import com.obtenex.android.ecp.customview.BaseAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.extenal.android.bean.Group;
import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.bean.enums.GroupTypeEnum;
import logic.extenal.android.dao.Contact_Phone_View_Dao;
import logic.extenal.android.dao.Group_Dao;
import logic.extenal.android.dao.System_tmp_Dao;
import logic.extenal.android.ui.actions.ContactSelectSearchAction;
import logic.extenal.android.ui.actions.InsertSelectedContactsCallBack;
import logic.extenal.android.ui.actions.QueryContactsForSelectCallBack;
import logic.extenal.android.ui.actions.QueryGroupActionForContactSelect;
import logic.extenal.android.ui.actions.QuerySystemTempForSelectCallBack;
import logic.extenal.android.ui.actions.SearchContactsAction;
import logic.extenal.android.ui.task.InsertSelectedContactsTask;
import logic.extenal.android.ui.task.QueryContactsTask;
import logic.extenal.android.ui.task.QuerySystemTempTask;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

/**
 * Serves as its own click listener, as the checkbox listener of the local contact adapter
 * (showViewAndRefreshData), as the item listener of search results, and as the remove listener of
 * the receiver chips.
 */
public class ContactsSelectActivity extends Activity implements View.OnClickListener
													,ContactCheckAdapter.CheckBoxListener
													,AdapterView.OnItemClickListener
													,NewMessageReceiveView.ItemRemoveListener{
	
	/**
	 * Used as the selection limit whenever the caller does not pass CHOICE_NUMBER_KEY.
	 */
	public static final int MAX_SELECTS = 199;
	/**
	 * Intent extras read in initData; RESULT_KEY carries the stored result string back through
	 * setResult once saving finishes.
	 */
	public static final String CHOICE_NUMBER_KEY = "choice_number";
	public static final String RESULT_KEY = "result";
	public static final String RECEIVE_KEY = "receive";
	public static final String USERID_KEY = "userid";

	/**
	 * When the GROUP_LIMIT extra equals this value, the group handler opens only the second group
	 * and hides the group button.
	 */
	public static final String ROSTER_ONLY = "roster";	//只显示花名册
	public static final String GROUP_LIMIT = "group_limit";
	
	/**
	 * Key of members chosen earlier; when it is not empty, initSelectedPanel loads the matching
	 * System_tmp rows.
	 */
	private String choicedContactsKey;
	public static final String SHARED_STATIC_USER_KEY = "user_key";
	public static final String RECEIVE_USER_ACTION = "com.obdenix.android.framework.RECEIVE_USER";
	// 静态本地联系人分组
	public static String LOCAL_SPEC = "allcon";
	public static String ROSTER_SPEC = "buddy";
	/**
	 * Static, so every instance shares it, and it is cleared in onDestroy. Each entry holds
	 * contact id in data1, name in data2, one phone number in data3 and the SearchInfo index in
	 * data4. Lookups use contains, indexOf and remove, so they depend on how System_tmp defines
	 * equality.
	 */
	public static ArrayList<System_tmp> contactSelecteds = new ArrayList<System_tmp>();
	/**
	 * Rebuilt over the shared list each time initSelectedPanel runs.
	 */
	public static ContactSelectedAdapter contactSelectedAdapter;
	public static String KEY_CONTACT_NAME_ID = "name_id";
	public static String KEY_PHONENUM = "num";
	private String userId;
	
	private ContactSelectLocalView mContactSelectLocalView;
	// 查询结果view
	public SearchContactsView searchContactsView;
	/**
	 * One service per activity: every callback is added as a listener, and each request is tied to
	 * its callback by getBindSerial(). It is stopped in onDestroy.
	 */
	public IoAService ioAService ;
	private FrameLayout allContactContainer ;
	private ContactSelectSearchAction selectAction;

	
	private QueryContactsForSelectCallBack contactsForSelectCallBack ;
	private InsertSelectedContactsCallBack insertSelectedContactsCallBack;
    private QueryGroupActionForContactSelect.QueryGroupCallBack  queryGroupAction;
    private QuerySystemTempForSelectCallBack querySystemTempForSelectCallBack;
    
    
    /**
     * The same instance goes to both the contact query and the search task.
     */
    public SearchPy searchPy = new SearchPy();

	private ImageView clearSearchImageView;

	private AutoCompleteTextView mQueryText;
	private ImageView groupChoice;
	private Button choiceOk;
	private ImageView choiceCancle;
	private GridView selectedGV;
	
	private View searchBarView ;

	private InputMethodManager mInputMethodManager;

	/**
	 * Maximum number of entries contactSelecteds may hold, taken from the intent or MAX_SELECTS.
	 */
	private int contactsNum;

	/**
	 * Mask of the group picked last, passed to each search; it stays 0 until a group is picked or
	 * roster mode sets it.
	 */
	private long groupMask;
	/**
	 * Null whenever no popup is showing; both the dismiss listener and a group tap reset it.
	 */
	private PopupWindow popupWindow;

	// 接收者显示面板
	private LinearLayout layoutReceiveView;
	private LinearLayout mReceiveView;
	private HorizontalScrollView mHorizontalScrollViewReceiverView;
	private LinearLayout mReceiverKuang;
	private TextView mTextViewRecivesNum;
	/**
	 * Decides whether doCheck reads the adapter's indexSearchInfos list or its searchInfos array.
	 */
	private boolean isOnlyRoster = false;

	private String mCurButtonDis;

	/**
	 * The window feature has to be requested before setContentView adds content, so it comes
	 * first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_choice_main);
		// initData runs before the service starts because the group query needs userId. finish()
		// there only schedules closing, so the userId checks below keep the query from being sent.
		initData();
		ioAService = new IoAService();
		
		if(Util.isNotEmpty(userId)){
			// The group callback reports with the same code the handler treats as the group
			// result, and that handler case then loads the contact list and the selected panel.
			queryGroupAction = new QueryGroupActionForContactSelect.QueryGroupCallBack(updateUIHandler, -1048548,userId,this);
			ioAService.addListener(queryGroupAction);
			ioAService.startAService(this);
			// The service is started before the request, and the bound serial routes the result
			// back to queryGroupAction.
			ioAService.requestService(new QueryGroupActionForContactSelect.QueryTask(-1048548,new Group_Dao(this) ,userId), false, queryGroupAction.getBindSerial());
		}

		
		// These callbacks are built once and reused; each gets init with the handler before every
		// request that uses it.
		insertSelectedContactsCallBack = new InsertSelectedContactsCallBack(this);
		contactsForSelectCallBack= new QueryContactsForSelectCallBack(this);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		selectAction = new ContactSelectSearchAction(this);
		
		initView();
	}
	
	private void initData(){
		Intent intent = getIntent();
		if (intent != null) {
			// When the extra is absent, the limit falls back to MAX_SELECTS (199).
			contactsNum = intent.getIntExtra(CHOICE_NUMBER_KEY, MAX_SELECTS);	//最大可选数
			choicedContactsKey = intent.getStringExtra(RECEIVE_KEY);			//已选人
			userId = intent.getStringExtra(ContactsSelectActivity.USERID_KEY);	//哪个用户
			
			ECPLog.lhh_d("传过来的UserId="+userId);
			//是否仅显示花名册
			String limit = intent.getStringExtra(GROUP_LIMIT);
			if(ROSTER_ONLY.equals(limit)){
				isOnlyRoster = true;
			}
			// Without a user id none of the queries can run, so the activity closes.
			if(Util.isEmpty(userId)){
				CommonUtil.showToast(this, "麻烦传下用户id");
				finish();
			}
		}
	}

	private void initView() {
		searchBarView = (View)findViewById(R.id.contact_search) ; 
		mQueryText = (AutoCompleteTextView) findViewById(R.id.contact_search_box_main_search_src_text);
		mQueryText.setHint("输入姓名或号码");
		clearSearchImageView = (ImageView)findViewById(R.id.contact_search_box_main_clearsearch);
		groupChoice = (ImageView)findViewById(R.id.contact_choice_group_img);
		choiceOk = (Button)findViewById(R.id.contact_choice_ok_txt);
		choiceCancle = (ImageView)findViewById(R.id.contact_choice_cancle_img);
		allContactContainer = (FrameLayout)findViewById(R.id.contactviewcontainer);
		layoutReceiveView = (LinearLayout)findViewById(R.id.contactselect_recivepeople_ll);
		selectedGV = (GridView)findViewById(R.id.contact_choice_selected_panel);
		mTextViewRecivesNum = (TextView)findViewById(R.id.contactselect_recivepeople_num);
		mReceiveView = (LinearLayout)findViewById(R.id.im_newmessage_receiver_gy);
		mHorizontalScrollViewReceiverView = (HorizontalScrollView)findViewById(R.id.im_newmessage_receiver_hs);
		mReceiverKuang = (LinearLayout)findViewById(R.id.im_newmessage_receiver_kuang);
		((ImageView)mReceiveView.findViewById(R.id.contact_logo)).setImageResource(R.drawable.im_newmessage_receiver_kuang_bg);

		searchBarView.setOnClickListener(this);
		clearSearchImageView.setOnClickListener(this);
		groupChoice.setOnClickListener(this);
		choiceOk.setOnClickListener(this);
		choiceCancle.setOnClickListener(this);

		// Each text change can start a search, see onTextChanged.
		mQueryText.addTextChangedListener(watcher);
	}
	
	/**
	 * Runs from the group case of the handler, after gotoLocalMobileView, so the local view exists
	 * before fresh() is reached through the panel-update message.
	 */
	private void initSelectedPanel(){
		if(contactSelecteds == null){
			contactSelecteds = new ArrayList<System_tmp>();
		}
		contactSelectedAdapter = new ContactSelectedAdapter(ContactsSelectActivity.this, contactSelecteds);
		selectedGV.setAdapter(contactSelectedAdapter);
		selectedGV.setOnItemClickListener(onItemClickListener);
		
		if(!TextUtils.isEmpty(choicedContactsKey)){		//查询 choicedContactsKey 对应的成员
			// Its result arrives as the panel-update code, which pushes contactSelecteds into the
			// adapter and refreshes the counter.
			querySystemTempForSelectCallBack = new QuerySystemTempForSelectCallBack(this, updateUIHandler,-1048532);
			ioAService.addListener(querySystemTempForSelectCallBack);
			ioAService.requestService(new QuerySystemTempTask(new System_tmp_Dao(this), choicedContactsKey), false, querySystemTempForSelectCallBack.getBindSerial());
		}
		setGridViewShow();
	}
	
	//已选面板的显示逻辑
	private void setGridViewShow(){
		if(contactSelecteds != null && contactSelecteds.size() > 0){
			layoutReceiveView.setVisibility(View.GONE);
		}else {
			layoutReceiveView.setVisibility(View.GONE);
		}
	}

	/**
	 * Clearing the static list makes the next opening start with no selection; the service started
	 * in onCreate is stopped here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.isOnlyRoster =false;
		if(contactSelecteds!=null){
			contactSelecteds.clear();
		}
		if(ioAService!=null){
			ioAService.stopAService();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.contact_search_box_main_clearsearch:	//清理搜索框
			hideSoftInput();
			mQueryText.setText("");
			break;
			
		case R.id.contact_choice_group_img:	//弹出分组选择
			initPopWindown();
			break;
			
		case R.id.contact_choice_cancle_img: //取消
			finish();
			break;
			
		// Saving only starts with a non-empty selection. The insert result comes back as the
		// save-finished code, which ends the activity with RESULT_OK.
		case R.id.contact_choice_ok_txt:	//确定
			if(contactSelecteds != null && contactSelecteds.size()>0){
				for(System_tmp tem : contactSelecteds){
					ECPLog.dzp_d("id ："+ tem.data1 + " name : "+tem.data2 +" phone : " +tem.data3);
				}
				
				// init binds the handler before the callback is registered, so the reply can reach
				// the UI thread.
				insertSelectedContactsCallBack.init( updateUIHandler);
				ioAService.addListener(insertSelectedContactsCallBack);
				ioAService.requestService(new InsertSelectedContactsTask (new System_tmp_Dao(this) , contactSelecteds), false, insertSelectedContactsCallBack.getBindSerial());
			}else{
				CommonUtil.showToast(this, "还未选择任何联系人。。。");
			}
			
			break;

		default:
			break;
		}
	}
	
	//初始化本地联系人界面
	private void gotoLocalMobileView(long mask){
		// Creates the local contact view on the first call only and adds it to the container.
		// Every call installs a new ContactCheckAdapter and issues a new query for the given mask.
		// Mask -1 is what the handler passes outside roster mode; that branch leaves out the extra
		// "0" argument.
		ECPLog.lhh_d("gotoLocalMobileView()");
		if (mContactSelectLocalView == null) {
			View contentDisView = View.inflate(this, R.layout.localcontactview_layout, null);
			mContactSelectLocalView = new ContactSelectLocalView(this,contentDisView,R.id.indexlist,this,ioAService,updateUIHandler,mask);
			allContactContainer.addView(mContactSelectLocalView.getContendDisView());
		}
		
		// With no user id the view is shown without any query.
		if(Util.isNotEmpty(userId)){
			ContactCheckAdapter checkAdapter = new ContactCheckAdapter(this,this,null,null);
			mContactSelectLocalView.setContactCheckAdapter(checkAdapter);
			mContactSelectLocalView.contactCheckAdapter.setCheckBoxListener(this);
			// The callback reports as the local-list code, where selected numbers are marked as
			// checked in this adapter.
			contactsForSelectCallBack.init(updateUIHandler, -1048550,userId, mask,checkAdapter);

			ioAService.addListener(contactsForSelectCallBack);
			if (mask != -1) {
				ioAService.requestService(new QueryContactsTask(new Contact_Phone_View_Dao(this), userId, mask ,searchPy, "0"), false, contactsForSelectCallBack.getBindSerial());
			} else {
				ioAService.requestService(new QueryContactsTask(new Contact_Phone_View_Dao(this), userId,  mask ,searchPy), false, contactsForSelectCallBack.getBindSerial());
			}
			
		}

		mContactSelectLocalView.setDisplayOrHide(true);
	}
	
	//初始化查询结果界面
	private void gotoSearchView(String queryCondition,long mask) {
		

		// The search view is created once; each later call only sends a new SearchContactsTask
		// with the current query text and group mask. Its result code refreshes the view from
		// searchInfoList.
		if (searchContactsView == null) {
			View contentDisView = View.inflate(this, R.layout.querylist_layout, null);
			searchContactsView= new SearchContactsView(this, contentDisView, R.id.querylist, this);
			searchContactsView.getContentView().setVisibility(View.VISIBLE);
			allContactContainer.addView(searchContactsView.getContentView());
		}
	
		selectAction.init(updateUIHandler);
		ioAService.addListener(selectAction);

		ioAService.requestService(new SearchContactsAction.SearchContactsTask(searchPy, queryCondition,mask), false, selectAction.getBindSerial());
	}

    /**
     * The popup is built lazily, and dismissing it sets popupWindow back to null, so the next tap
     * builds a fresh one. The group grid is filled from a new ContactSelectPopAdapter on each
     * call.
     */
    private void initPopWindown() {
		View view = LayoutInflater.from(this).inflate(R.layout.contact_select_popwindown, null);
		if (popupWindow == null) {
			popupWindow = new PopupWindow(//
					view,//
					LayoutParams.WRAP_CONTENT,//
					LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set so that touches outside the window can dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setContentView(view);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popupWindow.dismiss();
					popupWindow = null;
				}
			});
		}
		popupWindow.showAsDropDown(groupChoice);

		GridView popGridView = (GridView) view.findViewById(R.id.contact_select_pop_gv);
		contactSelectPopAdapter = new ContactSelectPopAdapter(this);
		popGridView.setAdapter(contactSelectPopAdapter);
		popGridView.setOnItemClickListener(gridViewItemClickListener);
	}
    
    private ContactSelectPopAdapter contactSelectPopAdapter ;
	/**
	 * Reads the tapped group from the static ContactSelectPopAdapter.groups by position, remembers
	 * its mask for later searches, and drops any search view. In either branch it then reloads the
	 * local list for that mask.
	 */
	private AdapterView.OnItemClickListener gridViewItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			hideSoftInput();
			popupWindow.dismiss();
			popupWindow = null;
			Group group = ContactSelectPopAdapter.groups.get(position);
			groupMask = group.group_mask;

			if (searchContactsView != null) { allContactContainer.removeView(searchContactsView.getContentView()); }
			if (GroupTypeEnum.local.getValue().equals(group.group_name)) {
				searchContactsView = null;
				gotoLocalMobileView(group.group_mask);
			} else {
				searchContactsView = null;
				gotoLocalMobileView(group.group_mask);
			}
		}
	};

	// 搜索输入框，文本改变事件监听
	private TextWatcher watcher = new TextWatcher() {
		// Only toggles the clear icon; the search itself starts from onTextChanged.
		public void afterTextChanged(Editable s) {
			if (Util.isNotEmpty(s.toString().trim())) {
				clearSearchImageView.setVisibility(View.VISIBLE);
			} else {
				hideSoftInput();
				clearSearchImageView.setVisibility(View.GONE);

			}

		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String queryCondition = mQueryText.getText().toString();
			
			// Text made only of whitespace counts as empty, so it hides the results instead of
			// searching. Every other change sends a new search.
			if(queryCondition!=null && queryCondition.trim().length()>0){
				gotoSearchView(queryCondition,groupMask);
				if (searchContactsView != null) {
					searchContactsView.getContentView().setVisibility(View.VISIBLE);
				}
				clearSearchImageView.setVisibility(View.VISIBLE);
			}else{
				clearSearchImageView.setVisibility(View.GONE);
				if (searchContactsView != null) {
					searchContactsView.getContentView().setVisibility(View.GONE);
				}
			}
        }
	};

	// 隐藏键盘
	private void hideSoftInput() {
		// Used before most taps so the keyboard does not cover the lists.
		CommonUtil.hideInputMethodManager(mInputMethodManager, mQueryText);
	}

	/**
	 * Checkbox callback from the local contact list, with info.isChecked still holding the state
	 * before the tap. A checked single number is removed directly. A checked contact with several
	 * numbers opens the number dialog with a map of which ones are selected. An unchecked single
	 * number is added if the limit allows, and an unchecked contact with several numbers opens the
	 * dialog with nothing preselected.
	 */
	@Override
	public void showViewAndRefreshData(SearchInfo info) {
		hideSoftInput();
			if(info!=null&&!TextUtils.isEmpty(info.phoneNum)){
				if(info.isChecked){//选中变未选中
					// With an empty selection the checked branch changes nothing and only the
					// refresh at the end runs.
					if(contactSelecteds!=null&&contactSelecteds.size()>0){
						if(info.phoneNum.indexOf(",")==-1){
							System_tmp contactSelected = new System_tmp();
							contactSelected.data1 = String.valueOf(info.contact_id);
							contactSelected.data2 = info.name;
							contactSelected.data3 = info.phoneNum;
							contactSelected.data4 = String.valueOf(info.index);
							// Only an entry equal in id, name, number and index is removed, and
							// its chip is removed with it.
							if(contactSelecteds.contains(contactSelected)){
								contactSelecteds.remove(contactSelecteds.indexOf(contactSelected));
								recipientListRemove(contactSelected);
							}
							info.isChecked = false;
							fresh();
						}else{
							
							ArrayList<System_tmp>  system_tmps = contains(info);
							HashMap<String, Boolean> selectmap = null;
							//是否已经选择了该联系人的号码
							ECPLog.lhh_d("获取加已选择了该联系人的号码");
							String[]  phonesArray = info.phoneNum.split(",");
							// If none of the contact's numbers is selected, selectmap stays null.
							// Example: numbers "a,b" with only b selected give the map {a=false,
							// b=true}.
							if(system_tmps.size()>0){
								selectmap = new HashMap<String, Boolean>();
								for(String phone :phonesArray) {
									System_tmp contactSelected = new System_tmp();
									contactSelected.data1 = String.valueOf(info.contact_id);
									contactSelected.data2 = info.name;
									contactSelected.data3 = phone;
									contactSelected.data4 = String.valueOf(info.index);
									ECPLog.lhh_d(phone+"  "+system_tmps.contains(contactSelected));
									selectmap.put(phone, system_tmps.contains(contactSelected));
								}
							}

							showDialPhoneSelectDialog(info, phonesArray,selectmap);
						}
						
					}
				}else if(contactSelecteds != null){
					//未选择变选择
					if(TextUtils.isEmpty(info.phoneNum)){
						CommonUtil.showToast(this, "该联系人没有号码");
						return;
					}
					
					if(info.phoneNum.indexOf(",")==-1){
						if(TextUtils.isEmpty(info.phoneNum)){
							CommonUtil.showToast(this, "该联系人没有号码");
						}else{
							
							// The limit check uses equality. With contactsNum 199 and 199 entries,
							// the 200th tap shows the over-limit toast and nothing is added.
							if(contactSelecteds.size() == contactsNum){
								CommonUtil.showToast(this, R.string.im_newmessage_over_max_recives);
								return;
							}
							
							addSelectContact(info);
							info.isChecked = true;
						}
						return;
					}else{
						String[]  phonesArray = info.phoneNum.split(",");
						showDialPhoneSelectDialog(info, phonesArray,null);
					return;
					}
				}
				// Only the checked branch reaches this refresh, because every unchecked path
				// returns earlier.
				if(contactSelectedAdapter!=null){
					contactSelectedAdapter.notifyDataSetChanged();
				}
			
				setGridViewShow();
			
				mContactSelectLocalView.refreshAdapter();
				
			}else  {
				CommonUtil.showToast(this, "该联系人没有号码");
			}
	}
	
	/**
	 * The list the search results view is refreshed from, both here and in the handler.
	 */
	public List<SearchInfo> searchInfoList = new ArrayList<SearchInfo>();
	/**
	 * Tap on a search result. Unlike a checkbox tap, it never deselects: a single number goes to
	 * addSelectContact, which warns on duplicates and applies the limit, and several numbers open
	 * the dialog with their current selection state.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		hideSoftInput();
		SearchInfo info  = (SearchInfo) searchContactsView.getItem(position);
		
		if(info!=null&&!TextUtils.isEmpty(info.phoneNum)){
			if(info.phoneNum.indexOf(",")>-1){
				ArrayList<System_tmp>  system_tmps = contains(info);
				HashMap<String, Boolean> selectmap = null;
				String[]  phonesArray = info.phoneNum.split(",");
				if(system_tmps.size()>0){
					selectmap = new HashMap<String, Boolean>();
					for(String phone :phonesArray) {
						System_tmp contactSelected = new System_tmp();
						contactSelected.data1 = String.valueOf(info.contact_id);
						contactSelected.data2 = info.name;
						contactSelected.data3 = phone;
						contactSelected.data4 = String.valueOf(info.index);
						selectmap.put(phone, system_tmps.contains(contactSelected));
					}
				}

				showDialPhoneSelectDialog(info, phonesArray,selectmap);
			}else{
				if(TextUtils.isEmpty(info.phoneNum)){
					CommonUtil.showToast(this, "该联系人没有号码");
					return;
				}
				
				addSelectContact(info);
				info.isChecked = true;
			}
		}else  {
			CommonUtil.showToast(this, "该联系人没有号码");
			return;
		}
		

		setGridViewShow();
		
	}
	
	/**
	 * Tap on an entry in the selected grid: it is removed by position, then the matching local
	 * list row is re-evaluated through the index stored in data4.
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			hideSoftInput();
			if(contactSelecteds != null && contactSelecteds.size() > 0){
				System_tmp system_tmp = contactSelecteds.get(position);
				contactSelecteds.remove(position);
				contactSelectedAdapter.notifyDataSetChanged();
				if(Util.isNotEmpty(system_tmp.data4)){
					// data4 holds the SearchInfo index recorded when the entry was built, so
					// doCheck can find that row again.
					int index = Integer.parseInt(system_tmp.data4);
					doCheck(index);
					mContactSelectLocalView.refreshAdapter();
				}
			}
			setGridViewShow();
		}
	};
	
	/**
	 * Picks the row from indexSearchInfos in roster mode or from searchInfos otherwise, and
	 * ignores indexes out of range. A row is updated only when its own index still equals the
	 * stored one. A single-number row is unchecked; a row with several numbers stays checked while
	 * any of them is still selected, so "a,b" with b still selected stays checked.
	 */
	private void doCheck(int index ){
		SearchInfo info  ;
		if(isOnlyRoster){
			if(index < 0 || index >= mContactSelectLocalView.contactCheckAdapter.indexSearchInfos.size()) return;
			info = mContactSelectLocalView.contactCheckAdapter.indexSearchInfos.get(index);
		}else {
			if(index < 0 || index >= mContactSelectLocalView.contactCheckAdapter.searchInfos.length) return;
			info = mContactSelectLocalView.contactCheckAdapter.searchInfos[index];
		}
		
		if(info.index == index){
			if(info.phoneNum.indexOf(",")==-1){
				info.isChecked = false;
			}else{
				info.isChecked = contains(info).size()>0?true:false;
			}
		}
	} 
	
	/**
	 * 是否在已选中
	 */
	private ArrayList<System_tmp> contains(SearchInfo info ){
		// Builds one candidate per number of the contact, shaped like the entries added elsewhere,
		// and returns the candidates already in contactSelecteds. An empty result means none of
		// the contact's numbers is selected.
		ArrayList<System_tmp> list = new ArrayList<System_tmp>();
		for(String  string : info.phoneNum.split(",")){
			System_tmp contactSelected = new System_tmp();
			contactSelected.data1 = String.valueOf(info.contact_id);
			contactSelected.data2 = info.name;
			contactSelected.data3 = string;
			contactSelected.data4 = String.valueOf(info.index);
			if(contactSelecteds.contains(contactSelected)){
				list.add(contactSelected);
			}
		}
		
		return list;
	}
	
	/**
	 * Stores the whole phoneNum as one number, so it is only reached for contacts whose phoneNum
	 * contains no comma. A duplicate only shows a toast. A new entry is added only while the list
	 * is below contactsNum, and the local list and counter are refreshed in either case.
	 */
	private void addSelectContact(SearchInfo info ){
		System_tmp contactSelected = new System_tmp();
		contactSelected.data1 = String.valueOf(info.contact_id);
		contactSelected.data2 = info.name;
		contactSelected.data3 = info.phoneNum;
		contactSelected.data4 = String.valueOf(info.index);
		if(contactSelected != null){
			if(contactSelecteds.contains(contactSelected)){
				CommonUtil.showToast(this, "该联系人已经被选择");
			}else{
				
				if(contactSelecteds.size()<contactsNum){
					contactSelecteds.add(contactSelected);
					recipientListAdd(contactSelected);
				}
				if(contactSelectedAdapter!=null){
					contactSelectedAdapter.notifyDataSetChanged();
				}
				
				info.isChecked = true;
				
				setGridViewShow();
			}
			if(searchInfoList.contains(info)){
				searchContactsView.refreshData(searchInfoList);
			}
			mContactSelectLocalView.refreshAdapter();
			fresh();
		}
		
	}
	
	/**
	 * Skips duplicates and checks the limit on each pass. With contactsNum 3, two entries held and
	 * three new ones given, only the first new one is added.
	 */
	private void addSelectContact(ArrayList<System_tmp> 
	 system_tmps ){
		if(system_tmps == null||system_tmps.size()==0){
			return;
		}
		for(System_tmp system_tmp : system_tmps){
			if(!contactSelecteds.contains(system_tmp)&&contactSelecteds.size() <contactsNum ){
				contactSelecteds.add(system_tmp);
				recipientListAdd(system_tmp);
			}
		}
		if(contactSelectedAdapter!=null){
			contactSelectedAdapter.notifyDataSetChanged();
		}
		setGridViewShow();
		mContactSelectLocalView.refreshAdapter();
		fresh();
	}
	
	/**
	 * Removes each given entry that is present, together with its chip, then refreshes the grid,
	 * the local list and the counter.
	 */
	private void delSelectContact(ArrayList<System_tmp> 
	 system_tmps ){
		if(system_tmps == null||system_tmps.size()==0){
			return;
		}
		for(System_tmp system_tmp : system_tmps){
			if(contactSelecteds.contains(system_tmp)){
				contactSelecteds.remove(system_tmp);
				recipientListRemove(system_tmp);
			}
		}
		if(contactSelectedAdapter!=null){
			contactSelectedAdapter.notifyDataSetChanged();
		}
		setGridViewShow();
		mContactSelectLocalView.refreshAdapter();
		fresh();
	}
	
	/**
	 * Turns chosen numbers into entries with the same id, name and index fields that contains
	 * builds, so equality tests between them match.
	 */
	private ArrayList<System_tmp>  changePhoneToSystem_tmp(ArrayList<String> selects,SearchInfo info ){
		ArrayList<System_tmp> system_tmps = new ArrayList<System_tmp>();
		for(String phone :selects){
			System_tmp system_tmp = new System_tmp();
			system_tmp.data1 = String.valueOf(info.contact_id);
			system_tmp.data2 = info.name;
			system_tmp.data3 = phone;
			system_tmp.data4 = String.valueOf(info.index);
			system_tmps.add(system_tmp);
		}
		return system_tmps;
	}
	
	
	/**
	 * Lists a contact's numbers with checkboxes, preset from selectMap, and does nothing for an
	 * empty array. On OK the unselected numbers are removed first, then the selected ones are
	 * added if they fit.
	 */
	private void showDialPhoneSelectDialog(final SearchInfo info, final String[] phones,HashMap<String, Boolean> selectMap){
		if (phones == null || phones.length < 1) {
			return;
		}
		
		final BaseAlertDialog.Builder dialog = new BaseAlertDialog.Builder(this);
		
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = factory.inflate(R.layout.phonel_choosenum, null);
		final ListView chooseListView = (ListView) view.findViewById(R.id.chooselist);

		final PhonesSelectAdapter adapter =  new PhonesSelectAdapter(this, phones,selectMap);
		chooseListView.setAdapter(adapter);
		
		chooseListView.setOnItemClickListener(new  AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				String phoneNum = phones[arg2];
				CheckBox checkBox = (CheckBox)arg1.findViewById(R.id.check);
				// Tapping a row with an empty number leaves it unchanged.
				if(Util.isNotEmpty(phoneNum)){
					checkBox.toggle();
					adapter.changeSelect(phoneNum, checkBox.isChecked());
				}
			}});
		
		 dialog.setPositiveButton(this.getString(R.string.ok),
				  new DialogInterface.OnClickListener() {
				   // The limit test counts only numbers not already selected. Example: contactsNum
				   // 5, four entries held and one of this contact's two numbers among them;
				   // choosing both gives 4+2-1=5, which is not above 5, so both are added.
				   @Override
				   public void onClick(DialogInterface dialog, int which) {
					   ArrayList<String> unselect = adapter.getUnSelect();
					   if(unselect != null && unselect.size()>0){
						  
						   delSelectContact(changePhoneToSystem_tmp(unselect , info));
					   }
					   
					   ArrayList<String> select = adapter.getSelect();
					   ArrayList<System_tmp> system_tmps = changePhoneToSystem_tmp(select , info);
					   if(select != null && select.size()>0){
						   if(contactSelecteds.size()+system_tmps.size()-contains(info).size()>contactsNum){
							   CommonUtil.showToast(ContactsSelectActivity.this, R.string.im_newmessage_over_max_recives);
						   }else{
							   addSelectContact(changePhoneToSystem_tmp(select , info));
						   }
					   }
					   
					   // The row's checked state follows whether any of its numbers remain
					   // selected after the removals and additions.
					   info.isChecked = contains(info).size()>0?true:false;
					   dialog.dismiss();
				   } 
				 
				  }).setNegativeButton(this.getString(R.string.cancle),  
					        new DialogInterface.OnClickListener() {  
					              
					            // Cancel leaves the selection as it was.
					            @Override  
					            public void onClick(DialogInterface dialog, int which) { 
					            }  
					        });  
			dialog.setTitle("号码选择").setView(view).create();
			dialog.show();
	}
	
	/** update 只更新已选view和OK
	 * 
	 */
	private void fresh(){
		// Expects mContactSelectLocalView and its adapter to exist. The counter shows
		// selected/total, where total is the length of searchInfos or 0 when that array is null; 3
		// picks among 120 rows read "(3/120)". OK is enabled only while the selection is not
		// empty.
		ECPLog.lhh_d("mContactSelectLocalView=" + mContactSelectLocalView);
		ECPLog.lhh_d("mContactSelectLocalView.contactCheckAdapter=" + mContactSelectLocalView.contactCheckAdapter);
		ECPLog.lhh_d("mContactSelectLocalView.contactCheckAdapter.searchInfos=" + mContactSelectLocalView.contactCheckAdapter.searchInfos);
		mTextViewRecivesNum.setText(
				new StringBuilder().append("(")
					.append(ContactsSelectActivity.contactSelecteds.size())
					.append("/")
					.append(mContactSelectLocalView.contactCheckAdapter.searchInfos==null?0:mContactSelectLocalView.contactCheckAdapter.searchInfos.length)
					.append(")").toString());
		
		if(ContactsSelectActivity.contactSelecteds.size()>0){
			choiceOk.setEnabled(true);
			choiceOk.setText(this.getString(
					R.string.im_newmessage_sure,
					ContactsSelectActivity.contactSelecteds.size()));
		}else {
			choiceOk.setEnabled(false);
			choiceOk.setText(this.getString(
					R.string.im_newmessage_sure,
					ContactsSelectActivity.contactSelecteds.size()));
		}
		
		
	}
	
	// 添加接收人显示
		private HashMap<System_tmp,View> receiverViewMap = new HashMap<System_tmp,View>();
	/**
	 * receiverViewMap links each entry to its chip so it can be removed later, and its lookups
	 * depend on System_tmp equality. A new chip is inserted before the current last child, which
	 * stays at the end; with one child the index is 0.
	 */
	private void recipientListAdd(System_tmp system_tmp) {
		NewMessageReceiveView messageReceiveView = new NewMessageReceiveView(this, mReceiveView,system_tmp,this);
		int index = mReceiveView.getChildCount() - 1;
		mReceiveView.addView(messageReceiveView.getView(), index);
		// Scrolls past the end so the newest chip is in view.
		mHorizontalScrollViewReceiverView.scrollTo(mReceiveView.getWidth() + mReceiverKuang.getWidth(), 0);
		receiverViewMap.put(system_tmp, messageReceiveView.getView());
		// More than one child means at least one chip exists, so the empty frame is hidden.
		if ((mReceiveView.getChildCount() > 1)) {
			mReceiverKuang.setVisibility(View.INVISIBLE);
		}else {
			mReceiverKuang.setVisibility(View.VISIBLE);
		}
		
	}

	// 移除接收人显示
	private void recipientListRemove(System_tmp system_tmp) {
		// With only the fixed child present there are no chips, so nothing is removed.
		int count = mReceiveView.getChildCount();
		if (count > 1) {
			View view = receiverViewMap.remove(system_tmp);
			if(view!=null){
				mReceiveView.removeView(view);
				mHorizontalScrollViewReceiverView.scrollTo(mReceiveView.getWidth(), 0);
			}
		}
		
		if (mReceiveView.getChildCount() > 1) {
			mReceiverKuang.setVisibility(View.INVISIBLE);
		}else {
			mReceiverKuang.setVisibility(View.VISIBLE);
		}
	}

	

	/**
	 * Called from a chip's remove action. It drops the entry from the list and the map,
	 * re-evaluates the local row through data4, and refreshes the strip and counter.
	 */
	@Override
	public void remove(System_tmp system_tmp) {
		contactSelecteds.remove(system_tmp);
		receiverViewMap.remove(system_tmp);
		if(Util.isNotEmpty(system_tmp.data4)){
			int index = Integer.parseInt(system_tmp.data4);
			doCheck(index);
			mContactSelectLocalView.refreshAdapter();
		}
		mHorizontalScrollViewReceiverView.scrollTo(mReceiveView.getWidth(), 0);
		if (mReceiveView.getChildCount() > 1) {
			mReceiverKuang.setVisibility(View.INVISIBLE);
		}else {
			mReceiverKuang.setVisibility(View.VISIBLE);
		}
		fresh();
	}
	
	
	 ///////////////////////// contacts select handler //////////////////////
	public Handler updateUIHandler = new Handler() {
		// Every background result arrives here as a message code. The handler is created as the
		// activity is built, so these cases run on the UI thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				CommonUtil.showToast(ContactsSelectActivity.this, "当前分组无联系人!!!");
				break;

			// For the local list result, chips are first created for any selected entries that
			// lack one, such as entries loaded earlier. Then each selected number is compared with
			// each row, so the work grows with selected count times row count.
			case -1048550:		//本地联系人列表
				ECPLog.dzp_d("command UPDATEUI_CONTACT_SELECT_LOCAL");
				
				if(mContactSelectLocalView != null){
					
					if(mContactSelectLocalView.contactCheckAdapter.searchInfos != null){
						mContactSelectLocalView.initShowImage();
						int localSize = contactSelecteds.size() ;
						ArrayList<Integer> contact_ids = new ArrayList<Integer>();
						for(System_tmp system_tmp : contactSelecteds){
							// The map check keeps an entry that already has a chip from getting a
							// second one.
							if(!receiverViewMap.containsKey(system_tmp)) recipientListAdd(system_tmp);
						}
						int localAdapterSize = mContactSelectLocalView.contactCheckAdapter.searchInfos.length;
						for(SearchInfo info : mContactSelectLocalView.contactCheckAdapter.searchInfos){
							if(info.contact_id!=0){
								contact_ids.add(info.contact_id);
							}
						}
						
						Log.d("wwww", "contact_ids.size()="+contact_ids.size());
						for(int i=0;i<localSize;i++)
						{
							for(int j=0;j<localAdapterSize;j++)
							{
								if(Util.isNotEmpty(contactSelecteds.get(i).data3) && Util.isNotEmpty(mContactSelectLocalView.contactCheckAdapter.searchInfos[j].phoneNum))
								{
									// For a contact with several numbers, the checked flag is set
									// when this one selected number is among them.
									if(mContactSelectLocalView.contactCheckAdapter.searchInfos[j].phoneNum.indexOf(",") != -1){
										
										boolean f=false;
										for(String string : mContactSelectLocalView.contactCheckAdapter.searchInfos[j].phoneNum.split(","))
										{
											if(string.equals(contactSelecteds.get(i).data3))
											{
												f=true;
												break;
											}
										}
										if(f) mContactSelectLocalView.contactCheckAdapter.searchInfos[j].isChecked = true;
										
									}
									else{
										
										Log.d("wwww", new StringBuilder().append("j=").append(j).append("  适配器数据的号码=").append(mContactSelectLocalView.contactCheckAdapter.searchInfos[j].phoneNum).append("  传过来的号码=").append(contactSelecteds.get(i).data3).toString());
										if(mContactSelectLocalView.contactCheckAdapter.searchInfos[j].phoneNum.equals(contactSelecteds.get(i).data3))
										{
											mContactSelectLocalView.contactCheckAdapter.searchInfos[j].isChecked = true;
										}
										
										// For single-number rows the flag set just above is then
										// replaced by the contains test, which compares id, name,
										// number and index.
										ArrayList<System_tmp>  system_tmps = contains(mContactSelectLocalView.contactCheckAdapter.searchInfos[j]);
										mContactSelectLocalView.contactCheckAdapter.searchInfos[j].isChecked = system_tmps.size()>0?true:false;
									}
									
								}
							}
						}

					}

					
					mContactSelectLocalView.refreshAdapter();
				}

				break;

			// Earlier members have been loaded into contactSelecteds; the grid adapter and counter
			// are brought up to date.
			case -1048532:		//更新面板
				contactSelectedAdapter.changeData(contactSelecteds);
				setGridViewShow();
				
				fresh();
				break;
				
			// With a null result the activity stays open.
			case -1048533:		//已选联系人保存完成
				if(msg.obj != null){
					String result = msg.obj.toString();
					ECPLog.dzp_d(result);
					Intent intent = new Intent();
					intent.putExtra(RESULT_KEY , result);
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
				
				break;
				
			case -1048497:		//搜索结果
				if(searchContactsView!=null){
			 		 searchContactsView.refreshData(searchInfoList);
			 	 }
				break;
				
			// Group list loaded. In roster mode the second group (index 1) is opened, so at least
			// two groups are needed; otherwise mask -1 loads the full list. The selected panel is
			// built only after that.
			case -1048548:		//分组

				if (contactSelectPopAdapter != null) {
					contactSelectPopAdapter.notifyDataSetChanged();
				}
				//否是只显示好友
				if(isOnlyRoster){
					Log.d("selecttag", "ContactSelectPopAdapter.groups.size="+ContactSelectPopAdapter.groups.size());
					for(Group group:ContactSelectPopAdapter.groups){
						Log.d("selecttag", group.group_name);
					}
					if(ContactSelectPopAdapter.groups.size()>1){
						gotoLocalMobileView(ContactSelectPopAdapter.groups.get(1).group_mask);
						groupMask = ContactSelectPopAdapter.groups.get(1).group_mask;
						groupChoice.setVisibility(View.GONE);
					}else{
						CommonUtil.showToast(ContactsSelectActivity.this, "你还没有好友哦");
					}
					
				}else{
					gotoLocalMobileView(-1);
				}
				initSelectedPanel();
				ECPLog.dzp_d("command UPDATEUI_GROUP_SELECT_LOCAL");
				break;

			}
			super.handleMessage(msg);
		}// / end handleMessage
	};// /end handler
}
