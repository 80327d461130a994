/*
 * Loads the native library "ve" when the class initializes and exposes its variadic ffmpeg entry
 * point.
 */
package com.video.editorandroid;

public class FFmpegcmd {

	static {
		System.loadLibrary("ve");
	}

	public static native int ffmpeg(String... args);

}
