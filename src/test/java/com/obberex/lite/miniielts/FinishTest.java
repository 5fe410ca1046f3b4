/*
 * Covers the pages shown after part 3. The congratulation page runs a fireworks animation, starts
 * its thanks clip after a delay and leads to the finish page. The finish page's share buttons,
 * news and upgrade links and both arrows each open their target. Results are checked through the
 * activities and intents that each press starts.
 */
package com.obberex.lite.miniielts;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.FacebookActivity;

import org.junit.Test;

import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The congratulation and finish pages at the end of Part 3.
 */
public class FinishTest extends AppTestCase {

    @Test
    public void congratulationShowsFireworksPlaysTheThanksAndLeadsToTheFinish() {
        // next within the first second: the thanks never starts afterwards
        part3_congratulationActivity early = start(part3_congratulationActivity.class);
        press(early.findViewById(R.id.right_img));
        idle(1000);
        // idle(1000) runs past the moment the thanks clip would start; having already left, the
        // page must keep mediaPlayer null.
        assertNull(early.mediaPlayer);
        assertStarted(part3_finishActivity.class);

        part3_congratulationActivity page = start(part3_congratulationActivity.class);
        // The fireworks are the title image's AnimationDrawable background, which must already be
        // running when the page opens.
        AnimationDrawable fireworks = (AnimationDrawable) ((ImageView) page.findViewById(R.id.img_part1_title)).getBackground();
        assertTrue(fireworks.isRunning());
        idle(1000);
        assertTrue(page.mediaPlayer.isPlaying());
        press(page.findViewById(R.id.right_img));
        assertStarted(part3_finishActivity.class);
    }

    @Test
    public void finishPageSharesLinksAndGoesHome() throws Exception {
        part3_finishActivity page = start(part3_finishActivity.class);
        press(page.findViewById(R.id.img_fb));
        // idle(100) lets posted work run so the Facebook SDK's activity is started.
        idle(100);
        assertStarted(FacebookActivity.class);

        press(page.findViewById(R.id.img_twitter));
        // The share intent must be ACTION_SEND aimed at the Twitter app package, carrying the
        // app's message text and a content URI with read permission granted.
        Intent tweet = nextStarted();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals(page.getString(R.string.twitter_message), tweet.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = tweet.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((tweet.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opens the shared stream through the content resolver and requires its first four bytes
        // to be the PNG file signature, so the attachment is a real PNG that the provider can
        // serve.
        byte[] header = new byte[4];
        try (InputStream in = page.getContentResolver().openInputStream(stream)) {
            assertEquals(4, in.read(header));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, header);

        press(page.findViewById(R.id.img_innews));
        assertEquals("http://www.publisher.example/", nextStarted().getDataString());
        page.findViewById(R.id.relative_upgrade).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.obberex.regular.miniielts", nextStarted().getDataString());
        press(page.findViewById(R.id.left_img));
        assertStarted(MainActivity.class);
        // On a fresh finish page, the right arrow also leads home.
        press(start(part3_finishActivity.class).findViewById(R.id.right_img));
        assertStarted(MainActivity.class);
    }
}
