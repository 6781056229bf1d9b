/*
 * Passes the layout's attributes straight to ButtonRectangle and adds no behaviour of its own.
 */
package best.live_wallpapers.name_on_birthday_greetings.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ButtonRectangle of the photo dialogs, told apart from the others by its colour.
 */
public class ButtonRectangle2 extends ButtonRectangle {

    public ButtonRectangle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
