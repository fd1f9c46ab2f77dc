package com.lorsaria.smartbackuprestore.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.smartbackuprestore.R;
import com.lorsaria.smartbackuprestore.datalayers.model.NoteModel;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.datalayers.storage.tables.TableNotes;
import com.lorsaria.smartbackuprestore.interfaces.Complete;
import com.lorsaria.smartbackuprestore.utils.AdUtils;
import com.lorsaria.smartbackuprestore.utils.PopUtils;
import com.lorsaria.smartbackuprestore.utils.TimeUtils;
import com.google.android.material.appbar.AppBarLayout;

/*
 * we are implementing this class to perform task on notes
 * i.e. (adding, editing and viewing notes here)
 */
public class MakeNoteActivity extends BaseActivity implements Complete {
    @BindView(R.id.ivBack)
    AppCompatImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;
    @BindView(R.id.ivDeleteAll)
    AppCompatImageView ivDeleteAll;
    @BindView(R.id.toolbar)
    AppBarLayout toolbar;
    @BindView(R.id.edtNoteTitle)
    AppCompatEditText edtNoteTitle;
    @BindView(R.id.edtNoteDetail)
    AppCompatEditText edtNoteDetail;
    @BindView(R.id.tvLastModifiedDate)
    AppCompatTextView tvLastModifiedDate;
    @BindView(R.id.tvCreatedDate)
    AppCompatTextView tvCreatedDate;

    TableNotes tableNotes;
    private NoteModel noteModel;
    private boolean isEdit;
    private boolean isContentChange;
    /**
     * Any keystroke in the title or detail sets isContentChange; nothing in this class clears it
     * again.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            isContentChange = true;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            isContentChange = true;
        }
    };

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_make_note;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /*
     * we are implementing this method to initialize data
     */
    private void init() {
        tableNotes = new TableNotes(this);
        getNoteDataFromIntent();
        // A new note starts with the cursor in the detail field; an opened note keeps its default
        // focus.
        if (!isEdit) {
            edtNoteDetail.requestFocus();
        }
        // Listeners are attached only after getNoteDataFromIntent has filled the fields, so
        // loading an existing note does not count as a change.
        checkForAnyChangeInEditText();
        manageVisibilityOfDateOnEditingNote();
        // The toolbar's delete icon is reused as the save tick, and its clicks go to
        // onClickOfSave.
        ivDeleteAll.setImageResource(R.drawable.ic_done);
        ivDeleteAll.setVisibility(View.VISIBLE);
    }

    /*
     * we are implementing this method to check for any content change in edittext
     */
    private void checkForAnyChangeInEditText() {
        edtNoteTitle.addTextChangedListener(textWatcher);
        edtNoteDetail.addTextChangedListener(textWatcher);
    }


    /*
     * we are implementing this method to handle hide show of date on different events like onfocus,createdTime,modifiedTime
     */
    private void manageVisibilityOfDateOnEditingNote() {
        // Dates are hidden while the detail field has focus. On losing focus the created date
        // returns, and the modified date returns only for an edited note whose two times differ.
        edtNoteDetail.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                tvCreatedDate.setVisibility(View.GONE);
                tvLastModifiedDate.setVisibility(View.GONE);
            } else {
                tvCreatedDate.setVisibility(View.VISIBLE);
                // isEdit is checked first because noteModel is null for a new note.
                if (isEdit && noteModel.getNoteCreatedTime() != noteModel.getNoteModifiedTime()) {
                    tvLastModifiedDate.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /*
     * we are implementing this method to get data from intent for editing a note
     */
    private void getNoteDataFromIntent() {
        // Without the extra, or with a null parcel, isEdit stays false and noteModel stays null,
        // so the screen acts as a new note.
        if (getIntent().hasExtra("noteModel")) {
            noteModel = getIntent().getParcelableExtra("noteModel");
            if (noteModel != null) {
                isEdit = true;
                setEditNoteData();
            }
        }
    }

    /*
     * we are implementing this method to set data on edtNoteTitle and edtNoteDetail widget
     */
    private void setEditNoteData() {
        if (!noteModel.getNoteTitle().isEmpty()) {
            edtNoteTitle.setText(noteModel.getNoteTitle());
        }
        if (!noteModel.getNoteDetail().isEmpty()) {
            edtNoteDetail.setText(noteModel.getNoteDetail());
        }
        // The modified label is shown only when that time is positive and differs from the created
        // time.
        if (noteModel.getNoteCreatedTime() != noteModel.getNoteModifiedTime() && noteModel.getNoteModifiedTime() > 0) {
            tvLastModifiedDate.setText(getString(R.string.last_modified).concat(" ").concat(TimeUtils.getDateWithTimeFormat(noteModel.getNoteModifiedTime())));
            tvLastModifiedDate.setVisibility(View.VISIBLE);
        }
        // A created time of zero or less leaves the label text unset.
        if (noteModel.getNoteCreatedTime() > 0) {
            tvCreatedDate.setText(getString(R.string.created).concat(" ").concat(TimeUtils.getDateWithTimeFormat(noteModel.getNoteCreatedTime())));
        }
    }

    @OnClick({R.id.ivBack, R.id.ivDeleteAll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivDeleteAll:
                onClickOfSave();
                break;
        }
    }

    /*
     * we are implementing this method to save data when user clicks on tick on
     * toolbar if data is valid, otherwise an edited note is deleted or a new note is discarded
     */
    private void onClickOfSave() {
        // Text is trimmed, so whitespace-only fields are saved as empty strings.
        if (isValidData()) {
            String title = "";
            String detail = "";
            if (edtNoteTitle.getText() != null && !edtNoteTitle.getText().toString().trim().isEmpty()) {
                title = edtNoteTitle.getText().toString().trim();
            }
            if (edtNoteDetail.getText() != null && !edtNoteDetail.getText().toString().trim().isEmpty()) {
                detail = edtNoteDetail.getText().toString().trim();
            }
            if (isEdit) {
                noteModel.setNoteTitle(title);
                noteModel.setNoteDetail(detail);
                // Only the modified time is refreshed; the created time is kept.
                noteModel.setNoteModifiedTime(System.currentTimeMillis());
                tableNotes.updateNote(noteModel);
            } else {
                NoteModel noteModelNew = new NoteModel(title, detail, System.currentTimeMillis(),
                        System.currentTimeMillis());
                tableNotes.addNewNote(noteModelNew);
            }
            showToastForLongTime(getString(R.string.note_saved), true);
            setResult(RESULT_OK);
            finishActivityAndCancelToastDisplayInterstitial();
        } else {
            // Saving an opened note with both fields empty deletes it instead. RESULT_OK lets the
            // caller refresh, and no toast is shown.
            if (isEdit) {
                if (noteModel != null) {
                    tableNotes.deleteSingleNote(noteModel.getId());
                    setResult(RESULT_OK);
                    finishActivityAndCancelToastDisplayInterstitial();
                    return;
                }
            }
            // An empty new note is dropped without a result, so the caller gets the default
            // RESULT_CANCELED.
            showToastForLongTime(getString(R.string.note_discarded), true);
            finishActivityAndCancelToastDisplayInterstitial();
        }
    }

    /*
     * we are implementing this method to check note is valid or not from it title and detail
     * if any one will present we are marking note detail is valid
     */
    private boolean isValidData() {
        if (edtNoteTitle.getText() != null && !edtNoteTitle.getText().toString().trim().isEmpty()) {
            return true;
        } else if (edtNoteDetail.getText() != null && !edtNoteDetail.getText().toString().trim().isEmpty()) {
            return true;
        }
        return false;
    }

    /*
     * we are implementing this method to handle on back press
     */
    @Override
    public void onBackPressed() {
        askDialogToSaveNote();
    }

    /*
     * we are implementing this method to ask user for save a note
     */
    private void askDialogToSaveNote() {
        // An unchanged opened note or an empty new note closes without asking. Otherwise the
        // dialog's first action discards and its second saves.
        if (isEdit && !isContentChange) {
            finishActivityAndCancelToastDisplayInterstitial();
        } else if (!isEdit && !isValidData()) {
            finishActivityAndCancelToastDisplayInterstitial();
        } else {
            PopUtils.showDialogToSaveNote(this, view -> finishActivityAndCancelToastDisplayInterstitial(),
                    view -> onClickOfSave());
        }
    }

    /**
     * Every exit goes through here, so the pending toast is cancelled and an interstitial is
     * offered each time the screen closes.
     */
    private void finishActivityAndCancelToastDisplayInterstitial() {
        finish();
        cancelToast();
        AdUtils.displayInterstitial(this);
    }

    /*
     * we are implementing this method when our ad get closed with complete event then we will
     * load again ad for next use
     */
    @Override
    public void onComplete() {
        AdUtils.loadInterstitial(this);
    }

    /*
     * we are implementing this method to load interstitial ad
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The interstitial is loaded on resume only while the EEA_USER preference is true.
        if (AppPref.getInstance(this).getValue("EEA_USER", false)) {
            AdUtils.loadInterstitial(this);
        }
    }

    @Override
    protected Complete getCallBack() {
        return this;
    }
}
