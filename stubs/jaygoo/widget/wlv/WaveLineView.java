// Stand-in for the jaygoo WaveLineView library: a sine line whose height follows the last volume;
// it moves on each volume update while started.
package jaygoo.widget.wlv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class WaveLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private int volume = 50;

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#2ED184"));
    }

    public void startAnim() {
        running = true;
        invalidate();
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        double phase = running ? SystemClock.uptimeMillis() / 120.0 : 0;
        float amplitude = running ? h / 2f * volume / 100f : 0;
        path.reset();
        for (int x = 0; x <= w; x += 4) {
            float y = h / 2f + (float) (amplitude * Math.sin(x * 4 * Math.PI / w + phase));
            if (x == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }
}
