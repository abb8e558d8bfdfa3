/*
 * Applies one user-account change chosen by a command code and reports the outcome to the main
 * screen. start reads the code and optional values from a Bundle into an UpdateTask and submits it
 * to ioAService. The task's run calls the matching User_Dao update and commits an UpdateResult
 * holding the code and a success flag. ioHandle turns that result into a message whose what is the
 * code. The user set through initPutuserPhoto must be in place before start for the two codes that
 * read it.
 */
package logic.extenal.android.ui.actions;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.norsavik.base.core.task.Task;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.MainFrontActivity;

import logic.extenal.android.actions.AsyncUIAction;
import logic.extenal.android.bean.User;
import logic.extenal.android.bean.enums.User_fg_enum;
import logic.extenal.android.dao.User_Dao;
import logic.external.android.x.base.AbstractAsyncUIData;
import logic.util.Util;
import logic.util.logutil.ECPLog;

public class UpdateUserAction extends AsyncUIAction<MainFrontActivity> {
	User_Dao user_Dao;
	User mUser;

	public UpdateUserAction(MainFrontActivity bloker) {
		super(bloker);
		user_Dao = new User_Dao(bloker);

	}

	/**
	 * Stored for run, which passes it to User_Dao only for codes -1048565 and -1048509.
	 */
	public void initPutuserPhoto(User user) {
		mUser = user;
	}

	@Override
	public boolean ioHandle(ITaskResult data, TaskService taskService) {
		boolean flag = true;
		switch (data.getSerialNum()) {
			case UpdateResult.SerialNum:
				Message message = new Message();
				UpdateResult queryResult = (UpdateResult) data;
				message.what = queryResult.cmd;
				// Each code shapes the message differently. Most put isSuccess in obj, while
				// -1048534 sends only the code. -1048509 puts the flag under ok in a bundle with
				// arg1 set to 1. An unlisted code sends a message with just what set.
				switch (queryResult.cmd) {
					case -1048565:
						message.obj = queryResult.isSuccess;
						break;
					case 223:
						if (queryResult.isSuccess) {
							Log.i("LHH", "修改成功 BUSINESS ");
						}
						message.obj = queryResult.isSuccess;
						break;

					case -1048534:
						if (queryResult.isSuccess) {
							Log.i("LHH", "修改成功 BINDPHONE ");
						}
						break;

					case 19:
						message.obj = queryResult.isSuccess;
						break;
					case -1048480:
						message.obj = queryResult.isSuccess;
						break;
					case -1048509:
						message.arg1 = 1;
						Bundle bundle = new Bundle();
						bundle.putBoolean("ok", queryResult.isSuccess);
						message.setData(bundle);
						break;
				}

				MainFrontActivity frontActivity = (MainFrontActivity) bActivity;
				frontActivity.updateUIHandler.sendMessage(message);
				break;

			default:
				flag = false;
				break;
		}
		return flag;
	}

	@Override
	public boolean exceptionCaught(ITaskResult data, TaskService taskService) {
		boolean flag = true;
		// Only failures carrying the UpdateResult serial are logged and reported as handled.
		switch (data.getSerialNum()) {
			case UpdateResult.SerialNum:
				ECPLog.dzp_d("UpdateUserAction exception!!!");
				break;
			default:
				flag = false;
				break;
		}
		return flag;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E para) {
		if (para instanceof Bundle) {
			Bundle bundle = (Bundle) para;
			String user_id = bundle.getString("account");
			int cmd = bundle.getInt("cmd");
			UpdateTask task = new UpdateTask(user_id, cmd);
			String bindPhone = bundle.getString("bindPhone");
			String userPwd = bundle.getString("passwd");
			String business = bundle.getString("businesscode");
			// Empty or missing values are not copied, so the matching task fields stay null.
			if (Util.isNotEmpty(bindPhone)) {
				task.bindPhone = bindPhone;
			}
			if (Util.isNotEmpty(userPwd)) {
				task.userPwd = userPwd;
			}
			if (Util.isNotEmpty(business)) {
				task.business = business;
			}
			MainFrontActivity frontActivity = (MainFrontActivity) bActivity;
			frontActivity.ioAService.requestService(task, true, getBindSerial());
		}
	}

	/**
	 * 修改结果
	 */
	final class UpdateResult extends AbstractAsyncUIData {

		public final static int SerialNum = 131077;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		boolean isSuccess;
		/**
		 * Echoes the request code so ioHandle can shape the message for it.
		 */
		int cmd;
	}

	/**
	 * 修改任务
	 */
	final class UpdateTask extends Task {
		public final static int SerialNum = -131077;

		public UpdateTask(String user_id, int cmd) {
			super(0);
			this.user_id = user_id;
			this.cmd = cmd;
		}

		String user_id;
		int cmd;

		@Override
		public int getSerialNum() {
			return SerialNum;
		}

		String bindPhone;
		String userPwd;
		String business;

		@Override
		public void run() throws Exception {
			UpdateResult result = new UpdateResult();
			result.cmd = cmd;
			// An unlisted code runs no update and still commits a result with isSuccess false.
			switch (cmd) {
				case -1048565:
					boolean updateAvater = user_Dao.updateUser(user_id, mUser, false);
					result.isSuccess = updateAvater;
					break;
				case -1048509:
					boolean updateVoiceSms = user_Dao.updateUser_SettingSmsCallSmsainBind(user_id, mUser);
					result.isSuccess = updateVoiceSms;
					break;
				case 19:
					// Code 19 updates with a fresh User whose only set field is is_passwd, given
					// the N value.
					User user = new User();
					user.is_passwd = User_fg_enum.N.getValue();
					boolean update = user_Dao.updateUser(user_id, user, false);
					result.isSuccess = update;
					break;
				case -1048480:
					boolean updatePasswd = user_Dao.updateUser_password(user_id, userPwd);
					result.isSuccess = updatePasswd;
					break;
				case -1048534:
					boolean updateBind = user_Dao.updateUser_BindPhone(user_id, bindPhone);
					result.isSuccess = updateBind;
					break;
				case 223:
					boolean updateBusiness = user_Dao.updateUser_Business(user_id, business);
					result.isSuccess = updateBusiness;
					break;
			}
			commitResult(result, CommitAction.WAKE_UP);
		}
	}

}
