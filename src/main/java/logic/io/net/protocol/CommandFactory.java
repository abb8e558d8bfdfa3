/*
 * Builds binary-protocol Command objects from a numeric type code and tags each with the listener
 * serial bound to that code through bindCommandHandler; only codes 1, 3, 5 and 9 produce a
 * command, and any other code returns null.
 */
package logic.io.net.protocol;

import android.util.SparseArray;

import com.norsavik.base.core.task.infc.ITaskListener;

import logic.io.socket.ICommandFactory;
import logic.io.socket.protocol.Command;

/**
 * 协议命令创建工厂。<br/>
 * 二进制协议创建实体。
 */
public class CommandFactory implements ICommandFactory {
	private SparseArray<Integer> registerMap = new SparseArray<Integer>();

	@Override
	public Command makeCommand(int commandType) {
		Command cmd = null;
		Integer regSerial = registerMap.get(commandType);
		// SparseArray.get yields null for a code that was never bound, which becomes serial 0.
		int bindSerial=regSerial==null?0:regSerial;

		switch (commandType) {
		/*----------------------------	登录/通讯 相关协议		------------------------------*/
		case AsymmetricPub.COMMAND:	cmd = new AsymmetricPub();	break;	// 协商加密算法。
		case 3:	cmd = new SymmetricKeyServerOn();	break;	// 服务器验证完毕证书，通知客户端登录成功。
		case 5:	cmd = new Redirect();	break;	// 服务器重置登录地址
		case 9:	cmd = new PushNodesList();	break;	// 通知终端接入地址列表
		
		default:break;
		}
		
		if (cmd != null) {
			cmd.setListenSerial(bindSerial);
		}

		return cmd;
	}

	@Override
	public void bindCommandHandler(int commandType, ITaskListener handler) {
		// Rebinding the same code replaces its earlier serial.
		registerMap.put(commandType, handler.getBindSerial());
	}

}
