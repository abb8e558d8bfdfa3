/*
 * Handles task-service events for the kernel's socket. A connection-ready event for the target
 * address completes the kernel's connect. A connection error to that address makes the kernel
 * reconnect, resetting the IP first if allocation has not succeeded. A session read/write error
 * resets the kernel's socket when it is the kernel's own session. Both callbacks return true when
 * they handled the event and false otherwise.
 */
package logic.external.android.x.base;

import com.norsavik.base.core.task.AbstractListener;
import com.norsavik.base.core.task.TaskService;
import com.norsavik.base.core.task.infc.ITaskResult;
import com.norsavik.base.io.IConnection;
import com.norsavik.base.io.IoSession;
import com.norsavik.base.io.net.socket.CSocketTask;
import com.norsavik.base.io.net.socket.NioSocketICon;
import com.obtenex.android.ecp.KernelService;

import logic.shared.local.data.SharedStatic;

/**
 * 默认任务监听：处理socket连接建立以及连接、读写异常
 *
 */
public class DefaultListener extends AbstractListener {
    KernelService kService;

    public DefaultListener(KernelService kService) {
        this.kService = kService;
    }

    @Override
    public boolean ioHandle(ITaskResult msg, TaskService tService) {
        boolean isHandle = true;
        // The same code means different things in the two callbacks: 4097 is a ready session here
        // but a session error in exceptionCaught, and -4094 is ignored here but triggers a
        // reconnect there.
        switch (msg.getSerialNum()) {
            case 4097: // 连接已经建立通知
                IoSession<?> session = (IoSession<?>) msg;
                IConnection con = session.getConnection();
                /* 建立连接的消息 */
                if (session.url.equals(SharedStatic.tarAddr) && con instanceof NioSocketICon) {
                    kService.finishSocketConnect(session);
                } else {
                    // Connections to other addresses, or those not of the NioSocketICon type, are
                    // left unhandled, so the result is false.
                    isHandle = false;
                }
                break;
            case 0: // 读取数据时无数据
                break;
            case -8195:
            case -8193:
            case -4095:
            case -4094: // 其余IO事件无需处理
                break;
            default:
                isHandle = false;
                break;
        }
        return isHandle;
    }

    @Override
    public boolean exceptionCaught(ITaskResult msg, TaskService tService) {
        boolean isHandle = true;
        msg.getError();
        switch (msg.getSerialNum()) {
            case -4094: // 连接错误
                // socket 连接
                CSocketTask excSocket = (CSocketTask) msg;
                if (excSocket.url.equals(SharedStatic.tarAddr)) {
                    // When allocation has not succeeded, the IP is reset before connect; otherwise
                    // connect is called directly.
                    if (!SharedStatic.isAllocOk) {
                        kService.allocsAction.reSetIp();
                    }
                    kService.connect();
                } else {
                    isHandle = false;
                }
                break;
            case -4095:
            case -4093:
                break;
            case 4097: // 会话读写错误
                IoSession<?> session = (IoSession<?>) msg;
                // Only the kernel's current session triggers resetSocket, but every failing
                // session is reset afterwards.
                if (kService.isEqualSession(session)) {
                    kService.resetSocket(session);
                }
                session.reset();
                break;
            default:
                isHandle = false;
                break;
        }
        return isHandle;
    }
}
