/*
 * Chooses how an update is obtained: through an installed store app or by direct download. The
 * server's markets string holds one character per entry of a fixed list of four store package
 * names, and a 1 at position i allows store i. The first allowed store that is installed opens
 * this app's details page. Otherwise, or when the update is force2 or the string is not exactly
 * four characters long, the APK is downloaded through DownAppDialogManager.downloadApk with a
 * progress notification.
 */
package com.pellarix.teacher.homepages.mine.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Markets {
	public static void DownLoadByMarkets(Context context, DownAppPOJO data) {

		List<String> markets = new ArrayList<String>();
		markets.add("com.tencent.android.qqdownloader");
		markets.add("com.baidu.appsearch");
		markets.add("com.wandoujia.phoenix2");
		markets.add("com.android.vending");//google play market


		String svrMarket = data.markets;
		if (svrMarket != null && svrMarket.length() == markets.size() && !data.isForce2()) {

			// For example, markets 0110 skips store 0, tries 1 and then 2, and ignores 3. If
			// neither is installed, the loop ends and the download below runs.
			for (int i = 0; i < markets.size(); i++) {
				if (svrMarket.substring(i, i + 1).equals("1")) {

					if (checkPackage(context, markets.get(i))) {
						startThirdMarket(context, markets.get(i), data);
						return;
					}
				}
			}
			Toast.makeText(context, "下载升级包，请稍后！", 0).show();

			DownAppDialogManager.downloadApk(context, data, true);
		} else {
			Toast.makeText(context, "下载升级包，请稍后！", 0).show();

			DownAppDialogManager.downloadApk(context, data, true);
		}
	}

	public static boolean checkPackage(Context context, String packageName) {
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			// Any package the manager knows, including one uninstalled with its data kept, counts
			// as present; only NameNotFoundException means absent.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}



	private static void startThirdMarket(Context context, String packageName, DownAppPOJO data) {

		if(packageName != null && !packageName.equals("")){
			try{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setPackage(packageName);
				// The market URI names this app's package, not the downloaded one. If nothing in
				// that store handles it, startActivity throws and the direct download is used
				// instead.
				intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
				context.startActivity(intent);
			}catch(Exception e){
				Toast.makeText(context, "下载升级包，请稍后！", 0).show();
				DownAppDialogManager.downloadApk(context, data, true);
			}
		}else {
			Toast.makeText(context, "下载升级包，请稍后！", 0).show();
			DownAppDialogManager.downloadApk(context, data, true);
		}
	}
}
