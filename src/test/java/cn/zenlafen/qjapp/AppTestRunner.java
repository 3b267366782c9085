/*
 * Plugs a lifecycle into Robolectric's runner. Its after-test step removes every activity window
 * still attached, then hands over to the default after-test step.
 */
package cn.zenlafen.qjapp;

import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import java.lang.reflect.Method;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

/**
 * Robolectric's runner, which also closes every screen's window that a test leaves open. The app's request and image
 * threads may answer after a test has ended; with the window closed, that answer lays out nothing while the next test
 * starts. Dialogs stay open, since a late answer may still dismiss one.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return ClosingWindows.class;
	}

	/** Removes each screen's window still open once the test is done. */
	public static class ClosingWindows extends DefaultTestLifecycle {
		@Override
		public void afterTest(Method method) {
			WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
			for (String name : windows.getViewRootNames()) {
				View root = windows.getRootView(name);
				// TYPE_BASE_APPLICATION marks an activity's main window; dialog windows have other
				// types and stay attached.
				if (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
					// The second argument asks for immediate removal, so the root is detached
					// before the next test starts.
					windows.removeView(root, true);
				}
			}
			super.afterTest(method);
		}
	}
}
