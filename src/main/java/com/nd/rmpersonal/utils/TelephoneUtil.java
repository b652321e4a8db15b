/*
 * Static phone and messaging helpers built on Android intents and system services. They place
 * calls, open SMS compose screens or send SMS directly, and look up sent SMS in the content
 * provider. Other helpers check connectivity, share to or launch particular apps, and fetch a
 * number's attribution over HTTP into MobileAttributionModel. createCommunicationDialog ties the
 * DIALOG_TYPE constants to TelephoneDialogListener, which calls back into the call, SMS and WeChat
 * helpers.
 */
package com.nd.rmpersonal.utils;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.EntityObject;
import com.nd.rmpersonal.dao.util.BeanUtil;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class TelephoneUtil {
    private static String sentAction = "SMS_SENT_ACTION";
    /**
     * Action string of the broadcast sent as the delivery report for direct SMS. A receiver must
     * register for this exact string to see it.
     */
    private static String deliveredAction = "SMS_DELIVERED_ACTION";
    /**
     * These codes select both the dialog message in createCommunicationDialog and the action in
     * TelephoneDialogListener.
     */
    public final static int DIALOG_TYPE_TELEPHONE = 1;
    public final static int DIALOG_TYPE_MESSAGE = 2;
    public final static int DIALOG_TYPE_WEIXIN = 3;

    public static final void telephoneCall(Context context, String tel) {
        // ACTION_CALL dials at once without a confirmation screen and needs the call permission.
        // Otherwise startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + tel));
        // NEW_TASK lets this start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Posted only after startActivity returns normally, so a failed call posts no event.
        EventBus2.postEvent("ACTION_PHONE_CALL");
    }

    public static final void telephoneMessage(Context context,
                                              String number, String text) {
        Uri uri = Uri.parse("smsto:" + number);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(number)) {
            smsIntent.putExtra("tel_number", number);
        }
        if (!TextUtils.isEmpty(text)) {
            smsIntent.putExtra("sms_body", text);
        }
        // If starting the intent fails, a chooser is offered for the same intent instead.
        try {
            context.startActivity(smsIntent);
        } catch (Exception e) {
            context.startActivity(Intent.createChooser(smsIntent, "发送"));
        }
    }

    public static final void sendMessageDirect(Context context,
                                               String number, String text) {
        // An empty number does nothing.
        if (!TextUtils.isEmpty(number)) {
            try {
                SmsManager sm = SmsManager.getDefault();
                PendingIntent deliveredPI = PendingIntent
                        .getBroadcast(context, 0, new Intent(deliveredAction),
                                0);
                // The sent-status intent is null, so the only callback is the delivery broadcast.
                sm.sendTextMessage(number, null, text, null, deliveredPI);
            } catch (Exception e) {
                telephoneMessage(context, number, text);
            }
        }
    }

    public static final void telephoneGroupMessage(Context context,
                                                   String numberGroup, String text) {

        Uri uri = Uri.parse("smsto:" + numberGroup);
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Numbers are separated by ';', e.g. "123;456;" or "123;456".
        if (!TextUtils.isEmpty(numberGroup)) {
            smsIntent.putExtra("tel_number", numberGroup);
            if (!TextUtils.isEmpty(text)) {
                smsIntent.putExtra("sms_body", text);
            }
            try {
                // A trailing ';' is added so that each number ends with a separator. For "123;456"
                // the loop takes "123" with "456;" left, then "456" with "" left, and stops.
                String sContactsTel = numberGroup.endsWith(";") ? numberGroup : numberGroup + ";";
                while (sContactsTel.length() > 0) {
                    String tel = sContactsTel.substring(0,
                            sContactsTel.indexOf(';'));
                    // Checks whether any text remains after the first separator. If not, the
                    // number just taken was the last one.
                    if (sContactsTel.length() > sContactsTel.indexOf(';') + 1) {
                        sContactsTel = sContactsTel.substring(sContactsTel
                                .indexOf(";") + 1);
                    } else {
                        // last number consumed
                        sContactsTel = "";
                    }
                    // Each number gets its own background send, sharing the same delivery
                    // broadcast.
                    SmsManager sm = SmsManager.getDefault();
                    PendingIntent deliveredPI = PendingIntent.getBroadcast(
                            context, 0, new Intent(deliveredAction), 0);
                    sm.sendTextMessage(tel, null, text, null, deliveredPI);

                }
                // The compose screen opens after every number has been sent in the background,
                // without the text, so that it isn't sent a second time.
                smsIntent.removeExtra("sms_body");
                context.startActivity(smsIntent);
            } catch (Exception e) {
                // If a send throws, the numbers not yet reached are skipped. The chooser's intent
                // still carries sms_body, because it is only removed after the loop.
                context.startActivity(Intent.createChooser(smsIntent, "发送"));
            }

        }

    }

    public static final void telephoneMessage(Context context,
                                              String number) {
        // Passes an empty text so that no sms_body extra is added.
        telephoneMessage(context, number, "");
    }

    /**
     * 根据正则表达式判断是否为手机号
     */
    public static boolean isMobileNum(String phoneNumber) {
        // Accepts 11 digits: 13 followed by any digit, 15 followed by any digit except 4, or 18
        // followed by 0 or 5 to 9, then 8 more digits. For example "15812345678" matches while
        // "15412345678" and "18112345678" do not.
        String regex = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        Pattern p = Pattern.compile(regex);
        // A null phoneNumber throws NullPointerException here.
        Matcher m = p.matcher(phoneNumber);
        System.out.println(m.matches() + "---");
        return m.matches();
    }


    public static boolean isTagWeixin(Context context, String content) {
        // Case-insensitive match against either of two string resources. It returns false for a
        // null context, and content must not be null otherwise.
        return context != null && (content.equalsIgnoreCase(context.getResources().getString(R.string.weixin)) || content.equalsIgnoreCase(context.getResources().getString(R.string.weixin1)));
    }


    /**
     * 判断网络状态
     *
     * @param context
     */
    public static boolean judgeNetWorkStatus(Context context) {
        // Returns false for a null context, for no active network, or for an active network that
        // is not available.
        if (context == null) {
            return false;
        }
        boolean mark = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            mark = info.isAvailable();
        }
        return mark;
    }

    public static void shareToWeiXin(Context context, String shareContent) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        // Restricting the package limits the share targets to that one app, and the intent is
        // still shown through a chooser.
        intent.setPackage("com.tencent.mm");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        context.startActivity(Intent.createChooser(intent, "分享给"));
    }

    public static void shareToWeiBo(Context context, String shareContent) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        intent.setPackage("com.sina.weibo");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * Opens that app's launcher activity by explicit component. Any failure, such as the app not
     * being installed, shows a toast instead of throwing.
     */
    public static final void launchWeixin(Context context) {
        try {
            Intent intent = new Intent();
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.toastCenter("您没有安装微信");
        }

    }

    /**
     * Returns flags in the same order as numbers. An entry is true when a sent SMS newer than time
     * matches that number and the exact content, and it stays null, not false, otherwise. The
     * whole result is null when numbers is empty, the query returns no cursor, or no sent message
     * is newer than time.
     */
    public static Boolean[] isSendSuccess(Context context, List<String> numbers, String time, String content) {
        if (numbers == null || numbers.size() <= 0) {
            return null;
        }

        Boolean[] flags = new Boolean[numbers.size()];
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Uri.parse("content://sms/sent"),
                    new String[]{"address", "body"}, "date > ?", new String[]{time}, null);
            if (c == null) {
                return null;
            }
            if (c.moveToFirst()) {
                int addressIndex = c.getColumnIndex("address");
                int bodyIndex = c.getColumnIndex("body");
                do {
                    String address = c.getString(addressIndex);
                    String body = c.getString(bodyIndex);
                    // Every position holding the address is marked: with numbers
                    // ["123","456","123"] and a matching row from "123", flags[0] and flags[2]
                    // become true and flags[1] stays null.
                    if (numbers.contains(address) && body.equals(content)) {
                        int num = numbers.size();
                        for (int i = 0; i < num; i++) {
                            if (numbers.get(i).equals(address)) {
                                flags[i] = true;
                            }
                        }


                    }
                } while (c.moveToNext());
            } else {
                return null;
            }
        } finally {
            // Runs on every exit, including the early null returns inside the try, so the cursor
            // is always closed.
            if (c != null) {
                c.close();
            }
        }
        return flags;
    }

    public static String buildURL(String mobile){
        // An empty mobile gives an empty URL, which queryAttributionFromNet turns into a
        // MalformedURLException and a null result.
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        // The lookup host is a setting (rm.phone.lookup.host) pointed at this machine's stand-in.
        return ("http://" + System.getProperty("rm.phone.lookup.host", System.getProperty("rm.server.host", "127.0.0.1") + ":"
                + System.getProperty("rm.server.port", "18080")) + "/extinfo/GetMobileProductInfo?mobile=[]&amount=10000&callname=getPhoneNumInfoExtCallback").replace("[]",mobile);
    }

    //查询手机归属地
    public static MobileAttributionModel queryAttributionFromNet(String mobile){
        String url = TelephoneUtil.buildURL(mobile);
        HttpURLConnection connection= null;
        InputStreamReader reader = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Decodes the reply as GBK. Lines are joined without their line breaks.
            connection.setRequestProperty("contentType","GBK");
            reader =new InputStreamReader(connection.getInputStream(),"GBK");
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line;
            String response="";
            while ((line = bufferedReader.readLine())!=null){
                response = response+line;
            }
            // The reply wraps JSON in a callback call, so the text from the first '{' to the last
            // '}' is kept. For example cb({"a":1}) becomes {"a":1}. A reply with no braces returns
            // null.
            int start = response.indexOf("{");
            int end = response.lastIndexOf("}");
            if (start < 0 || end < start) {
                return null;
            }
            response = response.substring(start,end+1);
            Logger.d("TelephoneUtil",response);
            // BeanUtil fills a MobileAttributionModel from the parsed object. A JSON syntax error
            // is caught below and gives null.
            return BeanUtil.injectJsonobjectVaule(MobileAttributionModel.class,new JSONObject(response));
        } catch (MalformedURLException e) {
            Log.d("TelephoneUtil",e.toString(),e);
        } catch (IOException e) {
            Log.d("TelephoneUtil",e.toString(),e);
        } catch (JSONException e) {
            Log.d("TelephoneUtil",e.toString(),e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.d("TelephoneUtil",e.toString(),e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    public static Dialog createCommunicationDialog(Context context, String phoneNumber, int type){
        String msg = "";
        // An unknown type gives an empty message, but the dialog is still built, and its right
        // button then only dismisses.
        switch (type) {
            case DIALOG_TYPE_TELEPHONE:
                msg = "给" + phoneNumber + "拨打电话";
                break;
            case DIALOG_TYPE_MESSAGE:
                msg = "给" + phoneNumber + "发送短信";
                break;
            case DIALOG_TYPE_WEIXIN:
                msg = "给" + phoneNumber + "发送微信";
                break;
            default:
                msg = "";
                break;
        }
        final ConfirmDialog confirmDialog = new ConfirmDialog(context, msg, "取消",
                "确定", R.style.common_dialog_style);
        // The listener holds the dialog so that it can dismiss it after either button.
        confirmDialog.setOnClickListener(new TelephoneDialogListener(confirmDialog, type, context, phoneNumber));
        return confirmDialog;
    }

    /**
     * Fields are filled from the lookup JSON. toString leaves out isp.
     */
    public static class MobileAttributionModel extends EntityObject{
        private String mobile;
        private String cityname;
        private String province;
        private String isp;

        @Override
        public String toString() {
            return "mobile:"+mobile+"  province:"+province+"  cityname:"+cityname;
        }
    }

}
