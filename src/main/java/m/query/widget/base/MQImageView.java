/*
 * An ImageView for XML layouts whose two short setters, imageResource and imageBitmap, pass
 * straight to setImageResource and setImageBitmap.
 */
package m.query.widget.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MQImageView extends ImageView {

    public MQImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void imageResource(int resId) {
        setImageResource(resId);
    }

    public void imageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }
}
