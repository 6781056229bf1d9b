package best.live_wallpapers.name_on_birthday_greetings.BirthdayGreetings;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drags a photo with one finger and zooms it with two, through the matrix it is given. The touched
 * ImageView must use the matrix scale type.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private final Matrix transformMatrix;
    private final Matrix startMatrix = new Matrix();
    private float startX, startY, startDistance, midX, midY;
    private boolean zooming;

    public ImageTouchListener(Matrix transformMatrix) {
        this.transformMatrix = transformMatrix;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startMatrix.set(transformMatrix);
                startX = event.getX();
                startY = event.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = spacing(event);
                if (startDistance > 10f) {
                    startMatrix.set(transformMatrix);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    zooming = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the photo goes on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                startMatrix.set(transformMatrix);
                startX = event.getX(remaining);
                startY = event.getY(remaining);
                zooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                transformMatrix.set(startMatrix);
                if (zooming) {
                    float scale = spacing(event) / startDistance;
                    transformMatrix.postScale(scale, scale, midX, midY);
                } else {
                    transformMatrix.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                break;
        }
        ((ImageView) view).setImageMatrix(transformMatrix);
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
