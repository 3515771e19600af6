/*
 * A stand-in for the DiscreteSlider widget (hearsilent.discreteslider), not the real library,
 * which no registry here serves. It is a working slider with only the members this app calls:
 * in range mode (mode 1) two thumbs choose a minimum and a maximum out of `count` steps; values
 * are reported with the progress offset added.
 */
package hearsilent.discreteslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DiscreteSlider extends View {

    /** Listener of value changes; values carry the progress offset. */
    public static class OnValueChangedListener {
        public void onValueChanged(int progress, boolean fromUser) {
        }

        public void onValueChanged(int minProgress, int maxProgress, boolean fromUser) {
        }
    }

    private static final int MODE_RANGE = 1;

    private int mode = 0;
    private int count = 2;
    private int progressOffset = 0;
    private int minProgress = 0;
    private int maxProgress = 1;
    private float trackWidth;
    private float thumbRadius;
    private int trackColor = Color.DKGRAY;
    private int inactiveTrackColor = Color.LTGRAY;
    private int thumbColor = Color.DKGRAY;
    private int thumbPressedColor = Color.BLACK;
    private int valueLabelGravity = 0;
    private int valueLabelMode = 0;
    private boolean valueChangedImmediately = false;
    private OnValueChangedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The thumb being dragged: 0 none, 1 the minimum (or single) thumb, 2 the maximum. */
    private int draggedThumb = 0;

    public DiscreteSlider(Context context) {
        this(context, null);
    }

    public DiscreteSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackWidth = 4 * density;
        thumbRadius = 8 * density;
        labelPaint.setTextSize(12 * density);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** Number of steps; the library needs at least two. */
    public void setCount(int count) {
        if (count < 2) {
            throw new IllegalArgumentException("Count must be at least 2");
        }
        this.count = count;
        minProgress = clamp(minProgress);
        maxProgress = mode == MODE_RANGE ? count - 1 : clamp(maxProgress);
        invalidate();
    }

    public void setProgressOffset(int progressOffset) {
        this.progressOffset = progressOffset;
        invalidate();
    }

    public void setMinProgress(int progress) {
        minProgress = Math.min(clamp(progress), maxProgress);
        invalidate();
    }

    public void setMaxProgress(int progress) {
        maxProgress = Math.max(clamp(progress), minProgress);
        invalidate();
    }

    public void setValueLabelGravity(int gravity) {
        valueLabelGravity = gravity;
        invalidate();
    }

    public void setValueLabelMode(int mode) {
        valueLabelMode = mode;
        invalidate();
    }

    public void setValueChangedImmediately(boolean immediately) {
        valueChangedImmediately = immediately;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public float getTrackWidth() {
        return trackWidth;
    }

    public void setTrackWidth(float trackWidth) {
        this.trackWidth = trackWidth;
        invalidate();
    }

    public float getThumbRadius() {
        return thumbRadius;
    }

    public void setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius;
        requestLayout();
    }

    public int getTrackColor() {
        return trackColor;
    }

    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        invalidate();
    }

    public int getInactiveTrackColor() {
        return inactiveTrackColor;
    }

    public void setInactiveTrackColor(int inactiveTrackColor) {
        this.inactiveTrackColor = inactiveTrackColor;
        invalidate();
    }

    public int getThumbColor() {
        return thumbColor;
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        invalidate();
    }

    public int getThumbPressedColor() {
        return thumbPressedColor;
    }

    public void setThumbPressedColor(int thumbPressedColor) {
        this.thumbPressedColor = thumbPressedColor;
        invalidate();
    }

    private int clamp(int progress) {
        return Math.max(0, Math.min(count - 1, progress));
    }

    private float left() {
        return getPaddingLeft() + thumbRadius * 2;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius * 2;
    }

    private float xOf(int progress) {
        return left() + (right() - left()) * progress / (float) (count - 1);
    }

    private int progressAt(float x) {
        float width = right() - left();
        if (width <= 0) return 0;
        return clamp(Math.round((x - left()) / width * (count - 1)));
    }

    private boolean showsLabels() {
        return valueLabelMode != 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int labelHeight = showsLabels() ? (int) (labelPaint.getTextSize() * 2) : 0;
        int wanted = (int) (thumbRadius * 4) + labelHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() - getPaddingBottom() - thumbRadius * 2;
        boolean range = mode == MODE_RANGE;
        int start = range ? minProgress : 0;
        int end = range ? maxProgress : minProgress;

        paint.setStrokeWidth(trackWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(inactiveTrackColor);
        canvas.drawLine(left(), cy, right(), cy, paint);
        paint.setColor(trackColor);
        canvas.drawLine(xOf(start), cy, xOf(end), cy, paint);

        paint.setColor(draggedThumb == 1 ? thumbPressedColor : thumbColor);
        canvas.drawCircle(xOf(minProgress), cy, thumbRadius, paint);
        if (range) {
            paint.setColor(draggedThumb == 2 ? thumbPressedColor : thumbColor);
            canvas.drawCircle(xOf(maxProgress), cy, thumbRadius, paint);
        }

        if (showsLabels()) {
            labelPaint.setColor(thumbColor);
            float labelY = valueLabelGravity == 0 ? cy - thumbRadius * 2 : cy + thumbRadius * 2 + labelPaint.getTextSize();
            canvas.drawText(String.valueOf(minProgress + progressOffset), xOf(minProgress), labelY, labelPaint);
            if (range) {
                canvas.drawText(String.valueOf(maxProgress + progressOffset), xOf(maxProgress), labelY, labelPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int progress = progressAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == MODE_RANGE) {
                    float toMin = Math.abs(event.getX() - xOf(minProgress));
                    float toMax = Math.abs(event.getX() - xOf(maxProgress));
                    draggedThumb = toMin < toMax || (toMin == toMax && progress < minProgress) ? 1 : 2;
                } else {
                    draggedThumb = 1;
                }
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                moveDraggedThumb(progress);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb == 0) return false;
                moveDraggedThumb(progress);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggedThumb == 0) return false;
                moveDraggedThumb(progress);
                draggedThumb = 0;
                if (!valueChangedImmediately) notifyListener();
                if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
                invalidate();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveDraggedThumb(int progress) {
        boolean changed;
        if (draggedThumb == 1) {
            int value = mode == MODE_RANGE ? Math.min(progress, maxProgress) : progress;
            changed = value != minProgress;
            minProgress = value;
        } else {
            int value = Math.max(progress, minProgress);
            changed = value != maxProgress;
            maxProgress = value;
        }
        invalidate();
        if (changed && valueChangedImmediately) notifyListener();
    }

    private void notifyListener() {
        if (listener == null) return;
        if (mode == MODE_RANGE) {
            listener.onValueChanged(minProgress + progressOffset, maxProgress + progressOffset, true);
        } else {
            listener.onValueChanged(minProgress + progressOffset, true);
        }
    }
}
