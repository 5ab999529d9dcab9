package cn.com.chinatelecom.account.lib.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.telephony.TelephonyManager;

import cn.com.chinatelecom.account.PrefsHelper;
import cn.com.chinatelecom.account.lib.app.encrypt.CipherUtils;

import java.util.UUID;

/**
 * Ids of this device and of requests.
 */
public class DeviceInfoUtil {

    public static String getRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The device id: the one the service assigned, or one made on first use and kept. */
    public static synchronized String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = PrefsHelper.getString(context, DeviceIdUtils.KEY, "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            PrefsHelper.putString(context, DeviceIdUtils.KEY, id);
        }
        return id;
    }

    /** The device id as logs carry it: its MD5. */
    public static String getLogDeviceId(Context context) {
        try {
            return CipherUtils.md5Hex(getDeviceId(context));
        } catch (Exception e) {
            return "";
        }
    }

    /** Operator of the SIM: CT, CM, CU, or "" when unknown. */
    public static String getOperatorType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            if (op == null) {
                return "";
            }
            if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
                return "CT";
            }
            if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007") || op.equals("46008")) {
                return "CM";
            }
            if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
                return "CU";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** A GUID of this installation, made on first use and kept. */
    public static synchronized String getUserGUID(Context context) {
        String guid = PrefsHelper.getString(context, "ct_account_guid", "");
        if (guid.length() == 0) {
            guid = UUID.randomUUID().toString();
            PrefsHelper.putString(context, "ct_account_guid", guid);
        }
        return guid;
    }

    @SuppressWarnings("deprecation")
    public static Point getScreenPoint(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        return point;
    }
}
