/*
 * Drags the touched view with one finger, keeping the offset between view and finger fixed from
 * touch-down.
 */
package best.live_wallpapers.name_on_birthday_greetings.Birthdayquotes;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user drag the quote text around the card with one finger.
 */
public class TextDragListener implements View.OnTouchListener {

    private float offsetX, offsetY;

    public TextDragListener(Context context, SecondClass screen) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because coordinates relative to the view shift
                // as the view itself moves.
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + offsetX);
                view.setY(event.getRawY() + offsetY);
                break;
        }
        // Returning true on the down keeps the gesture's move events coming.
        return true;
    }
}
