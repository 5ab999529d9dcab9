/*
 * AllSmartDevice keeps the full device list in result and builds filtered views from it: SDN
 * devices, speakers, and speakers of one provider. Each filter clears its backing list and refills
 * it from result on every call. The returned list is therefore reused and replaced by the next
 * call to the same method.
 */
package cn.syterix.bobotv.model.device;

import cn.syterix.bobotv.model.iptv.resp.BaseResponse;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AllSmartDevice extends BaseResponse {

    public List<Bind> result = new ArrayList<>();
    /**
     * 天猫智能设备
     */
    private List<Bind> tmallList = new ArrayList<>();
    private List<Bind> speakerList = new ArrayList<>();
    private List<Bind> sdnList = new ArrayList<>();

    public List<Bind> getSdnList() {
        sdnList.clear();
        for (Bind device : result) {
            if (device.isSDN()) {
                sdnList.add(device);
            }
        }
        return sdnList;
    }

    public List<Bind> getSmartSpeakerList() {
        speakerList.clear();
        for (Bind device : result) {
            if (device.isSpeaker()) {
                speakerList.add(device);
            }
        }
        return speakerList;
    }

    /**
     * Rebuilds the provider list through tmallList() and returns the first entry whose deviceId
     * equals the argument, or null when none match.
     */
    public Bind getTmallDeviceById(String deviceId) {
        for (Bind bind : tmallList()) {
            if (bind.deviceId.equals(deviceId)) {
                return bind;
            }
        }
        return null;
    }

    public List<Bind> tmallList() {
        tmallList.clear();
        for (Bind bind : result) {
            if (bind.isTmall()) {
                tmallList.add(bind);
            }
        }
        return tmallList;
    }

    /**
     * tmallList shows only what the last tmallList() call left in it, and it is empty before any
     * such call.
     */
    @Override
    public String toString() {
        return "AllSmartDevice{" +
                "result=" + result +
                ", tmallList=" + tmallList +
                '}';
    }

    @Override
    public synchronized AllSmartDevice parseJson(String json) {
        return new Gson().fromJson(json, AllSmartDevice.class);
    }
}
