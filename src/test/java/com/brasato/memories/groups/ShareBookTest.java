/*
 * Tests the book-sharing screens: the contact overview, the people and group pickers, and the
 * e-mail preview. setUp installs a contacts provider under ContactsContract.AUTHORITY with three
 * groups and three contacts, only two of which have addresses, marks external storage as mounted
 * and creates a 1 MB PDF. Each screen gets the book through the "bookname" and "booktype" extras.
 * The screens send by starting an activity for result whose EXTRA_INTENT carries the real send
 * intent, and sent() unwraps that inner intent.
 */
package com.brasato.memories.groups;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brasato.memories.R;
import com.brasato.memories.stubs.ContactsStubProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareBookTest {

	/**
	 * The book most tests share; its Uri is what EXTRA_STREAM must hold.
	 */
	private File pdf;

	/**
	 * Id of the group whose button and GROUPID the tests check.
	 */
	private long family;

	/** The contacts stand-in, keeping each cursor it gives. */
	public static class Kept extends ContactsStubProvider {
		/**
		 * Every cursor handed out during the test, so
		 * overviewAndGroupScreenCloseTheirContactCursors can check that each was closed.
		 */
		List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			// Recorded before it is returned, so a cursor the caller never closes still shows up.
			cursors.add(cursor);
			return cursor;
		}
	}

	private Kept contacts;

	@Before
	public void setUp() throws Exception {
		// Registering Kept under the contacts authority routes every contacts query the screens
		// make through it.
		contacts = Robolectric.setupContentProvider(Kept.class, ContactsContract.AUTHORITY);
		family = contacts.addGroup("Family");
		// One contact with two addresses makes the Family label show 2, counting addresses rather
		// than people.
		contacts.addToGroup(contacts.addContact("Anna", "anna@example.org", "anna@work.example.org"), family);
		// This contact has no address, so its group must get no share button.
		contacts.addToGroup(contacts.addContact("Tom"), contacts.addGroup("Neighbours"));
		contacts.addToGroup(contacts.addContact("Lea", "lea@example.net"), contacts.addGroup("Choir"));
		// Without a mounted state, the screens would not find the book on external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Exactly 1024 × 1024 bytes, which the overview prints as "1 MB" with no decimals.
		pdf = book("BeautifulMemories/books/trip.pdf", 1024 * 1024);
	}

	/**
	 * Creates the file under the external storage root with its parents; setLength gives it the
	 * requested size without writing content.
	 */
	private static File book(String path, long size) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		out.setLength(size);
		out.close();
		return file;
	}

	private static Intent extras(Class<? extends Activity> screen, String bookname, String booktype) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bookname", bookname).putExtra("booktype", booktype);
	}

	private static Intent sent(Activity activity) {
		// Only the inner send intent is returned; the wrapping intent is checked directly where
		// the tests need it.
		return shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void overviewShowsSizeGroupsWithAddressesAndSharesTheFile() {
		ContactOverviewActivity overview = Robolectric.buildActivity(ContactOverviewActivity.class, extras(ContactOverviewActivity.class, "trip.pdf", "PDF")).setup().get();
		assertEquals("The book has 1 MB.", ((TextView) overview.findViewById(R.id.hint)).getText().toString());
		ViewGroup buttons = (ViewGroup) overview.findViewById(R.id.shareButtons);
		// people, default share, then one button and one line per group with addresses
		assertEquals(6, buttons.getChildCount());
		assertEquals("Choir (1)", ((TextView) buttons.getChildAt(2)).getText().toString());
		assertEquals("Family (2)", ((TextView) buttons.getChildAt(4)).getText().toString());

		overview.findViewById(R.id.shareDefault).performClick();
		Intent share = sent(overview);
		assertEquals("application/pdf", share.getType());
		// A bare "trip.pdf" resolves to the file under BeautifulMemories/books on external
		// storage.
		assertEquals(Uri.fromFile(pdf), share.getParcelableExtra(Intent.EXTRA_STREAM));

		buttons.getChildAt(4).performClick();
		IntentForResult group = shadowOf(overview).getNextStartedActivityForResult();
		// The group button passes its id as an int extra, so the long id is compared after
		// widening.
		assertEquals(family, group.intent.getIntExtra("GROUPID", -1));
		// A SUCCESS result from the group screen closes the overview.
		shadowOf(overview).receiveResult(group.intent, Activity.RESULT_OK, new Intent().putExtra("SUCCESS", true));
		assertTrue(overview.isFinishing());
	}

	@Test
	public void largeBookGetsTheExtendedSizeTextAndMissingBookCloses() throws Exception {
		// 5 × 1024 × 1024 − 20000 = 5222880 bytes, which is 4.98 MB after dividing by 1048576.
		// That is large enough for the extra advice text, which the 1 MB book does not get.
		File zbm = book("BeautifulMemories/virtual/book_1.zbm", 5 * 1024 * 1024 - 20000);
		ContactOverviewActivity overview = Robolectric.buildActivity(ContactOverviewActivity.class, extras(ContactOverviewActivity.class, zbm.getPath(), "VIRTUAL")).setup().get();
		assertTrue(((TextView) overview.findViewById(R.id.hint)).getText().toString().startsWith("The book has 4.98 MB. Some"));

		// A bookname with no matching file must close the screen with a toast instead of showing
		// it.
		overview = Robolectric.buildActivity(ContactOverviewActivity.class, extras(ContactOverviewActivity.class, "gone.pdf", "PDF")).setup().get();
		assertTrue(overview.isFinishing());
		assertEquals("The book file was not found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void overviewWithoutBookCloses() {
		assertTrue(Robolectric.buildActivity(ContactOverviewActivity.class).setup().get().isFinishing());
	}

	@Test
	public void overviewAndGroupScreenCloseTheirContactCursors() {
		Robolectric.buildActivity(ContactOverviewActivity.class, extras(ContactOverviewActivity.class, "trip.pdf", "PDF")).setup();
		// GROUPID is read as an int, hence the cast.
		Robolectric.buildActivity(GroupShareActivity.class, extras(GroupShareActivity.class, "trip.pdf", "PDF").putExtra("GROUPID", (int) family)).setup();
		// Cursors must be closed as soon as setup ends, while both screens are still resumed.
		for (Cursor cursor : contacts.cursors) {
			assertTrue(cursor.isClosed());
		}
	}

	@Test
	public void peopleScreenSendsTheTickedAddresses() {
		PeopleShareActivity people = Robolectric.buildActivity(PeopleShareActivity.class, extras(PeopleShareActivity.class, "trip.pdf", "PDF")).setup().get();
		ListView list = (ListView) people.findViewById(R.id.list);
		// All three contacts are listed, including the one without an address.
		assertEquals(3, list.getCount());
		assertEquals("lea@example.net", ((TextView) list.getChildAt(2).findViewById(R.id.displayEmail)).getText().toString());
		// Ticks row 2 before row 0; the addresses must be sent in that tick order.
		list.performItemClick(list.getChildAt(2), 2, 2);
		list.performItemClick(list.getChildAt(0), 0, 0);

		// the e-mail button sends to nobody and keeps the ticks for the next button
		people.findViewById(R.id.seperateEmail).performClick();
		assertEquals(0, sent(people).getStringArrayExtra(Intent.EXTRA_EMAIL).length);
		people.findViewById(R.id.next).performClick();
		Intent share = sent(people);
		assertArrayEquals(new String[] {"lea@example.net", "anna@example.org"}, share.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(Uri.fromFile(pdf), share.getParcelableExtra(Intent.EXTRA_STREAM));
		// A freshly bound row 0 still shows its tick, so ticks live outside the row views.
		assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox)).isChecked());
	}

	@Test
	public void groupScreenSendsTheTickedAddressesOnce() {
		Intent start = extras(GroupShareActivity.class, "/books/tagged.zbm", "TAGGED").putExtra("GROUPID", (int) family);
		GroupShareActivity group = Robolectric.buildActivity(GroupShareActivity.class, start).setup().get();
		ListView list = (ListView) group.findViewById(R.id.list);
		// The Family group lists one row per address: two rows for its single contact.
		assertEquals(2, list.getCount());
		group.findViewById(R.id.next).performClick();
		// Next with nothing ticked only shows a toast and starts nothing.
		assertEquals("Tick at least one address.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(group).getNextStartedActivityForResult());

		View row = list.getChildAt(1);
		// Ticks the second address only, so just that address may be sent.
		row.findViewById(R.id.checkbox).performClick();
		// a row bound again, as when it scrolls back, keeps its tick
		list.getAdapter().getView(1, row, list);
		assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
		group.findViewById(R.id.next).performClick();
		IntentForResult share = shadowOf(group).getNextStartedActivityForResult();
		Intent send = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] {"anna@work.example.org"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// A TAGGED book is sent as a zip.
		assertEquals("application/zip", send.getType());

		// Any RESULT_OK from the send closes the group screen and reports SUCCESS to its caller.
		shadowOf(group).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
		assertTrue(group.isFinishing());
		assertTrue(shadowOf(group).getResultIntent().getBooleanExtra("SUCCESS", false));
	}

	@Test
	public void emailPreviewShowsItsLayout() {
		ShareEmailPreview preview = Robolectric.buildActivity(ShareEmailPreview.class).setup().get();
		assertFalse(preview.isFinishing());
		assertEquals(View.VISIBLE, preview.findViewById(android.R.id.content).getVisibility());
	}
}
