/*
 * Static helpers for an Android app that cover several concerns: network checks, the camera output
 * path, the soft keyboard, paging and SQL LIKE escaping, sending the app to the home screen,
 * notifications, process lookup, click debouncing, reading asset text, and a one-item dialog. The
 * address helpers all split an AddressModel trace on "-" after removing spaces. They then use the
 * LocationModel type and leaf flag, and the two region tables below, to choose or suffix segments.
 * The only shared mutable state is the last accepted click time used by isFastClick.
 */
package com.nd.rmpersonal.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.AddressModel;
import com.nd.rmpersonal.dao.model.LocationModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class CommonUtils {
    
    /**
     * Time in epoch milliseconds of the last click that isFastClick accepted; it is read and
     * written only inside that synchronized method.
     */
    private static long lastFastClickTime;
    /**
     * Region names that take the "市" suffix instead of "省"; getCity, addProviceUnit and
     * isMunicipality match against them by exact string equality.
     */
    private static final String[] municipalities = {
    	    "北京", "上海", "重庆", "天津",
    	};
    /**
     * Regions that addProviceUnit returns without any suffix.
     */
    private static final String[] specialRegions = {
        "台湾", "香港", "澳门"
    };
    
    
    /** 
     * 检测当的网络（3G/wifi）状态 
     * @param context Context 
     * @return true 表示网络可用 
     */  
    public static boolean JudgeNetWorkStatus(Context context) {  
        // A null context yields false; otherwise the result is the availability of the active
        // network, and false when there is none.
        boolean netstate = false;  
        if (context != null) {  
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
              
            NetworkInfo info = connectivity.getActiveNetworkInfo();  
            if (info != null) {  
             // 当前所连接的网络可用  
                netstate = info.isAvailable();    
            } else {  
               netstate = false;  
            }   
            
        }  
          
        return netstate;   
    } 
    
    
    /** 
     * 检测Wifi状态 
     * 
     * @param context 
     * @return true 表示Wifi已连接 
     */  
    public static boolean isWifiConnected(Context context) {  
        if (context != null) {  
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager  
                    .getActiveNetworkInfo();  
            // Only the active network is checked, so this returns false while Wi-Fi is up but
            // another network is the active one.
            if (mWiFiNetworkInfo != null) {  
                return mWiFiNetworkInfo.isConnected()  
                        && (mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);  
            }  
        }  
        return false;  
    }  

    /** 
     * 检测3G状态 
     * 
     * @param context 
     * @return true 表示3G已连接 
     */  
    public static boolean isMobileConnected(Context context) {  
        if (context != null) {  
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
            NetworkInfo mMobileNetworkInfo = mConnectivityManager  
                    .getActiveNetworkInfo();  
            // True only when the active network is both connected and of mobile type.
            if (mMobileNetworkInfo != null) {  
                return mMobileNetworkInfo.isConnected()  
                        && (mMobileNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);  
            }  
        }  
        return false;  
    }  
    
    public static File getCameraTmpFile(Context context) {
        String path = getStorePath(context);
        // getStorePath returns null after showing a toast when external storage is not mounted;
        // only a File handle is built here, and no file is created.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }

    public static String getStorePath(Context context) {
        Time t = new Time();
        t.setToNow();
        // Without mounted external storage there is nowhere to write the photo, so the user is
        // told and null is returned.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, R.string.no_sdcard_for_photo,
                    Toast.LENGTH_SHORT).show();
            return null;
        }
        String storePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/DCIM/Camera/";
        File dir = new File(storePath);
        // The directory is created up front so that a camera writing to this path does not fail on
        // a missing folder.
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // The name has one-second resolution, for example IMG_20240101_093005.jpg, so two calls
        // within the same second produce the same path.
        storePath = storePath + "IMG_" + t.format("%Y%m%d_%H%M%S") + ".jpg";
        return storePath;
    }

    public static void handlerKeyboard(View view, boolean isOpen) {
        InputMethodManager imm = (InputMethodManager) view
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isOpen) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding is attempted only while the input method is active; showing uses
            // SHOW_IMPLICIT, which asks for the keyboard without forcing it.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),0);
            }
        }
    }
    
    public static int getPageCount(int pageSize, int recordCount) {
        int size = 0;
        if(recordCount > 0) {
            // Ceiling division: 25 records with pageSize 10 give 2 with mod 5, so the count
            // becomes 3. A record count of zero or less gives 0 pages.
            size = recordCount / pageSize;
            int mod = recordCount % pageSize;
            size = mod == 0 ? size : size+1;
            
            com.nd.rmpersonal.utils.log.logger.d("size:"+size+ "  mod:"+mod+"  recordCount:"+recordCount);
        }
        size = recordCount <= 0 ? 0 : size;
        return size;
    }
    
    
    /**
     * The result is meant for a LIKE pattern whose ESCAPE character is "/". The "/" is doubled
     * first so the escapes added by later replacements are not escaped again. Single quotes are
     * doubled as SQL literal syntax requires.
     */
    public static String sqliteEscape(String keyWord){
        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("'", "''");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("&", "/&");
        keyWord = keyWord.replace("_", "/_");
        keyWord = keyWord.replace("(", "/(");
        keyWord = keyWord.replace(")", "/)");
        return keyWord;
    }
    
    /**
     *          跳转到桌面，使应用退到后台
     * @param context
     */
    public static void appPlayInBackground(Context context) {
        // The current home-screen activity is resolved first, then launched directly as a launcher
        // intent, which moves this app's task to the background.
        Intent toLauncherTerminal = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        PackageManager mPckMgr = context.getPackageManager();
        ResolveInfo mInfo = mPckMgr.resolveActivity(toLauncherTerminal, 0);           

        ActivityInfo androidLaunch = mInfo.activityInfo;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(androidLaunch.packageName, androidLaunch.name));
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        }catch(ActivityNotFoundException e) {
            Toast.makeText(context, "null", Toast.LENGTH_SHORT).show();
        }catch(SecurityException e){
            Toast.makeText(context, "null", Toast.LENGTH_SHORT).show();
        }
    }
    
    
    /**
     *	弹出消息通知
     */
    public static final void showNotification(Context context,
            final NotificationManager notMgr, int iconId, String tickTxt,
            String title, String content, PendingIntent pendingContent,
            PendingIntent pendingIntentDeleted, boolean isAutoCancle, int notId) {
        // The auto-cancel flag removes the notification when the user taps it.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context).setSmallIcon(iconId)
                .setTicker(tickTxt).setContentTitle(title)
                .setContentText(content).setAutoCancel(isAutoCancle);

        // The content and delete intents are optional and skipped when null.
        if (null != pendingContent) {
            mBuilder.setContentIntent(pendingContent);
        }
        if (null != pendingIntentDeleted) {
            mBuilder.setDeleteIntent(pendingIntentDeleted);
        }
        // Posting with an id already in use replaces that notification instead of adding a second
        // one.
        notMgr.notify(notId, mBuilder.build());
    }
    
    public static boolean isProessRunning(Context context, String proessName) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
        // The whole list is scanned and compared with exact name equality; the result is true if
        // any entry matches.
        for(ActivityManager.RunningAppProcessInfo info : lists){
            if(info.processName.equals(proessName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }
    
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A click within 200 ms of the last accepted click counts as fast and leaves the timestamp
        // unchanged. With an accepted click at 1000, a click at 1150 returns true and a click at
        // 1250 returns false, making 1250 the new base.
        if (time - lastFastClickTime < 200) {
            return true;
        }
        lastFastClickTime = time;
        return false;
    }
    
    
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        BufferedReader bf = null;
        try {
            AssetManager assetManager = context.getAssets();
            // 创建一个新的 InputStreamReader，它使用默认的字符集。
            inputStreamReader = new InputStreamReader(
                    assetManager.open(fileName));
            bf = new BufferedReader(inputStreamReader);
            String strLine;
            // 使用 readLine 方法逐行读取数据，去掉换行符后拼接。
            while ((strLine = bf.readLine()) != null) {
                // Lines are joined without their line breaks, which is harmless for JSON. After an
                // IOException, whatever was read so far is returned, possibly an empty string.
                stringBuilder.append(strLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    Log.e("CommonUtils", e.toString(), e);
                }
            }
            
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    Log.e("CommonUtils", e.toString(), e);
                }
            }
        }
        return stringBuilder.toString();
    }
    
    public static Dialog createSimpleAlertDialog(Context context, String message,
            DialogInterface.OnClickListener listerner) {
        // The message is shown as the only list item, so tapping it calls the listener with index
        // 0.
        String[] items = {message};
        Dialog dialog = new AlertDialog.Builder(context)
        .setItems(items, listerner)
        .create();
        dialog.setCanceledOnTouchOutside(true);
        // Size changes are applied after create(), once the dialog window exists: full width and a
        // fixed height of 200 dp.
        LayoutParams params = dialog.getWindow().getAttributes();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = (int)DisplayUtils.dp2px(context, 200);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }
    
    /**
     * Returns "" for a null model, a missing LocationModel or an empty trace.
     */
    public static String getCity(AddressModel addressModel) {
        if(addressModel == null) {
            return "";
        }
	LocationModel model = addressModel.getLocationModel();
	String trace = addressModel.getTrace();
	if(model ==null || TextUtils.isEmpty(trace)) {
	    return "";
	}
	String[] address = trace.replaceAll(" ", "").split("-");
	// Type 0 traces are treated as province-city-district paths. Other types return the first
	// segment.
	if(model.getType()==0) {
	    // A single segment counts as a city only if it is one of the municipalities.
	    if(address.length==1) {
	        for(int i=0; i<municipalities.length; i++) {
	            if(municipalities[i].equals(address[0])) {
	                return address[0];
	            }
	        }
	        return "";                                                                                                                                              
	    }else if(address.length==2) {
	        // With two segments and the leaf flag set to 1, the first segment is returned.
	        // Otherwise the second segment is taken as the city.
	        if(model.getIsLeaf() == 1) {
	            return address[0];
	        }
	        return address[1];
	    }else if(address.length>=3) {
	        return address[1];
	    }else {
		return "";
	    }
	}else {
	    return address[0];
	}
    }
    
    public static String getProvince(AddressModel addressModel) {
	if (addressModel == null) {
		return "";
	}
	LocationModel model = addressModel.getLocationModel();
	String trace = addressModel.getTrace();
	if (model == null || TextUtils.isEmpty(trace)) {
		return "";
	}
	String[] address = trace.replaceAll(" ", "").split("-");
	// The province is always the first segment of the space-stripped trace.
	return address[0];
    }
    
    public static String addProviceUnit(String province) {
        if(!TextUtils.isEmpty(province)) {
            for(int i=0; i<municipalities.length; i++) {
                if(municipalities[i].equals(province)) {
                    // Municipalities get "市", special regions stay unchanged, and every other
                    // non-empty name gets "省". Empty or null input gives "".
                    province += "市";
                    return province;
                }
            }
            
            for(int j=0; j<specialRegions.length; j++) {
                if(specialRegions[j].equals(province)) {
                    return province;
                }
            }
            return province+"省"; 
        }
        return "";
    }
    
    public static String getAddress(AddressModel addressModel) {
        StringBuffer buffer = new StringBuffer();
        if(addressModel == null) {
            return "";
        }
        LocationModel model = addressModel.getLocationModel();
        String trace = addressModel.getTrace();
        if(model ==null || TextUtils.isEmpty(trace)) {
            return "";
        }
        String[] address = trace.replaceAll(" ", "").split("-");
        // For type 0, "A-B" becomes A+"省"+B+"市", or A+"市"+B+"区" when A is a municipality. "A-B-C"
        // becomes A+"省"+B+"市"+C. Any other type gives "".
        if(model.getType()==0) {
            if(address.length == 1) {//省份
                if(isMunicipality(address[0])) {
                    buffer.append(address[0]+"市");
                }else {
                    buffer.append(address[0]+"省");
                }
            }
            if(address.length == 2) {//市级
                if(isMunicipality(address[0])) {
                    buffer.append(address[0] +"市");
                    buffer.append(address[1] +"区");
                }else {
                    buffer.append(address[0] +"省");
                    buffer.append(address[1] +"市");
                }
            }
            
            if(address.length >= 3) {//区县
                if(isMunicipality(address[0])) {
                    buffer.append(address[0] +"市");
                }else {
                    buffer.append(address[0] +"省");
                }
                buffer.append(address[1] +"市");
                buffer.append(address[2]);
            }
            return buffer.toString();
        }else {
            return "";
        }
    }
    
    private static boolean isMunicipality(String cityName) {
        for(int i=0; i<municipalities.length; i++) {
            if(municipalities[i].equals(cityName)) {
                return true;
            }
        }
        return false;
    }
    
}
