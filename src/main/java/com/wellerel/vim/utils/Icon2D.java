package com.wellerel.vim.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;

/**
 * Bitmap icon drawn on the jPCT frame buffer; mPosX and mPosY hold its center, not its top-left
 * corner.
 */
public class Icon2D {
	
	/**
	 * The padding in the x axis
	 */
	public static final int PADX = 10;

	/**
	 * The padding in the y axis
	 */
	public static final int PADY = 10;
	
	/**
	 * The bitmap texture
	 */
	private Texture icnTexture = null;
	
	private static final String LOG_TAG = "Icon2D";
	
	/**
	 * The width of the icon/bitmap
	 */
	private int icnWidth;
	
	/**
	 * The height of the icon/bitmap
	 */
	private int icnHeight;
	
	private int mPosX;
	
	private int mPosY;
	
	private int mGLSurfWidth;
	
	private int mGLSurfHeight;
		
	public enum POSITION {TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, CENTER};
	
	public Icon2D(Resources resources, int drawable) {
		
        Bitmap bmp;
        // Don't apply scale to bitmap
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Without this the bitmap is scaled for screen density, and icnWidth and icnHeight would
        // not match the source pixels.
        opts.inScaled = false;
        bmp = BitmapFactory.decodeResource(resources, drawable, opts);
        
        icnTexture = new Texture(bmp);
        
        icnWidth = bmp.getWidth();
        icnHeight = bmp.getHeight();
        
        mPosX = 0;
        mPosY = 0;
        
        // The surface size is taken once here; setPosition places icons using the size at
        // construction time.
        mGLSurfWidth = VimSingleton.getInstance().getGLSurfWidth();
        mGLSurfHeight = VimSingleton.getInstance().getGLSurfHeight(); 
	}
	
	private void blit1(boolean transparent) {
		
        // Center to top-left: a 64x32 icon centered at (100, 50) is drawn from (68, 34).
        int posx = mPosX - icnWidth/2;
        int posy = mPosY - icnHeight/2;		
		
		VimSingleton.getInstance().getFrameBuffer().blit(icnTexture,
				0, 0,
				posx, posy,
				icnWidth, icnHeight,
				transparent);	
	}
	
	public void blitOpaque() {	
		blit1(false);
	}	
	
	public void blitTransparent() {
		blit1(true);
	}
	
	/**
	 * Source and destination sizes are equal, so the icon is not scaled; blitColored passes 100
	 * for trans.
	 */
	public void blit2(int trans, boolean transparent, RGBColor color) {

        int posx = mPosX - icnWidth/2;
        int posy = mPosY - icnHeight/2;

		VimSingleton.getInstance().getFrameBuffer().blit(icnTexture,
				0, 0,
				posx, posy,
				icnWidth, icnHeight,
				icnWidth, icnHeight,
				trans,
				transparent,
				color);	

	}	
	
	public void blitColored(RGBColor color) {
		blit2(100, false, color);
	}
	
	/**
	 * Is the coordinate (x, y) inside the icon area
	 * @param x the x location in the view
	 * @param y the y location in the view
	 * @return True if the coordinate are inside the icon area, false otherwise
	 */
	public boolean isInside(int x, int y) {
		int left = mPosX - icnWidth/2;
		int top = mPosY - icnHeight/2;
		// Bounds are exclusive: a 5-pixel-wide icon centered at x 10 has left 8 and accepts x 9 to
		// 12 only.
		return (x < (left + icnWidth) && 
				x > left && 
				y > top && 
				y < (top + icnHeight));
	}
	
	public Texture getTexture() {
		return icnTexture;
	}
	
	/**
	 * Return the icon width
	 * @return
	 */
	public int getWidth() {
		return icnWidth;
	}
	
	/**
	 * Return the icon height
	 * @return
	 */
	public int getHeight() {
		return icnHeight;
	}
	
	/**
	 * Return the center x
	 * @return
	 */
	public int getCenterX() {
		return mPosX;
	}
	/**
	 * Return the center y
	 * @return
	 */
	public int getCenterY() {
		return mPosY;
	}	
	
	public void setPosition(POSITION position) {
	
		int halfWidth = icnWidth/2;
		int halfHeight = icnHeight/2; 

		switch(position) {
		
		case TOP_LEFT:
			// A 64x32 icon gets center (42, 26), which puts its top-left corner at (10, 10).
			mPosX = halfWidth + PADX;
			mPosY = halfHeight + PADY;		
			break;
			
		case TOP_RIGHT:
			
			// Right and bottom positions are measured from the surface size captured in the
			// constructor.
			mPosX = mGLSurfWidth - halfWidth - PADX;
			mPosY = halfHeight + PADY;			
			break;
			
		case BOTTOM_LEFT:
			mPosX = halfWidth + PADX;
			mPosY = mGLSurfHeight - halfHeight - PADY;			
			break;
	
		case BOTTOM_RIGHT:
			mPosX = mGLSurfWidth - halfWidth - PADX;
			mPosY = mGLSurfHeight - halfHeight - PADY;			
			break;
			
		case CENTER:
			// mPosX/mPosY hold the icon center
			mPosX = mGLSurfWidth / 2;
			mPosY = mGLSurfHeight / 2;			
			break;
		}
	}
	
	
	public void setCenterX(int x) {
		mPosX = x;
	}
	
	public void setCenterY(int y) {
		mPosY = y;
	}	
}
