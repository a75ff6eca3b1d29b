/*
 * Application subclass that sets up the app's shared state when the process starts. It first binds
 * the chat UI customisations in every process. Outside the IM SDK's TCMS service process it then
 * initialises the SDK, builds the settings and user models, and fills them from preferences. After
 * that it creates the HTTP helpers, the storage folders and the per-user database, and starts
 * smileys, push and image loading. The models and the DBHelper live in static fields so any class
 * can reach them. createAppPath opens the database only for a stored logged-in user, and
 * getDBHelper opens it lazily otherwise.
 */
package com.vv.model;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.ui.chat.widget.YWSmilyMgr;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.wxlib.util.SysUtil;
import com.bumptech.glide.request.target.ViewTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taobao.openimui.sample.ChattingOperationCustomSample;
import com.taobao.openimui.sample.ChattingUICustomSample;
import com.taobao.openimui.sample.ConversationListOperationCustomSample;
import com.taobao.openimui.sample.ConversationListUICustomSample;
import com.taobao.openimui.sample.SmilyCustomSample;
import com.vv.beelade.R;
import com.vv.db.DBHelper;
import com.vv.http.ParseResponce;
import com.vv.http.RequestBuilder;
import com.vv.utils.ImageCatchUtil;
import com.vv.utils.Resources;

import java.io.File;
import java.util.Map;

public class AppModel extends Application {
    /**
     * Shared per-user database; stays null until createDB runs while external storage is mounted.
     */
    public static DBHelper dbHelper;

    private ParseResponce parseResponce;
    private RequestBuilder requestBuilder;

    private SettingsService settingsService;
    private UserService userService;

    public static YWIMKit mIMKit;
    /**
     * Set only in onCreate, in the app process, so getInstance returns null before that or in the
     * service process.
     */
    private static AppModel mInstance = null;
    public static SettingsModel settingsModel;
    public static  UserModel userModel;

    /**
     * Empty until onCreate sets it to the package name.
     */
    public static String APPPATH = "";
    private String appVerson;

    @Override
    public void onCreate() {
        super.onCreate();
        // Gives Glide its own view tag id, so Glide's request tag does not clash with tags the app
        // sets on views.
        ViewTarget.setTagId(R.id.glide_tag);
        // Binds the custom conversation-list and chat classes to the SDK's UI and operation
        // pointcuts; this comes before the process check, so it runs in every process.
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUICustomSample.class);
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, ConversationListOperationCustomSample.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustomSample.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustomSample.class);

        // 初始化sdk
        SysUtil.setApplication(this);
        // 请在这里填写您的appkey
        if (!SysUtil.isTCMSServiceProcess(this)) {
            // Everything from here runs only outside the TCMS service process, so models, helpers,
            // storage and push are set up only in the app process.
            YWAPI.init(this, "YOUR_APP_KEY");

            // Models must exist before the services that fill them and before createAppPath, which
            // reads userModel.
            settingsModel=new SettingsModel();
            userModel=new UserModel();

            mInstance = this;
            settingsService = new SettingsService(this, settingsModel);
            userService = new UserService(this, userModel);
            // Loading must come before createAppPath, which opens the database only when the
            // stored loginStatus is true, using the stored id.
            settingsService.loadSettings();
            userService.loadUser();
            //全局变量
            APPPATH = getPackageName();

            parseResponce=new ParseResponce(this);
            requestBuilder=new RequestBuilder(this);

            createAppPath();
            // Kept static so other screens share one kit instance.
            mIMKit = (YWIMKit) YWAPI.getIMKitInstance();
            // One-shot callback: once the default smileys are ready it adds the custom ones, then
            // clears itself so it cannot run twice.
            YWSmilyMgr.setSmilyInitNotify(new YWSmilyMgr.SmilyInitNotify() {

                @Override
                public void onDefaultSmilyInitOk() {
                    // 注册自定义表情
                    SmilyCustomSample.init();
                    SmilyCustomSample.addNewImageSmiley();

                    // 重置表情初始化回调为null
                    YWSmilyMgr.setSmilyInitNotify(null);
                }
            });
            initCloudChannel(this);
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
            // Clears the image cache through ImageCatchUtil at every start of the app process.
            ImageCatchUtil.getInstance().clearImageAllCache();
        }
    }

    /**
     * 初始化阿里云推送通道
     * @param applicationContext
     */
    private void initCloudChannel(Context applicationContext) {
        // Push must be initialised before getCloudPushService is called.
        PushServiceFactory.init(applicationContext);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // The register result is only logged; a failure logs the error code and message and does
        // not stop start-up.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("00","init cloudchannel success");
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("00","init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    /**
     * Returns null until onCreate has run in the app process.
     */
    public static synchronized AppModel getInstance() {
        return mInstance;
    }

    /**
     * DBHelper.DB_NAME is a static field set before the helper is built, so the file is named
     * after the user id, e.g. id "42" gives DBPATH + "42.sqlite". initTable then updateTable run
     * on every call. If external storage is not mounted nothing happens and dbHelper keeps its
     * earlier value.
     */
    public void createDB(String user_id) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	DBHelper.DB_NAME = Resources.DBPATH + user_id + ".sqlite";
            dbHelper = new DBHelper(this);
            dbHelper.initTable();
            dbHelper.updateTable();

        }

    }

    /**
     * Opens the database on first use with the stored user id; still returns null when storage is
     * unmounted, because createDB then does nothing.
     */
    public DBHelper getDBHelper() {
        if (dbHelper == null) {
            createDB(getUserModel().id);
        }
        return dbHelper;
    }

    /**
     * Creates the database folder before createDB needs it, opens the database only for a
     * logged-in user, then creates the cache folder; mkdirs results are ignored.
     */
    public void createAppPath() {

        File db_Path=new File(Resources.DBPATH);
        if(!db_Path.exists()){
            db_Path.mkdirs();
        }
        if(getUserModel().loginStatus){
            createDB(getUserModel().getId());
        }


        File cache_path=new File(Resources.CACHE_PATH);
        if(!cache_path.exists()){
            cache_path.mkdirs();
        }
    }

    public String getAppVerson() {
        return appVerson;
    }

    public void setAppVerson(String appVerson) {
        this.appVerson = appVerson;
    }

    public void setSettingsService(SettingsService settingsService) {
        this.settingsService = settingsService;
    }


    public void setUserService(UserService userService) {
        this.userService = userService;
    }

    /**
     * Replaces the static model seen through AppModel, but UserService keeps the model it was
     * built with.
     */
    public void setUserModel(UserModel userModel) {
        AppModel.userModel = userModel;
    }

    /**
     * SettingsService likewise keeps its earlier SettingsModel.
     */
    public void setSettingsModel(SettingsModel settingsModel) {
        AppModel.settingsModel = settingsModel;
    }

    public SettingsService getSettingsService() {
        return settingsService;
    }

    public UserService getUserService() {
        return userService;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public SettingsModel getSettingsModel() {
        return settingsModel;
    }

    public ParseResponce getParseResponce() {
        return parseResponce;
    }

    public void setParseResponce(ParseResponce parseResponce) {
        this.parseResponce = parseResponce;
    }

    public RequestBuilder getRequestBuilder() {
        return requestBuilder;
    }

    public void setRequestBuilder(RequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

}
