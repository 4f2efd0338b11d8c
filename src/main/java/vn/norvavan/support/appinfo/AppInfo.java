/*
 * Holds one app record that Gson fills from JSON, where each annotation gives the JSON key for its
 * field. Only resource version, version and version name have setters for changing them after
 * parsing.
 */
package vn.norvavan.support.appinfo;

import com.google.gson.annotations.SerializedName;

/**
 * Gson object cho các App.
 */
public class AppInfo {

	@SerializedName("appId")
	private String mId;
	@SerializedName("appName")
	private String mName;
	/**
	 * Gson leaves this at 0 when the JSON has no "resVer" key.
	 */
	@SerializedName("resVer")
	private int mResVer;
	@SerializedName("osName")
	private String mOsName;
	@SerializedName("version")
	private String mVersion;
	@SerializedName("versionName")
	private String mVersionName;

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public int getResVer() {
		return mResVer;
	}

	public String getVersion() {
		return mVersion;
	}

	public String getVersionName() {
		return mVersionName;
	}

	public void setResVer(int resVer) {
		this.mResVer = resVer;
	}

	public void setVersion(String version) {
		this.mVersion = version;
	}

	public void setVersionName(String versionName) {
		this.mVersionName = versionName;
	}

}
