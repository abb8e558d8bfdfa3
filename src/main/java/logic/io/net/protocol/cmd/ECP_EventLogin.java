/*
 * Handles a login-event reply and only decodes it. decodec stores the code tag and logs it
 * together with the raw data. encodec returns null because no request body is built.
 */
package logic.io.net.protocol.cmd;

import logic.io.socket.protocol.ECPCommand;
import logic.io.socket.protocol.util.SimpleXmlHelper;
import logic.util.logutil.ECPLog;

public class ECP_EventLogin extends ECPCommand {
    public final static int cmd = 0x7a;

    @Override
    public int getSerialNum() {
        return cmd;
    }

    @Override
    public void decodec(String data) {
        code = SimpleXmlHelper.getTagValue(data, "code");
        ECPLog.Lz_d(code + " ECP_EventLogin:" + data);
    }

    @Override
    public String encodec() {
        return null;
    }
}
