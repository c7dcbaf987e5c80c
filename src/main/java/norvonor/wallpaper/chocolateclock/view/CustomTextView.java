/*
 * Behaves as a plain AppCompatTextView; it defines only the constructor that layout inflation
 * calls with XML attributes.
 */
package norvonor.wallpaper.chocolateclock.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// The screens' header text
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
