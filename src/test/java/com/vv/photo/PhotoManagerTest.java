/*
 * Exercises the photo screens against a fake media provider. The provider is registered under
 * MediaStore.AUTHORITY before every test and filled with three pictures in two albums, Camera and
 * Download. Screens are chained by hand: open builds the next screen from the intent the previous
 * one started, and answer feeds a finished screen's result back to its parent. Both pass intents
 * through a Parcel, so extras arrive as copies, as they would between real screens. The fixtures
 * KITCHEN, HALL and SOFA match the provider rows by id and path, and paths reduces a grid's items
 * to file names or codes for short assertions.
 */
package com.vv.photo;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.vv.AppTestRunner;
import com.vv.beelade.R;
import com.vv.model.PicsModle;
import com.vv.ui.photo.manager.EditPageActivity;
import com.vv.ui.photo.manager.EditPhotoInfoActivity;
import com.vv.ui.photo.manager.PhotoReviewActivity;
import com.vv.ui.photo.manager.SelectedPhotoActivity;
import com.vv.ui.photo.manager.StorePhotoAlbumActivity;
import com.vv.ui.photo.manager.SystemPhotoAlbumListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job I1: the phone's albums, the selection, the captions and the review of photos. */
@RunWith(AppTestRunner.class)
public class PhotoManagerTest {

	/** The media provider's picture table: rows as inserted, columns as asked for. */
	public static class Pictures extends ContentProvider {
		/**
		 * Kept in insertion order; registering the provider again gives a new instance with an
		 * empty list, which the album test uses to get a phone with no pictures.
		 */
		private final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// The returned Uri is the table Uri with the row's _ID appended, so inserting id "11"
			// gives the external images Uri plus "/11".
			return Uri.withAppendedPath(uri, values.getAsString(MediaStore.Images.Media._ID));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// selection, args and order are ignored, so every query returns all rows in insertion
			// order, with columns exactly as the projection asks.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					// ContentValues.get yields null for a column the row was not given, so such a
					// cell is null in the cursor.
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void fillThePhonesAlbums() {
		// Registering per test replaces the previous provider, so rows never carry over between
		// tests.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		// Two pictures in Camera and one in Download give the album list its two entries; ids and
		// paths match KITCHEN, HALL and SOFA.
		picture("11", "/sdcard/DCIM/Camera/kitchen.jpg", "Camera");
		picture("12", "/sdcard/DCIM/Camera/hall.jpg", "Camera");
		picture("20", "/sdcard/Download/sofa.jpg", "Download");
	}

	static void picture(String id, String path, String album) {
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media._ID, id);
		row.put(MediaStore.Images.Media.DATA, path);
		row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
	}

	/** The album screen, once the phone's pictures are in its grid (cell 0 is the camera). */
	static SystemPhotoAlbumListActivity loaded(final SystemPhotoAlbumListActivity albums) throws Exception {
		idleUntil(() -> grid(albums, R.id.photo_gridview).getAdapter() != null);
		return albums;
	}

	static SystemPhotoAlbumListActivity albums() throws Exception {
		return loaded(Robolectric.buildActivity(SystemPhotoAlbumListActivity.class).setup().get());
	}

	static AdapterView<?> grid(Activity activity, int id) {
		return (AdapterView<?>) activity.findViewById(id);
	}

	/** Taps a cell of a grid as the user would. */
	static void tap(Activity activity, int grid, int position) {
		AdapterView<?> view = grid(activity, grid);
		// Only visible cells have child views, so the adapter position becomes a child index by
		// subtracting the first visible position; for example, position 3 with first visible 0 is
		// child 3.
		view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen `from` opened last, started from its intent as it arrives in another screen (extras parcelled). */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each open consumes the next
		// screen started and fails when a different class was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, parcelled(intent)).setup().get();
	}

	/** Hands the result of the finished screen `child` back to `parent`. */
	static void answer(Activity parent, Activity child) {
		// The child's own intent is passed as the request that started it, and the result data is
		// parcelled so the parent gets its own copy.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				parcelled(shadowOf(child).getResultIntent()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent parcelled(Intent intent) {
		// A screen that finished without result data has a null result intent, and null is passed
		// on unchanged.
		if (intent == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// The parcel must be rewound before reading, or createFromParcel would start at the end of
		// the written data.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return copy;
	}

	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static PicsModle pic(String id, String path, String desc) {
		PicsModle pic = new PicsModle();
		pic.setImageId(id);
		pic.setImagePath(path);
		pic.setDesc(desc);
		return pic;
	}

	/**
	 * Only HALL has a caption, which the editor test expects to find already in the caption field.
	 */
	static final PicsModle KITCHEN = pic("11", "/sdcard/DCIM/Camera/kitchen.jpg", null);
	static final PicsModle HALL = pic("12", "/sdcard/DCIM/Camera/hall.jpg", "玄关");
	static final PicsModle SOFA = pic("20", "/sdcard/Download/sofa.jpg", null);

	/**
	 * Arguments alternate key and value, e.g. with("selectedPhoto", list, "clickIndex", 0) puts
	 * two extras; values must be Serializable, and 0 is boxed to Integer.
	 */
	static Intent with(Object... extras) {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
		}
		return parcelled(intent);
	}

	static ArrayList<PicsModle> list(PicsModle... pics) {
		return new ArrayList<PicsModle>(Arrays.asList(pics));
	}

	static List<String> paths(AdapterView<?> grid) {
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < grid.getCount(); i++) {
			PicsModle pic = (PicsModle) grid.getItemAtPosition(i);
			// An item with a code, such as the add tile's "add_photo", is listed by that code;
			// otherwise the regex strips everything up to the last slash, so
			// "/sdcard/Download/sofa.jpg" becomes "sofa.jpg".
			paths.add(pic.getCode() != null ? pic.getCode() : pic.getImagePath().replaceAll(".*/", ""));
		}
		return paths;
	}

	@Test
	public void pickedPhotosAreCaptionedAndHandedOnForUpload() throws Exception {
		SystemPhotoAlbumListActivity albums = albums();
		// Four cells: the camera cell at 0, then the three pictures.
		assertEquals(4, grid(albums, R.id.photo_gridview).getCount());
		// Tapping cells 1 and 3 selects two pictures, and the counter shows "2".
		tap(albums, R.id.photo_gridview, 1);
		tap(albums, R.id.photo_gridview, 3);
		assertEquals("2", ((TextView) albums.findViewById(R.id.selected_count)).getText().toString());
		click(albums, R.id.btn_next_step);

		SelectedPhotoActivity selected = open(albums, SelectedPhotoActivity.class);
		// Three cells: the two picks and a trailing add tile.
		assertEquals(3, grid(selected, R.id.selected_photo_gridview).getCount());
		tap(selected, R.id.selected_photo_gridview, 1);
		EditPhotoInfoActivity editor = open(selected, EditPhotoInfoActivity.class);
		// The editor opens on the tapped photo, so the pager starts at index 1.
		assertEquals(1, ((ViewPager) editor.findViewById(R.id.img_viewpager)).getCurrentItem());
		click(editor, R.id.btn_environment);
		// The caption page is reached through btn_environment, and the classify "2" asserted later
		// follows from that button; the editor test reaches it through btn_pro and gets "1".
		EditPageActivity caption = open(editor, EditPageActivity.class);
		((EditText) caption.findViewById(R.id.edit_desc)).setText("北欧风客厅");
		click(caption, R.id.btn_finished);
		// The caption goes back to the editor first; then title_image finishes the editor, and its
		// result is fed into the selection.
		answer(editor, caption);
		click(editor, R.id.title_image);
		answer(selected, editor);

		AdapterView<?> grid = grid(selected, R.id.selected_photo_gridview);
		assertEquals(3, grid.getCount());
		// The caption and classify end up on the item at position 1, the sofa, and the add tile
		// stays last.
		PicsModle sofa = (PicsModle) grid.getItemAtPosition(1);
		assertEquals("/sdcard/Download/sofa.jpg", sofa.getImagePath());
		assertEquals("2", sofa.getClassify());
		assertEquals("北欧风客厅", sofa.getDesc());
		assertEquals("add_photo", ((PicsModle) grid.getItemAtPosition(2)).getCode());
		click(selected, R.id.btn_upload);
		// Upload here ends in a toast saying the photos wait for upload; this class starts no
		// backend.
		assertEquals("照片等待上传", lastToast());
	}

	@Test
	public void aCancelledCameraShotAddsNothingWhileATakenOneGoesOnToTheSelection() throws Exception {
		SystemPhotoAlbumListActivity albums = albums();
		tap(albums, R.id.photo_gridview, 0);
		// Cell 0 starts an image-capture intent, and the test keeps it to answer it.
		Intent camera = shadowOf(albums).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancelled shot starts no further screen.
		shadowOf(albums).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(albums).getNextStartedActivity());

		tap(albums, R.id.photo_gridview, 0);
		camera = shadowOf(albums).getNextStartedActivity();
		// A successful shot with no data goes straight on to the selection; its photo path is the
		// EXTRA_OUTPUT Uri the screen handed the camera, placed first, ahead of the add tile.
		shadowOf(albums).receiveResult(camera, Activity.RESULT_OK, null);
		SelectedPhotoActivity selected = open(albums, SelectedPhotoActivity.class);
		AdapterView<?> grid = grid(selected, R.id.selected_photo_gridview);
		assertEquals(2, grid.getCount());
		assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(),
				((PicsModle) grid.getItemAtPosition(0)).getImagePath());
	}

	@Test
	public void albumsAreSwitchedAndTheNextStepNeedsAPhoto() throws Exception {
		SystemPhotoAlbumListActivity albums = albums();
		// With nothing selected, next step only shows a toast and starts no screen.
		click(albums, R.id.btn_next_step);
		assertEquals("您还尚未选择照片", lastToast());
		assertNull(shadowOf(albums).getNextStartedActivity());
		click(albums, R.id.lnl_switch_album);
		// Two albums, Camera and Download; position 1 is Download, whose grid then holds exactly
		// one item, sofa.jpg.
		assertEquals(2, grid(albums, R.id.album_listview).getCount());
		tap(albums, R.id.album_listview, 1);
		assertEquals("Download", ((TextView) albums.findViewById(R.id.txt_album_name)).getText().toString());
		assertEquals(Arrays.asList("sofa.jpg"), paths(grid(albums, R.id.photo_gridview)));

		// The new provider has no rows, so a new album screen ends in the no-photos toast.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		Robolectric.buildActivity(SystemPhotoAlbumListActivity.class).setup();
		idleUntil(() -> "未找到照片".equals(lastToast()));
	}

	@Test
	public void theSelectionKeepsItsAddTileAndLosesAPhotoUncheckedInTheAlbum() throws Exception {
		// Built directly with two photos, so the add tile sits at position 2.
		SelectedPhotoActivity selected = Robolectric.buildActivity(SelectedPhotoActivity.class,
				with("selectedPhoto", list(KITCHEN, SOFA))).setup().get();
		AdapterView<?> grid = grid(selected, R.id.selected_photo_gridview);
		tap(selected, R.id.selected_photo_gridview, 2);
		SystemPhotoAlbumListActivity albums = open(selected, SystemPhotoAlbumListActivity.class);
		// Backing out of the album screen returns a result that must leave the selection as it
		// was.
		click(albums, R.id.btn_back);
		answer(selected, albums);
		assertEquals(Arrays.asList("kitchen.jpg", "sofa.jpg", "add_photo"), paths(grid));

		tap(selected, R.id.selected_photo_gridview, 0);
		EditPhotoInfoActivity editor = open(selected, EditPhotoInfoActivity.class);
		// Leaving the editor asks for confirmation; after confirming, its result changes nothing
		// in the list.
		click(editor, R.id.title_left_bt);
		confirm();
		answer(selected, editor);
		assertEquals(Arrays.asList("kitchen.jpg", "sofa.jpg", "add_photo"), paths(grid));

		tap(selected, R.id.selected_photo_gridview, 2);
		// The album screen opened from the selection shows the two selected pictures already
		// checked, count "2"; cell 1 is kitchen, so tapping it unchecks kitchen and only sofa
		// comes back.
		albums = loaded(open(selected, SystemPhotoAlbumListActivity.class));
		assertEquals("2", ((TextView) albums.findViewById(R.id.selected_count)).getText().toString());
		tap(albums, R.id.photo_gridview, 1);
		click(albums, R.id.btn_next_step);
		answer(selected, albums);
		assertEquals(Arrays.asList("sofa.jpg", "add_photo"), paths(grid));
	}

	@Test
	public void afterTheFirstPhotoIsDeletedTheNextIsDescribedAndAnEmptyCaptionIsRefused() throws Exception {
		EditPhotoInfoActivity editor = Robolectric.buildActivity(EditPhotoInfoActivity.class,
				with("selectedPhoto", list(KITCHEN, HALL, SOFA), "clickIndex", 0)).setup().get();
		ViewPager pager = (ViewPager) editor.findViewById(R.id.img_viewpager);
		// The pager holds only some pages as children, so the kitchen page is found by its tag,
		// not by index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (KITCHEN.getImagePath().equals(((PicsModle) page.getTag()).getImagePath())) {
				page.findViewById(R.id.btn_del_photo).performClick();
			}
		}
		// Once the delete is confirmed HALL becomes the current photo, so btn_pro opens the
		// caption page filled with HALL's caption.
		confirm();
		click(editor, R.id.btn_pro);
		EditPageActivity caption = open(editor, EditPageActivity.class);
		EditText text = (EditText) caption.findViewById(R.id.edit_desc);
		assertEquals("玄关", text.getText().toString());
		text.setText("");
		click(caption, R.id.btn_finished);
		// An empty caption is refused with a toast, and the page stays open for a second try.
		assertEquals("请输入图片描述", lastToast());
		text.setText("玄关鞋柜");
		click(caption, R.id.btn_finished);
		answer(editor, caption);
		click(editor, R.id.title_image);
		@SuppressWarnings("unchecked")
		List<PicsModle> edited = (List<PicsModle>) shadowOf(editor).getResultIntent().getSerializableExtra("selectedPhoto");
		assertEquals(2, edited.size());
		assertEquals("玄关鞋柜", edited.get(0).getDesc());
		assertEquals("1", edited.get(0).getClassify());
		assertEquals("/sdcard/Download/sofa.jpg", edited.get(1).getImagePath());
	}

	@Test
	public void theReviewOpensTheAlbumsFromItsLastPageAndTheStoreAlbumHasNoPages() {
		PhotoReviewActivity review = Robolectric.buildActivity(PhotoReviewActivity.class,
				with("photoList", list(KITCHEN, SOFA), "position", 0)).setup().get();
		// Opening on position 0 of two photos starts nothing.
		assertNull(shadowOf(review).getNextStartedActivity());
		ViewPager pager = (ViewPager) review.findViewById(R.id.review_viewpager);
		// A fake drag left by one full width moves on from the first page, and reaching the last
		// page starts the album list.
		pager.beginFakeDrag();
		pager.fakeDragBy(-pager.getWidth());
		pager.endFakeDrag();
		assertEquals(SystemPhotoAlbumListActivity.class.getName(),
				shadowOf(review).getNextStartedActivity().getComponent().getClassName());

		StorePhotoAlbumActivity store = Robolectric.buildActivity(StorePhotoAlbumActivity.class).setup().get();
		assertEquals(store.getString(R.string.title_store_album),
				((TextView) store.findViewById(R.id.title_name_txt)).getText().toString());
		// The store album's pager has no pages, and its back button sets RESULT_CANCELED.
		assertEquals(0, ((ViewPager) store.findViewById(R.id.album_viewpager)).getAdapter().getCount());
		click(store, R.id.title_left_bt);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(store).getResultCode());
	}
}
