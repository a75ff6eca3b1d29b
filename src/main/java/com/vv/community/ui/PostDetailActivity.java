/*
 * Shows one community post with its replies and lets a logged-in user like the post or a reply,
 * collect the post, report it or open the reply screen. onCreate reads the post code from the
 * intent, builds each endpoint URL from the configured service base URL, and calls sendRequest.
 * The detail response reaches handler, which parses it and passes it to setPostInfoToView to fill
 * the header, the body and the reply list. Each action method checks the login flag, starts the
 * swipe spinner and sends its request with its own Handler. That Handler stops the spinner and
 * then updates the view or shows a toast. Pull-to-refresh and a result from the reply screen both
 * reload the whole post.
 */
package com.vv.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vv.beelade.R;
import com.vv.community.model.PostComment;
import com.vv.community.model.PostInfo;
import com.vv.community.model.TopicVo;
import com.vv.community.utils.CommonAdapter;
import com.vv.community.utils.ParseUtil;
import com.vv.community.utils.Util;
import com.vv.community.utils.ViewHolder;
import com.vv.community.view.InnerListView;
import com.vv.community.view.MixtureTextView;
import com.vv.model.AppModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 帖子详情
 */
public class PostDetailActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Application object cast to AppModel; it supplies the settings, the login state and the
	 * request builder that every send method uses.
	 */
	private AppModel app;
	private Context context;
	private String postDetailMethodUrl;
	private String postPariseMethodUrl;
	private String postUnPariseMethodUrl;
	private String replyPariseMethodUrl;
	private String upReplayPariseMethodUrl;
	private String collectMethodUrl;
	private String reportMethodUrl;
	/**
	 * Full reply list from the last detail response. The lord filter reads it but never changes
	 * it, so the next load shows all replies again.
	 */
	private List<PostComment> postList;
	/**
	 * The reply and list position from the most recent reply like tap. The reply like handlers
	 * update this pair when the response arrives, so a second tap before then changes which reply
	 * gets updated.
	 */
	private PostComment mPostComment;
	private int mPosition;
	private LinearLayout conteView;
	/**
	 * Created only when a response has at least one reply, so it stays null until such a response
	 * arrives.
	 */
	private CommonAdapter<PostComment> adapter;
	private PostInfo postInfo;
	/**
	 * Read from the intent extra named topicCode and sent with the detail, post like, collect and
	 * report requests.
	 */
	private String code;// 帖子编号
	/**
	 * Taken from the loaded post; the comment button does nothing until a response with a
	 * non-empty code has arrived.
	 */
	private String topicCode;
	private MixtureTextView mtvPostSummary1;
	private MixtureTextView mtvPostSummary2;
	private TextView tvPostSummary;
	private View ivTop, ivBest;
	private ImageView ivIcon;
	private TextView tvNickName;
	private TextView tvPostCreateTime;
	private TextView tvPostNum;
	private TextView tvPariseNum;
	private InnerListView lvComments;
	private TextView tvCommentsNull;
	private FrameLayout menu;
	private String postCode;
	private SwipeRefreshLayout mSwipeLayout;

	private ImageView ivParise;
	private View parise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_detail);
		app = (AppModel) getApplication();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The post code is passed under the extra key topicCode.
			code = bundle.getString("topicCode");
		} else {
			this.finish();
		}
		initWidget();
		// Each endpoint is the configured service base URL followed by a path string resource.
		postDetailMethodUrl = app.getSettingsModel().service_Url + this.getString(R.string.url_post_detail);// 帖子详情
		replyPariseMethodUrl = app.getSettingsModel().service_Url + this.getString(R.string.url_post_reply_parise);// 回复点赞
		upReplayPariseMethodUrl = app.getSettingsModel().service_Url + this.getString(R.string.url_post_reply_up_parise);// 取消回复点赞
		reportMethodUrl = app.getSettingsModel().service_Url + this.getString(R.string.url_post_report);// 帖子举报
		collectMethodUrl = app.getSettingsModel().service_Url + this.getString(R.string.url_post_collect);// 帖子收藏
		postPariseMethodUrl = app.getSettingsModel().service_Url + this.getString(R.string.url_post_parise);// 发帖子点赞
		postUnPariseMethodUrl = app.getSettingsModel().service_Url + this.getString(R.string.url_post_up_parise);// 取消帖子点赞
		// Starts the first load; the spinner stays visible until handler receives a success or
		// failure message.
		sendRequest(code);
	}

	/**
	 * 初始化界面控件
	 */
	private void initWidget() {
		// Set here, before any listener or handler can run, because they all pass context to
		// toasts, parsing and the adapter.
		context = this;
		TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
		ivTop = this.findViewById(R.id.iv_top);
		ivBest = this.findViewById(R.id.iv_best);
		ivIcon = (ImageView) this.findViewById(R.id.iv_icon);
		mtvPostSummary1 = (MixtureTextView) this.findViewById(R.id.mtv_post_summary_1);
		mtvPostSummary2 = (MixtureTextView) this.findViewById(R.id.mtv_post_summary_2);
		tvPostSummary = (TextView) this.findViewById(R.id.tv_post_summary);
		tvNickName = (TextView) this.findViewById(R.id.tv_nicke_name);
		tvPostCreateTime = (TextView) this.findViewById(R.id.tv_post_create_time);
		tvPostNum = (TextView) this.findViewById(R.id.tv_post_num);
		tvPariseNum = (TextView) this.findViewById(R.id.tv_parise_num);
		conteView = (LinearLayout) findViewById(R.id.post_content);
		lvComments = (InnerListView) findViewById(R.id.lv_comments);
		tvCommentsNull = (TextView) findViewById(R.id.tv_comments_null);
		ImageView imgMenu = (ImageView) this.findViewById(R.id.title_img);
		imgMenu.setBackgroundResource(R.drawable.fenxiang);
		menu = (FrameLayout) this.findViewById(R.id.post_menu);

		ivParise = (ImageView) this.findViewById(R.id.iv_parise);
		parise = this.findViewById(R.id.parise);

		mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		tvTitle.setText(this.getString(R.string.post_detail));
		// Pull-down calls onRefresh, which reloads the same post.
		mSwipeLayout.setOnRefreshListener(this);
		// 设置下拉刷新的按钮的颜色
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		this.findViewById(R.id.back).setOnClickListener(clickListener);
		this.findViewById(R.id.comment).setOnClickListener(clickListener);
		this.findViewById(R.id.sure).setOnClickListener(clickListener);
		this.findViewById(R.id.btn_lord).setOnClickListener(clickListener);
		this.findViewById(R.id.btn_collect).setOnClickListener(clickListener);
		this.findViewById(R.id.btn_redact).setOnClickListener(clickListener);
		this.findViewById(R.id.btn_report).setOnClickListener(clickListener);
	}

	/**
	 * One listener serves the back, comment, menu and menu item buttons and picks the action by
	 * the clicked view's id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:// 返回
				PostDetailActivity.this.finish();
				break;
			case R.id.comment:// 写评论
				boolean isLogin = app.getUserModel().loginStatus;
				if (isLogin) {
					if (StringUtils.isNotEmpty(topicCode)) {
						Intent intent = new Intent(context, PostCommentActivity.class);
						intent.putExtra("topicCode", topicCode);
						// Request code 103 is checked in onActivityResult to reload the post after
						// a reply.
						PostDetailActivity.this.startActivityForResult(intent, 103);// 跳到社区回复界面
					}
				} else {
					Util.toast(context, getString(R.string.please_login));
				}
				break;
			case R.id.sure:// 菜单选项
				// The menu button toggles the popup menu between visible and gone.
				if (menu.getVisibility() == View.VISIBLE) {
					menu.setVisibility(View.GONE);
				} else {
					menu.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btn_lord:// 查看楼主
				// Each menu item hides the menu before it acts.
				menu.setVisibility(View.GONE);
				List<PostComment> postCommentLordList = new ArrayList<PostComment>();
				// Keeps the replies flagged as written by the post author; for example, five
				// replies with two flagged show only those two. A non-empty match means postList
				// had replies, so adapter has already been created when setDataAndNotify is
				// called.
				if (postList != null && postList.size() > 0) {
					for (PostComment postComment : postList) {
						if (postComment.isLord()) {
							postCommentLordList.add(postComment);
						}
					}
				}
				if (postCommentLordList.size() > 0) {
					adapter.setDataAndNotify(postCommentLordList);
				} else {
					Util.toast(context, "楼主尚未发帖");
				}
				break;
			case R.id.btn_collect:// 收藏
				menu.setVisibility(View.GONE);
				sendCollectPostRequest(code);
				break;
			case R.id.btn_redact:// 编辑
				menu.setVisibility(View.GONE);
				break;
			case R.id.btn_report:// 举报
				menu.setVisibility(View.GONE);
				sendReportPostRequest(code);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置帖子数据
	 * 
	 * @param postInfo
	 */
	private void setPostInfoToView(PostInfo postInfo) {
		// A null parse result leaves the screen as it was.
		if (postInfo != null) {
			TopicVo topicVo = postInfo.getTopicVo();// 帖子实体
			postList = postInfo.getPostList(); // 帖子回复信息
			// With no replies the adapter is not rebuilt and only the empty-state text is shown.
			if (postList != null && postList.size() > 0) {
				tvCommentsNull.setVisibility(View.GONE);
				// A new adapter is built on each load with replies, so a reload clears any
				// lord-only filtering.
				adapter = new CommonAdapter<PostComment>(this, postList, R.layout.item_post_comment) {// 帖子回复适配器
					@Override
					public void convert(ViewHolder helper, final PostComment item, final int position) {
						helper.setImageByUrl(R.id.iv_userFace, item.getUserFace());
						helper.setText(R.id.tv_nickname, item.getNickName());
						helper.setText(R.id.tv_create_time, Util.longToDateString2(item.getCreateTime()));
						helper.setText(R.id.tv_parise_num, item.getLikeNum() + "");
						helper.setText(R.id.tv_comment_num, item.getReplyNum() + "");
						helper.setText(R.id.tv_commetn_content, item.getContent());
						// The filled icon marks a reply the user already liked, and the grey icon
						// marks one not yet liked.
						if (item.isParise()) {
							helper.setImageResource(R.id.iv_parise, R.drawable.dianzandan);
						} else {
							helper.setImageResource(R.id.iv_parise, R.drawable.dianzandanhui);
						}
						helper.setOnClickListener(R.id.iv_parise, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The target is stored before sending because the response
								// handlers read these fields rather than the click arguments.
								mPostComment = item;
								mPosition = position;
								if (mPostComment.isParise()) {
									sendUnReplyPariseRequest(mPostComment.getCode()); // 回复取消点赞
								} else {
									sendReplyPariseRequest(mPostComment.getCode()); // 回复点赞
								}
							}
						});
					}
				};
				lvComments.setAdapter(adapter);
			} else {
				tvCommentsNull.setVisibility(View.VISIBLE);
			}
			if (topicVo != null) {
				String content = topicVo.getContent();// 帖子内容
				topicCode = topicVo.getCode();
				boolean isBest = topicVo.isBest();// 精
				boolean isTop = topicVo.isTop();// 顶
				boolean isParise = topicVo.isParise();// 点赞
				tvNickName.setText(topicVo.getNickName());
				// The creation time is converted to a date string by Util.longToDateString2.
				tvPostCreateTime.setText(Util.longToDateString2(Long.valueOf(topicVo.getCreateTime())));
				tvPariseNum.setText(String.valueOf(topicVo.getPariseNum()));
				tvPostNum.setText(String.valueOf(topicVo.getPostNum()));
				// The post like button's listener follows the current state: a liked post sends an
				// unlike and any other post sends a like. After each accepted request the like
				// handlers swap the listener and the icon.
				if (isParise) {
					ivParise.setBackgroundResource(R.drawable.dianzandan);

					parise.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							sendUnPariseRequest(code);

						}
					});
				} else {
					ivParise.setBackgroundResource(R.drawable.dianzandanhui);

					parise.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							sendPostPariseRequest(code);
						}
					});
				}

				// Only one of the three branches below runs. Top only shows the ding icon and best
				// only shows the jing icon, both in mtvPostSummary2. Both flags use
				// mtvPostSummary1, and neither uses the plain TextView. Each branch sets 20sp
				// text.
				if ((isTop && !isBest) || (!isTop && isBest)) {// 顶，精，显示一个
					tvPostSummary.setVisibility(View.GONE);
					mtvPostSummary1.setVisibility(View.GONE);
					mtvPostSummary2.setVisibility(View.VISIBLE);
					mtvPostSummary2.setText(topicVo.getSummary());
					if (isTop) {
						ivIcon.setImageResource(R.drawable.ding);
					}
					if (isBest) {
						ivIcon.setImageResource(R.drawable.jing);
					}
					mtvPostSummary2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				}
				if (isBest && isTop) {// 都有，显示两个
					tvPostSummary.setVisibility(View.GONE);
					mtvPostSummary2.setVisibility(View.GONE);
					mtvPostSummary1.setVisibility(View.VISIBLE);
					mtvPostSummary1.setText(topicVo.getSummary());
					mtvPostSummary1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				}
				if (!isTop && !isBest) {// 都没有，显示一个
					mtvPostSummary2.setVisibility(View.GONE);
					mtvPostSummary1.setVisibility(View.GONE);
					tvPostSummary.setText(topicVo.getSummary());
					tvPostSummary.setVisibility(View.VISIBLE);
					tvPostSummary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				}
				// Removes the previous body before adding the view built from content, so reloads
				// do not stack copies.
				conteView.removeAllViews();
				View view = Util.getViewByString(context, content);
				conteView.addView(view);
			}
		}
	}

	/**
	 * 发送请求帖子详情
	 */
	private void sendRequest(String topicCode) {
		// This method has no login check, so the detail also loads for guests.
		mSwipeLayout.setRefreshing(true);//开始刷新动画
		app.getRequestBuilder().sendRequest(handler, postDetailMethodUrl, "topicCode", topicCode);
	}

	/**
	 * 发送请求回复点赞
	 */
	private void sendReplyPariseRequest(String postCode) {
		// Login is read at send time; a logged-out tap only shows a toast and never starts the
		// spinner.
		boolean isLogin = app.getUserModel().loginStatus;
		if (isLogin) {
			mSwipeLayout.setRefreshing(true);//开始刷新动画
			app.getRequestBuilder().sendRequest(replyPariseHandler, replyPariseMethodUrl, "postCode", postCode);
		} else {
			Util.toast(context, this.getString(R.string.please_login));
		}
	}

	/**
	 * 发送请求取消回复点赞
	 */
	private void sendUnReplyPariseRequest(String postCode) {
		// Follows the same steps as sendReplyPariseRequest but uses the cancel URL and routes the
		// reply to unReplyPariseHandler.
		boolean isLogin = app.getUserModel().loginStatus;
		if (isLogin) {
			mSwipeLayout.setRefreshing(true);//开始刷新动画
			app.getRequestBuilder().sendRequest(unReplyPariseHandler, upReplayPariseMethodUrl, "postCode", postCode);
		} else {
			Util.toast(context, this.getString(R.string.please_login));
		}
	}

	/**
	 * 发送请求举报
	 */
	private void sendReportPostRequest(String topicCode) {
		// Requires login like the other actions; the request carries the intent's post code.
		boolean isLogin = app.getUserModel().loginStatus;
		if (isLogin) {
			mSwipeLayout.setRefreshing(true);//开始刷新动画
			app.getRequestBuilder().sendRequest(reportHandler, reportMethodUrl, "topicCode", topicCode);
		} else {
			Util.toast(context, this.getString(R.string.please_login));
		}
	}

	/**
	 * 发送请求收藏
	 */
	private void sendCollectPostRequest(String topicCode) {
		// Requires login; the response only produces a success or failure toast and changes no
		// state.
		boolean isLogin = app.getUserModel().loginStatus;
		if (isLogin) {
			mSwipeLayout.setRefreshing(true);//开始刷新动画
			app.getRequestBuilder().sendRequest(collectHandler, collectMethodUrl, "topicCode", topicCode);
		} else {
			Util.toast(context, this.getString(R.string.please_login));
		}
	}

	/**
	 * 发送请求帖子点赞
	 */
	private void sendPostPariseRequest(String topicCode) {
		// Requires login; postPariseHandler adds one to the like count only if the server accepts.
		boolean isLogin = app.getUserModel().loginStatus;
		if (isLogin) {
			mSwipeLayout.setRefreshing(true);//开始刷新动画
			app.getRequestBuilder().sendRequest(postPariseHandler, postPariseMethodUrl, "topicCode", topicCode);
		} else {
			Util.toast(context, this.getString(R.string.please_login));
		}
	}

	/**
	 * 发送请求帖子取消点赞
	 */
	private void sendUnPariseRequest(String topicCode) {
		// Requires login; unPariseHandler subtracts one from the like count only if the server
		// accepts.
		boolean isLogin = app.getUserModel().loginStatus;
		if (isLogin) {
			mSwipeLayout.setRefreshing(true);//开始刷新动画
			app.getRequestBuilder().sendRequest(unPariseHandler, postUnPariseMethodUrl, "topicCode", topicCode);
		} else {
			Util.toast(context, this.getString(R.string.please_login));
		}
	}

	/**
	 * A Handler built without a Looper argument uses the looper of the thread that creates the
	 * activity. These callbacks therefore run on the UI thread and may change views directly.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 成功
				Bundle responseBundle = msg.getData();
				// The response body arrives as bytes under the key resp.
				postInfo = ParseUtil.parsePostInfoResponce(context, responseBundle.getByteArray("resp"));
				setPostInfoToView(postInfo);//显示帖子界面
				// The spinner is stopped on both outcomes so it never stays running after a reply.
				mSwipeLayout.setRefreshing(false);//如果是刷新则结束刷新动画
				break;
			case 2:// 失败
				Util.toast(context, PostDetailActivity.this.getString(R.string.request_failed));
				mSwipeLayout.setRefreshing(false);//如果是刷新则结束刷新动画
				break;
			}
		}
	};

	Handler replyPariseHandler = new Handler() {// 回复点赞

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 成功
				mSwipeLayout.setRefreshing(false);//结束刷新动画
				Bundle bundle = msg.getData();
				// flag is false when the server refuses, and then nothing changes. On success a
				// likeNum of 5 becomes 6, and adapter.set redraws the row at mPosition.
				boolean flag = ParseUtil.parseResponce(context, bundle.getByteArray("resp"));
				if (flag) {
					mPostComment.setParise(true);// 点赞后要赋值
					mPostComment.setLikeNum(mPostComment.getLikeNum() + 1);// 加1
					adapter.set(mPosition, mPostComment);
				}
				break;
			case 2:// 失败
				mSwipeLayout.setRefreshing(false);//结束刷新动画
				Util.toast(context, PostDetailActivity.this.getString(R.string.request_failed));
				break;
			}
		}
	};

	Handler unReplyPariseHandler = new Handler() {// 帖子取消回复点赞

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 成功
				mSwipeLayout.setRefreshing(false);//结束刷新动画
				Bundle bundle = msg.getData();
				boolean flag = ParseUtil.parseResponce(context, bundle.getByteArray("resp"));
				if (flag) {
					mPostComment.setParise(false);
					// A count of 6 becomes 5; no lower bound is applied here.
					mPostComment.setLikeNum(mPostComment.getLikeNum() - 1);// 减1
					adapter.set(mPosition, mPostComment);
				}
				break;
			case 2:// 失败
				mSwipeLayout.setRefreshing(false);//结束刷新动画
				Util.toast(context, PostDetailActivity.this.getString(R.string.request_failed));
				break;
			}
		}
	};

	Handler collectHandler = new Handler() {// 帖子收藏

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 成功
				mSwipeLayout.setRefreshing(false);//结束刷新动画
				Bundle bundle = msg.getData();
				// Success and refusal each show their own toast; nothing on screen changes.
				boolean flag = ParseUtil.parseResponce(context, bundle.getByteArray("resp"));
				if (flag) {
					Util.toast(context, "收藏成功");
				} else {
					Util.toast(context, "收藏失败");
				}
				break;
			case 2:// 失败
				mSwipeLayout.setRefreshing(false);//结束刷新动画
				Util.toast(context, PostDetailActivity.this.getString(R.string.request_failed));
				break;
			}
		}
	};

	Handler reportHandler = new Handler() {// 帖子举报

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 成功
				mSwipeLayout.setRefreshing(false);//结束刷新动画
				Bundle bundle = msg.getData();
				// As with collecting, only a toast reports the outcome.
				boolean flag = ParseUtil.parseResponce(context, bundle.getByteArray("resp"));
				if (flag) {
					Util.toast(context, "举报成功");
				} else {
					Util.toast(context, "举报失败");
				}
				break;
			case 2:// 失败
				mSwipeLayout.setRefreshing(false);//结束刷新动画
				Util.toast(context, PostDetailActivity.this.getString(R.string.request_failed));
				break;
			}
		}
	};

	Handler postPariseHandler = new Handler() {// 帖子点赞

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 成功
				mSwipeLayout.setRefreshing(false);//结束刷新动画
				// The count is read back from the screen, so it must still be the plain number set
				// by setPostInfoToView; for example "12" becomes "13". Other text makes parseInt
				// throw. A refused like changes nothing.
				if (!ParseUtil.parseResponce(context, msg.getData().getByteArray("resp"))) break;
				int nums = Integer.parseInt(tvPariseNum.getText().toString());
				tvPariseNum.setText(nums + 1 + "");
				ivParise.setBackgroundResource(R.drawable.dianzandan);
				// Rebinds the post like button so the next tap sends an unlike, keeping the
				// listener in step with the filled icon.
				parise.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						sendUnPariseRequest(code);

					}
				});
				break;
			case 2:// 失败
				mSwipeLayout.setRefreshing(false);//结束刷新动画
				Util.toast(context, PostDetailActivity.this.getString(R.string.request_failed));
				break;
			}
		}
	};

	Handler unPariseHandler = new Handler() {// 帖子取消点赞

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 成功
				mSwipeLayout.setRefreshing(false);//结束刷新动画
				// Uses the same check as postPariseHandler: a refused unlike leaves the count and
				// the icon alone.
				if (!ParseUtil.parseResponce(context, msg.getData().getByteArray("resp"))) break;
				int nums = Integer.parseInt(tvPariseNum.getText().toString());
				// Reads the displayed count back; for example "13" becomes "12".
				tvPariseNum.setText(nums - 1 + "");
				ivParise.setBackgroundResource(R.drawable.dianzandanhui);
				// Rebinds the button so the next tap sends a like again.
				parise.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						sendPostPariseRequest(code);
					}
				});
				break;
			case 2:// 失败
				mSwipeLayout.setRefreshing(false);//结束刷新动画
				Util.toast(context, PostDetailActivity.this.getString(R.string.request_failed));
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 104 for request 103 from the reply screen triggers a reload; other
		// results are ignored.
		if (104 == resultCode && 103 == requestCode) {
			sendRequest(code);// 刷新详情页面
		}
	}

	@Override
	public void onRefresh() {// 下拉刷新
		sendRequest(code);
	}
}
