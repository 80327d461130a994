package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils;

import android.graphics.Bitmap;

/**
 * State shared between screens: the chosen command key, the current video path and the text
 * watermark bitmap.
 */
public class royal_Utils {

	/** Command key picked in the command list, e.g. "vcuttor"; null until one is picked. */
	public static String cmdSelect;
	/** Path of the video being worked on, or of the last output. */
	public static String outputVideoUrl;
	/** Text watermark rendered by royal_WaterMarkTextEditorActivity. */
	public static Bitmap txtimage;
}
