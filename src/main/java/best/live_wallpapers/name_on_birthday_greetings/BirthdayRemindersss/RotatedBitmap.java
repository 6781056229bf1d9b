/*
 * Pairs a bitmap with a rotation in degrees. It builds a Matrix that draws the bitmap turned about
 * its centre and reports the width and height after turning, with the two sides swapped for
 * quarter turns.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class RotatedBitmap {
	private Bitmap bitmap;
	private int rotation;

	RotatedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.rotation = 0;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getRotation() {
		return rotation;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * For a 200x100 bitmap at 90 degrees, the matrix shifts by (-100,-50), rotates, then shifts by
	 * (50,100), because the rotated size is 100x200.
	 */
	Matrix buildMatrix() {
		Matrix mat = new Matrix();
		if (rotation != 0) {
			// Put the bitmap center at the origin and rotate
			mat.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
			mat.postRotate(rotation);

			// Now put the new bitmap center back
			mat.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
		}
		return mat;
	}

	/**
	 * 90, 270 and -90 count as quarter turns, while 0 and 180 do not. Integer division makes 45
	 * count as 0.
	 */
	private boolean isQuarterTurned() {
		return rotation / 90 % 2 != 0;
	}

	public int getRotatedHeight() {
		return isQuarterTurned() ? bitmap.getWidth() : bitmap.getHeight();
	}

	public int getRotatedWidth() {
		return isQuarterTurned() ? bitmap.getHeight() : bitmap.getWidth();
	}
}
