/*
 * Drives a group chat screen: it loads and pages the group's message history, sends text, voice
 * and image messages, and reacts to results that arrive through notifyView as integer command
 * codes. A send takes two steps. The send methods build a Message_History, and
 * insertMessageToTable keeps it in mSendItem and starts a database insert that reports back as
 * command 54. That handler lists the item, records it in mMsgStatusMessageItemsMap and forwards it
 * by a command picked from its attachment and mMode; command 46 then marks it sent or failed.
 * History queries report back as -1048503 (reload from page 0) or 108 (older page). mSendItem,
 * mImageFile and the static groupInfo are shared by these callbacks, so createView must run before
 * enter, and groupInfo must be non-null when a text message is forwarded.
 */
package com.obdenix.android.framework.page.conversation.message;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.conversation.ConversationPage;
import com.obdenix.android.framework.page.conversation.IMUtil;
import com.obdenix.android.framework.page.conversation.NewMessagePage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.CommClickPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import logic.extenal.android.bean.ClusterContactInfo;
import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Store_UrlType_enum;
import logic.extenal.android.ui.actions.QueryClusterAction;
import logic.io.socket.protocol.util.IDGenerater;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.EmoUtil;
import logic.ui.util.SkinManager;
import logic.util.C;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class GroupMessagePage extends MessageListener
{
	/**
	 * Bundle keys read by the command 54 handler: the stored row id and the message's receive id.
	 */
	public static final String BUNDLE_GROUP_MESSAGE_ID = "bundle_group_message_id";
	public static final String BUNDLE_GROUP_MESSAGE_RECV_ID = "bundle_group_message_recv_id";
	/**
	 * Static, so one value is shared by every instance; leave sets it back to null, and the text
	 * branch of command 54 dereferences it.
	 */
	public static ClusterGroupInfo groupInfo ;
	public static ArrayList<ClusterContactInfo> clusters = new ArrayList<ClusterContactInfo>();
	/**
	 * Created in createView and first used in enter, so enter fails if createView has not run on
	 * this instance.
	 */
	private QueryClusterAction queryClusterAction;
	/**
	 * Builds the popup in mode 4 without giving a group id or name to the superclass.
	 */
	private GroupMessagePage(MainFrontActivity mainPage)
	{
		super(mainPage);
		commClickPopWindow = new CommClickPopWindow(mainPage, popItemOnClickListener, 4);
	}

	/**
	 * Passes the group id and name up so the history and group queries below can use groupId and
	 * groupName.
	 */
	public GroupMessagePage(MainFrontActivity mainPage, String groupId,String groupName)
	{
		super(mainPage,groupId,groupName);
		commClickPopWindow = new CommClickPopWindow(mainPage, popItemOnClickListener, 4);
	}

	@Override
	public View updateView(int toStatus)
	{
		return null;
	}

	@Override
	public void notifyView(int cmd, Bundle b)
	{
		// Each case handles the result of one earlier request or event. Several cases read the
		// bundle without a null check, so they expect a non-null bundle.
		switch (cmd)
		{
			case 95 :
				closeAnimationDialog();
				if(b!=null){
					netQueryCtc(b);
				}
				break;
			// Starts a full reload from page 0 only when the message belongs to the open group;
			// messages for other groups still reset mDataPage to 0.
			case 47 : // 接受到一条新的固定群消息
				ECPLog.dzp_d("收到一条新固定群消息");
				mDataPage = 0;
				String senderIM=b.getString("groupId");
				if(groupId.equals(senderIM)) {//判断是 否是发给当前固定群的
					queryMessageHistoryAction.initDiscussion(
							-1048503, groupId, SharedStatic.user.getString("account"), this,
							mDataSize, mDataPage);
					queryMessageHistoryAction.start(null);
				}
				break ;
			    
			case -1048503 :
				ECPLog.dzp_d("查询固定群历史聊天记录成功");

				// A flag set on the activity means an image is waiting; it is cleared first so
				// that the image in mImageFile is sent only once per flag.
				if (((MainFrontActivity)bActivity).messageHistoryQueryOver)
				{
					((MainFrontActivity)bActivity).messageHistoryQueryOver = false;
					sendImageMessage();
				}
				// The list is replaced only when results arrived; a null result keeps the old rows
				// but still refreshes the view.
				if (null != tempMessageHistory) {
					// 清空数据
					if(mFilePaths != null){
						mFilePaths.clear();
					}
					messageItemsClear();
					// 把查询数据中的数据拿过来放到适配器里
					messageItemsAddAll(tempMessageHistory);
				}

				// 告诉list视图内容被改变
				notifyListDataChanged(false);
				if (null != tempMessageHistory)
				{
					// Builds an index from image path to that image's position among the images
					// only. For example, the history [text, image A, text, image B] gives
					// mFilePaths [A, B] with A→0 and B→1. Nothing is indexed if either collection
					// is null.
					int tempSize = tempMessageHistory.size();
					int imageIndex = -1;
					for(int i = 0;i < tempSize;i++) {
						Message_History item = tempMessageHistory.get(i);
						MsgAttachment att = item.attachment;
						if (att != null && att.mimeType.startsWith("image")) {
							if (mFilePaths != null && mCurImg != null) {
								imageIndex++;
								mFilePaths.add(att.filePath);
								mCurImg.put(att.filePath, imageIndex);
							}
						}
					}


				}
				break ;
			case 46 : // 发送固定群消息结果 
				int message_id = b.getInt("message_id");
				// Finds the message by the id that the command 54 handler used as the map key; an
				// id that is not in the map changes no status.
				Message_History msgHistory =  mMsgStatusMessageItemsMap.get(String.valueOf(message_id));
					
				if (b.getBoolean("ok", false))
				{
					ECPLog.dzp_d("消息发送成功!!!");
					if (null != msgHistory)
					{
						msgHistory.status = Msg_status_enum.sent.getValue();
					}
				}
				else
				{
					ECPLog.dzp_d("消息发送失败!!!");
					if (null != msgHistory)
					{
						msgHistory.status = Msg_status_enum.fail.getValue();
					}
				}
				if (null != msgHistory)
				{
			        // Stamps when the result came in, refreshes now, and refreshes once more 3.5
			        // seconds later through mHandler.
			        msgHistory.sendOkTime = System.currentTimeMillis();
					notifyListDataChanged(false);
			        mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							notifyListDataChanged(false);
						}
					}, 3500);
				}
				// Only attachment messages trigger a fresh history reload from page 0 after the
				// result; text messages keep the rows they already have.
				if (null != msgHistory && null != msgHistory.attachment)
				{
					if (null != SharedStatic.user)
					{
						mDataPage = 0;
						queryMessageHistoryAction.initDiscussion(
								-1048503, groupId, 
								SharedStatic.user.getString("account"), this, mDataSize, mDataPage);
						queryMessageHistoryAction.start(null);					
					}
				}
				
				break ;
			case -1048526 : // 查询固定群成功
				
				// Shows the group name in the member_count view once the group query succeeds, and
				// sends clicks on it to this page's onClick.
				nameTV = (TextView) curMyView.findViewById(R.id.member_count);
				nameTV.setVisibility(View.VISIBLE);
		        if (null != groupInfo)
				{
		        	nameTV.setText(groupInfo.group_name);
				}
		        nameTV.setOnClickListener(this);
				break ;
			case -1048513 :
				
				if (null != SharedStatic.user)
				{
				}
				break ;

			case 54: // 固定群消息入库
				// The insert has finished, so the new row id is written into the pending mSendItem
				// before it is listed and keyed in the status map under that id.
				int id = b.getInt(BUNDLE_GROUP_MESSAGE_ID);
				String msg_recv_id = b.getString(BUNDLE_GROUP_MESSAGE_RECV_ID);
				mSendItem.id = id;

				ECPLog.dzp_d("messagePage id : " + id);
				// 将要发送的消息内容添加到适配器对象中，并发送消给service 
				
				addMessage(mSendItem);
				mMsgStatusMessageItemsMap.put(String.valueOf(mSendItem.id), mSendItem);
				// 发送消息到后台
				
				if (null != mSendItem.attachment)
				{
				      if (!Util.isEmpty(SharedStatic.store_url_map.get(Store_UrlType_enum.Media_TYPE.getValue())))
				      {
				        Bundle bundle = new Bundle();
				        bundle.putInt("message_id", mSendItem.id);
				        bundle.putString("recv_msgid", msg_recv_id);
				        bundle.putString("file_path", mSendItem.attachment.filePath);
				        bundle.putString("type", Store_UrlType_enum.Media_TYPE.getValue());
				        this.bActivity.sendCMD(222, bundle);
				      }
				      else {
						bActivity
								.sendCMD(
										221,
										null);
				      }
				}
				else
				{
					// Text goes out as command 15 in IM mode (1), with the group id as both group
					// and receiver, or as command 31 in SMS mode (2). In any other mode the item
					// stays listed but is never forwarded.
					if (mMode == 1)
					{
						Bundle imBundle = new Bundle();
						imBundle.putString("groupId", groupInfo.group_id);
						imBundle.putString("reciever", groupInfo.group_id);
						imBundle.putString("content", mSendItem.content);
						imBundle.putBoolean("isMulti", false);
						imBundle.putBoolean("isTmGroup", false);
						imBundle.putInt("message_id", id);
						imBundle.putString("recv_msgid", msg_recv_id);
						this.bActivity.sendCMD(15, imBundle);
					}
					else if (mMode == 2)
					{
						Bundle smsBundle =  new Bundle();
						smsBundle.putInt("message_id", id);
						smsBundle.putString("recv_msgid", msg_recv_id);
						smsBundle.putString("reciever", groupInfo.group_id);
						smsBundle.putString("content", mSendItem.content);
						this.bActivity.sendCMD(31, smsBundle);
					}
				}
				break ;

			// The HTTP status is only logged; the history reload from page 0 runs whatever it is,
			// as long as a user is signed in.
			case -1048555: // 获取离线消息成功
			{
				int status = b.getInt("http_status", 0);
				ECPLog.dzp_d("status : " + status);
				if (null != SharedStatic.user)
				{
					mDataPage = 0;
					queryMessageHistoryAction.initDiscussion(
							-1048503, groupId, SharedStatic.user.getString("account"), this,
							mDataSize, mDataPage);
					queryMessageHistoryAction.start(null);
				}
				break ;
			}

			// Appends the older page, then counts rows against the new page number. With mDataSize
			// 20 and mDataPage going from 1 to 2, at least 40 rows keep paging on; fewer rows
			// remove the header and show the end-of-history toast.
			case 108:
					if(tempMessageHistory!=null)
						messageItemAgain(tempMessageHistory);
					mDataPage++;
					if (mMessageListView.getAdapter().getCount() >= mDataPage * mDataSize)
					{
						notifyListDataChanged(true);


					} else
					{
						Toast.makeText(context, "已是最新记录!", Toast.LENGTH_SHORT).show();
						mMessageListView.removeHeaderView();
					}
					break;
			// Removes the row whose id matches the deleted message, but only when the delete
			// reports success.
			case 228://删除消息
				boolean isDelete=b.getBoolean("ok");
				if(isDelete){
					int msgId=b.getInt("message_id");
					for(int i=0;i<mMessageItems.size();i++){
						if(msgId==mMessageItems.get(i).id){
							mMessageItems.remove(i);
						}
					}
					mMessageListAdapter.notifyDataSetChanged();
				}
				break;

			case 4097: // 拍照开启返回操作
				// Ends the camera return: a missing file does nothing, an empty file is deleted,
				// and any other file is scaled before it is sent.
				if (null != mImageFile)
				{
					if (!mImageFile.exists())
					{
						break;
					}

					if (mImageFile.length() <= 0)
					{
						mImageFile.delete();
						break;
					}

					IMUtil.scaleImage(bActivity, mImageFile);
					sendImageMessage();
				}
				break ;

			case 4098: // 选择本地图片
			{

				// A non-empty file_path replaces mImageFile; a null bundle falls back to the file
				// already in mImageFile.
				if (null != b)
				{
					String filePath = b.getString("file_path");

					if (!TextUtils.isEmpty(filePath))
					{
						mImageFile = new File(filePath);
						if (null != mImageFile)
						{
							sendImageMessage();						
						}
					}
				}
				
				else if (null != mImageFile)
				{
					sendImageMessage();					
				}

				break;
			}
			case 38:
				// On success the group info is queried again, and its result arrives as -1048526.
				boolean ok = b.getBoolean("ok");
				if (ok)
				{
					if (null != SharedStatic.user)
					{
						queryClusterGroupAction.initDiscussionInfo(-1048526, SharedStatic.user.getString("account"), groupId);
						queryClusterGroupAction.start(null);
					}
				}
				break ;
			case 78:
				ok = b.getBoolean("ok");
				boolean isExit=b.getBoolean("flag");
				b.getString("code");
				String gid=b.getString("gid");
				// Leaves the page only when the check failed, the flag is set and the gid matches
				// the open group, so results for other groups are ignored.
				if(!ok&&isExit&&groupId.equals(gid)){
					CommonUtil.showToast(bActivity, "你已不在该群中");
					//如果此时为群聊天页面，则提示退回到会话列表
					((MainFrontActivity)bActivity).onBackPressed();
				}
				break;
			default:
				break;
		}
	}
	@Override
	protected void gotoCardInfo() {
		// Opens the info page for this group id as the next page.
		DiscussionAndGourpMsgInfo msgInfo = new DiscussionAndGourpMsgInfo(((MainFrontActivity) bActivity), groupId);
		this.bActivity.changePage(msgInfo, 0);
	}
	@Override
	protected void settingCtcBtn() {
		super.settingCtcBtn();
		// Either permission switches the popup to mode 5; without both it falls back to mode 4.
		if(CommonUtil.isGlobalEyePermission()|| CommonUtil.isHaveCtcPermission()) {		
			commClickPopWindow.changeMode(5);
		}
		else
		{
			commClickPopWindow.changeMode(4);
		}
	}
	@Override
	public View createView(BaseActivity mainPage, int toStatus)
	{

		// Inflates the layout and sets up the widgets only on the first call; later calls reuse
		// curMyView but still reapply the button mode, smileys, IM mode and skin.
		if (null == curMyView)
		{
			curMyView = LinearLayout.inflate(context, R.layout.message_activity,
					null);

			initTopBar();
			initimBottomMenu();
			im_mode_layout.setVisibility(View.GONE);
			initRecordBtn();
			initHistoryList();
			queryClusterAction = new QueryClusterAction(((MainFrontActivity)mainPage));
		}
		settingCtcBtn();
		EmoUtil.loadSmileys(mainPage);
		// The page always reopens in IM mode (1), so initSendMessage builds IM messages until the
		// mode changes.
		mMode = 1;
		initSkin();

		// 根据群ID查询聊天消息
		mDataPage = 0;
			// Dereferences SharedStatic.user without a check, so a user must be signed in before
			// the view is created.
			queryMessageHistoryAction.initDiscussion(
						-1048503, groupId, SharedStatic.user.getString("account"), this,
						mDataSize, mDataPage);
				queryMessageHistoryAction.start(null) ;

		return curMyView;
	}
	@Override
	public int enter(IUIPage<?> prePage)
	{
		super.enter(prePage);
		// Resizes the window when the soft keyboard opens so that the input bar stays visible.
		bActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 查询固定群信息
		queryClusterGroupAction.initDiscussionInfo(
				-1048526,
				SharedStatic.user.getString("account"), groupId);
		queryClusterGroupAction.start(null);
		
        // Asks for the current user, with the result code given in the bundle as "cmd".
        Bundle bundle = new Bundle();
        bundle.putString("account", SharedStatic.user.getString("account"));
        bundle.putInt("cmd", -1048504);
        queryUser.start(bundle);

		queryClusterAction.init(-1048511, SharedStatic.user.getString
                ("account"), groupId);
		queryClusterAction.start(null);

		// Sends command 42 with this group as the sender; leave sends the same command with an
		// empty sender.
		bundle = new Bundle();
		bundle.putString("sender", groupId);
		bundle.putString("account", SharedStatic.user.getString("account"));
		this.bActivity.sendCMD(42, bundle);

		bActivity.sendCMD(-1048574, null);
		return 0;
	}

	@Override
	public int leave(IUIPage<?> newPage)
	{
		super.leave(newPage);
		// Clears the shared group info so that a later page does not see this group's data.
		groupInfo = null ;
		Bundle bundle = new Bundle();
		bundle.putString("sender", "");
		bundle.putString("account", SharedStatic.user.getString("account"));
		this.bActivity.sendCMD(42, bundle);
		hideSoftInput();
		return 0;
	}

	// 按当前发送模式初始化待发送消息的公共字段
	private Message_History initSendMessage()
	{
		// Both modes fill the same fields as an outgoing, unsent message from the signed-in
		// account with a fresh UUID receive id; only the type differs, gpim for IM and gpsms for
		// SMS. Any other mode returns an empty Message_History.
		Message_History  mMessageItem=new Message_History();
		if (mMode == 1)
		{
			ECPLog.dzp_d("IM发送");
			mMessageItem.source_name = groupName;
			mMessageItem.source_id = groupId;
			mMessageItem.created_time = new Date();
			mMessageItem.msg_recv_id  = IDGenerater.getUUID();
			mMessageItem.status = Msg_status_enum.unsent.getValue();
			mMessageItem.type = getMsgTypeEnum().getValue();
			mMessageItem.direction = Msg_direction_enum.O.getValue();
			mMessageItem.dest_id = SharedStatic.user.getString("account");
			mMessageItem.dest_name = SharedStatic.user.getString("nickName");
			mMessageItem.user_id = SharedStatic.user.getString("account");
		}
		else if (mMode == 2)
		{
			ECPLog.dzp_d("短信发送");
			mMessageItem.source_name = groupName;
			mMessageItem.source_id = groupId;
			mMessageItem.created_time = new Date();
			mMessageItem.msg_recv_id  = IDGenerater.getUUID();
			mMessageItem.status = Msg_status_enum.unsent.getValue();
			mMessageItem.type = Msg_type_enum.gpsms.getValue();
			mMessageItem.direction = Msg_direction_enum.O.getValue();
			mMessageItem.dest_id = SharedStatic.user.getString("account");
			mMessageItem.dest_name = SharedStatic.user.getString("nickName");
			mMessageItem.user_id = SharedStatic.user.getString("account");

		}
		return mMessageItem;
	}
	
	 
	 private Message_History createSendMessage(String content)
	 {
	 		Message_History mMessageItem = initSendMessage();
			mMessageItem.content = content ;
			return mMessageItem ;
	 }

		@Override
	public void sendTextMessage(String content)
	{
		// Creation, storing and forwarding are chained through insertMessageToTable and the
		// command 54 callback, so nothing is sent from here directly.
		Message_History   mSendItem=createSendMessage(content);
		this.insertMessageToTable(mSendItem);
		hideSoftInput();
		
	}
		
	@Override
	public Message_History createAudioMessage( File file,int audioTime){	
		MsgAttachment att = new MsgAttachment();
		att.fileName = file.getName();
		att.filePath = file.getPath();
		att.mimeType = "audio/mp4";
		att.fileSize = file.length();
		att.fileKey = "md5:" + IDGenerater.getUUID();
		// Clamps short recordings up to one second: 400 ms is stored as 1000, while 2500 ms stays
		// 2500.
		if (audioTime < 1000) // 1 second
		{
			audioTime = 1000;
		}
		att.mediaLen = audioTime;
		return createSendMessage(att);
	}
	
	@Override
	public int getEditTextMaxLen()
	{
		return 200;
	}
	
	@Override
	public void setEditTextMaxLen()
	{
		// Limits typed input to getEditTextMaxLen characters, currently 200.
		mEmbeddedTextEditor.setFilters(new InputFilter[] {
		new InputFilter.LengthFilter(getEditTextMaxLen()) });
	}

	@Override
	public void insertMessageToTable(Message_History msgItem)
	{
		ECPLog.dzp_d("固定群消息入库");
		// Only one pending message is held; a second call before command 54 arrives replaces
		// mSendItem, and the callback then acts on the newer one.
		mSendItem = msgItem;
		insertMessageHistoryAction.initInsertIm(
				54, msgItem);
		insertMessageHistoryAction.start(null);
	}

	@Override
	public void sendWritingStatus()
	{	
	}
	@Override
	public void sendTalkingStatus()
	{
	}
	@Override
	public Msg_type_enum getMsgTypeEnum()
	{
		return Msg_type_enum.gpim;
	}
	@Override
	public void onClick(View v)
	{
	}
	@Override
	public Message_History createImageMessage( File file)
	{
		// Always marks the image as JPEG whatever the file holds, and keeps the absolute path in
		// fileTag next to the path as given.
		MsgAttachment att = new MsgAttachment();
		att.fileName = file.getName();
		att.filePath = file.getPath();
		att.fileTag = file.getAbsolutePath();
		att.mimeType = "image/jpeg";
		att.fileSize = file.length();
		att.fileKey = "md5:" + IDGenerater.getUUID();
		return createSendMessage(att);
	}
	/**
	 * Only stores the file; the no-argument overload must then be called to actually send it.
	 */
	public void sendImageMessage(File file)
	{
		mImageFile = file;
	}

	/**
	 * Needs mImageFile set beforehand by the overload above, the camera return or the picker
	 * result.
	 */
	public void sendImageMessage()
	{
		Message_History messageHistory = createImageMessage( mImageFile);
		this.insertMessageToTable(messageHistory);
	}
	private Message_History createSendMessage(MsgAttachment att)
	{
		Message_History  mMessageItem = null;
		// Returns null for a missing attachment, before any message fields are filled in.
		if (null == att) {
			return mMessageItem;
		}	
		mMessageItem = initSendMessage();
		// The listed content is a localized label picked by MIME category (image, audio, music),
		// or empty for other types.
		if (C.MimeType.isImageType(att.mimeType)) {
			mMessageItem.content = bActivity.getString(R.string.msg_type_image);
		} else if (C.MimeType.isAudioType(att.mimeType)) {
			mMessageItem.content = bActivity.getString(R.string.msg_type_audio);
		} else if (C.MimeType.isMusicType(att.mimeType)) {
			mMessageItem.content = bActivity.getResources().getString(R.string.msg_type_imusic);
		} else {
			mMessageItem.content = "";
		}
		mMessageItem.attachment = att;		
		return mMessageItem;
	}
	@Override
	protected Bitmap getGroupMessageHead()
	{
		return null;
	}
	
	protected void initSkin()
	{
		// These ids are paired by index with the discussion_message_page_image string array, so
		// that array needs at least six entries in the same order.
		int[] viewsId = new int[]{
				R.id.contact_panel
				, R.id.batch_msg_send_im_recipient_layout
				, R.id.batch_msg_send_im_recipient_layout_view
				, R.id.batch_msg_im_recipient_action_iv
				, R.id.history
				, R.id.recorder_background_image
		};
			SkinManager skin = new SkinManager(context,SharedStatic.user.getString("account"));
			// Redraws backgrounds only when the skin changed since this page last stored its skin
			// state, and then stores the new state.
			if (skin.isSkinChanged(this))
			{
				String[] viewsImage = context.getResources()
						.getStringArray(R.array.discussion_message_page_image);
				String strSkin = skin.getCurrentSkin();
				for (int i = 0, len = viewsId.length; i < len; i++)
				{
					View v = curMyView.findViewById(viewsId[i]);
					v.setBackgroundDrawable(skin.getDrawable(viewsImage[i], strSkin));
				}
				skin.storeSkinState(this);
			}
	}
	
	@Override
	public void onRefresh()
	{

		if (mMessageItems != null)
		{
			// Works out how many rows a complete history would hold. mDataPage 0 or 1 counts as
			// one page and larger values as one page fewer, so with mDataSize 20 and mDataPage 3
			// the expected count is 40. An empty list, or fewer rows than that, ends paging.
			int messageCount = mMessageItems.size();
			int dataPage = this.mDataPage;
			int showMessageCount = 0;
			if (dataPage > 0)
			{
				dataPage = dataPage == 1 ? dataPage : dataPage - 1;
			}
			else
			{
				dataPage = 1;
			}
			showMessageCount = dataPage * mDataSize;

			// Stops auto-scrolling to the bottom so that older rows loaded at the top keep the
			// user's position.
			if (android.widget.AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL == mMessageListView
					.getTranscriptMode())
			{
				mMessageListView
						.setTranscriptMode(android.widget.AbsListView.TRANSCRIPT_MODE_DISABLED);
			}
			if (messageCount == 0 || messageCount < showMessageCount)
			{
				mMessageListView.removeHeaderView();
				Toast.makeText(context, "已是最新记录!", Toast.LENGTH_SHORT).show();
			}
			else
			{

				if (null != SharedStatic.user)
				{
					String userId = SharedStatic.user.getString("account");
					// Requests the next older page at the current mDataPage; the result arrives as
					// command 108, which advances the page.
					queryMessageHistoryAction.initDiscussion(
							108, groupId, userId,
							this, mDataSize, mDataPage);
					queryMessageHistoryAction.start(null);
				}
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.mMessageItems != null) {
			// Uses the row id, not the position, as the index into mMessageItems, and opens a
			// viewer only for image attachments.
			Message_History messageHistory = mMessageItems.get((int) id);
			if (null != messageHistory) {
				MsgAttachment att = messageHistory.attachment;
				if (CommonUtil.isMultiMedia(att) && att.mimeType.startsWith("image"))
				{
					picGroupId=messageHistory.source_id;
					openPhoto(messageHistory.id);
				}
			}
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

		if (this.mMessageItems != null) {
			final Message_History message_History = mMessageItems.get((int) id);
			// Only incoming and outgoing messages get a menu. The options depend on status and
			// attachment, so each index in `which` below matches the entries of the adapter in
			// use.
			if (null != message_History && (Msg_direction_enum.I.getValue().equals(message_History.direction) || Msg_direction_enum.O.getValue().equals(message_History.direction))) {
				DialogInterface.OnClickListener listener = null;
				final MsgAttachment attachment = message_History.attachment;
				if(Msg_status_enum.sent.getValue().equals(message_History.status) || Msg_status_enum.readed.getValue().equals(message_History.status)
						|| Msg_status_enum.unreaded.getValue().equals(message_History.status)){
					// For delivered multimedia, option 0 deletes the message.
					if (CommonUtil.isMultiMedia(attachment)) {
					    listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
                                    if(deleteMessageHistoryAction != null) {
                                        deleteMessageHistoryAction.init(message_History.id, groupInfo.group_id, 228);
                                        deleteMessageHistoryAction.start(null);
                                    }
								}
								dialog.dismiss();
							}
						};
					    MultiMediaOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						final AlertDialog ad = new AlertDialog.Builder(context).setSingleChoiceItems(MultiMediaOptionAdapter ,message_History.id, listener).create();
						ad.show();
					} else {
						// For delivered text: option 0 forwards by IM (mode 1), 1 forwards by SMS
						// (mode 2), 2 copies the text and 3 deletes the message.
						listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
								    NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity)context);
								    newMessagePage.createView((BaseActivity)context, -1);
								    newMessagePage.changeToMode(1);
								    newMessagePage.repeaterTxt( message_History.content);
					                ((BaseActivity)context).changePage(newMessagePage, -1);
								}else if (1 == which) {
								    NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity)context);
								    newMessagePage.createView((BaseActivity)context, -1);
								    newMessagePage.changeToMode(2);
								    newMessagePage.repeaterTxt( message_History.content);
					                ((BaseActivity)context).changePage(newMessagePage, -1);
								}else if (2 == which) {
									((MainFrontActivity)context).mClipboardManager.setText(message_History.content);
								}else if (3 == which) {
								    if(deleteMessageHistoryAction != null) {
                                        deleteMessageHistoryAction.init(message_History.id, groupInfo.group_id, 228);
                                        deleteMessageHistoryAction.start(null);
                                    }
								}
								dialog.dismiss();
							}
						};
						TextOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						final AlertDialog ad = new AlertDialog.Builder(context).setSingleChoiceItems(TextOptionAdapter ,message_History.id, listener).create();
						ad.show();
					}
					 
				}else if(Msg_status_enum.fail.getValue().equals(message_History.status) || Msg_status_enum.unsent.getValue().equals(message_History.status)){
					// Failed or unsent messages get a menu only when they are outgoing; incoming
					// ones in these states get nothing.
					if(	Msg_direction_enum.O.getValue().equals(message_History.direction)) {
						if (CommonUtil.isMultiMedia(attachment)) {
							 // For failed multimedia: option 0 resends and option 1 deletes.
							 listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (0 == which) {
										resendMultiMediaMessage(message_History);
									} else if (1 == which && deleteMessageHistoryAction != null) {
										deleteMessageHistoryAction.init(message_History.id, groupInfo.group_id, 228);
										deleteMessageHistoryAction.start(null);
									}
									dialog.dismiss();
								}
							};
							failueOrSendingMuliMediaOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							final AlertDialog ad = new AlertDialog.Builder(context).setSingleChoiceItems(failueOrSendingMuliMediaOptionAdapter ,message_History.id, listener).create();
							ad.show();
						}else {
							// For failed text: 0 resends, 1 and 2 forward by IM and by SMS, 3
							// copies and 4 deletes. These indices are one higher than in the
							// delivered-text menu.
							listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (0 == which) {
										resendTextMessage(message_History);
									} else if (1 == which) {
										NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity)context);
										newMessagePage.createView((BaseActivity)context, -1);
										newMessagePage.changeToMode(1);
										newMessagePage.repeaterTxt( message_History.content);
						                ((BaseActivity)context).changePage(newMessagePage, -1);
									} else if (2 == which) {
										NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity)context);
									    newMessagePage.createView((BaseActivity)context, -1);
									    newMessagePage.changeToMode(2);
									    newMessagePage.repeaterTxt( message_History.content);
						                ((BaseActivity)context).changePage(newMessagePage, -1);
									}else if (3 == which) {
										((MainFrontActivity)context).mClipboardManager.setText(message_History.content);
									}else if (4 == which) {
								    if(deleteMessageHistoryAction != null) {
                                        deleteMessageHistoryAction.init(message_History.id, groupInfo.group_id, 228);
                                        deleteMessageHistoryAction.start(null);
                                    }
									}
									dialog.dismiss();
								}
							};
							failueOrSendingTextOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							final AlertDialog ad = new AlertDialog.Builder(context).setSingleChoiceItems(failueOrSendingTextOptionAdapter ,message_History.id, listener).create();
							ad.show();
						}
					}
					
				}
			}
		}
		// Returns false even after a menu is shown.
		return false;
	}
	@Override
	public void captureImage() {
		// Goes ahead only when the storage check returns false; the call passes true as its last
		// argument.
		if (!CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true)) {
			try {
				// The action comes from a string resource, and the package is limited to this app.
				// The 256 choice, the group fields and the signed-in user's fields travel as
				// extras.
				Intent iCapture = new Intent();
				iCapture.setAction(bActivity.getString(R.string.pic_choice));
				iCapture.setPackage(bActivity.getPackageName());
				iCapture.putExtra("pic_choice", 256);//相机
				iCapture.putExtra("destNum", groupId);
				iCapture.putExtra("name", groupName);
				iCapture.putExtra("curr_page","GroupMessagePage");
				if (null != SharedStatic.user) {
					iCapture.putExtra("account",
							SharedStatic.user.getString("account"));
					iCapture.putExtra("password",
							SharedStatic.user.getString("password"));
					iCapture.putExtra("isLogin",
							SharedStatic.user.getBoolean("isLogin", false));
					iCapture.putExtra("ecpnumber",
							SharedStatic.user.getString("ecpnumber"));
					iCapture.putExtra("realName",
							SharedStatic.user.getString("realName"));
					iCapture.putExtra("nickName",
							SharedStatic.user.getString("nickName"));
					iCapture.putExtra("img_blob_bt",
							SharedStatic.user.getByteArray("img_blob_bt"));
				}
				bActivity.startActivity(iCapture);
			} catch (ActivityNotFoundException e) {
				// Reports a missing handler for the action with a toast instead of crashing.
				CommonUtil.showToast(bActivity, R.string.camera_invalid);
			}
		}
	}

	@Override
	public void gotoLocal() {
		// Same launch as captureImage, but with choice 255 and no catch for
		// ActivityNotFoundException.
		if (!CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true)) {
			Intent intent = new Intent();
			intent.setAction(bActivity.getString(R.string.pic_choice));
			intent.setPackage(bActivity.getPackageName());
			intent.putExtra("pic_choice", 255);
			intent.putExtra("destNum", groupId);
			intent.putExtra("name", groupName);
			intent.putExtra("curr_page", "GroupMessagePage");
			if (null != SharedStatic.user) {
				intent.putExtra("account",
						SharedStatic.user.getString("account"));
				intent.putExtra("password",
						SharedStatic.user.getString("password"));
				intent.putExtra("isLogin",
						SharedStatic.user.getBoolean("isLogin", false));
				intent.putExtra("ecpnumber",
						SharedStatic.user.getString("ecpnumber"));
				intent.putExtra("realName",
						SharedStatic.user.getString("realName"));
				intent.putExtra("nickName",
						SharedStatic.user.getString("nickName"));
				intent.putExtra("img_blob_bt",
						SharedStatic.user.getByteArray("img_blob_bt"));
			}

			bActivity.startActivity(intent);
		}

	}

	@Override
	public boolean handleBack()
	{
		// Returns to the conversation list and clears the page stack; returning true tells the
		// caller the back press was handled.
		ConversationPage conversationPage = ConversationPage.getInstence((MainFrontActivity) bActivity);
		this.bActivity.changePage(conversationPage,-1);
		bActivity.clearPage();
		return true;
	}
}
