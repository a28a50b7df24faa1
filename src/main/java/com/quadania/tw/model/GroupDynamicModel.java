/*
 * Holds one group activity entry, read through getters. genCollectModel turns a file entry into a
 * CollectModel so it can be handed to file preview.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * One entry of a group's activity list: a task, a square item or a file.
 */
public class GroupDynamicModel implements Serializable {

    private int cardType;
    private String title;
    private String content;
    private long createTime;
    private String targetId;
    private String squareThemeType;
    private String companyId;
    private String squareCategory;
    /**
     * url has no getter, and genCollectModel is its only reader in this class.
     */
    private String url; // 文件地址(文件动态)

    public GroupDynamicModel() {
    }

    public int getCardType() {
        return cardType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSquareThemeType() {
        return squareThemeType;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getSquareCategory() {
        return squareCategory;
    }

    /**
     * 文件动态转成收藏对象，用于文件预览
     */
    public CollectModel genCollectModel() {
        // Maps targetId to the collect id, title to the file name and url to the image url.
        // cardType, content and the square fields are not carried over.
        CollectModel collectModel = new CollectModel();
        collectModel.setId(targetId);
        collectModel.setFileName(title);
        collectModel.setImageUrl(url);
        return collectModel;
    }
}
