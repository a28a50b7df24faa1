/*
 * Finds the direct and the transitive children of a node in a flat list of organization nodes
 * linked by parentID.
 */
package com.quadania.tw.helper;

import com.quadania.tw.model.OrgGroupNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明 ： 公司组织树的节点查找
 */
public class ComOrgHelper {

    /**
     * 节点的直接下级（parentID 是该节点 id 的节点），按原顺序
     */
    public static List<OrgGroupNode> getChilds(List<OrgGroupNode> all, OrgGroupNode node) {
        List<OrgGroupNode> childs = new ArrayList<>();
        if (all == null || node == null || node.getId() == null) {
            return childs;
        }
        for (OrgGroupNode it : all) {
            // Compared with equals on the node's id, so nodes whose parentID is null never match.
            if (node.getId().equals(it.getParentID())) {
                childs.add(it);
            }
        }
        return childs;
    }

    /**
     * 节点下面的所有节点（下级、下级的下级……），不含节点自己
     */
    public static List<OrgGroupNode> getAllChilds(List<OrgGroupNode> all, OrgGroupNode node) {
        List<OrgGroupNode> result = new ArrayList<>();
        // Depth-first: each child is followed by its whole subtree, so A with children B and C,
        // where B has child D, gives B, D, C; each level rescans the full list.
        for (OrgGroupNode child : getChilds(all, node)) {
            result.add(child);
            result.addAll(getAllChilds(all, child));
        }
        return result;
    }
}
