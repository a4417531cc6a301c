package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherHandsOverToSplash() {
        PushActivity push = Robolectric.buildActivity(PushActivity.class).setup().get();
        Intent next = shadowOf(push).getNextStartedActivity();
        assertEquals(ActivityStart.class.getName(), next.getComponent().getClassName());
    }
}
