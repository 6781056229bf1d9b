/*
 * Keeps an ordered list of stickers, draws them with a frame around the selected one, and edits
 * the selected sticker's matrix from touches. A down picks the topmost hit, and a second finger
 * records the starting matrix, distance, angle and midpoint. Later moves rebuild the matrix from
 * that start. Lifting a finger hands dragging to the one that stays.
 */
package best.live_wallpapers.name_on_birthday_greetings.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers itself, so a drawing-cache capture of a parent holds them. A touch selects
 * the top sticker under the finger, one finger drags it and two fingers scale and turn it.
 */
public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the selected sticker's matrix from when the second finger went down; every two-finger
     * move starts again from it.
     */
    private final Matrix startMatrix = new Matrix();
    private Sticker selected;
    private boolean locked, constrained, textMode, selectionVisible = true;
    /**
     * lastX and lastY are the previous one-finger position; the rest describe the two fingers at
     * the start of a pinch.
     */
    private float lastX, lastY, startDistance, startAngle, midX, midY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, and the stickers are drawn there.
        setWillNotDraw(false);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(3);
        selectionPaint.setColor(Color.WHITE);
    }

    /**
     * Places the sticker in the middle, shrunk to at most half the view, and selects it.
     */
    public void addSticker(Sticker sticker) {
        // Example: a 1000x800 view and a 600x300 sticker give side 400, so the sticker is scaled
        // by 2/3 to 400x200 and moved by (300, 300) to the centre.
        float side = Math.min(getWidth(), getHeight()) / 2f;
        float largest = Math.max(sticker.getWidth(), sticker.getHeight());
        // Before layout the view has zero size, so no scaling happens and the centring is measured
        // against a zero-size view.
        if (side > 0 && largest > side) {
            sticker.matrix.postScale(side / largest, side / largest);
        }
        float[] size = {sticker.getWidth(), sticker.getHeight()};
        // mapVectors ignores translation, so this measures the size after any scale or rotation
        // already in the matrix.
        sticker.matrix.mapVectors(size);
        sticker.matrix.postTranslate((getWidth() - size[0]) / 2, (getHeight() - size[1]) / 2);
        stickers.add(sticker);
        selected = sticker;
        invalidate();
    }

    /**
     * A locked view ignores touches.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * A constrained view keeps the middle of a dragged sticker inside its bounds.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * In text mode two fingers only scale, so text stays level.
     */
    public void setTextMode(boolean textMode) {
        this.textMode = textMode;
    }

    /**
     * Whether the frame around the selected sticker is drawn; selecting by touch shows it again.
     */
    public void setSelectionVisible(boolean visible) {
        selectionVisible = visible;
        invalidate();
    }

    public void clearSelection() {
        selected = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // List order is drawing order, so the last sticker added is on top.
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (selected != null && selectionVisible) {
            float w = selected.getWidth(), h = selected.getHeight();
            float[] corners = {0, 0, w, 0, w, h, 0, h};
            selected.matrix.mapPoints(corners);
            // Joins each corner to the next, wrapping the last back to the first, so the frame
            // follows the sticker's rotation.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], selectionPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected = null;
                // Searches from the top of the drawing order so the sticker seen on top is the one
                // picked.
                for (int i = stickers.size() - 1; i >= 0 && selected == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        selected = stickers.get(i);
                    }
                }
                if (selected == null) {
                    invalidate();
                    // Not consuming the down leaves the rest of this gesture unhandled here, and
                    // the frame disappears because nothing is selected.
                    return false;
                }
                selectionVisible = true;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger changes nothing.
                if (selected != null && event.getPointerCount() == 2) {
                    startMatrix.set(selected.matrix);
                    startDistance = distance(event);
                    startAngle = angle(event);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    break;
                }
                if (event.getPointerCount() >= 2 && startDistance > 0) {
                    // Resetting to startMatrix on each move makes scale and angle relative to the
                    // pinch's start instead of piling up across events.
                    selected.matrix.set(startMatrix);
                    float scale = distance(event) / startDistance;
                    // Example: fingers 100 px apart at the start and 150 px now give scale 1.5
                    // about the starting midpoint.
                    selected.matrix.postScale(scale, scale, midX, midY);
                    if (!textMode) {
                        selected.matrix.postRotate(angle(event) - startAngle, midX, midY);
                    }
                } else if (event.getPointerCount() == 1) {
                    moveSelected(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                startDistance = 0;
                // The finger left on the sticker goes on dragging from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        invalidate();
        return true;
    }

    private void moveSelected(float dx, float dy) {
        if (constrained) {
            float[] middle = {selected.getWidth() / 2f, selected.getHeight() / 2f};
            selected.matrix.mapPoints(middle);
            // Example: a middle at x 50 in a 1000-wide view turns a dx of -80 into -50, so the
            // middle stops at the left edge.
            dx = Math.max(-middle[0], Math.min(getWidth() - middle[0], dx));
            dy = Math.max(-middle[1], Math.min(getHeight() - middle[1], dy));
        }
        selected.matrix.postTranslate(dx, dy);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Degrees come from atan2 with y growing downward, so a clockwise turn of the fingers on
        // screen raises the angle, matching postRotate.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
