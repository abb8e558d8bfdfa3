package com.obtenex.android.ecp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner for tests that start the app: each test gets a sandbox of its own, so the app's static state
 * (pages, SharedStatic, the kernel) starts fresh as in a new process; hessian is left to the JVM's class loader, since
 * it checks the serializers its jar lists against its own interfaces, which fails with a second copy in the sandbox.
 * Surefire reruns a failed test through a new runner, so the runner's identity in the key gives the rerun a fresh sandbox.
 */
public class EcpTestRunner extends RobolectricTestRunner {

	public EcpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.caucho")
				.doNotAcquireClass(getTestClass().getName() + "#" + method.getName() + "#" + System.identityHashCode(this)) // a key of its own: a new sandbox
				.build();
	}
}
