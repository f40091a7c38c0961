/*
 * Opens the rating popup once for each button and checks that the title is shown and that each tap
 * closes the popup and reports the expected score through the callback. It also checks that only
 * the highest scores open a store page. The callback returns Unit.INSTANCE because it is a Kotlin
 * function type.
 */
package com.bribeza.game.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.telsavio.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ScorePopupTest {

    @Test
    public void showsTheTitleAndEachStarReportsItsNumberAndFourAndFiveOpenTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScorePopup popup = new ScorePopup(activity);
        List<Integer> scores = new ArrayList<>();
        // The five star buttons come first, then the animated star and the close button; the popup
        // is reopened for each.
        int[] stars = {R.id.one_star, R.id.two_star, R.id.three_star, R.id.four_star, R.id.five_star, R.id.lottie_star, R.id.btn_close};
        for (int star : stars) {
            popup.showWithText("Enjoying the game?", true, score -> {
                scores.add(score);
                return Unit.INSTANCE;
            });
            // Idles so the popup is actually showing before it is inspected.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(popup.isShowing());
            assertEquals("Enjoying the game?", ((TextView) popup.getContentView().findViewById(R.id.title)).getText().toString());
            popup.getContentView().findViewById(star).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(popup.isShowing());
        }
        // The close button reports nothing.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 5), scores);
        // Three store intents are expected: one each from the four and five buttons and one from
        // the animated star, which reports five.
        for (int i = 0; i < 3; i++) {
            assertEquals("market://details?id=com.mind.brain.crazy.boom", shadowOf(activity).getNextStartedActivity().getDataString());
        }
        // Nothing else was started, so stars one to three and the close button open no store page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
