/*
 * Shows three counters, plus labels and tips from the deblocking section of the app config, and
 * keeps the counters rising each second while a timer runs. bindData reads the starting numbers
 * from local cache key "a", or from the config when the cache is empty, then starts the timer.
 * Each tick adds random amounts, redraws the counters and writes the new numbers back under "a",
 * so a later bindData resumes from them. stop ends the ticking; otherwise it ends when the one-day
 * timer runs out.
 */
package android.wuyan.user.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.wuyan.bise.bean.SuperDeblocking;

import core.app.manager.shared.EventBusHelper;
import base.core.utils.LocalCache;
import base.core.utils.TextFormatter;

import com.shrill.segment.beddings.R;

public class SuperUserInit extends RelativeLayout {

    public CountDownTimer timer;

    public SuperUserInit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperUserInit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_super_user_view, this);
    }

    public long dayCount;
    public long moonCount;
    public long quarterCount;

    public TextView dayText;
    public TextView moonText;
    public TextView quarterText;

    public void bindData() {
        // Looks the views up once, on the first call, and reuses them after that.
        if (null == dayText) {
            dayText = findViewById(R.id.tv_num1);
            moonText = findViewById(R.id.tv_num2);
            quarterText = findViewById(R.id.tv_num3);
        }
        SuperDeblocking deblocking = EventBusHelper.getInstance().getConfig().getDeblocking();
        if (null != deblocking) {
            String numBack = LocalCache.getInstance().getString("a");
            if (TextUtils.isEmpty(numBack)) {
                numBack = deblocking.getDeblocking_number_people();
            }
            if (!TextUtils.isEmpty(numBack)) {
                // The string must hold at least three comma-separated numbers; for example,
                // "100,20,3" gives 100, 20 and 3 for the day, moon and quarter counts.
                String[] split = numBack.split(",");
                dayCount = TextFormatter.parseLong(split[0]);
                moonCount = TextFormatter.parseLong(split[1]);
                quarterCount = TextFormatter.parseLong(split[2]);
                dayText.setText(String.format(deblocking.getDay_format(),dayCount));
                moonText.setText(String.format(deblocking.getMoon_format(),moonCount));
                quarterText.setText(String.format(deblocking.getQuarter_format(),quarterCount));
            }
            ((TextView) findViewById(R.id.tv_tips)).setText(deblocking.getDeblocking_tips());
            ((TextView) findViewById(R.id.day_submit)).setText(deblocking.getDay_submit());
            ((TextView) findViewById(R.id.moon_submit)).setText(deblocking.getMoon_submit());
            ((TextView) findViewById(R.id.quarter_submit)).setText(deblocking.getQuarter_submit());
            ((TextView) findViewById(R.id.day_desc)).setText(deblocking.getDay_desc());
        }

        startTimer();
    }

    /**
     * At 86,400,000 ms, the timer ticks about once a second for a day and then stops with no
     * further change.
     */
    private final long ONE_DAY = 60 * 60 * 24 * 1000;

    public final void startTimer() {
        // A timer from an earlier bindData is cancelled first, so only one ticks.
        cancelTimer();
        timer = new CountDownTimer(ONE_DAY, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SuperDeblocking deblocking = EventBusHelper.getInstance().getConfig().getDeblocking();
                if (null == deblocking) return;

                // The counts grow locally by random amounts, not from fetched data; for example,
                // 100,20,3 with draws of 7, 3 and 2 becomes 107,23,5.
                dayCount += TextFormatter.randomInt(5,10);
                moonCount += TextFormatter.randomInt(2,4);
                quarterCount += TextFormatter.randomInt(2,4);
                if (null != dayText) {
                    dayText.setText(String.format(deblocking.getDay_format(),dayCount));
                    moonText.setText(String.format(deblocking.getMoon_format(),moonCount));
                    quarterText.setText(String.format(deblocking.getQuarter_format(),quarterCount));
                }

                // Saving after every tick lets the next bindData continue from the last numbers
                // shown instead of the config's numbers.
                LocalCache.getInstance().putString("a", dayCount+","+moonCount+","+quarterCount);
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    public void stop() {
        cancelTimer();
    }

    /**
     * Nulls the field so a second call does nothing.
     */
    public final synchronized void cancelTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }
}
