/*
 * Robolectric tests drive the notes screens the way a user would: each test adds rows straight
 * into TableNotes, opens NotesMainActivity from the intent that StartActivity fires when llNotes
 * is clicked, then clicks views and checks both the RecyclerView rows and the table. A trip to
 * MakeNoteActivity takes two helpers. leaveBy clicks, pauses the list and captures the for-result
 * intent, and returnTo hands the note screen's result code back and resumes the list.
 * listController holds the controller from the latest openList call, so both helpers act on that
 * list. assertShows waits through Host.idleUntil before asserting rows and empty state.
 */
package com.lorsaria.smartbackuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.smartbackuprestore.activities.MakeNoteActivity;
import com.lorsaria.smartbackuprestore.activities.NotesMainActivity;
import com.lorsaria.smartbackuprestore.activities.StartActivity;
import com.lorsaria.smartbackuprestore.datalayers.model.NoteModel;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.datalayers.storage.tables.TableNotes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The notes jobs, reached from StartActivity's llNotes: the list, create, edit, select, share and
 * delete, checked in TableNotes and on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * One hour in milliseconds, used to space note times so the expected order is unambiguous.
     */
    private static final long HOUR = 3600_000L;
    private TableNotes table;
    /**
     * Set by openList; leaveBy and returnTo pause and resume this controller, so call openList
     * before either.
     */
    private ActivityController<NotesMainActivity> listController;

    @Before
    public void setUp() throws Exception {
        Host.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // Stored before any screen is built, since every test opens StartActivity afterwards.
        AppPref.getInstance(app).setValue("ADS_CONSENT_SET_KEY", true);
        // Rows added through this table are expected to appear on the list screens the tests open.
        table = new TableNotes(app);
    }

    @Test
    public void listShowsEmptyStateThenNotesNewestChangeFirst() throws Exception {
        // Nothing has been added yet, so the empty state must show.
        assertShows(openList());

        long now = System.currentTimeMillis();
        // The list is expected newest-modified first. Changed was created earliest (now-5h) but
        // modified at now-1h, so it leads, then Middle (now-2h), then Old (now-3h).
        table.addNewNote(new NoteModel("Old", "a", now - 3 * HOUR, now - 3 * HOUR));
        table.addNewNote(new NoteModel("Changed", "b", now - 5 * HOUR, now - HOUR));
        table.addNewNote(new NoteModel("Middle", "c", now - 2 * HOUR, now - 2 * HOUR));
        assertShows(openList(), "Changed", "Middle", "Old");
    }

    @Test
    public void createSavesTitledNoteAndDiscardsEmptyOne() throws Exception {
        NotesMainActivity list = openList();
        assertShows(list);
        IntentForResult started = leaveBy(list.findViewById(R.id.iBtnAddNewNote));
        // The add button starts the note screen with request code 1982; editing a row uses 1823.
        assertEquals(1982, started.requestCode);

        MakeNoteActivity make = Robolectric.buildActivity(MakeNoteActivity.class, started.intent).setup().get();
        this.<TextView>view(make, R.id.edtNoteTitle).setText("Shopping");
        // On this screen ivDeleteAll saves: the toast reads Note saved and the row appears.
        make.findViewById(R.id.ivDeleteAll).performClick();
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
        returnTo(list, started, make);
        assertShows(list, "Shopping");
        // A note saved with only a title stores an empty detail, not null.
        assertEquals("", table.getAllNotes().get(0).getNoteDetail());

        // The same create intent is reused; saving with both fields blank finishes with
        // RESULT_CANCELED and stores nothing.
        MakeNoteActivity empty = Robolectric.buildActivity(MakeNoteActivity.class, started.intent).setup().get();
        empty.findViewById(R.id.ivDeleteAll).performClick();
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        assertEquals("Note discarded", ShadowToast.getTextOfLatestToast());
        assertEquals(1, table.getAllNotes().size());
    }

    @Test
    public void editSavesChangeWithNewTimeAndEmptyingBothFieldsDeletes() throws Exception {
        // Truncated to whole seconds, e.g. 1234567 becomes 1234000. Created times are later
        // compared for exact equality, and HOUR is a whole number of seconds, so past - HOUR stays
        // whole too.
        long past = (System.currentTimeMillis() - 5 * HOUR) / 1000 * 1000;
        table.addNewNote(new NoteModel("Plan", "draft", past, past));
        table.addNewNote(new NoteModel("Other", "x", past - HOUR, past - HOUR));
        NotesMainActivity list = openList();
        assertShows(list, "Plan", "Other");

        // Row 1 is Other, because Plan was modified an hour later.
        IntentForResult started = leaveBy(row(list, 1));
        assertEquals(1823, started.requestCode);
        MakeNoteActivity make = Robolectric.buildActivity(MakeNoteActivity.class, started.intent).setup().get();
        assertEquals("Other", text(make, R.id.edtNoteTitle));
        this.<TextView>view(make, R.id.edtNoteDetail).setText("final");
        make.findViewById(R.id.ivDeleteAll).performClick();
        returnTo(list, started, make);
        // The edit gives Other a new modified time, so it moves above Plan while its created time
        // stays unchanged.
        assertShows(list, "Other", "Plan");
        NoteModel changed = table.getAllNotes().get(0);
        assertEquals("final", changed.getNoteDetail());
        assertEquals(past - HOUR, changed.getNoteCreatedTime());
        assertTrue(changed.getNoteModifiedTime() > past);

        // Row 1 is now Plan. An empty title with a single-space detail counts as emptying both
        // fields, so saving deletes the note.
        started = leaveBy(row(list, 1));
        make = Robolectric.buildActivity(MakeNoteActivity.class, started.intent).setup().get();
        this.<TextView>view(make, R.id.edtNoteTitle).setText("");
        this.<TextView>view(make, R.id.edtNoteDetail).setText(" ");
        make.findViewById(R.id.ivDeleteAll).performClick();
        returnTo(list, started, make);
        assertShows(list, "Other");
        assertEquals(1, table.getAllNotes().size());
    }

    @Test
    public void leavingWithUnsavedChangesAsksCancelDiscardSave() throws Exception {
        long past = System.currentTimeMillis() - HOUR;
        table.addNewNote(new NoteModel("Plan", "draft", past, past));
        NotesMainActivity list = openList();
        assertShows(list, "Plan");
        Intent edit = leaveBy(row(list, 0)).intent;

        MakeNoteActivity make = Robolectric.buildActivity(MakeNoteActivity.class, edit).setup().get();
        make.findViewById(R.id.ivBack).performClick();
        // With no edits, ivBack finishes at once and shows no dialog.
        assertTrue("an unchanged note closes without asking", make.isFinishing());

        make = Robolectric.buildActivity(MakeNoteActivity.class, edit).setup().get();
        this.<TextView>view(make, R.id.edtNoteTitle).setText("Plan B");
        // After an edit, back opens a dialog. tvCancel keeps the screen open, tvDiscard finishes
        // without storing, and tvSave stores the edit and sets RESULT_OK.
        make.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertFalse(make.isFinishing());
        make.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDiscard).performClick();
        assertTrue(make.isFinishing());
        assertEquals("Plan", table.getAllNotes().get(0).getNoteTitle());

        make = Robolectric.buildActivity(MakeNoteActivity.class, edit).setup().get();
        this.<TextView>view(make, R.id.edtNoteTitle).setText("Plan B");
        make.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(make).getResultCode());
        assertEquals("Plan B", table.getAllNotes().get(0).getNoteTitle());
    }

    @Test
    public void longPressSelectsThenSharesOneAndDeletesSelectedAfterConfirm() throws Exception {
        long now = System.currentTimeMillis();
        table.addNewNote(new NoteModel("First", "milk", now - 2 * HOUR, now - 2 * HOUR));
        table.addNewNote(new NoteModel("Second", "eggs", now - HOUR, now - HOUR));
        NotesMainActivity list = openList();
        assertShows(list, "Second", "First");
        View share = list.findViewById(R.id.ivShare);
        View delete = list.findViewById(R.id.ivDelete);

        // A long press on row 1, First, starts selection and shows the share button.
        row(list, 1).performLongClick();
        assertEquals(View.VISIBLE, share.getVisibility());
        // While rows are selected, back clears the selection instead of closing the list.
        list.onBackPressed();
        assertFalse("back first leaves selection", list.isFinishing());
        assertEquals(View.GONE, delete.getVisibility());

        row(list, 1).performLongClick();
        share.performClick();
        // Sharing starts a chooser whose EXTRA_INTENT carries the text. It must hold First's title
        // and detail and nothing from Second.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        String sent = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sent, sent.contains("First") && sent.contains("milk") && !sent.contains("Second"));

        // A plain tap during selection adds Second. With two rows selected, share hides and only
        // delete stays.
        row(list, 0).performClick();
        assertEquals(View.GONE, share.getVisibility());
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Runs pending main-looper work before deleting.
        idle();
        delete.performClick();
        // tvYes confirms the dialog, which removes every selected note from the table.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertTrue(table.getAllNotes().isEmpty());
        assertEquals("Notes deleted successfully", ShadowToast.getTextOfLatestToast());
        assertShows(list);
    }

    /** Opens the notes list as the user does, from StartActivity. */
    private NotesMainActivity openList() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.llNotes).performClick();
        // The intent StartActivity queued is used to build the list, so the list gets the same
        // extras a real launch would.
        listController = Robolectric.buildActivity(NotesMainActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        return listController.get();
    }

    /** Waits for the list to show these titles in this order, or its empty state for none. */
    private void assertShows(NotesMainActivity list, String... expected) throws Exception {
        // With no titles expected, an empty adapter would match at once, so the empty-state text
        // must also read No notes yet before the wait ends.
        Host.idleUntil(() -> titles(list).equals(List.of(expected))
                && (expected.length > 0 || "No notes yet".equals(text(list, R.id.tvEmptyTitle))));
        assertEquals(List.of(expected), titles(list));
        // llEmptyViewMain is visible only when there are no rows and gone otherwise.
        assertEquals(expected.length == 0 ? View.VISIBLE : View.GONE, list.findViewById(R.id.llEmptyViewMain).getVisibility());
    }

    /** Clicks a view that opens the note screen; the list pauses as it goes to the back. */
    private IntentForResult leaveBy(View view) {
        view.performClick();
        // Pausing mirrors the list going behind the note screen. The captured IntentForResult
        // carries both the intent and its request code.
        listController.pause();
        return shadowOf(listController.get()).getNextStartedActivityForResult();
    }

    /** Hands the note screen's result back as Android does. */
    private void returnTo(NotesMainActivity list, IntentForResult started, MakeNoteActivity make) {
        assertTrue(make.isFinishing());
        // Only the result code is passed back, with null data; the list is expected to reload from
        // the table.
        shadowOf(list).receiveResult(started.intent, shadowOf(make).getResultCode(), null);
        // Resumed after the result is delivered, in the order Android uses.
        listController.resume();
    }

    private View row(NotesMainActivity list, int position) {
        // Idling first lets layout bind view holders, since findViewHolderForAdapterPosition
        // returns null for positions not laid out.
        idle();
        RecyclerView rv = list.findViewById(R.id.rvNotes);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> titles(NotesMainActivity list) {
        RecyclerView rv = list.findViewById(R.id.rvNotes);
        List<String> titles = new ArrayList<>();
        // A null adapter yields an empty list, which matches the empty state.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            // A row not yet laid out adds null, so the comparison fails and assertShows keeps
            // waiting.
            titles.add(holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tvNoteTitle)).getText().toString());
        }
        return titles;
    }

    private <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private String text(Activity activity, int id) {
        return this.<TextView>view(activity, id).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
