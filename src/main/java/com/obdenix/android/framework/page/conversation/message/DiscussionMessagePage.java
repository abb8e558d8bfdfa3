/*
 * Drives the chat screen for one discussion group, picked by groupId: it loads pages of stored
 * history, builds outgoing text, audio and image messages, and reacts to numbered commands
 * delivered to notifyView. Sending follows a fixed order: insertMessageToTable parks the item in
 * mPendingInserts under its receive id and starts a database insert tagged 55. The 55 branch then
 * takes the item back, gives it its stored id, and shows it. It then asks for a media upload (222
 * or 221) or sends it as IM (15) or SMS (31), and 46 later marks it sent. History queries tagged
 * -1048503 replace the whole list, while those tagged 108 page back through older records.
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
import java.util.HashMap;

import logic.extenal.android.bean.ClusterContactInfo;
import logic.extenal.android.bean.ClusterGroupInfo;
import logic.extenal.android.bean.Message_History;
import logic.extenal.android.bean.MsgAttachment;
import logic.extenal.android.bean.System_tmp;
import logic.extenal.android.bean.enums.Msg_direction_enum;
import logic.extenal.android.bean.enums.Msg_status_enum;
import logic.extenal.android.bean.enums.Msg_type_enum;
import logic.extenal.android.bean.enums.Store_UrlType_enum;
import logic.extenal.android.ui.actions.QueryClusterAction;
import logic.extenal.android.ui.actions.QueryMessageHistoryAction;
import logic.extenal.android.ui.actions.QuerySystemTempAction;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.io.socket.protocol.util.IDGenerater;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.EmoUtil;
import logic.ui.util.SkinManager;
import logic.util.C;
import logic.util.CommonUtil;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class DiscussionMessagePage extends MessageListener 
{
    private QueryUserAction queryUser;
    private QuerySystemTempAction querySystemTempAction;
    /**
     * Built once in createView, as querySystemTempAction is; enter calls init on it, so createView
     * has to run before enter.
     */
    private QueryClusterAction queryClusterAction;
	/**
	 * Static, so every instance of this page shares it; the -1048524 branch reads it to title the
	 * member-count view, and handleBack resets it to null.
	 */
	public static ClusterGroupInfo groupInfo;
	/**
	 * Bundle keys read by the 55 branch: the stored row id and the receive id that links the reply
	 * to the pending outgoing item.
	 */
	public final static String BUNDLE_DISCUSSION_MESSAGE_ID = "bundle_group_message_id";
	public final static String BUNDLE_DISCUSSION_MESSAGE_RECV_ID = "bundle_group_message_recv_id";
	public static ArrayList<ClusterContactInfo> clusters = new ArrayList<ClusterContactInfo>();
	public static ArrayList<System_tmp> system_tmps;
	/**
	 * Outgoing items waiting for their database insert, keyed by msg_recv_id. insertMessageToTable
	 * adds an entry and the 55 branch removes it, so each send in flight keeps its own item even
	 * after mSendItem has moved on to a newer one.
	 */
	private HashMap<String, Message_History> mPendingInserts = new HashMap<String, Message_History>();
	public DiscussionMessagePage(MainFrontActivity mainFront,String groupId,String groupName)
	{
		super(mainFront, groupId, groupName);
		// The popup starts in mode 2; settingCtcBtn switches it to mode 3 when either permission
		// check passes.
		commClickPopWindow = new CommClickPopWindow(mainFront,popItemOnClickListener,2);
	}
	
	@Override
    public View updateView(int to)
    {
        return null;
    }
	
	@Override
	public void notifyView(int cmd, Bundle b) 
	{
		// The superclass sees every command first, and the branches below then act on the same cmd
		// and bundle.
		super.notifyView(cmd, b);
		switch(cmd)
		{
			case -1048555:
			{
				// The status is only logged; it reads as 0 when the bundle lacks the key.
				int status = b.getInt("http_status",0);
				ECPLog.dzp_d("status : " + status);
				if(SharedStatic.user != null)
                {
                    // Reloads from page zero; the -1048503 tag routes the result back to the
                    // -1048503 branch below, which replaces the shown list.
                    mDataPage = 0;
                    queryMessageHistoryAction.initDiscussion(-1048503,groupId,SharedStatic.user.getString("account"),DiscussionMessagePage.this, mDataSize,mDataPage);
                    queryMessageHistoryAction.start(null);
                }		
			}
			break;
			
			case 38:
			{
			    boolean ok = b.getBoolean("ok", false);
			    if(ok)
			    {
			    	if(SharedStatic.user != null && SharedStatic.user != null)
		            {
			    		// On success, the group info is queried again under tag -1048524, and that
			    		// branch refreshes the title view.
			    		queryClusterGroupAction.initDiscussionInfo(-1048524, SharedStatic.user.getString("account"), groupId);
		      		  	queryClusterGroupAction.start(null);
		            }
			    }
			    break;
			}
			
			case -1048503:
			{
				ECPLog.dzp_d("查询讨论组历史聊天记录成功");
				// The activity flag marks an image that is waiting to be sent. It is cleared
				// before the send so that the next history reload does not send the same image
				// again.
				if(((MainFrontActivity)bActivity).messageHistoryQueryOver)
				{
					((MainFrontActivity)bActivity).messageHistoryQueryOver = false;
					sendImageMessage();
				}
				// tempMessageHistory holds the query result. When it is present, the cached image
				// paths and the shown items are both dropped and refilled from it, so this branch
				// always rebuilds from the first page.
				if(tempMessageHistory != null)
				{
					if(mFilePaths != null)
					{
						mFilePaths.clear();
					}
					messageItemsClear();
					messageItemsAddAll(tempMessageHistory);
				}
				notifyListDataChanged(false);
				// 只处理图片地址
				int tempSize = tempMessageHistory != null ? tempMessageHistory.size() : 0;
				// j counts only image items, so mCurImg maps each image path to its position among
				// the images, not in the list. For example, history [text, image A, text, image B]
				// gives A→0 and B→1, in the same order as mFilePaths.
				int j = -1;
				for (int i = 0; i < tempSize; i++) 
				{
					Message_History item = tempMessageHistory.get(i);
					if (item.attachment != null
							&& item.attachment.mimeType.startsWith("image")) 
					{
						if (mFilePaths != null && mCurImg != null) 
						{
							j++;
							mFilePaths.add(item.attachment.filePath);
							mCurImg.put(item.attachment.filePath,j);
						}
					}
				}
				
			}
			break;
			
			case -1048513:
			{
				
			}
			break;
			
			case 108:
				// The older page is passed to messageItemAgain rather than replacing the list,
				// unlike the -1048503 branch.
				if(tempMessageHistory != null)
				{
					messageItemAgain(tempMessageHistory);
				}
				// 向前一页
				mDataPage++;				
				// After the increment, the list should hold at least mDataPage*mDataSize rows if
				// the page came back full. For example, with mDataSize 20 and mDataPage now 2, 40
				// or more adapter rows keep paging open; fewer means the oldest record has been
				// reached, so the toast shows and the pull header is removed.
				if(mMessageListView.getAdapter().getCount()>=mDataPage*mDataSize) //是否显示最新纪录
				{
					notifyListDataChanged(true);
				}
				else //已是最新纪录，删除下拉词
				{
					Toast.makeText(context, "已是最新记录!", Toast.LENGTH_SHORT).show();
					mMessageListView.removeHeaderView();
				}
				break;
				
		    case -1048524:
		    {
		    	// The member-count view is looked up on every reply and made visible. It shows the
		    	// group name only when the static groupInfo is set, and it sends its clicks to
		    	// this page's onClick.
		    	nameTV = (TextView) curMyView.findViewById(R.id.member_count);
		    	nameTV.setVisibility(View.VISIBLE);
		    	if(null != groupInfo)
		    	{
		    		ECPLog.lhh_d(groupInfo.group_name+"("+groupInfo.group_count+")");
		    		nameTV.setText(groupInfo.group_name);
		    	}
		    			
		    	nameTV.setOnClickListener(this);
		    	break;
		    }

			case 228:
			{
				// Result of the delete actions started from onItemLongClick, which all use tag
				// 228; the row whose id matches message_id is taken out, and then the adapter
				// redraws.
				boolean isDelete = b.getBoolean("ok");
				if(isDelete)
				{
					int msgId = b.getInt("message_id");
					for(int i = 0 ; i < mMessageItems.size() ; i++)
					{
						int id = mMessageItems.get(i).id;
						if(msgId == id)
						{
							mMessageItems.remove(i);
						}
					}
					mMessageListAdapter.notifyDataSetChanged();
				}
			}
			break;
		    
			case 46:
			{
				//发送其他消息
				if (b.getBoolean("ok", false)) {
					ECPLog.dzp_d("消息发送成功!!!");

					// The 55 branch keyed mMsgStatusMessageItemsMap by String.valueOf of the
					// stored id, so the int from the bundle is turned into a string the same way
					// before the lookup.
					String messageId = String.valueOf(b.getInt("message_id"));
					Message_History msgHistory = mMsgStatusMessageItemsMap.get(messageId);
					
					if(msgHistory != null)
					{
						msgHistory.status = Msg_status_enum.sent.getValue();
						msgHistory.sendOkTime = System.currentTimeMillis();
						notifyListDataChanged(false);
						// A second redraw 3500 ms later refreshes the row again once time has
						// passed since sendOkTime was stamped.
						mHandler.postDelayed(new Runnable(){
							@Override
							public void run()
							{
								notifyListDataChanged(false);
								
							}
						}, 3500);
					}
					
					//上传图片完成
					if(msgHistory != null && msgHistory.attachment != null)
					{
						if(SharedStatic.user != null)
			            {
							mDataPage = 0;
							queryMessageHistoryAction.initDiscussion(-1048503,groupId,SharedStatic.user.getString("account"),DiscussionMessagePage.this, mDataSize,mDataPage);
							queryMessageHistoryAction.start(null);
						}
					}
				} else {
					// 服务器返回失败!!!
					ECPLog.dzp_d("消息发送失败!!!");
				}
				// The keyboard is hidden whether the send succeeded or failed.
				hideSoftInput();					
			}
			break;
			
			case 47://推送组更新
			{	
					// mDataPage is reset to zero for every push, even one for another group; only
					// the reload waits on the group check.
					mDataPage = 0;
					ECPLog.dzp_d("收到一条新讨论组消息");
					// This local variable shadows the field, which is why the comparison and the
					// query use this.groupId for the page's own group.
					String groupId = b.getString("groupId");
					if(this.groupId.equals(groupId))
					{
						queryMessageHistoryAction.initDiscussion(-1048503,this.groupId,SharedStatic.user.getString("account"),DiscussionMessagePage.this, mDataSize,mDataPage);
						queryMessageHistoryAction.start(null);
					}
			}
			break;
			
			case 78:
			{
			  String gid = b.getString("gid");
			  boolean success = b.getBoolean("ok", false);
				// The reload runs only when the update succeeded and its gid names this page's
				// group.
				if(success && groupId.equals(gid))
				{
					if(SharedStatic.user != null)
		            {
						mDataPage = 0;
						queryMessageHistoryAction.initDiscussion(-1048503,groupId,SharedStatic.user.getString("account"),DiscussionMessagePage.this, mDataSize,mDataPage);
						queryMessageHistoryAction.start(null);
			        }
				}
			}
			break;

			//消息入库后收到的命令
			case 55:
			{
				int id = b.getInt(BUNDLE_DISCUSSION_MESSAGE_ID);
				String msg_recv_id = b.getString(BUNDLE_DISCUSSION_MESSAGE_RECV_ID);
				// Takes back the item parked under this receive id. If none is found, mSendItem,
				// which is the item last passed to insertMessageToTable, is used instead.
				Message_History pendingItem = mPendingInserts.remove(msg_recv_id);
				if (pendingItem != null) {
					mSendItem = pendingItem;
				}
				// 将数据加载到聊天列表中
				mSendItem.id = id;
				ECPLog.dzp_d("messagePage id : " + id);
				addMessage(mSendItem);
				mMsgStatusMessageItemsMap.put(String.valueOf(mSendItem.id), mSendItem);
				// 需要上传图片

				if (mSendItem.attachment != null) {
					// An attachment is not sent here. With a media store URL configured, 222 asks
					// for the upload and carries the row id, receive id and file path; otherwise
					// 221 is sent with no bundle. The break then skips the text send below.
					if (!Util.isEmpty(SharedStatic.store_url_map.get(Store_UrlType_enum.Media_TYPE.getValue()))) {
						Bundle bundle = new Bundle();
						bundle.putInt("message_id", mSendItem.id);
						bundle.putString("recv_msgid", msg_recv_id);
						bundle.putString("file_path", mSendItem.attachment.filePath);
						bundle.putString("type", Store_UrlType_enum.Media_TYPE.getValue());
						bActivity.sendCMD(222, bundle);
					} else {
						bActivity.sendCMD(221, null);
					}
					break;
				}
				// Text goes out by mode: 1 sends command 15 with the group as both groupId and
				// reciever and isTmGroup true, 2 sends command 31, and any other mode sends
				// nothing, leaving the item shown as unsent.
				if (mMode == 1) {
					// IM
					Bundle bSendIm = new Bundle();
					bSendIm.putString("groupId", groupId);
					bSendIm.putString("reciever", groupId);
					bSendIm.putString("content",mSendItem.content);
					bSendIm.putBoolean("isMulti", false);
					bSendIm.putBoolean("isTmGroup", true);
					bSendIm.putInt("message_id", id);

					bSendIm.putString("recv_msgid", msg_recv_id);
					bActivity.sendCMD(15, bSendIm);
				} else if (mMode == 2) {
					// 短信
					Bundle bSendSms = new Bundle();
					bSendSms.putInt("message_id", id);
					bSendSms.putString("recv_msgid", msg_recv_id);
					bSendSms.putString("reciever", groupId);
					bSendSms.putString("content", mSendItem.content);
					bActivity.sendCMD(31, bSendSms);
				}
				break;
			}
			
			case 95:
				// The animation dialog is closed even when no bundle came with the reply.
				closeAnimationDialog();
				if(b != null)
				{
					netQueryCtc(b);
				}
				break;
			
			case 4097:
				if(mImageFile != null && mImageFile.exists())
				{
					// An empty captured file is deleted and nothing is sent. Otherwise the image
					// goes through IMUtil.scaleImage and is then sent from mImageFile.
					if(mImageFile.length() <= 0)
					{
						mImageFile.delete();
						break;
					}
					IMUtil.scaleImage(bActivity, mImageFile);
					sendImageMessage();
				}
				break;
			
			case 4098:
				if(b != null)
				{
					// A file_path in the bundle picks the image. If the bundle exists but has no
					// path, nothing is sent, because the break sits inside the bundle check. Only
					// a null bundle falls through to send whatever mImageFile already holds.
					String filePath = b.getString("file_path");
					if(!TextUtils.isEmpty(filePath))
					{
						mImageFile = new File(filePath);
						if(mImageFile != null)
						{
							sendImageMessage();
						}
					}
					break;
				}
				if(mImageFile != null)
				{
					sendImageMessage();
				}
				break;
			
			default:
				break;
		}
	}

	@Override
	protected void settingCtcBtn() 
	{
		super.settingCtcBtn();
		// Mode 3 is used when either the global-eye or the CTC permission is held, and mode 2
		// otherwise; this runs again on each createView.
		if (CommonUtil.isGlobalEyePermission()||CommonUtil.isHaveCtcPermission()) 
		{
			commClickPopWindow.changeMode(3);
		}
		else
		{
			commClickPopWindow.changeMode(2);
		}	
	}	

	@Override
	public View createView(BaseActivity a, int with)
    {
        // The view tree and the two actions are built only on the first call. Later calls reuse
        // curMyView but still reapply the skin, reset to IM mode and page zero, and reload history
        // under tag -1048503.
        if(curMyView ==null)
        {
            curMyView = LinearLayout.inflate(context, R.layout.message_activity, null);
            initTopBar();
            initimBottomMenu();
            // The IM/SMS mode selector is hidden, so mMode stays at the 1 set below unless
            // something else changes it.
            im_mode_layout.setVisibility(View.GONE);
            initRecordBtn();
            initHistoryList();
            EmoUtil.loadSmileys(a);
            querySystemTempAction = new QuerySystemTempAction((MainFrontActivity) a);
            queryClusterAction = new QueryClusterAction((MainFrontActivity) a);
        }
        settingCtcBtn();
        initSkin();
        mMode = 1;
        mDataPage = 0;
        queryMessageHistoryAction.initDiscussion(-1048503,
                groupId,SharedStatic.user.getString("account"), DiscussionMessagePage.this, mDataSize,mDataPage);
        queryMessageHistoryAction.start(null);
        return curMyView;
    }

	@Override
	public int enter(IUIPage<?> prePage)
	{
	    super.enter(prePage);
        
        // With ADJUST_RESIZE, the window shrinks when the soft keyboard opens, which keeps the
        // input bar visible.
        bActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // Three queries start on each entry: group info (-1048524), the current user (-1048504
        // passed in the bundle), and the cluster members (-1048513, whose branch above does
        // nothing).
        queryClusterGroupAction.initDiscussionInfo(-1048524, SharedStatic.user.getString("account"), groupId);
        queryClusterGroupAction.start(null);

        queryUser = new QueryUserAction((MainFrontActivity)bActivity);
        
        Bundle b = new Bundle();
        b.putString("account", SharedStatic.user.getString("account"));
        b.putInt("cmd", -1048504);
        queryUser.start(b);

        queryClusterAction.init(-1048513, SharedStatic.user.getString("account"), groupId);
        queryClusterAction.start(null);
        
        //发送添加组请求
        Bundle bundle = new Bundle();
		// Command 42 with this group as sender; leave sends 42 again with an empty sender, so each
		// enter is paired with a leave.
		bundle.putString("sender", groupId);
		bundle.putString("account",SharedStatic.user.getString("account"));
		bActivity.sendCMD(42, bundle);
		
		bActivity.sendCMD(-1048574, null);
		
        return 0;
	}
	
	@Override
	public int leave(IUIPage<?> nextPage) 
	{
		super.leave(nextPage);
		//发送删除组请求
	    Bundle bundle = new Bundle();
		bundle.putString("sender", "");
		bundle.putString("account", SharedStatic.user.getString("account"));
		bActivity.sendCMD(42, bundle);
		hideSoftInput();
		return 0;
	}
	
	@Override
	public boolean handleBack()
	{
	    // Clearing the shared groupInfo stops the next discussion page from showing this group's
	    // title before its own info arrives.
	    groupInfo = null;
	    ConversationPage conversationPage=ConversationPage.getInstence((MainFrontActivity) bActivity);
        bActivity.changePage(conversationPage, -1);
        bActivity.clearPage();
		return true;
	}
	
	@Override
	public void onClick(View v)
	{
	}
	
	/**
	 * Fills the fields shared by every outgoing item. These are the group as source, a fresh UUID
	 * as msg_recv_id, status unsent, direction O, and the current user as dest and user. The UUID
	 * is the key for mPendingInserts and for the 55 reply.
	 */
	private Message_History initSendMessage() {
		
		Message_History mMessageItem = new Message_History();

		if (mMode == 1) {
			// IM
			ECPLog.dzp_d("IM发送");
			
			mMessageItem.source_name = groupName;
			mMessageItem.source_id = groupId;
			mMessageItem.created_time = new Date();
			mMessageItem.msg_recv_id = IDGenerater.getUUID();
			mMessageItem.status = Msg_status_enum.unsent.getValue();
			// getMsgTypeEnum gives tgpim here; mode 2 uses tgpsms, and any other mode returns an
			// item with none of these fields set.
			mMessageItem.type = getMsgTypeEnum().getValue();
			mMessageItem.direction = Msg_direction_enum.O.getValue();
			mMessageItem.dest_id = SharedStatic.user.getString("account");
			mMessageItem.dest_name = SharedStatic.user.getString("nickName");
			mMessageItem.user_id = SharedStatic.user.getString("account");
		} else if (mMode == 2) {
			// 短信
			ECPLog.dzp_d("短信发送");
			
			mMessageItem.source_name = groupName;
			mMessageItem.source_id = groupId;
			mMessageItem.created_time = new Date();
			mMessageItem.msg_recv_id = IDGenerater.getUUID();
			mMessageItem.status = Msg_status_enum.unsent.getValue();
			mMessageItem.type = Msg_type_enum.tgpsms.getValue();
			mMessageItem.direction = Msg_direction_enum.O.getValue();
			mMessageItem.dest_id = SharedStatic.user.getString("account");
			mMessageItem.dest_name = SharedStatic.user.getString("nickName");
			mMessageItem.user_id = SharedStatic.user.getString("account");
		}
		return mMessageItem;
	}
	
    private Message_History createSendMessage(String sendString) 
    {
		Message_History mMessageItem = initSendMessage();
		mMessageItem.content = sendString;
		return mMessageItem;
	}
    
    private Message_History createSendMessage(MsgAttachment mMsgAttachment) 
    {
        // A null attachment gives a null item. Otherwise the content becomes a localized label
        // chosen by MIME class: image, then audio, then music, with an empty string for anything
        // else.
        if (mMsgAttachment == null) {
            return null;
        }

		Message_History mMessageItem = initSendMessage();
		
        if (C.MimeType.isImageType(mMsgAttachment.mimeType)) {
            mMessageItem.content = bActivity.getString(R.string.msg_type_image);
        } else if (C.MimeType.isAudioType(mMsgAttachment.mimeType)) {
            mMessageItem.content = bActivity.getString(R.string.msg_type_audio);
        } else if(C.MimeType.isMusicType(mMsgAttachment.mimeType)){
        	mMessageItem.content = bActivity.getResources().getString(R.string.msg_type_imusic);
        } else {
            mMessageItem.content = "";
        }
        mMessageItem.attachment = mMsgAttachment;
        return mMessageItem;
	}
    @Override
    public void sendTextMessage(String sendString)
	{
	    // Sending text only starts the insert; the network send follows when command 55 arrives.
	    Message_History history=createSendMessage(sendString);
	    insertMessageToTable(history);
		hideSoftInput();
	}
    @Override
    public Message_History createAudioMessage(File audioFile, int mediaLength) 
    {
        MsgAttachment msgAttachment = new MsgAttachment();
        msgAttachment.fileName = audioFile.getName();
        msgAttachment.filePath = audioFile.getPath();
        msgAttachment.mimeType = "audio/mp4";
        msgAttachment.fileSize = audioFile.length();
        // The key is a fresh UUID behind an md5: prefix, not a value computed from the file.
        msgAttachment.fileKey = "md5:" + IDGenerater.getUUID();
        // Any length under 1000 is raised to 1000, so 400 is stored as 1000 and 2500 stays 2500.
        msgAttachment.mediaLen = mediaLength < 1000 ? 1000 : mediaLength;
        return createSendMessage(msgAttachment);
    }
    @Override
    public int getEditTextMaxLen(){
    	return 200;
    }
    
    @Override
    public void setEditTextMaxLen()
    {
    	// setFilters replaces every filter already on the editor with this single 200-character
    	// limit.
    	mEmbeddedTextEditor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getEditTextMaxLen()) } );  
    	
    }
    
    @Override
    public void insertMessageToTable(Message_History message_History)
    {
    	ECPLog.dzp_d("固定群消息入库");
        // mSendItem still follows the newest item, so the 55 branch has a fallback when its
        // receive id is not in the map.
        mSendItem=message_History;
        mPendingInserts.put(message_History.msg_recv_id, message_History);
        // The insert completes with command 55, which carries on with the item recorded for its
        // receive id.
        insertMessageHistoryAction.initInsertIm(55, message_History);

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
    public Msg_type_enum getMsgTypeEnum() {
        // Discussion IM messages are typed tgpim; initSendMessage uses this in mode 1.
        return Msg_type_enum.tgpim;
    }

	@Override
	protected void gotoCardInfo() 
	{
		// Opens the group's management page; the two empty strings are passed as they stand.
		DiscussionMangerInfoPage discussionMangerInfoPage=DiscussionMangerInfoPage.getInstance((MainFrontActivity)bActivity, groupId,"","");
		bActivity.changePage(discussionMangerInfoPage, 0);
	}
    
	
	@Override
	public Message_History createImageMessage(File file) {
		MsgAttachment msgAttachment = new MsgAttachment();
		msgAttachment.fileName = file.getName();
		msgAttachment.filePath = file.getPath();
		// fileTag keeps the absolute path, while filePath keeps the path the File was built with.
		// The MIME type is fixed to image/jpeg whatever the file holds.
		msgAttachment.fileTag = file.getAbsolutePath();
		msgAttachment.mimeType = "image/jpeg";
		msgAttachment.fileSize = file.length();
		msgAttachment.fileKey = "md5:" + IDGenerater.getUUID();
		return createSendMessage(msgAttachment);
	}
    @Override
    public void captureImage()
	{
		// A true result from the storage check ends the call; the picker is launched only when it
		// returns false.
		if(CommonUtil.isSDCardSapceForWriteWithTip( bActivity, 2, 0, true))
	    {
	        return;
	    }else
	    {
        try 
        {
            Intent iCapture = new Intent();
            // The intent is limited to this app's package. pic_choice 256 asks for capture, while
            // gotoLocal uses 255 for the gallery, and the account fields are added only when a
            // user is logged in.
            iCapture.setAction(bActivity.getString(R.string.pic_choice));
            iCapture.setPackage(bActivity.getPackageName());
            iCapture.putExtra("pic_choice", 256);
			iCapture.putExtra("destNum", groupId);
            iCapture.putExtra("name", groupName);
            iCapture.putExtra("curr_page", "DiscussionMessagePage");
            if(SharedStatic.user != null)
            {
            	iCapture.putExtra("account", SharedStatic.user.getString("account"));
                iCapture.putExtra("password", SharedStatic.user.getString("password"));
                iCapture.putExtra("isLogin", SharedStatic.user.getBoolean("isLogin",false));
                iCapture.putExtra("ecpnumber", SharedStatic.user.getString("ecpnumber"));
                iCapture.putExtra("realName", SharedStatic.user.getString("realName"));
                iCapture.putExtra("nickName", SharedStatic.user.getString("nickName"));
                iCapture.putExtra("img_blob_bt", SharedStatic.user.getByteArray("img_blob_bt"));
            }
            bActivity.startActivity(iCapture);
        } catch (ActivityNotFoundException anf) {
            CommonUtil.showToast(bActivity, R.string.camera_invalid);
        }
        }
	}
    
    public void sendImageMessage(File file)
    {
    	// Only records the file. The send happens later through the no-argument overload, which
    	// the -1048503, 4097 and 4098 branches call.
    	mImageFile=file;
    }
    
    public void sendImageMessage()
    {
        // Uses whatever mImageFile holds, so a file has to be set before this runs.
        Message_History messageHistory=createImageMessage(mImageFile);
    	insertMessageToTable(messageHistory);
    }

	@Override
	public void gotoLocal()
	{
		if(CommonUtil.isSDCardSapceForWriteWithTip(bActivity, 2, 0, true))
		{
			return;
		}else
		{
		Intent intent = new Intent();
		intent.setAction(bActivity.getString(R.string.pic_choice));
		intent.setPackage(bActivity.getPackageName());
		intent.putExtra("pic_choice", 255);
		intent.putExtra("destNum", groupId);
		intent.putExtra("name", groupName);
		intent.putExtra("curr_page", "DiscussionMessagePage");
		if(SharedStatic.user != null)
		{
			intent.putExtra("account", SharedStatic.user.getString("account"));
			intent.putExtra("password", SharedStatic.user.getString("password"));
			intent.putExtra("isLogin", SharedStatic.user.getBoolean("isLogin",false));
			intent.putExtra("ecpnumber", SharedStatic.user.getString("ecpnumber"));
			intent.putExtra("realName", SharedStatic.user.getString("realName"));
			intent.putExtra("nickName", SharedStatic.user.getString("nickName"));
			intent.putExtra("img_blob_bt", SharedStatic.user.getByteArray("img_blob_bt"));
		}
		bActivity.startActivity(intent);
		}
	}
	
	@Override
	protected Bitmap getGroupMessageHead() 
	{
		return null;
	}
	
	protected void initSkin() 
	{
		// The order of these ids must match R.array.discussion_message_page_image, because entry i
		// of that array styles view i.
		int[] viewsId = new int[]
		{
			R.id.contact_panel,
			R.id.batch_msg_send_im_recipient_layout,
			R.id.batch_msg_send_im_recipient_layout_view,
			R.id.batch_msg_im_recipient_action_iv,
			R.id.history,
			R.id.recorder_background_image
		};        
		
		SkinManager manager = new SkinManager(context, SharedStatic.user.getString("account"));
		// The drawables are applied only when the skin changed since this page last stored its
		// state; storeSkinState records the current one, so repeated calls do nothing until the
		// skin changes again.
		if(manager.isSkinChanged(this))
		{
	        String [] viewsImage = context.getResources().getStringArray(R.array.discussion_message_page_image);
	        String strSkin = manager.getCurrentSkin();
	        int len = viewsId.length;
	        View v;
	        for(int i = 0 ; i < len;i++)
	        {
	            v = curMyView.findViewById(viewsId[i]);
	            v.setBackgroundDrawable(manager.getDrawable(viewsImage[i],strSkin));
	        }
			manager.storeSkinState(this);
		} 
	}
	
	@Override
	public void onRefresh() 
	{
		// The expected row count comes from the page number. mDataPage 0 or 1 gives mPage 1, and 3
		// gives 2. With mDataSize 20 and mDataPage 3, a list of 40 or more rows fetches page 3
		// under tag 108.
		int mPage = 1;
		int size = 0;
		if (mMessageItems != null) 
		{
			size = mMessageItems.size();
			if (mDataPage > 0) 
			{
				if (mDataPage == 1) 
				{
					mPage = mDataPage;
				} 
				else 
				{
					mPage = mDataPage - 1;
				}
			}
			int count = mPage * mDataSize;
			// Transcript mode 2 is turned off before paging back and is not turned on again here.
			if (2 == mMessageListView.getTranscriptMode()) 
			{
						mMessageListView.setTranscriptMode(0);
			}
			// A short or empty list means there is nothing older to fetch, so the header is
			// removed without a query.
			if (size != 0 && size >= count) 
			{
				// 查询上页记录
				if(SharedStatic.user != null)
	            {
					String user = SharedStatic.user.getString("account");
					//搜索消息
					queryMessageHistoryAction.initDiscussion(108,groupId,user,
									DiscussionMessagePage.this, mDataSize,mDataPage);

					queryMessageHistoryAction.start(null);
	            }
			} 
			else 
			{
				mMessageListView.removeHeaderView();
				Toast.makeText(context, "已是最新记录!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		if (mMessageItems != null) 
		{
			// The row id, not the position, is the index into mMessageItems.
			Message_History message = mMessageItems.get((int) id);
			if (message != null) 
			{
				MsgAttachment mMsgAttachment = message.attachment;
				if (CommonUtil.isMultiMedia(mMsgAttachment))
				{
					// Only image attachments react to a tap. picGroupId is set before openPhoto so
					// the viewer knows the conversation.
					if(mMsgAttachment.mimeType.startsWith("image"))
					{
						picGroupId = message.source_id;
						openPhoto(message.id);
					}
				}
			}
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		if (mMessageItems != null) 
		{
			final Message_History messageHistory = mMessageItems.get((int) id);
			if (messageHistory != null)
			{
				if(Msg_direction_enum.I.getValue().equals(messageHistory.direction) 
						|| Msg_direction_enum.O.getValue().equals(messageHistory.direction))
				{
					MsgAttachment mMsgAttachment =messageHistory.attachment;
					// The menu depends on status and content. For sent, read or unread items,
					// media offers only delete at 0, while text offers IM forward, SMS forward,
					// copy and delete at 0 to 3.
					if(Msg_status_enum.sent.getValue().equals(messageHistory.status) || 
							Msg_status_enum.readed.getValue().equals(messageHistory.status) || 
							Msg_status_enum.unreaded.getValue().equals(messageHistory.status))
					{
						if (CommonUtil.isMultiMedia(mMsgAttachment)) 
						{
							DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									if (which == 0)
									{
										// Each delete runs only if the action exists; its result
										// returns to notifyView as 228, which removes the row.
										if(DiscussionMessagePage.this.deleteMessageHistoryAction!=null)
										{
											DiscussionMessagePage.this.deleteMessageHistoryAction.init(messageHistory.id, groupId, 228);
											DiscussionMessagePage.this.deleteMessageHistoryAction.start(null);
										}
									}
									dialog.dismiss();
								}
							};
							MultiMediaOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							AlertDialog ad = new AlertDialog.Builder(context).setSingleChoiceItems(
											MultiMediaOptionAdapter, messageHistory.id, dialogListener).create();
							ad.show();
						} 
						else 
						{
							DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									if (which == 0) 
									{
										// Forwarding builds NewMessagePage's view first, then sets
										// mode 1 for IM or 2 for SMS, fills in the text and
										// switches to it.
										NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity)context);
										newMessagePage.createView((BaseActivity)context, -1);
										newMessagePage.changeToMode(1);
										newMessagePage.repeaterTxt(messageHistory.content);
										((BaseActivity)context).changePage(newMessagePage, -1);
									}
									else if (1 == which) 
									{
										NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity)context);
										newMessagePage.createView((BaseActivity)context, -1);
										newMessagePage.changeToMode(2);
										newMessagePage.repeaterTxt(messageHistory.content);
										((BaseActivity)context).changePage(newMessagePage, -1);
									}
									else if (2 == which)
									{
										((MainFrontActivity)context).mClipboardManager.setText(messageHistory.content);
									}
									else if(3 == which)
									{
										if(DiscussionMessagePage.this.deleteMessageHistoryAction!=null)
										{
											DiscussionMessagePage.this.deleteMessageHistoryAction.init(messageHistory.id,groupId, 228);
											DiscussionMessagePage.this.deleteMessageHistoryAction.start(null);
										}
									}
									dialog.dismiss();
								}
							};
							TextOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							AlertDialog ad = new AlertDialog.Builder(context)
									.setSingleChoiceItems(TextOptionAdapter,
											messageHistory.id, dialogListener)
									.create();
							ad.show();
						}
					}
					else
					if(Msg_status_enum.fail.getValue().equals(messageHistory.status) || 
							Msg_status_enum.unsent.getValue().equals(messageHistory.status))
					{
						// Failed or unsent items get a menu only when outgoing. Media offers
						// resend and delete, while text offers resend, IM forward, SMS forward,
						// copy and delete at 0 to 4. Each which value must match its adapter's
						// order.
						if(Msg_direction_enum.O.getValue().equals(messageHistory.direction))
						{
							if (CommonUtil.isMultiMedia(mMsgAttachment)) 
							{
								DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog, int which) 
									{
										if (which == 0) 
										{
											resendMultiMediaMessage(messageHistory);
										} 
										else if (1 == which) 
										{
											if(DiscussionMessagePage.this.deleteMessageHistoryAction != null)
											{
												DiscussionMessagePage.this.deleteMessageHistoryAction.init(messageHistory.id, groupId, 228);
												DiscussionMessagePage.this.deleteMessageHistoryAction.start(null);
											}
										}
										dialog.dismiss();
									}
								};
								failueOrSendingMuliMediaOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								AlertDialog ad = new AlertDialog.Builder(context).setSingleChoiceItems(
												failueOrSendingMuliMediaOptionAdapter, messageHistory.id, dialogListener).create();
								ad.show();
							}
							else
							{
								DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										if (which == 0) {
											resendTextMessage(messageHistory);
										}
										else if (1 == which) 
										{
											NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity)context);
											newMessagePage.createView((BaseActivity)context, -1);
											newMessagePage.changeToMode(1);
											newMessagePage.repeaterTxt(messageHistory.content);
											((BaseActivity)context).changePage(newMessagePage, -1);
										}
										else if (2 == which)
										{
											NewMessagePage newMessagePage = NewMessagePage.getInstence((MainFrontActivity)context);
											newMessagePage.createView((BaseActivity)context, -1);
											newMessagePage.changeToMode(2);
											newMessagePage.repeaterTxt(messageHistory.content);
											((BaseActivity)context).changePage(newMessagePage, -1);
										}
										else if (3 == which)
										{
											((MainFrontActivity)context).mClipboardManager.setText(messageHistory.content);
										}
										else if (4 == which)
										{
											if(DiscussionMessagePage.this.deleteMessageHistoryAction != null){
												DiscussionMessagePage.this.deleteMessageHistoryAction.init(messageHistory.id, groupId, 228);
												DiscussionMessagePage.this.deleteMessageHistoryAction.start(null);
											}
										}
										dialog.dismiss();
									}
								};
								failueOrSendingTextOptionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								AlertDialog ad = new AlertDialog.Builder(context).setSingleChoiceItems(
												failueOrSendingTextOptionAdapter,messageHistory.id,dialogListener).create();
								ad.show();
							}
						}
					}
				}
			}
		}
		// Returning false leaves the long press unconsumed by this listener.
		return false;
	}
}
