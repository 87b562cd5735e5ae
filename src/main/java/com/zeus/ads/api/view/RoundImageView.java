/*
 * Clips every drawing pass of an ImageView to a rounded rectangle that spans the view's full width
 * and height. The corner radius comes from a field that can be changed through a setter.
 */
package com.zeus.ads.api.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

    /**
     * Corner radius in pixels, used for both the x and y radius. It defaults to 20.
     */
    private int radius = 20;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so it follows the current size. Clipping before
        // super.onDraw keeps the image and everything the parent draws inside the rounded shape.
        Path path = new Path();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    /**
     * No invalidate call happens here, so a new radius only appears on the next redraw.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }
}
