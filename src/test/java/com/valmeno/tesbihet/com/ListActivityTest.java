/*
 * Robolectric tests that drive the list, add, edit and delete screens as a user would, always
 * starting from the counter screen. Each screen change takes the intent the current activity
 * started and builds the target activity from it, so flows chain through next, click, list and
 * edit. Rows are read from the ListView after idling the main looper. Counts are arranged
 * beforehand through DbHelper.UpdateCount on the four seeded rows, which show newest first, ID 4
 * at position 0 down to ID 1 at position 3.
 */
package com.valmeno.tesbihet.com;

import static com.valmeno.tesbihet.com.MainActivityTest.answer;
import static com.valmeno.tesbihet.com.MainActivityTest.launch;
import static com.valmeno.tesbihet.com.MainActivityTest.open;
import static com.valmeno.tesbihet.com.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    /** Starts the screen that a started, as the system would, and checks that it is of class c. */
    static <T extends Activity> T next(Activity a, Class<T> c) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is picked up once; the class check fails the test if the wrong screen was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        // setup() creates, starts and resumes the activity and makes it visible, so its views
        // exist before any are read or clicked.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static <T extends Activity> T click(Activity a, int button, Class<T> c) {
        a.findViewById(button).performClick();
        return next(a, c);
    }

    static ListActivity list() {
        // Goes through the counter screen's list button rather than building ListActivity
        // directly, so the intent the app itself builds is the one tested.
        return click(launch(), R.id.ListButton, ListActivity.class);
    }

    static View row(ListActivity a, int position) {
        ListView lv = (ListView) a.findViewById(R.id.ZikirListView);
        // Runs pending main-thread work so the ListView has made its row views before getChildAt
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return lv.getChildAt(position);
    }

    /** Row as shown: name, total and remaining. */
    static String shown(ListActivity a, int position) {
        View v = row(a, position);
        // The Count view holds what is left, not what is done: a row with target 33 and 10 done
        // reads "SübhanAllah 33 23".
        return text(v, R.id.Name) + " " + text(v, R.id.Total) + " " + text(v, R.id.Count);
    }

    /** Long-presses a row and chooses "Düzenle". */
    static AddNew edit(ListActivity a, int position) {
        ListView lv = (ListView) a.findViewById(R.id.ZikirListView);
        lv.showContextMenuForChild(row(a, position));
        // Picks the first entry of the context menu dialog, which is the edit choice these tests
        // rely on.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return next(a, AddNew.class);
    }

    @Test
    public void list_showsNewestFirstWithRemaining() {
        // Marks 10 done on ID 1, the oldest row, so position 3 shows 33 - 10 = 23 left while
        // position 0, the newest, is untouched at 100 100.
        new DbHelper(launch()).UpdateCount(1, 10);
        ListActivity a = list();
        assertEquals(4, ((ListView) a.findViewById(R.id.ZikirListView)).getCount());
        assertEquals("Allahümme Salli Ala Seyyidina Muhammed 100 100", shown(a, 0));
        assertEquals("SübhanAllah 33 23", shown(a, 3));
    }

    @Test
    public void openCounter_isReopenedOnNextLaunch() {
        ListActivity a = list();
        ListView lv = (ListView) a.findViewById(R.id.ZikirListView);
        // Position and id 2 select the third row from the top; the plain launch that follows
        // checks that this choice was stored and is reopened.
        lv.performItemClick(row(a, 2), 2, 2);
        assertEquals("Elhamdülillah", text(next(a, MainActivity.class), R.id.Name));
        assertEquals("Elhamdülillah", text(launch(), R.id.Name));
    }

    @Test
    public void freeModeAndBack_openCounterScreen() {
        // Opening ID 1 makes it the remembered counter, so both the Back button and the back key
        // return to SübhanAllah; free mode shows an empty name and is itself remembered by the
        // next launch.
        open(1);
        assertEquals("SübhanAllah", text(click(list(), R.id.BackButton, MainActivity.class), R.id.Name));
        ListActivity a = list();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("SübhanAllah", text(next(a, MainActivity.class), R.id.Name));
        assertEquals("", text(click(list(), R.id.FreeModeButton, MainActivity.class), R.id.Name));
        assertEquals("", text(launch(), R.id.Name));
    }

    @Test
    public void add_needsBothFieldsThenInserts() {
        AddNew a = click(list(), R.id.NewButton, AddNew.class);
        ((EditText) a.findViewById(R.id.Name)).setText("Estağfirullah");
        a.findViewById(R.id.SaveButton).performClick();
        assertEquals("Yeni zikir eklemek için iki alanı da doldurmalısınız", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        EditText total = (EditText) a.findViewById(R.id.Total);
        // 99999999999 is above the int limit of 2147483647 and gets its own toast; the screen
        // stays open and nothing is saved.
        total.setText("99999999999");
        a.findViewById(R.id.SaveButton).performClick();
        assertEquals("Hedef sayı çok büyük", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        total.setText("99");
        // Pressing Done on the keyboard saves just as the Save button does.
        total.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Ekleme işlemi başarılı", ShadowToast.getTextOfLatestToast());
        // The new row is the newest, so it lands at position 0 with nothing done yet: 99 target,
        // 99 left.
        assertEquals("Estağfirullah 99 99", shown(next(a, ListActivity.class), 0));
    }

    @Test
    public void edit_changesNameAndTotalKeepsCount() {
        // With 5 done on ID 1, raising its target from 33 to 99 must show 99 - 5 = 94 left, which
        // proves the count survives the edit.
        new DbHelper(launch()).UpdateCount(1, 5);
        AddNew a = edit(list(), 3);
        assertEquals("SübhanAllah", ((EditText) a.findViewById(R.id.Name)).getText().toString());
        assertEquals("33", ((EditText) a.findViewById(R.id.Total)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.DeleteButton).getVisibility());
        ((EditText) a.findViewById(R.id.Name)).setText("Sübhanallah");
        ((EditText) a.findViewById(R.id.Total)).setText("99");
        ListActivity l = click(a, R.id.SaveButton, ListActivity.class);
        assertEquals("Düzenleme İşlemi Başarılı", ShadowToast.getTextOfLatestToast());
        assertEquals("Sübhanallah 99 94", shown(l, 3));
    }

    @Test
    public void delete_asksThenRemovesAndForgetsCounter() {
        // Remembering ID 4 first lets the test check that deleting that same row resets the stored
        // "ID" preference to 0, after which a launch opens free mode with an empty name.
        open(4);
        AddNew a = edit(list(), 0);
        a.findViewById(R.id.DeleteButton).performClick();
        answer("Silinsin mi?", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Zikir Silindi", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(a).getInt("ID", -1));
        ListActivity l = next(a, ListActivity.class);
        assertEquals(3, ((ListView) l.findViewById(R.id.ZikirListView)).getCount());
        assertEquals("", text(launch(), R.id.Name));
    }

    @Test
    public void back_fromAddOrEditSavesNothing() {
        // A new entry is abandoned with the Back button and an edit with the back key; the first
        // row stays at 100 100 and no toast has appeared in this test at all.
        AddNew a = click(list(), R.id.NewButton, AddNew.class);
        ((EditText) a.findViewById(R.id.Name)).setText("X");
        ((EditText) a.findViewById(R.id.Total)).setText("5");
        ListActivity l = click(a, R.id.BackButton, ListActivity.class);
        a = edit(l, 0);
        ((EditText) a.findViewById(R.id.Total)).setText("5");
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Allahümme Salli Ala Seyyidina Muhammed 100 100", shown(next(a, ListActivity.class), 0));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
