/*
 * Extends the Robolectric runner's per-test setup by reflection on the classes as loaded in each
 * test's sandbox. Before the application starts, it clears two Glide statics and closes the open
 * database helper. Afterwards it relaxes the VM policy and forces pending finalizers to run.
 */
package com.vv;

import android.os.StrictMode;

import com.bumptech.glide.request.target.ViewTarget;
import com.vv.model.AppModel;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric runner for the app's tests. Robolectric starts the Application (AppModel) anew for each
 * test in one class loader, where a real process would start once: AppModel sets Glide's view tag id,
 * which Glide allows once per process, so that static is cleared before each start; the previous
 * test's database is closed; and the process-wide StrictMode policy that HtmlCommunityActivity sets
 * (death on a leaked object) is reset, and what earlier tests left for the finalizer (a database that a
 * second login replaced) is finalized under that reset policy, so that it does not end later tests.
 */
public class AppTestRunner extends RobolectricTestRunner {
	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		// The sandbox's own copy of ViewTarget. Setting statics on the test loader's copy would
		// not reach the app.
		Class<?> viewTarget = sandbox.bootstrappedClass(ViewTarget.class);
		for (String name : new String[] { "tagId", "isTagUsedAtLeastOnce" }) {
			Field field = viewTarget.getDeclaredField(name);
			field.setAccessible(true);
			// tagId goes back to null and isTagUsedAtLeastOnce to false, so setting the tag id is
			// allowed again.
			field.set(null, name.equals("tagId") ? null : Boolean.FALSE);
		}
		Field dbHelper = sandbox.bootstrappedClass(AppModel.class).getField("dbHelper");
		Object openDb = dbHelper.get(null);
		if (openDb != null) {
			// Called by reflection because the helper's class is the one loaded in the sandbox.
			openDb.getClass().getMethod("close").invoke(openDb);
			// The field is cleared so the closed helper is not left there for the next start.
			dbHelper.set(null, null);
		}
		super.beforeTest(sandbox, method, bootstrappedMethod);
		Class<?> vmPolicy = sandbox.bootstrappedClass(StrictMode.VmPolicy.class);
		// Set to LAX only after the super call has run the test's setup.
		sandbox.bootstrappedClass(StrictMode.class).getMethod("setVmPolicy", vmPolicy).invoke(null,
				vmPolicy.getField("LAX").get(null));
		System.gc();
		// gc queues unreachable objects, and runFinalization runs their finalizers now, while the
		// LAX policy holds.
		System.runFinalization();
	}
}
