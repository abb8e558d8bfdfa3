package com.obdenix.android.framework.page.digital;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.external.android.framework.BaseActivity;
import com.norsavik.external.android.framework.IUIPage;
import com.obdenix.android.framework.page.MainTabPage;
import com.obdenix.android.framework.page.adapter.DigitalItemAdapter;
import com.obdenix.android.framework.page.contacts.AddEcpFriendsPage;
import com.obdenix.android.framework.page.conversation.NewMessagePage;
import com.obdenix.android.framework.page.conversation.message.MessageListener;
import com.obdenix.android.framework.page.ctc.CtcMainPage;
import com.obdenix.android.framework.page.ctc.CtcRegisterBindPhonePage;
import com.obtenex.android.ecp.MainFrontActivity;
import com.obtenex.android.ecp.R;
import com.obtenex.android.ecp.customview.MainBottomView;

import java.io.File;
import java.util.ArrayList;

import logic.extenal.android.bean.Plugin_App;
import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.App_status_enum;
import logic.extenal.android.plugin.actions.InstallAppAction;
import logic.extenal.android.ui.actions.QueryUserAction;
import logic.extenal.android.ui.download.MyDownloadManager;
import logic.shared.local.data.SharedStatic;
import logic.ui.util.MoonUtil;
import logic.util.CommonUtil;

/**
 * 娱乐空间 (fourth tab): the user's header, which leads to the settings (UserInfoSetPage) and the
 * profile (UserInfoModifyPage), and the grid of built-in and plugin apps. A plugin app is started
 * when installed, installed when downloaded, and downloaded otherwise.
 */
public class DigitalTabPage extends MainTabPage<MainFrontActivity> implements MainBottomView.BottomDialChangeListener {

	/** Plugin apps, filled by DispalyAppsAction before it sends -1048496. */
	public static ArrayList<Plugin_App> appInfosList = new ArrayList<Plugin_App>();
	/** The logged-in user as stored, filled by QueryUserAction (64). */
	public static User oldUser;

	/**
	 * One page for the whole process, reused on every visit to the tab.
	 */
	private static DigitalTabPage instence;

	private GridView mGridView;
	private DigitalItemAdapter mAdapter;
	private InstallAppAction installAppAction;
	private View mNewMessageToastView;
	private View mNewAppToastView;

	private DigitalTabPage(MainFrontActivity activity) {
		super(activity);
	}

	/** Later calls ignore their argument and return the first page. */
	public static DigitalTabPage getInstence(MainFrontActivity activity) {
		if (instence == null) {
			instence = new DigitalTabPage(activity);
		}
		return instence;
	}

	/** The view is built once and reused. */
	@Override
	public View createView(BaseActivity activity, int flag) {
		if (curMyView == null) {
			curMyView = LayoutInflater.from(context).inflate(R.layout.digital_life_view, null);
			installAppAction = new InstallAppAction(bActivity);
			mGridView = (GridView) curMyView.findViewById(R.id.digital_item_grid);
			// The adapter gets the static list; refresh later hands it the current contents.
			mAdapter = new DigitalItemAdapter(context, appInfosList);
			mGridView.setAdapter(mAdapter);
			mGridView.setOnItemClickListener(onItemClickListener);
			curMyView.findViewById(R.id.digtial_head_edit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mainFrontActivity.changePage(UserInfoSetPage.getInstence(mainFrontActivity), 0);
				}
			});
			curMyView.findViewById(R.id.user_info_view).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mainFrontActivity.changePage(UserInfoModifyPage.getInstence(mainFrontActivity), 0);
				}
			});
		}
		return curMyView;
	}

	@Override
	public View updateView(int status) {
		return null;
	}

	/** Shows the bottom bar, then asks for the user (64) and the plugin apps (-1048496). */
	@Override
	public int enter(IUIPage<?> prePage) {
		// A new bottom bar is built on every entry. Its callbacks set the two toast views used
		// below.
		MainBottomView mainBottomView = new MainBottomView(mainFrontActivity, curMyView, this);
		mainBottomView.loadBottomView();
		mainBottomView.initDigtialView();
		// Shows the last known apps at once, before -1048496 answers.
		mAdapter.refresh(appInfosList);
		// Queries only when logged in. The answer arrives as 64 and goes to showUser.
		if (SharedStatic.user != null) {
			Bundle b = new Bundle();
			b.putString("account", SharedStatic.user.getString("account"));
			b.putInt("cmd", 64);
			new QueryUserAction(mainFrontActivity).start(b);
		}
		// Its answer arrives as -1048496 and refreshes the grid.
		mainFrontActivity.getAppsAction.start(null);
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	@Override
	public void notifyView(int cmd, Bundle data) {
		switch (cmd) {
		case 64:
			showUser();
			break;
		case -1048496:
			mAdapter.refresh(appInfosList);
			break;
		case -1048495:
			// an icon arrived: only the cell tagged with that app id changes
			if (data.getInt("http_status") == 5) {
				// Tags are compared with equals against the boxed Integer, so the adapter must tag
				// cells with an Integer, not a String.
				View icon = mGridView.findViewWithTag(data.getInt("app_id"));
				if (icon != null) {
					// Must be non-null here. Bytes that fail to decode give a null bitmap, which
					// blanks the icon.
					byte[] photo = data.getByteArray("photoByte");
					((ImageView) icon).setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
				}
			}
			break;
		case -1048494:
			openApp(data);
			break;
		case -1048561:
			// This view is set by notifyNewMessage, which must run before this answer arrives.
			mNewMessageToastView.setVisibility(data.getBoolean("has_new_message") ? View.VISIBLE : View.GONE);
			break;
		case 135:
			// This view is set by notifyAppUpdate, which must run before this answer arrives.
			mNewAppToastView.setVisibility(data.getBoolean("has_new_app") ? View.VISIBLE : View.GONE);
			break;
		default:
			break;
		}
	}

	private void showUser() {
		// Nothing is drawn until QueryUserAction has answered.
		if (oldUser == null) {
			return;
		}
		((TextView) curMyView.findViewById(R.id.user_account_tv))
				.setText(TextUtils.isEmpty(oldUser.nickname) ? oldUser.user_id : oldUser.nickname);
		MoonUtil.identifyFaceExpression(context, curMyView.findViewById(R.id.remark_edit_view), oldUser.remark);
		// A null or empty blob keeps the current portrait.
		if (oldUser.img_blob != null && oldUser.img_blob.length > 0) {
			((ImageView) curMyView.findViewById(R.id.user_head_portrait))
					.setImageBitmap(BitmapFactory.decodeByteArray(oldUser.img_blob, 0, oldUser.img_blob.length));
		}
	}

	/** The install state of a tapped plugin app, from InstallAppAction. */
	private void openApp(Bundle data) {
		String tag = data.getString("app_tag");
		String packageName = data.getString("packageName");
		// Installed apps are launched. With no launch intent for the package, nothing happens.
		if (App_status_enum.installed.getValue().equals(tag)) {
			Intent intent = bActivity.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent != null) {
				bActivity.startActivity(intent);
			}
		} else if (App_status_enum.uninstall.getValue().equals(tag)) {
			MyDownloadManager.getInstance(bActivity).setupApp(
					CommonUtil.DATA_ROOT_PATH + "/download" + File.separator + data.getString("apk_name"));
		} else if (tag != null) {
			// not downloaded, downloading or outdated: MyDownloadManager starts one download at most
			Bundle bundle = new Bundle();
			bundle.putString("download_type", "2");
			bundle.putString("packname", packageName);
			bundle.putString("download", data.getString("app_url"));
			bundle.putString("title", data.getString("app_name"));
			MyDownloadManager.getInstance(bActivity).downloadApp(bundle);
		}
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Plugin apps go through InstallAppAction, whose answer -1048494 reaches openApp.
			Plugin_App app = (Plugin_App) mAdapter.getItem(position);
			if (!app.isInnerApp) {
				Bundle b = new Bundle();
				b.putInt("app_id", app.getAppID());
				installAppAction.start(b);
				return;
			}
			switch (app.innerAppID) {
			case DigitalItemAdapter.INNER_APP_SMS:
				NewMessagePage newMessagePage = NewMessagePage.getInstence(mainFrontActivity);
				// The view is built before the mode is set. Because gotoMessage resets the mode to
				// IM, SMS must be set on every entry.
				newMessagePage.createView(mainFrontActivity, -1);
				newMessagePage.changeToMode(MessageListener.MODE_SMS);
				mainFrontActivity.changePage(newMessagePage, -1);
				break;
			case DigitalItemAdapter.INNER_APP_CTC:
				// no bound number yet: bind one first
				if (oldUser == null || TextUtils.isEmpty(oldUser.bind_phone)) {
					mainFrontActivity.changePage(new CtcRegisterBindPhonePage(mainFrontActivity), 0);
				} else {
					CtcMainPage ctc = new CtcMainPage(mainFrontActivity);
					// The bound number is set before the switch so the page has it when built.
					ctc.setBindPhone(oldUser.bind_phone);
					mainFrontActivity.changePage(ctc, 0);
				}
				break;
			case DigitalItemAdapter.INNER_APP_FRIEND:
				mainFrontActivity.changePage(AddEcpFriendsPage.getInstence(mainFrontActivity), 0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void change(int index) {
	}

	@Override
	public void notifyNewMessage(View view) {
		// Kept for the -1048561 answer and hidden until that answer says there are new messages.
		mNewMessageToastView = view;
		mNewMessageToastView.setVisibility(View.GONE);
		// With no logged-in user no query runs, and the toast stays hidden.
		if (SharedStatic.user != null) {
			Bundle b = new Bundle();
			b.putString("account", SharedStatic.user.getString("account"));
			mainFrontActivity.queryNewMessagesAction.start(b);
		}
	}

	@Override
	public void notifyAppUpdate(View view) {
		// Kept for the 135 answer and hidden until that answer reports a new app.
		mNewAppToastView = view;
		mNewAppToastView.setVisibility(View.GONE);
		mainFrontActivity.checkAppUpdateAction.start(null);
	}
}
