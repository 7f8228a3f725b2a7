/*
 * Hook through which the generated component injects a FanfareVideoCaptureActivity2's fields.
 */
package com.cydalin.android.activities.upload.capture;

public interface FanfareVideoCaptureActivity2_GeneratedInjector {
  void injectFanfareVideoCaptureActivity2(FanfareVideoCaptureActivity2 activity);
}
