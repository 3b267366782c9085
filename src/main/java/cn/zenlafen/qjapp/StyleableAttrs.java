package cn.zenlafen.qjapp;

/**
 * Styleable attribute arrays read by custom views.
 */
public class StyleableAttrs {

	public static final int[] GifView = R.styleable.GifView;
}
