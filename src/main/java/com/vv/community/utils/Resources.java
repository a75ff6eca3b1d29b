/*
 * Holds app-wide constants and static lists: media type ids, paired request and result codes,
 * cached post, friend and circle lists, and the int tags 0 to 4 that name which list is meant.
 */
package com.vv.community.utils;

import com.vv.community.model.Circle;
import com.vv.community.model.Friend;
import com.vv.community.model.Post;

import java.util.ArrayList;
import java.util.List;

public class Resources {
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	public static final int REQUEST_CODE_CAPTURE_CAMEIA = 1022;
	public static final int REQUEST_CODE_PICK_IMAGE = 1023;
	public static final int REQUEST_CODE_RELEASE = 101;
	public static final int RESULT_CODE_RELEASE = 102;
	public static final int REQUEST_CODE_POST_COMMENT = 103;
	public static final int RESULT_CODE_POST_COMMENT = 104;
	
	/**
	 * These are plain static ArrayLists. Their contents last for the life of the process, and
	 * every reader and writer shares the same instance.
	 */
	public static List<Post> indexPlazaList = new ArrayList<Post>();
	public static List<Post> indexBestList = new ArrayList<Post>();
	
	public static List<Post> circlePlazaList = new ArrayList<Post>();
	public static List<Post> circleBestList = new ArrayList<Post>();
	public static List<Friend> circleFriendList = new ArrayList<Friend>();
	public static List<Circle> circles = new ArrayList<Circle>();
	
	/**
	 * Unlike the constants above, these tags are not final, so any code can reassign them.
	 */
	public static int TYPE_INDEX_PLAZALIST = 0;
	public static int TYPE_INDEX_BESTLIST = 1;
	public static int TYPE_CIRCLE_PLAZALIST = 2;
	public static int TYPE_CIRCLE_BESTLIST = 3;
	public static int TYPE_CIRCLE_FRIENDLIST = 4;
}
