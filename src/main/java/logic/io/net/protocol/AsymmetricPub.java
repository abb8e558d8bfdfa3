/*
 * Binary-protocol command for type 0x0001; its protected constructor lets the same-package factory
 * create it.
 */
package logic.io.net.protocol;

import logic.io.socket.protocol.Command;

/**
 * 签名公钥
 */
public class AsymmetricPub extends Command {

	public static final int COMMAND = 0x0001;
	
	protected AsymmetricPub() {
		super(COMMAND);
	}

	@Override
	public void decodec(byte[] val) {
		
	}
	@Override
	public byte[] encodec(){
		return null;
	}

}
