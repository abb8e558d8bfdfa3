/*
 * Binds handlers to numeric command codes and creates the Command objects that
 * CommandFilter.decode fills in.
 */
package logic.io.socket;

import com.norsavik.base.core.task.infc.ITaskListener;

import logic.io.socket.protocol.Command;

public interface ICommandFactory {
	public void bindCommandHandler(final int command, final ITaskListener handler);
	/**
	 * CommandFilter passes codes from 0 to 255, and a null result makes decode return null.
	 */
	Command makeCommand(int command);
}
