package com.renrolia.finalkombat2;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
