package com.vv.probe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProbeTest {
  @Test public void runs() {
    assertEquals("蜂装", RuntimeEnvironment.getApplication().getString(com.vv.beelade.R.string.app_name));
  }
}
