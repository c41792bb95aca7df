// Small stand-in for the MagicIndicator library, written for this project (the library is not
// served by any registry). Only the members the app calls are here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** A rounded line along the bottom, under the selected title, that follows the pager's scrolling. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line is as wide as the title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is setLineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final List<Rect> titleBounds = new ArrayList<>();
    private final RectF line = new RectF();
    private List<Integer> colors = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("unknown mode " + mode);
        }
        this.mode = mode;
        updateLine();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    /** The line's width in MODE_EXACTLY. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        updateLine();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    /** Paces the line's left edge while the pager scrolls from one page to the next. */
    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
        updateLine();
    }

    /** Paces the line's right edge while the pager scrolls from one page to the next. */
    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
        updateLine();
    }

    /** The line's colour for page i is colors[i % n], blended towards the next while scrolling. */
    public void setColors(Integer... colors) {
        this.colors = colors != null ? new ArrayList<>(Arrays.asList(colors)) : new ArrayList<>();
        updateLine();
    }

    @Override
    public void setTitleBounds(List<Rect> bounds) {
        titleBounds.clear();
        for (Rect rect : bounds) {
            titleBounds.add(new Rect(rect));
        }
        updateLine();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        updateLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (line.right <= line.left) {
            return;
        }
        line.bottom = getHeight();
        line.top = line.bottom - lineHeight;
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    private void updateLine() {
        line.setEmpty();
        if (!titleBounds.isEmpty()) {
            int last = titleBounds.size() - 1;
            Rect from = titleBounds.get(Math.max(0, Math.min(position, last)));
            Rect to = titleBounds.get(Math.max(0, Math.min(position + 1, last)));
            float startFraction = startInterpolator.getInterpolation(positionOffset);
            float endFraction = endInterpolator.getInterpolation(positionOffset);
            line.left = left(from) + (left(to) - left(from)) * startFraction;
            line.right = right(from) + (right(to) - right(from)) * endFraction;
        }
        if (colors.size() == 1) {
            paint.setColor(colors.get(0));
        } else if (colors.size() > 1) {
            int n = colors.size();
            int index = Math.max(0, position) % n;
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, colors.get(index), colors.get((index + 1) % n)));
        }
        invalidate();
    }

    private float left(Rect title) {
        return mode == MODE_EXACTLY ? title.exactCenterX() - lineWidth / 2 : title.left;
    }

    private float right(Rect title) {
        return mode == MODE_EXACTLY ? title.exactCenterX() + lineWidth / 2 : title.right;
    }
}
