/*
 * Models a server-sent dialog: a status and a Message that carries a code, a repeat flag, a style
 * number, title, content and a list of Elements, each either a picture or a button with
 * ButtonParams. parseJson turns JSON text into a new DialogMessage through Gson and returns it,
 * leaving the receiver untouched. STATE_* and Message.BUTTON_STYLE_* both use 0, 1 and 2 for no,
 * one and two buttons, and DialogStyle ties the STATE_* values to named styles. The getters for
 * the element list and the button parameters replace a null with an empty object.
 */
package cn.syterix.bobotv.model.home;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DialogMessage implements Serializable {

    public static final int STATE_NO_BUTTON = 0;//无按钮
    public static final int STATE_ONE_BUTTON = 1;//一个按钮
    public static final int STATE_DOUBLE_BUTTON = 2;//两个按钮
    private String status = "";
    private Message message = new Message();

    public Message getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSuccess() {
        // Calls equals on the field, so status must be non-null here; the empty default returns
        // false and only exactly "200" returns true.
        return status.equals("200");
    }

    public synchronized DialogMessage parseJson(String str) {
        Gson gson = new Gson();
        // Gson builds a separate DialogMessage and the receiver's status and message are not
        // changed; malformed JSON makes Gson throw JsonSyntaxException, which is not caught here.
        DialogMessage monitorMessage = gson.fromJson(str, DialogMessage.class);
        return monitorMessage;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setStatus(String str) {
        status = str;
    }

    public String toString() {
        return "DialogMessage{" +
                "status='" + status + '\'' +
                ", message=" + message +
                '}';
    }

    /**
     * Parameters attached to a button: content id and type, URL, icon, title and content text,
     * each defaulting to an empty string.
     */
    public class ButtonParams implements Serializable {
        private String contentId = "";
        private String contentType = "";
        private String url = "";
        private String icon = "";
        private String title = "";
        private String content = "";

        public String getContent() {
            return content;
        }

        public String getContentId() {
            return contentId;
        }

        public String getContentType() {
            return contentType;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "ButtonParams{" +
                    "contentId='" + contentId + '\'' +
                    ", contentType='" + contentType + '\'' +
                    ", url='" + url + '\'' +
                    ", icon='" + icon + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }

    /**
     * One piece of the dialog: elementType says whether it is a picture (0) or a button (1), and
     * for buttons buttonType holds one of the BUTTON_TYPE_* numbers from 0 to 6.
     */
    public class Elements implements Serializable {
        public static final int ELEMENT_TYPE_PIC = 0;//图片
        public static final int ELEMENT_TYPE_BUTTON = 1;//按钮

        public static final int BUTTON_TYPE_CONFIRM_CANCEL = 0;//确认和取消
        public static final int BUTTON_TYPE_SCAN = 1;//扫一扫
        public static final int BUTTON_TYPE_SMART_HOME = 2;//智能屏
        public static final int BUTTON_TYPE_PLAY_DETAIL = 3;//播放内容和详情
        public static final int BUTTON_TYPE_AIRPLAY_DETAIL = 4;//使用airplay播放内容
        public static final int BUTTON_TYPE_SHARE = 5;//分享
        public static final int BUTTON_TYPE_URL = 6;//跳转url

        private String elementImg = "";//碎片图片
        private String url = "";//链接
        private String buttonName = "";//按钮名称
        /**
         * Primitive ints default to 0, so an unset elementType reads as ELEMENT_TYPE_PIC and an
         * unset buttonType as BUTTON_TYPE_CONFIRM_CANCEL.
         */
        private int elementType;//元素类型
        private int buttonType;//按钮类型
        private ButtonParams buttonParams = new ButtonParams();//按钮参数

        public String getButtonName() {
            return buttonName;
        }

        public ButtonParams getButtonParams() {
            // Replaces a null reference with an empty ButtonParams and stores it, so later calls
            // return that same object and callers need no null check.
            if (buttonParams == null) {
                buttonParams = new ButtonParams();
            }
            return buttonParams;
        }

        public int getButtonType() {
            return buttonType;
        }

        public String getElementImg() {
            return elementImg;
        }

        public int getElementType() {
            return elementType;
        }

        public String getUrl() {
            return url;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        public void setButtonParams(ButtonParams buttonParams) {
            this.buttonParams = buttonParams;
        }

        public void setButtonType(int buttonType) {
            this.buttonType = buttonType;
        }

        public void setElementImg(String elementImg) {
            this.elementImg = elementImg;
        }

        public void setElementType(int elementType) {
            this.elementType = elementType;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Prints elementType, buttonType, buttonName and buttonParams; elementImg and url are
            // not included.
            return "Elements{" +
                    "elementType=" + elementType +
                    ", buttonType=" + buttonType +
                    ", buttonName='" + buttonName + '\'' +
                    ", buttonParams=" + buttonParams +
                    '}';
        }
    }

    /**
     * Dialog body; style is an int matching BUTTON_STYLE_* (0, 1 or 2), and elements lists the
     * pieces in order.
     */
    public class Message implements Serializable {
        public static final int BUTTON_STYLE_PURE_IMAGE = 0;//只有图片
        public static final int BUTTON_STYLE_ONE_BUTTON = 1;//图片+一个按钮
        public static final int BUTTON_STYLE_DOUBLE_BUTTON = 2;//图片+两个按钮

        private String code = "";//弹窗标识
        private boolean repeat = false;//是否反复弹出
        /**
         * No initializer, so it reads 0, which is BUTTON_STYLE_PURE_IMAGE, until set.
         */
        private int style;

        private String title = "";
        private String content = "";
        private List<Elements> elements = new ArrayList<Elements>();

        public String getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public List<Elements> getElements() {
            // Same null-to-empty replacement as in getButtonParams; the stored list itself is
            // returned, so changes made through it stay in this Message.
            if (elements == null) {
                elements = new ArrayList<Elements>();
            }
            return elements;
        }

        public int getStyle() {
            return style;
        }

        public String getTitle() {
            return title;
        }

        public boolean isRepeat() {
            return repeat;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setRepeat(boolean repeat) {
            this.repeat = repeat;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "Message{" +
                    "code='" + code + '\'' +
                    ", repeat=" + repeat +
                    ", style=" + style +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", elements=" + elements +
                    '}';
        }
    }

    public enum DialogStyle {
        /**
         * Each constant wraps the matching STATE_* number: PURE_IMAGE is 0, ONE_BUTTON 1 and
         * DOUBLE_BUTTON 2, which are also the values of Message.BUTTON_STYLE_*.
         */
        PURE_IMAGE(STATE_NO_BUTTON), ONE_BUTTON(STATE_ONE_BUTTON), DOUBLE_BUTTON(STATE_DOUBLE_BUTTON);

        // 成员变量
        int state;

        // 构造方法
        private DialogStyle(int state) {
            this.state = state;
        }

        // 普通方法
        public int getState() {
            return this.state;
        }
    }
}
