/*
 * Batches cached analytics events from the local database and posts them to the collection server.
 * init stores the context, database manager and URL, then starts a Timer whose task calls
 * uploadLog 2 seconds later and every 60 seconds after that. Each run queries five event
 * categories, drops rows flagged as uploading, writes the chosen rows back flagged, and posts one
 * gzipped JSON body. Any reply or failure clears the flags, and a reply with code 0 deletes the
 * rows. Nothing is sent before onPrivacyPolicyAgree, and after more than ten failures in a row new
 * uploads stop until the count is reset.
 */
package com.zeus.analytics.es.core.upload;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.analytics.es.core.database.EsAnalyticsDbManager;
import com.zeus.analytics.es.core.database.model.EsEventCacheModel;
import com.zeus.analytics.es.core.event.EsEventConstants;
import com.zeus.analytics.es.core.info.CommonInfo;
import com.zeus.analytics.es.core.net.EsHttpManager;
import com.zeus.analytics.impl.ifc.AnalyticsServiceUtils;
import com.zeus.analytics.impl.ifc.entity.AnalyticsInfo;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.core.impl.utils.DeviceUtils;
import com.zeus.core.impl.utils.NetworkUtils;
import com.zeus.core.impl.utils.UUIDUtils;
import com.zeus.log.api.LogUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {

  private static final String TAG = UploadManager.class.getName();
  /**
   * 60,000 ms, which is one minute between timer runs.
   */
  private static final long TIMER_PERIOD = 1000 * 60;

  private static final Object LOCK = new Object();

  private static UploadManager sInstance;

  private EsAnalyticsDbManager mDbManager;

  private String mUrl;
  private Context mContext;
  /**
   * Starts false and is set only by onPrivacyPolicyAgree; neither init nor destroy clears it.
   */
  private boolean mIsAgreePrivacy;
  /**
   * Consecutive failed uploads. init and any onSuccess set it back to 0. Once it reaches 11,
   * uploadLog returns before sending anything.
   */
  private int mUploadLogFailedCount;
  private boolean mEsAnalyticsTest;

  private Timer mUploadLogTimer;
  private UploadLogTimerTask mUploadLogTimerTask;

  private UploadManager() {
  }

  public static UploadManager getInstance() {
    if (sInstance == null) {
      synchronized (LOCK) {
        if (sInstance == null) {
          sInstance = new UploadManager();
        }
      }
    }

    return sInstance;
  }

  /**
   * Calling init again replaces the context, database and URL, resets the failure count and
   * restarts the timer.
   */
  public void init(Context context, EsAnalyticsDbManager dbManager, String url) {
    mContext = context;
    mDbManager = dbManager;
    mUrl = url;
    mUploadLogFailedCount = 0;

    startUploadLogTimer();
  }

  public void setEsAnalyticsTest(boolean enable) {
    mEsAnalyticsTest = enable;
  }

  /**
   * Only the timer stops; a request already in flight still runs its callback, which updates and
   * may delete rows.
   */
  public void destroy() {
    cancelUploadLogTimer();
  }

  private void startUploadLogTimer() {
    // A cancelled Timer or TimerTask cannot be scheduled again, and cancelUploadLogTimer nulls
    // both fields, so the checks below always build fresh objects.
    cancelUploadLogTimer();
    if (mUploadLogTimer == null) {
      mUploadLogTimer = new Timer();
    }
    if (mUploadLogTimerTask == null) {
      mUploadLogTimerTask = new UploadLogTimerTask();
    }
    // java.util.Timer runs the task on its own background thread, so uploadLog does its database
    // work off the caller's thread.
    mUploadLogTimer.schedule(mUploadLogTimerTask, 2000L, TIMER_PERIOD);
  }

  private void cancelUploadLogTimer() {
    if (mUploadLogTimer != null) {
      mUploadLogTimer.cancel();
      mUploadLogTimer = null;
    }
    if (mUploadLogTimerTask != null) {
      mUploadLogTimerTask.cancel();
      mUploadLogTimerTask = null;
    }
  }

  public void onPrivacyPolicyAgree() {
    mIsAgreePrivacy = true;
  }

  public void uploadLog() {
    if (mIsAgreePrivacy && NetworkUtils.isNetworkAvailable(mContext) && NetworkUtils.isNetworkConnected(mContext)) {
      // The check is greater than 10, so ten failures still allow a run and the eleventh failure
      // pauses uploads.
      if (mUploadLogFailedCount > 10) {
        LogUtils.w(TAG, "[es analytics upload failed 10 times] pause upload.");
        return;
      }
      if (mDbManager != null) {
        boolean isUpload = false;
        JSONObject jsonObject = new JSONObject();
        // withoutUploading trims the query result in place, so the loop below sees only rows not
        // claimed by an earlier request.
        List<EsEventCacheModel> loginLogCacheList = withoutUploading(mDbManager.queryEsEventCacheModelList(EsEventConstants.Login.CATEGORY, 100));
        if (loginLogCacheList != null && loginLogCacheList.size() > 0) {
          JSONArray jsonArray = new JSONArray();
          for (EsEventCacheModel logCache : loginLogCacheList) {
            String loginLog = logCache.getEventInfo();
            // Rows already flagged as uploading belong to a request still in flight and were
            // taken out of the list. A row whose text is not valid JSON is left out and not
            // flagged.
            if (!TextUtils.isEmpty(loginLog) && !logCache.isUploading()) {
              try {
                jsonArray.put(new JSONObject(loginLog));
                logCache.setUploading(true);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
          try {
            // The key is added even when every row was empty or invalid, which leaves an empty
            // array under it and still sets isUpload.
            jsonObject.put(EsEventConstants.Login.CATEGORY, jsonArray);
            if (!isUpload) {
              isUpload = true;
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        List<EsEventCacheModel> iapLogCacheList = withoutUploading(mDbManager.queryEsEventCacheModelList(EsEventConstants.Iap.CATEGORY, 100));
        if (iapLogCacheList != null && iapLogCacheList.size() > 0) {
          JSONArray jsonArray = new JSONArray();
          for (EsEventCacheModel logCache : iapLogCacheList) {
            String iapLog = logCache.getEventInfo();
            if (!TextUtils.isEmpty(iapLog) && !logCache.isUploading()) {
              try {
                jsonArray.put(new JSONObject(iapLog));
                logCache.setUploading(true);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
          try {
            jsonObject.put(EsEventConstants.Iap.CATEGORY, jsonArray);
            if (!isUpload) {
              isUpload = true;
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        List<EsEventCacheModel> iaaLogCacheList = withoutUploading(mDbManager.queryEsEventCacheModelList(EsEventConstants.Ad.CATEGORY, 100));
        if (iaaLogCacheList != null && iaaLogCacheList.size() > 0) {
          JSONArray jsonArray = new JSONArray();
          for (EsEventCacheModel logCache : iaaLogCacheList) {
            String iaaLog = logCache.getEventInfo();
            if (!TextUtils.isEmpty(iaaLog) && !logCache.isUploading()) {
              try {
                jsonArray.put(new JSONObject(iaaLog));
                logCache.setUploading(true);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
          try {
            jsonObject.put(EsEventConstants.Ad.CATEGORY, jsonArray);
            if (!isUpload) {
              isUpload = true;
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        List<EsEventCacheModel> roundLogCacheList = withoutUploading(mDbManager.queryEsEventCacheModelList(EsEventConstants.Round.CATEGORY, 100));
        if (roundLogCacheList != null && roundLogCacheList.size() > 0) {
          JSONArray jsonArray = new JSONArray();
          for (EsEventCacheModel logCache : roundLogCacheList) {
            String roundLog = logCache.getEventInfo();
            if (!TextUtils.isEmpty(roundLog) && !logCache.isUploading()) {
              try {
                jsonArray.put(new JSONObject(roundLog));
                logCache.setUploading(true);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
          try {
            jsonObject.put(EsEventConstants.Round.CATEGORY, jsonArray);
            if (!isUpload) {
              isUpload = true;
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        List<EsEventCacheModel> propsLogCacheList = withoutUploading(mDbManager.queryEsEventCacheModelList(EsEventConstants.Props.CATEGORY, 100));
        if (propsLogCacheList != null && propsLogCacheList.size() > 0) {
          JSONArray jsonArray = new JSONArray();
          for (EsEventCacheModel logCache : propsLogCacheList) {
            String propsLog = logCache.getEventInfo();
            if (!TextUtils.isEmpty(propsLog) && !logCache.isUploading()) {
              try {
                jsonArray.put(new JSONObject(propsLog));
                logCache.setUploading(true);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
          try {
            jsonObject.put(EsEventConstants.Props.CATEGORY, jsonArray);
            if (!isUpload) {
              isUpload = true;
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        // True when any category returned rows not in flight, even if every row was invalid and
        // its array is empty.
        if (isUpload) {
          // The body holds the per-category object under EsEventConstants.CATEGORY and, further
          // down, the user and device fields under EsEventConstants.Common.COMMON.
          JSONObject requestBody = new JSONObject();
          try {
            requestBody.put(EsEventConstants.CATEGORY, jsonObject);
          } catch (JSONException e) {
            e.printStackTrace();
          }

          final CommonInfo commonInfo = new CommonInfo();
          AnalyticsInfo analyticsInfo = AnalyticsServiceUtils.getAnalyticsInfo();
          // getAnalyticsInfo is dereferenced with no null check, so it must return an object here.
          String userId = analyticsInfo.getUserId();
          long userCreateTime = analyticsInfo.getUserCreateTime();

          commonInfo.setUserId(userId);
          // The creation time is in milliseconds and is sent in seconds; for example,
          // 1,700,000,000,000 ms becomes 1,700,000,000.
          commonInfo.setUserCreateTime(userCreateTime / 1000);
          commonInfo.setUserSource(String.valueOf(ZeusSDK.getInstance().getUserSource()));

          long today = DateUtils.getDateOfYearMonthDay(System.currentTimeMillis());
          // A user counts as new when their creation time falls on the same calendar day as now,
          // as reduced by DateUtils.getDateOfYearMonthDay.
          boolean isNewUser = today == DateUtils.getDateOfYearMonthDay(userCreateTime);
          commonInfo.setNewUser(isNewUser);

          String mjbAppKey = ZeusSDK.getInstance().getMJBAppKey();
          // The MJB app key takes precedence whenever it is non-empty; otherwise the SDK's own app
          // key is sent.
          if (!TextUtils.isEmpty(mjbAppKey)) {
            commonInfo.setAppKey(mjbAppKey);
          } else {
            commonInfo.setAppKey(ZeusSDK.getInstance().getAppKey());
          }

          commonInfo.setChannel(ZeusSDK.getInstance().getChannelName());
          commonInfo.setChannelTag(ZeusSDK.getInstance().getChannelNameTag());
          commonInfo.setAppVersionName(AppUtils.getAppVersionName(mContext));
          commonInfo.setDeviceId(UUIDUtils.getUUID(mContext));
          commonInfo.setAndroidId(ZeusSDK.getInstance().getAID());
          commonInfo.setImei(ZeusSDK.getInstance().getIID());
          commonInfo.setOaid(ZeusSDK.getInstance().getOID());
          commonInfo.setOperator(NetworkUtils.getOperatorType(mContext));
          commonInfo.setManufacturer(DeviceUtils.getManufacturer());
          commonInfo.setModel(DeviceUtils.getModel());
          commonInfo.setOs(DeviceUtils.getOSVersion());
          commonInfo.setSdkVersion(ZeusSDK.getInstance().getSdkVersionName());

          String reyunDeviceId = ZeusCache.getInstance().getString("zeus_reyun_deviceId");
          // Cached values are copied only when non-empty; otherwise these fields are not set on
          // commonInfo.
          if (!TextUtils.isEmpty(reyunDeviceId)) {
            commonInfo.setReyunDeviceId(reyunDeviceId);
          }
          String reyunAppKey = ZeusCache.getInstance().getString("zeus_reyun_appKey");
          if (!TextUtils.isEmpty(reyunAppKey)) {
            commonInfo.setReyunAppKey(reyunAppKey);
          }

          String userSourceId = ZeusSDK.getInstance().getUserSourceId();
          // A null or empty source id is sent as the empty string.
          commonInfo.setUserSourceId(TextUtils.isEmpty(userSourceId) ? "" : userSourceId);

          try {
            requestBody.put(EsEventConstants.Common.COMMON, commonInfo.toJSONObject());

            String body = requestBody.toString();
            LogUtils.d(TAG, "[es analytics upload log] " + body);
            LogUtils.d(TAG, "[es analytics upload log] size=" + body.length());

            String uploadUrl = mEsAnalyticsTest ? "http://test.analytics.example/sdoentry/api/oied/logger" :
                mUrl;
            // Appending "?gzip=1" is what makes EsDefaultRequest compress the body. If mUrl
            // already has a query, as in "u?a=1", the result "u?a=1?gzip=1" still contains the
            // flag after its first '?'.
            final String url = uploadUrl + "?" + EsHttpManager.GZIP;

            // 上传中设置标记为1
            updateUploadingState(loginLogCacheList);
            // The flags are persisted before the post, so a run that starts before this reply
            // arrives reads these rows as uploading and skips them.
            updateUploadingState(iapLogCacheList);
            updateUploadingState(iaaLogCacheList);
            updateUploadingState(roundLogCacheList);
            updateUploadingState(propsLogCacheList);

            LogUtils.d(TAG, "[es analytics upload log] " + url);
            // The whole list for each category is passed to the callbacks, including rows left out
            // of the body because their text was empty or not valid JSON.
            EsHttpManager.postRequest(url, requestBody.toString(), new RequestCallback() {
              @Override
              public void onSuccess(String result) {
                // 上传完成设置标记为0
                cancelUploadingState(loginLogCacheList);
                cancelUploadingState(iapLogCacheList);
                cancelUploadingState(iaaLogCacheList);
                cancelUploadingState(roundLogCacheList);
                cancelUploadingState(propsLogCacheList);

                // Any HTTP 200 reply resets the count, whatever its "code" field says.
                mUploadLogFailedCount = 0;

                LogUtils.d(TAG, "[es analytics upload log result] " + result);
                if (!TextUtils.isEmpty(result)) {
                  try {
                    JSONObject resultJsonObject = new JSONObject(result);
                    // A missing "code" or "msg" throws JSONException, in which case nothing is
                    // deleted and the rows, now unflagged, are sent again on a later run.
                    int code = resultJsonObject.getInt("code");
                    resultJsonObject.getString("msg");
                    if (code == 0) {
                      // Deletion covers every row of each list, including rows that were left out
                      // of the body.
                      mDbManager.deleteEsEventCacheModelList(loginLogCacheList);
                      mDbManager.deleteEsEventCacheModelList(iapLogCacheList);
                      mDbManager.deleteEsEventCacheModelList(iaaLogCacheList);
                      mDbManager.deleteEsEventCacheModelList(roundLogCacheList);
                      mDbManager.deleteEsEventCacheModelList(propsLogCacheList);
                    }
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                }
              }

              @Override
              public void onFailed(int errorCode, String errorMsg) {
                // 上传失败设置标记为0
                cancelUploadingState(loginLogCacheList);
                cancelUploadingState(iapLogCacheList);
                cancelUploadingState(iaaLogCacheList);
                cancelUploadingState(roundLogCacheList);
                cancelUploadingState(propsLogCacheList);

                // Non-200 statuses, timeouts and exceptions thrown by onSuccess all arrive here,
                // so each of them counts toward the limit of ten.
                mUploadLogFailedCount++;

                LogUtils.d(TAG, "[es analytics upload log failed] code=" + errorCode + ",msg=" + errorMsg);
              }
            });
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Drops the rows an earlier request still has in flight, so this run neither sends them nor
   * clears their flag or deletes them when its own request ends.
   */
  private static List<EsEventCacheModel> withoutUploading(List<EsEventCacheModel> logCacheList) {
    if (logCacheList != null) {
      Iterator<EsEventCacheModel> iterator = logCacheList.iterator();
      while (iterator.hasNext()) {
        // Removal goes through the list's iterator, so the database manager must return a mutable
        // list, or the remove call fails.
        if (iterator.next().isUploading()) {
          iterator.remove();
        }
      }
    }
    return logCacheList;
  }

  /**
   * The rows are written exactly as held in memory, so only rows whose text parsed carry the
   * uploading flag; the others are written back with the flag unchanged.
   */
  private void updateUploadingState(List<EsEventCacheModel> logCacheList) {
    if (mDbManager != null && logCacheList != null) {
      mDbManager.updateEsEventCacheModelList(logCacheList);
    }
  }

  private void cancelUploadingState(List<EsEventCacheModel> logCacheList) {
    if (mDbManager != null && logCacheList != null) {
      // Every row is unflagged and persisted, so rows that were not deleted become eligible again
      // on the next run.
      for (EsEventCacheModel logCache : logCacheList) {
        if (logCache != null) {
          logCache.setUploading(false);
        }
      }
      mDbManager.updateEsEventCacheModelList(logCacheList);
    }
  }

  /**
   * As an inner class, the task calls uploadLog on the UploadManager that scheduled it.
   */
  private class UploadLogTimerTask extends TimerTask {

    @Override
    public void run() {
      uploadLog();
    }
  }
}
