/*
 * Exercises the community screens against the test backend. Each test starts the backend fresh and
 * builds screens straight from intents with Robolectric. Lists are read through the tab pager's
 * fragments (list) and their adapters (row, texts), with idleUntil polling because loading is
 * asynchronous. A screen opened for a result is taken from the shadow's next started intent and
 * built from that intent, and its result is fed back with receiveResult, so both sides of each
 * exchange run. logIn adds and logs in a user wherever an action needs one.
 */
package com.vv.community;

import static com.vv.AppTestSupport.click;
import static com.vv.AppTestSupport.idleUntil;
import static com.vv.AppTestSupport.lastToast;
import static com.vv.AppTestSupport.next;
import static com.vv.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alibaba.mobileim.ui.ChatStandInActivity;
import com.vv.AppTestRunner;
import com.vv.AppTestSupport;
import com.vv.backend.Backend;
import com.vv.backend.UserApi;
import com.vv.beelade.R;
import com.vv.community.ui.CircleActivity;
import com.vv.community.ui.CommunityActivity;
import com.vv.community.ui.FriendActivity;
import com.vv.community.ui.FriendNewsActivity;
import com.vv.community.ui.PostCommentActivity;
import com.vv.community.ui.PostDetailActivity;
import com.vv.community.ui.ReleasePostActivity;
import com.vv.community.ui.WebviewActivity;
import com.vv.http.HttpMsg;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Jobs H2-H6: the native community, reached from its intents, against the backend stand-in (seed:
 * stubs/backend/seed/community.json; circle C01 holds T01 by 小蜜蜂 (Uc1) with two replies, and T02).
 */
@RunWith(AppTestRunner.class)
public class CommunityTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private void logIn() throws Exception {
		// A fixed mobile and password; the like test looks this user up again by the same mobile.
		UserApi.addUser(backend, "13800000010", "abc123", "Ann");
		AppTestSupport.login(backend, "13800000010", "abc123");
	}

	private static <T extends Activity> T open(Class<T> screen, String key, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
		// setup() takes the activity through create, start and resume, so the returned screen has
		// already begun loading.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static CircleActivity circle(String name, String code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CircleActivity.class).putExtra("name", name);
		return Robolectric.buildActivity(CircleActivity.class, intent.putExtra("code", code)).setup().get();
	}

	/** The list of tab `tab` of a screen's tab pager, or null before the tabs are built. */
	private static ListView list(FragmentActivity screen, int tab) {
		Fragment fragment = screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.id_stickynavlayout_viewpager + ":" + tab);
		View view = fragment == null ? null : fragment.getView();
		// The view stays null until the fragment creates it, so callers poll until this returns a
		// list.
		return view == null ? null : (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
	}

	/** Row i of a list, as its adapter draws it. */
	private static View row(ListView list, int i) {
		// A null convertView makes the adapter build a new row on each call. The result is a
		// snapshot, and clicks on it still reach the adapter's listeners.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// A null list gives an empty result instead of failing, so idleUntil can poll before the
		// tab exists.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			TextView text = (TextView) row(list, i).findViewById(id);
			// A row without the view adds null, so each index in the result matches its row
			// position.
			texts.add(text == null ? null : text.getText().toString());
		}
		return texts;
	}

	private static CommunityActivity home() throws Exception {
		CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
		// Waits for the first tab's list, the point at which the home screen has built its pager
		// pages.
		idleUntil(() -> list(home, 0) != null);
		return home;
	}

	private static PostDetailActivity detail(String topicCode) throws Exception {
		PostDetailActivity detail = open(PostDetailActivity.class, "topicCode", topicCode);
		// A non-empty nickname marks the post as loaded.
		idleUntil(() -> text(detail, R.id.tv_nicke_name).length() > 0);
		return detail;
	}

	/** The topic's like count at the foot of the post (the replies have counts of the same id). */
	private static String likes(Activity detail) {
		// Looking the count up inside the post's own like view skips the reply rows, whose counts
		// share the same id.
		return text(detail.findViewById(R.id.parise), R.id.tv_parise_num);
	}

	private static ListView replies(Activity detail) {
		return (ListView) detail.findViewById(R.id.lv_comments);
	}

	private static void write(Activity screen, String text) {
		// The rich editor's first child holds the text blocks, and its first block is the EditText
		// being written to.
		ViewGroup blocks = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.richEditor)).getChildAt(0);
		EditText field = (EditText) blocks.getChildAt(0);
		field.setText(text);
		// Leaves the caret at the end of the text, as typing would.
		field.setSelection(text.length());
	}

	private static File picture() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.jpg");
		FileOutputStream out = new FileOutputStream(file);
		// An 8 by 8 bitmap saved as JPEG gives the screen a real image file to upload.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	@Test
	public void communityHomeShowsAdvertsNoticesCirclesAndPosts() throws Exception {
		CommunityActivity home = home();
		// The notice switcher shows one notice at a time, and its current view must hold the first
		// notice.
		assertEquals("社区公约", ((TextView) ((TextSwitcher) home.findViewById(R.id.atv_notice)).getCurrentView()).getText());
		assertEquals(3, list(home, 0).getAdapter().getCount());
		assertEquals("北欧风客厅", text(row(list(home, 0), 0), R.id.tv_subject));
		assertEquals("小蜜蜂", text(row(list(home, 1), 1), R.id.tv_nickname));
		ViewGroup adverts = (ViewGroup) ((ViewGroup) home.getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content).getView()).getChildAt(0);
		adverts.getChildAt(0).performClick();
		assertTrue(next(home, WebviewActivity.class).getIntent().getStringExtra("advURL").startsWith("https://www.example.com/adv/"));
		ViewGroup circles = (ViewGroup) ((ViewPager) home.findViewById(R.id.vp_sections)).getChildAt(0);
		// The first page of the circle pager holds three circles; the second of them is C02.
		assertEquals(3, circles.getChildCount());
		circles.getChildAt(1).findViewById(R.id.iv_section_logo).performClick();
		assertEquals("C02", next(home, CircleActivity.class).getIntent().getStringExtra("code"));
	}

	@Test
	public void aCircleShowsItsCountsPostsAndMembersAndAMemberOpensTheirPage() throws Exception {
		CircleActivity circle = circle("装修日记", "C01");
		idleUntil(() -> list(circle, 0) != null);
		assertEquals("2", text(circle, R.id.tv_topicNum));
		assertEquals("2", text(circle, R.id.tv_memberNum));
		assertEquals("[瓷砖怎么选, 水电改造记]", texts(list(circle, 0), R.id.tv_subject).toString());
		assertEquals("[水电改造记]", texts(list(circle, 1), R.id.tv_subject).toString());
		((ViewPager) circle.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(2);
		idleUntil(() -> list(circle, 2) != null);
		assertEquals("[小蜜蜂, 装修达人]", texts(list(circle, 2), R.id.tv_circle_friend_name).toString());
		// A click on row 0 opens the first member, Uc1.
		list(circle, 2).performItemClick(null, 0, 0);
		assertEquals("Uc1", next(circle, FriendActivity.class).getIntent().getStringExtra("userCode"));
	}

	@Test
	public void aPostShowsItsRepliesFiltersThePosterAndIsLikedCollectedReportedAndCommented() throws Exception {
		logIn();
		PostDetailActivity detail = detail("T01");
		assertEquals("装修达人", text(row(replies(detail), 0), R.id.tv_nickname));
		// The reply time is shown in yyyy-MM-dd HH:mm:ss form.
		assertTrue(text(row(replies(detail), 0), R.id.tv_create_time).matches("2016-03-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		click(detail, R.id.parise);
		// The post starts with one like, so the count reaching 2 shows the like was stored.
		idleUntil(() -> likes(detail).equals("2"));
		click(detail, R.id.sure);
		// sure followed by btn_lord filters the replies down to the poster's own, leaving one.
		click(detail, R.id.btn_lord);
		assertEquals("[谢谢，下周贴瓷砖]", texts(replies(detail), R.id.tv_commetn_content).toString());
		click(detail, R.id.btn_collect);
		idleUntil(() -> "收藏成功".equals(lastToast()));
		click(detail, R.id.btn_report);
		idleUntil(() -> "举报成功".equals(lastToast()));
		// The report is stored as a single row in reports.
		assertEquals(1, backend.data.table("reports").size());
		click(detail, R.id.comment);
		// The comment screen is started for a result, with the topic code as its extra.
		IntentForResult comment = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(PostCommentActivity.class.getName(), comment.intent.getComponent().getClassName());
		assertEquals("T01", comment.intent.getStringExtra("topicCode"));
	}

	@Test
	public void aPostWithAPictureIsReleasedIntoACircleAndShowsInTheIndexAndTheCircle() throws Exception {
		logIn();
		CommunityActivity home = home();
		click(home, R.id.ib_post);
		IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
		// The release screen is built from the intent home started, so its result returns through
		// the same request.
		ReleasePostActivity release = Robolectric.buildActivity(ReleasePostActivity.class, opened.intent).setup().get();
		((EditText) release.findViewById(R.id.et_post_subject)).setText("新家开工");
		write(release, "今天开工");
		click(release, R.id.ib_insert_pic);
		// The picture button starts a picker for a result; answering it with the file's URI
		// inserts the picture.
		shadowOf(release).receiveResult(shadowOf(release).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture())));
		click(release, R.id.btn_release_post_to_communtity);
		((LinearLayout) release.findViewById(R.id.view_circle)).getChildAt(0).findViewById(R.id.iv_section_logo).performClick();
		click(release, R.id.sure);
		idleUntil(release::isFinishing);
		// 102 is the result code the release screen sets after posting; passing it to home makes
		// home reload its list.
		assertEquals(102, shadowOf(release).getResultCode());
		JSONObject post = backend.data.find("topics", "subject", "新家开工");
		// The uploaded picture is stored in the content as a braced URL after the text, and the
		// same upload becomes the post's logo.
		assertTrue(post.getString("content").startsWith("今天开工{" + backend.url() + "/files/"));
		assertTrue(post.getString("logo").startsWith(backend.url() + "/files/"));
		shadowOf(home).receiveResult(opened.intent, 102, null);
		idleUntil(() -> texts(list(home, 0), R.id.tv_subject).contains("新家开工"));
		CircleActivity circle = circle("装修日记", "C01");
		idleUntil(() -> texts(list(circle, 0), R.id.tv_subject).contains("新家开工"));
	}

	@Test
	public void aCommentShowsInThePostsRepliesWithItsAuthorsName() throws Exception {
		logIn();
		PostDetailActivity detail = detail("T02");
		// T02 has no replies, so the empty-state text is shown.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_comments_null).getVisibility());
		click(detail, R.id.comment);
		IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
		PostCommentActivity comment = Robolectric.buildActivity(PostCommentActivity.class, opened.intent).setup().get();
		write(comment, "地砖选哪家的？");
		click(comment, R.id.sure);
		idleUntil(comment::isFinishing);
		// Passing the comment screen's own result code back makes the detail reload its replies.
		shadowOf(detail).receiveResult(opened.intent, shadowOf(comment).getResultCode(), null);
		idleUntil(() -> replies(detail).getAdapter() != null);
		assertEquals("Ann", text(row(replies(detail), 0), R.id.tv_nickname));
		assertEquals("地砖选哪家的？", text(row(replies(detail), 0), R.id.tv_commetn_content));
		// The reply count goes from none to 1.
		assertEquals("1", text(detail, R.id.tv_post_num));
	}

	@Test
	public void aMembersPageAddsThemAsFriendTalksToThemAndShowsTheirNews() throws Exception {
		logIn();
		FriendActivity member = open(FriendActivity.class, "userCode", "Uc1");
		idleUntil(() -> text(member, R.id.tv_nickname).equals("小蜜蜂"));
		assertEquals("杭州", text(member, R.id.tv_city));
		click(member, R.id.btn_add_or_call);
		// After the request, the button shows the state of waiting for the invitation to be
		// accepted.
		idleUntil(() -> text(member, R.id.btn_add_or_call).equals("等待验证"));
		JSONObject invitation = backend.data.find("invitations", "toId", "c1");
		// Inserting a friend row for the inviter accepts the invitation on the backend side, and
		// onRefresh makes the page fetch it again.
		backend.data.insert("friends", new JSONObject().put("userId", invitation.getString("fromId")).put("friendId", "c1"));
		member.onRefresh();
		idleUntil(() -> text(member, R.id.btn_add_or_call).equals("与Ta对话"));
		click(member, R.id.btn_add_or_call);
		// Once they are friends, the same button opens a chat aimed at the member's user code.
		assertEquals("Uc1", next(member, ChatStandInActivity.class).getIntent().getStringExtra(ChatStandInActivity.EXTRA_TARGET));
		click(member, R.id.friend_news);
		FriendNewsActivity news = next(member, FriendNewsActivity.class);
		ListView topics = (ListView) news.findViewById(R.id.lv_friend_news);
		idleUntil(() -> topics.getAdapter() != null);
		assertEquals("[水电改造记]", texts(topics, R.id.tv_subject).toString());
	}

	@Test
	public void aMembersPageShowsTheSexSignAndCityHisProfileSaved() throws Exception {
		JSONObject bob = UserApi.addUser(backend, "13800000011", "abc123", "Bob").put("sex", "男")
				.put("birthday", "1990-05-01").put("areaCode", "310104");
		FriendActivity member = open(FriendActivity.class, "userCode", bob.getString("ucode"));
		idleUntil(() -> text(member, R.id.tv_nickname).equals("Bob"));
		assertEquals("男", text(member, R.id.tv_gender));
		// The sign and the city are derived from the birthday and the area code saved in the
		// profile.
		assertEquals("金牛座", text(member, R.id.tv_horoscope));
		assertEquals("徐汇区", text(member, R.id.tv_city));
	}

	@Test
	public void aLikeCountsInTheListAndTheDetailAndARefusedLikeChangesNothing() throws Exception {
		logIn();
		CommunityActivity home = home();
		// Row 1 of tab 1 is T01.
		View t01 = row(list(home, 1), 1);
		assertEquals("水电改造记", text(t01, R.id.tv_subject));
		t01.findViewById(R.id.parise).performClick();
		// The row is rendered again to read the count, since the clicked snapshot is never
		// redrawn.
		idleUntil(() -> text(row(list(home, 1), 1), R.id.tv_paris_num).equals("2"));
		PostDetailActivity detail = detail("T01");
		assertEquals("2", likes(detail));
		click(detail, R.id.parise);
		// A second like on the detail takes the like back, so the count returns to 1.
		idleUntil(() -> likes(detail).equals("1"));
		row(replies(detail), 1).findViewById(R.id.iv_parise).performClick();
		// Reply likes are counted on the reply's own row, apart from the post's count.
		idleUntil(() -> text(row(replies(detail), 1), R.id.tv_parise_num).equals("1"));
		// With a like already stored for this user, the backend refuses the next like. The wait is
		// for HttpMsg.result to read F, after which the count must be unchanged.
		backend.data.insert("topicLikes", new JSONObject().put("topicCode", "T01").put("userId",
				backend.data.find("users", "mobile", "13800000010").getString("id")));
		click(detail, R.id.parise);
		idleUntil(() -> "F".equals(HttpMsg.result));
		assertEquals("1", likes(detail));
	}

	@Test
	public void aLikeWhoseFailureArrivesAfterTheUserLeftTheListIsDropped() throws Exception {
		logIn();
		CountDownLatch reply = new CountDownLatch(1);
		// The like request hangs until the latch opens and then fails, so its failure arrives only
		// after the screen is gone.
		backend.route("/community/post/parise", request -> {
			reply.await();
			throw new IllegalStateException("no answer");
		});
		ActivityController<CommunityActivity> controller = Robolectric.buildActivity(CommunityActivity.class).setup();
		idleUntil(() -> list(controller.get(), 1) != null);
		row(list(controller.get(), 1), 1).findViewById(R.id.parise).performClick();
		controller.get().finish();
		controller.pause().stop().destroy();
		reply.countDown();
		// The test has no assertion; it passes if settling the backend delivers the late failure
		// without an exception.
		AppTestSupport.settle(backend);
	}

	@Test
	public void aRecycledPostRowShowsOnlyThePicturesOfItsOwnPost() throws Exception {
		String pictures = backend.url() + "/files/a.jpg," + backend.url() + "/files/b.jpg," + backend.url() + "/files/c.jpg";
		// Adds two posts to C03: T09 with three pictures in its logo list, and T10 with one.
		for (String[] topic : new String[][] { { "T09", "三张图", pictures }, { "T10", "一张图", backend.url() + "/files/d.jpg" } }) {
			backend.data.insert("topics", new JSONObject().put("code", topic[0]).put("circleCode", "C03").put("userId", "c2")
					.put("subject", topic[1]).put("content", "图").put("logo", topic[2]).put("createTime", 1457600000000L)
					.put("best", false).put("top", false));
		}
		CircleActivity circle = circle("建材团购", "C03");
		idleUntil(() -> texts(list(circle, 0), R.id.tv_subject).size() == 2);
		ListView list = list(circle, 0);
		int three = texts(list, R.id.tv_subject).indexOf("三张图");
		// With two rows, 1 - three is the other row's index: if the three-picture row is 0, the
		// other is 1. The three-picture row is passed as convertView, so the adapter must hide the
		// pictures T10 lacks.
		View row = list.getAdapter().getView(1 - three, list.getAdapter().getView(three, null, list), list);
		assertEquals("一张图", text(row, R.id.tv_subject));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_logo1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.iv_logo2).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.iv_logo3).getVisibility());
		// Binding the same view back to the three-picture post must show its third picture again.
		row = list.getAdapter().getView(three, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_logo3).getVisibility());
	}

	@Test
	public void aCircleRecreatedByTheSystemShowsTheSameListsInItsTabs() throws Exception {
		ActivityController<CircleActivity> controller = Robolectric.buildActivity(CircleActivity.class,
				new Intent().putExtra("name", "装修日记").putExtra("code", "C01")).setup();
		idleUntil(() -> list(controller.get(), 0) != null);
		List<String> posts = texts(list(controller.get(), 0), R.id.tv_subject);
		// recreate destroys and rebuilds the screen the way a configuration change does, and the
		// restored tabs must show the same posts.
		controller.recreate();
		idleUntil(() -> list(controller.get(), 0) != null);
		assertEquals(posts, texts(list(controller.get(), 0), R.id.tv_subject));
	}

	@Test
	public void loggedOutUsersAreAskedToLogInBeforePostingLikingOrCommenting() throws Exception {
		CommunityActivity home = home();
		click(home, R.id.ib_post);
		// Each action that needs a user shows this toast instead of acting.
		assertEquals("请先登录", lastToast());
		row(list(home, 0), 0).findViewById(R.id.tv_post_num).performClick();
		assertEquals("请先登录", lastToast());
		// The reply count in a row starts no screen while the user is logged out.
		assertNull(shadowOf(home).getNextStartedActivity());
		PostDetailActivity detail = detail("T03");
		click(detail, R.id.parise);
		assertEquals("请先登录", lastToast());
		// topicLikes still holds only its one seed row, so the refused like stored nothing.
		assertEquals(1, backend.data.table("topicLikes").size());
	}

	@Test
	public void aPostNeedsASubjectAContentAndACircle() throws Exception {
		// Built with no intent and no login. Each missing part is reported in turn, and the final
		// check confirms nothing was posted.
		ReleasePostActivity release = Robolectric.buildActivity(ReleasePostActivity.class).setup().get();
		click(release, R.id.sure);
		assertEquals("标题不能为空", lastToast());
		((EditText) release.findViewById(R.id.et_post_subject)).setText("新家");
		click(release, R.id.sure);
		assertEquals("内容不能为空", lastToast());
		write(release, "开工");
		click(release, R.id.sure);
		assertEquals("请选择要发布到的圈子", lastToast());
		assertNull(backend.data.find("topics", "subject", "新家"));
	}

	@Test
	public void aCircleRefreshRebuildsItsTabsAndItsEmptyMemberTabOpensNothing() throws Exception {
		CircleActivity circle = circle("建材团购", "C03");
		ViewPager tabs = (ViewPager) circle.findViewById(R.id.id_stickynavlayout_viewpager);
		idleUntil(() -> list(circle, 0) != null);
		// C03 starts empty, so its list shows one placeholder row, read through id_info.
		assertEquals("[暂无数据]", texts(list(circle, 0), R.id.id_info).toString());
		tabs.setCurrentItem(2);
		idleUntil(() -> list(circle, 2) != null);
		list(circle, 2).performItemClick(null, 0, 0);
		// A click on the empty member tab opens no page.
		assertNull(shadowOf(circle).getNextStartedActivity());
		backend.data.insert("topics", new JSONObject().put("code", "T09").put("circleCode", "C03").put("userId", "c2")
				.put("subject", "团购瓷砖").put("content", "报名").put("logo", "").put("createTime", 1457600000000L)
				.put("best", false).put("top", false));
		tabs.setCurrentItem(0);
		// The refresh rebuilds the tabs, so the new post appears in tab 0.
		circle.onRefresh();
		idleUntil(() -> texts(list(circle, 0), R.id.tv_subject).contains("团购瓷砖"));
	}
}
