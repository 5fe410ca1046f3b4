/*
 * Checks the language picker on the information page and the three advice pages. pick opens the
 * dialog from the flag, expects four languages with loaded flag images, taps the second row and
 * expects the "language" preference to become JP, the dialog to hide and the page's list to
 * reload. A different language is stored before each later page, so every pick is a real change.
 */
package com.obberex.lite.miniielts;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obberex.lite.miniielts.common.activity.manager.utils.DataUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The language picker on the information page and the three advice pages.
 */
public class LanguageTest extends AppTestCase {

    /**
     * firstRowAfter is the first row the page's list must show once Japanese is chosen.
     */
    private static void pick(Activity page, String firstRowAfter) throws Exception {
        page.findViewById(R.id.lay_flag).performClick();
        idle(0);
        // The picker is found in the page's framework fragment manager under the tag it is shown
        // with, and its RecyclerView is read from the dialog's window.
        DialogFragment dialog = (DialogFragment) page.getFragmentManager().findFragmentByTag("");
        RecyclerView languages = dialog.getDialog().findViewById(R.id.recyclerview);
        assertEquals(4, languages.getAdapter().getItemCount());
        // EN, JP, CH, IN; each flag comes from drawable://<id> through the image loader
        waitFor(() -> languages.getChildCount() == 4
                && ((ImageView) languages.getChildAt(3).findViewById(R.id.flag)).getDrawable() != null, 20);
        // Row 1 is the Japanese entry; its label is checked before its container is tapped.
        assertEquals("日本语", ((TextView) languages.getChildAt(1).findViewById(R.id.lang)).getText().toString());
        languages.getChildAt(1).findViewById(R.id.lay_container).performClick();
        idle(0);
        assertEquals("JP", DataUtils.getPreference("language", ""));
        assertFalse(dialog.isVisible());
        assertEquals(firstRowAfter, ((ListView) page.findViewById(R.id.list_info)).getAdapter().getItem(0));
    }

    @Test
    public void eachPagesPickerSavesTheLanguageAndReloadsItsList() throws Exception {
        pick(start(part1_informationActivity.class), "スピーキングテストは3つのパートからなり、11分から14分かかります。");
        DataUtils.savePreference("language", "EN");
        pick(start(part1_AdviceActivity.class), "まず質問に直接答え、それから理由や例を加えましょう。");
        DataUtils.savePreference("language", "IN");
        pick(start(part2_adviceActivity.class), "準備の1分間で、カードの各項目について短いメモを書きましょう。");
        DataUtils.savePreference("language", "CH");
        pick(start(part3_adviceActivity.class), "長めに答えましょう：意見を述べ、説明し、根拠を示します。");
        // The last pick leaves a stored language in place.
        assertNotNull(DataUtils.getPreference("language", null));
    }
}
