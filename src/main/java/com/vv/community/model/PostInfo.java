/*
 * Pairs a TopicVo with its list of PostComment objects. Constructors and setters keep the given
 * list reference, so later changes to the caller's list show through getPostList.
 */
package com.vv.community.model;

import java.util.List;

public class PostInfo {
		private List<PostComment> postList;
		private TopicVo topicVo;
		public List<PostComment> getPostList() {
			return postList;
		}
		public void setPostList(List<PostComment> postList) {
			this.postList = postList;
		}
		public TopicVo getTopicVo() {
			return topicVo;
		}
		public void setTopicVo(TopicVo topicVo) {
			this.topicVo = topicVo;
		}
		public PostInfo()
		{
			
		}
		public PostInfo(List<PostComment> postList, TopicVo topicVo) {
			super();
			this.postList = postList;
			this.topicVo = topicVo;
		}

}
