/*
 * Helpers that show, hide or test a RelativeLayout used as a progress indicator and accept null;
 * show and hide change visibility only when it differs.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm;

import android.view.View;
import android.widget.RelativeLayout;

public class ProgressBarComm {
  /**
   * isShown also needs every ancestor visible and the view attached, so a VISIBLE layout can still
   * return false.
   */
  public static boolean isShowProgressBar(RelativeLayout pb) {
    return (pb != null && pb.isShown());
  }

  public static void showProgressBar(RelativeLayout pb) {
    if (pb != null && pb.getVisibility() != View.VISIBLE)
      pb.setVisibility(View.VISIBLE);
  }

  public static void hideProgressBar(RelativeLayout pb) {
    if (pb != null && pb.getVisibility() != View.GONE)
      pb.setVisibility(View.GONE);
  }
}
