/*
 * Reads medal image entries from the raw XML resource "reflections" and turns them into lookup
 * tables keyed by medal name. getAllResMap parses the resource again on each call. It builds three
 * maps from the same list, one per image attribute, and returns them in the fixed order resid,
 * bigresid, grayresid, which callers index by position. getReflectionWithinTime pairs medals from
 * MedalDao whose award time falls in a range with their resid name. getResourceId turns such a
 * name into a drawable id.
 */
package com.nd.rmpersonal.ui.reflection.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.model.UiMedalModel;
import com.nd.rmpersonal.ui.reflection.entity.Reflection;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ReflectionItemHelper {

    /**
     * Created when the class loads, so getInstance normally returns this object without building
     * one.
     */
    private static ReflectionItemHelper instance = new ReflectionItemHelper();
    /**
     * Collects the items parsed by loadReflections; each call appends its whole batch here.
     */
    private ArrayList<Reflection> reflections = new ArrayList<Reflection>();

    public static synchronized ReflectionItemHelper getInstance() {
        if (instance == null) {
            instance = new ReflectionItemHelper();
        }
        return instance;
    }

    /**
     * Walks the pull-parser events. A reflectionitem start tag opens an item holding its four
     * attributes, and the matching end tag adds it to the result. An empty element such as
     * <reflectionitem name="a" resid="b"/> yields both events, so it is added too, and missing
     * attributes come back as null. A parse or read error ends the loop but keeps the items
     * already added. With no app context, an empty list is returned.
     */
    private ArrayList<Reflection> loadReflections() {
        ArrayList<Reflection> reflectionItems = new ArrayList<Reflection>();
        if (AppContextUtils.getContext() != null) {
            InputStream inputStream = AppContextUtils.getContext()
                    .getResources().openRawResource(R.raw.reflections);
            XmlPullParser xmlPullParser = Xml.newPullParser();
            try {
                xmlPullParser.setInput(inputStream, "UTF-8");
                int type = xmlPullParser.getEventType();
                Reflection item = null;
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            String tag = xmlPullParser.getName();
                            if (tag.equalsIgnoreCase("reflectionitem")) {
                                item = new Reflection();
                                item.setName(xmlPullParser.getAttributeValue(null, "name"));
                                item.setResId(xmlPullParser.getAttributeValue(null, "resid"));
                                item.setBigResId(xmlPullParser.getAttributeValue(null, "bigresid"));
                                item.setGrayResId(xmlPullParser.getAttributeValue(null, "grayresid"));
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if (item != null && xmlPullParser.getName().equalsIgnoreCase("reflectionitem")) {
                                reflectionItems.add(item);
                                item = null;
                            }
                            break;
                    }
                    type = xmlPullParser.next();
                }
            } catch (XmlPullParserException e) {
                // ignore
            } catch (IOException e) {
                // ignore
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            reflections.addAll(reflectionItems);
        }
        return reflectionItems;
    }

    /**
     * Maps each item's name to the attribute chosen by reftype; any value other than "resid" or
     * "bigresid" selects grayresid. The loop stops at the first item with an empty name or an
     * empty resid, so later items are left out: with items named a, "", c, only a is mapped. An
     * item with a repeated name replaces the earlier value.
     */
    private Map buildResMap(ArrayList<Reflection> reflectionslist, String reftype) {
        Map map = new HashMap<String, String>();
        if (reflectionslist == null || reflectionslist.size() < 1) {
            return map;
        }
        int length = reflectionslist.size();
        for (int i = 0; i < length; i++) {
            Reflection ref = reflectionslist.get(i);
            String name = ref.getName();
            if (TextUtils.isEmpty(ref.getName())) {
                break;
            }
            String resName;
            if ("resid".equals(reftype)) {
                resName = ref.getResId();
            } else if ("bigresid".equals(reftype)) {
                resName = ref.getBigResId();
            } else {
                resName = ref.getGrayResId();
            }


            // This test reads resid whatever reftype is, so in the big and gray maps an item is
            // kept when its resid is set, even if the chosen value is empty or null.
            if (TextUtils.isEmpty(ref.getResId())) {
                break;
            }

            Log.e("ReflectionItemHelper", "name := " + name);
            Log.e("ReflectionItemHelper", "resName := " + resName);
            map.put(name, resName);
        }
        return map;
    }

    private Map<String, String> resIdMap(ArrayList<Reflection> reflectionslist) {
        Map map = new HashMap<String, String>();
        if (reflectionslist != null) {
            map = buildResMap(reflectionslist, "resid");
        }
        return map;
    }

    private Map<String, String> bigResIdMap(ArrayList<Reflection> reflectionslist) {
        Map map = new HashMap<String, String>();
        if (reflectionslist != null) {
            map = buildResMap(reflectionslist, "bigresid");
        }
        return map;
    }

    private Map<String, String> grayResIdMap(ArrayList<Reflection> reflectionslist) {
        Map map = new HashMap<String, String>();
        if (reflectionslist != null) {
            map = buildResMap(reflectionslist, "grayresid");
        }
        return map;
    }

    /**
     * Index 0 holds resid names, 1 bigresid names and 2 grayresid names; ToastCenter and
     * getReflectionWithinTime depend on this order.
     */
    public Map[] getAllResMap() {
        ArrayList<Reflection> list = loadReflections();
        return new Map[] {resIdMap(list), bigResIdMap(list), grayResIdMap(list)};
    }


    /**
     * Looks up resName among the app's drawables; getIdentifier returns 0 when no drawable has
     * that name.
     */
    public int getResourceId(Context ctx, String resName) {
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        return ctx.getResources().getIdentifier(resName, "drawable", appInfo.packageName);
    }

    /**
     * Keys are medal names in the order the DAO returns them, and each value is the resid name, or
     * null when the medal has no entry. The range is inclusive at both ends: with start 100 and
     * end 200, award times 100 and 200 are kept and 201 is not. Models with award time 0 are
     * skipped.
     */
    public Map<String, String> getReflectionWithinTime(Context ctx, long startTime, long endTime) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        MedalDao medalDao = new MedalDao(ctx);
        List<UiMedalModel> uiMedalModelList = medalDao.getAllModelsWithAwardTime();
        if (uiMedalModelList == null || uiMedalModelList.isEmpty()) {
            return map;
        }
        int size = uiMedalModelList.size();
        Map[] allMap = null;

        for (int i = 0; i < size; i++) {
            UiMedalModel uiMedalModel = uiMedalModelList.get(i);
            if (uiMedalModel == null) {
                continue;
            }

            // The resource maps are built once, at the first non-null model, so nothing is parsed
            // when the DAO returns only null models.
            if (allMap == null) {
                allMap = getAllResMap();
            }
            long awardTime = uiMedalModel.getAwardTime();
            if (awardTime == 0) {
                continue;
            }

            if (awardTime >= startTime && awardTime <= endTime) {
                map.put(uiMedalModel.getName(), (String) allMap[0].get(uiMedalModel.getName()));
            }
        }

        return map;
    }

}
