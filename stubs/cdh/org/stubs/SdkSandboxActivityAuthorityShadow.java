/*
 * Stand-in for the Android host: under Robolectric there is no system context, so the real check
 * fails with a NullPointerException when a tab starts its activity. No app here is an SDK sandbox.
 */
package cdh.org.stubs;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(
    className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
    isInAndroidSdk = false)
public class SdkSandboxActivityAuthorityShadow {

  @Implementation
  protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
    return false;
  }
}
