/*
 * Checks the rules beneath the store, question, favourites, mall and brand screens, against a
 * fresh backend in each test. Each test loads a screen, clicks its views, waits with idleUntil for
 * the asynchronous answer, and then checks both what the screen shows and what the backend's
 * tables hold. Tests that need a user call login first, which fills userId for the rows they
 * insert. The helpers that load screens and read rows come from DetailJobsTest.
 */
package com.vv.detail;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.lastToast;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static com.vv.detail.DetailJobsTest.list;
import static com.vv.detail.DetailJobsTest.loaded;
import static com.vv.detail.DetailJobsTest.row;
import static com.vv.detail.DetailJobsTest.started;
import static com.vv.detail.DetailJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.vv.AppTestRunner;
import com.vv.AppTestSupport;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.ui.BrandInforActivity;
import com.vv.ui.Consulting_listActivity;
import com.vv.ui.LoginActivity;
import com.vv.ui.MarketInforActivity;
import com.vv.ui.MyCollectionsActivity;
import com.vv.ui.MyconsultActivity;
import com.vv.ui.StoreInfoActivity;
import com.vv.ui.ViwePageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The rules and error paths that jobs F1-F8 rest on. */
@RunWith(AppTestRunner.class)
public class DetailRulesTest {
	private Backend backend;
	/**
	 * Set only by login, so it stays null in tests that never log in.
	 */
	private String userId;

	@Before
	public void setUp() throws Exception {
		// A new backend per test keeps rows inserted by one test out of the next.
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	void login() throws Exception {
		// The account is created first because logging in needs it to exist; its id is kept for
		// rows that tests insert on this user's behalf.
		userId = UserApi.addUser(backend, "13800000018", "abc123", "Bo").getString("id");
		AppTestSupport.login(backend, "13800000018", "abc123");
	}

	/** Scrolls the list to its last row, as a finger would. */
	static void scrollToEnd(ListView list) {
		// Six steps of 400 pixels move the list 2400 pixels in all; a longer list would need more
		// steps to reach its end.
		for (int i = 0; i < 6; i++) {
			list.scrollListBy(400);
		}
	}

	@Test
	public void favouriteAndSignUpAskForALoginThenTheFavouriteTogglesAndASecondSignUpIsRefused() throws Exception {
		StoreInfoActivity store = loaded(StoreInfoActivity.class, "code", "S001");
		// Before a login, both the favourite and the sign-up button must send the user to the
		// login screen instead of acting.
		click(store, R.id.img_brandinfor_colletion);
		assertEquals(LoginActivity.class.getName(), started(store).getComponent().getClassName());
		click(store, R.id.sign_up_btn);
		assertEquals(LoginActivity.class.getName(), started(store).getComponent().getClassName());

		login();
		click(store, R.id.img_brandinfor_colletion);
		// The label changes only after the backend answers, so the test waits instead of asserting
		// at once.
		idleUntil(() -> text(store, R.id.img_brandinfor_colletion).equals("取消收藏"));
		click(store, R.id.img_brandinfor_colletion);
		idleUntil(() -> text(store, R.id.img_brandinfor_colletion).equals("收藏"));
		// Favouriting and then unfavouriting must remove the row rather than leave a stale one
		// behind.
		assertTrue(backend.data.table("favourites").isEmpty());

		click(store, R.id.sign_up_btn);
		idleUntil(() -> "报名成功".equals(lastToast()));
		click(store, R.id.sign_up_btn);
		idleUntil(() -> "报名失败".equals(lastToast()));
		// An exact count shows that the refused second sign-up wrote no extra enrollment row.
		assertEquals(3, backend.data.where("enrollments", "activityId", "201").size());

		StoreInfoActivity noSignUp = loaded(StoreInfoActivity.class, "code", "S003");
		click(noSignUp, R.id.sign_up_btn);
		// The toast is read without waiting, so for an activity that needs no sign-up the answer
		// must appear at once.
		assertEquals("本活动无需报名", lastToast());
	}

	@Test
	public void aShortQuestionIsRefusedAndTheQuestionListKeepsEarlierPagesWhenItLoadsMore() throws Exception {
		login();
		// Eleven questions are added here; the final table size of 13 shows that two more rows
		// already exist for the store.
		for (int i = 0; i < 11; i++) {
			backend.data.insert("questions", new JSONObject().put("storeCode", "S001").put("userId", userId)
					.put("problemUser", "Bo").put("userFace", "").put("problem", "问题" + i).put("createTime", "1712016000000")
					.put("answer", "").put("answerUser", ""));
		}
		Consulting_listActivity questions = Robolectric
				.buildActivity(Consulting_listActivity.class, new Intent().putExtra("store_id", "101")).setup().get();
		ListView list = list(questions, R.id.lv__consultations);
		// After the first load, the last inserted question is expected at row 0.
		assertEquals("问题10", text(row(list, 10, 0), R.id.advisory_text));
		scrollToEnd(list);
		// After loading more, all 13 rows are shown and row 0 is unchanged, so the next page was
		// appended rather than replacing the first.
		assertEquals("问题10", text(row(list, 13, 0), R.id.advisory_text));
		assertEquals("这款沙发有布艺的吗？", text(row(list, 13, 12), R.id.advisory_text));

		click(questions, R.id.sure);
		MyconsultActivity ask = next(questions, MyconsultActivity.class);
		((EditText) ask.findViewById(R.id.edittext)).setText("能送货吗");
		// The text is four characters long, below the 15-character minimum that the toast reports.
		click(ask, R.id.sure);
		assertEquals("咨询数字少于15字", lastToast());
		// The count is still 13, so the refused question never reached the backend.
		assertEquals(13, backend.data.table("questions").size());
	}

	@Test
	public void theFavouritesListLoadsTheNextPageAndOpensOnTheTabAskedFor() throws Exception {
		login();
		for (int i = 0; i < 12; i++) {
			// Each store is a copy of S005 under a new code; parsing S005's text builds a separate
			// object, so put does not change the stored S005 row.
			JSONObject store = backend.data.insert("stores",
					new JSONObject(backend.data.find("stores", "code", "S005").toString()).put("code", "S3" + i));
			// i % 9 + 1 keeps the day a single digit from 1 to 9, so i = 9 wraps back to 1.
			backend.data.insert("favourites", new JSONObject().put("userId", userId).put("favType", "STORE")
					.put("refId", store.getString("id")).put("time", "2024-05-0" + (i % 9 + 1)));
		}
		MyCollectionsActivity favourites = Robolectric
				.buildActivity(MyCollectionsActivity.class, new Intent().putExtra("favType", "STORE")).setup().get();
		ListView list = list(favourites, R.id.list_biew);
		// Reading row 0 of a 10-row page makes sure the first page is in before the total is
		// checked; the total counts all 12 stores, not just the loaded page.
		row(list, 10, 0);
		assertEquals("共收藏12个门店", text(favourites, R.id.text_num));
		scrollToEnd(list);
		// Row 11 is the twelfth store and is reached only through the second page; it shows the
		// name copied from S005.
		assertEquals("安眠床具", text(row(list, 12, 11), R.id.text_hdview));
	}

	@Test
	public void aCommentPictureOpensTheViewerAtThatPictureAndTheGridKeepsItsHeight() throws Exception {
		MarketInforActivity mall = loaded(MarketInforActivity.class, "mallCode", "M001");
		ListView comments = (ListView) mall.findViewById(R.id.comment_list);
		// Lets the posted layout pass run, so the picture grid has a measured height.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View comment = comments.getChildAt(0);
		GridView pictures = (GridView) comment.findViewById(R.id.comments_detailsdview);
		int height = pictures.getLayoutParams().height;
		// The height set in the layout params must match the height the grid was laid out at.
		assertEquals(height, pictures.getHeight());
		// Rebinding row 0 onto its own view, as happens to a recycled row, must leave the grid's
		// height unchanged.
		comments.getAdapter().getView(0, comment, comments);
		assertEquals(height, pictures.getLayoutParams().height);

		// Position 1 is the second picture; the viewer numbers pictures from 1, so it must show 2
		// of 2.
		pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
		ViwePageActivity viewer = next(mall, ViwePageActivity.class);
		assertEquals("2/2", text(viewer, R.id.numtext));
	}

	@Test
	public void anUnknownStoreOrBrandShowsTheServersAnswer() throws Exception {
		// An unknown code gets the server's own message: a toast for a store, an alert dialog for
		// a brand.
		Robolectric.buildActivity(StoreInfoActivity.class, new Intent().putExtra("code", "S999")).setup();
		idleUntil(() -> "门店不存在".equals(lastToast()));
		Robolectric.buildActivity(BrandInforActivity.class, new Intent().putExtra("brandCode", "B999")).setup();
		// The dialog can exist before its message is set, so the wait checks for both.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null);
		assertEquals("暂无数据", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
