/*
 * Shows one of five lists kept in static fields of Resources, chosen by the type that newInstance
 * stores in the fragment arguments. Post lists are bound through a CommonAdapter that shows up to
 * three pictures, a like icon and counts. Tapping a row opens the post detail, tapping the comment
 * count opens the comment screen, and tapping the like control sends a like or unlike request. The
 * friend list shows faces and names, and a tap opens the friend page. An empty list shows a
 * one-row placeholder. mPost and mPosition carry the tapped row from the click to the like
 * handlers, which change that post only when the server confirms.
 */
package com.vv.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vv.beelade.R;
import com.vv.community.model.Friend;
import com.vv.community.model.Post;
import com.vv.community.utils.CommonAdapter;
import com.vv.community.utils.ParseUtil;
import com.vv.community.utils.Resources;
import com.vv.community.utils.Util;
import com.vv.community.utils.ViewHolder;
import com.vv.model.AppModel;

import java.util.List;

public class TabFragment extends Fragment {

    public static final String TITLE = "title";
    /**
     * Argument key under which newInstance stores the list type that onCreate reads back.
     */
    private static final String TYPE = "dataType";

    private ListView mListView;
    /**
     * Single-element data for the no-data placeholder list.
     */
    private String[] error;

    /**
     * Selects which static list in Resources this tab shows; it is set once in onCreate.
     */
    private int dataType;
    private CommonAdapter<Post> postAdapter;
    private CommonAdapter<Friend> friendAdapter;

    private String postPariseMethodUrl;
    private String unPariseMethodUrl;
    private AppModel app;

    /**
     * The post and row of the last like tap. The like handlers update this pair, so whichever row
     * was tapped most recently receives the change.
     */
    private Post mPost;
    private int mPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without arguments, getArguments() returns null
        // here.
        dataType = getArguments().getInt(TYPE);
        // 资源只能在依附Activity之后读取
        error = new String[]{getString(R.string.msg_no_data)};
        app = (AppModel) getActivity().getApplication();
        // Like and unlike endpoints, each the service base URL plus a path string resource.
        postPariseMethodUrl = app.getSettingsModel().service_Url + getString(R.string.url_post_parise);
        unPariseMethodUrl = app.getSettingsModel().service_Url + getString(R.string.url_post_up_parise);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);

        mListView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);

        // The five checks are separate; a type that matches none leaves the list with no adapter.
        if (Resources.TYPE_INDEX_BESTLIST == dataType) {
            setPostAdapter(Resources.indexBestList);
        }
        if (Resources.TYPE_INDEX_PLAZALIST == dataType) {
            setPostAdapter(Resources.indexPlazaList);
        }
        if (Resources.TYPE_CIRCLE_PLAZALIST == dataType) {
            setPostAdapter(Resources.circlePlazaList);
        }
        if (Resources.TYPE_CIRCLE_BESTLIST == dataType) {
            setPostAdapter(Resources.circleBestList);
        }
        if (Resources.TYPE_CIRCLE_FRIENDLIST == dataType) {
            setFriendAdapter(Resources.circleFriendList);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps open a friend page for the friend list and a post detail page for the
                // others. On the empty placeholder both adapters are null and nothing opens.
                if (dataType == Resources.TYPE_CIRCLE_FRIENDLIST && friendAdapter != null) {
                    Intent postDetailIntent = new Intent(getActivity(), FriendActivity.class);
                    postDetailIntent.putExtra("userCode", friendAdapter.getItem(position).getUserCode());
                    startActivity(postDetailIntent);
                } else if (postAdapter != null) {
                    Intent postDetailIntent = new Intent(getActivity(), PostDetailActivity.class);
                    postDetailIntent.putExtra("topicCode", postAdapter.getItem(position).getCode());
                    startActivity(postDetailIntent);
                }
            }
        });

        return view;
    }

    private void setFriendAdapter(List<Friend> data) {

        // A null or empty list falls back to the placeholder and leaves friendAdapter null.
        if (data != null && data.size() > 0) {
            friendAdapter = new CommonAdapter<Friend>(getActivity(), data, R.layout.item_circle_friend) {
                @Override
                public void convert(ViewHolder helper, Friend item, int position) {

                    //设置头像图片
                    helper.setImageByUrl(R.id.iv_circle_friend_face, item.getFace());
                    //设置名称
                    helper.setText(R.id.tv_circle_friend_name, item.getNickName());
                }
            };

            mListView.setAdapter(friendAdapter);
        } else {
            setNullAdapter();
        }

    }

    private void setPostAdapter(List<Post> data) {

        // Same fallback as setFriendAdapter, leaving postAdapter null so that item taps open
        // nothing.
        if (data != null && data.size() > 0) {
            postAdapter = new CommonAdapter<Post>(getActivity(), data, R.layout.item_community_post) {
                @Override
                public void convert(ViewHolder helper, final Post item, final int position) {

                    // code and isParise are read once per bind, so the click listeners below act
                    // on the state the row had when it was drawn.
                    final String code = item.getCode();
                    final boolean isParise = item.isParise();

                    //设置头像图片
                    helper.setImageByUrl(R.id.civ_user_face, item.getUserFace());
                    //设置昵称
                    helper.setText(R.id.tv_nickname, item.getNickName());
                    //设置标题
                    helper.setText(R.id.tv_subject, item.getSubject());
                    //设置摘要
                    helper.setText(R.id.tv_summary, item.getSummary());
                    //设置帖子图片
                    String[] logos = item.getLogo().split(",");
                    // A recycled row shows only this post's slots, so no picture of an earlier post stays.
                    helper.setVisibility(R.id.iv_logo1, logos.length >= 1 ? View.VISIBLE : View.GONE);
                    helper.setVisibility(R.id.iv_logo2, logos.length >= 2 ? View.VISIBLE : View.GONE);
                    helper.setVisibility(R.id.iv_logo3, logos.length >= 3 ? View.VISIBLE : View.GONE);
                    // Slots are filled in order and URLs after the third are ignored. For example,
                    // "a,b" shows a and b and hides the third slot.
                    if (logos.length == 1) {
                        helper.setImageByUrl(R.id.iv_logo1, logos[0]);
                    } else if (logos.length == 2) {
                        helper.setImageByUrl(R.id.iv_logo1, logos[0]);
                        helper.setImageByUrl(R.id.iv_logo2, logos[1]);
                    } else if (logos.length >= 3) {
                        helper.setImageByUrl(R.id.iv_logo1, logos[0]);
                        helper.setImageByUrl(R.id.iv_logo2, logos[1]);
                        helper.setImageByUrl(R.id.iv_logo3, logos[2]);
                    } else {
                        helper.setVisibility(R.id.iv_logo1, View.GONE);
                        helper.setVisibility(R.id.iv_logo2, View.GONE);
                        helper.setVisibility(R.id.iv_logo3, View.GONE);
                    }
                    //设置点赞图标
                    if (isParise) {
                        helper.setImageResource(R.id.iv_parise, R.drawable.dianzandan);
                    } else {
                        helper.setImageResource(R.id.iv_parise, R.drawable.dianzandanhui);
                    }
                    //设置发表时间
                    helper.setText(R.id.tv_create_time, Util.longToDateString1(item.getCreateTime()));
                    //设置点赞数量
                    helper.setText(R.id.tv_paris_num, String.valueOf(item.getPariseNum()));
                    //设置评论数量
                    helper.setText(R.id.tv_post_num, String.valueOf(item.getPostNum()));


                    // 点赞
                    helper.setOnClickListener(R.id.parise, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The row is recorded before the request is sent so the reply handler
                            // knows which post to change. It is recorded even when the user turns
                            // out to be logged out and no request goes out.
                            mPost = item;
                            mPosition = position;

                            // A liked post sends unlike, and an unliked post sends like.
                            if (isParise) {
                                sendUnPariseRequest(code);
                            } else {
                                sendPostPariseRequest(code);
                            }
                        }
                    });

                    // 评论
                    helper.setOnClickListener(R.id.tv_post_num, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Opening comments needs a login and a post code; a logged-out user
                            // only sees a toast.
                            boolean loginStatus = app.getUserModel().loginStatus;
                            if (loginStatus) {
                                if (code != null) {
                                    Intent commentIntent = new Intent(getActivity(), PostCommentActivity.class);
                                    commentIntent.putExtra("topicCode", code);
                                    startActivity(commentIntent);
                                }
                            } else {
                                Util.toast(getActivity(), getString(R.string.please_login));
                            }
                        }
                    });
                }
            };

            mListView.setAdapter(postAdapter);

        } else {
            setNullAdapter();
        }
    }

    /**
     * One-row list showing msg_no_data. Because the typed adapters stay null, the item click
     * listener opens nothing for it.
     */
    public void setNullAdapter() {
        mListView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_t, R.id.id_info, error) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        });
    }

    public static TabFragment newInstance(int type) {
        TabFragment tabFragment = new TabFragment();
        // dataType travels in the arguments, so a fragment that the system recreates shows the same list.
        Bundle arguments = new Bundle();
        arguments.putInt(TYPE, type);
        tabFragment.setArguments(arguments);
        return tabFragment;
    }


    /**
     * 对该帖进行点赞请求
     */
    private void sendPostPariseRequest(String topicCode) {
        // A logged-out user gets a toast and no request is sent; postPariseHandler receives the
        // reply.
        boolean loginStatus = app.getUserModel().isLoginStatus();
        if (loginStatus) {
            app.getRequestBuilder().sendRequest(postPariseHandler, postPariseMethodUrl, "topicCode", topicCode);
        } else {
            Util.toast(getActivity(), getString(R.string.please_login));
        }
    }

    /**
     * 对该帖取消点赞请求
     */
    private void sendUnPariseRequest(String topicCode) {
        // Same login rule as liking; the reply goes to unPariseHandler.
        boolean loginStatus = app.getUserModel().isLoginStatus();
        if (loginStatus) {
            app.getRequestBuilder().sendRequest(unPariseHandler, unPariseMethodUrl, "topicCode", topicCode);
        } else {
            Util.toast(getActivity(), getString(R.string.please_login));
        }
    }

    /**
     * 帖子点赞请求Handler
     */
    Handler postPariseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 carries the server bytes under "resp"; what 2 is a failed request.
            switch (msg.what) {
                case 1:
                    // 处理服务器反馈
                    boolean flag = ParseUtil.parseResponce(getActivity(), msg.getData().getByteArray("resp"));
                    if (flag) {
                        // Only a reply that ParseUtil accepts changes the post. For example, a
                        // count of 4 becomes 5, and the post is handed back to the adapter at
                        // mPosition.
                        mPost.setParise(true);
                        //点赞+1
                        mPost.setPariseNum(mPost.getPariseNum() + 1);
                        postAdapter.set(mPosition, mPost);
                    }
                    break;
                case 2:
                    // A reply that arrives after the user has left finds no screen to tell.
                    if (isAdded()) {
                        Util.toast(getActivity(), getString(R.string.request_failed));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 帖子取消点赞请求Handler
     */
    Handler unPariseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 处理服务器反馈
                    boolean flag = ParseUtil.parseResponce(getActivity(), msg.getData().getByteArray("resp"));
                    if (flag) {
                        // The flag and count are changed locally and not reloaded from the server;
                        // for example, a count of 5 becomes 4.
                        mPost.setParise(false);
                        //点赞-1
                        mPost.setPariseNum(mPost.getPariseNum() - 1);
                        postAdapter.set(mPosition, mPost);
                    }
                    break;
                case 2:
                    // A reply that arrives after the user has left finds no screen to tell.
                    if (isAdded()) {
                        Util.toast(getActivity(), getString(R.string.request_failed));
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
