/*
 * Stand-in for the hessian DigitalService server (plugin app list) that ServerInterface calls: serves
 * obdenix.hessian.service.DigitalService with com.caucho's HessianSkeleton over an HTTP server on
 * 127.0.0.1. The app list is this object's own state, filled with addApp.
 */
package stubs.host;

import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.Hessian2Input;
import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianInputFactory;
import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import obdenix.hessian.bean.AppInfo;
import obdenix.hessian.bean.DSResult;
import obdenix.hessian.bean.SecurityCode;
import obdenix.hessian.service.DigitalService;
import obdenix.hessian.util.ResultCode;

public class DigitalServiceStub implements DigitalService {
	public static final String PATH = "/Digital_Server/hessian/DigitalService";

	private final List<AppInfo> apps = new CopyOnWriteArrayList<AppInfo>();
	private HttpServer server;

	public void addApp(AppInfo app) {
		apps.add(app);
	}

	/**
	 * The apps added for this system type and, when given, this app type (null: plugin apps and
	 * skins alike).
	 */
	@Override
	public DSResult getApp(SecurityCode securityCode, String systemType, String appType, String version) {
		List<AppInfo> found = new ArrayList<AppInfo>();
		for (AppInfo app : apps) {
			if (app.getSystemType().equals(systemType) && (appType == null || appType.equals(app.getAppType()))) {
				found.add(app);
			}
		}
		DSResult result = new DSResult(ResultCode.RC_100);
		result.setReturnObject(found.toArray(new AppInfo[0]));
		return result;
	}

	/**
	 * Starts serving on 127.0.0.1 at port (0: a free one).
	 *
	 * @return the service URL
	 */
	public String start(int port) throws IOException {
		final HessianSkeleton skeleton = new HessianSkeleton(this, DigitalService.class);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, exchange -> {
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			int status = 200;
			try {
				// The app's client (hessian 4, hessian2Reply off) asks for a Hessian 1 reply but reads
				// replies with Hessian2Input, which cannot read a Hessian 1 typed map: answer in
				// Hessian 2, which it reads. A fault inside getApp is written into the reply.
				InputStream request = exchange.getRequestBody();
				AbstractHessianInput in;
				if (new HessianInputFactory().readHeader(request) == HessianInputFactory.HeaderType.HESSIAN_2) {
					in = new Hessian2Input(request);
					in.readCall();
				} else {
					in = new HessianInput(request);
				}
				Hessian2Output out = new Hessian2Output(reply);
				skeleton.invoke(in, out);
				out.close();
			} catch (Exception e) {
				status = 500;
				reply.reset();
				reply.write(String.valueOf(e).getBytes("UTF-8"));
			}
			exchange.getResponseHeaders().set("Content-Type", "x-application/hessian");
			exchange.sendResponseHeaders(status, reply.size());
			exchange.getResponseBody().write(reply.toByteArray());
			exchange.close();
		});
		server.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}
}
