/*
 * Turns taps on RecyclerView rows into item-click callbacks. Every touch event the list sees
 * passes through onInterceptTouchEvent, and a GestureDetector reports whether that event completed
 * a single tap. When it did, the row under the finger and its adapter position go to the
 * OnItemClickListener.
 */
package best.live_wallpapers.name_on_birthday_greetings.gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GalleryTouchListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;

    GestureDetector gestureDetector;

    public GalleryTouchListener(Context context, final OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }


    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View view = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector returns true only for the up event that ends a single tap, so drags and
        // flings never trigger a click.
        if (view != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(view, rv.getChildAdapterPosition(view));
        }
        // Returning false lets the list keep scrolling and the children keep getting their own
        // touch events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
