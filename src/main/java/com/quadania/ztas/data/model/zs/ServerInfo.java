package com.quadania.ztas.data.model.zs;

/**
 * One game zone of the local zone list (assets zt2as/data/json/zone_list_local.json).
 */
public class ServerInfo {
}
