/*
 * Adds nothing to Button beyond passing the layout's attributes on, so its look comes entirely
 * from those attributes and the theme.
 */
package best.live_wallpapers.name_on_birthday_greetings.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Flat rectangular button of the photo dialogs; the layout gives its word and colour.
 */
public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
