/*
 * Client for the medal service: it fetches the medal catalogue and the user's awarded medals,
 * optionally only those changed after a given update time, and uploads new awards. The blocking
 * calls go through RestHelper on the caller's thread. Each Subscription-returning method wraps an
 * OnSubscribe task that uses those blocking calls, runs it on an io thread and logs the outcome on
 * the main thread.
 */
package com.nd.rmpersonal.medal.sync;

import android.content.Context;

import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.dao.model.UserMedalModel;
import com.nd.rmpersonal.sync.converter.ObjectConverter;
import com.nd.rmpersonal.sync.converter.ServerItemsConverter;
import com.nd.rmpersonal.sync.model.ServerItems;
import com.nd.rmpersonal.utils.RestHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 勋章同步
 */
public class MedalSync {


    /**
     * 联系人服务
     */
    private static final String MEDALS_URL = Server.CURRENT_CONTACTS_SERVER_HOST + "/v0.1/medals";
    private static final String USER_MEDALS_URL = Server.CURRENT_CONTACTS_SERVER_HOST + "/v0.1/user_medals";


    public List<UserMedalModel> getUserMedals(long userMedalMaxUpdateTime) {
        String url = USER_MEDALS_URL;
        // A zero or negative time requests the full list. A time of 1500, for example, appends
        // ?update_time=1500 so that only newer rows are asked for.
        if (userMedalMaxUpdateTime > 0){
            url +="?update_time=" + userMedalMaxUpdateTime;
        }
        ServerItems items = RestHelper.get(url, new ServerItemsConverter<UserMedalModel>(UserMedalModel.class), new UserMedalErrorHandler(this));
        // When RestHelper yields no ServerItems, the method returns null rather than an empty
        // list.
        if (null != items) {
            return items.getItems();
        }

        return null;
    }

    /**
     * Package-private because only NetSyncOnSubscribe calls it; the time filter works as in
     * getUserMedals.
     */
    final List<MedalModel> fetchMedals(long maxUpdateTime) {

        String url = MEDALS_URL;
        if (maxUpdateTime > 0){
            url += "?update_time=" + maxUpdateTime;
        }
        ServerItems items = RestHelper.get(url, new ServerItemsConverter<MedalModel>(MedalModel.class), new MedalErrorHandler(this));
        if (null != items) {
            return items.getItems();
        }

        return null;
    }

    /**
     * Returns the Subscription so the caller can unsubscribe from the sync before it finishes.
     */
    public Subscription getDataFromNet(Context context) {
        return Observable.create(new NetSyncOnSubscribe(this, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSyncSubscriber(this));
    }

    /**
     * Blocking upload of one award as a JSON body holding medal_id and award_time. The server's
     * reply is converted to a UserMedalModel, which callers then save locally.
     */
    final UserMedalModel uploadUserMedal(String id, long currentTimeMillis) {
        String url = USER_MEDALS_URL;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("medal_id", id);
            jsonObject.put("award_time", currentTimeMillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RestHelper.post(url, jsonObject.toString(), new ObjectConverter(UserMedalModel.class));
    }

    /**
     * Background wrapper that uploads one award and saves the reply; the arguments pass unchanged
     * to UserMedalPostOnSubscribe.
     */
    public Subscription postUserMedal(String id, long currentTimeMillis, Context context) {
        return Observable.create(new UserMedalPostOnSubscribe(this, id, currentTimeMillis, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserMedalPostSubscriber(this));
    }

    /**
     * Background wrapper that re-sends every award the local store reports as unposted.
     */
    public Subscription postUserMedals(Context context) {
        return Observable.create(new UserMedalsPostOnSubscribe(this, context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserMedalsPostSubscriber(this));
    }
}
