/*
 * Holds how one badge is shown: its message, whether it is a dot or text (type), whether it is
 * visible, and app-configured text size, colors, oval size and margins. Instances cross Android
 * component boundaries as a Parcel: writeToParcel writes twelve values and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order. Booleans and the type are sent as
 * the ints 1 and -1, and everything else is sent as a plain int, float or string.
 */
package com.nd.smartcan.appfactory.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * bagget展示类
 */
public class BadgetStatus implements Parcelable {
    /**
     * May be null; Parcel's writeString and readString carry null through unchanged.
     */
    private String message;
    //点状显示还是文字显示
    private ProtocolConstant.TYPE_BADGET type = ProtocolConstant.TYPE_BADGET.NOT_MSG;
    //是否显示
    private boolean isVisible;

    //以下app配置都是与badget相关的

    //是否在瀑布流首页生效
    private boolean isWork = false;
    //按钮文字大小单位
    private int textSizeUnit = -1;
    //按钮文字大小
    private float textSize = 0f;
    //按钮椭圆宽度
    private float bgOvalWidth = 0f;
    //按钮椭圆高度
    private float bgOvalHeight = 0f;
    //按钮背景
    private int bgColor = -1;
    //按钮文字字体颜色
    private int textFontColor = -1;
    //bg margin值
    private float bgMarginTop = 0f;
    //bg margin值
    private float bgMarginRight = 0f;

    /**
     * Reads must match writeToParcel value for value and in the same order, or every later field
     * shifts and takes the wrong value. Adding a field means adding it at the same position in
     * both methods.
     */
    public BadgetStatus(Parcel in) {
        message = in.readString();
        // writeToParcel sends 1 for NOT_MSG and -1 for anything else, so after a round trip any
        // type other than NOT_MSG comes back as HAVE_MSG.
        type = in.readInt() == 1 ? ProtocolConstant.TYPE_BADGET.NOT_MSG : ProtocolConstant.TYPE_BADGET.HAVE_MSG;
        // True travels as 1 and false as -1, so only 1 reads back as true.
        isVisible = in.readInt() == 1;
        isWork = in.readInt() == 1;
        textSizeUnit = in.readInt();
        textSize = in.readFloat();
        bgOvalWidth = in.readFloat();
        bgOvalHeight = in.readFloat();
        bgColor = in.readInt();
        textFontColor = in.readInt();
        bgMarginTop = in.readFloat();
        bgMarginRight = in.readFloat();
    }

    /**
     * Keeps the field defaults: type NOT_MSG, not visible, not working, -1 for the size unit and
     * both colors, and 0 for every float.
     */
    public BadgetStatus() {

    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ProtocolConstant.TYPE_BADGET getType() {
        return type;
    }

    public void setType(ProtocolConstant.TYPE_BADGET type) {
        this.type = type;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean IsWork() {
        return isWork;
    }

    public void setIsWork(boolean isWork) {
        this.isWork = isWork;
    }

    public int getTextSizeUnit() {
        return textSizeUnit;
    }

    public void setTextSizeUnit(int textSizeUnit) {
        this.textSizeUnit = textSizeUnit;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getBgOvalWidth() {
        return bgOvalWidth;
    }

    public void setBgOvalWidth(float bgOvalWidth) {
        this.bgOvalWidth = bgOvalWidth;
    }

    public float getBgOvalHeight() {
        return bgOvalHeight;
    }

    public void setBgOvalHeight(float bgOvalHeight) {
        this.bgOvalHeight = bgOvalHeight;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getTextFontColor() {
        return textFontColor;
    }

    public void setTextFontColor(int textFontColor) {
        this.textFontColor = textFontColor;
    }

    public float getBgMarginTop() {
        return bgMarginTop;
    }

    public void setBgMarginTop(float bgMarginTop) {
        this.bgMarginTop = bgMarginTop;
    }

    public float getBgMarginRight() {
        return bgMarginRight;
    }

    public void setBgMarginRight(float bgMarginRight) {
        this.bgMarginRight = bgMarginRight;
    }

    @Override
    public String toString() {
        return "BadgetStatus{" +
                "message='" + message + '\'' +
                ", type=" + type +
                ", isVisible=" + isVisible +
                ", isWork=" + isWork +
                ", textSizeUnit=" + textSizeUnit +
                ", textSize=" + textSize +
                ", bgOvalWidth=" + bgOvalWidth +
                ", bgOvalHeight=" + bgOvalHeight +
                ", bgColor=" + bgColor +
                ", textFontColor=" + textFontColor +
                ", bgMarginTop=" + bgMarginTop +
                ", bgMarginRight=" + bgMarginRight +
                '}';
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        // Calls equals on type, so type must be non-null when the object is parcelled, or a
        // NullPointerException is thrown.
        dest.writeInt(type.equals(ProtocolConstant.TYPE_BADGET.NOT_MSG) ? 1 : -1);
        dest.writeInt(isVisible ? 1 : -1);
        dest.writeInt(isWork ? 1 : -1);
        dest.writeInt(textSizeUnit);
        dest.writeFloat(textSize);
        dest.writeFloat(bgOvalWidth);
        dest.writeFloat(bgOvalHeight);
        dest.writeInt(bgColor);
        dest.writeInt(textFontColor);
        dest.writeFloat(bgMarginTop);
        dest.writeFloat(bgMarginRight);
    }

    /**
     * Parcelable requires this static field to rebuild instances. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<BadgetStatus> CREATOR = new Parcelable.Creator<BadgetStatus>() {
        public BadgetStatus[] newArray(int size) {
            return new BadgetStatus[size];
        }

        public BadgetStatus createFromParcel(Parcel in) {
            return new BadgetStatus(in);
        }
    };

}
