/*
 * Shows the user's saved notes in a list, loads them off the main thread, and lets the user add,
 * edit, share or delete them. Loading goes through GetAllNotesAsync, which reads TableNotes in the
 * background. Back on the main thread it builds the adapter on the first non-empty result, pushes
 * later results into that adapter, or shows the empty view. Selection state lives in
 * NotesListAdapter, and this activity reads it to show the delete icon for any selection and the
 * share icon for exactly one note. Adding or editing opens MakeNoteActivity for a result, and any
 * RESULT_OK return triggers a fresh load.
 */
package com.lorsaria.smartbackuprestore.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.adapter.NotesListAdapter;
import com.lorsaria.smartbackuprestore.datalayers.model.NoteModel;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.datalayers.storage.tables.TableNotes;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.view.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NotesMainActivity extends BaseActivity implements Complete {

    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvNotes)
    CustomRecyclerView rvNotes;
    @BindView(R.id.iBtnAddNewNote)
    AppCompatImageButton iBtnAddNewNote;
    @BindView(R.id.ivEmptyImage)
    AppCompatImageView ivEmptyImage;
    @BindView(R.id.pbLoader)
    ProgressBar pbLoader;
    @BindView(R.id.tvEmptyTitle)
    AppCompatTextView tvEmptyTitle;
    @BindView(R.id.tvEmptyDescription)
    AppCompatTextView tvEmptyDescription;
    @BindView(R.id.btnEmpty)
    AppCompatButton btnEmpty;
    @BindView(R.id.ivShare)
    AppCompatImageView ivShare;
    @BindView(R.id.ivDelete)
    AppCompatImageView ivDelete;
    @BindView(R.id.llEmptyViewMain)
    LinearLayout llEmptyViewMain;
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    /**
     * Created in init before the first load; the background task and deleteSelectedNotes both rely
     * on it being set.
     */
    private TableNotes tableNotes;
    /**
     * Mirrors the list last handed to the adapter, since a row tap looks its note up here by
     * adapter position. It is replaced by reference on each non-empty load.
     */
    private List<NoteModel> lstNoteModel = new ArrayList<>();
    /**
     * Null until the first non-empty load; later loads update it in place rather than rebuilding
     * it.
     */
    private NotesListAdapter notesListAdapter;
    /**
     * The load that is pending or running, or null when there is none. It is nulled when a load
     * finishes or is cancelled, so the next getAllNotes makes a new task, because one AsyncTask
     * instance can execute only once.
     */
    private GetAllNotesAsync notesAsync;

    /**
     * Request codes for the add and edit screens; onActivityResult does not tell them apart.
     */
    private static final int REQUEST_CODE_NEW = 1982;
    private static final int REQUEST_CODE_EDIT = 1823;
    /**
     * Set when a note screen is launched and cleared in onResume, so quick repeat taps before the
     * new screen appears start only one activity.
     */
    private boolean isIntentFired;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_notes_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        tableNotes = new TableNotes(NotesMainActivity.this);
        tvToolbarTitle.setText(getString(R.string.notes));
        getAllNotes();
    }

    /**
     * Cancelling first keeps at most one load alive at a time, and the newest request wins.
     */
    private void getAllNotes() {
        cancelAsyncTaskIfRunning();
        if (notesAsync == null) {
            notesAsync = new GetAllNotesAsync();
        }
        notesAsync.execute();
    }

    private void cancelAsyncTaskIfRunning() {
        if (notesAsync != null && (notesAsync.getStatus() == AsyncTask.Status.PENDING
                || notesAsync.getStatus() == AsyncTask.Status.RUNNING)) {
            notesAsync.cancel(true);
            notesAsync = null;
        }
    }

    @OnClick({R.id.ivBack, R.id.iBtnAddNewNote, R.id.ivDelete, R.id.ivShare})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iBtnAddNewNote:
                navigateToMakeNoteScreen();
                break;
            case R.id.ivDelete:
                onClickOfDelete();
                break;
            case R.id.ivShare:
                onClickOfShare();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless exactly one note is selected. The shared text joins the note label, then
     * the title and the detail each after its own label, with a blank line between parts, and goes
     * out as text/plain through a chooser.
     */
    private void onClickOfShare() {
        if (notesListAdapter.isSelectionOn() && notesListAdapter.getLstSelectedNotes().size() == 1) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.note) + "\n\n"
                    + getString(R.string.title) + ": " + notesListAdapter.getLstSelectedNotes().get(0).getNoteTitle() + "\n\n"
                    + getString(R.string.detail) + ": " + notesListAdapter.getLstSelectedNotes().get(0).getNoteDetail());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share"));
        }
    }

    private void onClickOfDelete() {

        // The delete runs only from the dialog's click callback, so nothing is removed until the
        // user acts on the dialog.
        PopUtils.showDeleteDialog(NotesMainActivity.this, getString(R.string.delete_notes_title),
                getString(R.string.delete_notes_msg), view -> deleteSelectedNotes());
    }


    /**
     * Selection is cleared and the list reloaded whether the delete worked, failed or had nothing
     * selected, so the screen shows the table's state afterwards.
     */
    private void deleteSelectedNotes() {
        if (notesListAdapter.isSelectionOn() && notesListAdapter.getLstSelectedNotes().size() > 0) {
            if (tableNotes.deleteNotes(notesListAdapter.getLstSelectedNotes())) {
                showToastForLongTime(getString(R.string.notes_deleted_success_msg), true);
            } else {
                showToastForLongTime(getString(R.string.error_deleting_notes_msg), true);
            }
        }
        clearSelection();
        getAllNotes();
    }

    /**
     * Leaves selection mode by hiding both action icons and emptying the adapter's selected set.
     */
    private void clearSelection() {
        ivShare.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);
        notesListAdapter.clearSelection();
    }

    private void navigateToMakeNoteScreen() {
        if (!isIntentFired) {
            isIntentFired = true;
            Intent intent = new Intent(this, MakeNoteActivity.class);
            startActivityForResult(intent, REQUEST_CODE_NEW);
        }
    }

    /**
     * A plain tap opens the note for editing. Long presses and selection taps only refresh the
     * action icons, because the adapter itself tracks which notes are selected.
     */
    private void initAndSetAdapter() {
        notesListAdapter = new NotesListAdapter(NotesMainActivity.this, lstNoteModel,
                new NotesListAdapter.NoteClickListeners() {
                    @Override
                    public void onClick(int pos) {
                        navigateToMakeNoteScreenForEdit(lstNoteModel.get(pos));
                    }

                    @Override
                    public void onLongClick(int pos) {
                        if (notesListAdapter.isSelectionOn()) {
                            manageOptionsVisibility();
                        }
                    }

                    @Override
                    public void onClickForSelection(int pos) {
                        if (notesListAdapter.isSelectionOn()) {
                            manageOptionsVisibility();
                        } else {
                            ivShare.setVisibility(View.GONE);
                            ivDelete.setVisibility(View.GONE);
                        }
                    }

                    // Delete shows for any selection, and share only for exactly one note; with
                    // two notes selected, only delete is visible.
                    private void manageOptionsVisibility() {
                        ivDelete.setVisibility(View.VISIBLE);
                        if (notesListAdapter.getLstSelectedNotes().size() == 1) {
                            ivShare.setVisibility(View.VISIBLE);
                        } else {
                            ivShare.setVisibility(View.GONE);
                        }
                    }
                });
        rvNotes.setAdapter(notesListAdapter);
    }

    /**
     * The list's empty view doubles as the loading indicator: it shows the wait message before the
     * query and the empty message if the query returns nothing.
     */
    class GetAllNotesAsync extends AsyncTask<Void, Void, List<NoteModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rvNotes.setEmptyView(llEmptyViewMain);
            rvNotes.setEmptyData(getString(R.string.please_wait), true);
        }

        @Override
        protected List<NoteModel> doInBackground(Void... voids) {
            return tableNotes.getAllNotes();
        }

        @Override
        protected void onPostExecute(List<NoteModel> noteModels) {
            super.onPostExecute(noteModels);
            // Skips touching views once the activity is closing.
            if (isFinishing())
                return;
            // A null result is handled the same way as an empty one.
            if (noteModels != null && !noteModels.isEmpty()) {
                lstNoteModel = noteModels;
                if (notesListAdapter == null)
                    initAndSetAdapter();
                else
                    notesListAdapter.updateList(noteModels);
            } else {
                // Clears rows left from an earlier load, for example after the last note was
                // deleted.
                if (notesListAdapter != null)
                    notesListAdapter.emptyList();
                rvNotes.setEmptyData(getString(R.string.empty_notes_msg), false);
            }
            notesAsync = null;
        }
    }

    private void navigateToMakeNoteScreenForEdit(NoteModel noteModel) {
        if (!isIntentFired) {
            isIntentFired = true;
            Intent intent = new Intent(this, MakeNoteActivity.class);
            intent.putExtra("noteModel", noteModel);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
        }
    }

    /**
     * The first back press only leaves selection mode; the next one stops any running load and
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (notesListAdapter != null && notesListAdapter.isSelectionOn()) {
            clearSelection();
        } else {
            cancelAsyncTaskIfRunning();
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after either add or edit returns RESULT_OK; any other result leaves the list as
        // it is.
        if (resultCode == RESULT_OK) {
            getAllNotes();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back here, from the note screen or anywhere else, allows a note screen to be
        // launched again.
        isIntentFired = false;

        // On resume the banner shows only once the stored consent flag is true, while onComplete
        // shows it without that check.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdUtils.displayBanner(rlAds, this);
        }
    }

    @Override
    public void onComplete() {
        AdUtils.displayBanner(rlAds, this);
    }

    /**
     * Hands this activity to BaseActivity as its Complete callback, which leads to onComplete.
     */
    @Override
    protected Complete getCallBack() {
        return this;
    }
}
