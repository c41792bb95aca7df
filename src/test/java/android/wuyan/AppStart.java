package android.wuyan;

import android.wuyan.main.MainActivity;

import org.junit.Test;

/**
 * The README's start: launches the launcher against the stub server, as Android would, and prints
 * what the screen shows. Left out of the test run; run it with -Dtest=AppStart.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        MainActivity activity = startMain();
        System.out.println("---- " + activity.getClass().getSimpleName() + " shows:");
        for (String text : shownTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        System.out.println("----");
    }
}
