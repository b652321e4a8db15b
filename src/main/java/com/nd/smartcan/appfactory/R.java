package com.nd.smartcan.appfactory;

public final class R {

    public final static class string {
	/**
	 * For strings.xml
	 */
	public static final int app_name = 0x7f070044;// res/values 下面的
    }

    public final static class layout {
	/**
	 * Activity 布局文件
	 */
	public static final int app_facrory_common_webview_fragment = 0x7f040042;// 网页
    }

    public final static class id {
	public static final int wb_content = 0x7f0d01a1;
    }

}
