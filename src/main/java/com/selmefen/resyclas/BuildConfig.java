package com.selmefen.resyclas;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
