package com.zenbenia.estar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches the launcher activity (or the screen named by -Des.screen, an
 * activity class, with extras in -Des.extras as key=value,key=value) under Robolectric, prints
 * the texts on screen and saves target/es-start.png. Not one of the tests: run it with
 * mvn test -Dtest=EsStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EsStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("es.screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent().setClassName(context, screen);
        }
        for (String pair : System.getProperty("es.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // let the screen settle (posted layout passes, first quote refresh)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        System.out.println("== " + type.getName());
        for (String text : EsScreen.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        EsScreen.shot(activity.getWindow().getDecorView(), 720, 1280, "target/es-start.png");
        System.out.println("== screenshot: target/es-start.png");
    }
}
