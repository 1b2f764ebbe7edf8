package com.telnodor.aroundyou;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
