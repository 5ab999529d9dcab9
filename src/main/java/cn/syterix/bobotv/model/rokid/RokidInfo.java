/*
 * Holds one device request's identifiers, network details and request metadata as public strings;
 * it has no methods, so callers read and write the fields directly.
 */
package cn.syterix.bobotv.model.rokid;

import java.io.Serializable;

public class RokidInfo implements Serializable {

	public String devieId;
	public String deviceTypeId;
	public String domain;
	public String version;
	public String nonce;
	public String userId;
	public String appVersion;
	public String businessParams;
	public String identity;
	public String mac;
	public String sn;
	public String cmiit;
	public String requestId;
	public String ip;
	public String lan_ip;
	public String ssid;
	public String tts;
	public String type;
	public String ota;
	public String masterId;
}
