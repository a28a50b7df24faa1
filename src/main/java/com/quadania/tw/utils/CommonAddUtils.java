/*
 * Converts picked items (links, articles, tasks, achievements, audio, files, locations) into
 * CommonAddModel attachments tagged with a numeric type. It also flattens attachment lists into
 * request parameters: comma-joined ids or uuids of one type, or a JSON array of locations. The
 * join helpers rely on the type stored by the converters to pick the right entries.
 */
package com.quadania.tw.utils;

import com.quadania.tw.model.AchieveModel;
import com.quadania.tw.model.AudioModel;
import com.quadania.tw.model.CommonAddModel;
import com.quadania.tw.model.FindOuterLinkModel;
import com.quadania.tw.model.LocationAddModel;
import com.quadania.tw.model.MyFileModel;
import com.quadania.tw.model.ScheduleModel;
import com.quadania.tw.model.SquareDetailModle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布内容时附加项（CommonAddModel）的参数
 *
 * 附加项的类型：0 视频，1 任务，2 文件，3 站内文章，4 站外链接，5 音频，6 日志，7 位置，8 成就
 */
public class CommonAddUtils {

	private static final int TYPE_ARTICLE = 3;
	private static final int TYPE_LOCATION = 7;
	private static final int TYPE_ACHIEVE = 8;

	/**
	 * Adds a comma only between real entries and skips null or empty values. Example: ids "a", ""
	 * and "b" produce "a,b", with no empty slot.
	 */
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
		// A null list or a list with no attachment of this type yields an empty string.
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
		// Uses the same filtering and joining as toGetMyIds, but reads uuid; only converters that
		// set a uuid contribute values.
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
					// Without withName each entry holds only the two coordinates, for example
					// {"locationX":31.2,"locationY":121.5}.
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
		// No location attachments yields "" rather than "[]".
		return array.length() == 0 ? "" : array.toString();
	}

	/**
	 * 站外链接：类型 4
	 */
	public static List<CommonAddModel> convertFromFindOuterLinkModels(List<FindOuterLinkModel> models) {
		if (models == null) {
			// Null input gives null rather than an empty list, so callers must check before
			// iterating.
			return null;
		}
		List<CommonAddModel> list = new ArrayList<CommonAddModel>();
		for (FindOuterLinkModel model : models) {
			CommonAddModel addModel = new CommonAddModel();
			// Each link becomes a type-4 attachment carrying only url and title.
			addModel.setType(4);
			addModel.setUrl(model.getUrl());
			addModel.setTitle(model.getTitle());
			list.add(addModel);
		}
		return list;
	}

	/**
	 * 站内文章：类型 3
	 */
	public static CommonAddModel convertFromSquareDetailModel(SquareDetailModle model) {
		CommonAddModel addModel = new CommonAddModel();
		addModel.setType(TYPE_ARTICLE);
		addModel.setId(model.getId());
		addModel.setTitle(model.getTitle());
		// Beyond id and title, an article keeps its theme type, category and company id.
		addModel.setThemeType(model.getThemeType());
		addModel.setCategory(model.getCategory());
		addModel.setCompanyId(model.getCompanyId());
		return addModel;
	}

	/**
	 * 关联的任务：类型 1
	 */
	public static CommonAddModel convertFromScheduleModel(ScheduleModel model) {
		CommonAddModel addModel = new CommonAddModel();
		addModel.setType(1);
		addModel.setId(model.getId());
		addModel.setTitle(model.getTitle());
		return addModel;
	}

	/**
	 * 关联的成就
	 */
	public static CommonAddModel convertFromAchieveModel(AchieveModel model) {
		CommonAddModel addModel = new CommonAddModel();
		addModel.setType(TYPE_ACHIEVE);
		addModel.setId(model.getId());
		addModel.setTitle(model.getTitle());
		return addModel;
	}

	/**
	 * 录音或音频文件，type 为附加项类型（5）
	 */
	public static CommonAddModel convertFromAudioModel(AudioModel model, int type) {
		CommonAddModel addModel = new CommonAddModel();
		addModel.setType(type);
		addModel.setUrl(model.getUrl());
		addModel.setTitle(model.getFileName());
		// The size is stored as display text. Example: 1536 bytes becomes "1.5KB".
		addModel.setFileSize(CommonMethod.bytes2kb(model.getFileSize()));
		return addModel;
	}

	/**
	 * 选中的文件，type 为附加项类型（0 视频，2 文件，5 音频）
	 */
	public static CommonAddModel convertFromMyFileModel(MyFileModel model, int type) {
		CommonAddModel addModel = new CommonAddModel();
		addModel.setType(type);
		addModel.setId(model.getId());
		// Both id and file uuid are kept, so toGetMyIds and toGetUuids can each read this
		// attachment.
		addModel.setUuid(model.getFileUuid());
		addModel.setUrl(model.getFilePath());
		addModel.setTitle(model.getName());
		addModel.setFileSize(CommonMethod.bytes2kb(model.getFileSize()));
		return addModel;
	}

	/**
	 * 位置：类型 7
	 */
	public static CommonAddModel convertFromLocationAddModel(LocationAddModel model) {
		CommonAddModel addModel = new CommonAddModel();
		addModel.setType(TYPE_LOCATION);
		addModel.setLocationX(model.getLocationX());
		addModel.setLocationY(model.getLocationY());
		addModel.setLocationName(model.getLocationName());
		addModel.setLocationAddress(model.getLocationAddress());
		return addModel;
	}
}
