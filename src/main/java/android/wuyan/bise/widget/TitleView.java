package android.wuyan.bise.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shrill.segment.beddings.R;

/**
 * A screen's title bar: a back button and the title given by the title_text attribute.
 */
public class TitleView extends LinearLayout {

    public OnTitleClickListener listener;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_title, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        ((TextView) findViewById(R.id.title_text)).setText(array.getString(R.styleable.TitleView_title_text));
        array.recycle();
        findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick(v);
                    listener.onBackClick(v);
                }
            }
        });
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    /**
     * A tap on back calls both; a screen overrides the one it needs.
     */
    public interface OnTitleClickListener {
        default void onTitleClick(View view) {
        }

        default void onBackClick(View view) {
        }
    }
}
