/*
 * A lazily created singleton reads the app's own package data from the PackageManager. Each lookup
 * answers an empty string instead of null or an exception when the value or the package is
 * missing.
 */
package com.garlavel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class IFUtil {

	/**
	 * Created on the first getInstance, which has no locking.
	 */
	protected static IFUtil instance;

	public static IFUtil getInstance() {
		if (instance == null) {
			instance = new IFUtil();
		}
		return instance;
	}

	/**
	 * The application's meta-data value as a string, "" when absent.
	 */
	public String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// String.valueOf turns any meta-data type into text; an integer 5 comes back as "5".
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
