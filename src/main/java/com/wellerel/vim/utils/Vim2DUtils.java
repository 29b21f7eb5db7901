/*
 * Draws 2D overlays on the jPCT frame buffer held by VimSingleton. Fixed-width text is cut from a
 * font texture that must be registered in TextureManager under FIXED_2D_FONT_TEXTURE_NAME before
 * any blitText call. Filled boxes are stretched from a small white texture, and icons are handed
 * to Icon2D.
 */
package com.wellerel.vim.utils;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class Vim2DUtils {

	public static final String FIXED_2D_FONT_TEXTURE_NAME = "fixed-2d-font-texture";
	public static final String FIXED_2D_FONT_TEXTURE_FILE_NAME = "fixed_2D_font_128tex.png";

	/**
	 * The font texture is a grid of 32 glyph cells per row, each 9 by 16 pixels, indexed by char
	 * code.
	 */
	private static final int charPerLine = 32;
	private static final int charWidth = 9;
	private static final int charHeight = 16;

	private static final Texture REFERENCE_POINT = new Texture(8, 8, RGBColor.WHITE);

	private Vim2DUtils() {
		/*
		 * This class can't be instanciated
		 */
	}

	public static int getTextWidth(String text) {
		// Matches the 9-pixel advance in blitText; for example "Village" is 7 × 9 = 63 pixels
		// wide.
		return text.length() * charWidth;
	}

	public static void blitText(String msg, int x, int y) {

		Texture fixed_fontTex = TextureManager.getInstance().getTexture(
				FIXED_2D_FONT_TEXTURE_NAME);

		FrameBuffer fb = VimSingleton.getInstance().getFrameBuffer();

		for (int i = 0; i < msg.length(); i++) {

			char ch = msg.charAt(i);

			// Example: 'A' (65) gives row 2, column 65 − 64 = 1, so the source is x 9, y 32; char
			// 64 gives column 0 and y 32.
			int line = ch / charPerLine;
			int sx = ch % charPerLine == 0 ? 0 : ch - line * charPerLine;
			sx *= charWidth;
			line *= charHeight;

			fb.blit(fixed_fontTex, sx, line, x, y, charWidth, charHeight, true);

			x += charWidth;

		}
	}

	public static void blitText(String msg, int x, int y, RGBColor color) {

		Texture fixed_fontTex = TextureManager.getInstance().getTexture(
				FIXED_2D_FONT_TEXTURE_NAME);

		FrameBuffer fb = VimSingleton.getInstance().getFrameBuffer();

		for (int i = 0; i < msg.length(); i++) {

			char ch = msg.charAt(i);

			int line = ch / charPerLine;
			int sx = ch % charPerLine == 0 ? 0 : ch - line * charPerLine;
			sx *= charWidth;
			line *= charHeight;

			fb.blit(fixed_fontTex, sx, line, x, y, charWidth, charHeight,
					charWidth, charHeight, 100, true, color);
			x += charWidth;

		}
	}

	public static void blitText(String msg, int x, int y, int alpha) {

		Texture fixed_fontTex = TextureManager.getInstance().getTexture(
				FIXED_2D_FONT_TEXTURE_NAME);

		FrameBuffer fb = VimSingleton.getInstance().getFrameBuffer();

		for (int i = 0; i < msg.length(); i++) {

			char ch = msg.charAt(i);

			int line = ch / charPerLine;
			int sx = ch % charPerLine == 0 ? 0 : ch - line * charPerLine;
			sx *= charWidth;
			line *= charHeight;

			// Here the caller's alpha sets translucency, and no tint color is applied.
			fb.blit(fixed_fontTex, sx, line, x, y, charWidth, charHeight,
					charWidth, charHeight, alpha, true, null);
			x += charWidth;

		}
	}

	public static void blitFilledBox(int x, int y, int width, int height, int trans, RGBColor color) {

		FrameBuffer fb = VimSingleton.getInstance().getFrameBuffer();

		// The 8×8 white texture is scaled to width × height and tinted by color, with trans as its
		// translucency.
		fb.blit(REFERENCE_POINT, 0, 0, x, y, 8, 8, width, height, trans, false, color);

	}

	/**
	 * Draw an icon at its location
	 * @param icon The icon
	 * @param color The mask color
	 */
	public static void blitIcon(Icon2D icon, RGBColor color) {
		// Blits at the icon's current center with opacity 100, not transparent, tinted by color.
		icon.blitColored(color);
	}
	
	/**
	 * Draw an icon at its location
	 * @param icon The icon
	 */
	public static void blitIcon(Icon2D icon) {
		// Blits at the icon's current center with the transparency flag set and no tint.
		icon.blitTransparent();
	}	
	
}
