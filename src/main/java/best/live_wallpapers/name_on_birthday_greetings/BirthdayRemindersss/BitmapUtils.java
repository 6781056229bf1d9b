/*
 * Bitmap and threading helpers for image work. They crop and scale a bitmap to a target size,
 * rotate it, close a stream while ignoring errors, and turn the display rotation into degrees.
 * runWithProgress shows a blocking progress dialog and runs a task on a new thread. The dialog is
 * tied to the MonitoredActivity lifecycle through ProgressRunnable, so it is hidden on stop, shown
 * again on start and dismissed on destroy.
 */
package best.live_wallpapers.name_on_birthday_greetings.BirthdayRemindersss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Surface;

import best.live_wallpapers.name_on_birthday_greetings.cropp.MonitoredActivity;

import java.io.Closeable;

class BitmapUtils {
	/**
	 * With align set, or a source at least as large as the target, the image is scaled so that its
	 * shorter side matches and the centre is cut out. For example, 400x200 into 100x100 scales by
	 * 0.5 to 200x100, then crops from x=50. The caller's matrix is overwritten by setScale.
	 */
	static Bitmap centerCrop(Matrix m, Bitmap source, int w, int h, boolean align) {

		int deltaX = source.getWidth() - w;
		int deltaY = source.getHeight() - h;
		Bitmap ret;
		// A source smaller than the target is centered on a blank bitmap instead of being scaled
		if (!align && (deltaX < 0 || deltaY < 0)) {
			ret = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(ret);
			// For example, a 50x200 source into 100x100 takes src (0,50)-(50,150) and draws it
			// into dst (25,0)-(75,100), leaving blank bars at the sides.
			int srcX = Math.max(0, deltaX / 2);
			int srcY = Math.max(0, deltaY / 2);

			Rect src = new Rect(srcX, srcY, srcX + Math.min(w, source.getWidth()), srcY + Math.min(h, source.getHeight()));

			int dstX = (w - src.width()) / 2;
			int dstY = (h - src.height()) / 2;

			Rect dst = new Rect(dstX, dstY, w - dstX, h - dstY);
			c.drawBitmap(source, src, dst, null);
		} else {
			float srcAspect = (float) source.getWidth() / (float) source.getHeight();
			float dstAspect = (float) w / (float) h;

			if (srcAspect > dstAspect) {
				float scale = h / (float) source.getHeight();
				// A scale between 0.9 and 1 is skipped, and the crop then takes w x h straight
				// from the unscaled source. For example, 220x100 into 100x100 has scale 1, so no
				// scaling happens and the crop starts at x=60.
				if (scale < .9F || scale > 1F) {
					m.setScale(scale, scale);
				} else {
					m = null;
				}
			} else {
				float scale = w / (float) source.getWidth();
				if (scale < .9F || scale > 1F) {
					m.setScale(scale, scale);
				} else {
					m = null;
				}
			}

			Bitmap scaled = (m == null) ? source : Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);

			deltaX = Math.max(0, scaled.getWidth() - w);
			deltaY = Math.max(0, scaled.getHeight() - h);
			ret = Bitmap.createBitmap(scaled, deltaX / 2, deltaY / 2, w, h);
			// Only the intermediate scaled copy is recycled. The source belongs to the caller and
			// stays usable.
			if (scaled != source) {
				scaled.recycle();
			}
		}
		return ret;
	}

	/**
	 * A null argument is ignored, and any Throwable thrown by close is swallowed.
	 */
	static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) closeable.close();
		} catch (Throwable ignored) {
		}
	}

	/**
	 * The dialog is indeterminate and not cancelable. Its dismissal is posted to handler, so
	 * handler should run on the thread that showed the dialog.
	 */
	static void runWithProgress(final MonitoredActivity activity, final String title, final String message, final Runnable task, Handler handler) {
		final ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);

		new Thread(new ProgressRunnable(activity, task, dialog, handler)).start();
	}

	static Bitmap rotateBitmap(Bitmap source, float angle) {
		Matrix        matrix  = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * Registers itself as a lifecycle listener when constructed. The finally block posts
	 * dismissTask whether the task returns or throws, and dismissTask unregisters the listener and
	 * dismisses the dialog only while it still has a window.
	 */
	private static class ProgressRunnable extends MonitoredActivity.LifeCycleAdapter implements Runnable {
		private final MonitoredActivity target;
		private final ProgressDialog dialog;
		private final Runnable       task;
		private final Handler handler;

		ProgressRunnable(MonitoredActivity target, Runnable task, ProgressDialog dialog, Handler handler) {
			this.target = target;
			this.dialog = dialog;
			this.task = task;
			this.target.addLifeCycleListener(this);
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				task.run();
			} finally {
				handler.post(dismissTask);
			}
		}

		private final Runnable dismissTask = new Runnable() {
			@Override
			public void run() {
				ProgressRunnable.this.target.removeLifeCycleListener(ProgressRunnable.this);
				if(dialog.getWindow() != null) dialog.dismiss();
			}
		};

		@Override
		public void onActivityDestroyed(MonitoredActivity activity) {
			dismissTask.run();
			handler.removeCallbacks(dismissTask);
		}

		@Override
		public void onActivityStopped(MonitoredActivity activity) {
			dialog.hide();
		}

		@Override
		public void onActivityStarted(MonitoredActivity activity) {
			dialog.show();
		}
	}

	/**
	 * ROTATION_0, or any other value, gives 0.
	 */
	static int getDisplayRotation(Activity activity) {
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				return 90;
			case Surface.ROTATION_180:
				return 180;
			case Surface.ROTATION_270:
				return 270;
		}
		return 0;
	}
}
