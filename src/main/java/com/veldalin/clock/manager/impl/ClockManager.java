/*
 * Wraps the clock HTTP endpoints and the local reminder alarms behind IClockManager, and reports
 * each outcome through the success and error callbacks inherited from BaseManager. Requests for a
 * logged-in user go through authGet, and the others through $.get, whose body is parsed with
 * ResponseApiModel.create. list and info first replay a cached response keyed by the exact URL
 * string, then fetch and re-cache on success, so their listener can be called twice: once from the
 * cache and once from the network. clock and currInfo report an error at once when no user is
 * logged in. addAlert schedules one 08:00 wake-up broadcast per day over a time range.
 */
package com.veldalin.clock.manager.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.veldalin.clock.config.APIConfig;
import com.veldalin.clock.manager.interfaces.IClockManager;
import com.veldalin.clock.model.ClockDialogModel;
import com.veldalin.clock.model.ClockInfoModel;
import com.veldalin.clock.model.ClockLogModel;
import com.veldalin.clock.model.ClockModel;
import com.veldalin.clock.receiver.ClockReceiver;
import com.veldalin.yuwen.manager.BaseManager;
import com.veldalin.yuwen.manager.ManagerFactory;
import com.veldalin.yuwen.manager.async.AsyncManagerResult;
import com.veldalin.yuwen.manager.async.listeners.AsyncManagerListener;
import com.veldalin.yuwen.model.response.ResponseApiModel;

import java.util.Calendar;

import m.query.main.MQManager;
import m.query.manager.MQHttpRequestManager;
import m.query.utils.DateUtils;

public class ClockManager extends BaseManager implements IClockManager {

    public ClockManager(MQManager mqManager) {
        super(mqManager);
    }

    /**
     * A single unauthenticated GET with no caching. A server-side failure forwards the response
     * message, while a transport failure reports an error with no message.
     */
    @Override
    public void dialog(final AsyncManagerListener listener) {
        String url = APIConfig.API_CLOCK_DIALOG;

        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel response = ResponseApiModel.create(
                        $,
                        result.getResult()
                );

                if(response.isSuccess()) {
                    callBackSuccessResult(listener, response.getData(ClockDialogModel.class));
                } else {
                    callBackError(listener, response.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }

    @Override
    public void list(final AsyncManagerListener listener) {
        String url = APIConfig.API_CLOCK_ALL;

        // Logged-in users get the token URL and authGet; everyone else gets the plain URL and
        // $.get. Each path has its own cache entry.
        if(ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            // The cache key contains this placeholder, so the logged-in list and the anonymous
            // list are cached separately.
            final String tokenUrl = url + "?token={TOKEN}";

            ResponseApiModel cacheResponse = ResponseApiModel.createForCache($, tokenUrl);
            // A cache hit is delivered at once, but the request below is still sent, so the
            // listener later gets fresh data or an error as a second call.
            if(cacheResponse != null) {
                callBackSuccessResult(listener, cacheResponse.getDataList(ClockInfoModel.class));
            }

            authGet(tokenUrl, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if(result.isSuccess()) {

                        ResponseApiModel response = result.getResult(ResponseApiModel.class);
                        if(response.isSuccess()) {

                            // Only successful responses are cached, under the same key read above,
                            // which replaces the earlier entry.
                            response.setCache(tokenUrl);

                            callBackSuccessResult(listener, response.getDataList(ClockInfoModel.class));
                        } else {

                            callBackError(listener, response.getMessage());
                        }
                    } else {

                        callBackError(listener, result.getMessage());
                    }
                }
            });

        } else {
            // The anonymous path uses the same cache-then-network order, keyed by the plain URL.
            ResponseApiModel cacheResponse = ResponseApiModel.createForCache($, url);
            if(cacheResponse != null) {
                callBackSuccessResult(listener, cacheResponse.getDataList(ClockInfoModel.class));
            }

            $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
                @Override
                public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                    ResponseApiModel response = ResponseApiModel.create(
                            $,
                            result.getResult()
                    );
                    if(response.isSuccess()) {
                        response.setCache(url);
                        callBackSuccessResult(listener, response.getDataList(ClockInfoModel.class));
                    } else {
                        callBackError(listener, response.getMessage());
                    }
                }

                @Override
                public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                    callBackError(listener);
                }
            });
        }
    }

    /**
     * Sends a clock-in as a GET. Success carries no data, and the server message is dropped on
     * failure.
     */
    @Override
    public void clock(int cid, int postId, String content, final AsyncManagerListener listener) {
        // content is percent-encoded before it is formatted into the request URL.
        String url = $.util().str().format(APIConfig.API_CLOCK, cid, postId, Uri.encode(content));
        if(ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            authGet(url, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {

                    if(result.isSuccess()) {

                        ResponseApiModel response = result.getResult(ResponseApiModel.class);
                        if(response.isSuccess()) {

                            callBackSuccess(listener);
                        } else {

                            callBackError(listener);
                        }
                    } else {
                        callBackError(listener);
                    }
                }
            });
        } else {
            callBackError(listener, "必须要登录");
        }
    }

    /**
     * Fetches the current clock record for the given type with no caching. Both server and
     * transport failures report an error with no message.
     */
    @Override
    public void currInfo(int type, final AsyncManagerListener listener) {
        if(ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            authGet(
                    $.util().str().format(APIConfig.API_CLOCK_CURR_INFO, type),
                    new AsyncManagerListener() {
                        @Override
                        public void onResult(AsyncManagerResult result) {
                            if(result.isSuccess()) {
                                ResponseApiModel response = result.getResult(ResponseApiModel.class);
                                if(response.isSuccess()) {
                                    callBackSuccessResult(listener, response.getData(ClockModel.class));
                                } else {
                                    callBackError(listener);
                                }
                            } else {
                                callBackError(listener);
                            }
                        }
                    }
            );
        } else {
            callBackError(listener, "必须要登录");
        }
    }

    @Override
    public void info(int cid, boolean refresh, final AsyncManagerListener listener) {
        // url is final because the anonymous branch's listener reads it to store the cache entry.
        final String url = $.util().str().format(APIConfig.API_CLOCK_INFO, cid);
        if(ManagerFactory.instance($).createUserAuthManager().isAuth()) {
            final String tokenUrl = url + "&token={TOKEN}";

            ResponseApiModel cacheResponse = ResponseApiModel.createForCache($, tokenUrl);
            // With refresh set, the cached copy is not delivered, but a successful fetch still
            // rewrites the cache below.
            if(!refresh && cacheResponse != null) {
                callBackSuccessResult(listener, cacheResponse.getData(ClockModel.class));
            }

            authGet(tokenUrl, new AsyncManagerListener() {
                @Override
                public void onResult(AsyncManagerResult result) {
                    if(result.isSuccess()) {
                        ResponseApiModel response = result.getResult(ResponseApiModel.class);
                        if(response.isSuccess()) {
                            // Caches under the token URL, the same key read above, so a later call
                            // with refresh false can reuse this result.
                            response.setCache(tokenUrl);
                            callBackSuccessResult(listener, response.getData(ClockModel.class));
                        } else {
                            callBackError(listener);
                        }
                    } else {
                        callBackError(listener);
                    }
                }
            });
        } else {
            ResponseApiModel cacheResponse = ResponseApiModel.createForCache($, url);
            // Same rule as the logged-in branch: refresh suppresses only the cached delivery, not
            // the fetch or the re-cache.
            if(!refresh && cacheResponse != null) {
                callBackSuccessResult(listener, cacheResponse.getData(ClockModel.class));
            }

            $.get(
                    url,
                    new MQHttpRequestManager.MQHttpRequestListener() {
                        @Override
                        public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                            ResponseApiModel response = ResponseApiModel.create(
                                    $,
                                    result.getResult()
                            );
                            if(response.isSuccess()) {
                                response.setCache(url);
                                callBackSuccessResult(listener, response.getData(ClockModel.class));
                            } else {
                                callBackError(listener);
                            }
                        }

                        @Override
                        public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                            callBackError(listener);
                        }
                    }
            );
        }
    }

    @Override
    public void addAlert(long start, long end) {
        // Integer division counts only whole days. For example, a span of 2.5 days (216,000,000
        // ms) schedules 2 alarms, and a span shorter than one day, or a negative span, schedules
        // none.
        int dayCount = (int)((end - start) / 1000 / 60 / 60 / 24);
        for(int i = 0; i < dayCount; i++) {
            // start is parsed again on every pass so that each day offset applies to the original
            // date and does not accumulate. Only hour and minute are reset, so the seconds of
            // start carry over to each alarm.
            Calendar startTime = $.util().date().parse(start);
            startTime.set(Calendar.HOUR_OF_DAY, 8);
            startTime.set(Calendar.MINUTE, 0);
            // Alarm i falls on start's date plus i days at 08:00, with i = 0 being the start day
            // itself.
            startTime.set(Calendar.DATE, startTime.get(Calendar.DATE) + i);

            $.util().log().debug(ClockManager.class, $.util().date().toString(startTime, DateUtils.DatePattern.ALL_TIME.getValue()));

            Intent broadcastIntent = new Intent($.getContext(), ClockReceiver.class);
            // one request code per day, so each day's alarm keeps its own PendingIntent
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    $.getContext(),
                    i, broadcastIntent, 0
            );
            AlarmManager alarmManager = (AlarmManager)$.getContext().getSystemService(Context.ALARM_SERVICE);
            // The same intent and request code yield the same PendingIntent, so calling addAlert
            // again replaces the alarms whose index matches instead of adding to them.
            alarmManager.set(AlarmManager.RTC_WAKEUP, startTime.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * An unauthenticated GET of one user's log list for a clock, with no caching. A server failure
     * forwards the server message, and a transport failure reports none.
     */
    @Override
    public void userLogs(int cid, int uid, final AsyncManagerListener listener) {
        String url = $.util().str().format(APIConfig.API_CLOCK_LOG, cid, uid);
        $.get(url, new MQHttpRequestManager.MQHttpRequestListener() {
            @Override
            public void onSuccess(MQHttpRequestManager.MQHttpResult result) {
                ResponseApiModel response = ResponseApiModel.create(
                        $,
                        result.getResult()
                );
                if(response.isSuccess()) {
                    callBackSuccessResult(listener, response.getDataList(ClockLogModel.class));
                } else {
                    callBackError(listener, response.getMessage());
                }
            }

            @Override
            public void onFailure(MQHttpRequestManager.MQHttpResult result) {
                callBackError(listener);
            }
        });
    }
}
