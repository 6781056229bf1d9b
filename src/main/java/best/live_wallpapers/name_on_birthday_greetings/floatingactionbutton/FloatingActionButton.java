/*
 * Sets a pink oval background at construction that switches to a darker shade while pressed;
 * setButtonSize resizes the button through its layout params.
 */
package best.live_wallpapers.name_on_birthday_greetings.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * A round button with an icon in its centre; it darkens while pressed.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        // The pressed entry must come first, because a StateListDrawable uses the first matching
        // state set and the empty set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, circle(0xFFAD1457));
        background.addState(new int[]{}, circle(0xFFE91E63));
        setBackground(background);
        setScaleType(ScaleType.CENTER);
    }

    private static ShapeDrawable circle(int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        return circle;
    }

    public void setButtonSize(int size) {
        // Needs the button to already have layout params, as it does once inflated into or added
        // to a parent; otherwise params is null.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = size;
        params.height = size;
        setLayoutParams(params);
    }
}
