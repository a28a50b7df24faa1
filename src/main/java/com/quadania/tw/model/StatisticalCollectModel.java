/*
 * One read-only row of a statistics summary that mixes organization, terminal and person data.
 * Every field has a getter only, so a row is not changed after it is filled. The int counters
 * start at 0 and the strings start null.
 */
package com.quadania.tw.model;

import java.io.Serializable;

/**
 * One row of a statistics summary.
 */
public class StatisticalCollectModel implements Serializable {

    /**
     * patrolNum and the other int counts default to 0 when nothing fills them. A missing count
     * therefore cannot be told apart from a real zero.
     */
    private int patrolNum;
    private String name;
    /**
     * The row's own uuid and id sit beside the separate terminalUuid. The class does not link
     * these keys, so a lookup must pick the one it expects.
     */
    private String uuid;
    private String terminalUuid;
    /**
     * terminalName, like terminalUuid, describes a terminal. The row's name field is kept
     * separately.
     */
    private String terminalName;
    private int patrolUserNum;
    private String treeName;
    private String avatarUrl;
    private String id;
    private String department;
    private String jobTitle;
    /**
     * manageTerminalNum and terminalNum are independent ints. Nothing here makes one at most the
     * other.
     */
    private int manageTerminalNum;
    private int terminalNum;
    private String curentOrgName;
    private int empNum;
    private String parentOrgName;
    /**
     * patrolTerminalNum and unPatrolTerminalNum are stored separately, not derived from
     * terminalNum, so their sum need not equal it.
     */
    private int patrolTerminalNum;
    private int unPatrolTerminalNum;
    /**
     * userId and userName sit apart from name and id. This class does not say which pair a given
     * row fills.
     */
    private String userId;
    private String userName;

    public StatisticalCollectModel() {
    }

    public int getPatrolNum() {
        return patrolNum;
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getTerminalUuid() {
        return terminalUuid;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public int getPatrolUserNum() {
        return patrolUserNum;
    }

    public String getTreeName() {
        return treeName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getId() {
        return id;
    }

    public String getDepartment() {
        return department;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public int getManageTerminalNum() {
        return manageTerminalNum;
    }

    public int getTerminalNum() {
        return terminalNum;
    }

    public String getCurentOrgName() {
        return curentOrgName;
    }

    public int getEmpNum() {
        return empNum;
    }

    public String getParentOrgName() {
        return parentOrgName;
    }

    public int getPatrolTerminalNum() {
        return patrolTerminalNum;
    }

    public int getUnPatrolTerminalNum() {
        return unPatrolTerminalNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
