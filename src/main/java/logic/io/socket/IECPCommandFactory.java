/*
 * Creates ECPCommand objects from decrypted message strings for ECPProtocolFilter.parserCMD and
 * binds handlers to numeric codes.
 */
package logic.io.socket;

import com.norsavik.base.core.task.infc.ITaskListener;

import logic.io.socket.protocol.ECPCommand;

/**
 * desc:符合ECP标准的命令工厂
 */
public interface IECPCommandFactory {
    void bindCommandHandler(final int command, final ITaskListener handler);

    ECPCommand makeCommand(String message);
}
