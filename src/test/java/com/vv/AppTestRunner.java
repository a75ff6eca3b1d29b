package com.vv;

import com.bumptech.glide.request.target.ViewTarget;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric runner for the app's tests. Robolectric starts the Application (AppModel) anew for each
 * test in one class loader; AppModel sets Glide's view tag id, which Glide allows once per process, so
 * that static is cleared before each start.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		Class<?> viewTarget = sandbox.bootstrappedClass(ViewTarget.class);
		for (String name : new String[] { "tagId", "isTagUsedAtLeastOnce" }) {
			Field field = viewTarget.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("tagId") ? null : Boolean.FALSE);
		}
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}
}
