/*
 * Listens for replies with serial number 102 that carry ECP_AutoRecommend data. The handler reads
 * the content, type, name and sender account, but it does not store them or pass them on. create
 * and start have empty bodies, so this class sends no request of its own.
 */
package logic.extenal.android.actions;

import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.obtenex.android.ecp.KernelService;

import logic.io.net.protocol.cmd.ECP_AutoRecommend;

/**
 * 客户自动推荐，推荐的客户详情
 * 
 */
public class AutoRecommend extends AbstractAction<KernelService> {

	public AutoRecommend(KernelService baseService) {
		super(baseService);
	}

	@Override
	public boolean ioHandle(ITaskResult message, TaskService service) {

		// Stays true for serial 102; any other serial number makes ioHandle return false.
		boolean isHandle = true;

		switch (message.getSerialNum()) {

		case 102:
			ECP_AutoRecommend cmd = (ECP_AutoRecommend) message;
			cmd.getArContent();// 推荐内容
			cmd.getArType();// 类型
			cmd.getArName();
			cmd.getType();
			cmd.getSenderid();// 自动推荐的发送账号
			break;
		default:
			isHandle = false;
			break;
		}

		return isHandle;
	}

	@Override
	public boolean exceptionCaught(ITaskResult taskResult, TaskService service) {
		return false;
	}

	@Override
	public void create() {

	}

	@Override
	public <E> void start(E e) {

	}

}
