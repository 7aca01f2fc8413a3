package com.ixnoria.en.money_manager;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
