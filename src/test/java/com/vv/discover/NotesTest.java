/*
 * Exercises the shop-notes screens against a local test backend. A note is seeded straight into
 * the backend's data, then the list, the add and edit editor and the delete dialog are driven
 * through their views. A second test checks that a refused submit leaves the editor open. Before
 * each test a fresh backend is started and a user is logged in; after it the backend is stopped.
 * Both the list and the backend table are read to check each step. Views are found inside the
 * pull-to-refresh list, and editor results are handed back to the list by hand.
 */
package com.vv.discover;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.login;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vv.AppTestRunner;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.community.view.RichTextEditor;
import com.vv.ui.DiscoverActivity;
import com.vv.ui.HitthenotesActivity;
import com.vv.ui.InsertOrEditNoteActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Job D5: the shop notes of the logged-in user. */
@RunWith(AppTestRunner.class)
public class NotesTest {
	private Backend backend;
	private JSONObject user;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
		user = UserApi.addUser(backend, "13800000001", "abc123", "Ann");
		login(backend, "13800000001", "abc123");
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Inserts a note owned by the logged-in user with a blank logo and fixed icon type and date,
	 * and returns the object that insert gives back, which includes the assigned id.
	 */
	private JSONObject note(String subject, String content) throws Exception {
		return backend.data.insert("notes", new JSONObject().put("userId", user.getString("id")).put("subject", subject)
				.put("content", content).put("logo", "").put("iconType", "2").put("date", "2024-03-01"));
	}

	/** The list's own rows, without the pull header and footer. */
	private static ListAdapter rows(HitthenotesActivity notes) {
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter for its pull
		// header and footer, so the wrapped adapter is unwrapped here; positions and counts then
		// cover notes only, and position 0 is the first note.
		ListView list = ((PullToRefreshListView) notes.findViewById(R.id.listview)).getRefreshableView();
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(HitthenotesActivity notes, int position) {
		// Builds a fresh row view from the adapter with no view to recycle, so it reflects the
		// adapter's current data even when nothing is laid out.
		return rows(notes).getView(position, null, notes.findViewById(R.id.listview));
	}

	private static String subject(HitthenotesActivity notes, int position) {
		return ((TextView) row(notes, position).findViewById(R.id.tv_subject)).getText().toString();
	}

	private static int count(HitthenotesActivity notes) {
		return rows(notes).getCount();
	}

	/** Submits the editor and hands its result back to the list, as the system does. */
	private static void submit(HitthenotesActivity notes, InsertOrEditNoteActivity editor) throws Exception {
		// The intent is kept before clicking, because the editor finishes on success and the list
		// matches the returned result against the intent that started the editor.
		Intent opened = editor.getIntent();
		click(editor, R.id.sure);
		// Saving is asynchronous, so the result code is read only once the editor has finished.
		idleUntil(() -> editor.isFinishing());
		shadowOf(notes).receiveResult(opened, shadowOf(editor).getResultCode(), null);
	}

	@Test
	public void notesAreListedAddedWithAPictureEditedAndDeleted() throws Exception {
		// Storage is reported as mounted so that the picture below can be written to external
		// storage and the editor can read it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		note("客厅灯具", "三盏吊灯");
		DiscoverActivity discover = DiscoverSteps.discoverTab();
		click(discover, R.id.found_notes);
		HitthenotesActivity notes = next(discover, HitthenotesActivity.class);
		// Only the one seeded note exists, so a count of 1 means the first load has arrived; its
		// summary shows the note's content.
		idleUntil(() -> count(notes) == 1);
		assertEquals("三盏吊灯", ((TextView) row(notes, 0).findViewById(R.id.tv_summary)).getText().toString());

		click(notes, R.id.title_leftt);
		InsertOrEditNoteActivity add = next(notes, InsertOrEditNoteActivity.class);
		((EditText) add.findViewById(R.id.et_note_subject)).setText("瓷砖");
		RichTextEditor editor = (RichTextEditor) add.findViewById(R.id.richEditor);
		// The rich editor's first child is a vertical layout of blocks, and its first block is the
		// text field the body is typed into.
		EditText text = (EditText) ((LinearLayout) editor.getChildAt(0)).getChildAt(0);
		text.setText("地砖800规格");
		// The cursor is put at the end, so the picture is inserted after the text.
		text.setSelection(text.length());
		File picture = new File(Environment.getExternalStorageDirectory(), "tile.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A real 40x30 PNG is written so the editor has a readable image to upload.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		click(add, R.id.rbtn_pic);
		// Clicking the picture button starts a chooser; the test answers it with the file's Uri as
		// the system would.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		submit(notes, add);
		// The new note appears first, ahead of the seeded one.
		idleUntil(() -> count(notes) == 2);
		assertEquals("瓷砖", subject(notes, 0));
		JSONObject added = backend.data.find("notes", "subject", "瓷砖");
		// The picture is stored as its first upload, f1.jpg, and appended to the body as
		// {url'f1'}; the port varies between runs, so it is matched with \d+.
		assertTrue(added.getString("content").matches("地砖800规格\\{http://127\\.0\\.0\\.1:\\d+/files/f1\\.jpg'f1'\\}"));
		assertEquals(added.getString("logo"), backend.url() + "/files/f1.jpg");

		row(notes, 0).findViewById(R.id.lnl_clickable).performClick();
		InsertOrEditNoteActivity edit = next(notes, InsertOrEditNoteActivity.class);
		EditText subject = (EditText) edit.findViewById(R.id.et_note_subject);
		// The editor loads the note asynchronously, so the test waits for the subject before
		// reading the body blocks.
		idleUntil(() -> subject.getText().toString().equals("瓷砖"));
		LinearLayout blocks = (LinearLayout) ((RichTextEditor) edit.findViewById(R.id.richEditor)).getChildAt(0);
		assertEquals("地砖800规格", ((EditText) blocks.getChildAt(0)).getText().toString());
		subject.setText("瓷砖样品");
		submit(notes, edit);
		idleUntil(() -> subject(notes, 0).equals("瓷砖样品"));

		// After the edit, row 1 is still the seeded note; deleting it needs the dialog's positive
		// button.
		row(notes, 1).findViewById(R.id.btn_del).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> count(notes) == 1);
		assertEquals(null, backend.data.find("notes", "subject", "客厅灯具"));
	}

	@Test
	public void anEmptyBodyOrARefusedSubmitLeavesTheEditorOpenAndItsButtonUsable() throws Exception {
		// The owner is switched on the returned object to someone else's id; the update that
		// follows is expected to be refused.
		JSONObject other = note("别人的笔记", "x");
		other.put("userId", "someone else");
		InsertOrEditNoteActivity edit = Robolectric.buildActivity(InsertOrEditNoteActivity.class,
				new Intent().putExtra("optionStr", "update").putExtra("id", other.getString("id"))).setup().get();
		((EditText) edit.findViewById(R.id.et_note_subject)).setText("改掉");
		// With an empty body the click sends nothing: the button stays clickable and the loading
		// view stays hidden.
		click(edit, R.id.sure);
		assertTrue(edit.findViewById(R.id.sure).isClickable());
		assertEquals(View.GONE, edit.findViewById(R.id.id_loading).getVisibility());
		((EditText) ((LinearLayout) ((RichTextEditor) edit.findViewById(R.id.richEditor)).getChildAt(0)).getChildAt(0))
				.setText("y");
		click(edit, R.id.sure);
		View sure = edit.findViewById(R.id.sure);
		// After the refused reply the button is enabled again, the editor stays open and the
		// subject on the note object is unchanged.
		idleUntil(() -> sure.isClickable());
		assertFalse(edit.isFinishing());
		assertEquals("别人的笔记", other.getString("subject"));
	}
}
