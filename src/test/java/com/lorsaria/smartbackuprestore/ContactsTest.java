/*
 * Robolectric tests drive the app's contact backup flow from the main screen's contact tile
 * through ContactBackupActivity's backup, restore, delete, share and view actions, and on into the
 * backup list, card list and card detail screens. setUp grants the contact and storage permissions
 * and renders a red PNG into photo. Each test seeds raw contacts and data rows through the
 * resolver, taps views, and follows each started intent with open. It waits for background work
 * with settle or Host.idleUntil before checking files in the contact backup folder, vCards parsed
 * with ez-vcard, provider rows, toasts and dialog text. texts flattens the visible TextViews under
 * a view into newline-separated lines, so a whole row or dialog can be compared at once.
 */
package com.lorsaria.smartbackuprestore;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.smartbackuprestore.activities.ContactBackupActivity;
import com.lorsaria.smartbackuprestore.activities.ContactBackupListActivity;
import com.lorsaria.smartbackuprestore.activities.MainActivity;
import com.lorsaria.smartbackuprestore.activities.ViewContactActivity;
import com.lorsaria.smartbackuprestore.activities.ViewContactDetailActivity;
import com.lorsaria.smartbackuprestore.datalayers.storage.AppPref;
import com.lorsaria.smartbackuprestore.utils.FileUtils;
import com.lorsaria.smartbackuprestore.utils.view.ContactUtils;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The contact jobs, from MainActivity's contact tile on, with the stand-in contacts provider.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsTest {

    /**
     * The Robolectric application; its shadow grants and denies permissions, and it supplies the
     * resolver, cache folder and string resources.
     */
    private Application app;
    private ContentResolver resolver;
    /**
     * PNG bytes of an 8x8 red square. They are seeded as Ann's photo, compared byte for byte after
     * backup and restore, and make the shown images pass isRed.
     */
    private byte[] photo;

    @Before
    public void setUp() throws Exception {
        Host.startApp();
        // Consent was given on an earlier start, so no consent dialog comes up between the steps.
        AppPref.getInstance(RuntimeEnvironment.getApplication()).setValue("ADS_CONSENT_SET_KEY", true);
        Host.registerDeviceProviders();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // All four permissions are granted by default; tests that exercise a permission request
        // deny the relevant ones again before opening a screen.
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // eraseColor fills every pixel, so the centre pixel that isRed samples is pure red even
        // after the image is scaled.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        photo = png.toByteArray();
    }

    @Test
    public void contactTileAsksForContactsThenShowsTheCount() throws Exception {
        Host.server();
        seedContacts();
        // Denied permissions make the tile tap request them instead of opening the contact screen.
        shadowOf(app).denyPermissions(READ_CONTACTS, WRITE_CONTACTS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(R.id.ivContact).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request code the screen used is checked, then replayed into
        // onRequestPermissionsResult with matching grant results; the shadow is granted first so
        // any later permission check by the screen also passes.
        assertEquals(127, request.requestCode);
        shadowOf(app).grantPermissions(READ_CONTACTS, WRITE_CONTACTS);
        main.onRequestPermissionsResult(127, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Activity screen = open(main, ContactBackupActivity.class);
        // Three seeded contacts are counted, Carl included, even though he has no number.
        assertEquals("3 " + app.getString(R.string.contacts), text(screen, R.id.tvContactCount));
    }

    @Test
    public void backupWritesEveryContactWithANumberAsAVCard() throws Exception {
        seedContacts();
        File backup = backUp(contactScreen());

        // A name such as CONTACT_ followed by eight digits, an underscore, six digits and .vcf.
        assertTrue(backup.getName().matches("CONTACT_\\d{8}_\\d{6}\\.vcf"));
        assertEquals(new File(AppPref.getInstance(app).getBackupPath(), FileUtils.FOLDER_CONTACT), backup.getParentFile());
        List<VCard> cards = Ezvcard.parse(backup).all();
        // Only two cards: Carl has no number, so he is left out of the backup.
        assertEquals(2, cards.size());
        VCard ann = cards.get(0);
        assertEquals("Ann Lee", ann.getFormattedName().getValue());
        // "+1 555 0100" and "+15550100" come out once as "+15550100", and "555 0199" comes out as
        // "5550199", so spaces are stripped and repeated spellings are kept once.
        assertEquals("[+15550100, 5550199]", numbers(ann));
        assertEquals("ann@example.org", ann.getEmails().get(0).getValue());
        assertArrayEquals(photo, ann.getPhotos().get(0).getData());
        assertEquals("Met at work", ann.getNotes().get(0).getValue());
        Address address = ann.getAddresses().get(0);
        assertEquals("1 Main St|Springfield|IL|62701|USA", address.getStreetAddress() + "|" + address.getLocality()
                + "|" + address.getRegion() + "|" + address.getPostalCode() + "|" + address.getCountry());
        // Cards follow seeding order, Ann first and then Bob.
        assertEquals("Bob Ray", cards.get(1).getFormattedName().getValue());
    }

    @Test
    public void backupWithNoContactsShowsTheEmptyBackupAlert() {
        ContactBackupActivity screen = contactScreen();
        screen.findViewById(R.id.ivBackupAll).performClick();
        // Confirming the backup dialog with no contacts leads to the empty-backup alert instead of
        // a file.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();

        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.empty_backup_msg)));
        assertEquals(0, backupFolder().listFiles().length);
    }

    @Test
    public void restoreBringsBackContactsWhoseNumbersAreMissing() throws Exception {
        seedContacts();
        ContactBackupActivity screen = contactScreen();
        backUp(screen);
        // Every raw contact is removed, so only the backup can bring Ann back.
        resolver.delete(RawContacts.CONTENT_URI, null, null);
        // Bob is back already, under another spelling of his number: he is not added twice.
        data(contact("Bob R."), Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "555-0123");

        ContactBackupListActivity list = list(screen, R.id.llRestore);
        clickRow(list, R.id.rvContactFile, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        // The list screen finishes once the restore is done, which is what the wait relies on.
        assertTrue(Host.idleUntil(list::isFinishing));

        assertEquals(app.getString(R.string.contact_restore_success_msg), ShadowToast.getTextOfLatestToast());
        // Bob R. stays first and Ann Lee is restored; Bob Ray is not added, because his backed-up
        // 5550123 matches the existing 555-0123.
        assertEquals("[Bob R., Ann Lee]", column(Contacts.CONTENT_URI, Contacts.DISPLAY_NAME, null));
        // Ann's numbers return in their backed-up spellings next to Bob R.'s own number.
        assertEquals("[555-0123, +15550100, 5550199]", column(Phone.CONTENT_URI, Phone.NUMBER, null));
        assertEquals("[ann@example.org]", column(Email.CONTENT_URI, Email.DATA, null));
        // The projection is an SQL expression joining the five postal columns with '|', filtered
        // to postal rows, so the whole address compares as one string.
        assertEquals("[1 Main St|Springfield|IL|62701|USA]", column(Data.CONTENT_URI, StructuredPostal.STREET + " || '|' || "
                + StructuredPostal.CITY + " || '|' || " + StructuredPostal.REGION + " || '|' || " + StructuredPostal.POSTCODE
                + " || '|' || " + StructuredPostal.COUNTRY, StructuredPostal.CONTENT_ITEM_TYPE));
        try (Cursor photos = resolver.query(Data.CONTENT_URI, new String[]{Photo.PHOTO}, Data.MIMETYPE + " = ?",
                new String[]{Photo.CONTENT_ITEM_TYPE}, null)) {
            assertTrue(photos.moveToFirst());
            // The restored photo blob must equal the seeded PNG byte for byte.
            assertArrayEquals(photo, photos.getBlob(0));
        }
    }

    @Test
    public void deleteAsksForStorageThenDeletesOneBackupAndThenAll() throws Exception {
        File folder = backupFolder();
        File first = new File(folder, "CONTACT_1.vcf");
        File second = new File(folder, "CONTACT_2.csv");
        // Four files are created, but the list expects two rows: the lower-case name and the .txt
        // file stay unlisted and survive delete-all, which gives the final count of 2.
        for (File file : new File[]{first, second, new File(folder, "contact_3.vcf"), new File(folder, "CONTACT_4.txt")}) {
            assertTrue(file.createNewFile());
        }
        // Denied storage permissions make the delete tap request them; the code is replayed as in
        // the tile test.
        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ContactBackupActivity screen = contactScreen();
        screen.findViewById(R.id.llDelete).performClick();
        assertEquals(117, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(117, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ContactBackupListActivity list = (ContactBackupListActivity) open(screen, ContactBackupListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvContactFile);
        // settle advances the main looper until the RecyclerView has laid out both rows.
        assertTrue(settle(() -> rows.getChildCount() == 2));

        // The row's text is its file name plus a newline; trimmed, it names the file that must be
        // gone after deletion.
        String deleted = texts(rows.getChildAt(0));
        clickRow(list, R.id.rvContactFile, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        // The adapter drops the deleted row at once, leaving one.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertFalse(new File(folder, deleted.trim()).exists());

        list.findViewById(R.id.ivDeleteAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        // The task empties the adapter's own list in the background: the screen is not laid out
        // until it is done, as no layout is asked for on a device meanwhile.
        for (int wait = 0; wait < 3000 && (first.exists() || second.exists()); wait++) {
            Thread.sleep(10);
        }
        assertFalse(first.exists() || second.exists());
        assertTrue(Host.idleUntil(list::isFinishing));
        // Only the two files the list never showed remain.
        assertEquals(2, folder.listFiles().length);
    }

    @Test
    public void shareSendsTheBackupAsAVCardThroughTheFileProvider() throws Exception {
        seedContacts();
        ContactBackupActivity screen = contactScreen();
        File backup = backUp(screen);
        ContactBackupListActivity list = list(screen, R.id.llSendCloud);
        clickRow(list, R.id.rvContactFile, 0);

        // Tapping a row starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/x-vcard", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI goes through the app's file provider, whose authority is the package name
        // plus ".provider".
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/" + FileUtils.FOLDER_CONTACT + "/" + backup.getName()));
    }

    @Test
    public void viewShowsTheCardsOfABackupAndOneContactInDetail() throws Exception {
        seedContacts();
        ContactBackupActivity screen = contactScreen();
        backUp(screen);
        ContactBackupListActivity list = list(screen, R.id.llViewBackup);
        clickRow(list, R.id.rvContactFile, 0);

        Activity cards = open(list, ViewContactActivity.class);
        RecyclerView rows = cards.findViewById(R.id.rvContacts);
        assertTrue(settle(() -> rows.getChildCount() == 2));
        // Each row shows the card's name and first number.
        assertEquals("Ann Lee\n+15550100\n", texts(rows.getChildAt(0)));
        assertEquals("Bob Ray\n5550123\n", texts(rows.getChildAt(1)));
        // The photo is decoded and shown asynchronously, so the test waits for the row's image to
        // turn red.
        assertTrue(Host.idleUntil(() -> isRed(((ImageView) rows.getChildAt(0).findViewById(R.id.ivContact)).getDrawable())));

        rows.getChildAt(0).performClick();
        Activity detail = open(cards, ViewContactDetailActivity.class);
        ImageView image = detail.findViewById(R.id.ivContactImage);
        assertTrue(Host.idleUntil(() -> isRed(image.getDrawable())));
        assertEquals("Ann Lee", text(detail, R.id.tvContactName));
        // The detail's number field shows 5550199, Ann's second number, while her other numbers
        // sit outside it.
        assertEquals("5550199", text(detail, R.id.tvContactNumber));
        assertEquals("ann@example.org\n", texts(detail.findViewById(R.id.llEmails)));
        assertEquals("1 Main St\n", texts(detail.findViewById(R.id.llAddresses)));
        assertEquals("Met at work", text(detail, R.id.tvNoteDetail));
    }

    @Test
    public void backupsKeepEveryDistinctNumberAndEmailAfterARepeatedOrEmptyOne() throws Exception {
        long dee = contact("Dee Fox");
        // "555 0100" and "5550100" differ only by a space, so they must collapse into one number.
        for (String number : new String[]{"555 0100", "5550100", "555 0111"}) {
            data(dee, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, number);
        }
        for (String email : new String[]{"dee@example.org", "", "DEE@example.org", "dee@work.org"}) {
            data(dee, Email.CONTENT_ITEM_TYPE, Email.DATA, email);
        }
        // The scheduled backup's export and the contact screen's backup.
        File scheduled = new File(app.getCacheDir(), "CONTACT_SB.vcf");
        // The export reports success with true; writing to the cache folder keeps the backup
        // folder empty, which backUp needs to find exactly one file.
        assertTrue(ContactUtils.exportToVcfFile(app, scheduled));
        // Both files must hold the same single card with the same numbers and e-mails.
        for (File backup : new File[]{scheduled, backUp(contactScreen())}) {
            VCard card = Ezvcard.parse(backup).first();
            assertEquals("[5550100, 5550111]", numbers(card));
            List<String> emails = new ArrayList<>();
            card.getEmails().forEach(email -> emails.add(email.getValue()));
            assertEquals("[dee@example.org, dee@work.org]", emails.toString());
        }
    }

    @Test
    public void viewListsAndOpensACardWithoutAFormattedName() throws Exception {
        File backup = new File(backupFolder(), "CONTACT_1.vcf");
        // Two hand-written vCard 3.0 cards with CRLF line ends; the first has a number but no FN
        // line.
        Files.write(backup.toPath(), ("BEGIN:VCARD\r\nVERSION:3.0\r\nTEL:5550111\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ann Lee\r\nTEL:5550100\r\nEND:VCARD\r\n").getBytes(StandardCharsets.UTF_8));
        // The card list is opened directly, with the "image_path" extra naming the file to read.
        Activity cards = Robolectric.buildActivity(ViewContactActivity.class, new Intent(app, ViewContactActivity.class)
                .putExtra("image_path", backup.getAbsolutePath())).setup().get();
        RecyclerView rows = cards.findViewById(R.id.rvContacts);
        assertTrue(settle(() -> rows.getChildCount() == 2));
        // The nameless card's row shows an empty name line before its number.
        assertEquals("\n5550111\n", texts(rows.getChildAt(0)));

        // Ann's detail is found past the nameless card, and the nameless card opens too.
        for (String shown : new String[]{"Ann Lee|5550100", "|5550111"}) {
            // An expected value starting with "|" has an empty name and selects row 0; otherwise
            // Ann's row 1 is tapped.
            rows.getChildAt(shown.startsWith("|") ? 0 : 1).performClick();
            Activity detail = open(cards, ViewContactDetailActivity.class);
            // The detail fills in asynchronously, so the test waits until the number field has
            // text.
            assertTrue(Host.idleUntil(() -> text(detail, R.id.tvContactNumber).length() > 0));
            assertEquals(shown, text(detail, R.id.tvContactName) + "|" + text(detail, R.id.tvContactNumber));
        }
    }

    @Test
    public void backupListCopesWithAFileOrTheFolderGoneBehindItsBack() throws Exception {
        File backup = new File(backupFolder(), "CONTACT_1.vcf");
        assertTrue(backup.createNewFile());
        // The list is built directly from an intent with "request" set to 2, bypassing the contact
        // screen, and is reused below to open the list a second time.
        Intent delete = new Intent(app, ContactBackupListActivity.class).putExtra("request", 2);
        ContactBackupListActivity list = Robolectric.buildActivity(ContactBackupListActivity.class, delete).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvContactFile);
        assertTrue(settle(() -> rows.getChildCount() == 1));
        // The backup is removed, as a scheduled backup prunes old ones, while the list shows it.
        assertTrue(backup.delete());
        list.findViewById(R.id.ivDeleteAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertTrue(Host.idleUntil(list::isFinishing));
        // Deleting a file that is already gone ends with the delete error toast, and the screen
        // still finishes.
        assertEquals(app.getString(R.string.delete_backup_file_error_msg), ShadowToast.getTextOfLatestToast());

        // A file stands where the folder should be: the list loads empty.
        assertTrue(backup.getParentFile().delete() && backup.getParentFile().createNewFile());
        Robolectric.buildActivity(ContactBackupListActivity.class, delete).setup();
        // The latest dialog after setup is the loading dialog; it must be dismissed, so loading
        // ends rather than hanging on the missing folder.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(Host.idleUntil(() -> !loading.isShowing()));
    }

    /**
     * Ann has one number in two spellings, a second number, an e-mail, a photo, a note and an
     * address; Bob has a number; Carl has none.
     */
    private void seedContacts() {
        long ann = contact("Ann Lee");
        data(ann, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "+1 555 0100");
        data(ann, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "+15550100");
        data(ann, Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "555 0199");
        data(ann, Email.CONTENT_ITEM_TYPE, Email.DATA, "ann@example.org");
        data(ann, Photo.CONTENT_ITEM_TYPE, Photo.PHOTO, photo);
        data(ann, Note.CONTENT_ITEM_TYPE, Note.NOTE, "Met at work");
        data(ann, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.STREET, "1 Main St", StructuredPostal.CITY, "Springfield",
                StructuredPostal.REGION, "IL", StructuredPostal.POSTCODE, "62701", StructuredPostal.COUNTRY, "USA");
        data(contact("Bob Ray"), Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "555 0123");
        // Carl gets only a name row, so he counts on the tile but has no number to back up.
        contact("Carl Doe");
    }

    /**
     * Inserts a raw contact with a null account name, then a StructuredName row for it, and
     * returns the raw contact id that data rows reference; the display names checked after restore
     * come from these name rows.
     */
    private long contact(String name) {
        ContentValues values = new ContentValues();
        values.putNull(RawContacts.ACCOUNT_NAME);
        long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, values));
        data(id, StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, name);
        return id;
    }

    /**
     * Takes column and value pairs after the mimetype: byte[] values are stored as blobs and
     * anything else is cast to String. An odd count throws ArrayIndexOutOfBoundsException and a
     * value of any other type throws ClassCastException.
     */
    private void data(long rawContactId, String mimeType, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, mimeType);
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            if (columnsAndValues[i + 1] instanceof byte[]) {
                values.put((String) columnsAndValues[i], (byte[]) columnsAndValues[i + 1]);
            } else {
                values.put((String) columnsAndValues[i], (String) columnsAndValues[i + 1]);
            }
        }
        resolver.insert(Data.CONTENT_URI, values);
    }

    /**
     * Returns one column's values in provider order as a list string such as "[a, b]". A null
     * mimeType means no selection, for URIs such as Contacts and Phone whose rows are already of
     * one kind.
     */
    private String column(Uri uri, String column, String mimeType) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[]{column}, mimeType == null ? null : Data.MIMETYPE + " = ?",
                mimeType == null ? null : new String[]{mimeType}, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values.toString();
    }

    private ContactBackupActivity contactScreen() {
        // setup runs the activity through create, start and resume, so its views and click
        // listeners exist.
        return Robolectric.buildActivity(ContactBackupActivity.class, new Intent(app, ContactBackupActivity.class)).setup().get();
    }

    private File backupFolder() {
        File folder = new File(AppPref.getInstance(app).getBackupPath(), FileUtils.FOLDER_CONTACT);
        // mkdirs creates the folder if it is missing and its result is ignored, so the folder can
        // be seeded with files before any screen opens.
        folder.mkdirs();
        return folder;
    }

    /**
     * Backs up through the screen's backup button and its dialog; returns the one file written
     * once the completion dialog shows.
     */
    private File backUp(ContactBackupActivity screen) throws Exception {
        screen.findViewById(R.id.ivBackupAll).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tvOk).performClick();
        // The wait passes once the latest dialog is neither the confirm dialog nor a
        // ProgressDialog, meaning the backup has finished and its result dialog is up.
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != ask
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.backup_success_title)));
        File[] files = backupFolder().listFiles();
        // Callers must start with an empty backup folder, or this count fails.
        assertEquals(1, files.length);
        return files[0];
    }

    /**
     * Taps a list action on the contact screen and opens the backup list with the intent it sends.
     */
    private ContactBackupListActivity list(ContactBackupActivity screen, int action) throws Exception {
        screen.findViewById(action).performClick();
        ContactBackupListActivity list = (ContactBackupListActivity) open(screen, ContactBackupListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvContactFile);
        // The list loads its files asynchronously; waiting for at least one row lets clickRow find
        // a view holder.
        assertTrue(settle(() -> rows.getChildCount() > 0));
        return list;
    }

    /**
     * Runs the main looper, with its clock, so that screens lay out, until the condition holds.
     */
    private static boolean settle(BooleanSupplier condition) throws InterruptedException {
        return Host.idleUntil(() -> {
            // Each poll advances the main looper's clock by 20 ms, so posted layout passes and
            // delayed runnables run before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    private static Activity open(Activity from, Class<? extends Activity> screen) {
        // Takes the intent the source activity started, checks that it targets the expected class,
        // and builds that screen from the same intent so its extras carry over; with no started
        // activity this throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void clickRow(Activity activity, int list, int position) {
        RecyclerView rows = activity.findViewById(list);
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, so callers
        // settle on the row count first.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The visible texts under a view, one a line.
     */
    private static String texts(View view) {
        // A hidden or gone view contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Any TextView, Buttons included, adds one line: a row with a name and a number gives
            // "Ann Lee\n+15550100\n".
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static String numbers(VCard card) {
        List<String> numbers = new ArrayList<>();
        // Builds a list string in card order, such as "[+15550100, 5550199]".
        card.getTelephoneNumbers().forEach(number -> numbers.add(number.getText()));
        return numbers.toString();
    }

    private static boolean isRed(Drawable drawable) {
        // Placeholders and other non-bitmap drawables count as not red, so waits keep going until
        // the photo replaces them.
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Samples only the centre pixel with loose thresholds (red above 200, green and blue below
        // 60), so scaling or filtering of the 8x8 image still passes.
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }
}
