package com.welmerex.exmobi.engineer.client.jsctoaex;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
