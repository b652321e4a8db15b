/*
 * Builds a list of ComponentEntry objects from two JSON array files read from assets. init first
 * reads the announce file into a map from component id (ProtocolUtils.getComId of namespace and
 * name) to the "android" class name. It then reads the build file and, for each element that has a
 * "component" object, creates an entry from its namespace, its name, the class name looked up by
 * id, its properties flattened into one JSONObject, and its event handlers. Entries accumulate in
 * componentEntries, which getComponentEntries returns directly, so calling init again appends to
 * the same list.
 */
package com.nd.smartcan.appfactory.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonComponentParserImp implements IComponentParser {

    private static final String TAG = "JsonComponentParserImp";
    private static final int DEFAULT_SIZE = 20;

    /**
     * This is the same list object that getComponentEntries hands out; nothing here ever clears
     * it.
     */
    private List<ComponentEntry> componentEntries = new ArrayList<ComponentEntry>(DEFAULT_SIZE);

    private Context context;

    private String buildFileName;
    private String anounceFileName;

    @Override
    public List<ComponentEntry> getComponentEntries() {
        return componentEntries;
    }

    @Override
    public void init(Context context, String buildFileName, String anounceFileName) {
        // Both parse methods read these fields, so they must be set before either parse method
        // runs.
        this.context = context;
        this.buildFileName = buildFileName;
        this.anounceFileName = anounceFileName;

        LogHandler.i(TAG, "解析当前配置文件路径是 " + buildFileName + " " + anounceFileName);

        // The announce file must be parsed first, because every build entry looks up its class
        // name in this map.
        Map<String, String> anountmap = parserAnounceJson();

        parserBuidJson(anountmap);
    }

    /**
     * 解析 build 文件，组件类名从 anountmap 中按组件 id 取得
     */
    public void parserBuidJson(Map<String, String> anountmap) {

        try {

            // A read failure yields "", and new JSONArray("") throws a JSONException that is
            // caught below, leaving the list unchanged.
            String josnFrmFile = JsonFileUtils.getJosnFromFile(context, buildFileName);

            JSONArray json = new JSONArray(josnFrmFile);

            int len = json.length();
            for (int i = 0; i < len; i++) {
                // getJSONObject throws if an element is not an object, which ends the loop;
                // entries added before that point are kept.
                JSONObject obj = json.getJSONObject(i);

                JSONObject component = obj.optJSONObject("component");

                JSONArray proArr = obj.optJSONArray("properties");

                JSONArray eventArr = obj.optJSONArray("event");

                if (component != null) {

                    String namesp = component.optString("namespace");

                    String name = component.optString("name");

                    JSONObject proJson = parsePro(proArr);

                    List<HandlerEventInfo> info = parseEvent(eventArr);
                    // The class name is null when the id is missing from the announce map, since
                    // HashMap.get returns null for an absent key.
                    ComponentEntry ce = new ComponentEntry(namesp, name, anountmap.get(ProtocolUtils.getComId(namesp, name)), null, proJson, info);

                    componentEntries.add(ce);
                }
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件" + buildFileName + " 出现异常，请检查" + e.getMessage());
        }
    }

    /**
     * 只针对当前的组件
     * 
     * @param obj
     *            事件数组
     * @return 事件处理信息，数组为空时返回 null
     */
    public List<HandlerEventInfo> parseEvent(JSONArray obj) {
        // Returns null, not an empty list, when the array is null or empty. It can still return an
        // empty list when events exist but none has a handler object.
        List<HandlerEventInfo> list = null;

        if (obj != null && obj.length() > 0) {

            list = new ArrayList<HandlerEventInfo>();
            int len = obj.length();
            for (int i = 0; i < len; i++) {
                JSONObject eventJson = obj.optJSONObject(i);

                if (eventJson != null) {

                    JSONArray handleJson = eventJson.optJSONArray("handlers");

                    if (handleJson != null && handleJson.length() > 0) {

                        int hLen = handleJson.length();

                        for (int j = 0; j < hLen; j++) {
                            JSONObject handlerInfoJson = handleJson.optJSONObject(j);

                            if (handlerInfoJson == null) {
                                continue;
                            }

                            HandlerEventInfo cgInfo = new HandlerEventInfo();

                            // Each handler becomes its own HandlerEventInfo carrying its parent
                            // event's name, so an event with 2 handlers adds 2 items.
                            cgInfo.setmWantReristerEventName(eventJson.optString("name"));

                            // optString returns "" for a missing key, so the registration is
                            // synchronous only when "sync" is exactly "1"; "0" or a missing key
                            // gives false.
                            cgInfo.setIsSyncRegister(handlerInfoJson.optString("sync") == null || "1".equals(handlerInfoJson.optString("sync")));

                            cgInfo.setHandlerEventDealWithMethod(handlerInfoJson.optString("handler"));

                            JSONObject com = handlerInfoJson.optJSONObject("component");

                            if (com != null) {
                                // The target id is set only when the handler has a nested
                                // component object; otherwise it keeps HandlerEventInfo's default.
                                cgInfo.setWantReristerId(ProtocolUtils.getComId(com.optString("namespace"), com.optString("name")));
                            }

                            list.add(cgInfo);
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * 解析组件的基础属性
     */
    public JSONObject parsePro(JSONArray arr) {
        // Always returns a non-null object. Values are stored as strings via optString, so
        // {"name":"n","value":3} stores "3", and a later property with the same name overwrites an
        // earlier one.
        JSONObject proJSon = new JSONObject();

        if (arr != null && arr.length() > 0) {

            int len = arr.length();

            for (int j = 0; j < len; j++) {

                JSONObject pJson = arr.optJSONObject(j);

                if (pJson != null) {
                    try {
                        proJSon.put(pJson.optString("name"), pJson.optString("value"));
                    } catch (JSONException e) {
                        LogHandler.w(TAG, "解析属性错误 " + e.getMessage());
                    }
                }
            }
        }
        return proJSon;
    }

    /**
     * 解析 announce 文件，返回组件 id 到 android 类名的映射
     */
    public Map<String, String> parserAnounceJson() {
        // For duplicate ids the last element wins; a missing "android" key maps the id to "".
        Map<String, String> map = new HashMap<String, String>();

        try {

            String josnFrmFile = JsonFileUtils.getJosnFromFile(context, anounceFileName);

            JSONArray json = new JSONArray(josnFrmFile);

            int len = json.length();
            for (int i = 0; i < len; i++) {
                // A non-object element throws and ends parsing, but the ids read so far are still
                // returned.
                JSONObject obj = json.getJSONObject(i);

                JSONObject component = obj.optJSONObject("component");
                if (component != null) {
                    map.put(ProtocolUtils.getComId(component.optString("namespace"), component.optString("name")), obj.optString("android"));
                }
            }
        } catch (JSONException e) {
            LogHandler.w(TAG, "解析文件" + anounceFileName + " 出现异常，请检查" + e.getMessage());
        }
        return map;
    }

}
