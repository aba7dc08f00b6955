/*
 * Sends one model record's JSON to the statistics endpoint and passes the outcome to subclass
 * hooks. report builds the request from the record's act, type and JSON, the app id, URL key and
 * app version info, and runs it. It then calls either onReportSuccess or onReportFailure before
 * returning the result.
 */
package com.jalmelio.sdk.statistics.model.strategy;

import com.jalmelio.sdk.statistics.AppInfo;
import com.jalmelio.sdk.statistics.Logger;
import com.jalmelio.sdk.statistics.StatisticsConfig;
import com.jalmelio.sdk.statistics.model.ModelData;
import com.jalmelio.sdk.statistics.model.http.ApiRequest;
import com.jalmelio.sdk.statistics.model.http.ApiService;

import retrofit2.Response;

/**
 * 数据上报策略模型
 */
public abstract class ModelReportStrategy {
	
	private static final String TAG = ModelReportStrategy.class.getName();
	
	/**
	 * 上报
	 * @param modelData 上报数据模型
	 */
	public boolean report(ModelData modelData) {
		boolean success = false;
		String json = modelData.getModelEntity().getJson();
		// A record with no JSON returns false before any request is made, and neither hook is
		// called.
		if (json == null) {
			return false;
		}
		
		AppInfo appInfo = new AppInfo();
		try {
			// Retrofit's execute() runs the call on the calling thread, so report blocks until a
			// response or an error arrives.
			ApiService service = ApiRequest.getInstance().create(ApiService.class);
			
			Response<String> response = null;
			response = service.report(StatisticsConfig.getAlcUrl(), AppInfo.getModelAppid(), AppInfo.getModelUrlKey(),
					"0", modelData.getModelEntity().getAct(), modelData.getModelEntity().getType(),appInfo.getVersionName(),appInfo.getChild(), json).execute();

			// isSuccessful is true only for HTTP codes 200 to 299. Any exception leaves success
			// false, so a network error reaches onReportFailure just as a rejected response does.
			success = response.isSuccessful();
			
			if (success) {
				Logger.d(TAG, "report() response: " + new String(response.body()));
			}
		} catch (Exception e) {
		}
		
		// 上报成功
		if (success) {
			onReportSuccess(modelData);
		} else {// 上报失败
			onReportFailure(modelData);
		}
		Logger.d(TAG, "report() success: " + success);
		return success;
	}
	
	/**
	 * 上报成功
	 * @param modelData 数据模型
	 */
	protected abstract void onReportSuccess(ModelData modelData);
	
	/**
	 * 上报失败
	 * @param modelData 数据模型
	 */
	protected abstract void onReportFailure(ModelData modelData);
	
}
