package com.quadania.tw.utils;

import com.quadania.tw.model.CommonAddModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 发布内容时附加项（CommonAddModel）的参数
 *
 * 附加项的类型：0 视频，1 任务，2 文件，3 站内文章，4 站外链接，5 音频，6 日志，7 位置
 */
public class CommonAddUtils {

	private static final int TYPE_ARTICLE = 3;
	private static final int TYPE_LOCATION = 7;

	private static String join(StringBuilder sb, String value) {
		if (value == null || value.length() == 0) {
			return sb.toString();
		}
		if (sb.length() > 0) {
			sb.append(',');
		}
		sb.append(value);
		return sb.toString();
	}

	/**
	 * type 类型附加项的 id，以逗号分隔
	 */
	public static String toGetMyIds(List<CommonAddModel> models, int type) {
		StringBuilder sb = new StringBuilder();
		if (models != null) {
			for (CommonAddModel model : models) {
				if (model.getType() == type) {
					join(sb, model.getId());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * type 类型附加项的 uuid，以逗号分隔
	 */
	public static String toGetUuids(List<CommonAddModel> models, int type) {
		StringBuilder sb = new StringBuilder();
		if (models != null) {
			for (CommonAddModel model : models) {
				if (model.getType() == type) {
					join(sb, model.getUuid());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 站内文章的 id，以逗号分隔
	 */
	public static String toGetMyArticles(List<CommonAddModel> models) {
		return toGetMyIds(models, TYPE_ARTICLE);
	}

	/**
	 * 位置附加项的 JSON 数组：locationX（纬度）、locationY（经度），withName 时带上名称和地址；没有位置时为空串
	 */
	public static String toGetAddressStr(List<CommonAddModel> models, boolean withName) {
		JSONArray array = new JSONArray();
		if (models != null) {
			for (CommonAddModel model : models) {
				if (model.getType() != TYPE_LOCATION) {
					continue;
				}
				try {
					JSONObject object = new JSONObject();
					object.put("locationX", model.getLocationX());
					object.put("locationY", model.getLocationY());
					if (withName) {
						object.put("locationName", model.getLocationName());
						object.put("locationAddress", model.getLocationAddress());
					}
					array.put(object);
				} catch (JSONException e) {
					// 经纬度不是有效数字时跳过
				}
			}
		}
		return array.length() == 0 ? "" : array.toString();
	}
}
